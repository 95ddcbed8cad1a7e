/*
 * Edits one user profile in one of two modes, chosen by the "isUserInfoWeibyUser" extra: the Weiby
 * user, or the login user as a member of the current store. Fields are filled from that User at
 * creation. Phone is read-only in both modes, and password change is offered only in Weiby mode.
 * On back, the name, address, buyer and carrier fields are compared with the User; if any differ
 * they are copied into it, a PATCH is sent on a worker thread, and the screen finishes without
 * waiting. A BackToMainObserver broadcast also finishes it.
 */
package com.norvinix.iorder.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvinix.iorder.R;
import com.norvinix.iorder.apiv2.manager.Auth.AuthUserInfoUpdate;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.oberver.BackToMainObserver;
import com.norvinix.iorder.utility.StringHelper;

import java.util.Observable;
import java.util.Observer;

public class UserInfoDetailActivity extends BaseAuthActivity {

    private EditText mName;
    private EditText mPhone;
    private EditText mPassword;
    private EditText mAddress;
    private EditText mBuyer;
    private EditText mCarrier;

    private User mUser;
    /**
     * Fixed at creation from the intent extra, defaulting to false (store mode) when the extra is
     * absent.
     */
    private boolean mIsWeibyUserMode;

    private TextView mChangePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_detail);
        mContext = this;

        setupData();
        setupView();
        initObserver();
        // asyncUser dereferences mStore, so it starts only when a store is logged in. This screen
        // does not use the result of the sync.
        if (mStore != null){
            asyncUser();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BackToMainObserver.getInstance().deleteObserver(mBackToMainObserver);
    }

    private void asyncUser() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                syncUserData(mUser, mStore.getServerStoreId());
            }
        }).start();
    }

    private void asyncUpdate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateUserInfo();
            }
        }).start();
    }

    /**
     * Runs on asyncUpdate's worker thread. Both modes send the edited mUser with the login user's
     * API token. Weiby mode passes a null store id, while store mode passes the server store id. A
     * toast appears only for a non-null successful response; a failure shows nothing.
     */
    private void updateUserInfo() {
        AuthUserInfoUpdate authUserInfoUpdate;
        User user;
        String userApiToken;
        if (mIsWeibyUserMode) {
            user = mUser;
            userApiToken = iOrder.getLoginUser().getUserApiToken();
            authUserInfoUpdate =
                    (AuthUserInfoUpdate) new AuthUserInfoUpdate(userApiToken).addParams(user, null).PATCH();
        } else {
            user = mUser;
            userApiToken = iOrder.getLoginUser().getUserApiToken();
            authUserInfoUpdate =
                    (AuthUserInfoUpdate) new AuthUserInfoUpdate(userApiToken).addParams(user, mStore.getServerStoreId()).PATCH();
        }

        if (authUserInfoUpdate != null && authUserInfoUpdate.isResponseSuccess()) {
            uiToast(mContext, "資訊更新成功", Toast.LENGTH_SHORT);
        }
    }

    protected void initObserver() {
        mBackToMainObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                finish();
            }
        };
        BackToMainObserver.getInstance().addObserver(mBackToMainObserver);
    }

    /**
     * Must run before setupView, because every field setup except the name dereferences mUser
     * without a null check.
     */
    private void setupData() {
        mStore = iOrder.getLoginStore();
        mIsWeibyUserMode = getIntent().getBooleanExtra("isUserInfoWeibyUser", false);
        if (mIsWeibyUserMode){
            mUser = iOrder.getWeibyUser();
        } else {
            mUser = iOrder.getLoginUser();
        }
    }

    private void setupView() {
        setupHud();
        setupNavi();
        setupNameView();
        setupPhoneView();
        setupPasswordView();
        setupAddressView();
        setupBuyerView();
        setupCarrierView();
    }

    private void setupNameView() {
        mName = (EditText) findViewById(R.id.userinfo_detail_name);
        mName.setText((mUser == null) ? "" : mUser.getName());
        if (!mIsWeibyUserMode){
            mName.setHint("本店會員名稱");
        }
    }

    private void setupPhoneView() {
        mPhone = (EditText) findViewById(R.id.userinfo_detail_phone);
        // Always disabled, so the phone is shown but can never be edited or saved here.
        mPhone.setText(mUser.getPhone());
        mPhone.setEnabled(false);
        if (!mIsWeibyUserMode){
            mPhone.setTextColor(mContext.getResources().getColor(R.color.warmGreyColor));
        }
    }

    private void setupPasswordView() {

        mPassword = (EditText) findViewById(R.id.userinfo_detail_password);
        // A fixed mask, not the real password. It is not part of the edit comparison, so it is
        // never sent.
        mPassword.setText(" * * * * * * * ");

        mChangePassword = (TextView) findViewById(R.id.change_password_button);
        mChangePassword.setBackground(mContext.getResources().getDrawable(R.drawable.radius_border_very_light_pink));
        mChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUserPasswordActivity();
            }
        });

        // INVISIBLE hides the change button while keeping its space in the layout.
        if (!mIsWeibyUserMode){
            mChangePassword.setVisibility(View.INVISIBLE);
            mPassword.setEnabled(false);
            mPassword.setTextColor(mContext.getResources().getColor(R.color.warmGreyColor));
        }
    }

    private void setupAddressView() {
        mAddress = (EditText) findViewById(R.id.userinfo_detail_address);
        mAddress.setText(mUser.getAddress());
    }

    private void setupBuyerView() {
        mBuyer = (EditText) findViewById(R.id.userinfo_detail_buyer_serial);
        mBuyer.setText(mUser.getBuyer());
    }

    private void setupCarrierView() {
        mCarrier = (EditText) findViewById(R.id.userinfo_detail_carrier);
        mCarrier.setText(mUser.getCarrier());
    }

    private void setupNavi() {
        mNaviView = findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);
        mNaviRightImageView = (ImageView) findViewById(R.id.right_imageview);
        mNaviTitleTextView = (TextView) findViewById(R.id.main_title_textview);
        if (mIsWeibyUserMode){
        mNaviTitleTextView.setText("個人資料");
        } else {
            mNaviTitleTextView.setText("本店個人資料");
        }
        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are copied into mUser before asyncUpdate starts, so the worker sends the
                // new values. finish() runs right after, so the request and its toast finish while
                // the screen is already closing.
                if (isUserDataEdited()) {
                    mUser.setName(mName.getText().toString());
                    mUser.setAddress(mAddress.getText().toString());
                    mUser.setBuyer(mBuyer.getText().toString());
                    mUser.setCarrier(mCarrier.getText().toString());
                    asyncUpdate();
                }
                finish();
            }
        });
    }

    private void startUserPasswordActivity() {
        Intent intent = new Intent(this, UserinfoPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Each of the four fields is checked two ways: stored empty with a non-empty input, or stored
     * non-empty and not equal to the input. The first difference found returns true. For example,
     * stored name "Amy" with input "" counts as an edit, while stored empty with input empty does
     * not.
     */
    private boolean isUserDataEdited() {
        if (StringHelper.isEmpty(mUser.getName()) && !StringHelper.isEmpty(mName.getText().toString())) {
            return true;
        } else if (!StringHelper.isEmpty(mUser.getName()) && !mUser.getName().equals(mName.getText().toString())) {
            return true;
        } else if (StringHelper.isEmpty(mUser.getAddress()) && !StringHelper.isEmpty(mAddress.getText().toString())) {
            return true;
        } else if (!StringHelper.isEmpty(mUser.getAddress()) && !mUser.getAddress().equals(mAddress.getText().toString())) {
            return true;
        } else if (StringHelper.isEmpty(mUser.getBuyer()) && !StringHelper.isEmpty(mBuyer.getText().toString())) {
            return true;
        } else if (!StringHelper.isEmpty(mUser.getBuyer()) && !mUser.getBuyer().equals(mBuyer.getText().toString())) {
            return true;
        } else if (StringHelper.isEmpty(mUser.getCarrier()) && !StringHelper.isEmpty(mCarrier.getText().toString())) {
            return true;
        } else if (!StringHelper.isEmpty(mUser.getCarrier()) && !mUser.getCarrier().equals(mCarrier.getText().toString())) {
            return true;
        }
        return false;
    }
}

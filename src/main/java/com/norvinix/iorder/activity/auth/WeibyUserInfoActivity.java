/*
 * Shows member information for the Weiby user: a profile summary, store-credit, points and barcode
 * rows, and a logout action. setupData reads the cached users and the store from iOrder. asyncUser
 * then syncs the login user on a background thread and fetches a fresh Weiby user, after which
 * updateUserInfo redraws the summary on the UI thread. onResume re-reads the cached Weiby user and
 * redraws it each time the screen resumes. The rows open the transaction, point or detail screens,
 * and logout posts on BackToMainObserver before finishing.
 */
package com.norvinix.iorder.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.other.PointRecordWeibyUserActivity;
import com.norvinix.iorder.activity.other.TransactionRecordWeibyUserActivity;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.oberver.BackToMainObserver;
import com.norvinix.iorder.utility.StringHelper;
import com.norvinix.iorder.view.AlertActionsFragment;

import java.util.Observable;
import java.util.Observer;

public class WeibyUserInfoActivity extends BaseAuthActivity {
    private ImageView mUserInfoAddressRightImageView;
    private TextView mUserInfoTitleTextView;
    private TextView mUserInfoPhoneTextView;
    private TextView mUserInfoAddressTextView;
    private TextView mUserInfoNameTextView;
    private ImageView mUserBarcodeImageView;

    private TextView mUserStoreCreditTitleTextView;
    private TextView mUserBarCodeTitleTextView;
    private TextView mPointRecordTitleTextView;
    private View mUserInfoView;
    private View mUserStoreCreditView;
    private View mUserBarCodeView;
    private View mPointRecordView;
    private TextView mLogoutTextView;
    private TextView mPointRecordTextView;
    private TextView mUserStoreCreditTextView;
    /**
     * Profile shown in the summary and the barcode dialog. It is replaced from iOrder on resume
     * and by the sync result in asyncUser, and may be null.
     */
    private User mWeibyUser;
    /**
     * Login user. It is re-read from iOrder before each redraw, is the source for both syncs, and
     * supplies the phone shown in the barcode dialog.
     */
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_weibyuser);
        mContext = this;
        setupData();
        setupView();
        initObserver();
        // The background sync starts last, after setupView has bound the views that it will
        // redraw.
        asyncUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWeibyUser = iOrder.getWeibyUser();
        updateUserInfo();
    }

    /**
     * Called both from onResume on the main thread and from the sync thread. runOnUiThread runs
     * the redraw at once on the UI thread and queues it otherwise, so views are touched only
     * there.
     */
    private void updateUserInfo() {
        mUser = iOrder.getLoginUser();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupUserInfoView();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void initObserver() {
        // The listener only calls finish. It is stored in the inherited field.
        mBackToMainObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                finish();
            }
        };
    }

    private void setupData() {
        mUser = iOrder.getLoginUser();
        mWeibyUser = iOrder.getWeibyUser();
        mStore = iOrder.getLoginStore();
    }

    private void asyncUser() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Opened from the store list there may be no login store: the user is synced without one.
                syncUserData(mUser, mStore == null ? null : mStore.getServerStoreId());

                // The fresh Weiby user replaces the cached one. If the result is null, the next
                // redraw hides the summary row.
                mWeibyUser = syncWeibyUserData(mUser);
                updateUserInfo();

            }
        }).start();
    }

    private void setupView() {
        setupHud();
        setupNavi();
        setupUserInfoView();
        setupStoreCreditView();
        setupPointView();
        setupBarCodeView();
        setupLogOutView();
    }

    private void setupUserInfoView() {
        // Rebuilt on every redraw: the views are looked up again. The row is shown only for a
        // non-null user whose type equals "WeibyUser"; otherwise the whole row is hidden.
        mUserInfoView = findViewById(R.id.userinfo_summary_view_1);

        mUserInfoTitleTextView = (TextView) mUserInfoView.findViewById(R.id.textview_0);
        mUserInfoTitleTextView.setText("會員資料");

        mUserInfoNameTextView = (TextView) mUserInfoView.findViewById(R.id.textview_1);
        if (mWeibyUser != null && mWeibyUser.getUserType().equals("WeibyUser")) {
            mUserInfoView.setVisibility(View.VISIBLE);
            if (StringHelper.isEmpty(mWeibyUser.getName())) {
                mUserInfoNameTextView.setVisibility(View.GONE);
            } else {
                mUserInfoNameTextView.setText(mWeibyUser.getName());
                mUserInfoNameTextView.setVisibility(View.VISIBLE);
                mUserInfoNameTextView.setTextColor(mContext.getResources().getColor(R.color.brownishGreyColor));
            }

            mUserInfoPhoneTextView = (TextView) mUserInfoView.findViewById(R.id.textview_2);
            mUserInfoPhoneTextView.setText(mWeibyUser.getPhone());
            mUserInfoPhoneTextView.setTextColor(mContext.getResources().getColor(R.color.blue_2_d_8292));

            mUserInfoAddressTextView = (TextView) mUserInfoView.findViewById(R.id.textview_3);
            if (StringHelper.isEmpty(mWeibyUser.getAddress())) {
                // An empty address is made INVISIBLE and keeps its space, while an empty name
                // above is made GONE and collapses.
                mUserInfoAddressTextView.setVisibility(View.INVISIBLE);
            } else {
                mUserInfoAddressTextView.setText(mWeibyUser.getAddress());
                mUserInfoAddressTextView.setVisibility(View.VISIBLE);
                mUserInfoAddressTextView.setTextColor(mContext.getResources().getColor(R.color.blue_2_d_8292));
            }

            mUserInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes true for the isUserInfoWeibyUser extra of the detail screen.
                    startUserInfoDetailActivity(true);
                }
            });

            mUserInfoAddressRightImageView = (ImageView) mUserInfoView.findViewById(R.id.right_imageview_1);
            mUserInfoAddressRightImageView.setVisibility(View.VISIBLE);
        }else{
            mUserInfoView.setVisibility(View.GONE);
        }
    }

    private void setupStoreCreditView() {
        mUserStoreCreditView = findViewById(R.id.user_store_credit_view);

        mUserStoreCreditTitleTextView = (TextView)mUserStoreCreditView.findViewById(R.id.title_textview);
        mUserStoreCreditTitleTextView.setText("儲值餘額");
        mUserStoreCreditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTransactionRecordActivity();
            }
        });
    }

    private void setupPointView() {
        mPointRecordView = findViewById(R.id.user_point_view);
        mPointRecordTitleTextView = (TextView)mPointRecordView.findViewById(R.id.title_textview);
        mPointRecordTitleTextView.setText("累積點數");
        mPointRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPointRecordActivity();
            }
        });
    }


    private void setupBarCodeView() {
        mUserBarCodeView = findViewById(R.id.user_bar_code_view);

        mUserBarCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the sync finishes, or after a null result, there is nothing to show, so
                // the tap is ignored.
                if (mWeibyUser == null) {
                    return;
                }
                // The barcode text comes from the Weiby user, but the phone comes from the login
                // user.
                AlertActionsFragment f = AlertActionsFragment.newInstance(mContext, "會員條碼", mWeibyUser.getUserBarCodeStr(), Gravity.CENTER, mUser.getPhone());
                f.show(getSupportFragmentManager(), "memberBarcode");
            }
        });
    }

    private void setupNavi(){
        mNaviView = findViewById(R.id.custom_navi_bar);

        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);
        mNaviRightImageView = (ImageView)findViewById(R.id.right_imageview);
        mNaviTitleTextView = (TextView)findViewById(R.id.main_title_textview);
        mNaviTitleTextView.setText("會員資訊");
        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupLogOutView() {
        mLogoutTextView = findViewById(R.id.logout_textview);
        mLogoutTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                didClickLogout();
            }
        });
    }

    /**
     * The work is posted straight back to the UI thread. There it hides the HUD, logs the user
     * out, notifies BackToMainObserver listeners and closes this screen, in that order.
     */
    private void didClickLogout() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHud.dismiss();
                        iOrder.logoutUser(mContext);
                        BackToMainObserver.getInstance().postDataChange();
                        finish();
                    }
                });

            }
        }).start();
    }

    private void startUserInfoDetailActivity(boolean isUserInfoWeibyUser) {
        // Opens the detail screen with the isUserInfoWeibyUser extra set to the given flag.
        Intent intent = new Intent(this, UserInfoDetailActivity.class);
        intent.putExtra("isUserInfoWeibyUser", isUserInfoWeibyUser);
        startActivity(intent);
    }

    private void startPointRecordActivity() {
        Intent intent = new Intent(this, PointRecordWeibyUserActivity.class);
        startActivity(intent);
    }

    private void startTransactionRecordActivity() {
        Intent intent = new Intent(this, TransactionRecordWeibyUserActivity.class);
        startActivity(intent);
    }
}

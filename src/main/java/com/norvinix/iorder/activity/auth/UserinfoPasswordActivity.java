/*
 * Lets a user change their password: three password fields are checked on the UI thread, then a
 * background thread may verify the old password and then sends the update. setupData reads the
 * Intent extras and picks the target User and the mode before setupView builds the fields, because
 * the old-password row is hidden in forgot-password mode. When the old password is required, the
 * thread fetches a salt and signs the old password with it through Sha256Helper. It then logs in
 * with the signed value and syncs data, and only after that posts AuthUpdatePassword. The screen
 * also listens on the shared BackToMainObserver and finishes when it is notified.
 */
package com.norvinix.iorder.activity.auth;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvinix.iorder.R;
import com.norvinix.iorder.apiv2.manager.Auth.AuthLogin;
import com.norvinix.iorder.apiv2.manager.Auth.AuthSalt;
import com.norvinix.iorder.apiv2.manager.Auth.AuthUpdatePassword;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.oberver.BackToMainObserver;
import com.norvinix.iorder.utility.Sha256Helper;
import com.norvinix.iorder.utility.StringHelper;

import java.util.Observable;
import java.util.Observer;

public class UserinfoPasswordActivity extends BaseAuthActivity {
    protected TextView oldPasswordTitleTextView;
    protected EditText oldPasswordEditText;
    protected View oldPasswordView;

    protected TextView newPasswordTitleTextView;
    protected EditText newPasswordEditText;
    protected View newPasswordView;

    protected TextView newConfirmTitleTextView;
    protected EditText newConfirmEditText;
    protected View newConfirmView;

    protected TextView mSubmittedButton;

    /**
     * Account whose password is changed. setupData chooses it, and it is given the new password in
     * place before the request is sent.
     */
    private User mUser;
    /**
     * Set from the isFromForgotPasswordActivity extra. When true, the old-password row is hidden,
     * its check in validateInput is skipped, and the worker thread skips the salt and login
     * verification.
     */
    private boolean mIsFromForgotPasswordMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_password);
        mContext = UserinfoPasswordActivity.this;
        // setupData must run before setupView, because setupOldPasswordView reads
        // mIsFromForgotPasswordMode. initObserver runs last.
        setupData();
        setupView();
        initObserver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initObserver from the shared BackToMainObserver instance,
        // so later posts no longer call finish on this destroyed screen.
        deleteObservers();
    }

    protected void initObserver() {
        // Any change posted on BackToMainObserver closes this screen, whatever data comes with it.
        mBackToMainObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                finish();
            }
        };
        BackToMainObserver.getInstance().addObserver(mBackToMainObserver);
    }

    private void deleteObservers() {
        BackToMainObserver.getInstance().deleteObserver(mBackToMainObserver);
    }

    private void setupData() {
        // Missing extra defaults to false. That selects getLoginUser as the user whose password is
        // changed.
        boolean isFromStoreActivity = getIntent().getBooleanExtra("fromStoreActivity", false);
        // Kept in the inherited field as well. The worker thread reads it to decide whether to
        // look up a login store id.
        mIsFromStoreActivity = isFromStoreActivity;
        if (isFromStoreActivity) {
            mUser = iOrder.getWeibyUser();
        } else {
            mUser = iOrder.getLoginUser();
        }
        mIsFromForgotPasswordMode = getIntent().getBooleanExtra("isFromForgotPasswordActivity", false);
        // Because initObserver runs only after setupData in onCreate, this screen is not yet
        // registered when this post happens. Only observers registered earlier react to it.
        if (mIsFromForgotPasswordMode) {
            BackToMainObserver.getInstance().postDataChange();
        }
    }

    private void setupView() {
        setupHud();
        setupNavi();
        setupTopHeader();
        setupNewPasswordView();
        setupConfirmPasswordView();
        setupOldPasswordView();
        setupConfirmView();
    }

    private void setupTopHeader() {
        topHeaderView = findViewById(R.id.top_header);
        topHeaderTextView = (TextView) topHeaderView.findViewById(R.id.category_name_textview);
        topHeaderTextView.setTextColor(mContext.getResources().getColor(R.color.text_color));
        topHeaderTextView.setText("變更密碼");
    }

    private void setupNavi(){
        mNaviView = findViewById(R.id.custom_navi_bar);

        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);
        mNaviRightImageView = (ImageView)findViewById(R.id.right_imageview);
        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupNewPasswordView() {
        newPasswordView = findViewById(R.id.new_password_view);

        newPasswordTitleTextView = (TextView)newPasswordView.findViewById(R.id.title_textview);
        newPasswordTitleTextView.setText("新密碼");

        newPasswordEditText = (EditText)newPasswordView.findViewById(R.id.content_editview);
        newPasswordEditText.setHint("請輸入新密碼");
        newPasswordEditText.setHintTextColor(getResources().getColor(R.color.greyLineColor));
        newPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private void setupConfirmPasswordView() {
        newConfirmView = findViewById(R.id.confirm_new_password_view);

        newConfirmTitleTextView = (TextView)newConfirmView.findViewById(R.id.title_textview);
        newConfirmTitleTextView.setText("新密碼");

        newConfirmEditText = (EditText)newConfirmView.findViewById(R.id.content_editview);
        newConfirmEditText.setHint("請輸入新密碼");
        newConfirmEditText.setHintTextColor(getResources().getColor(R.color.greyLineColor));
        newConfirmEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private void setupOldPasswordView() {
        oldPasswordView = findViewById(R.id.old_password_view);

        oldPasswordTitleTextView = (TextView)oldPasswordView.findViewById(R.id.title_textview);
        oldPasswordTitleTextView.setText("舊密碼");

        oldPasswordEditText = (EditText)oldPasswordView.findViewById(R.id.content_editview);
        oldPasswordEditText.setHint("請輸入舊密碼");
        oldPasswordEditText.setHintTextColor(getResources().getColor(R.color.greyLineColor));
        oldPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Relies on setupData having set the mode already. The hidden field still exists and
        // validateInput reads it, but only checks it outside this mode.
        if (mIsFromForgotPasswordMode) {
            oldPasswordView.setVisibility(View.GONE);
        }
    }

    private void setupConfirmView() {
        mSubmittedButton = (TextView)findViewById(R.id.confirm_textview);
        mSubmittedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs on the UI thread. The HUD is shown only once the input passes,
                // and the worker thread dismisses it after a successful update.
                if (!validateInput()) {
                    return;
                }
                mHud.show();
                didClickConfirmButton();
            }
        });
    }

    /**
     * Checks in this order: new password not empty, confirmation not empty, both equal by
     * String.equals, then old password not empty unless in forgot-password mode. The first failure
     * shows a short toast and returns false. For example, new "abc" with confirm "abc " fails the
     * equality check, because getText keeps the trailing space.
     */
    private boolean validateInput() {
        String newPassword = newPasswordEditText.getText().toString();
        String newConfirm = newConfirmEditText.getText().toString();
        String oldPassword = oldPasswordEditText.getText().toString();

        if (StringHelper.isEmpty(newPassword)) {
            Toast.makeText(mContext, "新密碼欄位不得為空", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (StringHelper.isEmpty(newConfirm)) {
            Toast.makeText(mContext, "確認密碼欄位不得為空", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!newPassword.equals(newConfirm)) {
            Toast.makeText(mContext, "新密碼與確認密碼不一致", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!mIsFromForgotPasswordMode) {
            if (StringHelper.isEmpty(oldPassword)) {
                Toast.makeText(mContext, "舊密碼不得為空", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;

    }

    private void didClickConfirmButton() {
        final String oldPassword = oldPasswordEditText.getText().toString();
        final String newPassword = newPasswordEditText.getText().toString();

        // The new password is written into mUser before any server check. AuthUpdatePassword later
        // receives this object through addParams, and mPhone feeds the salt and login requests.
        mUser.setPassword(newPassword);
        mPhone = mUser.getPhone();

        new Thread(new Runnable() {
            @Override
            public void run() {

                // storeId stays null when the screen was opened from the store activity, or when
                // getLoginStore throws. The exception is printed and the flow goes on with a null
                // id.
                String storeId = null;
                try {
                    if (!mIsFromStoreActivity) {
                        storeId = iOrder.getLoginStore().getServerStoreId();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Verify the old password by logging in again before updating it
                if (!mIsFromForgotPasswordMode) {
                    AuthSalt authSaltApi = (AuthSalt) new AuthSalt().addParams(storeId, mPhone).POST();
                    // A failed salt request ends the thread here without a toast from this method.
                    if (!isApiResponseSuccess(authSaltApi.getApiObject())) {
                        return;
                    }

                    if (StringHelper.isEmpty(authSaltApi.getSalt())) {
                        uiToast(mContext, "查無資訊", Toast.LENGTH_LONG);
                        return;
                    }

                    // The old password is signed with the salt the server returned. The login
                    // request then uses the same store id and phone as the salt request.
                    String signedOldPassword = Sha256Helper.signedPassword(oldPassword, authSaltApi.getSalt());
                    AuthLogin autoLogin = (AuthLogin)new AuthLogin().addParams(mContext, storeId, mPhone, signedOldPassword).POST();
                    if (!isApiResponseSuccess(autoLogin.getApiObject())) {
                        uiToast(mContext, "查無資訊", Toast.LENGTH_LONG);
                        return;
                    }

                    User loginUser = loginUser(autoLogin.getApiObject());

                    // A successful login call is not enough: the returned user must also pass
                    // synciOrderDataNoMenuVersion before the update is attempted.
                    boolean isLoginSuccess = synciOrderDataNoMenuVersion(loginUser, storeId);

                    if (!isLoginSuccess) {
                        uiToast(mContext, "舊密碼異常", Toast.LENGTH_LONG);
                        return;
                    }
                }

                // The token always comes from getLoginUser, even when mUser is the Weiby user.
                AuthUpdatePassword updatePasswordApi = (AuthUpdatePassword) new AuthUpdatePassword(iOrder.getLoginUser().getUserApiToken())
                        .addParams(mUser).POST();
                // The update counts as successful only if the API object is non-null and reports
                // success. Otherwise the thread falls through to the error toast at the end.
                if (updatePasswordApi != null && updatePasswordApi.isResponseSuccess()) {
                    uiToast(mContext, "資訊更新成功", Toast.LENGTH_SHORT);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mHud.dismiss();
                            // In forgot-password mode a successful update goes through
                            // backToMainActivity instead of only closing this screen.
                            if (mIsFromForgotPasswordMode) {
                                backToMainActivity();
                                return;
                            }
                            finish();
                        }
                    });
                    return;
                }

                uiToast(mContext, "更新異常", Toast.LENGTH_LONG);
            }
        }).start();
    }

    private void backToMainActivity() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHud.dismiss();
                // Notifies every registered observer, this screen's own included, whose listener
                // also calls finish. The finish below then closes this screen either way.
                BackToMainObserver.getInstance().postDataChange();

                finish();
            }
        });
    }
}

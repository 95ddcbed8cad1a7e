/*
 * Collects an SMS verification code and, on a background thread, either verifies it for password
 * recovery or completes sign-up and logs the user in, then syncs the user's data before leaving
 * the screen. setupData copies the phone number, country code, mode flag and (for sign-up only)
 * the password from the intent into fields declared outside this class. The confirm button checks
 * the code's length and hands off to didClickConfirmButton. On success, recovery mode opens the
 * password screen and closes this one, while sign-up mode notifies BackToMainObserver and
 * finishes; a failed step returns early from the worker thread.
 */
package com.norvinix.iorder.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvinix.iorder.R;
import com.norvinix.iorder.apiv2.controller.LoginController;
import com.norvinix.iorder.apiv2.manager.Auth.AuthSignUp;
import com.norvinix.iorder.apiv2.manager.Auth.AuthVerifySMS;
import com.norvinix.iorder.apiv2.manager.LoginManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.oberver.BackToMainObserver;
import com.norvinix.iorder.utility.Sha256Helper;
import com.norvinix.iorder.utility.StringHelper;

public class SMSVerifyActivity extends BaseAuthActivity {

    /**
     * The code's length: reaching it hides the keyboard, and the confirm check requires it.
     */
    private static final int MAX_PIN_DIGIT = 6;

    private PinEntryEditText mPinEditText;

    /**
     * True selects the verify-only recovery path; false selects sign-up, which also needs
     * mPassword from the intent.
     */
    private boolean mIsFindPasswordMode;
    /**
     * Snapshot of the entered code, taken on the confirm tap and later read by the worker thread
     * rather than the view.
     */
    private String mPinCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_verify);

        // Must be set before setupView, because setupHud and setupTopHeader both read mContext.
        mContext = this;

        setupData();
        setupView();
    }

    /**
     * Phone and country code arrive as Serializable extras and are cast to String, so an extra of
     * another type throws ClassCastException here; the password extra is read only in sign-up
     * mode.
     */
    private void setupData() {
        mIsFromStoreActivity = getIntent().getBooleanExtra("fromStoreActivity", false);
        mPhone = (String) getIntent().getSerializableExtra("sms.phone.number");
        mIsFindPasswordMode = getIntent().getBooleanExtra("find.password.mode", false);
        mCountryCode = (String) getIntent().getSerializableExtra("sms.phone.country.code");

        if (!mIsFindPasswordMode) {
            mPassword = (String) getIntent().getSerializableExtra("signup.user.password");
        }
    }

    private void setupView() {
        setupHud();
        setupNavi();
        setupTopHeader();

        setupPinView();
        setupConfirmView();

        setupHud();
    }

    private void setupTopHeader() {
        topHeaderView = findViewById(R.id.top_header);
        topHeaderTextView = topHeaderView.findViewById(R.id.category_name_textview);
        topHeaderTextView.setTextColor(mContext.getResources().getColor(R.color.text_color));
        topHeaderTextView.setText("請輸入驗證碼");
    }

    /**
     * Completing six digits only hides the keyboard; nothing is submitted until the confirm button
     * is tapped.
     */
    private void setupPinView() {
        mPinEditText = findViewById(R.id.pinentry_edittext);
        if (mPinEditText != null) {
            mPinEditText.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {
                    if (str.length() == MAX_PIN_DIGIT) {
                        hideKeyboard();
                    }

                }
            });
        }

        mPinEditText.requestFocus();
    }

    private void setupNavi() {
        mNaviView = findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);

        mNaviRightImageView = findViewById(R.id.right_imageview);

        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupConfirmView() {
        confirmTextView = findViewById(R.id.login_confirm_textview);
        confirmTextView.setText("確認");
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing guard keeps repeated taps from showing the HUD again while it is
                // already up.
                if (!mHud.isShowing()) {
                    mHud.show();
                }

                boolean isVerifySucceed = true;
                String verifyCode = mPinEditText.getText().toString();
                mPinCode = mPinEditText.getText().toString();

                // Example: "12345" is not empty but its length 5 differs from 6, so a toast is
                // shown and no request is sent.
                if (StringHelper.isEmpty(verifyCode)) {
                    isVerifySucceed = false;
                    Toast.makeText(mContext, "驗證碼不得為空", Toast.LENGTH_SHORT).show();
                } else if (verifyCode.length() != MAX_PIN_DIGIT) {
                    isVerifySucceed = false;
                    Toast.makeText(mContext, "驗證碼需為六碼", Toast.LENGTH_SHORT).show();
                }

                if (isVerifySucceed) {
                    didClickConfirmButton();
                }
            }
        });
    }

    @Override
    protected void setupHud() {
        // Builds the HUD once; later calls keep the existing instance, and setCancellable lets the
        // user dismiss it with back.
        if (mHud == null) {
            mHud = KProgressHUD.create(mContext)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(1)
                    .setDimAmount(0.5f);
        }
    }

    private void didClickConfirmButton() {
        // Requests run off the main thread; every UI change afterwards is posted back through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AuthSignUp authSignUp;
                AuthVerifySMS authVerifySMS;
                ApiObject apiObject;
                User user;
                String serverStoreId = null;
                String password;
                boolean isSynciOrderDataSuccess;

                // From the store screen serverStoreId stays null and is passed as null to every
                // request below; a lookup exception is only printed and also leaves it null.
                try {
                    if (!mIsFromStoreActivity) {
                        serverStoreId = iOrder.getLoginStore().getServerStoreId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mIsFindPasswordMode) {
                    authVerifySMS = (AuthVerifySMS) new AuthVerifySMS()
                            .addParams(serverStoreId, mPhone, mCountryCode, mPinCode).POST();

                    if (!isApiResponseSuccess(authVerifySMS.getApiObject())) {
                        return;
                    }

                    user = loginUser(authVerifySMS.getApiObject());
                    isSynciOrderDataSuccess = synciOrderDataNoMenuVersion(user, serverStoreId);
                } else {
                    authSignUp = (AuthSignUp) new AuthSignUp()
                            .addParams(serverStoreId, mPhone, mPassword, mCountryCode, mPinCode).POST();

                    if (!isApiResponseSuccess(authSignUp.getApiObject())) {
                        return;
                    }

                    // Fetches the salt for this phone and store; an empty salt stops the flow
                    // before login is attempted.
                    password = LoginController.userPasswordSalt(mPhone, serverStoreId);

                    if (StringHelper.isEmpty(password)) {
                        return;
                    }

                    // The plain sign-up password is combined with the salt through Sha256Helper
                    // before being sent to LoginManager.login.
                    apiObject = LoginManager.login(mContext, mPhone, Sha256Helper.signedPassword(mPassword, password), serverStoreId);
                    User userLogin = loginUser(apiObject);

                    if (!synciOrderDataNoMenuVersion(userLogin, serverStoreId)) {
                        return;
                    }

                    user = loginUser(apiObject);
                    isSynciOrderDataSuccess = synciOrderDataNoMenuVersion(user, serverStoreId);
                }


                // Navigation happens only if a user object came back and the data sync reported
                // success.
                if ((user != null) && isSynciOrderDataSuccess) {
                    if (mIsFindPasswordMode) {
                        // Called from the worker thread; the HUD dismissal and finish are then
                        // posted to the UI thread.
                        startUserPasswordActivity();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mHud.dismiss();
                                finish();
                            }
                        });
                    } else {
                        backToMainActivity();
                    }
                }
            }
        }).start();
    }

    /**
     * Runs on the UI thread: hides the HUD, posts a change to BackToMainObserver's subscribers,
     * then closes this screen.
     */
    private void backToMainActivity() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHud.dismiss();
                BackToMainObserver.getInstance().postDataChange();
                SMSVerifyActivity.this.finish();
            }
        });
    }

    private void startUserPasswordActivity() {
        Intent intent = new Intent(SMSVerifyActivity.this, UserinfoPasswordActivity.class);
        // These extras tell the password screen it is in the forgot-password flow and pass on the
        // store-screen origin flag.
        intent.putExtra("isFromForgotPasswordActivity", true);
        intent.putExtra("fromStoreActivity", mIsFromStoreActivity);
        startActivity(intent);
    }
}

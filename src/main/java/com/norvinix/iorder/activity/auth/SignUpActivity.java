/*
 * Runs the sign-up screen: a phone number, a password and its confirmation, a country-code picker
 * that slides in from the top, and a policy checkbox that gates the submit button. On submit,
 * validateInput reads and checks the fields into inherited state (mPhone, mPassword,
 * mCountryCode). A background thread then runs the phone-availability and SMS-request checks and,
 * if both pass, hands that state to SMSVerifyActivity and closes this screen. The screen also
 * closes when the BackToMainObserver singleton notifies it, and it unregisters from that singleton
 * in onDestroy.
 */
package com.norvinix.iorder.activity.auth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvinix.iorder.R;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.oberver.BackToMainObserver;
import com.norvinix.iorder.utility.PhoneUtils;
import com.norvinix.iorder.utility.StringHelper;
import com.norvinix.iorder.utility.UIUnitHelper;
import com.norvinix.iorder.view.CountryCodeView.CountryCodeView;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Most fields and helpers (mHud, the navigation views, the input views, mCountryCode,
 * verifyPhoneNumber, isPhoneAvailable, requestSMS) come from BaseAuthActivity. This class only
 * wires them up.
 */
public class SignUpActivity extends BaseAuthActivity {
    private LinearLayout mCountryViewGroup;
    private CountryCodeView mCountryCodeView;
    /**
     * True while the country-code list is visible. Only toggle writes it, and onKeyDown reads it
     * to decide what Back does.
     */
    private boolean mIsShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // mContext must be set before the setup calls, because setupHud and setupCountryCodeView
        // build objects from it.
        mContext = this;

        setupData();
        setupView();
        initObserver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deleteObservers();
    }

    /**
     * The singleton keeps a reference to this observer, and through it to this activity, so
     * onDestroy must remove it again.
     */
    protected void initObserver() {
        mBackToMainObserver = new Observer() {
            @Override
            public void update(Observable obs, Object obj) {
                finish();
            }
        };
        BackToMainObserver.getInstance().addObserver(mBackToMainObserver);
    }

    private void deleteObservers() {
        BackToMainObserver.getInstance().deleteObserver(mBackToMainObserver);
    }

    private void setupData() {
        mIsFromStoreActivity = getIntent().getBooleanExtra("fromStoreActivity", false);
        mIsShow = false;
        setupDefaultCountryCode();
    }

    /**
     * The argument is inverted before use, so callers pass the current mIsShow to flip it. For
     * example, with mIsShow false, b becomes true, both views become VISIBLE and mIsShow is set to
     * true; the next call hides them again.
     */
    private void toggle(boolean b) {
        b = !b;
        View rootView = findViewById(R.id.country_viewgroup);
        ViewGroup parent = (ViewGroup) findViewById(R.id.signup_activity);
        Transition mTopDown = new Slide(Gravity.TOP);
        mTopDown.setDuration(500);
        mTopDown.addTarget(R.id.country_viewgroup);
        // beginDelayedTransition has to run before the visibility changes so that the 500 ms top
        // slide animates them; the transition targets only the country view group.
        TransitionManager.beginDelayedTransition(parent, mTopDown);
        int visibility = b ? View.VISIBLE : View.GONE;
        rootView.setVisibility(visibility);
        mCountryCodeView.setVisibility(visibility);
        mIsShow = b;
    }

    private void setupView() {
        setupHud();
        setupNavi();
        setupTopHeader();
        setupCountryCodeView();
        setupPhoneNumberView();
        setupPasswordView();
        setupPasswordConfirmView();
        setupConfirmView();
        setConfirmPolicyView();
        setupBottomView();
        // setupHud runs twice here, but its null check makes this second call keep the HUD created
        // by the first.
        setupHud();
    }

    private void setConfirmPolicyView() {
        mConfirmPolicy = (CheckBox) findViewById(R.id.chk_ConfirmPolicy);
        mConfirmPolicy.setOnCheckedChangeListener((compoundButton, isChecked) -> {

            if (isChecked) {
                // The confirm button stays disabled until the policy box is checked. Each state
                // also swaps the background and text color to match.
                confirmTextView.setEnabled(true);
                confirmTextView.setBackground(getDrawable(R.drawable.round_cornor_red_fb));
                confirmTextView.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                confirmTextView.setEnabled(false);
                confirmTextView.setBackground(getDrawable(R.drawable.round_cornor_very_light_pink));
                confirmTextView.setTextColor(mContext.getResources().getColor(R.color.brownGreyColor));
            }
        });

        mUserTermsTextView = (TextView) findViewById(R.id.tvUserTerms);
        // Both links open in whatever app handles ACTION_VIEW for the URI.
        mUserTermsTextView.setOnClickListener(view -> {
            Uri uri = Uri.parse("https://company.example/clientapp-termofuse");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        });

        mPrivacyPolicyTextView = (TextView) findViewById(R.id.tvPrivacyPolicy);
        mPrivacyPolicyTextView.setOnClickListener(view -> {
            Uri uri = Uri.parse("https://company.example/privacypolicy");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        });
    }

    private void setupCountryCodeView() {
        mCountryViewGroup = (LinearLayout) findViewById(R.id.country_viewgroup);
        mCountryCodeView = new CountryCodeView(mContext);
        mCountryCodeView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        int p = UIUnitHelper.toPx(mContext, 15);
        mCountryCodeView.setPadding(p, 0, p, 0);
        mCountryViewGroup.addView(mCountryCodeView);
        mCountryCodeView.addClickListener(new OnClickListener() {
            @Override
            public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                // The list entries are raw Maps; the "code" entry becomes mCountryCode, and it is
                // later sent to the SMS screen.
                Map map = (Map) mCountryCodeView.getCountryCodes().get(position);
                mCountryCodeMap = map;
                mCountryCode = (String) mCountryCodeMap.get("code");
                updateNaviTitle();
                // A selection can only arrive while the list is showing, so this toggle hides it
                // again.
                toggle(mIsShow);
            }
        });
    }

    private void updateNaviTitle() {
        mNaviV2TitleTextView.setText(getCurrentCountryName());
    }

    private void setupTopHeader() {
        topHeaderView = findViewById(R.id.top_header);
        topHeaderTextView = (TextView) topHeaderView.findViewById(R.id.category_name_textview);
        topHeaderTextView.setTextColor(mContext.getResources().getColor(R.color.text_color));
        topHeaderTextView.setText("註冊");
    }

    private void setupBottomView() {
        bottomRightTextView = (TextView) findViewById(R.id.bottom_login_now);
        bottomRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void setupHud() {
        // The HUD is built once and reused; setCancellable(true) lets the user dismiss the
        // spinner.
        if (mHud == null) {
            mHud = KProgressHUD.create(mContext)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(1)
                    .setDimAmount(0.5f);
        }
    }

    private void setupNavi() {
        mNaviView = findViewById(R.id.custom_navi_bar);

        mNaviLeftImageView = (ImageView) findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);
        mNaviRightImageView = (ImageView) findViewById(R.id.right_imageview);

        mNaviV2View = findViewById(R.id.navi_center_view2);
        mNaviV2View.setVisibility(View.VISIBLE);

        mNaviV2TitleTextView = (TextView) findViewById(R.id.navi_center_textview2);
        // This is the default title until a country is picked, after which updateNaviTitle
        // replaces it with getCurrentCountryName.
        mNaviV2TitleTextView.setText("台灣");

        mNaviV2ImageView = (ImageView) findViewById(R.id.navi_center_image_icon2);
        mNaviV2ImageView.setBackgroundResource(R.drawable.ic_brownish_grey_down_arrow);

        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mNaviV2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle(mIsShow);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the country list is open, Back only closes the list and returns false, so the
        // activity stays open. Otherwise the normal Back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsShow) {
                toggle(mIsShow);
                return false;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setupPhoneNumberView() {
        phoneNumberView = findViewById(R.id.login_phone_view);

        phoneNumberTitleTextView = (TextView) phoneNumberView.findViewById(R.id.title_textview);
        phoneNumberTitleTextView.setText("電話");

        phoneNumberEditText = (EditText) phoneNumberView.findViewById(R.id.content_editview);
        phoneNumberEditText.setHint("手機號碼");
        phoneNumberEditText.setHintTextColor(getResources().getColor(R.color.greyLineColor));
        // TYPE_CLASS_PHONE brings up the phone keypad; the text is still passed through
        // PhoneUtils.phoneText in validateInput.
        phoneNumberEditText.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    private void setupPasswordView() {
        passwordView = findViewById(R.id.login_password_view);

        passwordTitleTextView = (TextView) passwordView.findViewById(R.id.title_textview);
        passwordTitleTextView.setText("密碼");

        passwordEditText = (EditText) passwordView.findViewById(R.id.content_editview);
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private void setupPasswordConfirmView() {
        passwordConfirmView = findViewById(R.id.confrim_password_view);

        passwordConfirmTitleTextView = (TextView) passwordConfirmView.findViewById(R.id.title_textview);
        passwordConfirmTitleTextView.setText("確認密碼");

        passwordConfirmEditText = (EditText) passwordConfirmView.findViewById(R.id.content_editview);
        passwordConfirmEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private void setupConfirmView() {
        confirmTextView = (TextView) findViewById(R.id.login_confirm_textview);
        // The button starts disabled; only the policy checkbox listener enables it.
        confirmTextView.setEnabled(false);
        confirmTextView.setText("註冊並收驗證簡訊");
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The HUD is shown only once validation passes. Any exception from validation
                    // or from starting the thread is sent to Crashlytics instead of crashing the
                    // app.
                    if (validateInput()) {
                        mHud.show();
                        didClickSignUpButton();
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });
    }

    private boolean validateInput() {
        // These reads store into inherited fields, and startSMSActivity later puts them into its
        // Intent. The checks run in order, empty password, then empty confirmation, then mismatch,
        // and each one stops at the first failure with a Toast.
        mPhone = PhoneUtils.phoneText(phoneNumberEditText.getText().toString());
        mPassword = passwordEditText.getText().toString();
        mConfirmPassword = passwordConfirmEditText.getText().toString();

        if (StringHelper.isEmpty(mPassword)) {
            Toast.makeText(mContext, "密碼不得為空", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (StringHelper.isEmpty(mConfirmPassword)) {
            Toast.makeText(mContext, "驗證密碼不得為空", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!mPassword.equals(mConfirmPassword)) {
            Toast.makeText(mContext, "密碼輸入不一致", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (StringHelper.isEmpty(mPassword)) {
            Toast.makeText(mContext, "密碼不得為空", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The password checks come first; the result then depends on the inherited phone check.
        return verifyPhoneNumber();
    }

    /**
     * 按下註冊並要求簡訊確認
     */
    private void didClickSignUpButton() {
        // Both checks run on a new thread, off the UI thread. Each one returns early on failure,
        // so the SMS screen opens only when the phone is available and the SMS request succeeds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isPhoneAvailable()) return;
                if (!requestSMS()) return;
                startSMSActivity();
            }
        }).start();
    }

    /**
     * 啟動簡訊確認視窗
     */
    private void startSMSActivity() {
        // This is called from the worker thread, so starting the activity is posted back to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent smsIntent = new Intent(mContext, SMSVerifyActivity.class);
                smsIntent.putExtra("sms.phone.number", mPhone);
                smsIntent.putExtra("sms.phone.country.code", mCountryCode);
                // The false flag marks this as sign-up, and the password goes along so the SMS
                // screen can finish registration. finish() removes this screen from the back
                // stack.
                smsIntent.putExtra("find.password.mode", false);
                smsIntent.putExtra("signup.user.password", mPassword);
                smsIntent.putExtra("fromStoreActivity", mIsFromStoreActivity);
                startActivity(smsIntent);
                finish();
            }
        });
    }

    private void startForgotPasswordActivity() {
        Intent intent = new Intent(this, FindPasswordActivity.class);
        // fromStoreActivity is passed along so the next screen gets the same value that setupData
        // read from the incoming Intent.
        intent.putExtra("fromStoreActivity", mIsFromStoreActivity);
        startActivity(intent);
    }

}

/*
 * Collects a phone number, requests an SMS code for it and hands off to SMSVerifyActivity in
 * password-recovery mode. The confirm button shows the HUD and checks the number on the UI thread,
 * then calls requestSMS on a worker thread and goes back to the UI thread to open the next screen
 * and close this one. A BackToMainObserver registration closes the screen when notified and is
 * removed in onDestroy.
 */
package com.norvinix.iorder.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvinix.iorder.R;
import com.norvinix.iorder.oberver.BackToMainObserver;
import com.norvinix.iorder.utility.PhoneUtils;

import java.util.Observable;
import java.util.Observer;

public class FindPasswordActivity extends BaseAuthActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        // Set before setupView, which needs the context for colours, resources and the HUD.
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

    protected void initObserver() {
        // Any notification finishes this screen, whatever its argument.
        mBackToMainObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                finish();
            }
        };
        BackToMainObserver.getInstance().addObserver(mBackToMainObserver);
    }

    private void deleteObservers() {
        BackToMainObserver.getInstance().deleteObserver(mBackToMainObserver);
    }

    private void setupData() {
        // Passed on to SMSVerifyActivity, and read by requestSMS to decide whether to send a store
        // id.
        mIsFromStoreActivity = getIntent().getBooleanExtra("fromStoreActivity", false);
        setupDefaultCountryCode();
    }

    private void setupView() {
        setupHud();
        setupNavi();
        setupTopHeader();
        setupPhoneNumberView();
        setupConfirmView();
        // This second call builds nothing, because setupHud creates the HUD only while mHud is
        // null.
        setupHud();
    }

    private void setupTopHeader() {
        topHeaderView = findViewById(R.id.top_header);
        topHeaderTextView = (TextView)topHeaderView.findViewById(R.id.category_name_textview);
        topHeaderTextView.setTextColor(mContext.getResources().getColor(R.color.text_color));
        topHeaderTextView.setText("請輸入手機號碼");
    }

    private void setupNavi() {
        mNaviView = findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);
        mNaviRightImageView = (ImageView)findViewById(R.id.right_imageview);
        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setupPhoneNumberView() {
        phoneNumberView = findViewById(R.id.login_phone_view);
        phoneNumberTitleTextView = (TextView)phoneNumberView.findViewById(R.id.title_textview);
        phoneNumberTitleTextView.setText("電話");
        phoneNumberEditText = (EditText)phoneNumberView.findViewById(R.id.content_editview);
        phoneNumberEditText.setHint("手機號碼");
        phoneNumberEditText.setHintTextColor(getResources().getColor(R.color.greyLineColor));
        phoneNumberEditText.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    private void setupConfirmView() {
        confirmTextView = (TextView)findViewById(R.id.login_confirm_textview);
        confirmTextView.setText("取得驗證碼");
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mHud.isShowing() == false) {
                    mHud.show();
                }
                // The raw text is normalised through PhoneUtils before it is checked. On failure
                // the HUD is dismissed, and verifyPhoneNumber has already shown the reason.
                mPhone = PhoneUtils.phoneText(phoneNumberEditText.getText().toString());
                if (verifyPhoneNumber()) {
                    didClickConfirmButton();
                } else {
                    mHud.dismiss();
                }
            }
        });
    }

    @Override
    protected void setupHud() {
        if (mHud == null) {
            mHud = KProgressHUD.create(mContext)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(1)
                    .setDimAmount(0.5f);
        }
    }

    private void didClickConfirmButton() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // When the SMS request fails, the HUD stays up, and the user can cancel it. Only
                // success moves on to the next screen.
                boolean isSMSSuccess = requestSMS();
                if (!isSMSSuccess) return;
                startSMSActivity();
            }
        }).start();
    }

    private void startSMSActivity() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The extras carry the phone, the country code, the recovery flag and the origin
                // flag. This screen then finishes, so going back skips it.
                mHud.dismiss();
                Intent intent = new Intent(mContext, SMSVerifyActivity.class);
                intent.putExtra("sms.phone.number", mPhone);
                intent.putExtra("sms.phone.country.code", mCountryCode);
                intent.putExtra("find.password.mode", true);
                intent.putExtra("fromStoreActivity", mIsFromStoreActivity);
                startActivity(intent);
                finish();
            }
        });
    }

}

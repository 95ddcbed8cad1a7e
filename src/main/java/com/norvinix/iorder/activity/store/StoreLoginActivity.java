/*
 * A store-code login screen: the user enters a six-character code in a PIN field and taps start. A
 * code of the wrong length is rejected with a toast. A correct-length code shows the HUD and is
 * passed to the base class's app-code login. The back control appears only when a store is already
 * logged in.
 */
package com.norvinix.iorder.activity.store;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norvinix.iorder.R;

public class StoreLoginActivity extends BaseStoreLoginActivity {
    /**
     * The required code length, used both to hide the keyboard and to validate the start button.
     */
    private static int MAX_PIN = 6;

    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;
    private PinEntryEditText mPinEntry;
    private Button mStartButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_login);
        mContext = this;
        setupData();
        setupView();

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    private void setupData() {
    }

    private void setupView() {
        setupHud();
        setupNavi();
        setupPinEntry();
        setupStartButton();
    }

    private void setupNavi() {
        mNaviView = findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView = (ImageView) findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);
        mNaviRightImageView = (ImageView) findViewById(R.id.right_imageview);
        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Back is offered only when there is a logged-in store to return to; on first login the
        // control is hidden.
        if (hasStore()) {
            mLeftView.setVisibility(View.VISIBLE);
        } else {
            mLeftView.setVisibility(View.GONE);
        }
    }

    private void setupPinEntry() {
        mPinEntry = (PinEntryEditText) findViewById(R.id.simple_txt_pin_entry);
        if (mPinEntry != null) {
            mPinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {
                    // Once the sixth character is entered, the keyboard is hidden so the start
                    // button is reachable.
                    if (str.length() == MAX_PIN) {
                        hideKeyboard();
                    }
                }
            });
        }
        mPinEntry.requestFocus();
    }

    private void setupStartButton() {
        mStartButton = (Button) findViewById(R.id.button1);
        mStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any length other than six is rejected here, before the HUD is shown or a thread
                // is started.
                if (mPinEntry.getText().toString().length() != MAX_PIN) {
                    uiToast(mContext, "輸入錯誤，請重新輸入", Toast.LENGTH_SHORT);
                    return;
                }

                // login the store
                mHud.show();
                asyncLoginStore(mPinEntry.getText().toString());
            }
        });
    }
}

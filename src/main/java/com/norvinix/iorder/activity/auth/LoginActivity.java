/*
 * Shows a phone-and-password login form when no user is logged in, or a member panel with the
 * user's name and order-history links when one is, plus a bottom settings panel that routes to
 * other screens. onCreate reads the login state, the login store and the "fromStoreActivity"
 * extra, then builds every view from those values, then registers a listener on BackToMainObserver
 * that finishes this screen. Confirm checks the input on the UI thread and shows the HUD. A
 * background thread then fetches a salt, posts the salted SHA-256 password, stores the user and
 * syncs data. It returns to the UI thread to close the screen or open the cart. Fields not
 * declared here, such as mPhone, mPassword, mStore, mHud and mIsFromStoreActivity, carry state
 * between these steps.
 */
package com.norvinix.iorder.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.branch.BranchStoreActivity;
import com.norvinix.iorder.activity.brand.BrandMainActivity;
import com.norvinix.iorder.activity.favorite.FavoritesActivity;
import com.norvinix.iorder.activity.menu.CartV2Activity;
import com.norvinix.iorder.activity.other.OrderHistoryActivity;
import com.norvinix.iorder.activity.other.OrderHistoryWeibyUserActivity;
import com.norvinix.iorder.activity.other.StoreInfoActivity;
import com.norvinix.iorder.activity.other.SystemActivity;
import com.norvinix.iorder.activity.store.StoreLoginActivity;
import com.norvinix.iorder.activity.store.StoreNewsActivity;
import com.norvinix.iorder.activity.store.v2.StoreActivity;
import com.norvinix.iorder.apiv2.manager.Auth.AuthLogin;
import com.norvinix.iorder.apiv2.manager.Auth.AuthSalt;
import com.norvinix.iorder.controller.EmailController;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.oberver.BackToMainObserver;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.Sha256Helper;
import com.norvinix.iorder.utility.StringHelper;
import com.norvinix.iorder.utility.UIUnitHelper;
import com.norvinix.iorder.view.SettingView;
import com.norvinix.iorder.view.SettingView2;

import java.util.Observable;
import java.util.Observer;

public class LoginActivity extends BaseAuthActivity {

    /**
     * Snapshot of the login state taken once in setupData; it decides which panel is visible and
     * what SettingView2 shows, and the views are not rebuilt from it afterwards.
     */
    private boolean mIsUserLogin;

    /**
     * Only one of the login form and the user info panel is visible at a time; setupUserInfoView
     * sets both visibilities together.
     */
    private View mUserLoginView;
    private View mUserInfoView;
    // MARK: UI element of user info view - START
    private LinearLayout mUserNameView;
    private TextView mUserNameTextView;
    private LinearLayout mUserOrderRecordView;

    // MARK: UI element of user info view - END
    private SettingView mSettingView;
    /**
     * Built by setupSettingView2 and added to mSettingViewGroup; every item click comes through
     * one listener that dispatches on the item's tag.
     */
    private SettingView2 mSettingView2;
    private LinearLayout mSettingViewGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before setupView, since every setup helper looks up its views
        // with findViewById.
        super.onCreate(savedInstanceState);
        setContentView(com.norvinix.iorder.R.layout.activity_login);
        // mContext is assigned before setupView because the helpers use it for colors, px
        // conversion, toasts and SettingView2. setupData must also run first, because the navi,
        // user info and settings setup read mIsUserLogin, mStore and mIsFromStoreActivity.
        mContext = this;
        // setup data
        setupData();
        // setup view
        setupView();
        // setup observer
        initObserver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener from the shared singleton stops it from keeping this destroyed
        // activity alive and calling finish on it later.
        deleteObservers();
    }

    // MARK: Override
    protected void initObserver() {
        // Any notification from BackToMainObserver closes this screen, whatever argument is
        // passed.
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

    // MARK: Setup view functions - START
    private void setupData() {
        mIsUserLogin = iOrder.isUserLogin();
        mStore = iOrder.getLoginStore();
        // Defaults to false when the launching intent carries no such extra, so the screen then
        // behaves in normal, non-store mode.
        mIsFromStoreActivity = this.getIntent().getBooleanExtra("fromStoreActivity", false);
    }

    private void setupView() {
        setupHud();
        setupNavi();
        // mUserLoginView must be looked up before setupUserInfoView, which toggles its visibility.
        // setupTopHeader must also run before that call, because setupUserInfoView overwrites the
        // header text.
        mUserLoginView = findViewById(R.id.user_login_view);
        setupTopHeader();
        setupPhoneNumberView();
        setupPasswordView();
        setupConfirmView();
        setupUserInfoView();
        setupBottomView();
        setupSettingView2();
    }

    private void setupTopHeader() {
        topHeaderView = findViewById(R.id.top_header);
        topHeaderTextView = (TextView) topHeaderView.findViewById(R.id.category_name_textview);
        topHeaderTextView.setTextColor(mContext.getResources().getColor(R.color.text_color));
        topHeaderTextView.setText("請登入");
    }

    private void setupNavi() {
        mNaviView = findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);
        mNaviRightImageView = (ImageView) findViewById(R.id.right_imageview);
        mNaviTitleTextView = (TextView) findViewById(R.id.main_title_textview);
        // When opened from the store activity, the title keeps whatever the layout defines.
        if (!mIsFromStoreActivity) {
            // Falls back to the app-name string when there is no login store.
            mNaviTitleTextView.setText(mStore == null ? getResources().getText(R.string.Login_app_name) : mStore.getName());
        }
        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupPhoneNumberView() {
        phoneNumberView = findViewById(R.id.login_phone_view);
        phoneNumberTitleTextView = (TextView) phoneNumberView.findViewById(R.id.title_textview);
        phoneNumberTitleTextView.setText("電話");
        phoneNumberEditText = (EditText) phoneNumberView.findViewById(R.id.content_editview);
        phoneNumberEditText.setHint("手機號碼");
        phoneNumberEditText.setHintTextColor(getResources().getColor(R.color.greyLineColor));
        // The phone keyboard still allows characters such as spaces, parentheses and hyphens;
        // validateInput strips them before checking the number.
        phoneNumberEditText.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    private void setupPasswordView() {
        passwordView = findViewById(R.id.login_password_view);
        passwordTitleTextView = (TextView) passwordView.findViewById(R.id.title_textview);
        passwordTitleTextView.setText("密碼");
        passwordEditText = (EditText) passwordView.findViewById(R.id.content_editview);
        // Combining TYPE_CLASS_TEXT with the password variation masks the typed characters.
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private void setupConfirmView() {
        confirmTextView = (TextView) findViewById(R.id.login_confirm_textview);
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The HUD is shown only when validation passes, so invalid input produces just a
                // toast and no network call.
                if (validateInput()) {
                    mHud.show();
                    didClickConfirmButton();
                }
            }
        });
    }

    private void setupUserInfoView() {
        // get UI element
        mUserInfoView = findViewById(R.id.user_info_view);
        ImageView userNameIconImageView = (ImageView) mUserInfoView.findViewById(R.id.left_image_view);
        // The name and order-record icons share one side length, 24 converted by
        // UIUnitHelper.toPx. Both are written into the existing layout params, and requestLayout
        // then applies the new size.
        int userIconLengthInPx = UIUnitHelper.toPx(mContext, 24);
        userNameIconImageView.getLayoutParams().height = userIconLengthInPx;
        userNameIconImageView.getLayoutParams().width = userIconLengthInPx;
        ImageView userRecordIconImageView = (ImageView) mUserInfoView.findViewById(R.id.left_image_view_2);
        userRecordIconImageView.getLayoutParams().height = userIconLengthInPx;
        userRecordIconImageView.getLayoutParams().width = userIconLengthInPx;
        userNameIconImageView.requestLayout();
        userRecordIconImageView.requestLayout();
        mUserNameTextView = (TextView) mUserInfoView.findViewById(R.id.text_view);
        if (mIsUserLogin) {
            String userName = null;
            try {
                // In store mode the name comes from the Weiby user, otherwise from the login user.
                // If either lookup throws, userName stays null and the greeting reads "Hi! null".
                userName = mIsFromStoreActivity ? iOrder.getWeibyUser().getName() : iOrder.getLoginUser().getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String welcomeMessage = "Hi! " + userName;
            mUserNameTextView.setText(welcomeMessage);
            topHeaderTextView.setText("會員資料");
            mUserInfoView.setVisibility(View.VISIBLE);
            mUserLoginView.setVisibility(View.GONE);
        } else {
            topHeaderTextView.setText("請登入");
            mUserInfoView.setVisibility(View.GONE);
            mUserLoginView.setVisibility(View.VISIBLE);
        }
        mUserNameView = (LinearLayout) mUserInfoView.findViewById(R.id.user_name_view);
        mUserNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same store-mode flag chooses between the Weiby and the regular screen for
                // both the user info and the order history entries.
                if (mIsFromStoreActivity) {
                    startWeibyUserInfoActivity();
                } else {
                    startUserInfoActivity();
                }
            }
        });
        mUserOrderRecordView = (LinearLayout) mUserInfoView.findViewById(R.id.user_order_record_view);
        mUserOrderRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsFromStoreActivity) {
                    startOrderRecordWeibyUserActivity();
                } else {
                    startOrderRecordActivity();
                }
            }
        });
    }

    private void setupBottomView() {
        bottomLeftTextView = (TextView) findViewById(R.id.bottom_forget_password);
        bottomLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startForgotPasswordActivity();
            }
        });
        bottomRightTextView = (TextView) findViewById(R.id.bottom_register);
        bottomRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSignUpActivity();
            }
        });
    }

    // There are 2 kinds of bottom setting, one go with store and another is not
    private void setupSettingView2() {
        mSettingViewGroup = (LinearLayout) findViewById(R.id.bottom_setting_view);
        // The settings panel type follows the launch mode, and it receives the store and the login
        // snapshot to decide which items to offer.
        mSettingView2 = new SettingView2(mContext, mStore, mIsUserLogin, mIsFromStoreActivity ? SettingView2.VIEW_TYPE_STORE_ACTIVITY : SettingView2.VIEW_TYPE_NORMAL);
        mSettingView2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int leftRightPadding = UIUnitHelper.toPx(mContext, 30);
        // Only left and right padding is set, 30 converted by UIUnitHelper.toPx on each side.
        mSettingView2.setPadding(leftRightPadding, 0, leftRightPadding, 0);
        mSettingViewGroup.addView(mSettingView2);

        mSettingView2.addClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the tag of each setting item is its integer type
                int type = (Integer) v.getTag();
                // Tags that match none of the cases are ignored, so the click does nothing.
                switch(type) {
                    case SettingView2.SYSTEM_INFO_TYPE:
                        startSystemInfoActivity();
                        break;
                    case SettingView2.NEWS_TYPE:
                        startStoreNewsActivity();
                        break;
                    case SettingView2.STORE_INFO_TYPE:
                        startStoreInfoActivity();
                        break;
                    case SettingView2.FEEDBACK_TYPE:
                        // Feedback opens an email intent through EmailController rather than
                        // another screen in this app.
                        EmailController.startEmailIntent(mContext);
                        break;
                    case SettingView2.FAVORITE_STORE_TYPE:
                        startFavoriteActivity();
                        break;
                    case SettingView2.BRANCH_STORE_TYPE:
                        startBranchActivity();
                        break;
                    case SettingView2.STORE_LOGIN_TYPE:
                        startStoreLoginActivity();
                        break;
                    case SettingView2.BRAND_TYPE:
                        startBrandMainActivity();
                        break;
                    case SettingView2.HOME_TYPE:
                        startStoreActivity();
                        break;
                }
            }
        });
    }

    /**
     * Builds the older SettingView into the same container with per-item listeners. Home, system
     * info and news are always wired, and every item is hidden first.
     */
    private void setupSettingView() {
        mSettingViewGroup = (LinearLayout) findViewById(R.id.bottom_setting_view);
        mSettingView = new SettingView(mContext);
        mSettingView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSettingViewGroup.addView(mSettingView);
        mSettingView.getHomeView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStoreActivity();
            }
        });
        mSettingView.getSystemInfoView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSystemInfoActivity();
            }
        });
        // hide the setting items by default
        mSettingView.hideSettingView();

        // The branch item is shown only when a login store exists and flags isShowBrashStoreList.
        // showBranchStoreViewOnly is called before the favorite item is handled.
        if(mStore != null && mStore.isShowBrashStoreList()) {
            mSettingView.showBranchStoreViewOnly();
            mSettingView.getBranchStoreView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startBranchActivity();
                }
            });
        }

        // Favorites are offered only to a logged-in user, based on the snapshot taken in
        // setupData.
        if (mIsUserLogin) {
            mSettingView.showFavoriteView();
            mSettingView.getFavoriteView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startFavoriteActivity();
                }
            });
        } else {
            mSettingView.hideFavoriteView();
        }

        mSettingView.getNewsView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStoreNewsActivity();
            }
        });
    }

    // MARK: Setup view functions - END

    // MARK: Input and validation functions - START

    private boolean validateInput() {
        // Strips whitespace, parentheses and hyphens before any check, so "(02) 1234-5678" becomes
        // "0212345678". The length rule then applies to the cleaned value: "12-34" becomes "1234",
        // which has 4 characters, fails the 6-character minimum and is rejected.
        mPhone = phoneNumberEditText.getText().toString().replaceAll("\\s","").replace("(","").replace(")","").replace("-","");
        // The password is taken as typed, without trimming, so spaces count as characters and are
        // signed as such.
        mPassword = passwordEditText.getText().toString();

        if (StringHelper.isEmpty(mPhone)) {
            Toast.makeText(mContext, "電話不得為空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mPhone.length() < 6) {
            Toast.makeText(mContext, "電話格式異常", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (StringHelper.isEmpty(mPassword)) {
            Toast.makeText(mContext, "密碼不得為空", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    // MARK: Input and validation functions - END

    // Login call by auth and salt api
    private void didClickConfirmButton() {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                // In store mode no store id is sent. Otherwise it comes from the login store; if
                // that lookup throws, for example with no login store, the exception is caught and
                // the id stays null.
                String weibyStoreId = null;
                try {
                    weibyStoreId = mIsFromStoreActivity ? null : iOrder.getLoginStore().getServerStoreId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Get salt first
                final AuthSalt authSaltManager = (AuthSalt) new AuthSalt().addParams(weibyStoreId, mPhone).POST();
                // A failed salt call returns here without a toast of its own in this method.
                if (!isApiResponseSuccess(authSaltManager.getApiObject())) {
                    return;
                }
                // An empty salt is treated as a lookup miss. Otherwise the next step hashes the
                // password with this salt through Sha256Helper.signedPassword, so the salt call
                // must finish before the login call.
                if (StringHelper.isEmpty(authSaltManager.getSalt())) {
                    uiToast(mContext, "查無資訊", Toast.LENGTH_LONG);
                    return;
                }
                // Sign password with salt and call auth login
                AuthLogin authLoginManager = (AuthLogin) new AuthLogin().addParams(mContext, weibyStoreId, mPhone, Sha256Helper.signedPassword(mPassword, authSaltManager.getSalt())).POST();
                // A failed login shows the same "查無資訊" message as an empty salt.
                if (!isApiResponseSuccess(authLoginManager.getApiObject())) {
                    uiToast(mContext, "查無資訊", Toast.LENGTH_LONG);
                    return;
                }
                // loginUser turns the API object into a User, and tempUser is then passed to both
                // syncs. The iOrder data sync runs only when a login store exists, using its
                // server store id; without a store the flow goes straight to syncWeibyUserData.
                User tempUser = loginUser(authLoginManager.getApiObject());
                // If no store associate with user, no need to get user data
                if (mStore != null && !synciOrderDataNoMenuVersion(tempUser, mStore.getServerStoreId())) {
                    uiToast(mContext, "使用者資訊異常", Toast.LENGTH_LONG);
                    return;
                }
                syncWeibyUserData(tempUser);

                // Everything above runs on the worker thread, so dismissing the HUD and navigating
                // must be posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHud.dismiss();
                        // Success is judged by re-reading iOrder's login state rather than by the
                        // earlier calls' return values.
                        if (iOrder.isUserLogin()) {
                            // have item in order
                            if (ArrayListHelper.isEmpty(iOrder.getSelectedProducts())) {
                                // With no selected products the screen simply closes. Otherwise
                                // the cart opens, so a login started while ordering continues to
                                // checkout.
                                finish();
                            } else {
                                startCartActivity();
                            }
                        } else {
                            Toast.makeText(mContext, "登入異常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        })).start();
    }

    // MARK: Start activity functions - START

    private void startCartActivity() {
        Intent intent = new Intent(this, CartV2Activity.class);
        startActivity(intent);
        // Finishing here means pressing back from the cart does not return to the login form.
        finish();
    }

    private void startSignUpActivity() {
        Intent intent = new Intent(this, SignUpActivity.class);
        // Forwards the store-mode flag so the sign-up screen runs in the same mode; the
        // forgot-password screen below does the same.
        intent.putExtra("fromStoreActivity", mIsFromStoreActivity);
        startActivity(intent);
    }

    private void startForgotPasswordActivity() {
        Intent intent = new Intent(this, FindPasswordActivity.class);
        intent.putExtra("fromStoreActivity", mIsFromStoreActivity);
        startActivity(intent);
    }

    private void startUserInfoActivity() {
        Intent intent = new Intent(this, UserInfoActivity.class);
        startActivity(intent);
    }

    private void startWeibyUserInfoActivity() {
        Intent intent = new Intent(this, WeibyUserInfoActivity.class);
        startActivity(intent);
    }

    private void startOrderRecordActivity() {
        Intent intent = new Intent(this, OrderHistoryActivity.class);
        startActivity(intent);
    }

    private void startOrderRecordWeibyUserActivity() {
        Intent intent = new Intent(this, OrderHistoryWeibyUserActivity.class);
        startActivity(intent);
    }

    private void startBrandMainActivity() {
        Intent intent = new Intent(this, BrandMainActivity.class);
        startActivity(intent);
    }

    private void startBranchActivity() {
        Intent intent = new Intent(this, BranchStoreActivity.class);
        startActivity(intent);
    }

    private void startFavoriteActivity() {
        Intent intent = new Intent(this, FavoritesActivity.class);
        startActivity(intent);
    }

    private void startStoreActivity() {
        Intent intent = new Intent(this, StoreActivity.class);
        // Tells StoreActivity it was opened from the login screen.
        intent.putExtra("isFromLoginActivity", true);
        startActivity(intent);
    }

    /**
     * Still reachable through SettingView2.STORE_LOGIN_TYPE in the settings click handler.
     */
    @Deprecated
    private void startStoreLoginActivity() {
        Intent intent = new Intent(this, StoreLoginActivity.class);
        startActivity(intent);
    }

    private void startSystemInfoActivity() {
        Intent intent = new Intent(this, SystemActivity.class);
        startActivity(intent);
    }

    private void startStoreNewsActivity() {
        Intent intent = new Intent(this, StoreNewsActivity.class);
        startActivity(intent);
    }

    private void startStoreInfoActivity() {
        Intent intent = new Intent(this, StoreInfoActivity.class);
        startActivity(intent);
    }
    // MARK: Start activity functions - END
}

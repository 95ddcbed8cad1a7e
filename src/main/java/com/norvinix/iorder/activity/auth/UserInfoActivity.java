/*
 * Shows the signed-in member's summary screen: a Weiby member card, a per-store profile card,
 * store credit, points, coupons, a member barcode and a logout action. onCreate loads the login
 * user, the Weiby user and the store from iOrder, binds every view, and registers on the shared
 * BackToMainObserver so that a back-to-main broadcast finishes the screen. It then refreshes user
 * data on a worker thread. Both that worker and onResume end in updateUserInfo, which re-reads the
 * login user and redraws the two profile cards and the three counters on the UI thread. Tapping a
 * card or counter opens the matching detail or record activity.
 */
package com.norvinix.iorder.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.other.CouponRecordActivity;
import com.norvinix.iorder.activity.other.PointRecordActivity;
import com.norvinix.iorder.activity.other.TransactionRecordActivity;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.oberver.BackToMainObserver;
import com.norvinix.iorder.utility.StringHelper;
import com.norvinix.iorder.view.AlertActionsFragment;

import java.util.Observable;
import java.util.Observer;

/**
 * mContext, mStore, mHud, the navigation fields, mBackToMainObserver and the sync helpers used
 * here are not declared in this class, so they come from BaseAuthActivity.
 */
public class UserInfoActivity extends BaseAuthActivity {

    private View mWeibyUserInfoView;
    private ImageView mWeibyUserInfoAddressRightImageView;
    private TextView mWeibyUserInfoAddressTextView;

    private TextView mWeibyUserInfoTitleTextView;
    private TextView mWeibyUserInfoNameTextView;
    private TextView mWeibyUserInfoPhoneTextView;
    private ImageView mUserInfoAddressRightImageView;
    private TextView mUserInfoAddressTextView;
    private TextView mUserInfoNameTextView;

    private TextView mUserInfoTitleTextView;
    private TextView mUserInfoPhoneTextView;
    private View mUserInfoView;
    private TextView mPointRecordTitleTextView;
    private TextView mPointRecordTextView;
    private TextView mConponRecordTitleTextView;
    private TextView mConponRecordTextView;
    private TextView mUserBarCodeTitleTextView;
    private ImageView mUserBarcodeImageView;
    private View mPointRecordView;
    private View mConponRecordView;
    private View mUserBarCodeView;

    /**
     * Replaced by updateUserInfo on each refresh; the click handlers read it at tap time, so they
     * see the latest value rather than the one from creation.
     */
    private User mUser;
    private TextView mUserStoreCreditTextView;
    private TextView mUserStoreCreditTitleTextView;
    private View mUserStoreCreditView;
    /**
     * Null, or a user type other than "WeibyUser", hides the member card.
     */
    private User mWeibyUser;
    private TextView mLogoutTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        mContext = this;

        // setupData must run before setupView because the setup methods read mUser, mWeibyUser and
        // mStore, and setupPointView dereferences mUser with no guard.
        setupData();
        setupView();
        initObserver();
        // Runs last so that the views its refresh writes into already exist.
        asyncUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws each time the screen returns to the foreground, so edits saved on the detail
        // screen show up once it closes.
        updateUserInfo();
    }

    /**
     * Can be called from any thread: mUser is assigned on the caller's thread, but all view writes
     * are posted through runOnUiThread because Android views may only be touched on the main
     * thread. Re-running both card setups finds the views again and attaches fresh click
     * listeners. Counters get units appended, so a display string of "120" becomes "120點".
     */
    private void updateUserInfo() {
        mUser = iOrder.getLoginUser();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupWeibyUserInfoView();
                setupUserInfoView2();
                mUserStoreCreditTextView.setText(mUser.getDisplayStoreCreditStr() + "元");
                mPointRecordTextView.setText(mUser.getDisplayPointStr() + "點");
                mConponRecordTextView.setText(mUser.getDisplayCouponsStr() + "張");

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // java.util.Observable keeps a reference to each added observer, so without this the
        // singleton would keep the destroyed activity reachable and would still call finish() on
        // it.
        BackToMainObserver.getInstance().deleteObserver(mBackToMainObserver);
    }

    /**
     * Any postDataChange on BackToMainObserver, including the one sent by logout below, finishes
     * this screen.
     */
    protected void initObserver() {
        mBackToMainObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                finish();
            }
        };
        BackToMainObserver.getInstance().addObserver(mBackToMainObserver);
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
                // A failure in syncUserData is caught and printed, so syncWeibyUserData and the
                // redraw still run. A null Weiby result is stored as-is and hides the member card
                // on the next draw.
                try {
                    syncUserData(mUser, mStore.getServerStoreId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mWeibyUser = syncWeibyUserData(mUser);
                updateUserInfo();
            }
        }).start();
    }

    private void setupView() {
        setupHud();
        setupNavi();
        setupWeibyUserInfoView(); // 會員資料
        setupUserInfoView2(); // 本店個人資料
        setupStoreCreditView();
        setupPointView();
        setupCouponView();
        setupBarCodeView();
        setupLogOutView();
    }

    /**
     * The text write is wrapped in a try, so an exception from getDisplayCouponsStr leaves the
     * layout's default text. A tap opens the coupon list only when the display string is not
     * exactly "0". The comparison is literal: "0" blocks the tap, while "3" navigates.
     */
    private void setupCouponView() {
        mConponRecordView = findViewById(R.id.user_coupon_view);
        mConponRecordTitleTextView = (TextView) mConponRecordView.findViewById(R.id.title_textview);
        mConponRecordTitleTextView.setText("優惠券");
        mConponRecordTextView = (TextView) mConponRecordView.findViewById(R.id.content_textview);
        try {
            mConponRecordTextView.setText(mUser.getDisplayCouponsStr() + "張");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mConponRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mUser.getDisplayCouponsStr().equals("0")){
                    startConponRecordActivity();
                }
            }
        });
    }

    private void startConponRecordActivity() {
        Intent intent = new Intent(this, CouponRecordActivity.class);
        startActivity(intent);
    }

    /**
     * Runs at setup and on each refresh. The card is GONE unless mWeibyUser is non-null with user
     * type exactly "WeibyUser"; when shown, a tap opens the detail screen in Weiby mode. An empty
     * name collapses the name line, while the phone is always written.
     */
    private void setupWeibyUserInfoView() {
        mWeibyUserInfoView = findViewById(R.id.userinfo_summary_view_1);
        mWeibyUserInfoTitleTextView = (TextView) mWeibyUserInfoView.findViewById(R.id.textview_0);
        mWeibyUserInfoTitleTextView.setText("會員資料");
        mWeibyUserInfoNameTextView = (TextView) mWeibyUserInfoView.findViewById(R.id.textview_1);
        if (mWeibyUser == null || !mWeibyUser.getUserType().equals("WeibyUser")) {
            mWeibyUserInfoView.setVisibility(View.GONE);
            return;
        }
        mWeibyUserInfoView.setVisibility(View.VISIBLE);
        mWeibyUserInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUserInfoDetailActivity(true);
            }
        });
        if (StringHelper.isEmpty(mWeibyUser.getName())) {
            mWeibyUserInfoNameTextView.setVisibility(View.GONE);
        } else {
            mWeibyUserInfoNameTextView.setVisibility(View.VISIBLE);
            mWeibyUserInfoNameTextView.setText(mWeibyUser.getName());
            mWeibyUserInfoNameTextView.setTextColor(mContext.getResources().getColor(R.color.brownishGreyColor));
        }
        mWeibyUserInfoPhoneTextView = (TextView) mWeibyUserInfoView.findViewById(R.id.textview_2);
        mWeibyUserInfoPhoneTextView.setText(mWeibyUser.getPhone());
        mWeibyUserInfoPhoneTextView.setTextColor(mContext.getResources().getColor(R.color.blue_2_d_8292));
        mWeibyUserInfoAddressTextView = (TextView) mWeibyUserInfoView.findViewById(R.id.textview_3);
        // INVISIBLE keeps the line's space. The early return also skips the right arrow, so the
        // arrow appears only when there is an address.
        if (mWeibyUser == null || StringHelper.isEmpty(mWeibyUser.getAddress())) {
            mWeibyUserInfoAddressTextView.setVisibility(View.INVISIBLE);
            return;
        }
        mWeibyUserInfoAddressTextView.setVisibility(View.VISIBLE);
        mWeibyUserInfoAddressTextView.setText(mWeibyUser.getAddress());
        mWeibyUserInfoAddressTextView.setTextColor(mContext.getResources().getColor(R.color.blue_2_d_8292));
        mWeibyUserInfoAddressRightImageView = (ImageView) mWeibyUserInfoView.findViewById(R.id.right_imageview_1);
        mWeibyUserInfoAddressRightImageView.setVisibility(View.VISIBLE);
    }

    /**
     * The click listener is attached only when a login store exists. With no user or an empty
     * name, the method returns after hiding the name line and leaves the phone and address lines
     * as they were. Otherwise the right arrow is shown whether or not there is an address, unlike
     * on the member card.
     */
    private void setupUserInfoView2() {
        mUserInfoView = findViewById(R.id.userinfo_summary_view_2);
        mUserInfoNameTextView = (TextView) mUserInfoView.findViewById(R.id.textview_1);
        mUserInfoTitleTextView = (TextView) mUserInfoView.findViewById(R.id.textview_0);
        mUserInfoTitleTextView.setText("本店個人資料");
        if (mStore != null) {
            mUserInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startUserInfoDetailActivity(false);
                }
            });
        }
        if (mUser == null || StringHelper.isEmpty(mUser.getName())) {
            mUserInfoNameTextView.setVisibility(View.GONE);
            return;
        }
        mUserInfoNameTextView.setVisibility(View.VISIBLE);
        mUserInfoNameTextView.setText(mUser.getName());
        mUserInfoNameTextView.setTextColor(mContext.getResources().getColor(R.color.brownishGreyColor));
        mUserInfoPhoneTextView = (TextView) mUserInfoView.findViewById(R.id.textview_2);
        mUserInfoPhoneTextView.setText(mUser.getPhone());
        mUserInfoPhoneTextView.setTextColor(mContext.getResources().getColor(R.color.blue_2_d_8292));
        mUserInfoAddressTextView = (TextView) mUserInfoView.findViewById(R.id.textview_3);
        if (StringHelper.isEmpty(mUser.getAddress())) {
            mUserInfoAddressTextView.setVisibility(View.INVISIBLE);
        } else {
            mUserInfoAddressTextView.setVisibility(View.VISIBLE);
            mUserInfoAddressTextView.setText(mUser.getAddress());
            mUserInfoAddressTextView.setTextColor(mContext.getResources().getColor(R.color.blue_2_d_8292));
        }
        mUserInfoAddressRightImageView = (ImageView) mUserInfoView.findViewById(R.id.right_imageview_1);
        mUserInfoAddressRightImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Works like the coupon counter: a guarded text write, and a tap opens the transaction records
     * only when the display string is not exactly "0".
     */
    private void setupStoreCreditView() {
        mUserStoreCreditView = findViewById(R.id.user_store_credit_view);
        mUserStoreCreditTitleTextView = (TextView) mUserStoreCreditView.findViewById(R.id.title_textview);
        mUserStoreCreditTitleTextView.setText("儲值餘額");
        mUserStoreCreditTextView = (TextView) mUserStoreCreditView.findViewById(R.id.content_textview);
        try {
            mUserStoreCreditTextView.setText(mUser.getDisplayStoreCreditStr() + "元");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mUserStoreCreditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mUser.getDisplayStoreCreditStr().equals("0")){
                    startTransactionRecordActivity();
                }
            }
        });
    }

    /**
     * Unlike the credit and coupon counters, this text is set outside a try, so an exception from
     * getDisplayPointStr propagates out of setupView.
     */
    private void setupPointView() {
        mPointRecordView = findViewById(R.id.user_point_view);
        mPointRecordTitleTextView = (TextView) mPointRecordView.findViewById(R.id.title_textview);
        mPointRecordTitleTextView.setText("累積點數");
        mPointRecordTextView = (TextView) mPointRecordView.findViewById(R.id.content_textview);
        mPointRecordTextView.setText(mUser.getDisplayPointStr() + "點");
        mPointRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mUser.getDisplayPointStr().equals("0")){
                    startPointRecordActivity();
                }
            }
        });
    }

    /**
     * The dialog is built at tap time from the current mUser, passing its barcode string and
     * phone, and is added under the tag "memberBarcode".
     */
    private void setupBarCodeView() {
        mUserBarCodeView = findViewById(R.id.user_bar_code_view);
        mUserBarCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertActionsFragment
                        .newInstance(mContext, "會員條碼",
                                mUser.getUserBarCodeStr(), Gravity.CENTER, mUser.getPhone())
                        .show(getSupportFragmentManager(), "memberBarcode");
            }
        });
    }

    /**
     * Only the left view gets a click action, which closes the screen. The right image is looked
     * up but not configured here.
     */
    private void setupNavi() {
        mNaviView = findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);
        mNaviRightImageView = (ImageView) findViewById(R.id.right_imageview);
        mNaviTitleTextView = (TextView) findViewById(R.id.main_title_textview);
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
        mLogoutTextView = (TextView) findViewById(R.id.logout_textview);
        mLogoutTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                didClickLogout();
            }
        });
    }

    /**
     * The worker thread immediately posts back to the UI thread, where the HUD dismissal, logout
     * and finish all run. postDataChange notifies every observer registered on BackToMainObserver,
     * so this screen and any open UserInfoDetailActivity also finish through their observers.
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

    /**
     * The extra key must match the one read in UserInfoDetailActivity.setupData; true selects
     * Weiby mode, and a missing key is read there as false.
     */
    private void startUserInfoDetailActivity(boolean isWeibyUserMode) {
        Intent intent = new Intent(this, UserInfoDetailActivity.class);
        intent.putExtra("isUserInfoWeibyUser", isWeibyUserMode);
        startActivity(intent);
    }

    private void startPointRecordActivity() {
        Intent intent = new Intent(this, PointRecordActivity.class);
        startActivity(intent);
    }

    private void startTransactionRecordActivity() {
        Intent intent = new Intent(this, TransactionRecordActivity.class);
        startActivity(intent);
    }
}

/*
 * Shows the member and settings menu as rows built from one shared item layout, each an icon, a
 * title and a click that starts another activity or opens a web page. All view setup runs in
 * onResume, not onCreate, so the login state and current store from iOrder are read again each
 * time the screen returns, and row visibility follows them. The "fromStoreActivity" extra decides
 * what the title bar shows and hides the search and store sections. If iOrder's order-again flag
 * is set on resume, the flag is cleared and the screen finishes.
 */
package com.norvinix.iorder.activity.auth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.favorite.FavoritesActivity;
import com.norvinix.iorder.activity.other.OrderHistoryActivity;
import com.norvinix.iorder.activity.other.StoreInfoActivity;
import com.norvinix.iorder.activity.other.SystemActivity;
import com.norvinix.iorder.activity.store.StoreNewsActivity;
import com.norvinix.iorder.activity.store.v2.StoreActivity;
import com.norvinix.iorder.iOrder;

public class SettingListActivity extends BaseAuthActivity {

    /**
     * Declared here with this class's type, so it hides any inherited field of the same name;
     * onCreate sets it to this.
     */
    private SettingListActivity mContext;
    private LinearLayout LySearch;
    private View SearchView;
    private TextView SearchViewTextView;
    private View btnSearchStore;
    private ImageView btnSearchStoreImg;
    private TextView btnSearchStoreTitle;
    private LinearLayout LyStore;
    private TextView storeHeaderTextView;
    private View storeHeaderView;
    private View btnStoreInfo;
    private ImageView btnStoreInfoImg;
    private TextView btnStoreInfoTitle;
    private View btnStoreNews;
    private ImageView btnStoreNewsImg;
    private TextView btnStoreNewsTitle;
    private LinearLayout LySystem;
    private TextView topHeaderTextView;
    private View topHeaderView;
    private View btnFavoriteStore;
    private ImageView btnFavoriteStoreImg;
    private TextView btnFavoriteStoreTitle;

    private View btnSystemInfo;
    private ImageView btnSystemInfoImg;
    private TextView btnSystemInfoTitle;
    private View btnUserAgreement;
    private ImageView btnUserAgreementImg;
    private TextView btnUserAgreementTitle;
    private View btnPrivacyPolicy;
    private ImageView btnPrivacyPolicyImg;
    private TextView btnPrivacyPolicyTitle;
    /**
     * Snapshot of iOrder.isUserLogin() taken in each onResume; setupButtonList uses it to choose
     * which member rows appear.
     */
    private boolean mIsUserLogin;
    private View btnLoginUser;
    private ImageView btnLoginUserImg;
    private TextView btnLoginUserTitle;
    private View btnUserInfo;
    private ImageView btnUserInfoImg;
    private TextView btnUserInfoTitle;
    private View btnHistoryOrder;
    private ImageView btnHistoryOrderImg;
    private TextView btnHistoryOrderTitle;
    private LinearLayout LyUser;


    /**
     * Only inflates the layout; views are found and wired in onResume so they reflect state that
     * may change while other screens are open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_list);

        mContext = this;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before finishing, so it is consumed once and a later resume of this
        // screen does not finish it again.
        if (iOrder.isOrderAgain()) {
            iOrder.setOrderAgain(false);
            finish();
        }

        // setupData must run first, because setupNavi and setupButtonList read mStore,
        // mIsFromStoreActivity and mIsUserLogin.
        setupData();
        setupNavi();
        setupButtonList();
    }

    private void setupData() {
        mIsUserLogin = iOrder.isUserLogin();
        mStore = iOrder.getLoginStore();
        mIsFromStoreActivity = getIntent().getBooleanExtra("fromStoreActivity", false);
    }

    private void setupNavi() {
        mNaviView = findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);
        mNaviRightImageView = findViewById(R.id.right_imageview);
        mNaviCenterImageView = findViewById(R.id.navi_center_image_icon2);
        mNaviTitleTextView = findViewById(R.id.main_title_textview);
        // Example: opened from elsewhere with no login store, mStore is null and the title falls
        // back to the fixed member-area text; with a store, the store's name is shown.
        if (!mIsFromStoreActivity) {
            mNaviTitleTextView.setText((mStore == null) ? "會員專區" : mStore.getName());
        } else {
            // From the store screen the text title is hidden and the app logo is shown in the
            // centre instead.
            mNaviTitleTextView.setVisibility(View.GONE);
            mNaviCenterImageView.setVisibility(View.VISIBLE);
            mNaviCenterImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_app_logo_4));
        }

        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingListActivity.this.finish();
            }
        });
    }

    /**
     * Every row shares the child ids ic_burger_image and tv_burger_title, so children are looked
     * up inside each row view; an activity-wide findViewById would return the first row's children
     * only.
     */
    private void setupButtonList() {
        LyUser = findViewById(R.id.LyUser);
        //會員內容
        topHeaderView = findViewById(R.id.top_header);
        // The category_name_textview id is reused by the search and store headers too, so each
        // header's text view is looked up inside its own header view.
        topHeaderTextView = topHeaderView.findViewById(R.id.category_name_textview);
        topHeaderTextView.setTextColor(mContext.getResources().getColor(R.color.text_color));
        topHeaderTextView.setText("會員專區");

        btnLoginUser = findViewById(R.id.btn_burger_item1);
        btnLoginUserImg = btnLoginUser.findViewById(R.id.ic_burger_image);
        btnLoginUserImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_user));
        btnLoginUserTitle = btnLoginUser.findViewById(R.id.tv_burger_title);
        btnLoginUserTitle.setText("登入會員");
        // setOnClickListener replaces the previous listener, so attaching listeners again on every
        // resume does not stack them.
        btnLoginUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                // Forwards the origin flag so LoginActivity knows whether it was reached from the
                // store screen.
                intent.putExtra("fromStoreActivity", mIsFromStoreActivity);
                SettingListActivity.this.startActivity(intent);
            }
        });

        btnUserInfo = findViewById(R.id.btn_burger_item2);
        btnUserInfoImg = btnUserInfo.findViewById(R.id.ic_burger_image);
        btnUserInfoImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_user));
        btnUserInfoTitle = btnUserInfo.findViewById(R.id.tv_burger_title);
        btnUserInfoTitle.setText("基本資料");
        btnUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Profile, order history and favorites open with no extras; these rows are visible
                // only when logged in.
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                SettingListActivity.this.startActivity(intent);
            }
        });

        btnHistoryOrder = findViewById(R.id.btn_burger_item3);
        btnHistoryOrderImg = btnHistoryOrder.findViewById(R.id.ic_burger_image);
        btnHistoryOrderImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_history_record));
        btnHistoryOrderTitle = btnHistoryOrder.findViewById(R.id.tv_burger_title);
        btnHistoryOrderTitle.setText("歷史訂單");
        btnHistoryOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderHistoryActivity.class);
                SettingListActivity.this.startActivity(intent);
            }
        });

        btnFavoriteStore = findViewById(R.id.btn_burger_item4);
        btnFavoriteStoreImg = btnFavoriteStore.findViewById(R.id.ic_burger_image);
        btnFavoriteStoreImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite));
        btnFavoriteStoreTitle = btnFavoriteStore.findViewById(R.id.tv_burger_title);
        btnFavoriteStoreTitle.setText("常去店家");
        btnFavoriteStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FavoritesActivity.class);
                SettingListActivity.this.startActivity(intent);
            }
        });

        //搜尋店家
        LySearch = findViewById(R.id.LySearch);
        SearchView = findViewById(R.id.serch_header);
        SearchViewTextView = SearchView.findViewById(R.id.category_name_textview);
        SearchViewTextView.setTextColor(mContext.getResources().getColor(R.color.text_color));
        SearchViewTextView.setText("搜尋店家");

        btnSearchStore = findViewById(R.id.btn_burger_item5);
        btnSearchStoreImg = btnSearchStore.findViewById(R.id.ic_burger_image);
        btnSearchStoreImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_search_store));
        btnSearchStoreTitle = btnSearchStore.findViewById(R.id.tv_burger_title);
        btnSearchStoreTitle.setText("搜尋店家");
        btnSearchStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the store search with no extras, unlike the login row, which passes the
                // origin flag.
                Intent intent = new Intent(mContext, StoreActivity.class);
                SettingListActivity.this.startActivity(intent);
            }
        });

        //店家內容
        LyStore = findViewById(R.id.LyStore);
        storeHeaderView = findViewById(R.id.store_header);
        storeHeaderTextView = storeHeaderView.findViewById(R.id.category_name_textview);
        storeHeaderTextView.setTextColor(mContext.getResources().getColor(R.color.text_color));
        storeHeaderTextView.setText("門市資訊");

        // Store info and news rows live inside LyStore, so they disappear together with that
        // section when opened from the store screen.
        btnStoreInfo = findViewById(R.id.btn_burger_item6);
        btnStoreInfoImg = btnStoreInfo.findViewById(R.id.ic_burger_image);
        btnStoreInfoImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_store_info));
        btnStoreInfoTitle = btnStoreInfo.findViewById(R.id.tv_burger_title);
        btnStoreInfoTitle.setText("門市資訊");
        btnStoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StoreInfoActivity.class);
                SettingListActivity.this.startActivity(intent);
            }
        });

        btnStoreNews = findViewById(R.id.btn_burger_item7);
        btnStoreNewsImg = btnStoreNews.findViewById(R.id.ic_burger_image);
        btnStoreNewsImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_news));
        btnStoreNewsTitle = btnStoreNews.findViewById(R.id.tv_burger_title);
        btnStoreNewsTitle.setText("最新消息");
        btnStoreNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StoreNewsActivity.class);
                SettingListActivity.this.startActivity(intent);
            }
        });

        //系統內容
        LySystem = findViewById(R.id.LySystem);

        // The system section, LySystem, is never hidden, so system info and both policy links are
        // always shown.
        btnSystemInfo = findViewById(R.id.btn_burger_item8);
        btnSystemInfoImg = btnSystemInfo.findViewById(R.id.ic_burger_image);
        btnSystemInfoImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_system_info));
        btnSystemInfoTitle = btnSystemInfo.findViewById(R.id.tv_burger_title);
        btnSystemInfoTitle.setText("系統資訊");
        btnSystemInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SystemActivity.class);
                SettingListActivity.this.startActivity(intent);
            }
        });

        btnUserAgreement = findViewById(R.id.btn_burger_item9);
        btnUserAgreementImg = btnUserAgreement.findViewById(R.id.ic_burger_image);
        btnUserAgreementImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_terms));
        btnUserAgreementTitle = btnUserAgreement.findViewById(R.id.tv_burger_title);
        btnUserAgreementTitle.setText("使用者條款");
        btnUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is opened outside the app through ACTION_VIEW, handled by whichever
                // installed app accepts the URI, usually a browser.
                Uri uri = Uri.parse("https://app-vendor.example/clientapp-termofuse");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });

        btnPrivacyPolicy = findViewById(R.id.btn_burger_item10);
        btnPrivacyPolicyImg = btnPrivacyPolicy.findViewById(R.id.ic_burger_image);
        btnPrivacyPolicyImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_privacy));
        btnPrivacyPolicyTitle = btnPrivacyPolicy.findViewById(R.id.tv_burger_title);
        btnPrivacyPolicyTitle.setText("隱私權條款");
        btnPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://app-vendor.example/privacypolicy");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });

        // Logged-out users see only the login entry. Profile, history and favorites appear only
        // after login. From the store screen the login entry stays, as LoginActivity's member panel.
        if (mIsUserLogin) {
            btnLoginUser.setVisibility(mIsFromStoreActivity ? View.VISIBLE : View.GONE);
            btnUserInfo.setVisibility(View.VISIBLE);
            btnFavoriteStore.setVisibility(View.VISIBLE);
            btnHistoryOrder.setVisibility(View.VISIBLE);
        } else {
            btnLoginUser.setVisibility(View.VISIBLE);
            btnUserInfo.setVisibility(View.GONE);
            btnFavoriteStore.setVisibility(View.GONE);
            btnHistoryOrder.setVisibility(View.GONE);
        }

        // Only the search and store sections depend on the origin flag; LyUser and LySystem stay
        // visible in both cases.
        if (mIsFromStoreActivity) {
            LySearch.setVisibility(View.GONE);
            LyStore.setVisibility(View.GONE);
        } else {
            LySearch.setVisibility(View.VISIBLE);
            LyStore.setVisibility(View.VISIBLE);
        }
    }
}

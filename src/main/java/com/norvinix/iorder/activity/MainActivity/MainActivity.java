/*
 * Runs the main menu screen for one store. On create it lays out the views and skeleton
 * placeholders, then a worker thread loads the last stored store, fetches its info from the server
 * and, if the store differs from the logged-in one, wipes coupons, user, temporary order and saved
 * cart. On success `setBaseView` builds the navigation bar, store info, category strip, entree
 * list and cart footer on the UI thread, restores any saved cart and checks the menu. The
 * order-type picker is created once store hours sync. Selection state is shared through the
 * `iOrder` and `OrderTypeData` static holders, so other screens see and change it, and `onResume`
 * reloads from them.
 */
package com.norvinix.iorder.activity.MainActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.norvinix.iorder.DB.CartDao;
import com.norvinix.iorder.DB.FcmDao;
import com.norvinix.iorder.DB.LoginStoreDao;
import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.auth.LoginActivity;
import com.norvinix.iorder.activity.auth.SettingListActivity;
import com.norvinix.iorder.activity.branch.BranchStoreActivity;
import com.norvinix.iorder.activity.menu.CartV2Activity;
import com.norvinix.iorder.activity.menu.ComboEntreeV2Activity;
import com.norvinix.iorder.activity.menu.DineInTableActivity;
import com.norvinix.iorder.activity.menu.SimpleEntreeV2Activity;
import com.norvinix.iorder.activity.other.SettingActivity;
import com.norvinix.iorder.activity.other.StoreInfoActivity;
import com.norvinix.iorder.activity.store.BaseStoreLoginActivity;
import com.norvinix.iorder.activity.store.StoreNewsActivity;
import com.norvinix.iorder.apiv2.manager.Auth.AuthCheckStoreAuthority;
import com.norvinix.iorder.apiv2.manager.StoreManager;
import com.norvinix.iorder.apiv2.manager.favorite.AddFavorite;
import com.norvinix.iorder.apiv2.manager.favorite.DeleteFavorite;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.controller.activitycontroller.MainActivityController;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.MenuUpdateListener;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.listener.OnEditTextListener;
import com.norvinix.iorder.model.OrderTypeData;
import com.norvinix.iorder.model.brand.BrandStore;
import com.norvinix.iorder.model.cart.Cart;
import com.norvinix.iorder.model.cart.LocalCart;
import com.norvinix.iorder.model.cart.order.Order;
import com.norvinix.iorder.model.cart.order.other.AgainOrder;
import com.norvinix.iorder.model.cart.order.product.ComboOrderItem;
import com.norvinix.iorder.model.cart.order.product.OrderItem;
import com.norvinix.iorder.model.cart.order.product.Products;
import com.norvinix.iorder.model.cart.order.product.SimpleOrderItem;
import com.norvinix.iorder.model.cart.order.type.OrderType;
import com.norvinix.iorder.model.cart.order.type.PaymentType;
import com.norvinix.iorder.model.menu.Category;
import com.norvinix.iorder.model.menu.Entree;
import com.norvinix.iorder.model.menu.Menu;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.model.store.StoreBusinessHour;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.oberver.BackToMainObserver;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.CurrencyHelper;
import com.norvinix.iorder.utility.DateHelper;
import com.norvinix.iorder.utility.DateUtils;
import com.norvinix.iorder.utility.StringHelper;
import com.norvinix.iorder.utility.UIUnitHelper;
import com.norvinix.iorder.utility.iOrderClientLogHelper;
import com.norvinix.iorder.view.Banner.bean.DataBean;
import com.norvinix.iorder.view.MenuOrderTypeView;
import com.norvinix.iorder.view.MessageView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

/**
 * Store menu activity; it relies on its base class for `mStore`, `mHud`, `TargetDateTime`, the
 * menu, store-hour and favorite helpers, and the observer field it registers.
 */
public class MainActivity extends BaseStoreLoginActivity{

    /**
     * Set in `onCreate` and used by worker threads for DAO access and toasts, so it must be
     * assigned before `getbaseData` starts.
     */
    protected Activity mContext;
    private TextView mNaviTitleTextView;
    private View mLeftView,mRightView,mStoreAddressView,mStoreNewsView,mStoreMemoView,NaviV2,MenuClearView;
    private View mCartView, mNoMenuView;
    private ImageView mNaviRigthImageView;
    private Banner mBanner;
    private View mStoreSeparateLine;
    private TextView mCartMainTextView,mStoreAddressTextView,mStoreNewsTextView,mStoreMemoTextView, mCartSubTextView, mCountTextView;
    private RecyclerView mCategoryListView;
    private RecyclerView mMainListView;
    private View mNaviView,mNaviLeftImageView;

    private MainAdaptor mMainAdaptor;
    private CategoryAdaptor mCategoryAdaptor;
    private ArrayList<Category> mCategories;
    /**
     * Flat list of rows built by `getFlatUIMenu`; its indexes match the main list's adapter
     * positions, so click and scroll code index into it directly, and null means no menu is shown.
     */
    private ArrayList mMainDataArray;
    private ActionBar actionBar;
    private MessageView mMessageView;
    private User mUser;
    private Toolbar toolbar;
    private MenuOrderTypeView mOrderTypeView;
    private ViewGroup mTopView;
    /**
     * Selected order type, child type, picker index and target date; `reloadView` refreshes them
     * from `OrderTypeData`, and the footer click writes them back before leaving the screen.
     */
    private OrderType mSelectedOrderType;
    private int mchildOrderType = 0;
    private int mSelectedIndex = 0;
    private Date mSelectedTargetDate;
    private int mDineTableNumber=0;
    /**
     * `ordertype` holds the selected order type as its numeric string and is empty until the user
     * picks a type; it is passed with `TargetDateTime` to each menu check.
     */
    private String TAG = MainActivity.class.getSimpleName(),ordertype = new String();
    /**
     * `mFirstOpen` is true while the first load runs, so `onResume` skips its refresh;
     * `mFirstCreateOrderTypeView` makes the first successful hours sync build the order-type view
     * and later syncs only reload.
     */
    private Boolean mFirstOpen = false,mFirstCreateOrderTypeView = false;

    //Skeleton
    private RecyclerViewSkeletonScreen skCategoryListView,skMainListView;
    /**
     * Placeholder shimmers shown in `setView`; each is hidden where its real content is bound
     * (address, order-type view and entree list).
     */
    private ViewSkeletonScreen skTopView,skStoreAddressView,skStoreNewsView,skStoreMemoView;
    /**
     * Adapter position of the last tapped entree; `reloadView` scrolls back to it when returning,
     * and 0 means no scroll is done.
     */
    private int mMoveindex = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_v2);
        mContext = MainActivity.this;

        // Coupons are cleared on every entry to the menu, so a restored cart drops coupon items
        // unless new coupon ids are set first.
        iOrder.clearCoupon();
        // Starts from the globally logged-in store; `getbaseData` replaces it with freshly fetched
        // info when the request succeeds.
        mStore = iOrder.getLoginStore();

        // Views and skeletons must exist before the worker in `getbaseData` posts `setBaseView`,
        // which binds data into them.
        setView();
        mFirstCreateOrderTypeView = true;
        // The hud stays up until `setBaseView` or a later `reloadView` dismisses it.
        mHud.show();

        getbaseData();

    }

    private void getbaseData() {
        // Set before the thread starts so an `onResume` that follows `onCreate` does not refresh
        // views that have no data yet.
        mFirstOpen = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // This local `mStore` shadows the field; it is the last store saved on the device,
                // or an empty `Store` when none exists, whose null server id is still sent to the
                // info request.
                Store mStore = new LoginStoreDao().queryLastStore(mContext);
                if (mStore == null) {
                    mStore = new Store();
                }

                // Nothing more happens on this thread when `checkAppStable` returns false.
                if (checkAppStable(mContext)) {
                    // Fetches store info by server id; a failed response shows error toast 1001
                    // and stops the load.
                    ApiObject apiObject = StoreManager.storeInfo(mStore.getServerStoreId(), null);
                    if (!isApiResponseSuccess(apiObject)) {
                        uiToast(mContext, "店家資訊異常，請重新嘗試(1001)", Toast.LENGTH_SHORT);
                        return;
                    }

                    // Crash report keys are set with null values replaced by "", because a null
                    // key value cannot be stored.
                    FirebaseCrashlytics.getInstance().setCustomKey("server_store_id", mStore.getServerStoreId() == null ? "" : mStore.getServerStoreId());
                    // `initStoreInfo` builds a `Store` from the response; an empty result stops
                    // the load with error toast 1002 before the field is replaced.
                    Store store = mStore.initStoreInfo(apiObject);

                    if (Store.isEmpty(store)) {
                        uiToast(mContext, "店家資訊異常，請重新嘗試(1002)", Toast.LENGTH_SHORT);
                        return;
                    }

                    // From here on every screen method uses the freshly fetched store.
                    MainActivity.this.mStore = store;

                    FirebaseCrashlytics.getInstance().setCustomKey("app_code", store.getAppCode() == null ? "" : store.getAppCode());
                    FirebaseCrashlytics.getInstance().setCustomKey("store_id", store.getAwsStoreId() == null ? "" : store.getAwsStoreId());
                    FirebaseCrashlytics.getInstance().setCustomKey("store_name", store.getName() == null ? "" : store.getName());

                    // Records the store login for this device.
                    iOrderClientLogHelper.postStoreLogin(mContext, store);

                    // Runs only when a store is already logged in and its server id differs from
                    // the fetched one, for example when switching from store A to store B.
                    // Coupons, the store login, the temporary order, products and all saved cart
                    // rows are wiped so nothing from A leaks into B. The user is logged out too,
                    // unless `ENABLE_WEIBY_USER` is set.
                    if (iOrder.getLoginStore() != null && !store.getServerStoreId().equals(iOrder.getLoginStore().getServerStoreId())) {
                        clearCouponData();

                        iOrder.logoutStore(mContext);

                        if (!iOrderHttpServiceManager.ENABLE_WEIBY_USER) {
                            iOrder.logoutUser(mContext);
                        }
                        iOrder.resetTempOrder();
                        iOrder.resetProducts();

                        CartDao cartDao = new CartDao();
                        cartDao.deleteAllRows(mContext);
                    }

                    // If `initApp` accepts the store, the banner URLs are read from `iOrder`'s
                    // login store and the UI is built. Otherwise error toast 1003 is shown and the
                    // store entry screen opens.
                    if (initApp(store)) {
                        iOrder.setStoreBannerUrls(iOrder.getLoginStore().getMenuStoreBannersUrls());
                        setBaseView();
                    } else {
                        uiToast(mContext, "店家資訊異常，請重新輸入(1003)", Toast.LENGTH_SHORT);
                        startStoreActivity();
                    }
                }

            }
        });
        thread.start();
    }

    private void setBaseView() {
        // Posted to the UI thread because `getbaseData` calls this from its worker.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupNaviV2();
                setupStoreInfoView();

                // `setupData` resets the selected products to empty lists before `asyncCart`
                // refills them from the saved cart. `setupView` creates the adapters that the
                // cart's `reloadView` later redraws, so this order must hold.
                setupData();
                setupView();
                asyncCart();

                // Null date and order type ask for the store's default menu on first open.
                MainasyncCheckMenu(null,null);

                // Clearing the flag lets later `onResume` calls run their refresh.
                mFirstOpen = false;
                mHud.dismiss();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the footer, which `startCartActivity` disables to block repeated taps while
        // it syncs.
        mCartView.setEnabled(true);
        if (mFirstOpen == false) {
            // The target time may have been changed on another screen through `OrderTypeData`, so
            // it is reread before the menu is checked with it and the current `ordertype`.
            TargetDateTime = OrderTypeData.getTargetDateTime();
            asyncCart();
            MainasyncCheckMenu(TargetDateTime,ordertype);
            setupNaviV2();
            setupView();
            reloadView();
        }
    }

    /**==========================================================================================
     *
     * Main Logic Part
     *
     * ==========================================================================================*/
    public void reloadData(){
        // Public refresh hook that runs the rating prompt, holiday dialog, version check and
        // store-hour sync; none of it is triggered by the shown lifecycle methods.
        showRatingAlert();
        displayHolidayDialog();

        checkVersion();
        syncAvailtimes();
    }

    private void asyncCheckAuthority() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a logged-in user is checked. The store's server id and the user's id are
                // posted, and the user is logged out when the response is not a success or reading
                // it throws.
                if (iOrder.isUserLogin()) {
                    User user = iOrder.getLoginUser();
                    String token = user.getUserId();
                    AuthCheckStoreAuthority checkAuthority = (AuthCheckStoreAuthority) new AuthCheckStoreAuthority().addParams(
                            MainActivity.this.mStore.getServerStoreId(),
                            token
                    ).POST();
                    try {
                        boolean isSuccess = isApiResponseSuccessNoToast(checkAuthority.getApiObject());
                        if (!isSuccess) {
                            iOrder.logoutUser(mContext);
                        }
                    } catch (Exception e) {
                        iOrder.logoutUser(mContext);
                    }
                }
            }
        });
        thread.start();
    }

    private void MainasyncCheckMenu(String targetDateTime,String orderType) {
        // Wraps the base `asyncCheckMenu` for this store. When the result reports that the cart no
        // longer fits the menu, the cart is removed first, then categories and rows are rebuilt
        // from the new global menu. `reloadView` posts itself to the UI thread, so the callback's
        // thread does not matter.
        asyncCheckMenu(mContext, mStore, targetDateTime, orderType, new MenuUpdateListener() {
            @Override
            public void completion(Menu menu, boolean changeCart, Object updateObject) {
                if (changeCart) {
                    removeCart();
                }
                setupMenuData();
                reloadView();
            }
        });

    }

    private void asyncCart() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CartDao cartDao = new CartDao();
                Menu menu = iOrder.getMenu();
                // Without a loaded menu no cart can be matched, so the restore is skipped and the
                // selection stays as `setupData` left it.
                if (menu == null) {
                    return;
                }
                // Saved carts are keyed by store server id and menu version string, the same keys
                // `saveBeforeCartOrder` writes with, so a cart saved under an older menu version
                // is not found.
                Map cartMap = cartDao.queryCartMap(mContext, iOrder.getLoginStore().getServerStoreId(), menu.getVersionStr());
                // `AgainOrder` rebuilds order items from the stored map against the current menu,
                // and `LocalCart` wraps the result; an empty cart leaves the current selection
                // untouched.
                AgainOrder againOrder = new AgainOrder(cartMap, menu);
                LocalCart localCart = new LocalCart(againOrder);
                if (!localCart.isEmpty()) {
                    ArrayList products = localCart.getOrder().getProducts();

                    // Drop coupon items from the restored cart when no coupon is applied, before
                    // the list is shared with the screens
                    if (!ArrayListHelper.isEmpty(products)) {
                        // Iterates from the end so removing an item does not shift the ones still
                        // to be visited. With 3 items, removing index 1 leaves index 0 still valid
                        // for the next step.
                        for (int i = products.size() - 1; i >= 0; i--) {
                            OrderItem orderItem = (OrderItem) products.get(i);
                            if (orderItem.ismUseCoupon() && ArrayListHelper.isEmpty(iOrder.getmCouponIds())) {
                                products.remove(i);
                            }
                        }
                    }
                    // The same list instance becomes both the selected and the temporary
                    // selection, so a change through either one is seen by both.
                    iOrder.setSelectedProducts(products);
                    iOrder.setTempselectedProducts(products);
                    // Callable from this worker because `reloadView` posts to the UI thread.
                    reloadView();
                }
            }
        });
        thread.start();
    }

    /**==========================================================================================
     *
     *                  View Layout Part
     *
     * ==========================================================================================*/

    private void setView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar with only a custom view shown, inflated from
        // `view_custom_navi_bar` and stretched to fill it.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.view_custom_navi_bar, null);
        actionBar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        // All navigation views are found inside the custom action bar view, not in the activity
        // layout.
        NaviV2 = actionBar.getCustomView();
        mNaviView = NaviV2.findViewById(R.id.custom_navi_bar);
        mLeftView = NaviV2.findViewById(R.id.left_view);
        mNaviLeftImageView = NaviV2.findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_tab_bar_item);
        mNaviRigthImageView = (ImageView) NaviV2.findViewById(R.id.right_imageview);
        mRightView = NaviV2.findViewById(R.id.right_view);
        mNaviTitleTextView = NaviV2.findViewById(R.id.main_title_textview);

        mBanner = (Banner) findViewById(R.id.store_banner);

        mStoreAddressView = findViewById(R.id.store_address_view);
        mStoreAddressTextView = mStoreAddressView.findViewById(R.id.msg_store_address);
        // The address shimmer stays until `setupStoreInfoView` sets the address text.
        skStoreAddressView = Skeleton.bind(mStoreAddressView).load(R.layout.view_msg_address_sk).shimmer(true)
                .duration(3300).color(R.color.shimmer_color).show();

        mStoreNewsView = findViewById(R.id.store_news_view);
        mStoreNewsTextView = mStoreNewsView.findViewById(R.id.msg_news);
        // News and memo rows start hidden and are shown by `setupStoreInfoView` only when the
        // store has text for them.
        mStoreNewsView.setVisibility(View.GONE);

        mStoreMemoView = findViewById(R.id.store_memo_view);
        mStoreMemoTextView = mStoreMemoView.findViewById(R.id.msg_memo);
        mStoreMemoView.setVisibility(View.GONE);

        mCategoryListView = (RecyclerView) findViewById(R.id.category_listview);
        mCategoryListView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // `mCategoryAdaptor` is still null at this point; the real adapter is installed later by
        // `setupCategoryView`. The skeleton draws 4 placeholder rows.
        skCategoryListView = Skeleton.bind(mCategoryListView).adapter(mCategoryAdaptor).shimmer(true).angle(20)
                .frozen(false).duration(3300).count(4).color(R.color.shimmer_color).load(R.layout.viewholder_category_sk).show();

        mNoMenuView = findViewById(R.id.vNoMenu);

        MenuClearView = findViewById(R.id.menu_clear_view);

        mMainListView = (RecyclerView) findViewById(R.id.main_listview);
        mMainListView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // `mMainAdaptor` is also null here; `setupMainListView` hides this skeleton just before
        // setting the real adapter.
        skMainListView = Skeleton.bind(mMainListView).adapter(mMainAdaptor).shimmer(true).angle(20).frozen(false)
                .duration(3300).color(R.color.shimmer_color).load(R.layout.viewholder_menu_entree_v2_skeleton).show();

        mCartView = findViewById(R.id.cart_view);
        mCartMainTextView = (TextView) mCartView.findViewById(R.id.cart_main_textview);
        mCartSubTextView = (TextView) mCartView.findViewById(R.id.cart_sub_textview);
        mCountTextView = (TextView) mCartView.findViewById(R.id.cart_count_textview);

        mTopView = (ViewGroup) findViewById(R.id.cart_top_view);
        // The top area shimmers until `setupOrderTypeView` replaces its content with the
        // order-type view.
        skTopView = Skeleton.bind(mTopView).load(R.layout.viewholder_topview_sk).shimmer(true)
                .duration(3300).color(R.color.shimmer_color).show();

    }

    private void setupData() {
        // Starts from empty selections; `asyncCart` replaces them with the saved cart once it has
        // been read.
        iOrder.setSelectedProducts(new ArrayList<OrderItem>());
        iOrder.setTempselectedProducts(new ArrayList<OrderItem>());

        // Cached for the order-type view, which is built and reloaded with this user.
        mUser = iOrder.getLoginUser();

        setupMenuData();

        // Registered once per successful first load; `onDestroy` removes it.
        initObserver();
    }

    private void setupMenuData() {
        // With no global menu the old categories and rows are kept; on first open `mMainDataArray`
        // stays null, so `reloadView` shows the no-menu view.
        if (iOrder.getMenu() != null) {
            mCategories = iOrder.getMenu().getSortCategories();
            // The first sorted category becomes the current one, so the category strip starts
            // highlighted on it.
            setupDefaultCategory();
            mMainDataArray = iOrder.getMenu().getFlatUIMenu();
        }

        // Runs whether or not a menu exists.
        iOrder.resetTempUpgradeComboOrderItem();
    }

    private void setupDefaultCategory() {
        if (!ArrayListHelper.isEmpty(mCategories)) {
            iOrder.setCurrentCategory(mCategories.get(0));
        }
    }

    private void setupView() {
        // Adapters must be built before `syncAvailtimes`, whose result may call `reloadView`,
        // which redraws them.
        setupCategoryView();
        setupMainListView();
        setupFooterView();
        syncAvailtimes();
    }

    private void syncAvailtimes() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Store hours are synced with no date or type filter; when it fails nothing on
                // screen changes.
                boolean result = syncStoreHour(null, null, null);
                if (result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The first successful sync builds the order-type view; later syncs
                            // only refresh the existing screen.
                            if (mFirstCreateOrderTypeView) {
                                mFirstCreateOrderTypeView = false;
                                setupOrderTypeView();

                            } else {
                                reloadView();
                            }
                        }
                    });
                }
            }
        });
        thread.start();
    }

    private void displayBranchListActivity() {
        // Opens the branch list when the store shows one, unless this screen was started from the
        // branch or store screen (intent extra, default false), which prevents bouncing back.
        boolean isFromBranchOrStoreActivity = getIntent().getBooleanExtra("isFromBranchOrStoreActivity", false);
        if (mStore.isShowBrashStoreList() && !isFromBranchOrStoreActivity) {
            startBranchActivity();
        }
    }


    /**
     ******************* Setup View ***********************************************************
     */
    private void setupNaviV2() {
        // The left button opens the settings list through `startLoginActivity`.
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLoginActivity();
            }
        });
        if (iOrder.getLoginStore() != null && !StringHelper.isEmpty(iOrder.getLoginStore().getName())) {
            mNaviTitleTextView.setText(iOrder.getLoginStore().getName());
        }

        mRightView.setVisibility(View.VISIBLE);
        BrandStore store = iOrder.getmfavoritestore();
        // The heart button is visible only to a logged-in user.
        if(iOrder.getLoginUser()!=null){mRightView.setVisibility(View.VISIBLE); }else { mRightView.setVisibility(View.GONE); }
        // The heart is grey by default and red only when the saved favorite store has this store's
        // server id; `mStore` must have a non-null server id here.
        Glide.with(mContext).load(R.drawable.ic_grey_heart).into(mNaviRigthImageView);
        if (store != null && mStore.getServerStoreId().equals(store.getServerStoreId())) {
            Glide.with(mContext).load(R.drawable.ic_red_heart).into(mNaviRigthImageView);
        }

        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no favorite is saved the id stays "", which never equals a real id, so a
                // tap adds this store; a tap on the current favorite deletes it.
                String store_id = "";
                BrandStore store = iOrder.getmfavoritestore();
                if(store != null){ store_id = store.getServerStoreId(); }
                if(mStore.getServerStoreId().equals(store_id)){ asyncDeleteFavorite(store);
                }else{
                    asyncAddFavorite(mStore);
                }
            }
        });
    }

    private void asyncDeleteFavorite(BrandStore bs) {
        // The user is read on the UI thread and captured for the worker; it must be non-null,
        // which the heart's visibility rule ensures for taps.
        mHud.show();
        User mUser = iOrder.getLoginUser();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends the delete with the user's API token and the store's server id; a missing
                // response or response map only dismisses the hud and changes no state.
                DeleteFavorite deleteFavorite = (DeleteFavorite) new DeleteFavorite(mUser.getUserApiToken() ,bs.getServerStoreId()).DELETE();
                if (deleteFavorite.getApiObject() == null || deleteFavorite.getApiObject().getResponseMap() == null) {
                    dismissHud();
                    return;
                }
                // The response's "data" list holds the user's favorites after the change.
                ArrayList array = (ArrayList)deleteFavorite.getApiObject().getResponseMap().get("data");

                ArrayList<BrandStore> mBrandStores = new ArrayList<BrandStore>();
                // Each returned store is marked as a favorite; the one matching this screen's
                // store becomes the favorite store and the rest form the favorites list. When
                // `mStore` is null, all go into the list.
                if(!ArrayListHelper.isEmpty(array)) {
                    for (int i = 0; i < array.size(); i++) {
                        Map map = (Map) array.get(i);
                        BrandStore brandstore = new BrandStore(map);
                        brandstore.setFavoriteOn(true);
                        if (MainActivity.this.mStore != null) {
                            if (!MainActivity.this.mStore.getServerStoreId().equals(brandstore.getServerStoreId())) {
                                mBrandStores.add(brandstore);
                            } else {
                                iOrder.setmfavoritestore(brandstore);
                            }
                        } else {
                            mBrandStores.add(brandstore);
                        }
                    }
                }

                iOrder.setmfavorites(mBrandStores);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The UI step runs only while the hud is still showing.
                        if (mHud == null || !mHud.isShowing()) {
                            return;
                        }
                        // Clears the favorite store and shows the grey heart.
                        iOrder.setmfavoritestore(null);
                        Glide.with(mContext).load(R.drawable.ic_grey_heart).into(mNaviRigthImageView);
                        mHud.dismiss();
                    }
                });

            }
        });
        thread.start();
    }

    private void asyncAddFavorite(Store bs) {
        mHud.show();
        User mUser = iOrder.getLoginUser();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                FcmDao mFcmDao = new FcmDao();

                // The push endpoint of the last stored FCM record is sent with the store id, so
                // `queryLastItem` must return a record.
                String device_token = mFcmDao.queryLastItem(mContext).getCleanSnsEndpoint();

                AddFavorite addFavorite = (AddFavorite) new AddFavorite(mUser.getUserApiToken())
                        .addParams(bs.getServerStoreId(), device_token).POST();
                if (addFavorite.getApiObject() == null || addFavorite.getApiObject().getResponseMap() == null) {
                    dismissHud();
                    return;
                }
                // Same partition as in `asyncDeleteFavorite`: the current store becomes the
                // favorite store and the others form the favorites list.
                ArrayList array = (ArrayList) addFavorite.getApiObject().getResponseMap().get("data");

                ArrayList<BrandStore> mBrandStores = new ArrayList<BrandStore>();

                if(!ArrayListHelper.isEmpty(array)) {
                    for (int i = 0; i < array.size(); i++) {
                        Map map = (Map) array.get(i);
                        BrandStore brandstore = new BrandStore(map);
                        brandstore.setFavoriteOn(true);
                        if (MainActivity.this.mStore != null) {
                            if (!MainActivity.this.mStore.getServerStoreId().equals(brandstore.getServerStoreId())) {
                                mBrandStores.add(brandstore);
                            } else {
                                iOrder.setmfavoritestore(brandstore);
                            }
                        } else {
                            mBrandStores.add(brandstore);
                        }
                    }
                }

                iOrder.setmfavorites(mBrandStores);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHud == null || !mHud.isShowing()) {
                            return;
                        }
                        // A successful add turns the heart red.
                        Glide.with(mContext).load(R.drawable.ic_red_heart).into(mNaviRigthImageView);
                        mHud.dismiss();
                    }
                });

            }
        });
        thread.start();
    }

    private void setupStoreInfoView() {
        // The banner is hidden when there are no banner URLs.
        mBanner.setVisibility(ArrayListHelper.isEmpty(iOrder.getStoreBannerUrls()) ? View.GONE : View.VISIBLE);

        mBanner.setAdapter(new BannerImageAdapter<DataBean>(iOrder.getStoreBannerBeans(iOrder.getStoreBannerUrls())) {

            @Override
            public void onBindView(BannerImageHolder holder, DataBean data, int position, int size) {
                // Each banner image loads through Glide with corners rounded at a radius of 30
                // pixels.
                Glide.with(holder.itemView)
                        .load(data.imageUrl)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                        .into(holder.imageView);
            }
        })
                .addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(this));

        // Each store field is read inside its own try, so a failure in one does not stop the rest
        // of the info area; the address shimmer is hidden only when the text was set.
        try {
            mStoreAddressTextView.setText(mStore.getAddress());
            skStoreAddressView.hide();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Tapping the address opens the store info screen.
        mStoreAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStoreInfoActivity();
            }
        });

        try {
            mStoreAddressView.setVisibility(StringHelper.isEmpty(mStore.getAddress()) ? View.GONE : View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }

        String firstCarouselMessageDesc = null;
        try {
            firstCarouselMessageDesc = mStore.getFirstCarouselMessageDesc();
        }catch (Exception e){
            e.printStackTrace();
        }
        // News is shown only for a non-blank first carousel message; otherwise the row stays
        // hidden from `setView`.
        if (firstCarouselMessageDesc != null && !StringHelper.isEmpty(firstCarouselMessageDesc.trim())) {
            mStoreNewsTextView.setText(firstCarouselMessageDesc);
            mStoreNewsView.setVisibility(View.VISIBLE);
            mStoreNewsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startStoreNewsActivity();
                }
            });
        }

        String memo = "";
        try {
            // The memo defaults to "" so a missing or failing value hides the memo row.
            if(mStore.getmMemo()!=null){ memo = mStore.getmMemo(); }
        }catch (Exception e){ }
        if(memo!=null) {
            if (!memo.trim().equals("")) {
                mStoreMemoView.setVisibility(View.VISIBLE);
                // Memo text starting with a tag is rendered as HTML
                if (memo.trim().substring(0, 1).equals("<")) {
                    mStoreMemoTextView.setText(Html.fromHtml(memo));
                } else {
                    mStoreMemoTextView.setText(memo);
                }
            } else {
                mStoreMemoView.setVisibility(View.GONE);
            }
        }else{ mStoreMemoView.setVisibility(View.GONE); }
    }

    private void setupNavi() {
        // Unlike `setupNaviV2`, this looks up the navigation views in the activity layout and sets
        // up no heart button.
        mNaviView = findViewById(R.id.custom_navi_bar);
        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLoginActivity();
            }
        });
        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_tab_bar_item);

        mNaviRigthImageView = (ImageView) findViewById(R.id.right_imageview);

        mNaviTitleTextView = findViewById(R.id.main_title_textview);
        if (iOrder.getLoginStore() != null && !StringHelper.isEmpty(iOrder.getLoginStore().getName())) {
            mNaviTitleTextView.setText(iOrder.getLoginStore().getName());
        }
    }


    private void setupMessageView() {
        // Shows the first carousel message, and its right button opens store news. With no
        // messages the view is hidden; when messages exist but the first text is empty, the
        // visibility is left as it was.
        mMessageView = (MessageView) findViewById(R.id.message_view);
        if (mStore != null && !ArrayListHelper.isEmpty(mStore.getCarouselMessages())) {
            String firstCarouselMessageDesc = mStore.getFirstCarouselMessageDesc();
            if (!StringHelper.isEmpty(firstCarouselMessageDesc)) {
                mMessageView.setVisibility(View.VISIBLE);
                mMessageView.setText(firstCarouselMessageDesc);
                mMessageView.addRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startStoreNewsActivity();
                    }
                });
            }
        } else {
            mMessageView.setVisibility(View.GONE);
        }
    }


    private void setupCategoryView() {
        try {
            // On a tap the category becomes current and the strip redraws its highlight. The
            // entree list then scrolls so that category's first row sits at the top with no
            // offset, for example row 12 of 40. A position of -1 means the category was not found,
            // and no scroll is done.
            mCategoryAdaptor = new CategoryAdaptor(mContext, mCategories, new OnClickListener() {
                @Override
                public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                    Category category = mCategories.get(position);
                    iOrder.setCurrentCategory(category);
                    mCategoryAdaptor.reloadData(mCategories);
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mMainListView.getLayoutManager();
                    int scrollPosition = MainActivityController.getMainListViewCategoryPosition(category, mMainDataArray);
                    if (scrollPosition > -1 && scrollPosition < mMainDataArray.size()) {
                        linearLayoutManager.scrollToPositionWithOffset(scrollPosition, 0);
                    }
                }
            });
            mCategoryListView.setAdapter(mCategoryAdaptor);
            mCategoryListView.setItemAnimator(new DefaultItemAnimator());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setupMainListView() {
        try {
            // The adapter gets the login store, the menu inventory and the flat rows; the final
            // `true` is passed through as the adapter's flag.
            mMainAdaptor = new MainAdaptor(mContext, iOrder.getLoginStore(), iOrder.getMenuInventory(), mMainDataArray, new OnClickListener() {
                @Override
                public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                    // Remembered so `reloadView` can scroll back to this row after the detail
                    // screen closes.
                    mMoveindex = position ;
                    Intent i = null;
                    // Clicked rows are expected to be entrees; combos open the combo screen with a
                    // `ComboOrderItem`, other entrees open the simple screen with a
                    // `SimpleOrderItem`, each built fresh from the current menu.
                    Entree selectedEntree = (Entree) mMainDataArray.get(position);
                    if (selectedEntree.isCombo()) {
                        i = new Intent(getApplicationContext(), ComboEntreeV2Activity.class);
                    } else {
                        i = new Intent(getApplicationContext(), SimpleEntreeV2Activity.class);
                    }
                    i.putExtra("com.norvinix.intent.extra.OrderItem", selectedEntree.isCombo() ? new ComboOrderItem(selectedEntree, iOrder.getMenu()) : new SimpleOrderItem(null, selectedEntree, iOrder.getMenu()));
                    // Request code 112 makes `onActivityResult` reload the view when the detail
                    // screen returns, whatever its result.
                    startActivityForResult(i, 112);
                }
            }, true);

            mMainListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Keeps the category strip in step with scrolling. If the first visible row
                    // already belongs to the current category, nothing changes; otherwise the
                    // controller returns the category index for that row, or -1 for none.
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mMainListView.getLayoutManager();
                    int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();

                    int mainViewCurrentCategoryPosition = MainActivityController.getMainViewCurrentCategoryPosition(iOrder.getCurrentCategory(), mMainDataArray);
                    if (firstPosition == mainViewCurrentCategoryPosition) return;

                    int scrollToCategoryPosition = MainActivityController.scrollToCategoryViewPosition(firstPosition, iOrder.getCurrentCategory(), mMainDataArray, mCategories);
                    if (scrollToCategoryPosition > -1) {
                        int position = scrollToCategoryPosition;
                        // Updates the current category, redraws the highlight and brings that tab
                        // into view in the strip.
                        iOrder.setCurrentCategory(mCategories.get(position));
                        mCategoryAdaptor.reloadData(mCategories);
                        mCategoryListView.scrollToPosition(position);
                    }
                }
            });

            // The skeleton is hidden before the real adapter is set so the placeholder rows do not
            // come back.
            skMainListView.hide();

            mMainListView.setAdapter(mMainAdaptor);
            mMainListView.setItemAnimator(new DefaultItemAnimator());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setupFooterView() {
        mCartMainTextView.setText("檢視購物車");

        // The footer starts hidden; `reloadCartView` shows it once the selection has items.
        mCartView.setVisibility(View.GONE);
        mCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current selection is saved to `OrderTypeData` before leaving, so the cart
                // and login screens read the same order type, child type, time and index.
                OrderTypeData.setmSelectedOrderType(mSelectedOrderType);
                OrderTypeData.setMchildOrderType(mchildOrderType);
                OrderTypeData.setTargetDateTime(TargetDateTime);
                OrderTypeData.setSelectedIndex(mSelectedIndex);

                // A guest is sent to login first; only a logged-in user goes on to the cart.
                if (!iOrder.isUserLogin()) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtra("fromStoreActivity", false);
                    startActivity(intent);
                }else{
                    startCartActivity();
                }
            }
        });
    }

    private void initObserver() {
        // Any notification from `BackToMainObserver` refreshes this screen, for example after
        // another screen changes the cart.
        mBackToMainObserver = new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                reloadView();
            }
        };

        BackToMainObserver.getInstance().addObserver(mBackToMainObserver);
    }

    //--關閉
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shared order-type selection is cleared when this screen is destroyed, and the observer
        // is unregistered from the singleton so it does not outlive the activity.
        OrderTypeData.removeAll();
        deleteObservers();
    }

    private void deleteObservers() {
        BackToMainObserver.getInstance().deleteObserver(mBackToMainObserver);
    }


    private void reloadView() {
        // Posts to the UI thread, so worker threads and callbacks may call it directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                dismissHud();

                reloadCartView();

                // A null row list shows the no-menu view in place of both lists; otherwise both
                // adapters get the current categories and rows.
                if (mMainDataArray == null) {
                    mNoMenuView.setVisibility(View.VISIBLE);
                    mMainListView.setVisibility(View.GONE);
                    mCategoryListView.setVisibility(View.GONE);

                } else {
                    mNoMenuView.setVisibility(View.GONE);
                    mMainListView.setVisibility(View.VISIBLE);
                    mCategoryListView.setVisibility(View.VISIBLE);

                    mCategoryAdaptor.reloadData(mCategories);
                    mMainAdaptor.reloadData(mMainDataArray);
                    // Restores the row tapped last, except position 0, which is where a new list
                    // starts anyway.
                    if(mMoveindex!=0) {
                        mMainListView.scrollToPosition(mMoveindex);
                    }
                }


                try {
                    // Pulls the shared selection that other screens may have changed.
                    mSelectedOrderType = OrderTypeData.getmSelectedOrderType();
                    mchildOrderType = OrderTypeData.getMchildOrderType();
                    mSelectedIndex = OrderTypeData.getSelectedIndex();
                    TargetDateTime = OrderTypeData.getTargetDateTime();

                    String time = TargetDateTime;

                    // The shared target time is parsed as "yyyy-MM-dd HH:mm:ss"; a parse failure
                    // leaves the previous target date in place.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date startDate = null;
                    try {
                        startDate = formatter.parse(time);
                        mSelectedTargetDate = startDate;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Date beforeDate = new Date();
                    // A target in the past, for example one hour ago, is replaced with the current
                    // time. A null target date throws here, and the outer catch then skips the
                    // order-type reload, as it does before the order-type view exists.
                    if (mSelectedTargetDate.before(beforeDate)) {
                        mSelectedTargetDate = new Date();
                    }

                    mOrderTypeView.reloadData(mStore, mUser, mSelectedOrderType, mchildOrderType, mSelectedTargetDate, mSelectedIndex);

                }catch (Exception e){
                    e.printStackTrace();
                }

                // Reads the shared values again when an order type is set.
                if(OrderTypeData.getmSelectedOrderType() != null) {
                    try {
                        mSelectedOrderType = OrderTypeData.getmSelectedOrderType();
                        mchildOrderType = OrderTypeData.getMchildOrderType();
                        TargetDateTime = OrderTypeData.getTargetDateTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Also dismisses the hud shown during the first load or a favorite change.
                mHud.dismiss();
            }
        });
    }

    private void reloadCartView() {
        // An empty selection hides the footer; otherwise the footer shows the formatted total from
        // `Products.calculateTotal`.
        if (ArrayListHelper.isEmpty(iOrder.getSelectedProducts())) {
            mCartView.setVisibility(View.GONE);
        } else {
            Products products = new Products(iOrder.getSelectedProducts());
            String total_msg = CurrencyHelper.getDisplayDecimalNumber(products.calculateTotal());
            mCartSubTextView.setText(total_msg);
            mCartView.setVisibility(View.VISIBLE);
            int count = 0;
            // The badge is the sum of each item's quantity, which the note stores as a string and
            // must parse as an int; items with 2 and 3 give 5.
            for (int i=0 ;i < iOrder.getSelectedProducts().size(); i++) {
                OrderItem orderItem = (OrderItem) iOrder.getSelectedProducts().get(i);
                count = count + Integer.parseInt(orderItem.getmNote().getQuantity());
            }
            // A zero total hides the badge but keeps its layout space.
            if(count != 0){
                mCountTextView.setVisibility(View.VISIBLE);
                mCountTextView.setText(count+"");
            }else{
                mCountTextView.setVisibility(View.INVISIBLE);
                mCountTextView.setText("0");
            }
            // Every refresh that shows items also writes the cart to the database, so `asyncCart`
            // can restore it later.
            saveBeforeCartOrder(iOrder.getSelectedProducts());
        }
    }

    /**
     * Saves the cart for this store and menu version. An empty selection writes nothing. Order
     * type, payment type and target date are fixed to ToGo, CASH and the current time; only the
     * products and coupon ids carry the real state.
     */
    protected void saveBeforeCartOrder(ArrayList selectedProducts) {
        if (ArrayListHelper.isEmpty(selectedProducts)) {
            return;
        }
        Order order = new Order();
        // The menu version and the login store's server id become the row's keys in `CartDao`,
        // matching the lookup in `asyncCart`.
        order.setMenuVersion(iOrder.getMenu().getVersion());
        order.setProducts(selectedProducts);
        order.setStoreId(mStore.getServerStoreId());
        order.setOrderType(new OrderType(OrderType.ToGo));
        order.setPaymentType(new PaymentType(PaymentType.CASH));
        order.setTargetDate(new Date());
        order.setApplyCouponIds(iOrder.getmCouponIds());

        Cart cart = new Cart(order);

        CartDao cartDao = new CartDao();
        cartDao.insert(mContext, iOrder.getMenu().getVersionStr(), iOrder.getLoginStore().getServerStoreId(), cart);
    }

    // Start another Activity

    private void startLoginActivity() {
        // For a logged-in user the `iOrder` data is refreshed for this store in the background,
        // then the settings list opens.
        if (iOrder.isUserLogin()) {
            asynciOrderData(iOrder.getLoginUser(), mStore.getServerStoreId());
        }

        Intent intent = new Intent(this, SettingListActivity.class);
        intent.putExtra("fromStoreActivity", false);
        startActivity(intent);
    }

    private void startCartActivity() {
        // The hud stays up while the user data syncs on a worker thread.
        mHud.show();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Blocks further footer taps until sync fails or `onResume` re-enables the
                        // footer.
                        mCartView.setEnabled(false);
                    }
                });

                // Syncs user data without the menu version check; on failure a toast is shown and
                // the footer is enabled again, and the flow still continues below.
                boolean result = synciOrderDataNoMenuVersion(iOrder.getLoginUser(), mStore.getServerStoreId());
                if (!result) {
                    uiToast(mContext, "資料異常，請重新嘗試...", Toast.LENGTH_LONG);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCartView.setEnabled(true);
                        }
                    });
                }


                // The no-argument favorite call runs on this worker before the cart opens.
                asyncAddFavorite();


                // The cart screen is opened from the UI thread, and the hud is dismissed there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivity.this, CartV2Activity.class);
                        startActivity(intent);
                        dismissHud();

                    }
                });

            }
        });
        thread.start();
    }

    private void startSettingActivity() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    private void startStoreNewsActivity() {
        Intent intent = new Intent(this, StoreNewsActivity.class);
        startActivity(intent);
    }

    private void startBranchActivity() {
        Intent intent = new Intent(this, BranchStoreActivity.class);
        startActivity(intent);
    }

    private void startStoreInfoActivity() {
        Intent intent = new Intent(this, StoreInfoActivity.class);
        startActivity(intent);
    }

    private void setupOrderTypeView() {
        // Clears the container so a rebuild replaces the old picker instead of adding a second
        // one.
        mTopView.removeAllViews();
        mTopView.setVisibility(View.VISIBLE);

        // Without a selection, the store's default available order type is used; if that lookup
        // throws, the type stays null.
        if (mSelectedOrderType == null) {
            try {
                mSelectedOrderType = new OrderType(mStore.getDefaultAvailOrderType().getOrderTypeInt());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        mOrderTypeView = new MenuOrderTypeView(mContext, mStore, mUser,mSelectedOrderType, mchildOrderType, mSelectedTargetDate, mSelectedIndex);
        mOrderTypeView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 15 dp of horizontal padding, converted to pixels for this screen's density.
        int toPx = UIUnitHelper.toPx(mContext, 15);
        mOrderTypeView.setPadding(toPx, 0, toPx, 0);

        skTopView.hide();
        mTopView.addView(mOrderTypeView);

        mOrderTypeView.addDidClickDineInTableListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                didClickTableView();
            }
        });

        mOrderTypeView.addDidClickDateListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Business hours are keyed by the order type's numeric string, with "0" used when
                // no type is selected; the first and last business-hour dates bound the picker.
                StoreBusinessHour storeBusinessHour;
                if (mSelectedOrderType != null) {
                    String day = mSelectedOrderType.getOrderTypeIntStr();
                    storeBusinessHour = mStore.getAvailBusinessHour().get(day);
                } else {
                    storeBusinessHour = mStore.getAvailBusinessHour().get("0");
                }

                Date minDate = storeBusinessHour.getFirstBusinessHourDate();
                Date maxDate = storeBusinessHour.getLastBusinessHourDate();

                // Without a chosen date the picker opens on the first business-hour date.
                if (mSelectedTargetDate == null) {
                    mSelectedTargetDate = minDate;
                }
                // The date is read in the app's default time zone so the picker opens on the local
                // day.
                MutableDateTime selDate = new MutableDateTime(mSelectedTargetDate);
                selDate.setZone(DateUtils.getDefaultTimeZone());

                // Joda months run 1 to 12 but the picker's run 0 to 11, so month 3 in Joda is 2 in
                // the picker.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(null, selDate.getYear(), selDate.getMonthOfYear() - 1, selDate.getDayOfMonth());
                datePickerDialog.setMinDate(DateHelper.toCalendar(minDate));
                datePickerDialog.setMaxDate(DateHelper.toCalendar(maxDate));
                datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // `Calendar.getInstance` holds the current time, and `set` replaces only
                        // the year, month and day, so the new target keeps the current time of
                        // day.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, monthOfYear, dayOfMonth);
                        mSelectedTargetDate = calendar.getTime();

                        mOrderTypeView.updateDateView(mSelectedTargetDate, mSelectedOrderType);

                        // The date string is built without zero padding; picker month 2, day 7
                        // gives year-3-7. It is passed to `getTargetDateTime` with no time part
                        // before the menu is rechecked with `TargetDateTime`.
                        String m = "" + (monthOfYear+1);
                        String d = "" + (dayOfMonth);
                        String clean_day = year + "-" + m + "-" + d;

                        getTargetDateTime(clean_day,null);

                        MainasyncCheckMenu(TargetDateTime,ordertype);

                    }
                });
                datePickerDialog.show(getSupportFragmentManager(), "datePicker");

                MainasyncCheckMenu(TargetDateTime,ordertype);
            }
        });

        mOrderTypeView.addDidClickTimeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StoreBusinessHour storeBusinessHour;
                if (mSelectedOrderType != null) {
                    String day = mSelectedOrderType.getOrderTypeIntStr();
                    storeBusinessHour = mStore.getAvailBusinessHour().get(day);
                } else {
                    storeBusinessHour = mStore.getAvailBusinessHour().get("0");
                }
                Date minDate = storeBusinessHour.getFirstBusinessHourDate();

                if (mSelectedTargetDate == null) {
                    mSelectedTargetDate = minDate;
                }
                MutableDateTime selDate = new MutableDateTime(mSelectedTargetDate);
                selDate.setZone(DateUtils.getDefaultTimeZone());
                // The time picker opens on the hour and minute of the chosen target in the default
                // time zone.
                int hour = selDate.getHourOfDay();
                int minute = selDate.getMinuteOfHour();

                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                                // The chosen hour and minute are applied to the current target
                                // date, and the result is checked against the business hours for
                                // the selected order type.
                                DateTime dateTime = new DateTime(mSelectedTargetDate);
                                MutableDateTime mutableDateTime = new MutableDateTime(dateTime);

                                mutableDateTime.setHourOfDay(hourOfDay);
                                mutableDateTime.setMinuteOfHour(minute);

                                StoreBusinessHour storeBusinessHour;
                                if (mSelectedOrderType != null) {
                                    String orderTypeId = mSelectedOrderType.getOrderTypeIntStr();
                                    storeBusinessHour = mStore.getAvailBusinessHour().get(orderTypeId);
                                } else {
                                    storeBusinessHour = mStore.getAvailBusinessHour().get("0");
                                }

                                boolean isAvailableDate = storeBusinessHour.isAvaliableTime(mutableDateTime.toDate());
                                // A time outside the allowed hours shows a toast and leaves the
                                // target unchanged.
                                if (isAvailableDate == false) {
                                    uiToast(mContext, "請選擇允許送單時段", Toast.LENGTH_LONG);
                                    return;
                                } else {
                                    mSelectedTargetDate = mutableDateTime.toDate();
                                    mOrderTypeView.updateTimeView(mutableDateTime.toDate(), mSelectedOrderType);

                                    String m = "" + (hourOfDay);
                                    String d = "" + (minute);
                                    // The time string is unpadded, so 9:05 gives "9:5:0"; it is
                                    // paired with the date from `dateString4` to form the new
                                    // target time.
                                    String clean_day = m + ":" + d + ":" + second;
                                    getTargetDateTime(DateHelper.dateString4(mSelectedTargetDate),clean_day);

                                    MainasyncCheckMenu(TargetDateTime,ordertype);
                                }


                            }
                        },
                        hour, minute, true);
                // Hours step by 1 and minutes by 5, while a seconds step of 60 leaves only second
                // 0.
                timePickerDialog.setTimeInterval(1, 5, 60);
                timePickerDialog.show(getSupportFragmentManager(), "timePicker");

            }
        });

        mOrderTypeView.addDidClickOnOrderTypeListener(new OnClickListener() {
            @Override
            public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                // The tapped position indexes the store's available order types. The type and the
                // picker's radio index go to both `OrderTypeData` and the fields, `ordertype`
                // becomes its numeric string, and the menu is rechecked for it.
                OrderType orderType = mStore.getAvailableOrderType(position);

                OrderTypeData.setmSelectedOrderType(orderType);
                OrderTypeData.setSelectedIndex(mOrderTypeView.getrdbIndex());

                mSelectedOrderType = orderType;
                mSelectedIndex = mOrderTypeView.getrdbIndex();
                ordertype = orderType.getOrderTypeIntStr();
                TargetDateTime = OrderTypeData.getTargetDateTime();

                MainasyncCheckMenu(TargetDateTime,ordertype);
            }
        });

        mOrderTypeView.addDidClickDineInTypeListener(new OnClickListener() {
            @Override
            public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                // The dine-in sub-type position is kept both locally and in `OrderTypeData`.
                OrderTypeData.setMchildOrderType(position);
                mchildOrderType = position;
            }
        });


        // With no available order types the picker is invisible but still takes its space.
        if (ArrayListHelper.isEmpty(mStore.getAvailableOrderTypes())) {
            mOrderTypeView.setVisibility(View.INVISIBLE);
        } else {
            mOrderTypeView.setVisibility(View.VISIBLE);
        }

        // Both address fields ignore the back key and report the done key as handled.
        mOrderTypeView.addDeliveryAddressEditTextListener(new OnEditTextListener() {
            @Override
            public void onKeyBack() {

            }

            @Override
            public boolean onKeyDone() {
                return true;
            }
        });

        mOrderTypeView.addShippingAddressEditTextListener(new OnEditTextListener() {
            @Override
            public void onKeyBack() {

            }

            @Override
            public boolean onKeyDone() {
                return true;
            }
        });
    }


    private void didClickTableView() {
        startDineInTableActivity();
    }


    private void startDineInTableActivity() {
        Intent intent = new Intent(this, DineInTableActivity.class);
        // The table screen's result comes back under `DINE_IN_TABLE_REQUEST_CODE`.
        startActivityForResult(intent, DineInTableActivity.DINE_IN_TABLE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case DineInTableActivity.DINE_IN_TABLE_REQUEST_CODE: {
                // Only an OK result is used. The table number comes from the extra, defaulting to
                // 0, and is stored in `OrderTypeData` before the view is updated.
                if (resultCode == Activity.RESULT_OK) {
                    int mDineInTableNumber = data.getIntExtra("dinein.table.number", 0);

                    OrderTypeData.setTableNumberIndex(mDineInTableNumber);
                    updateDineHasTableView(mDineInTableNumber);
                }
                break;
            }

            // The entree screens started with 112 trigger a full reload whatever their result,
            // which also restores the scroll position.
            case 112: {
                reloadView();
                break;
            }

        }

    }


    private void updateDineHasTableView(int mDineInTableNumber) {
        // The number is applied only while dine-in is the selected type; `mSelectedOrderType` must
        // be non-null when a table result arrives.
        if (mSelectedOrderType.isDineIn()) {
            this.mDineTableNumber = mDineInTableNumber;
            mOrderTypeView.updateDineTableNumberTextView(mDineInTableNumber);

        }
    }


}

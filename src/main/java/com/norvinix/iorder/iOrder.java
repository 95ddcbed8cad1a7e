package com.norvinix.iorder;

import android.app.Application;
import android.content.Context;

import com.norvinix.iorder.DB.LoginStoreDao;
import com.norvinix.iorder.DB.LoginUserDao;
import com.norvinix.iorder.model.Location;
import com.norvinix.iorder.model.brand.BrandStore;
import com.norvinix.iorder.model.cart.order.Order;
import com.norvinix.iorder.model.cart.order.product.ComboOrderItem;
import com.norvinix.iorder.model.cart.order.product.Product;
import com.norvinix.iorder.model.coupon.CouponData;
import com.norvinix.iorder.model.coupon.CouponIdsData;
import com.norvinix.iorder.model.coupon.GiftData;
import com.norvinix.iorder.model.inventory.MenuInventory;
import com.norvinix.iorder.model.menu.Category;
import com.norvinix.iorder.model.menu.Entree;
import com.norvinix.iorder.model.menu.Menu;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.model.store.StoreUserGroup;
import com.norvinix.iorder.model.store.search.SearchStore;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.utility.StringHelper;
import com.norvinix.iorder.view.Banner.bean.DataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The application, and the app-wide session: login store and user, menu, cart lines, coupons
 * and screen hand-over slots. Everything is static. Only the login store and user are also kept
 * in the database (LoginStoreDao, LoginUserDao), so they can be restored after a restart.
 */
public class iOrder extends Application {

    private static Context mContext;

    private static Store mLoginStore;
    private static User mUser;
    private static User mWeibyUser;

    private static Menu mMenu;
    private static MenuInventory mMenuInventory;
    private static Category mCurrentCategory;

    // cart lines
    private static ArrayList<Product> mSelectedProducts = new ArrayList<>();
    private static ArrayList<Product> mTempselectedProducts = new ArrayList<>();
    // the "order again" order
    private static Order mTempOrder;
    // hand-over slot between SimpleEntreeV2Activity and ComboEntreeV2Activity
    private static ComboOrderItem mTempUpgradeComboOrderItem;

    private static ArrayList<CouponIdsData> mCouponIds = new ArrayList<>();
    private static ArrayList<CouponData> mCouponUseDatas = new ArrayList<>();
    private static ArrayList mRemoveCoupon = new ArrayList();
    private static Entree mCouponProduct;
    private static ArrayList<GiftData> mGift;

    private static ArrayList<BrandStore> mFavorites;
    private static BrandStore mFavoriteStore;

    private static ArrayList mStoreBannerUrls;
    private static ArrayList mHomeBannerUrls;
    private static SearchStore mSearchStore;
    private static Location mUserLocation;
    private static Map<String, StoreUserGroup> mStoreUserGroup;

    private static boolean mOrderAgain;
    private static boolean mCartfinish;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }

    //region Store
    public static Store getLoginStore() {
        return mLoginStore;
    }

    /**
     * Also saves the store as the newest LoginStoreDao row, which LaunchActivity and MainActivity
     * restore with queryLastStore.
     */
    public static void setLoginStore(Context context, Store store) {
        mLoginStore = store;
        LoginStoreDao loginStoreDao = new LoginStoreDao();
        if (StringHelper.isEmpty(store.getAppCode())) {
            loginStoreDao.insert(context, store.getServerStoreId());
        } else {
            loginStoreDao.insert(context, store.getAppCode(), store.getServerStoreId());
        }
    }

    public static void logoutStore(Context context) {
        mLoginStore = null;
        new LoginStoreDao().deleteAllRows(context);
    }
    //endregion

    //region User
    public static User getLoginUser() {
        return mUser;
    }

    public static void setUser(User user) {
        mUser = user;
    }

    public static User getWeibyUser() {
        return mWeibyUser;
    }

    public static void setWeibyUser(User weibyUser) {
        mWeibyUser = weibyUser;
    }

    public static boolean isUserLogin() {
        return mUser != null && mUser.isUserApiTokenExisted();
    }

    /**
     * Forgets the store user and the Weiby user, and their saved rows.
     */
    public static void logoutUser(Context context) {
        mUser = null;
        mWeibyUser = null;
        new LoginUserDao().deleteAllRows(context);
    }

    public static Map<String, StoreUserGroup> getStoreUserGroup() {
        return mStoreUserGroup;
    }
    //endregion

    //region Menu
    public static Menu getMenu() {
        return mMenu;
    }

    public static void setMenu(Menu menu) {
        mMenu = menu;
    }

    public static MenuInventory getMenuInventory() {
        return mMenuInventory;
    }

    public static void setMenuInventory(MenuInventory menuInventory) {
        mMenuInventory = menuInventory;
    }

    public static Category getCurrentCategory() {
        return mCurrentCategory;
    }

    public static void setCurrentCategory(Category category) {
        mCurrentCategory = category;
    }
    //endregion

    //region Cart
    public static ArrayList<Product> getSelectedProducts() {
        return mSelectedProducts;
    }

    /**
     * Raw parameter: lists of any Product subtype (e.g. ArrayList<OrderItem>) are kept as they are.
     * A temp order keeps them as its lines, as setTempOrder joined them.
     */
    public static void setSelectedProducts(ArrayList products) {
        mSelectedProducts = products;
        if (mTempOrder != null) mTempOrder.setProducts(products);
    }

    public static ArrayList<Product> getTempselectedProducts() {
        return mTempselectedProducts;
    }

    /** The temp list is its own copy, never the cart's list. */
    public static void setTempselectedProducts(ArrayList products) {
        mTempselectedProducts = new ArrayList<>(products);
    }

    public static void resetProducts() {
        mSelectedProducts = new ArrayList<>();
        mTempselectedProducts = new ArrayList<>();
    }

    public static Order getTempOrder() {
        return mTempOrder;
    }

    /**
     * Its products become the cart lines, which Main shows and Cart checks and submits.
     */
    public static void setTempOrder(Order order) {
        mTempOrder = order;
        mSelectedProducts = order.getProducts();
    }

    public static void resetTempOrder() {
        mTempOrder = null;
    }

    public static ComboOrderItem getTempUpgradeComboOrderItem() {
        return mTempUpgradeComboOrderItem;
    }

    public static void setTempUpgradeComboOrderItem(ComboOrderItem comboOrderItem) {
        mTempUpgradeComboOrderItem = comboOrderItem;
    }

    public static void resetTempUpgradeComboOrderItem() {
        mTempUpgradeComboOrderItem = null;
    }

    public static boolean getCartfinish() {
        return mCartfinish;
    }

    public static void setCartfinish(boolean cartfinish) {
        mCartfinish = cartfinish;
    }

    public static boolean isOrderAgain() {
        return mOrderAgain;
    }

    public static void setOrderAgain(boolean orderAgain) {
        mOrderAgain = orderAgain;
    }
    //endregion

    //region Coupon
    public static ArrayList<CouponIdsData> getmCouponIds() {
        return mCouponIds;
    }

    public static void setmCouponIds(ArrayList<CouponIdsData> couponIds) {
        mCouponIds = couponIds;
    }

    public static ArrayList<CouponData> getCouponUseDatas() {
        return mCouponUseDatas;
    }

    public static void setCouponUseDatas(ArrayList<CouponData> couponUseDatas) {
        mCouponUseDatas = couponUseDatas;
    }

    /**
     * The raw remove_coupons list from the last order check.
     */
    public static ArrayList getRemoveCoupon() {
        return mRemoveCoupon;
    }

    public static void setRemoveCoupon(ArrayList removeCoupon) {
        mRemoveCoupon = removeCoupon;
    }

    public static void setmCouponProduct(Entree couponProduct) {
        mCouponProduct = couponProduct;
    }

    public static ArrayList<GiftData> getmGift() {
        return mGift;
    }

    public static void setCoponGift(ArrayList<GiftData> gifts) {
        mGift = gifts;
    }

    /**
     * Same reset as BaseActivity.clearCouponData.
     */
    public static void clearCoupon() {
        mCouponIds = new ArrayList<>();
        mCouponUseDatas = new ArrayList<>();
        mRemoveCoupon = new ArrayList();
        mCouponProduct = null;
    }
    //endregion

    //region Favorites
    public static ArrayList<BrandStore> getmfavorites() {
        return mFavorites;
    }

    public static void setmfavorites(ArrayList<BrandStore> favorites) {
        mFavorites = favorites;
    }

    public static BrandStore getmfavoritestore() {
        return mFavoriteStore;
    }

    public static void setmfavoritestore(BrandStore favoriteStore) {
        mFavoriteStore = favoriteStore;
    }
    //endregion

    //region Banner, search and location
    public static ArrayList getStoreBannerUrls() {
        return mStoreBannerUrls;
    }

    public static void setStoreBannerUrls(ArrayList storeBannerUrls) {
        mStoreBannerUrls = storeBannerUrls;
    }

    /**
     * One banner bean per URL string, as StoreActivity builds them. A null list gives no beans.
     */
    public static List<DataBean> getStoreBannerBeans(ArrayList urls) {
        List<DataBean> beans = new ArrayList<>();
        if (urls == null) {
            return beans;
        }
        for (int i = 0; i < urls.size(); i++) {
            beans.add(new DataBean((String) urls.get(i), "", 3));
        }
        return beans;
    }

    public static ArrayList getHomeBannerUrls() {
        return mHomeBannerUrls;
    }

    public static SearchStore getSearchStore() {
        return mSearchStore;
    }

    public static Location getUserLocation() {
        return mUserLocation;
    }

    public static void setUserLocation(Location location) {
        mUserLocation = location;
    }
    //endregion
}

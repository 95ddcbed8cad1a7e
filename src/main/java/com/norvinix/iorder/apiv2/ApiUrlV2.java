/*
 * Builds the iorder REST endpoint URLs as plain strings. Each one appends path segments, and
 * sometimes an id or a query value, to a base fixed when the class initialises from the
 * iorder.server property. Most methods go through getServerUrl(), which gives the "api/v2/iorder/"
 * base. getAppStableUrl() uses the bare root, and getLog() reads the property again on every call
 * with a fallback of its own. Ids and search text are joined without escaping. Several methods
 * return the same path under different names, so the HTTP verb the caller picks decides the
 * action.
 */
package com.norvinix.iorder.apiv2;

public class ApiUrlV2 {
    /**
     * Later paths are appended directly, so this root must end with a slash.
     */
    private static final String SERVER_URL_V1 = System.getProperty("iorder.server", "https://api.example/");
    private static final String SERVER_URL = SERVER_URL_V1 + "api/v2/iorder/";

    private static final String DEBUG_SERVER_URL = "https://api.example:8123/api/v2/iorder/";
    private static final String DEBUG_SERVER_URL_V1 = "https://api.example:8123/";


    public static final String getV2AppInfoUrl(String storeId) {return getServerUrl() + "stores/" + storeId + "/app_info";}
    public static final String getV2StoreInfoUrl(String storeId) {return getServerUrl() + "stores/" + storeId;}

    /**
     * Set during class initialisation. This works because SERVER_URL is initialised above it (so the
     * iorder.server property must be set before this class loads).
     * A base URL that is assigned later would leave this field holding the old value or null.
     */
    public static final String V2_MENU_URL = getServerUrl() + "menus";
    public static final String getV2MenuUrl(String menuId) {return V2_MENU_URL + "/" + menuId;}

    /**
     * Like V2_MENU_URL, this is fixed once at class load from SERVER_URL.
     */
    public static final String V2_SUBMENUS_URL = getServerUrl() + "submenus";
    public static final String getV2subMenuUrl(String submenuId) {return V2_SUBMENUS_URL + "/" + submenuId;}
    /**
     * Builds on getV2subMenuUrl, so submenuId "7" gives ".../submenus/7/check".
     */
    public static final String getV2ChecksubMenuUrl(String submenuId) {return ApiUrlV2.getV2subMenuUrl(submenuId) + "/check";}

    public static final String getV2LoginUrl() {return getServerUrl() + "user/login";}
    public static final String getV2CheckLoginUrl() {return getServerUrl() + "user/check_login";}

    public static final String getV2UserUrl() {return getServerUrl() + "user";}
    public static final String getV2UserUpdatePasswordUrl() {return getV2UserUrl() + "/update_password";}
    public static final String getV2StoreAvailTimesUrl() {return getServerUrl() + "orders/avail_times";}
    public static final String getV2OrderCheckUrl() {return getServerUrl() + "orders/check";}

    /**
     * Same string as getV2OrdersRecordUrl(); the caller's HTTP method tells submitting apart from
     * listing.
     */
    public static final String getV2OrderSubmitUrl() {return getServerUrl() + "orders";}
    /**
     * For example, orderId "15" gives ".../orders/15".
     */
    public static final String getV2OrderModifySubmitUrl(String orderId) {return getV2OrderSubmitUrl() + "/" + orderId;}
    public static final String getV2LinePayUrl() {return getServerUrl() + "line_pay";}
    public static final String getV2LinePayConfirmUrl() {return getServerUrl() + "line_pay/confirm";}

    public static final String getV2PayCreditCardsUrl() {return getServerUrl() + "credit_cards";}
    public static final String getV2PayStoreCreditUrl() {return getServerUrl() + "store_credits";}

    public static final String getV2InventoryUrl() {return getServerUrl() + "inventories";}
    public static final String getV2PhoneExistUrl() {return getServerUrl() + "user/not_exist";}

    public static final String getV2SendSMSUrl() {return getServerUrl() + "user/verify";}

    public static final String getV2VerifySMSUrl() {return getServerUrl() + "user/check_verify";}

    /**
     * Same path as getV2UserUrl(); sign-up differs only by the HTTP method the caller uses.
     */
    public static final String getV2UserSignUpUrl() {return getServerUrl() + "user";}

    public static final String getV2OrdersRecordUrl() {return getServerUrl() + "orders";}

    /**
     * Same ".../orders/{id}" path as getV2OrderModifySubmitUrl.
     */
    public static final String getV2OrderCancelUrl(String orderId) {return getV2OrdersRecordUrl() + "/" + orderId;}

    public static final String getV2OrderAgain(String orderId) {return getV2OrdersRecordUrl() + "/" + orderId + "/again";}

    public static final String getV2OrderTransactions(String orderId) {return getV2OrdersRecordUrl() + "/" + orderId + "/transactions";}

    public static final String getV2TransactionRecordUrl() {return getServerUrl() + "transactions/store_credits";}
    public static final String getV2PointRecordUrl() {return getServerUrl() + "points";}

    public static final String getV2AllBrandsUrl() {return getServerUrl() + "brands";}
    /**
     * search is appended after "?search=" without encoding, so a space, "&" or "#" in it changes
     * the query.
     */
    public static final String getV2BrandUrl(String search) {return getV2AllBrandsUrl() + "?search=" + search;}
    public static final String getV2BrandDetailUrl(String brandId) {return getV2AllBrandsUrl() + "/" + brandId;}

    public static final String getV2StoresUrl() {return getServerUrl() + "stores";}

    public static final String getV2StoreCategoryUrl() {return getServerUrl() + "tag_categories";}

    public static final String getV2StoreBannerUrl() {return getServerUrl() + "banners";}
    /**
     * This overload adds "/" plus bannerId to the banner list URL.
     */
    public static final String getV2StoreBannerUrl(String bannerId) {return getV2StoreBannerUrl() + "/" + bannerId;}

    public static final String getV2StoreBranchesUrl(String storeId) {return getV2StoresUrl() + "/" + storeId + "/subsidiaries";}

    public static final String getV2CreateSNSEndpointUrl() {return getServerUrl() + "sns_endpoint";}


    public static final String getV2FavoriteUrl() {return getServerUrl() + "favorites";}
    /**
     * Returns the same "favorites" path as getV2FavoriteUrl.
     */
    public static final String getV2SubscribeUrl() {return getServerUrl() + "favorites";}
    public static final String getV2DeleteFavoriteUrl(String favoriteId) {return getV2FavoriteUrl() + "/" + favoriteId;}


    public static final String getV2CheckStoreAuthority() {return getV2UserUrl() + "/check_store_authority";}


    public static final String getStoreAnnouncements(String storeId) {return getV2StoresUrl() + "/" + storeId + "/announcements";}


    public static final String getJKOPayUrl() {return getServerUrl() + "jko_pay";}

    //通知付款結果
    public static final String getJKOConfirmUrl() {return getJKOPayUrl() + "/confirm";}

    public static final String getfamipayUrl() {return getServerUrl() + "fami_pay";}

    //通知全家付款結果
    public static final String getfamiConfirmUrl() {return getfamipayUrl() + "/confirm";}

    //自動完成
    public static final String getautocompleteUrl() {return getServerUrl() + "stores/autocomplete";}


    public static final String getAppStableUrl() {return getServerV1Url() + "stable";}


    public static final String getStoreCouponUrl() {return getServerUrl() + "coupons";}

    /**
     * couponCode becomes a path segment, so "ABC" gives ".../coupons/ABC".
     */
    public static final String getCodeCouponUrl(String couponCode) {return getStoreCouponUrl() + "/" + couponCode;}
    public static String getStoreuseCouponUrl() {
        return getStoreCouponUrl() + "/used";
    }
    public static String getStoreCheckCouponUrl() { return getStoreCouponUrl() + "/check";}


    /**
     * This URL does not go through getServerUrl(), so it stays on the release base SERVER_URL_V1.
     */
    public static final String getCheckUrl() { return SERVER_URL_V1 + "api/v2/check";}
    // log紀錄
    public static final String getLog() { return System.getProperty("iorder.server", "https://logs.example/") + "dev/logs"; }



    /**
     * The single read point for the v2 builders; it returns the value fixed when the class loaded.
     */
    private static final String getServerUrl() {
        return SERVER_URL;
    }
    private static final String getServerV1Url() {
        return SERVER_URL_V1;
    }
}

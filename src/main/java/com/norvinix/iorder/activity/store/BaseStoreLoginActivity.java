/*
 * Logs the app into a store on a background thread and then opens the main screen. The store-based
 * login fetches store info, sets crash-report keys, clears the previous store's session, and runs
 * initApp. initApp sets the global login store, syncs the saved user and favorites, picks a
 * default order type and time, then loads menu and inventory. Network work runs on new threads,
 * and screen changes are posted back with runOnUiThread. mStore is assigned before initApp so that
 * getfavories can set aside the favorite entry for the store being logged into.
 */
package com.norvinix.iorder.activity.store;

import android.content.Intent;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norvinix.iorder.DB.CartDao;
import com.norvinix.iorder.DB.LoginUserDao;
import com.norvinix.iorder.FCM.FCMHelper;
import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.LaunchHelper;
import com.norvinix.iorder.activity.MainActivity.MainActivity;
import com.norvinix.iorder.activity.auth.BaseAuthActivity;
import com.norvinix.iorder.activity.store.v2.StoreActivity;
import com.norvinix.iorder.apiv2.manager.InventoryManager;
import com.norvinix.iorder.apiv2.manager.LoginManager;
import com.norvinix.iorder.apiv2.manager.StoreManager;
import com.norvinix.iorder.apiv2.manager.favorite.Favorites;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.OnCompletion;
import com.norvinix.iorder.model.brand.BrandStore;
import com.norvinix.iorder.model.cart.order.type.OrderType;
import com.norvinix.iorder.model.inventory.MenuInventory;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.model.store.StoreBusinessHour;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.iOrderClientLogHelper;

import java.util.ArrayList;
import java.util.Map;

public class BaseStoreLoginActivity extends BaseAuthActivity {

    /**
     * Delegates with false, so MainActivity is started without the "isFromBranchOrStoreActivity"
     * extra.
     */
    protected void asyncLoginStore(Store loginStore) {
        // tempCode
        TempbaseAsyncLoginStore(loginStore, false);
    }

    /**
     * Passes true, so the main screen is started through startMainActivityFromBranchOrStore and
     * gets the "isFromBranchOrStoreActivity" extra.
     */
    protected void asyncLoginStoreFromBranchOrStore(Store loginStore) {
        // tempCode
        TempbaseAsyncLoginStore(loginStore, true);
    }

    /**
     * This variant resets session state only when switching to a different server store id. After
     * initApp succeeds it also sets banner URLs and calls asyncAddFavorite before navigating.
     */
    private void baseAsyncLoginStore(Store loginStore, boolean isFromBranchOrLaunch) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // If checkAppStable fails, the thread ends quietly: no toast and no navigation.
                if (!checkAppStable(mContext)) { return; }

                // Always load the store information
                ApiObject storeInfoApiObj = StoreManager.storeInfo(loginStore.getServerStoreId(), null);
                // A failed store-info call shows error code 1001 and stops before any global state
                // is touched.
                if (!isApiResponseSuccess(storeInfoApiObj)) {
                    uiToast(mContext, "店家資訊異常，請重新嘗試(1001)", Toast.LENGTH_SHORT);
                    return;
                }

                // Firebase Crashlytics log
                FirebaseCrashlytics.getInstance().setCustomKey("server_store_id", loginStore.getServerStoreId() != null ? loginStore.getServerStoreId() : "");

                Store store = loginStore.initStoreInfo(storeInfoApiObj);
                // A response that parses into an empty store is rejected with code 1002.
                if (Store.isEmpty(store)) {
                    uiToast(mContext, "店家資訊異常，請重新嘗試(1002)", Toast.LENGTH_SHORT);
                    return;
                }

                // Assigned before initApp, because initApp reaches getfavories through syncData,
                // and getfavories compares favorites against mStore.
                mStore = store;

                // Firebase Crashlytics log
                FirebaseCrashlytics.getInstance().setCustomKey("app_code", store.getAppCode() != null ? store.getAppCode() : "");
                FirebaseCrashlytics.getInstance().setCustomKey("store_id", store.getAwsStoreId() != null ? store.getAwsStoreId() : "");
                FirebaseCrashlytics.getInstance().setCustomKey("store_name", store.getName() != null ? store.getName() : "");
                // iOrderClientLog
                iOrderClientLogHelper.postStoreLogin(mContext, store);

                if (iOrder.getLoginStore() != null) {
                    // Only a different store clears the old session: store login, user (unless
                    // ENABLE_WEIBY_USER is set), temp order, products and all cart rows. Logging
                    // into the same store keeps them all.
                    if (!store.getServerStoreId().equals(iOrder.getLoginStore().getServerStoreId())){
                        iOrder.logoutStore(mContext);
                        if (!iOrderHttpServiceManager.ENABLE_WEIBY_USER) {
                            iOrder.logoutUser(mContext);
                        }
                        iOrder.resetTempOrder();
                        iOrder.resetProducts();
                        new CartDao().deleteAllRows(mContext);
                    }
                }

                // If initApp fails, code 1003 is shown and the user is sent back to StoreActivity.
                if (!initApp(store)) {
                    uiToast(mContext, "店家資訊異常，請重新輸入(1003)", Toast.LENGTH_SHORT);
                    startStoreActivity();
                    return;
                }
                // This is safe to read here because a successful initApp has already set the login
                // store through initStore.
                iOrder.setStoreBannerUrls(iOrder.getLoginStore().getMenuStoreBannersUrls());
                asyncAddFavorite();
                if (isFromBranchOrLaunch) {
                    startMainActivityFromBranchOrStore();
                } else {
                    startMainActivity();
                }
            }
        }).start();
    }
    /**
     * Unlike the method above, this skips the Store.isEmpty check and resets the session whenever
     * any store is logged in, even the same one. It also skips the banner and favorite steps. A
     * null store still fails cleanly, because initApp returns false for it.
     */
    private void TempbaseAsyncLoginStore(Store loginStore, boolean isFromBranchOrLaunch) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!checkAppStable(mContext)) { return; }

                // Always load the store information
                ApiObject storeInfoApiObj = StoreManager.storeInfo(loginStore.getServerStoreId(), null);
                if (!isApiResponseSuccess(storeInfoApiObj)) {
                    uiToast(mContext, "店家資訊異常，請重新嘗試(1001)", Toast.LENGTH_SHORT);
                    return;
                }
                // Firebase Crashlytics log
                FirebaseCrashlytics.getInstance().setCustomKey("server_store_id", loginStore.getServerStoreId() != null ? loginStore.getServerStoreId() : "");

                Store store = loginStore.initStoreInfo(storeInfoApiObj);

                mStore = store;

                // Any existing login store triggers the full reset, so the cart is emptied even
                // when the same store is logged in again.
                if (iOrder.getLoginStore() != null) {
                    iOrder.logoutStore(mContext);
                    if (!iOrderHttpServiceManager.ENABLE_WEIBY_USER) {
                        iOrder.logoutUser(mContext);
                    }
                    iOrder.resetTempOrder();
                    iOrder.resetProducts();
                    new CartDao().deleteAllRows(mContext);
                }
                if (!initApp(store)) {
                    uiToast(mContext, "店家資訊異常，請重新輸入(1003)", Toast.LENGTH_SHORT);
                    startStoreActivity();
                    return;
                }
                if (isFromBranchOrLaunch) {
                    startMainActivityFromBranchOrStore();
                } else {
                    startMainActivity();
                }
            }
        }).start();
    }
    /**
     * The worker thread only runs checkAppStable. Starting StoreActivity and finishing this screen
     * are posted to the UI thread, as Android requires.
     */
    protected void startStoreActivity() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!checkAppStable(mContext)) { return; }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent storeActivityIntent = new Intent(mContext, StoreActivity.class);
                        startActivity(storeActivityIntent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Looks the store up by the app code typed on StoreLoginActivity. Stores that show a branch
     * list go to StoreLoginBranchActivity. Otherwise store info is fetched again and initApp runs.
     * On a store change this path does not delete cart rows.
     */
    @Deprecated
    protected void asyncLoginStore(String appCode) {
        // Load the store informations
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Firebase Crashlytics log
                FirebaseCrashlytics.getInstance().setCustomKey("app_code", appCode);

                Store store = StoreManager.getStoreBy(appCode);
                if (Store.isEmpty(store)) {
                    uiToast(mContext, "店家資訊異常，請重新嘗試", Toast.LENGTH_SHORT);
                    return;
                }

                if (iOrder.getLoginStore() != null) {
                    if (!store.getServerStoreId().equals(iOrder.getLoginStore().getServerStoreId())){
                        iOrder.logoutStore(mContext);
                        if (!iOrderHttpServiceManager.ENABLE_WEIBY_USER) {
                            iOrder.logoutUser(mContext);
                        }
                        iOrder.resetTempOrder();
                        iOrder.resetProducts();
                    }
                }

                // The store is handed to the branch screen as a serializable extra. Login then
                // finishes there, once a branch is picked.
                if (store.isShowBrashStoreList()) {
                    startBranchStoreActivity(store);
                } else {
                    if (!initApp(store.initStoreInfo(StoreManager.storeInfo(store.getServerStoreId(), null)))) {
                        uiToast(mContext, "店家資訊異常，請重新輸入", Toast.LENGTH_SHORT);
                        return;
                    }
                    startMainActivity();
                }
            }

        }).start();
    }

    /**
     * The order matters: the login store is set first, then the user is synced, then a default
     * order type and time are chosen, and finally menu and inventory are loaded. Any exception in
     * the try returns false, but the login store and user set before it remain. Example: if the
     * store lists no available order types, get(0) throws and initApp returns false.
     */
    protected boolean initApp(Store store) {
        if (store == null){
            return false;
        }
        String orderTypeStr = null;
        String orderTimeStr = null;
        // inti App setting
        initStore(store);
        syncData(store);
        try {
            orderTypeStr = store.getAvailableOrderTypes().get(0).getOrderTypeIntStr();
            // This runs inside the try, so a failure here also makes initApp return false before
            // the menu is loaded.
            syncStoreHour(null,null, null);
            // Load time
            orderTimeStr = store.getAvailBusinessHour().get(orderTypeStr).getFirstTimeIntervalstr();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // load menu
        syncMenu(store, orderTimeStr, orderTypeStr);
        // load inventory
        syncInventory(store);
        return true;
    }

    /**
     * True once initApp (through initStore) has stored a login store globally. StoreLoginActivity
     * uses it to decide whether to show the back button.
     */
    protected boolean hasStore() {
        return (iOrder.getLoginStore() != null);
    }

    /**
     * Login store
     */

    private void initStore(Store store) {
        // Sets the global login store. renewToken and the banner step read it afterwards.
        iOrder.setLoginStore(mContext, store);
    }

    /**
     * Loads the user saved for this store and renews the token when shouldRenewUserToken asks for
     * it. If synciOrderData succeeds, that user becomes current. Users whose type is not
     * "WeibyUser" also go through syncWeibyUser.
     */
    private void syncData(Store store){
        LoginUserDao userDao = new LoginUserDao();
        User tempuser = userDao.queryLoginUser(mContext, store.getServerStoreId());
        if (tempuser != null) {
            if (shouldRenewUserToken(tempuser, store.getServerStoreId())) {
                renewToken(tempuser);
            }
        }
        // Queried again because renewToken may have written a renewed user back to the database.
        tempuser = userDao.queryLoginUser(mContext, store.getServerStoreId());
        if (!User.isEmpty(tempuser)) {
            if (synciOrderData(tempuser, store.getServerStoreId())) {
                FirebaseCrashlytics.getInstance().setCustomKey("user_id", tempuser.getUserId());
                iOrder.setUser(tempuser);
                if (!tempuser.getUserType().equals("WeibyUser")){
                    syncWeibyUser(tempuser);
                }else {
                    iOrder.setWeibyUser(tempuser);
                }
            }
        }
        // Favorites load for any stored user, even when synciOrderData failed.
        if (tempuser!= null){
            getfavories(tempuser);
        }
    }
    /**
     * Clears the global favorites first, then fetches them with the user's API token. An entry
     * whose server store id equals mStore's becomes the favorite store and is kept out of the
     * list. Example: three favorites where one matches the current store gives a list of two plus
     * one favorite store.
     */
    protected void getfavories(User tempuser){
        iOrder.setmfavorites(new ArrayList<>());
        ApiObject apiObject = ((Favorites) new Favorites(tempuser.getUserApiToken()).GET()).getApiObject();
        // A missing response or response map leaves temp null, so the favorites list ends up
        // empty.
        ArrayList<Map> temp = apiObject == null || apiObject.getResponseMap() == null ? null
                : (ArrayList<Map>)apiObject.getResponseMap().get("data");
        ArrayList<BrandStore> favorites = new ArrayList<BrandStore>();
        if (!ArrayListHelper.isEmpty(temp)) {
            for (int i = 0; i < temp.size(); i++) {
                Map unit = temp.get(i);
                BrandStore unitstore = new BrandStore(unit);
                unitstore.setFavoriteOn(true);
                if (mStore != null) {
                    if (!mStore.getServerStoreId().equals(unitstore.getServerStoreId())) {
                        favorites.add(unitstore);
                    } else {
                        iOrder.setmfavoritestore(unitstore);
                    }
                }else {
                    favorites.add(unitstore);
                }
            }
        }
        iOrder.setmfavorites(favorites);
    }

    /**
     * The renewed user is saved globally and in the database only when the response carries an API
     * token; otherwise the old user stays. The database row is keyed by the current login store,
     * which initStore has already set.
     */
    private void renewToken(User user) {
        ApiObject resultObj = LoginManager.renewToken(user.getUserId());
        User renewUser = new User(resultObj);
        if (renewUser.isUserApiTokenExisted()) {
            iOrder.setUser(renewUser);
            LoginUserDao userDao = new LoginUserDao();
            userDao.insert(getApplicationContext(), renewUser, iOrder.getLoginStore().getServerStoreId());
        }
    }
    /**
     * Builds the inventory from the server response and stores it globally for the login store.
     */
    private void syncInventory(Store store) {
        ApiObject resultObj = InventoryManager.getInventory(store.getServerStoreId());
        MenuInventory menuInventory = new MenuInventory(resultObj);
        iOrder.setMenuInventory(menuInventory);
    }

    /**
     * Runs the home-screen preload off the UI thread, after the same stability check used by the
     * login paths.
     */
    protected void asyncInitHomePreloadData(boolean isRequestGPS) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!checkAppStable(mContext)) { return; }
                LaunchHelper.initHomePreloadData(mContext, isRequestGPS);
            }
        }) .start();
    }

    /**
     * Fetches the push token and posts it to the server only when a non-null token comes back.
     */
    protected void asyncFcm() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // for push notification
                FCMHelper.getFCMToken(new OnCompletion() {
                    @Override
                    public void onCompletion(Object result) {
                        if (result != null) {
                            String firebaseToken = (String)result;
                            // post Token to iOrder
                            FCMHelper.asyncToken(mContext, firebaseToken);
                        }
                    }
                });
            }
        }) .start();
    }

    /**
     * Must run on the UI thread. It dismisses the HUD shown by the caller. finishAffinity clears
     * the task's activities, so the back button cannot return to the login screens.
     */
    protected void startMainActivity() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHud.dismiss();
                Intent mainIntent = new Intent();
                mainIntent.setClass(mContext, MainActivity.class);
                startActivity(mainIntent);
                finishAffinity();
                overridePendingTransition(R.anim.horizon_slide_in_left, R.anim.horizon_slide_in_right);
            }
        });
    }

    /**
     * Same as startMainActivity, but marks the intent so MainActivity knows it came from the
     * branch or store screen.
     */
    protected void startMainActivityFromBranchOrStore() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHud.dismiss();
                Intent mainIntent = new Intent();
                // Mark that the main screen is opened from the branch or store screen
                mainIntent.putExtra("isFromBranchOrStoreActivity", true);
                mainIntent.setClass(mContext, MainActivity.class);
                startActivity(mainIntent);
                finishAffinity();
                overridePendingTransition(R.anim.horizon_slide_in_left, R.anim.horizon_slide_in_right);
            }
        });
    }

    /**
     * Does not finish this screen, so back from the branch list returns here. The extra key must
     * match the one read in StoreLoginBranchActivity.setupData.
     */
    private void startBranchStoreActivity(Store s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHud.dismiss();
                Intent mainIntent = new Intent();
                mainIntent.putExtra("com.norvinix.intent.extra.appinfo.store", s);
                mainIntent.setClass(mContext, StoreLoginBranchActivity.class);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.horizon_slide_in_left, R.anim.horizon_slide_in_right);
            }
        });
    }
}

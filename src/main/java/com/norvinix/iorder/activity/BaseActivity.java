/*
 * Base activity with helpers shared by screens: a progress HUD, plus dialogs and toasts posted to
 * the UI thread so worker threads can call them. It also holds API response checks that toast
 * errors and a menu refresh flow. Most display helpers dismiss the HUD first, so an error toast
 * also ends a spinner. The refresh flow checks the store and submenu on a worker thread. When
 * there is a new menu, it reloads the menu into the global iOrder state and clears the cart in
 * memory and in the database.
 */
package com.norvinix.iorder.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvinix.iorder.DB.CartDao;
import com.norvinix.iorder.R;
import com.norvinix.iorder.apiv2.manager.Auth.AppStablelApi;
import com.norvinix.iorder.apiv2.manager.MenuManager;
import com.norvinix.iorder.apiv2.manager.StoreManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.MenuUpdateListener;
import com.norvinix.iorder.model.cart.Cart;
import com.norvinix.iorder.model.cart.order.Order;
import com.norvinix.iorder.model.cart.order.type.OrderType;
import com.norvinix.iorder.model.menu.Menu;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.model.store.StoreBusinessHour;
import com.norvinix.iorder.utility.DateHelper;
import com.norvinix.iorder.utility.StringHelper;
import com.norvinix.iorder.view.AlertDialog;
import com.norvinix.iorder.view.AppStableErrorActivity;

import java.util.ArrayList;
import java.util.Map;
import java.util.Observer;

public class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    protected View mLeftView;
    protected View mRightView;

    protected View mNaviView;
    protected TextView mNaviTitleTextView;
    protected ImageView mNaviRightImageView;
    protected View mNaviCenterView;
    protected ImageView mNaviCenterImageView;
    protected View mNaviLeftImageView;

    protected View mNaviV2View;
    protected TextView mNaviV2TitleTextView;
    protected ImageView mNaviV2ImageView;

    protected AlertDialog mAlertDialog;
    protected KProgressHUD mHud;
    protected Observer mBackToMainObserver;

    protected Store mStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        // change bar color
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.text_color));
        } else if (Build.VERSION.SDK_INT >= 23) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.text_color, this.getTheme()));
        }

        // Runs after mContext is assigned, because the HUD is built from mContext.
        setupHud();
    }

    /**
     * Resets the four coupon fields on iOrder to empty lists or null; any exception is swallowed,
     * so callers never see a failure.
     */
    public void clearCouponData(){
        try {
            iOrder.setmCouponIds(new ArrayList<>());
            iOrder.setCouponUseDatas(new ArrayList<>());
            iOrder.setRemoveCoupon(new ArrayList<>());
            iOrder.setmCouponProduct(null);
        } catch (Exception e){

        }
    }

    /**
     * Performs a synchronous GET on the calling thread. Returns true when that call yields null,
     * when the status is not 1, or when reading it throws. Only a status of 1 opens
     * AppStableErrorActivity with the error URL and returns false.
     */
    protected boolean checkAppStable(Context context){
        AppStablelApi appStablelApi = (AppStablelApi) new AppStablelApi().GET();
        if(appStablelApi == null)return true;

        try {
            // status code 1: app is flagged unstable
            if (appStablelApi.getApiObject().getStatusCode() == 1) {
                Intent intent = new Intent();
                intent.putExtra("AppStableErrorUrl", appStablelApi.getUrl(context));
                intent.setClass(context, AppStableErrorActivity.class);
                startActivity(intent);
                return false;
            }
        }catch (Exception e){

        }
        return true;
    }

    /**
     * The HUD is dismissed first so the dialog is not left behind the spinner. The positive
     * listener, if any, runs with a null view before the dialog closes, and a failure to show is
     * only logged.
     */
    protected void displayPositiveAlert(final Context context, final String title, final String content, final View.OnClickListener postiveListener){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHud != null && mHud.isShowing()) {
                    mHud.dismiss();
                }

                try {
                    // Each button closes its own dialog, which may no longer be mAlertDialog.
                    final AlertDialog[] alertDialog = new AlertDialog[1];
                    mAlertDialog = alertDialog[0] = AlertDialog.newInstance(context, title, content, new AlertDialog.AlertDialogListener() {
                        @Override
                        public void OnClickListener() {
                            if (postiveListener != null) postiveListener.onClick(null);
                            alertDialog[0].dismiss();
                        }
                    },null);
                    mAlertDialog.show(getSupportFragmentManager(), "error alert");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each button closes the dialog and then calls its listener only when that listener is
     * non-null; with a null listener, that button does nothing.
     */
    protected void displayPositiveNegativeAlert(final Context context, final String title, final String content, final View.OnClickListener postiveListener, final View.OnClickListener negativeListener){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AlertDialog[] alertDialog = new AlertDialog[1];
                mAlertDialog = alertDialog[0] = AlertDialog.newInstance(context, title, content, new AlertDialog.AlertDialogListener() {
                    @Override
                    public void OnClickListener() {
                        if (postiveListener != null) {
                            alertDialog[0].dismiss();
                            postiveListener.onClick(null);
                        }
                    }
                }, new AlertDialog.AlertDialogListener() {
                    @Override
                    public void OnClickListener() {
                        if (negativeListener != null) {
                            alertDialog[0].dismiss();
                            negativeListener.onClick(null);
                        }
                    }
                });

                // SHOW alertDialog
                mAlertDialog.show(getSupportFragmentManager(), "error alert");
            }
        });
    }

    /**
     * Picks the text to toast: the server message when apiObject is non-null with a status above
     * 99, otherwise the generic server-error text. For example, a status of 50 or a null object
     * both give the generic text.
     */
    public void apiToast(Context context, ApiObject apiObject) {
        String message = "伺服器異常 server error";
        if(apiObject != null && (apiObject.getStatusCode() > 99)) {
            message = apiObject.getMessage();
            // Codes 6105 and 3001 append a hint, so for them the text is never empty and the
            // getError fallback below never applies.
            if(apiObject.getStatusCode() == 6105) {
                message += "。 請改用『登入』，或『找回密碼』";
            }

            if(apiObject.getStatusCode() == 3001) {
                message += "。 \n若您為2021年1月1號前註冊用戶，請重新註冊，系統將自動幫您連結舊版會員資訊。或是您仍可透過搜尋頁面進入店家登入舊會員身份。";
            }

            if (StringHelper.isEmpty(message)) message = apiObject.getError();
        }

        uiToast(context, message, Toast.LENGTH_SHORT);

    }

    /**
     * Dismissing the HUD here means any error toast also ends a running spinner, which
     * asyncCheckMenu relies on when the store check fails.
     */
    public void uiToast(final Context context, final String msg, final int duration){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHud != null && mHud.isShowing()) {
                    mHud.dismiss();
                }
                Toast.makeText(context, msg, duration).show();
            }
        });
    }

    /**
     * Builds the HUD only once per activity. It is cancellable by the user and dims the background
     * by half.
     */
    protected void setupHud(){
        //Activity shared
        if (mHud == null) {
            mHud = mHud = KProgressHUD.create(mContext)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(1)
                    .setDimAmount(0.5f);
        }
    }

    protected boolean isHudShowing(){
        return (mHud == null || !mHud.isShowing());
    }

    /**
     * Relies on mHud having been built in onCreate; posting the dismissal lets worker threads call
     * this.
     */
    protected void dismissHud(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHud.dismiss();
            }
        });
    }

    protected void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Same success test as isApiResponseSuccess, but with no stability check and no toast, so a
     * caller can show its own message.
     */
    protected boolean isApiResponseSuccessNoToast(final ApiObject apiObject){
        if(!ApiObject.isResponseSuccess(apiObject)){
            return false;
        }
        return true;
    }

    /**
     * On failure, the stability check runs first on the calling thread. Only a stable app gets the
     * error toast; otherwise the error activity has already been opened.
     */
    protected boolean isApiResponseSuccess(final ApiObject apiObject){
        if(!ApiObject.isResponseSuccess(apiObject)){
            if(checkAppStable(mContext))apiToast(mContext, apiObject);
            return false;
        }
        return true;
    }

    /**
     * Shows the HUD, then on a worker thread fetches the store info and the submenu version and
     * sha1 and compares them with the given store. With no new menu, the HUD is dismissed quietly.
     * Otherwise an alert informs the user while a second thread reloads the menu and reports to
     * listener.
     */
    protected void asyncCheckMenu(final Context context, final Store store, String targetTime, final String ordertype, final MenuUpdateListener listener){
        try {
            mHud.show();
        } catch (Exception e){
            e.printStackTrace();
        }
        final String finalMtargetTime;
        // An empty targetTime falls back to the first business-hour date of mStore's first
        // available order type, so mStore must be set and offer at least one order type.
        if(StringHelper.isEmpty(targetTime)){
            OrderType orderType = mStore.getAvailableOrderTypes().get(0);
            StoreBusinessHour businessHour = mStore.getAvailBusinessHour().get(orderType.getOrderTypeIntStr());
            finalMtargetTime = DateHelper.dateString(businessHour.getFirstBusinessHourDate());
        } else {
            finalMtargetTime = targetTime;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                ApiObject storeObject = null;
                try {
                    storeObject = StoreManager.storeInfo(store.getServerStoreId(), null);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // A failed store check toasts through isApiResponseSuccess, which also dismisses
                // the HUD, and then stops the refresh.
                if(!isApiResponseSuccess(storeObject))return;

                // If the submenu check fails or its data lacks fields, version stays 0 and sha1
                // stays empty for the comparison below; a value read before the failure is kept.
                int version = 0;
                String sha1 = "";
                try {
                    Map<String, Object> jMap = StoreManager.chkSubmenu(store.getServerStoreId(), null, finalMtargetTime, ordertype).getResponseMap();
                    jMap = (Map<String, Object>) jMap.get("data");
                    version = (int) jMap.get("version");
                    sha1 = (String) jMap.get("sha1");
                } catch (Exception e){
                    e.printStackTrace();
                }

                final Store cloudStore = new Store().initStoreInfo(storeObject);
                if(!Store.hasNewMenu(store, cloudStore, version, sha1)){
                    dismissHud();
                    return;
                }

                // Runs alongside the alert shown below, so the alert's button only closes the
                // alert and does not wait for the reload.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // get menu
                        boolean result = updateMenu(store, finalMtargetTime, ordertype);
                        // The cloud menu version is recorded whether or not the reload produced a
                        // menu.
                        iOrder.getLoginStore().setMenuVersion(cloudStore.getMenuVersion());
                        // Both the HUD dismissal and the callback happen on this worker thread, so
                        // listener must post any view work itself.
                        if(listener != null){
                            dismissHud();
                            listener.completion(iOrder.getMenu(), result, null);
                        }
                    }
                }).start();

                displayPositiveAlert(context, "提醒", context.getResources().getString(R.string.update_menu_msg), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }).start();
    }

    /**
     * Reloads the menu, then empties the selected products, the temp order and the saved cart
     * rows. The result is true when iOrder holds a menu afterwards.
     */
    private boolean updateMenu(Store store, String targetTime, String orderType){
        syncMenu(store, targetTime, orderType);
        removeCart();
        boolean result = (iOrder.getMenu() != null);

        return result;
    }

    /**
     * Uses the submenu endpoint for stores with new menus and the full menu endpoint otherwise,
     * then builds a Menu from the response and stores it globally in iOrder. The logged time
     * covers only the request.
     */
    protected void syncMenu(Store store, String targetTime, String orderType){
        long start = System.currentTimeMillis();
        ApiObject menuObject;
        if(store.getNewMenus()){
            menuObject = MenuManager.submenu(store.getServerStoreId(), targetTime, orderType);
        } else {
            menuObject = MenuManager.menu(store.getServerStoreId(), targetTime, orderType);
        }
        long end = System.currentTimeMillis();

        System.out.println("parse json to map: " + (end - start));
        Menu menu = new Menu(menuObject, store.getServerStoreId());
        iOrder.setMenu(menu);
    }

    /**
     * Clears the cart both in memory on iOrder and in the local database, so neither copy
     * survives.
     */
    protected void removeCart(){
        iOrder.setSelectedProducts(new ArrayList<>());
        iOrder.setTempselectedProducts(new ArrayList<>());
        iOrder.resetTempOrder();
        CartDao cartDao = new CartDao();
        cartDao.deleteAllRows(mContext);
    }

    /**
     * Stores the order as a cart keyed by the current menu version and the login store id, so
     * iOrder must hold both a menu and a login store.
     */
    protected void saveCart(Order order){
        Cart cart = new Cart(order);
        CartDao cartDao = new CartDao();
        cartDao.insert(mContext, iOrder.getMenu().getVersionStr(), iOrder.getLoginStore().getServerStoreId(), cart);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

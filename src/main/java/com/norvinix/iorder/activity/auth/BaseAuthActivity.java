/*
 * Holds the shared state and helpers for the sign-in screens: the phone, password and country-code
 * fields, phone checks, and blocking network calls that request an SMS code, check a phone and
 * pull user, store and store-hours data into the app-wide iOrder holders. The sync methods return
 * a success flag and do not switch threads themselves; asynciOrderData wraps synciOrderData in a
 * new Thread. synciOrderData syncs the user first and stops if that fails, and it loads store data
 * only when no store is held in mStore. Other helpers show holiday notices, check the app version,
 * open store pages, share the app, ask for a rating and set the target order date-time.
 */
package com.norvinix.iorder.activity.auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ShareCompat;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.github.javiersantos.appupdater.AppUpdater;
import com.norvinix.iorder.DB.FcmDao;
import com.norvinix.iorder.DB.LoginUserDao;
import com.norvinix.iorder.FCM.FcmObject;
import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.BaseActivity;
import com.norvinix.iorder.activity.menu.ComboEntreeV2Activity;
import com.norvinix.iorder.activity.menu.SimpleEntreeV2Activity;
import com.norvinix.iorder.apiv2.manager.Auth.AuthCheckPhone;
import com.norvinix.iorder.apiv2.manager.Auth.AuthSMS;
import com.norvinix.iorder.apiv2.manager.LoginManager;
import com.norvinix.iorder.apiv2.manager.StoreManager;
import com.norvinix.iorder.apiv2.manager.favorite.AddFavorite;
import com.norvinix.iorder.apiv2.manager.other.CheckApi;
import com.norvinix.iorder.apiv2.manager.store.StoreBannerApi;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.model.OrderTypeData;
import com.norvinix.iorder.model.cart.order.product.ComboOrderItem;
import com.norvinix.iorder.model.cart.order.product.OrderItem;
import com.norvinix.iorder.model.cart.order.type.OrderType;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.DateHelper;
import com.norvinix.iorder.utility.StringHelper;
import com.norvinix.iorder.utility.iOrderClientLogHelper;
import com.norvinix.iorder.utility.iOrderUserPrefHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Base for the auth screens; subclasses fill the view fields below from their own layouts and set
 * mPhone and mCountryCode before calling the network helpers.
 */
public class BaseAuthActivity extends BaseActivity {

    protected TextView mUserTermsTextView;
    protected TextView mPrivacyPolicyTextView;
    protected View topHeaderView;
    protected TextView topHeaderTextView;
    protected View phoneNumberView;
    protected TextView phoneNumberTitleTextView;
    protected EditText phoneNumberEditText;
    /**
     * Holds the keys "code" and "country"; the getters below return an empty string unless both
     * keys are present.
     */
    protected Map mCountryCodeMap;
    protected String mCountryCode;
    protected String mPhone;
    protected String mPassword;
    protected String mConfirmPassword;
    protected boolean mIsFromStoreActivity;
    protected CheckBox mConfirmPolicy;

    /**
     * Start empty and are filled only when getTargetDateTime runs.
     */
    protected String TargetDate = "";
    protected String TargetTime = "";
    protected String TargetDateTime = "";

    protected TextView confirmTextView;
    protected View passwordView;
    protected TextView passwordTitleTextView;
    protected EditText passwordEditText;
    protected View passwordConfirmView;
    protected TextView passwordConfirmTitleTextView;
    protected EditText passwordConfirmEditText;
    protected View bottomView;
    protected TextView bottomLeftTextView;
    protected TextView bottomRightTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets a fixed default country; mCountryCode is read back from the map, so it matches
     * getCurrentCountryCode until one of them is changed.
     */
    protected void setupDefaultCountryCode(){
        mCountryCodeMap = new HashMap();
        mCountryCodeMap.put("code", "886");
        mCountryCodeMap.put("country", "台灣");
        mCountryCode = (String)mCountryCodeMap.get("code");
    }

    protected String getCurrentCountryCode(){
        // Both keys must be present, so a map holding only "code" still gives an empty string.
        if(mCountryCodeMap != null && mCountryCodeMap.containsKey("code") && mCountryCodeMap.containsKey("country")) {
            return (String)mCountryCodeMap.get("code");
        }
        return "";
    }

    protected String getCurrentCountryName(){
        if(mCountryCodeMap != null && mCountryCodeMap.containsKey("code") && mCountryCodeMap.containsKey("country")) {
            return (String)mCountryCodeMap.get("country");
        }
        return "";
    }

    /**
     * Checks the mPhone field, not the edit text, so callers must set mPhone first. An empty value
     * fails, and so does one shorter than six characters: "12345" is rejected and "123456" passes.
     * Each failure shows a toast, so this runs on the UI thread, as the confirm button in
     * FindPasswordActivity calls it.
     */
    protected boolean verifyPhoneNumber(){
        if(StringHelper.isEmpty(mPhone)){
            Toast.makeText(mContext, "電話不得為空", Toast.LENGTH_SHORT).show();
            return false;
        }else{
            if(mPhone.length() < 6){
                Toast.makeText(mContext, "電話格式異常", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
    }

    /**
     * Wraps the reply in a User. Only a User that carries an API token becomes the app's current
     * user, and it is saved to the local login table only when a login store is set. The User is
     * returned in every case, so callers must check the token themselves.
     */
    protected User loginUser(ApiObject apiObject) {
        User user = new User(apiObject);
        if(user.isUserApiTokenExisted()) {
            iOrder.setUser(user);
            if(iOrder.getLoginStore() != null) {
                new LoginUserDao().insert(mContext, user, iOrder.getLoginStore().getServerStoreId());
            }
        }
        return user;
    }

    /**
     * Blocking POST whose result is the API's success flag. When the screen was opened from the
     * store screen, the store id stays null. Otherwise it comes from the login store, and any
     * exception while reading it is printed and also leaves it null.
     */
    protected boolean requestSMS(){
        String storeId = null;
        AuthSMS authSMS = null;
        try{
            if(!mIsFromStoreActivity) storeId = iOrder.getLoginStore().getServerStoreId();
        }catch (Exception e){
            e.printStackTrace();
        }
        authSMS = (AuthSMS) new AuthSMS()
                .addParams(storeId, mPhone, mCountryCode)
                .POST();
        // A null reply while a context is set shows a toast through uiToast and reports failure.
        if(authSMS == null && mContext != null){
            uiToast(mContext, "簡訊異常", Toast.LENGTH_LONG);
            return false;
        }else{
            return isApiResponseSuccess(authSMS.getApiObject());
        }
    }

    /**
     * Blocking check of mPhone against the server. Without a login store, an empty store id is
     * sent instead of null.
     */
    protected boolean isPhoneAvailable(){
        String storeId = iOrder.getLoginStore() == null ? "" : iOrder.getLoginStore().getServerStoreId();
        AuthCheckPhone authCheckPhone = (AuthCheckPhone) new AuthCheckPhone()
                 .addParams(storeId, mPhone)
                 .POST();
        if(authCheckPhone == null && mContext != null){
            uiToast(mContext, "伺服器異常", Toast.LENGTH_LONG);
            return false;
        }else{
            return isApiResponseSuccess(authCheckPhone.getApiObject());
        }
    }

    /**
     * A null user skips the user step, and that counts as success. The store step runs only when
     * mStore is null, and it gets the same user, which may be null and then sends a null token.
     * For example, with a user given and mStore already set, only the user sync runs and its
     * result is returned.
     */
    protected boolean synciOrderData(User user, String engageStoreId) {
        boolean isUserSyncSuccess = true;
        boolean isMenuSyncSuccess = true;
        if (user != null) {
            isUserSyncSuccess = syncUserData(user, engageStoreId);
        }
        if(!isUserSyncSuccess) return false;

        if (mStore == null) {
            isMenuSyncSuccess = syncStoreData(user);
        }

        return isMenuSyncSuccess;
    }

    /**
     * Returns at once, doing nothing, when the store id or the user is empty. Otherwise the sync
     * runs on a new thread and its result is thrown away.
     */
    protected void asynciOrderData(final User user, final String engageStoreId) {
        if (StringHelper.isEmpty(engageStoreId)) {
            return;
        }

        if (User.isEmpty(user)) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                synciOrderData(user, engageStoreId);
            }
        }).start();
    }

    /**
     * An empty store id counts as success and sends no request. Otherwise three steps run in
     * order: user info, store info without the menu, then store hours with the default order type
     * and price. Each failure stops the chain, so later data is fetched only after the earlier
     * data has been stored.
     */
    protected boolean synciOrderDataNoMenuVersion(User user, String engageStoreId) {
        if (StringHelper.isEmpty(engageStoreId)) {
            return true;
        }

        boolean isUserSyncSuccess = syncUserData(user, engageStoreId);
        if(!isUserSyncSuccess) return false;

        boolean isStoreDataSyncSuccess = syncStoreDataNoMenuVersion(user);
        if(!isStoreDataSyncSuccess) return false;

        boolean isStoreAvailTimeSync = syncStoreHour(user, null, null);
        if(!isStoreAvailTimeSync) return false;

        return true;
    }

    /**
     * True only when the user-info call answers with status code 1; a null reply or any other code
     * gives false.
     */
    protected boolean shouldRenewUserToken(User user, String engageStoreId) {
        ApiObject apiObject = LoginManager.userInfo(user, engageStoreId);
        if(apiObject != null && apiObject.getStatusCode() == 1) return true;
        return false;
    }

    /**
     * Fetches user info, merges it into the given user and posts a login log entry. An exception
     * anywhere in these steps returns false instead of reaching the caller.
     */
    protected boolean syncUserData(User user, String engageStoreId) {
        boolean isUserSyncSuccess = true;
        try {
            ApiObject apiObject = LoginManager.userInfo(user, engageStoreId);
            isUserSyncSuccess = isApiResponseSuccess(apiObject);
            if (!isUserSyncSuccess) {
                return false;
            }
            user.updateUserInfo(apiObject);
            iOrderClientLogHelper.postUserLogin(mContext, user);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Builds a separate User from the Weiby user-info reply, copies the API token of the passed
     * user onto it and stores it app-wide. Exceptions are not caught, and the passed user must be
     * non-null for the token copy.
     */
    protected User syncWeibyUserData(User user) {
        ApiObject wApiObject = LoginManager.weibyUserInfo(user);
        User weibyUser = new User().toWeibyUser(wApiObject);
        weibyUser.setUserApiToken(user.getUserApiToken());
        iOrder.setWeibyUser(weibyUser);
        return weibyUser;
    }

    /**
     * Needs a login store, which is not checked here. A null user sends a null token. Exceptions
     * are not caught.
     */
    protected boolean syncStoreData(User user) {
        String token = user != null ? user.getUserApiToken() : null;
        ApiObject apiObject = StoreManager.storeInfo(iOrder.getLoginStore().getServerStoreId(), token);
        boolean isGetMenuSuccess = isApiResponseSuccess(apiObject);
        if (!isGetMenuSuccess) return false;
        // Only a successful reply is written into the login store.
        iOrder.getLoginStore().initStoreInfo(apiObject);

        return true;
    }

    protected boolean syncStoreDataNoMenuVersion(User user) {
        // Unlike syncStoreData, a null user is not handled here. The reply is applied with
        // updateStoreInfoNoMenuVersion rather than initStoreInfo.
        ApiObject apiObject = StoreManager.storeInfo(iOrder.getLoginStore().getServerStoreId(), user.getUserApiToken());
        boolean isGetMenuSuccess = isApiResponseSuccess(apiObject);
        if (!isGetMenuSuccess) return false;
        iOrder.getLoginStore().updateStoreInfoNoMenuVersion(apiObject);

        return true;
    }

    /**
     * Defaults: no order type becomes OrderType(ToGo) and no price becomes 0.0. A null user sends a
     * null token. Any exception returns false.
     */
    protected boolean syncStoreHour(User user, OrderType orderType, Double totalPrice) {
        try {
            String token = user != null ? user.getUserApiToken() : null;
            OrderType oType = orderType == null ? new OrderType(OrderType.ToGo) : orderType;
            Double tPrice = totalPrice == null ? Double.valueOf(0) : totalPrice;

            // Needs a login store; without one the exception is caught below and false is
            // returned.
            ApiObject apiObject = StoreManager.storeAvailableTimes(iOrder.getLoginStore().getServerStoreId(), token, oType, tPrice);
            boolean isGetStoreAvailTimeSuccess = isApiResponseSuccess(apiObject);
            if (!isGetStoreAvailTimeSuccess) return false;
            iOrder.getLoginStore().updateAvailBusinessHour(apiObject);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the store-specific banner endpoint only when a store id is given. Returns the "data"
     * entry of the response map cast to ArrayList. It returns null when the call, the response
     * object, its map or that entry is missing.
     */
    protected ArrayList syncStoreBannerUrls(String storeId) {
        StoreBannerApi storeBannerApi = null;
        if (StringHelper.isEmpty(storeId)) {
            storeBannerApi = (StoreBannerApi) new StoreBannerApi().GET();
        } else {
            storeBannerApi = (StoreBannerApi) new StoreBannerApi(storeId).GET();
        }

        if (storeBannerApi != null) {
            if (storeBannerApi.getApiObject() != null) {
                if (storeBannerApi.getApiObject().getResponseMap() != null) {
                    if (storeBannerApi.getApiObject().getResponseMap().get("data") != null) {
                        return (ArrayList) storeBannerApi.getApiObject().getResponseMap().get("data");
                    }
                }
            }
        }

        return null;
    }

    protected void asyncAddFavorite() {
        // Runs on a new thread and stops without notice when no user is logged in, no FCM record
        // is stored, or its cleaned endpoint is empty. Otherwise it registers the login store as a
        // favourite for that endpoint and does not inspect the reply.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(iOrder.isUserLogin() == false) return;
                FcmObject fcmObject = new FcmDao().queryLastItem(mContext);
                if(fcmObject == null) return;
                String cleanedSnsEndpoint = fcmObject.getCleanSnsEndpoint();
                if(StringHelper.isEmpty(cleanedSnsEndpoint)) return;

                AddFavorite addFavorite = (AddFavorite) new AddFavorite(iOrder.getLoginUser().getUserApiToken())
                        .addParams(iOrder.getLoginStore().getServerStoreId(), cleanedSnsEndpoint)
                        .POST();
            }
        }).start();
    }

    protected Intent entreeActivityIntentBy(OrderItem orderItem) {
        Intent intent = null;
        // A combo item with an empty main entree opens the combo screen. Every other item,
        // including a combo whose main entree is already chosen, opens the simple screen.
        // getMainEntree() must not return null for combo items.
        if (orderItem instanceof ComboOrderItem && orderItem.getMainEntree().equals("")) {
            intent = new Intent(getApplicationContext(), ComboEntreeV2Activity.class);
        } else {
            intent = new Intent(getApplicationContext(), SimpleEntreeV2Activity.class);
        }
        return intent;
    }

    /**
     * Shows at most one holiday notice per call. Each shown notice is remembered by saving its
     * identifier followed by "_" and today's date number, so the same notice can show again on a
     * later day.
     */
    protected void displayHolidayDialog() {
        if (mStore == null) return;
        if (mStore.isShowHolidayDialog() == false) return;
        if (ArrayListHelper.isEmpty(mStore.getHolidayMsgArr())) return;

        String[] localIDKeyArr = iOrderUserPrefHelper.getHolidayIDArr(mContext);
        String todayStr = "_" + DateHelper.dateNumString(new Date());
        // With no saved keys, the first notice is saved and shown without reading its expiry time.
        if(localIDKeyArr == null || localIDKeyArr.length == 0){ //first time
            Map holiday = (Map)mStore.getHolidayMsgArr().get(0);
            String idKey = (String)holiday.get("identifier") + todayStr;
            iOrderUserPrefHelper.updateHoliday(mContext, idKey);

            //display
            String content = (String)holiday.get("description");
            displayPositiveAlert(mContext, "臨時店休", content, null);
        }else{
            // Saved keys are matched by substring against this joined string.
            String fullIDString = iOrderUserPrefHelper.getHolidayIDStr(mContext);
            boolean showPopup = false;
            Map holiday = null;
            // Stops at the first notice whose identifier-plus-today key is not saved; entries
            // without an identifier are skipped. For example, with today's suffix "_D", a saved
            // string containing "A_D" and notices A then B, notice B is picked.
            for (int index = 0; index < mStore.getHolidayMsgArr().size(); index++) {
                holiday = (Map)mStore.getHolidayMsgArr().get(index);
                if(holiday != null && holiday.containsKey("identifier")){
                    String idKey = (String)holiday.get("identifier") + todayStr;
                    if(fullIDString.contains(idKey) == false){
                        showPopup = true;
                        break;
                    }
                }
            }

            // showPopup guards the choice, because holiday still holds the last entry looked at
            // even when nothing matched.
            if(showPopup && holiday != null) {
                String idKey = (String) holiday.get("identifier") + todayStr;
                String expireTimeString = (String) holiday.get("expire_time");
                Date expireTime = DateHelper.parseIso8601Date(expireTimeString);
                Date now = new Date();
                // Only a notice whose expiry time is still ahead is saved and shown; an expired
                // one ends the method without saving.
                if (now.before(expireTime)) {
                    iOrderUserPrefHelper.updateHoliday(mContext, idKey);
                } else {
                    return;
                }

                //display
                String content = (String) holiday.get("description");
                displayPositiveAlert(mContext, "臨時店休", content, null);
            }
        }
    }

    //判斷，是否版本有更新
    protected void checkVersion() {
        // Queries the version endpoint on a new thread with a fixed parameter. A "data" result of
        // 1 or 2 each raises an alert whose button listener does nothing, and any other value
        // shows nothing. Any exception, including a missing or non-integer result, is swallowed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CheckApi api = (CheckApi) new CheckApi().addParams(789).GET();
                    if (api != null) {
                        if (api.getApiObject() != null) {
                            if (api.getApiObject().getResponseMap() != null) {
                                if (api.getApiObject().getResponseMap().containsKey("data")) {
                                    Map map = (Map) api.getApiObject().getResponseMap().get("data");
                                    int result = (int) map.get("result");
                                    if (result == 1) {
                                        displayPositiveAlert(mContext, "提醒", "目前您所使用的 App 版本已不再支援，將無法送出訂單，請立即至 Google Play 內更新！", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                            }
                                        });
                                    } else if(result == 2){
                                        displayPositiveAlert(mContext, "提醒", "很抱歉，此 App目前已停止使用，品項內容將不再更新且無法送出訂單，如有任何問題請直接與店家聯絡，謝謝！", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }).start();
    }

    protected void transitionToPlayStore() {
        String appPackageName = getPackageName();
        try {
            // Tries the market: scheme first, and if no app handles it, falls back to the web page
            // for the same package.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    protected void shareApp() {
        String appPackageName = getPackageName();
        // mContext must be an Activity, because the share builder is created from it.
        ShareCompat.IntentBuilder.from((Activity) mContext)
                .setType("text/plain")
                .setChooserTitle("Chooser title")
                .setText("http://play.google.com/store/apps/details?id=" + appPackageName)
                .startChooser();
    }

    protected void updateApp(String msg) {
        final String updateString;
        // An empty message falls back to a fixed prompt, and the update dialog is set not to be
        // cancellable.
        if (StringHelper.isEmpty(msg)) {
            updateString = "目前有更新版本，是否更新？";
        } else {
            updateString = msg;
        }
        AppUpdater appUpdater = new AppUpdater(this);
        appUpdater
                .setTitleOnUpdateAvailable("更新")
                .setContentOnUpdateAvailable(updateString)
                .setButtonUpdate("馬上更新")
                .setButtonDismiss("下次再說")
                .setButtonDoNotShowAgain("不再顯示")
                .setCancelable(false)
                .showEvery(20);
        appUpdater.start();
    }

    /**
     * Runs the same steps as syncWeibyUserData but does not return the new user.
     */
    protected void syncWeibyUser(User user) {
        ApiObject wApiObject = LoginManager.weibyUserInfo(user);
        User weibyUser = new User().toWeibyUser(wApiObject);
        weibyUser.setUserApiToken(user.getUserApiToken());
        iOrder.setWeibyUser(weibyUser);
    }

    protected void showRatingAlert()
    {
        // A rating above 3, such as 4 or 5, dismisses the dialog and opens the store page. A
        // rating of 3 or below shows an apology toast instead. The failed-threshold path only
        // dismisses the dialog.
        final RatingDialog ratingDialog = new RatingDialog.Builder(this)
                .session(10)
                .title(getString(R.string.rating_msg))
                .positiveButtonText(getString(R.string.remind_later_msg))
                .negativeButtonText(getString(R.string.never_msg))
                .onThresholdCleared(new RatingDialog.Builder.RatingThresholdClearedListener() {
                    @Override
                    public void onThresholdCleared(RatingDialog ratingDialog, float rating, boolean thresholdCleared) {
                        ratingDialog.dismiss();
                        if(rating > (float)3){
                            BaseAuthActivity.this.transitionToPlayStore();
                        }else{
                            Toast.makeText(mContext,R.string.sorry_rating_msg, Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .onThresholdFailed(new RatingDialog.Builder.RatingThresholdFailedListener() {
                    @Override
                    public void onThresholdFailed(RatingDialog ratingDialog, float rating, boolean thresholdCleared) {
                        ratingDialog.dismiss();
                    }

                })
                .onRatingChanged(new RatingDialog.Builder.RatingDialogListener() {
                    @Override
                    public void onRatingSelected(float rating, boolean thresholdCleared) {
                    }
                })
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                    }
                }).build();
        ratingDialog.show();
    }


    /**
     * Static, so any context can open a URI with a view intent; it throws
     * ActivityNotFoundException when nothing handles the URI.
     */
    public static void startUri(Context context, String uriString) {
        Uri uri = Uri.parse(uriString);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);

    }

    /**
     * Each part defaults to the current moment, formatted as yyyy-MM-dd and HH:mm:ss, and a
     * non-empty argument replaces it. For example, an empty date and the time "18:30:00" give
     * today's date followed by " 18:30:00". The result is kept in the three fields and passed to
     * OrderTypeData.
     */
    protected void getTargetDateTime(String date, String time)
    {
        //設定可送單時間
        //TargetDate——>目標日期
        TargetDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if(!StringHelper.isEmpty(date))
        TargetDate = date;

        //TargetTime——>目標時間
        TargetTime = new SimpleDateFormat("HH:mm:ss").format(new Date());
        if(!StringHelper.isEmpty(time))
        TargetTime = time;

        //設定可送單時間
        TargetDateTime = TargetDate + " " + TargetTime;

        OrderTypeData.setTargetDateTime(TargetDateTime);
    }

}

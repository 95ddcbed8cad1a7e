/*
 * Splash screen that reads a store_id link parameter and restores the last logged-in store. After
 * SPLASH_TIME_OUT milliseconds, it opens either the store list or the main screen. A store id from
 * a link is first checked against the backend on a worker thread. mNavigationPosted keeps onResume
 * from posting the navigation twice, and startStoreActivity clears it when the stability check
 * stops navigation, so the next resume tries again.
 */
package com.norvinix.iorder.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.stetho.Stetho;
import com.norvinix.iorder.DB.LoginStoreDao;
import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.store.BaseStoreLoginActivity;
import com.norvinix.iorder.activity.store.StoreLoginActivity;
import com.norvinix.iorder.activity.store.v2.StoreActivity;
import com.norvinix.iorder.apiv2.manager.StoreManager;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.utility.StringHelper;

import net.danlew.android.joda.JodaTimeAndroid;

public class LaunchActivity extends BaseStoreLoginActivity {

    private ImageView mLaunchImageView;
    private String mServerStoreID;
    public static int SPLASH_TIME_OUT = 300;
    private Store mStore;
    private boolean mNavigationPosted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init functions
        Stetho.initializeWithDefaults(this);

        setContentView(R.layout.activity_launch);
        mContext = this;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The intent is read and the delayed navigation posted once, and again only after a
        // navigation that the stability check stopped.
        if (mNavigationPosted) {
            return;
        }
        mNavigationPosted = true;
        getQRintent();

        setupData();
        setupView();
    }

    /**
     * Leaves mServerStoreID null when the intent has no data URI or the URI has no store_id
     * parameter.
     */
    private void getQRintent() {
        Intent intent = getIntent();
        intent.getScheme();

        Uri data = intent.getData();
        if (data != null) {
            mServerStoreID = data.getQueryParameter("store_id");
        }
    }


    private void setupData() {

        // Joda Library
        JodaTimeAndroid.init(this);

        // restore the last logged-in store
        mStore = new LoginStoreDao().queryLastStore(mContext);
        // With no saved store, a new empty Store is used, so mStore is never null afterwards.
        if (mStore == null) {
            mStore = new Store();
        }

        asyncFcm();

    }

    private void setupView() {
        mLaunchImageView = findViewById(R.id.launch_logo_imageview);
        mLaunchImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_iorder_launch_logo));

        // Chooses the destination when it runs. An empty mStore goes to the store list; any other
        // store preloads home data without location and opens the main screen.
        Runnable navigate = new Runnable() {
            @Override
            public void run() {
                if (Store.isEmpty(mStore)) {
                    // goto storeActivity
                    startStoreActivity();
                } else {
                    // api preload
                    asyncInitHomePreloadData(false);

                    if (mStore != null) {
                        // goto main activity
                        startMainActivity();

                    }
                }
            }
        };
        if (StringHelper.isEmpty(mServerStoreID)) {
            // The Handler is created in onResume and so posts to the main looper; without a store
            // from a link, the navigation runs there after the delay.
            new Handler().postDelayed(navigate, SPLASH_TIME_OUT);
            return;
        }
        // A link's store replaces the restored one, and is saved for MainActivity, once the backend
        // knows it; an unknown one leaves the start as it was, with the error shown.
        new Handler().postDelayed(() -> new Thread(() -> {
            // The check runs on a worker thread. Because uiToast posts its toast before navigate
            // is posted, on failure the message is queued ahead of the navigation.
            if (isApiResponseSuccessNoToast(StoreManager.storeInfo(mServerStoreID, null))) {
                mStore.setServerStoreId(mServerStoreID);
                new LoginStoreDao().insert(mContext, mServerStoreID);
            } else {
                uiToast(mContext, "店家資訊異常，請重新嘗試(1001)", Toast.LENGTH_SHORT);
            }
            runOnUiThread(navigate);
        }).start(), SPLASH_TIME_OUT);
    }

    @Deprecated
    private void delayStartStoreLoginActivity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intnt = new Intent(LaunchActivity.this, StoreLoginActivity.class);
                LaunchActivity.this.startActivity(intnt);
                LaunchActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                LaunchActivity.this.finish();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void startStoreActivity() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // stop here if the app is flagged unstable
                if(!checkAppStable(mContext)) {
                    // Cleared so that returning from the error screen lets onResume post the
                    // navigation again.
                    mNavigationPosted = false;
                    return;
                }
                LaunchHelper.initHomePreloadData(mContext, true);
                LaunchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(LaunchActivity.this, StoreActivity.class);
                        LaunchActivity.this.startActivity(intent);
                        LaunchActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        LaunchActivity.this.finish();
                    }
                });
            }
        }).start();
    }

}

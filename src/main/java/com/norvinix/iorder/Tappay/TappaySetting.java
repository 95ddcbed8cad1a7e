/*
 * Holds one eagerly created settings object that initialises the TapPay SDK. getInstance stores
 * the given context's application context in a static field, and both setupTappay and setTappay
 * pass that stored context to TPDSetup.initInstance.
 */
package com.norvinix.iorder.Tappay;

import android.content.Context;
import android.util.Log;

import tech.cherri.tpdirect.api.TPDServerType;
import tech.cherri.tpdirect.api.TPDSetup;

public class TappaySetting {

    private static final TappaySetting ourInstance = new TappaySetting();
    private static final String TAG = "TappayController";
    private static Context mContext;

    //AppID，AppKey
    public static final int app_id = 0;
    public static final String api_key = "YOUR_TAPPAY_APP_KEY";

    /**
     * The instance is reachable only through this method, so mContext is always set before either
     * setup call; the context from the latest caller is the one used.
     */
    public static TappaySetting getInstance(Context mContext) {
        TappaySetting.mContext = mContext.getApplicationContext();
        return ourInstance;
    }

    private TappaySetting() {
        Log.e(TAG, TPDSetup.getVersion());
    }

    public void setupTappay(){
        // 初始化，正式版
        TPDSetup.initInstance(mContext,app_id ,api_key, TPDServerType.Production);
    }

    // the given key is not used; the configured app key is always applied
    public void setTappay(String api_key, TPDServerType tPDServerType){
        TPDSetup.initInstance(mContext,app_id ,TappaySetting.api_key, tPDServerType);
    }

}

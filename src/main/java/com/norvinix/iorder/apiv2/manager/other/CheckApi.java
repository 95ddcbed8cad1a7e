/*
 * Asks the server about the app version with a GET to the check endpoint, using the no-key header.
 * addParams must be called before GET, since GET returns null while parameters are unset.
 */
package com.norvinix.iorder.apiv2.manager.other;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;

import java.util.HashMap;

public class CheckApi extends iOrderApiManager {

    /**
     * Four result codes, 0 to 3, that callers compare against; nothing in this class reads them.
     */
    public static final int API_CHECK_SUCCESS = 0;
    public static final int API_CHECK_FAIL = 1;
    public static final int API_CHECK_DISABLE = 2;
    public static final int API_CHECK_REVIEW= 3;

    //Constructor
    public CheckApi() {
        
        mUrl = ApiUrlV2.getCheckUrl();
        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader();
    }
    
    public CheckApi addParams(int appVersion) {
        
        mParams = new HashMap<>();
        // The integer version is sent as its decimal string under the android_version key, so 42
        // goes as "42".
        mParams.put("android_version", String.valueOf(appVersion));
        return this;
    }

    @Override
    public Object GET() {
        
        // This also catches a GET that was not preceded by addParams.
        if (mHeader == null || mParams == null) {
            return null;
        }

        mResponseApiObject = mManager.GET(mHeader, mParams, mUrl);
        mIsResponseSuccess = ApiObject.isResponseSuccess(mResponseApiObject);

        return this;
    }
}

/*
 * Sends a client log entry as a JSON POST to the log endpoint. The caller's map is stored as given
 * in the constructor and is serialised only when POST runs.
 */
package com.norvinix.iorder.apiv2.manager.log;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;

import java.util.HashMap;

import org.json.JSONObject;

public class ClientLogsApi extends iOrderApiManager {

    public ClientLogsApi(HashMap params) {

        mUrl = ApiUrlV2.getLog();

        // The no-argument header builder is used, so no user API key goes with the log request.
        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader();

        // The map is held by reference, so changes the caller makes before POST end up in the
        // body.
        mParams = params;
    }

    @Override
    public Object POST() {

        if (mHeader == null || mParams == null) {
            return null;
        }
        
        
        // The map is converted straight through the org.json constructor, not through
        // mManager.jsonBody as in AddFavorite.
        JSONObject dict = new JSONObject(mParams);
        
        mResponseApiObject = mManager.POST(mHeader, dict.toString(), mUrl);
        mIsResponseSuccess = ApiObject.isResponseSuccess(mResponseApiObject);

        return this;
    }
}

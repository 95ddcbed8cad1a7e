/*
 * Registers a favorite for the caller's API key by sending a JSON POST to the favorites endpoint.
 * addParams must run before POST, because POST returns null while the parameters are unset. After
 * the call, the response object and a success flag are kept on the instance for the caller to
 * read.
 */
package com.norvinix.iorder.apiv2.manager.favorite;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.utility.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AddFavorite extends iOrderApiManager {

    public AddFavorite(String apikey) {
        mUrl = ApiUrlV2.getV2FavoriteUrl();

        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader(apikey);
    }

    /**
     * The identifier is always put into the map, even if it is empty or null, while the SNS
     * endpoint ARN is added only when it is non-empty.
     */
    public AddFavorite addParams(String identifier,String snsEndpointArn) {
        mParams = new HashMap<>();

        mParams.put("identifier", identifier);

        if (StringHelper.isEmpty(snsEndpointArn) == false) {
            mParams.put("sns_endpoint_arn", snsEndpointArn);
        }

        return this;
    }

    @Override
    public Object POST() {

        // A missing header or a call to POST before addParams ends here with null, and no request
        // is made.
        if (mHeader == null || mParams == null) {
            return null;
        }

        // The parameter map is turned into a JSON body and sent as a string, not as query
        // parameters.
        JSONObject dict = mManager.jsonBody(mParams);

        mResponseApiObject = mManager.POST(mHeader, dict.toString(), mUrl);
        mIsResponseSuccess = ApiObject.isResponseSuccess(mResponseApiObject);

        try {
            ArrayList<HashMap> mData = (ArrayList<HashMap>) mResponseApiObject.getResponseMap().get("data");

        } catch (Exception e) {
        }


        return this;
    }

}

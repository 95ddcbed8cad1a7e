/*
 * Fetches the app-stable endpoint with the API-key header and then picks a link out of the stored
 * response. GET must run before getUrl, because getUrl reads the response map that GET saved.
 * getUrl takes the "data" map and returns either a brand entry from its "brand_link" map or the
 * general "link" entry.
 */
package com.norvinix.iorder.apiv2.manager.Auth;

import android.content.Context;

import com.norvinix.iorder.R;
import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;

import java.util.Map;

public class AppStablelApi extends iOrderApiManager {

    public AppStablelApi() {
        super();
        mUrl    = ApiUrlV2.getAppStableUrl();
        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader();
    }

    @Override
    public Object GET() {
        // With no API-key header, nothing is sent and null is returned instead of this, so a
        // caller chaining on the result has to check for null.
        if(mHeader == null)  return null;

        mResponseApiObject  = mManager.GET(mHeader, null, mUrl);
        mIsResponseSuccess  = ApiObject.isResponseSuccess(mResponseApiObject);
        return this;
    }

    public String getUrl(Context context){
        Map data = (Map) mResponseApiObject.getResponseMap().get("data");
        Map brandLink = (Map) data.get("brand_link");
        String url;

        // the brand link is chosen by the app's display name
        if(!brandLink.isEmpty()){
            // Three known app names each read their own key from brand_link. Any other name falls
            // back to the "link" entry in data.
            switch (context.getResources().getString(R.string.app_name)){
                case "拉亞智慧點餐" :
                    url = ((String) brandLink.get("laya"));
                    break;
                case "愛點餐":
                    url = ((String) brandLink.get("weiby"));
                    break;
                case "SKPOS訂餐":
                    url = ((String) brandLink.get("skpos"));
                    break;
                default:
                    url = ((String) data.get("link"));
                    break;
            }
        } else {
            // An empty brand_link map skips the name lookup entirely and always yields the general
            // link.
            url = ((String) data.get("link"));
        }
        return url;

    }
}

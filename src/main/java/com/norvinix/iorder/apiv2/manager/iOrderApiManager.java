/*
 * Base for the request objects. Each instance owns an OkHttp-backed service and manager made in
 * the constructor. Subclasses set mUrl and mHeader, fill mParams, then override one verb method to
 * send the request and store the ApiObject and success flag. The verb methods here send nothing
 * and return null, and the accessors read whatever result was stored.
 */
package com.norvinix.iorder.apiv2.manager;

import com.norvinix.iorder.apiv2.base.IDELETE;
import com.norvinix.iorder.apiv2.base.IGET;
import com.norvinix.iorder.apiv2.base.IPATCH;
import com.norvinix.iorder.apiv2.base.IPOST;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.apiv2.model.HttpService.HttpService;
import com.norvinix.iorder.apiv2.model.HttpService.OkHttpService;

import java.util.HashMap;

public class iOrderApiManager implements IPOST, IGET, IDELETE, IPATCH {

    protected HttpService mService;
    protected iOrderHttpServiceManager mManager;

    protected String mUrl;
    protected HashMap<String, String> mHeader;
    protected HashMap mParams;

    protected ApiObject mResponseApiObject;
    /**
     * Stays false until a subclass's verb method records a response.
     */
    protected boolean mIsResponseSuccess;



    public iOrderApiManager(){
        mService = new OkHttpService();
        mManager = new iOrderHttpServiceManager(mService);
    }


    @Override
    public Object POST() {
        return null;
    }

    @Override
    public Object GET() {
        return null;
    }

    @Override
    public Object PATCH() {
        return null;
    }

    @Override
    public Object DELETE() {
        return null;
    }

    public boolean isResponseSuccess() {
        return mIsResponseSuccess;
    }

    public ApiObject getApiObject(){
        return mResponseApiObject;
    }

    public String getApiMessage(){
        // Returns a fixed placeholder message when no response has been stored, instead of failing
        // on null.
        if(mResponseApiObject == null)
            return "empty response";
        return mResponseApiObject.getMessage();
    }

    /**
     * True when the api, its response, the response map or its "data" entry is missing. Callers
     * can read "data" only after this returns false.
     */
    public static boolean isResponseNull(iOrderApiManager api){
        return api == null ||
                api.getApiObject() == null ||
                api.getApiObject().getResponseMap() == null ||
                api.getApiObject().getResponseMap().get("data") == null;
    }
}

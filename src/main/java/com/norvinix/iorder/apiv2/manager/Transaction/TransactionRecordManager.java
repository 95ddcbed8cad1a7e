/*
 * Fetches a page of transaction records with a GET, authenticated by an API-key header built from
 * the user's token. Default params are prepared at construction, so GET can be called directly.
 * addParams can replace them first. GET keeps the response and success flag in inherited fields
 * and returns this.
 */
package com.norvinix.iorder.apiv2.manager.Transaction;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.utility.StringHelper;

import java.util.HashMap;

public class TransactionRecordManager extends iOrderApiManager {
    private String mStoreId;
    public TransactionRecordManager(String apiToken, String mStoreId){
        this.mUrl = ApiUrlV2.getV2TransactionRecordUrl();
        this.mHeader = iOrderHttpServiceManager.iorderApiKeyHeader(apiToken);
        this.mStoreId = mStoreId;
        // Defaults let GET run without addParams: page "1", per_page "50", plus identifier when a
        // store id is present.
        setupDafaultParams();
    }

    private void setupDafaultParams() {
        this.mParams = new HashMap<>();
        this.mParams.put("page", "1");
        this.mParams.put("per_page", "50");
        // A null or empty store id leaves identifier out of the query.
        if(!StringHelper.isEmpty(mStoreId)){
            this.mParams.put("identifier", mStoreId);
        }
    }

    /**
     * Replaces the whole map, so the identifier set at construction is dropped; only page and
     * per_page are sent afterwards.
     */
    public TransactionRecordManager addParams(String page, String perPage){
        this.mParams = new HashMap<>();
        this.mParams.put("page", page);
        this.mParams.put("per_page", perPage);
        return this;
    }

    @Override
    public Object GET(){
        // Returns this for chaining; if params or header is null, no request is made and null is
        // returned.
        if(mParams != null && mHeader != null){
            this.mResponseApiObject = mManager.GET(mHeader, mParams, mUrl);
            this.mIsResponseSuccess = ApiObject.isResponseSuccess(mResponseApiObject);
            return this;
        } else {
            return null;
        }
    }
}

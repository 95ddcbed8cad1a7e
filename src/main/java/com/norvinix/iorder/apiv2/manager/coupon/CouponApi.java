/*
 * Builds and sends a coupon lookup request to one of three endpoints, chosen when the object is
 * constructed. The constructor fixes the URL and the API-key header, the optional addParams
 * supplies a coupon identifier, and GET sends the request and records the response and whether it
 * succeeded.
 */
package com.norvinix.iorder.apiv2.manager.coupon;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.utility.StringHelper;

import java.util.HashMap;

public class CouponApi extends iOrderApiManager {

    public CouponApi(String apikey, String code, boolean isStoreuse) {

        // The store-use flag wins over the code, so a non-empty code is ignored when isStoreuse is
        // true; the code only picks the URL when the flag is false.
        if (isStoreuse) {
            mUrl = ApiUrlV2.getStoreuseCouponUrl();
        } else if (StringHelper.isEmpty(code)) {
            mUrl = ApiUrlV2.getStoreCouponUrl();
        } else {
            mUrl = ApiUrlV2.getCodeCouponUrl(code);
        }
        

        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader(apikey);
    }


    /**
     * Replaces any earlier parameters with a fresh map, and leaves it empty when the identifier is
     * empty; it returns this so it can be chained before GET.
     */
    public CouponApi addParams(String couponIdentifier) {

        mParams = new HashMap<>();

        if (StringHelper.isEmpty(couponIdentifier) == false)
            mParams.put("identifier", couponIdentifier);

        return this;
    }



    @Override
    public Object GET() {

        // Without a header no request is sent and the caller gets null instead of this object.
        if (mHeader == null) {
            return null;
        }

        mResponseApiObject = mManager.GET(mHeader, mParams, mUrl);
        mIsResponseSuccess = ApiObject.isResponseSuccess(mResponseApiObject);

        return this;
    }
}

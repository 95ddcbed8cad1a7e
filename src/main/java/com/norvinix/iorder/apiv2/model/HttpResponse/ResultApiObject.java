/*
 * Adapts an ApiObject to ResultObject, counting it as an error when no object was given or an
 * inherited error message is set.
 */
package com.norvinix.iorder.apiv2.model.HttpResponse;

import com.norvinix.iorder.model.ResultObject;
import com.norvinix.iorder.utility.StringHelper;

public class ResultApiObject extends ResultObject {

    public ResultApiObject(ApiObject obj) {
        mObject = obj;
    }

    @Override
    public boolean isError() {
        if (mObject == null || !StringHelper.isEmpty(mErrorMsg)) {
            return true;
        } else {
            return false;
        }
    }
}

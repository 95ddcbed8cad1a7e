/*
 * Wraps an operation result together with an optional error message and code.
 */
package com.norvinix.iorder.model;

import com.norvinix.iorder.utility.StringHelper;

public class ResultObject {

    protected String mErrorMsg;
    protected int mErrorCode;
    protected Object mObject;

    public ResultObject() {
        
    }

    public ResultObject(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    public void setObject(Object object) {
        mObject = object;
    }

    /**
     * A result built with a non-empty message counts as an error even after setObject.
     */
    public boolean isError() {
        return mObject == null || !StringHelper.isEmpty(mErrorMsg);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public Object getObject() {
        return mObject;
    }
}

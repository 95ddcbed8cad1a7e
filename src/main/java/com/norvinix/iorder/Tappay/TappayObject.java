/*
 * Shared state for TapPay helpers: the caller's context and the latest prime.
 */
package com.norvinix.iorder.Tappay;

import android.content.Context;

public class TappayObject {
    protected Context mContext;

    protected String mPrime;
}

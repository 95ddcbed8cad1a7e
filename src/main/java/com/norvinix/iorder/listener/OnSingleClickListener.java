/*
 * Click listener base that ignores clicks arriving within one second of the previous one and
 * forwards the others to onSingleClick.
 */
package com.norvinix.iorder.listener;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 1000;

    private long mLastClickTime;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        // Updated even for dropped clicks, so steady rapid taps keep being ignored.
        mLastClickTime = currentClickTime;

        if(elapsedTime <= MIN_CLICK_INTERVAL) {

            return;
        }

        onSingleClick(v);
    }
}

/*
 * A single row that pairs a weekday label with an hours label, both filled once from the
 * constructor arguments, with no method to update them afterwards.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.widget.TextView;

import com.norvinix.iorder.R;

public class StoreHourView extends BaseLinearLayoutView {
    private TextView mWeekDay;
    private TextView mHour;

    public StoreHourView(Context context, String weekDay, String hour) {
        super(context);
        mContext = context;
        mainView = this.inflate(context, R.layout.view_store_business_hour_row, this);
        mWeekDay = mainView.findViewById(R.id.weekday_text);
        mWeekDay.setText(weekDay);
        mHour = mainView.findViewById(R.id.hour_text);
        mHour.setText(hour);
    }
}

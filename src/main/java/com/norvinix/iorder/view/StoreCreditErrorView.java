/*
 * Inflates a one-message error row and sets its text to a fixed string at construction. The getter
 * lets callers change or style that text view afterwards.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvinix.iorder.R;

public class StoreCreditErrorView extends BaseLinearLayoutView {
    private View mainView;
    private TextView mErrorMegTextView;

    public StoreCreditErrorView(Context context) {
        super(context);
        mContext = context;
        mainView = this.inflate(context, R.layout.viewholder_store_credit_error, this);
        mErrorMegTextView = mainView.findViewById(R.id.store_credit_error_textview);
        mErrorMegTextView.setText("儲值金餘額不足");
    }

    public TextView getErrorMegTextView() {
        return mErrorMegTextView;
    }
}

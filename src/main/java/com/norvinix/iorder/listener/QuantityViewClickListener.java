/*
 * Callbacks from a quantity editor row for the add and subtract buttons, editor actions and text
 * changes, each tagged with the row's view holder position and, except text changes, extra data.
 */
package com.norvinix.iorder.listener;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public interface QuantityViewClickListener {

    /**
     * Fire when the add button is clicked.
     */
    public void onClickAddButton(View view, int viewHolderPosition, Integer additionData);

    public void onClickSubButton(View view, int viewHolderPosition, Integer additionData);

    public void onEditorAction(TextView v, int actionId, KeyEvent event, int viewHolderPosition, String additionData);

    public void onAfterTextChanged(String s, int viewHolderPosition);

}

/*
 * Base for the cart views: it holds the context and the inflated root. The constructor sets
 * neither field, so each subclass assigns them itself.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class BaseLinearLayoutView extends LinearLayout {

    protected Context mContext;
    protected View mainView;

    public BaseLinearLayoutView(Context context) {
        super(context);

    }


}

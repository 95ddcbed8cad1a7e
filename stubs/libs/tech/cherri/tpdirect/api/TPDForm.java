/*
 * Stand-in for TapPay TPDirect (tech.cherri:tpdirect), which no package registry here serves and
 * whose payment servers cannot be reached. It answers unpaid: no prime is ever given.
 * Only the members the app calls.
 */
package tech.cherri.tpdirect.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import tech.cherri.tpdirect.callback.TPDFormUpdateListener;
import tech.cherri.tpdirect.model.TPDStatus;

/**
 * The card form. TapPay's own card fields are not here, so the form stays empty: its status
 * reports every field empty, and a prime can never be got.
 */
public class TPDForm extends LinearLayout {

    /** TPDStatus field code for an empty field. */
    private static final int STATUS_EMPTY = 1;

    private int mTextErrorColor;

    public TPDForm(Context context) {
        this(context, null);
    }

    public TPDForm(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextErrorColor(int color) {
        mTextErrorColor = color;
    }

    /** The listener hears the form's status at once; with no fields it never changes after. */
    public void setOnFormUpdateListener(TPDFormUpdateListener listener) {
        if (listener != null) {
            listener.onFormUpdated(new TPDStatus(STATUS_EMPTY, STATUS_EMPTY, STATUS_EMPTY));
        }
    }
}

/*
 * An autocomplete text field that catches the hardware back key before the input method sees it.
 * It swallows both the down and up events and reports only the up event to an optional callback.
 * All other keys go through the normal pre-IME handling.
 */
package com.norvinix.iorder.view.EditText;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class CustomEditText extends AppCompatAutoCompleteTextView {
    // keyboard back button action listener
    private OnEditTextKeyBackListener listener;

    public void setOnEditTextKeyBackListener(OnEditTextKeyBackListener listener) {
        this.listener=listener;
    }

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Back key is consumed here; the listener is notified on key up
            Log.e("keyboard","onKeyPreIme we got back");
            // Even with no listener set, the back key is still consumed here, so the press never
            // reaches the input method.
            if(listener!=null)
                if(event.getAction() == KeyEvent.ACTION_UP){
                    listener.onKeyBack();
                }

            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Callback fired once per back press, on the key-up event, while this field has focus.
     */
    public interface OnEditTextKeyBackListener{
        public void onKeyBack();
    }
}

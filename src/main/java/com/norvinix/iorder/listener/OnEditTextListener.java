package com.norvinix.iorder.listener;

/**
 * Callbacks for keyboard keys pressed while editing text.
 */
public interface OnEditTextListener {

    /**
     * Fire when the done key is pressed.
     */
    public boolean onKeyDone();

    public void onKeyBack();
}

package com.norvinix.Listener;

import android.text.Editable;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Callbacks for the note row's text field, each tagged with the row position.
 */
public interface NoteViewClickListener {

    /**
     * Fire when the Done or Next key is pressed.
     */
    public void onEditorAction(TextView v, int actionId, KeyEvent event, int viewHolderPosition, String note);

    public void afterTextChanged(Editable s, int viewHolderPosition);
}

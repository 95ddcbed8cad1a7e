/*
 * Inflates a note block and fills its text view with the note passed to the constructor; setText
 * replaces that text later.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvinix.iorder.R;

public class StoreNoteView extends BaseLinearLayoutView {
    private ViewGroup mNoteViewGroup;
    private TextView mStoreNoteTextView;

    public StoreNoteView(Context context, String storeNote) {
        super(context);
        mContext = context;
        mainView = this.inflate(context, R.layout.view_store_note, this);
        mNoteViewGroup = mainView.findViewById(R.id.store_note_view);
        mStoreNoteTextView = mainView.findViewById(R.id.store_note_textview);
        mStoreNoteTextView.setText(storeNote);
    }

    public void setText(String text) {
        // The null check skips the update when the earlier lookup found no text view.
        if (mStoreNoteTextView != null) {
            mStoreNoteTextView.setText(text);
        }
    }
}

/*
 * Shows an optional note: a checkbox that reveals an edit box for the note text when ticked, and
 * hides and empties it when cleared. Callers fill it with setNote and read it back with getNote.
 * getNote reports an empty string while the box is unticked, whatever the edit box holds. The
 * listener passed to the constructor hears every checkbox change, including those caused by
 * setNote.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.utility.StringHelper;

public class NoteView extends BaseLinearLayoutView {
    private ViewGroup mNoteViewGroup;
    private CheckBox mCheckBox;
    private TextView mCheckBoxDesctextView;
    private EditText mNoteEditText;
    private View mTopLine;
    private CompoundButton.OnCheckedChangeListener mCheckBoxListener;

    public NoteView(Context context, CompoundButton.OnCheckedChangeListener listener) {
        super(context);
        mContext = context;
        mCheckBoxListener = listener;
        mainView = inflate(mContext, R.layout.viewholder_note, this);
        mTopLine = mainView.findViewById(R.id.note_top_line);
        mTopLine.setVisibility(GONE);
        mNoteViewGroup = (ViewGroup) mainView.findViewById(R.id.note_view);
        mCheckBox = (CheckBox) mNoteViewGroup.findViewById(R.id.note_checkbox);
        mCheckBoxDesctextView = (TextView) mNoteViewGroup.findViewById(R.id.note_desc);
        mNoteEditText = (EditText) mainView.findViewById(R.id.note_edittext);

        // The visibility change runs before the outside listener, so that listener already sees
        // the edit box shown, or hidden and emptied.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked) {
                    mNoteEditText.setVisibility(VISIBLE);
                } else {
                    mNoteEditText.setVisibility(GONE);
                    mNoteEditText.setText("");              // clear text
                }

                if(mCheckBoxListener != null) {
                    mCheckBoxListener.onCheckedChanged(compoundButton, checked);
                }
            }
        });
    }

    /**
     * The text is set before the box is ticked. setChecked only fires the change listener when the
     * state actually flips, so a note set while the box is already ticked just replaces the text.
     */
    public void setNote(String note) {
        if(StringHelper.isEmpty(note)) {
            mNoteEditText.setText("");
            mCheckBox.setChecked(false);
        } else {
            mNoteEditText.setText(note);
            mCheckBox.setChecked(true);
        }
    }

    public String getNote() {
        if(mCheckBox.isChecked()) {
            return mNoteEditText.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Passing true only shows the checkbox again; the edit box's clickable and focusable settings
     * are not restored here.
     */
    public void setEditable(boolean editable) {
        if(editable == false) {
            mCheckBox.setVisibility(GONE);
            mNoteEditText.setClickable(false);
            mNoteEditText.setFocusable(false);
        } else {
            mCheckBox.setVisibility(VISIBLE);
        }
    }
}

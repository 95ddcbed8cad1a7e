/*
 * Combines a free-text note field with a CustomNoteAdapter list of selectable items built from the
 * data list. Checkbox changes from the adapter are relayed to the callback set through
 * setCallback, which can be set at any time because the relay looks it up on each change. A false
 * editable flag both hides the adapter's checkboxes and disables the text field.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;

import java.util.ArrayList;

public class CustomNoteView extends BaseLinearLayoutView {
    private final EditText tvCustomNote;
    private final RecyclerView rvCustomNoteList;
    private final ArrayList mdata;
    private boolean mEditable;
    private CustomNoteAdapter mCNAdapter;
    private CustomNoteAdapter.Callback callback;

    public CustomNoteView(Context context, ArrayList data, boolean editable) {
        super(context);
        mContext=context;
        mdata=data;
        mainView = inflate(context, R.layout.viewholder_custom_note, this);
        rvCustomNoteList = (RecyclerView)mainView.findViewById(R.id.rvCustomNote);
        tvCustomNote = (EditText)mainView.findViewById(R.id.custom_note_edittext);
        mCNAdapter=new CustomNoteAdapter(mContext,mdata,editable);
        rvCustomNoteList.setLayoutManager(new LinearLayoutManager(mContext));
        rvCustomNoteList.setAdapter(mCNAdapter);
        // The adapter keeps this relay as its callback, so replacing the outside callback later
        // needs no change to the adapter.
        mCNAdapter.setCallback( new CustomNoteAdapter.Callback(){
            @Override
            public void onCheckedChanged (int id, String name, int amount, boolean isChecked){
                if (callback != null) {
                    callback.onCheckedChanged (id, name, amount, isChecked);
                }
            }
        });
        if (editable==false)tvCustomNote.setEnabled(false);
    }

    public void setCallback(CustomNoteAdapter.Callback callback) {
        this.callback = callback;
    }

    /**
     * Returns the field's current text, whether written by setNote or typed by the user.
     */
    public String getNote() {
        return tvCustomNote.getText().toString();
    }

    public void setNote(String note) {
        tvCustomNote.setText(note);
    }

    public interface Callback {
        void onCheckedChanged(String name, int amount, boolean isChecked);
    }

}

/*
 * Lists note options from a raw list of maps, reading the "id", "name" and "amount" keys of each,
 * with a checkbox per row. Checked state lives in mCheckedIds, keyed by each map's id, rather than
 * in the rows, so recycled rows show the right state. Each change updates the set and then reports
 * id, name, amount and the new state to the optional Callback. When the adapter is built with
 * status false, the checkboxes are hidden.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CustomNoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final ArrayList mData;

    private final boolean mStatus;
    /**
     * Ids of checked rows; since binding reads state by id, two items sharing an id show the same
     * checked state.
     */
    private final Set<Object> mCheckedIds = new HashSet<>();
    private Callback callback;
    private Context mContext;

    public CustomNoteAdapter(Context context, ArrayList data,boolean status) {
        mContext = context;
        mData = data;
        mStatus=status;
    }


    public interface Callback {
        void onCheckedChanged(int id, String name, int amount, boolean isChecked);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(mContext).inflate(R.layout.custom_note_items, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The listener is cleared before setChecked, so restoring a recycled row's state does not
        // fire the previous item's listener and change the set.
        final Map map = (Map) mData.get(position);
        ((ViewHolder) holder).tvMemoitems.setText(map.get("name").toString());
        ((ViewHolder) holder).cbCustomNoteItem.setOnCheckedChangeListener(null);
        ((ViewHolder) holder).cbCustomNoteItem.setChecked(mCheckedIds.contains(map.get("id")));
        ((ViewHolder) holder).cbCustomNoteItem.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        mCheckedIds.add(map.get("id"));
                    } else {
                        mCheckedIds.remove(map.get("id"));
                    }
                    if (callback != null) {
                        // The id must be an Integer and the amount's text must parse as an int, or
                        // this call throws after the set has already been updated.
                        callback.onCheckedChanged((Integer) map.get("id"), map.get("name").toString(), Integer.valueOf(map.get("amount").toString()), b);
                    }
                }});
        // A zero amount shows no price and anything else gets a "$" prefix, so 15 shows "$15". A
        // missing amount key throws inside the try and is only printed, which leaves the text
        // unchanged.
        try {
            if (!map.get("amount").toString().equals("0")) {
            ((ViewHolder) holder).tvAmount.setText( "$" + map.get("amount").toString());
        } else {
            ((ViewHolder) holder).tvAmount.setText("");
        }

        }catch (Exception e){
            e.printStackTrace();
        }
        // Only hides the checkbox; nothing here makes it visible again, and status is fixed for
        // the adapter's lifetime.
        if(mStatus==false)((ViewHolder) holder).cbCustomNoteItem.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox cbCustomNoteItem;
        public TextView tvMemoitems;
        public TextView tvAmount;
        public ViewHolder(View v) {
            super(v);
            cbCustomNoteItem = v.findViewById(R.id.cbMemoitems);
            tvMemoitems=v.findViewById(R.id.tvMemoitems);
            tvAmount=v.findViewById(R.id.tvAmount);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

}

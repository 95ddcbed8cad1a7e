/*
 * Lists announcements, each a Map taken from the API response, as rows with a formatted publish
 * time in the title view and the description in the content view. The list comes in at
 * construction and is swapped by reloadData, which rebinds every row. Each bind sets both text
 * views in every case, so recycled rows never keep text from an earlier item.
 */
package com.norvinix.iorder.activity.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.listener.OnViewClickListener;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.DateHelper;
import com.norvinix.iorder.utility.StringHelper;

import java.util.ArrayList;
import java.util.Map;

public class StoreNewsAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList mDataArray;
    private OnViewClickListener mClickListener;
    private Store mStore;

    /**
     * Swaps the list reference and rebinds every row; nothing is diffed, so all visible rows
     * redraw.
     */
    public void reloadData(ArrayList dataArr) {
        mDataArray = dataArr;
        notifyDataSetChanged();
    }

    public StoreNewsAdaptor(Context context, ArrayList dataArr) {
        this.mContext = context;
        this.mDataArray = dataArr;
    }

    public void addClickListener(OnViewClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_store_news, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each element must be a Map; another element type makes this cast throw.
        Map dataMap = (Map)mDataArray.get(position);
        // The title view shows the formatted publish time. If the key is absent, the view is
        // cleared.
        if (dataMap.containsKey("publish_time")) {
            // The value is cast to String and parsed as an ISO 8601 date, then
            // DateHelper.dateString3 turns the parsed date into the display text.
            String str = DateHelper.dateString3(DateHelper.parseIso8601Date((String)dataMap.get("publish_time")));
            ((ViewHolder) holder).title.setText(str);
        } else {
            ((ViewHolder) holder).title.setText("");
        }
        // A missing, null or empty description clears the content view.
        if (dataMap.containsKey("description") && !StringHelper.isEmpty((String) dataMap.get("description"))) {
            ((ViewHolder) holder).content.setText((String) dataMap.get("description"));
        } else {
            ((ViewHolder) holder).content.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows whenever ArrayListHelper.isEmpty reports the list empty, otherwise the list
        // size.
        return ArrayListHelper.isEmpty(mDataArray) ? 0 : mDataArray.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public View mMainView;
        public TextView title;
        public TextView content;

        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title_textview);
            content = (TextView) v.findViewById(R.id.content_textview);
        }
    }

}

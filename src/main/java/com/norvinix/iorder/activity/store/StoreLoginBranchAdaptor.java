/*
 * Shows a list of Store objects, one row per store with its name and address, and reports row taps
 * to an optional OnViewClickListener. The owner passes the list at construction or through
 * reloadData, which swaps the reference and redraws every row. A tap handler is only attached
 * while a listener is set, so addClickListener should run before rows are bound.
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

import java.util.ArrayList;

public class StoreLoginBranchAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList mDataArray;
    private OnViewClickListener mClickListener;
    private Store mStore;

    /**
     * Replaces the list reference rather than its contents, then asks the RecyclerView to rebind
     * all rows.
     */
    public void reloadData(ArrayList dataArr) {
        mDataArray = dataArr;
        notifyDataSetChanged();
    }

    public StoreLoginBranchAdaptor(Context context, ArrayList dataArr) {
        this.mContext = context;
        this.mDataArray = dataArr;
    }

    public void addClickListener(OnViewClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_login_branch_store, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each element must be a Store; any other element type makes this cast throw.
        Store store = (Store) mDataArray.get(position);
        ViewHolder vh = (ViewHolder) holder;
        (vh.storeName).setText(store.getName());
        (vh.storeAddress).setText(store.getAddress());

        // Rows bound before addClickListener is called get no tap handler until they are bound
        // again.
        if (mClickListener != null) {
            (vh.mMainView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time and is passed on as the index
                    // into the data list.
                    mClickListener.onClickView(v, position);
                }
            });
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
        public TextView storeName;
        public TextView storeAddress;

        public ViewHolder(View v) {
            super(v);
            storeName = (TextView) v.findViewById(R.id.item1);
            storeAddress = (TextView) v.findViewById(R.id.item2);
            mMainView = v.findViewById(R.id.login_branch_store_view);
        }
    }

}

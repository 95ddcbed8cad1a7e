/*
 * Lists search suggestions as rows of query text with an icon and, for stored history entries, a
 * delete button. A row whose getDB() is true gets the history icon and a visible delete button;
 * any other row gets the search icon with the button gone. Tapping the text passes the holder and
 * position to the listener given at construction. Tapping delete removes that query through
 * SearchHistoryDao, then calls autocomplete with an empty string on the hosting
 * StoreSearchActivity, so the context passed in must be that activity.
 */
package com.norvinix.iorder.activity.store.v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.DB.SearchHistoryDao;
import com.norvinix.iorder.R;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.model.store.search.SearchHistoryData;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;

public class HistorySearchAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList mDataArray;
    private OnClickListener mListener;

    public void reloadData(ArrayList dataArr) {
        mDataArray = dataArr;
        notifyDataSetChanged();
    }

    public HistorySearchAdaptor(Context context, ArrayList dataArr, OnClickListener listener) {
        this.mContext = context;
        this.mDataArray = dataArr;
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_history_search, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each element must be a SearchHistoryData; it is captured as final so the delete handler
        // removes the query of the item bound here.
        final SearchHistoryData mSearchHistoryData = (SearchHistoryData) mDataArray.get(position);

        (((ViewHolder)holder).itemTextView).setText(mSearchHistoryData.getQueryString());

        // Both branches set the icon and the button visibility, because a recycled row may still
        // show the other kind of entry.
        if (((SearchHistoryData) mDataArray.get(position)).getDB()) {
            (((ViewHolder)holder).imageView).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_history));
            (((ViewHolder)holder).itemBtn).setVisibility(View.VISIBLE);
        }  else {
            (((ViewHolder)holder).imageView).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_search));
            (((ViewHolder)holder).itemBtn).setVisibility(View.GONE);
        }

        (((ViewHolder)holder).itemTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The holder and the bind-time position go to the listener, which can use the
                    // position to look up the item.
                    mListener.onClickViewHolder(holder, position);
                }
            }
        });

        (((ViewHolder)holder).itemBtn).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // A new DAO is made on each tap, and the entry is deleted by its query string
                // rather than by list position.
                SearchHistoryDao mSearchHistoryDao = new SearchHistoryDao();
                // The cast after this call throws a ClassCastException when the adaptor was built
                // with a context other than StoreSearchActivity.
                mSearchHistoryDao.DeleteRow(mContext, mSearchHistoryData.getQueryString());
                ((StoreSearchActivity) mContext).autocomplete("");
            }

        });

    }

    @Override
    public int getItemCount() {
        // Zero rows whenever ArrayListHelper.isEmpty reports the list empty, otherwise the list
        // size.
        return ArrayListHelper.isEmpty(mDataArray) ? 0 : mDataArray.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public TextView itemTextView;
        public ImageView imageView;
        public Button itemBtn;

        public ViewHolder(View v) {
            super(v);
            itemTextView = (TextView) v.findViewById(R.id.text_view);
            imageView = (ImageView)v.findViewById(R.id.SH_imageView);
            itemBtn = (Button)v.findViewById(R.id.btn_del);
        }
    }

}

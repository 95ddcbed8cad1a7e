/*
 * Binds country maps from an untyped list into vertical rows showing a "+"-prefixed dialing code
 * and the country name. Row taps go to an OnClickListener along with the holder and position.
 * reloadData replaces the list and rebinds every row.
 */
package com.norvinix.iorder.view.CountryCodeView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.StringHelper;

import java.util.ArrayList;
import java.util.Map;

public class CountryCodeAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each entry is cast to Map and read through its "country" and "code" keys.
     */
    private ArrayList mDataArray;
    private Context mContext;
    private OnClickListener mOnClickListener;

    public void reloadData(ArrayList newDataArr) {
        this.mDataArray = newDataArr;
        this.notifyDataSetChanged();
    }

    public CountryCodeAdaptor(Context context, ArrayList dataArr, OnClickListener onClickListener) {
        this.mContext = context;
        this.mDataArray = dataArr;
        this.mOnClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_countrycode, parent, false);
        return new CountryCodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Map dataDict = (Map)mDataArray.get(position);

        String countryName = (String)dataDict.get("country");
        final String countryCode = (String)dataDict.get("code");
        // A row missing either value is skipped, and no text or click handler is set during this
        // bind.
        if(StringHelper.isEmpty(countryName) || StringHelper.isEmpty(countryCode)) {
            return;
        }

        // A stored code of "44" is shown as "+44".
        final String innerCountryCode = "+" + countryCode;

        ((CountryCodeViewHolder)holder).countryCode.setText(innerCountryCode);
        ((CountryCodeViewHolder)holder).countryName.setText(countryName);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnClickListener != null) {
                    // The listener gets the bound position, an index into the current data list.
                    mOnClickListener.onClickViewHolder(holder, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when the helper treats the list as empty, so size() is not reached.
        if(ArrayListHelper.isEmpty(mDataArray)) {
            return 0;
        }

        return mDataArray.size();
    }

    /**
     * Caches the two text views and the dotted line from viewholder_countrycode so binding avoids
     * repeated lookups.
     */
    public class CountryCodeViewHolder extends RecyclerView.ViewHolder {

        public TextView countryCode;
        public TextView countryName;
        public View dottedLine;

        public CountryCodeViewHolder(View view) {
            super(view);

            countryCode = view.findViewById(R.id.country_code_textview);
            countryName = view.findViewById(R.id.country_name_textview);
            dottedLine = view.findViewById(R.id.dotted_line);
        }
    }
}

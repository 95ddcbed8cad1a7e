/*
 * Shows the country code list from CountryCodeHelper in a vertical list and forwards row taps to a
 * listener set through addClickListener. The adaptor's click handler reads mClickListener at tap
 * time, so setting the listener after construction still takes effect.
 */
package com.norvinix.iorder.view.CountryCodeView;

import android.content.Context;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.utility.CountryCodeHelper;
import com.norvinix.iorder.view.BaseLinearLayoutView;

import java.util.ArrayList;

public class CountryCodeView extends BaseLinearLayoutView {

    private RecyclerView mListView;
    private ArrayList mDataArr;
    private com.norvinix.iorder.listener.OnClickListener mClickListener;
    private CountryCodeAdaptor mAdaptor;

    public CountryCodeView(Context context) {
        super(context);

        // mContext and mainView are fields inherited from BaseLinearLayoutView; mContext must be
        // set before the layout manager and helper calls use it.
        mContext = context;
        mainView = inflate(context, R.layout.view_country_code, this);
        mListView = mainView.findViewById(R.id.country_code_listview);
        mListView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        mDataArr = CountryCodeHelper.getCountryCodeArr(mContext);
        mAdaptor = new CountryCodeAdaptor(mContext, mDataArr, new com.norvinix.iorder.listener.OnClickListener() {
            @Override
            public void onClickViewHolder(RecyclerView.ViewHolder sender, int position) {
                if(mClickListener != null) {
                    mClickListener.onClickViewHolder(sender, position);
                }
            }
        });

        mListView.setAdapter(mAdaptor);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        mListView.setItemAnimator(animator);
    }

    public void addClickListener(com.norvinix.iorder.listener.OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Returns the same list the adaptor displays, so a clicked position indexes straight into it.
     */
    public ArrayList getCountryCodes() {
        return mDataArr;
    }
}

/*
 * Shows the city list from TWCityHelper as a two-column grid and tracks which city the user
 * picked. Construction inflates the layout, loads the cities and builds the adaptor, in that
 * order. A tap stores the position here and passes it on to the listener set by addClickListener,
 * while the highlight only moves when reloadView is called. getSelectCityData then turns the
 * stored position into zip code data, with position 0 meaning every city.
 */
package com.norvinix.iorder.view.BottomSheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.DictHelper;
import com.norvinix.iorder.utility.TWCityHelper;

import java.util.ArrayList;
import java.util.Map;

public class TWCityView extends RelativeLayout {

    private Context mContext;
    private View mainView;
    private TWCityAdaptor mAdaptor;
    private RecyclerView mListView;
    private com.norvinix.iorder.listener.OnClickListener mOnClickListener;
    private ArrayList mDataArray;
    private int mSelectedPosition;

    public TWCityView(Context context) {
        this(context, null);
        mSelectedPosition = 0;
    }

    /**
     * Pushes the position to the adaptor and rebinds every cell so the highlight follows it; the
     * list passed is the one loaded at construction.
     */
    public void reloadView(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        mAdaptor.reloadData(mSelectedPosition, mDataArray);
    }

    public TWCityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TWCityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupTWCityView(context);
    }

    public void addClickListener(com.norvinix.iorder.listener.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * setupData must run before setupView, because the adaptor is created with mDataArray.
     */
    private void setupTWCityView(Context context) {
        mContext = context;
        mainView = inflate(context, R.layout.view_tw_city, this);
        mSelectedPosition = 0;

        setupData();
        setupView();
    }

    private void setupData() {

        mDataArray = TWCityHelper.getCities(mContext);

    }

    private void setupView() {
        setupListView();
    }

    private void setupListView() {
        mListView = mainView.findViewById(R.id.city_list_view);

        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        mListView.setLayoutManager(manager);

        mAdaptor = new TWCityAdaptor(mContext, mDataArray, mSelectedPosition, new com.norvinix.iorder.listener.OnClickListener() {
            @Override
            public void onClickViewHolder(RecyclerView.ViewHolder sender, int position) {
                // Only the stored index changes here; the adaptor keeps its old highlight until
                // reloadView is called.
                mSelectedPosition = position;
                if(mOnClickListener != null) {
                    mOnClickListener.onClickViewHolder(sender, position);
                }
            }
        });

        mListView.setAdapter(mAdaptor);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        mListView.setItemAnimator(animator);
    }

    /**
     * Returns null when the list or the selected map is empty. Position 0 yields the helper's full
     * zip code list. Any other position yields a one-entry list holding the zip code map for that
     * city's "name", so position 3 gives a list of size 1.
     */
    public ArrayList getSelectCityData() {
        if(ArrayListHelper.isEmpty(mDataArray)) {
            return null;
        }

        Map contentDict = (Map)mDataArray.get(mSelectedPosition);

        if(DictHelper.isEmpty(contentDict)) {
            return null;
        }

        ArrayList cityzipcodeArr = new ArrayList();

        // the first entry stands for all cities
        if(mSelectedPosition == 0) {
            cityzipcodeArr = TWCityHelper.getZipCodes(mContext);
        } else {
            String cityName = (String)contentDict.get("name");
            cityzipcodeArr.add(TWCityHelper.getCityZipCodeMap(mContext, cityName));
        }

        return cityzipcodeArr;
    }

    public TWCityAdaptor getAdaptor() {
        return mAdaptor;
    }

    /**
     * Matches on the "identifier" key, not on "name", and falls back to 0, the all-cities
     * position, when no entry matches.
     */
    public int getPositionByCity(String city) {
        for ( int i = 0; i < mDataArray.size(); i++ ) {
            Map cityMap = (Map)mDataArray.get(i);

            if ( city.equals(cityMap.get("identifier")) ) {
                return i;
            }
        }
        return 0;
    }
}

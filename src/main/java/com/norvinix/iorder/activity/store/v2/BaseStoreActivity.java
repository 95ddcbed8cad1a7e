/*
 * Base for store screens that pick a city from a bottom sheet and then load data for it.
 * setupCityBottomSheet builds the TWCityView inside the sheet and must run before the picker is
 * tapped, since the picker's tap handler uses the sheet behavior and that view. Picking a city
 * records its index, shows its name on the picker, passes its identifier and any known location to
 * asyncData, and hides the sheet. asyncData does nothing here; subclasses that override it receive
 * the choice.
 */
package com.norvinix.iorder.activity.store.v2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.store.BaseStoreLoginActivity;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.model.Location;
import com.norvinix.iorder.utility.TWCityHelper;
import com.norvinix.iorder.view.BottomSheet.TWCityView;
import com.norvinix.iorder.view.ItemPickerView.CityPickerView;
import com.norvinix.iorder.view.ItemPickerView.StoreTypePickerView;

import java.util.Map;

public class BaseStoreActivity extends BaseStoreLoginActivity {
    /**
     * Index into the TWCityHelper.getCities list of the last picked city, handed to
     * TWCityView.reloadView whenever the sheet opens or a city is picked; it starts at 0.
     */
    protected int mSelectedRegionPosition;
    protected LinearLayout mCityViewGroup;
    protected TWCityView mTWCityView;
    protected CityPickerView mCityPickerView;
    protected StoreTypePickerView mStorePickerView;
    protected Location mLocation;

    protected BottomSheetBehavior mBottomSheetBehavior;
    /**
     * True while the sheet is expanded; both the picker tap and the sheet's state callback update
     * it.
     */
    protected boolean mBottomSheetState;

    public void setupCityPickerView() {
        mCityPickerView = findViewById(R.id.city_picker_view);
        mCityPickerView.addClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mBottomSheetState is flipped here and kept in step with the sheet by its state
                // callback, so dragging the sheet also updates it.
                mBottomSheetState = !mBottomSheetState;
                if (mBottomSheetState) {
                    // The city view is reloaded with the current index before the sheet opens so
                    // it reflects the last pick.
                    mTWCityView.reloadView(mSelectedRegionPosition);
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    // A second tap collapses the sheet rather than hiding it.
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
        mCityPickerView.setTitleText("選擇城市");
    }

    protected void setupCityBottomSheet() {
        mTWCityView = new TWCityView(mContext);
        mTWCityView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mTWCityView.addClickListener(new OnClickListener() {
            @Override
            public void onClickViewHolder(RecyclerView.ViewHolder holder, int position) {
                mSelectedRegionPosition = position;
                // position indexes the same list getCities returns; each entry is read as a Map
                // holding String values under "name" and "identifier".
                Map c = (Map) TWCityHelper.getCities(mContext).get(mSelectedRegionPosition);
                mCityPickerView.setCityName((String) c.get("name"));

                // When mLocation is null, both coordinates go to asyncData as empty strings.
                String longitude = "";
                String latitude = "";

                if (mLocation != null) {
                    longitude = String.valueOf(mLocation.getLongitude());
                    latitude = String.valueOf(mLocation.getLatitude());
                }

                // The parameter is named cityName but receives the city's "identifier" value, not
                // its display name.
                asyncData((String) c.get("identifier"), longitude, latitude);

                mTWCityView.reloadView(mSelectedRegionPosition);
                // The flag is cleared right away as well, so a picker tap straight after a pick
                // opens the sheet again.
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                mBottomSheetState = false;
            }
        });

        mCityViewGroup = findViewById(R.id.city_sheet_viewgroup);
        mCityViewGroup.addView(mTWCityView);
        mBottomSheetBehavior = BottomSheetBehavior.from(mCityViewGroup);
        // A sheet that is not hideable does not accept STATE_HIDDEN, which a city pick requests.
        mBottomSheetBehavior.setHideable(true);
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging and settling leave the flag unchanged, so it only changes when the
                // sheet comes to rest.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    mBottomSheetState = true;
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED
                        || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mBottomSheetState = false;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    protected void asyncData(String cityName, String longitude, String latitude) {

    }

}

/*
 * Lists city maps in a grid, showing each map's "name" and highlighting the row at the selected
 * position with a yellow border and yellow text. Taps go to the listener with the holder and
 * position. The adaptor does not change its own selection on a tap, so the highlight only moves
 * when reloadData is called with a new position.
 */
package com.norvinix.iorder.view.BottomSheet;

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

import java.util.ArrayList;
import java.util.Map;

public class TWCityAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Untyped list whose entries are cast to Map when bound; each one needs a "name" string.
     */
    private ArrayList mDataArr;
    /**
     * Index of the highlighted row; a value matching no position, such as -1, leaves every row
     * unhighlighted.
     */
    private int mSelectedPosition;
    private OnClickListener mClickListener;

    public TWCityAdaptor(Context context, ArrayList dataArr, int selectedPosition, OnClickListener clickListener) {
        this.mContext = context;
        this.mDataArr = dataArr;
        this.mSelectedPosition = selectedPosition;
        this.mClickListener = clickListener;
    }

    public void reloadData(int selectedPosition, ArrayList dataArr) {
        this.mDataArr = dataArr;
        this.mSelectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_tw_city, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Map dataDict = (Map)mDataArr.get(position);

        ((ViewHolder)holder).cityName.setText((String)dataDict.get("name"));

        // Both branches of updateUI set the background and the text color, so a recycled holder
        // never keeps the previous row's highlight.
        updateUI(holder, position);

        ((ViewHolder)holder).mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mClickListener != null) {
                    // The listener receives the position this row was bound with.
                    mClickListener.onClickViewHolder(holder, position);
                }
            }
        });
    }

    /**
     * The selected row gets the yellow border and yellow text; every other row gets the light pink
     * border and warm grey text.
     */
    private void updateUI(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (mSelectedPosition == position) {
            // selected
            ((ViewHolder)holder).mainView.setBackground(mContext.getResources().getDrawable(R.drawable.radius_border_yellowff));
            ((ViewHolder)holder).cityName.setTextColor(mContext.getResources().getColor(R.color.yellowffbColor));
        } else {
            // not selected
            ((ViewHolder)holder).mainView.setBackground(mContext.getResources().getDrawable(R.drawable.radius_border_very_light_pink));
            ((ViewHolder)holder).cityName.setTextColor(mContext.getResources().getColor(R.color.warmGreyColor));
        }
    }

    @Override
    public int getItemCount() {
        // A list the helper treats as empty reports zero rows, so size() is only reached for a
        // non-empty list.
        if (ArrayListHelper.isEmpty(mDataArr)) {
            return 0;
        }

        return mDataArr.size();
    }

    /**
     * Declared as an inner class rather than a static one because it reads the adaptor's mContext
     * to set the default border.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView cityName;
        public View mainView;

        public ViewHolder(@NonNull View view) {
            super(view);
            cityName = view.findViewById(R.id.city_text_view);

            mainView = view.findViewById(R.id.tw_city_viewholder);
            mainView.setBackground(mContext.getResources().getDrawable(R.drawable.radius_border_very_light_pink));
        }
    }
}

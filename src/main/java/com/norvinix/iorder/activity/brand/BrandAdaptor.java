/*
 * Renders BrandActivity's flat list as two kinds of row: a String becomes a region title row, and
 * any other entry is cast to BrandStore and shown with its image, name and address.
 * getItemViewType and onBindViewHolder use the same instanceof test, so each holder cast matches
 * the layout inflated for that type. A store row hides its dotted separator when it is the last
 * row before the next title or the end of the list. Taps on store rows go to the listener with the
 * holder and the bound position.
 */
package com.norvinix.iorder.activity.brand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norvinix.iorder.R;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.model.brand.BrandStore;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.TWCityHelper;

import java.util.ArrayList;
import java.util.Map;

public class BrandAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context mContext;
    private ArrayList mDataArray;
    private OnClickListener mListener;
    private Map zipCodeMap;

    /**
     * Keeps the caller's list itself rather than a copy and redraws every row, so later changes to
     * that list show up at the next bind.
     */
    public void reloadData(ArrayList arr)
    {
        mDataArray = arr;
        this.notifyDataSetChanged();
    }

    public BrandAdaptor(Context context, ArrayList arr, OnClickListener listener)
    {
        mContext = context;
        mDataArray = arr;
        mListener = listener;

        zipCodeMap = TWCityHelper.getAllZipCodes(mContext);
    }

    @Override
    public int getItemViewType(int position)
    {
        // 0: region title, 1: store item
        if (mDataArray.get(position) instanceof String) {
            return 0;
        }
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // viewType 0 is what getItemViewType returns for String entries.
        if (viewType == 0)
        {
            View viewTitle = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_menu_category, parent, false);
            TitleViewHolder viewHolderT = new TitleViewHolder(viewTitle);
            return viewHolderT;
        }
        else
        {
            View viewT2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_brand_store, parent, false);
            ViewHolder viewHolderT2 = new ViewHolder(viewT2);
            return viewHolderT2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        if (mDataArray.get(position) instanceof String)
        {
            setupRegionView(holder, position);
        }
        else
        {
            setupBrandStoreView(holder, position);
        }
    }

    private void setupRegionView(RecyclerView.ViewHolder holder, int position)
    {
        String category = (String) mDataArray.get(position);
        TitleViewHolder viewHolder = (TitleViewHolder) holder;
        viewHolder.titleTextView.setText(category);
    }

    private void setupBrandStoreView(RecyclerView.ViewHolder holder, int position)
    {
        // Non-String entries must be BrandStore, or this cast throws ClassCastException.
        BrandStore brandStore = (BrandStore) mDataArray.get(position);
        String imageUrl = brandStore.getImageUrl();

        // fitCenter scales the image to fit inside the view, and DiskCacheStrategy.ALL caches both
        // the downloaded image and the transformed one.
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        ViewHolder viewHolder = (ViewHolder) holder;
        Glide.with(viewHolder.brandStoreIcon.getContext())
                .load(imageUrl)
                .apply(requestOptions)
                .into(viewHolder.brandStoreIcon);

        viewHolder.brandStoreName.setText(brandStore.getName());
        viewHolder.brandStoreAddress.setText(brandStore.getAddress());
        // Set on every bind, replacing any listener left from an earlier bind of a recycled
        // holder.
        if (mListener != null)
        {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    mListener.onClickViewHolder(holder, position);
                }
            });
        }

        if (isLastItem(position))
        {
            viewHolder.dottedLine.setVisibility(View.INVISIBLE);
        }
        else
        {
            viewHolder.dottedLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example with ["North", A, B, "South", C]: B at 2 is followed by "South", and C at 4 has no
     * next entry, so both return true; A at 1 returns false.
     */
    protected boolean isLastItem(int position)
    {
        boolean isLastItemInRegion = false;
        int nextPos = position + 1;
        if (nextPos < mDataArray.size())
        {
            if (mDataArray.get(nextPos) instanceof String)
            {
                isLastItemInRegion = true;
            }
        }
        else
        {
            isLastItemInRegion = true;
        }

        return isLastItemInRegion;
    }

    @Override
    public int getItemCount()
    {
        // Null and empty handling is left to ArrayListHelper.isEmpty; any list it calls empty
        // shows no rows.
        int size = 0;
        if (ArrayListHelper.isEmpty(mDataArray))
        {
            return size;
        }
        else
        {
            size = mDataArray.size();
        }
        return size;
    }

    /**
     * Views looked up once per inflated store row, so binding does not repeat findViewById.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView brandStoreIcon;
        public TextView brandStoreName;
        public TextView brandStoreAddress;
        public TextView brandStoreDistance;
        public ImageView brandLocationIcon;
        public View dottedLine;

        public ViewHolder(View view)
        {
            super(view);
            brandStoreIcon = (ImageView) view.findViewById(R.id.image_view);
            brandStoreName = (TextView) view.findViewById(R.id.item1);
            brandStoreAddress = (TextView) view.findViewById(R.id.item2);
            brandStoreDistance = (TextView) view.findViewById(R.id.item3);
            brandLocationIcon = (ImageView) view.findViewById(R.id.item3_left_imageview);
            dottedLine = view.findViewById(R.id.dotted_line);
        }
    }

    /**
     * Holder for region titles; binding sets only titleTextView's text.
     */
    protected class TitleViewHolder extends RecyclerView.ViewHolder
    {
        public View mainView;
        public TextView titleTextView;

        public TitleViewHolder(View view)
        {
            super(view);
            titleTextView = (TextView) view.findViewById(R.id.category_name_textview);
        }
    }
}

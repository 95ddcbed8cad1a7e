/*
 * Binds a list of BrandStore entries to rows inflated from viewholder_brand_store, loading each
 * logo with Glide and filling the name and address. The list is replaced wholesale through
 * reloadData, which rebinds every row. Row taps, heart taps and notification taps are forwarded
 * with the holder and bound position to three separate listeners, each optional and skipped while
 * null. A dotted separator is drawn under a row only when another non-Region entry follows it.
 */
package com.norvinix.iorder.activity.branch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norvinix.iorder.R;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.model.brand.BrandStore;
import com.norvinix.iorder.model.brand.Region;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;

public class BranchStoreAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Caches the row's child views, found once when the row is inflated, so binding does no
     * lookups.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView brandStoreIcon;
        public TextView brandStoreName;
        public TextView brandStoreAddress;
        public TextView brandStoreDistance;
        public ImageView brandLocationIcon;
        public View dottedLine;
        public ImageView favoriteIcon;
        public View heartView;
        public TextView notificationButton;

        public ViewHolder(View itemView) {
            super(itemView);
            brandStoreIcon = (ImageView) itemView.findViewById(R.id.image_view);
            brandStoreName = (TextView) itemView.findViewById(R.id.item1);
            brandStoreAddress = (TextView) itemView.findViewById(R.id.item2);
            brandStoreDistance = (TextView) itemView.findViewById(R.id.item3);
            brandLocationIcon = (ImageView) itemView.findViewById(R.id.item3_left_imageview);
            dottedLine = itemView.findViewById(R.id.dotted_line);
            favoriteIcon = (ImageView) itemView.findViewById(R.id.right_imageview);
            heartView = itemView.findViewById(R.id.heart_view);
            notificationButton = (TextView) itemView.findViewById(R.id.item3_right_textview);
        }
    }

    /**
     * Every entry that gets bound is cast to BrandStore, but the list may contain Region entries,
     * which affect only the previous row's separator.
     */
    private ArrayList mDataArray;
    private Context mContext;
    private OnClickListener mListener;
    /**
     * Fallback logo URL shared with BranchStoreActivity for stores with no logo URL.
     */
    public static String STORE_DEFAULT_LOGO =  "https://store-assets.example/assets/logo/store_default_logo.png";
    private com.norvinix.iorder.listener.OnClickListener mFavoriteListener;
    private com.norvinix.iorder.listener.OnClickListener mNotificationListener;

    /**
     * Keeps the caller's list reference instead of copying it, and rebinds every visible row.
     */
    public void reloadData(ArrayList data) {
        mDataArray = data;
        notifyDataSetChanged();
    }

    /**
     * Only one favorite listener is kept; a later call replaces the earlier one, and null turns
     * heart taps off.
     */
    public void addClickFavoriteListener(com.norvinix.iorder.listener.OnClickListener listener) {
        mFavoriteListener = listener;
    }

    /**
     * Same single-listener rule as the favorite listener, for taps on the notification text.
     */
    public void addClickNotificationListener(com.norvinix.iorder.listener.OnClickListener listener) {
        mNotificationListener = listener;
    }

    /**
     * data may still be unset here; getItemCount reports 0 until a non-empty list arrives.
     */
    public BranchStoreAdaptor(Context context, ArrayList data, com.norvinix.iorder.listener.OnClickListener listener) {
        mContext = context;
        mDataArray = data;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_brand_store, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Listeners are attached again on every bind, so a recycled holder reports its current
        // position and not the one it had before.
        setupBrandStoreView(holder, position);

        ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickViewHolder(holder, position);
                }
            }
        });
    }

    private void setupBrandStoreView(final RecyclerView.ViewHolder holder, final int position) {
        BrandStore brandStore = (BrandStore)mDataArray.get(position);
        // A missing logo URL falls back to STORE_DEFAULT_LOGO, and the drawable placeholder shows
        // while either image loads.
        String logoImageUrl = brandStore.getLogoImageUrl() == null ? STORE_DEFAULT_LOGO : brandStore.getLogoImageUrl();
        RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_store_default_logo);
        Glide.with(((ViewHolder)holder).brandStoreIcon.getContext()).load(logoImageUrl).apply(options).into(((ViewHolder)holder).brandStoreIcon);
        ((ViewHolder)holder).brandStoreName.setText(brandStore.getName());
        ((ViewHolder)holder).brandStoreAddress.setText(brandStore.getAddress());
        // With three entries, position 2 gives 2 + 1 == 3, so the last row hides its separator.
        if (position + 1 == mDataArray.size()) {
            // hide dotted line
            ((ViewHolder)holder).dottedLine.setVisibility(View.INVISIBLE);
        } else {
            // A Region entry after this row hides the separator, so the line appears only between
            // consecutive stores.
            if (mDataArray.get(position + 1) instanceof Region) {
                ((ViewHolder)holder).dottedLine.setVisibility(View.INVISIBLE);
            } else {
                ((ViewHolder)holder).dottedLine.setVisibility(View.VISIBLE);
            }
        }

        ((ViewHolder)holder).heartView.setVisibility(View.VISIBLE);
        // The heart area is always shown; the "on" branch also forces the icon visible, while the
        // "off" branch keeps whatever visibility the layout or an earlier bind of this recycled
        // holder gave it.
        if (brandStore.isFavoriteOn()) {
            ((ViewHolder)holder).favoriteIcon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_red_heart));
            ((ViewHolder)holder).favoriteIcon.setVisibility(View.VISIBLE);
        } else {
            ((ViewHolder)holder).favoriteIcon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_grey_heart));
        }

        ((ViewHolder)holder).heartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFavoriteListener != null) {
                    mFavoriteListener.onClickViewHolder(holder, position);
                }
            }
        });

        ((ViewHolder)holder).notificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mNotificationListener != null) {
                    mNotificationListener.onClickViewHolder(holder, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero rows whenever ArrayListHelper judges the list empty, and the list size
        // otherwise.
        if (ArrayListHelper.isEmpty(mDataArray)) {
            return 0;
        }
        return mDataArray.size();
    }

}

/*
 * Binds each BrandStore in the list it is given to a row showing logo, name, address, tags, a
 * holiday label and a heart toggle. The activity owns the list; reloadData swaps the reference and
 * redraws every row. Heart state is recomputed on each bind from iOrder.getmfavorites() and
 * written back into the store's favorite flag, which the activity's heart handler reads. Row and
 * heart taps are forwarded to the two listeners with the holder and the position bound at that
 * time.
 */
package com.norvinix.iorder.activity.store.v2;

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
import com.norvinix.iorder.activity.branch.BranchStoreAdaptor;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.model.brand.BrandStore;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;

public class StoreSearchResultAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context         mContext;
    private ArrayList       mDataArray;
    private OnClickListener mListener;
    private OnClickListener mfavoritesListener;

    /**
     * Keeps the caller's list as it is and redraws every row.
     */
    public void reloadData(ArrayList array) {
        mDataArray = array;
        notifyDataSetChanged();
    }

    public StoreSearchResultAdaptor(Context context, ArrayList dataArray, OnClickListener listener, OnClickListener favoritesListener) {
        mContext = context;
        mDataArray = dataArray;
        mListener = listener;
        mfavoritesListener = favoritesListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_brand_main, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final BrandStore event = (BrandStore) mDataArray.get(position);
        // A store with a null image URL falls back to BranchStoreAdaptor.STORE_DEFAULT_LOGO.
        String imageURL = event.getImageUrl() == null ? BranchStoreAdaptor.STORE_DEFAULT_LOGO :
                event.getImageUrl();

        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_home_store_default);

        // Only the last load model is used, so the URL is fetched while the default drawable is
        // shown as the placeholder.
        Glide.with(((ViewHolder) holder).storeImageView.getContext())
                .load(R.drawable.ic_home_store_default)
                .load(imageURL)
                .apply(requestOptions)
                .into(((ViewHolder) holder).storeImageView);
        ((ViewHolder) holder).nameTextView.setText(event.getName());
        ((ViewHolder) holder).descriptionTextView.setText(event.getAddress());
        ((ViewHolder) holder).tagsTextView.setText(event.getDisplayTagsStr());
        ((ViewHolder) holder).holidayTextView.setVisibility(event.isHoliday() ? View.VISIBLE :  View.INVISIBLE);

        // The listener gets the position captured at this bind, which the activity uses to index
        // its own list.
        if (mListener != null) {
            ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onClickViewHolder(holder, position);
                }
            });
        }

        // In both branches the heart is shown only when a user is logged in. A null favorites list
        // leaves every heart grey and every flag false.
        ArrayList<BrandStore> favoritesStores = iOrder.getmfavorites();
        if( favoritesStores == null ){
            if( iOrder.getLoginUser() != null ){
                ((ViewHolder) holder).heartView.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).heartView.setVisibility(View.GONE);
            }
            Glide.with(((ViewHolder) holder).imgHeart.getContext())
                    .load(R.drawable.ic_grey_heart)
                    .apply(requestOptions)
                    .into(((ViewHolder) holder).imgHeart);
            event.setFavoriteOn(false);
        } else {
            if( iOrder.getLoginUser() != null ){
                ((ViewHolder) holder).heartView.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).heartView.setVisibility(View.GONE);
            }

            // The flag and the grey heart are reset first because a reused holder may still show
            // the previous store's red heart.
            event.setFavoriteOn(false);
            Glide.with(((ViewHolder) holder).imgHeart.getContext())
                    .load(R.drawable.ic_grey_heart)
                    .apply(requestOptions)
                    .into(((ViewHolder) holder).imgHeart);
            try {
                if (favoritesStores.size() == 0) {
                } else {
                    for (int i = 0; i < favoritesStores.size(); i++) {
                        // Matching is by server store id; for example, with favorites A and B, a
                        // row for B ends up flagged and red. A null id on this store throws, is
                        // caught below, and leaves the grey state.
                        if (event.getServerStoreId().equals(favoritesStores.get(i).getServerStoreId())) {
                            event.setFavoriteOn(true);
                            Glide.with(((ViewHolder) holder).imgHeart.getContext())
                                    .load(R.drawable.ic_red_heart)
                                    .apply(requestOptions)
                                    .into(((ViewHolder) holder).imgHeart);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mfavoritesListener != null) {
            ((ViewHolder) holder).heartView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mfavoritesListener.onClickViewHolder(holder, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows.
        return ArrayListHelper.isEmpty(mDataArray) ? 0 : mDataArray.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView storeImageView;
        public TextView nameTextView;
        public TextView descriptionTextView;
        public TextView holidayTextView;
        public TextView tagsTextView;
        public ImageView imgHeart;
        public View heartView;

        /**
         * Looks up the views by id in viewholder_brand_main once, so binding does not search the
         * layout again.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            storeImageView = (ImageView) itemView.findViewById(R.id.image_view);
            nameTextView = (TextView) itemView.findViewById(R.id.item1);
            descriptionTextView = (TextView) itemView.findViewById(R.id.item2);
            tagsTextView = (TextView) itemView.findViewById(R.id.item3);
            holidayTextView = (TextView) itemView.findViewById(R.id.cover_image_textview);
            imgHeart = (ImageView) itemView.findViewById((R.id.imgHeart));
            heartView = itemView.findViewById(R.id.heart_view);

        }
    }
}

/*
 * Binds a list of BrandHQStore brands to a single row layout, showing each brand's image, name,
 * description and tag string. The activity replaces the list through reloadData. A tapped row
 * reports its holder and position to the listener, so the activity can look up the same entry in
 * its own list.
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
import com.norvinix.iorder.model.brand.BrandHQStore;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;

public class BrandMainAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context mContext;
    private ArrayList mDataArray;
    private OnClickListener mListener;

    /**
     * Keeps the caller's list reference and redraws all rows, so later changes to that list show
     * up at the next bind.
     */
    public void reloadData(ArrayList arr)
    {
        mDataArray = arr;
        this.notifyDataSetChanged();
    }

    public BrandMainAdaptor(Context context, ArrayList arr, OnClickListener listener)
    {
        mContext = context;
        mDataArray = arr;
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_brand_main, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, final int position)
    {
        // There is a single row type, so every entry must be a BrandHQStore.
        BrandHQStore store = (BrandHQStore) mDataArray.get(position);

        String imageUrl = store.getImageUrl();

        // fitCenter scales the image to fit within the view, and DiskCacheStrategy.ALL keeps both
        // the source image and the transformed image on disk.
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        ViewHolder viewHolder = (ViewHolder) holder;
        Glide.with(viewHolder.brandStoreHQImageView.getContext())
                .load(imageUrl)
                .apply(requestOptions)
                .into(viewHolder.brandStoreHQImageView);

        viewHolder.nameTextView.setText(store.getName());
        viewHolder.descriptionTextView.setText(store.getDescription());
        viewHolder.tagsTextView.setText(store.getDisplayTagsStr());

        // Without a listener, rows are still bound but ignore taps. Rebinding a recycled holder
        // replaces its previous listener.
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
    }

    @Override
    public int getItemCount()
    {
        // Any list that ArrayListHelper.isEmpty calls empty gives zero rows.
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

    protected class ViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView brandStoreHQImageView;
        public TextView nameTextView;
        public TextView descriptionTextView;
        public TextView tagsTextView;

        public ViewHolder(View view)
        {
            super(view);
            brandStoreHQImageView = (ImageView) view.findViewById(R.id.image_view);
            nameTextView = (TextView) view.findViewById(R.id.item1);
            descriptionTextView = (TextView) view.findViewById(R.id.item2);
            tagsTextView = (TextView) view.findViewById(R.id.item3);
        }
    }
}

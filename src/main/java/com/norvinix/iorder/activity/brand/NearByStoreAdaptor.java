/*
 * RecyclerView adapter that lists stores, one row each with a Glide-loaded logo, name, address,
 * optional distance and a heart that marks the store as a favorite. The list can mix BrandStore
 * and Region objects. Each bound position is read as a BrandStore, and a Region only affects the
 * separator of the row before it. Row taps and heart taps go to two separate listeners, each given
 * the holder and the bound position. reloadData swaps in a new list and redraws every row.
 */
package com.norvinix.iorder.activity.brand;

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
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.model.brand.BrandStore;
import com.norvinix.iorder.model.brand.Region;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;

public class NearByStoreAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

	/**
	 * Raw list of BrandStore entries, possibly with Region entries between them; getItemCount
	 * treats null as an empty list.
	 */
	private ArrayList mDataArray;

	private Context mContext;

	private OnClickListener mListener;

	private OnClickListener mfavoritesListener;

	public void reloadData(ArrayList dataArray)
	{
		// Keeps the caller's list itself, so the adapter always reads that same list when binding.
		this.mDataArray = dataArray;
		this.notifyDataSetChanged();
	}
	
	public NearByStoreAdaptor(Context context, ArrayList dataArray, OnClickListener listener, OnClickListener favoritesListener)
	{
		this.mContext = context;
		this.mDataArray = dataArray;
		this.mListener = listener;
		this.mfavoritesListener = favoritesListener;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// attachToRoot is false because RecyclerView adds the row view to the parent itself.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_brand_store, parent, false);
		return new ViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	{
		// The row-click callback reports the position captured at bind time.
		final int itemposition = position;
		setupBrandStoreView(holder, position);
		
		// With no row listener, no click handler is set on the row.
		if (mListener != null)
		{
			((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onClickViewHolder(holder, itemposition);
				}
			});
		}
	}

	private void setupBrandStoreView(RecyclerView.ViewHolder holder, int position)
	{
		final int itemposition = position;
		BrandStore brandStore = (BrandStore)mDataArray.get(position);
		String imageURL = brandStore.getLogoImageUrl();
		RequestOptions options = new RequestOptions().fitCenter().
				diskCacheStrategy(DiskCacheStrategy.ALL);
		
		Glide.with(((ViewHolder)holder).brandStoreIcon.getContext()).load(imageURL)
				.apply(options).into(((ViewHolder)holder).brandStoreIcon);
		
		((ViewHolder)holder).brandStoreName.setText(brandStore.getName());
		((ViewHolder)holder).brandStoreAddress.setText(brandStore.getAddress());
		// Separator rule: for a list of Store A, Region, Store B, A's line is hidden because a
		// Region follows it, and B's line is hidden because B is the last item.
		int  	  DataSize = mDataArray.size();
		// hide the separator on the last item and before a region header
		if (position+1 == DataSize)
		{
			((ViewHolder) holder).dottedLine.setVisibility(View.INVISIBLE);
		}else
		{
			if (mDataArray.get(position+1) instanceof Region)
			{
				((ViewHolder)holder).dottedLine.setVisibility(View.INVISIBLE);
			}else
			{
				((ViewHolder)holder).dottedLine.setVisibility(View.VISIBLE);
			}
		}
		
		// Distance text and location icon appear only for a distance above zero; zero or a
		// negative value hides both.
		if (brandStore.getDistance() > 0)
		{
			((ViewHolder) holder).brandStoreDistance.setVisibility(View.VISIBLE);
			((ViewHolder)holder).brandStoreDistance.setText(String.valueOf(brandStore.getDistance())+" 公里");
			((ViewHolder)holder).brandLocationIcon.setVisibility(View.VISIBLE);
		}else
		{
			((ViewHolder) holder).brandStoreDistance.setVisibility(View.GONE);
			((ViewHolder)holder).brandLocationIcon.setVisibility(View.GONE);
		}
		
		// The favorites list comes from the app-wide iOrder state, not from this adapter's data.
		ArrayList d= iOrder.getmfavorites();
		
		// The heart is shown only when iOrder.getLoginUser() is non-null.
		if(iOrder.getLoginUser() != null)
		{
			((ViewHolder) holder).heartView.setVisibility(View.VISIBLE);
		}
		else
		{
			((ViewHolder) holder).heartView.setVisibility(View.GONE);
		}
		
		// The grey heart is loaded on every bind, so a recycled holder never keeps the red heart
		// of the store it showed before.
		Glide.with(((ViewHolder)holder).imgHeart.getContext()).load(R.drawable.ic_grey_heart)
				.apply(options).into(((ViewHolder)holder).imgHeart);
		
		// The favorite flag is cleared and then recomputed on each bind, so the model follows the
		// current favorites list.
		brandStore.setFavoriteOn(false);
		
		// mark the store as favorite if it is in the user's favorites list
		if (!ArrayListHelper.isEmpty(d))
		{
			for (int i=0; i<d.size(); i++)
			{
				// Stores are matched by server store id. The loop does not stop on a match, so a
				// duplicate entry just loads the red heart again.
				if(brandStore.getServerStoreId().equals( ((BrandStore)d.get(i)).getServerStoreId()) )
				{
					brandStore.setFavoriteOn(true);
					Glide.with(((ViewHolder)holder).imgHeart.getContext()).load(R.drawable.ic_red_heart)
							.apply(options).into(((ViewHolder)holder).imgHeart);
				}
			}
		}
		
		// The heart tap is passed on with the holder and position, so the listener can read that
		// store's favorite flag set above.
		if (mfavoritesListener != null)
		{
			((ViewHolder) holder).heartView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mfavoritesListener.onClickViewHolder(holder, itemposition);
				}
			});
			
		}
	}
	@Override
	public int getItemCount()
	{
		// A null or empty list yields zero rows.
		if (ArrayListHelper.isEmpty(mDataArray))
		{
			return 0;
		}
		return mDataArray.size();
	}
	
	/**
	 * Inner (non-static) class because its constructor uses the adapter's mContext to set the
	 * location icon.
	 */
	protected class ViewHolder extends RecyclerView.ViewHolder
	{
		public ImageView brandStoreIcon;
		public TextView brandStoreName;
		public TextView brandStoreAddress;
		public TextView brandStoreDistance;
		public ImageView brandLocationIcon;
		public View dottedLine;
		public ImageView imgHeart;
		public View heartView;

		public ViewHolder(View itemView)
		{
			super(itemView);
			this.brandStoreIcon = itemView.findViewById(R.id.image_view);
			this.brandStoreName = 	itemView.findViewById(R.id.item1);
			this.brandStoreAddress = itemView.findViewById(R.id.item2);
			this.brandStoreDistance = itemView.findViewById(R.id.item3);
			this.brandLocationIcon = itemView.findViewById(R.id.item3_left_imageview);
			// The location icon is set once, when the holder is created, since it is the same for
			// every store.
			this.brandLocationIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_location));
			this.dottedLine = itemView.findViewById(R.id.dotted_line);
			this.imgHeart = (ImageView)itemView.findViewById(R.id.right_imageview);
			this.heartView = itemView.findViewById(R.id.heart_view);

		}
	}

}

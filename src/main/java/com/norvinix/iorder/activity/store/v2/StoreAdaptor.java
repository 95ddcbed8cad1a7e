/*
 * Binds a mixed row list for the store screen: String entries become section titles, and every
 * other entry is cast to BrandStore and shown as a store card. getItemViewType returns 0 or 1 to
 * pick the layout in onCreateViewHolder, and onBindViewHolder repeats the same instanceof test to
 * choose the binder. Cards show image, name, address, tags, a holiday label and a heart whose
 * state comes from the favorites list held on iOrder. Taps are passed back as (holder, position)
 * to the two listeners given to the constructor.
 */
package com.norvinix.iorder.activity.store.v2;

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
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;

public class StoreAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private int count = 0 ;
	/**
	 * Used only when a store's image URL is null; the drawable placeholder shows while it loads.
	 */
	public static final String STORE_DEFAULT_LOGO = "https://cdn.example/assets/logo/home_preset_picture.png";
	protected class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView storeImageView;
		public TextView nameTextView;
		public TextView descriptionTextView;
		public TextView tagsTextView;
		public TextView holidayTextView;
		public ImageView imgHeart ;
		public View heartView;

		public ViewHolder(View itemView) {
			super(itemView);
			storeImageView = (ImageView) itemView.findViewById(R.id.image_view);
			nameTextView = (TextView) itemView.findViewById(R.id.item1);
			descriptionTextView = (TextView) itemView.findViewById(R.id.item2);
			tagsTextView = (TextView) itemView.findViewById(R.id.item3);
			holidayTextView = (TextView) itemView.findViewById(R.id.cover_image_textview);
			imgHeart = (ImageView) itemView.findViewById(R.id.imgHeart);
			heartView = itemView.findViewById(R.id.heart_view);
		}
	}

	protected class TitleViewHolder extends RecyclerView.ViewHolder {
		public View mainView;
		public TextView titleTextView;

		public TitleViewHolder(View itemView) {
			super(itemView);
			titleTextView = (TextView) itemView.findViewById(R.id.category_name_textview);
		}
	}

	private Context mContext;
	private ArrayList mDataArray;
	private OnClickListener mListener;
	private OnClickListener mfavoritesListener;

	/**
	 * The list is kept by reference, not copied, so a caller that replaces its list must call
	 * reloadData.
	 */
	public StoreAdaptor(Context context, ArrayList dataArray, OnClickListener listener,OnClickListener favoriteslistener) {
		mContext = context;
		mDataArray = dataArray;
		mListener = listener;
		mfavoritesListener = favoriteslistener;
	}

	public void reloadData(ArrayList dataArray) {
		mDataArray = dataArray;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Title rows must be Strings; any other type is cast to BrandStore when bound, and a
		// non-BrandStore entry fails there with ClassCastException.
		if (mDataArray.get(position) instanceof String) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		if (viewType == 0) {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_menu_category, viewGroup, false);
			return new TitleViewHolder(v);
		} else {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_brand_main, viewGroup, false);
			return new ViewHolder(v);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (mDataArray.get(position) instanceof String) {
			setupRegionView(viewHolder, position);
		} else {
			setupBrandStoreView(viewHolder, position);
		}
	}

	private void setupRegionView(RecyclerView.ViewHolder viewHolder, int position) {
		String region = (String) mDataArray.get(position);
		((TitleViewHolder) viewHolder).titleTextView.setText(region);
	}

	private void setupBrandStoreView(RecyclerView.ViewHolder holder, int position) {
		BrandStore store = (BrandStore) mDataArray.get(position);

		String storeImgUrl;

		// Only a null URL falls back to the default logo; an empty string is passed to Glide
		// unchanged.
		if (store.getImageUrl() == null) {
			storeImgUrl = STORE_DEFAULT_LOGO;
		} else {
			storeImgUrl = store.getImageUrl();
		}

		// Full disk caching, fit-center scaling and a placeholder; the same options are reused for
		// both heart icons.
		RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.ic_home_store_default);

		Glide.with(((ViewHolder) holder).storeImageView.getContext())
				.load(storeImgUrl)
				.apply(options)
				.into(((ViewHolder) holder).storeImageView);

		((ViewHolder) holder).nameTextView.setText(store.getName());
		((ViewHolder) holder).descriptionTextView.setText(store.getAddress());
		((ViewHolder) holder).tagsTextView.setText(store.getDisplayTagsStr());
		((ViewHolder) holder).holidayTextView.setVisibility(store.isHoliday() ? View.VISIBLE : View.INVISIBLE);

		if (mListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// position is captured at bind time and the activity indexes its list with it,
					// so rows must be rebound whenever the list changes, which reloadData does for
					// all rows.
					mListener.onClickViewHolder(holder, position);
				}
			});
		}

		// The heart shows only for a logged-in user; the activity's favorite handlers rely on that
		// to find a user.
		ArrayList mfavorites = iOrder.getmfavorites();
		if (iOrder.getLoginUser() != null) {
			((ViewHolder) holder).heartView.setVisibility(View.VISIBLE);
		} else {
			((ViewHolder) holder).heartView.setVisibility(View.GONE);
		}

		// The grey heart is loaded and the flag reset first, so a recycled holder never keeps an
		// earlier row's red heart.
		Glide.with(((ViewHolder) holder).imgHeart.getContext())
				.load(R.drawable.ic_grey_heart)
				.apply(options)
				.into(((ViewHolder) holder).imgHeart);

		store.setFavoriteOn(false);
		try {
			if (mfavorites.size() != 0) {
				for (int i = 0; i < mfavorites.size(); i++) {
					// Ids are compared with equals against each favorite. E.g. favorite ids [12,
					// 40] and store 40 give a red heart and isFavoriteOn true. A null favorites
					// list throws inside the try and is caught, leaving the grey heart.
					if ((store.getServerStoreId().equals(((BrandStore) mfavorites.get(i)).getServerStoreId()))) {
						store.setFavoriteOn(true);
						Glide.with(((ViewHolder) holder).imgHeart.getContext())
								.load(R.drawable.ic_red_heart)
								.apply(options)
								.into(((ViewHolder) holder).imgHeart);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mfavoritesListener != null) {
			((ViewHolder) holder).heartView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mfavoritesListener.onClickViewHolder(holder, position);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// A null or empty list gives zero rows, so binding never reads from a null list.
		if (ArrayListHelper.isEmpty(mDataArray)) {
			return 0;
		}
		return mDataArray.size();
	}
}

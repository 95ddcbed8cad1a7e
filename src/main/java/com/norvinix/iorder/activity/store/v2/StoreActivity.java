/*
 * Home store list screen. On every start it fills its rows and banner from data cached on iOrder
 * and builds the views. Then, on a background thread, it loads favorites and, when there is no
 * location or no cached rows, fetches banners and stores from the server. asyncData fetches banner
 * URLs only when none are held yet, and queries stores with or without city and coordinates.
 * genUIDataArr flattens the result into a row list, and reloadView refreshes the banner, the city
 * picker and StoreAdaptor on the UI thread. Heart taps call the add or delete favorite APIs,
 * replace the favorites list kept on iOrder and reload the view, while focusing the search box
 * opens StoreSearchActivity.
 */
package com.norvinix.iorder.activity.store.v2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norvinix.iorder.DB.FcmDao;
import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.auth.SettingListActivity;
import com.norvinix.iorder.apiv2.manager.favorite.AddFavorite;
import com.norvinix.iorder.apiv2.manager.favorite.DeleteFavorite;
import com.norvinix.iorder.apiv2.manager.store.StoreBannerApi;
import com.norvinix.iorder.apiv2.manager.store.StoreSearchApi;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.LocationListener;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.model.Location;
import com.norvinix.iorder.model.brand.BrandStore;
import com.norvinix.iorder.model.store.search.SearchStore;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.TWCityHelper;
import com.norvinix.iorder.view.Banner.bean.DataBean;
import com.norvinix.iorder.view.GPSView.GPSSettingView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.Map;

public class StoreActivity extends BaseStoreActivity {
	private Banner mBanner;

	private GPSSettingView mGPSSettingView;

	// Data array
	private SearchStore mSearchStore;
	/**
	 * Rows handed to StoreAdaptor, which treats String entries as section titles and every other
	 * entry as a BrandStore; both list click handlers index into this field by adapter position,
	 * so it must stay the list the adapter holds.
	 */
	private ArrayList mDataArr;

	// Banner
	private ArrayList mBannerUrls;
	/**
	 * DataBean wrappers built from mBannerUrls; setupBanner binds the banner only when this list
	 * is non-empty.
	 */
	private ArrayList mBannerBeans;

	// UI view
	private RecyclerView mListView;
	private StoreAdaptor mAdaptor;
	private SearchView mSearchView;
	private boolean mIsFromLoginActivity = false;
	private int count = 0 ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store);
		mContext = StoreActivity.this;
		count = 0;
	}

	@Override
	protected void onStart() {
		super.onStart();
		setupHud();
		// Everything runs in onStart, so each return to the screen rebuilds data and views;
		// setupHud comes first because asyncData shows the HUD, and setupData must fill mDataArr
		// and mBannerBeans before setupView builds the adapter and banner from them.
		setupData();
		delayAsyncData();
		setupView();
		
		setupSearchView();
		mTWCityView.getSelectCityData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the box unfocused on return, because gaining focus opens StoreSearchActivity (see
		// setupSearchView).
		mSearchView.clearFocus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	//Data Part
	private void setupData() {
		mDataArr = new ArrayList<>();
		// Position 0 makes genUIDataArr show city rows when there is no location.
		mSelectedRegionPosition = 0;
		mSearchStore = iOrder.getSearchStore();
		if (mSearchStore != null) {
			mDataArr = genUIDataArr(mSearchStore);
		}

		mBannerUrls = iOrder.getHomeBannerUrls();
		if (!ArrayListHelper.isEmpty(mBannerUrls)) {
			setupBannerData(mBannerUrls);
		}
		mLocation = iOrder.getUserLocation();
		mIsFromLoginActivity = getIntent().getBooleanExtra("isFromLoginActivity", false);
	}

	/**
	 * Runs off the UI thread. With a logged-in user it calls getfavories, then fetches stores only
	 * when there is no location or no cached rows. With no logged-in user nothing is fetched and
	 * the cached data stays.
	 */
	private void delayAsyncData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				User mUser = iOrder.getLoginUser();
				if (mUser != null) {
					getfavories(mUser);

					if (mLocation == null || ArrayListHelper.isEmpty(mDataArr)){
						asyncData(null, null, null);
					}
				}
			}
		}).start();
	}

	// Data Part 2
	@Override
	protected void asyncData(String cityId, String lng, String lat) {
		// The HUD is shown from whichever thread calls this; a failure is recorded to Crashlytics
		// and the fetch still goes ahead.
		try {
			mHud.show();
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The banner request is skipped when URLs are already held from iOrder or from an
				// earlier call.
				if (ArrayListHelper.isEmpty(mBannerUrls)) {
					StoreBannerApi bannerApi = (StoreBannerApi) new StoreBannerApi().GET();
					if (bannerApi != null && bannerApi.getApiObject() != null &&
							bannerApi.getApiObject().getResponseMap() != null && bannerApi.getApiObject().getResponseMap().get("data") != null) {
						// The response's data entry is taken as a list of image URL strings, since
						// genBannerBeanArr casts each element to String.
						mBannerUrls = (ArrayList) bannerApi.getApiObject().getResponseMap().get("data");
					}
				}
				setupBannerData(mBannerUrls);
				StoreSearchApi storeSearchApi;
				// All three null means an unfiltered search; the GPS listener passes a null city
				// with coordinates, so it takes the addParams path.
				if (cityId == null && lng == null && lat == null) {
					storeSearchApi = (StoreSearchApi) new StoreSearchApi().GET();
				} else {
					storeSearchApi = (StoreSearchApi) new StoreSearchApi().addParams(null, cityId, lng, lat).GET();
				}
				mSearchStore = new SearchStore(storeSearchApi.getApiObject());
				ArrayList newDataArr = mDataArr;
				if (mSearchStore != null) {
					// A new list is built rather than the old one changed. mDataArr and the adapter
					// both take the new list on the UI thread, in the same step.
					newDataArr = genUIDataArr(mSearchStore);
				}
				final ArrayList uiDataArr = newDataArr;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mDataArr = uiDataArr;
						reloadView();
					}
				});

			}
		}).start();
	}

	/**
	 * Picks which flattened list to show. With a known location it uses region rows if the
	 * response has regions, else city rows. Without a location it uses city rows at position 0,
	 * and region rows at any other position if regions exist, else nothing. E.g. no location,
	 * mSelectedRegionPosition 2 and an empty region array give an empty list.
	 */
	private ArrayList genUIDataArr(SearchStore s) {
		ArrayList dataArr = new ArrayList();

		// Case 0: Has location info
		if (mLocation != null) {
			// Case 0-1: Has region
			if (!ArrayListHelper.isEmpty(s.getApiRegionArr())) {
				dataArr.addAll(s.get1DRegionStoreArr());
			}

			// Case 0-2: Haven't region, use city
			else {
				dataArr.addAll(s.get1DCityStoreArr());
			}
		}

		// Case 1: Not location
		else {
			// Case 1-1: Show city info
			if (mSelectedRegionPosition == 0) {
				dataArr.addAll(s.get1DCityStoreArr());
			}

			// Case 1-2: Show region info
			else {
				if (!ArrayListHelper.isEmpty(s.getApiRegionArr())){
					dataArr.addAll(s.get1DRegionStoreArr());
				}
			}
		}

		return dataArr;
	}

	/**
	 * Leaves mBannerBeans unchanged on a null or empty list, so a failed banner fetch keeps the
	 * previous banner.
	 */
	private void setupBannerData(ArrayList bannerImageUrls) {
		if (!ArrayListHelper.isEmpty(bannerImageUrls)) {
			mBannerBeans = genBannerBeanArr(bannerImageUrls);
		}
	}

	private ArrayList genBannerBeanArr(ArrayList bannerImageUrls) {
		ArrayList bannerBeanArr = new ArrayList();

		for (int i = 0; i < bannerImageUrls.size(); i++) {
			String imgUrl = (String) bannerImageUrls.get(i);
			// Each URL becomes a DataBean with an empty second argument and the constant 3;
			// setupBanner's binder reads only imageUrl.
			DataBean db = new DataBean(imgUrl,"", 3);
			bannerBeanArr.add(db);
		}

		return bannerBeanArr;
	}

	//Ui part
	private void setupView() {
		setupNavi();
		setupBanner(mBannerBeans);
		setupGPSView();
		setupCityPickerView();
		setupCityBottomSheet();
		setupListView();
	}

	/**
	 * With no beans the banner view is left untouched. Otherwise binding goes through
	 * runOnUiThread, which runs at once when already on the UI thread, as from setupView and
	 * reloadView.
	 */
	private void setupBanner(ArrayList logoBanners) {
		// Init image url arr
		if (ArrayListHelper.isEmpty(logoBanners)) {
			return;
		}

		runOnUiThread(new Runnable() {
			public void run() {
				mBanner = (Banner) findViewById(R.id.banner);
				// A new adapter is set on every call, so each reload rebinds all banner images;
				// the lifecycle observer ties the banner to this activity's lifecycle.
				mBanner.setAdapter(new BannerImageAdapter<DataBean>(logoBanners) {
					@Override
					public void onBindView(BannerImageHolder holder, DataBean data, int position, int size) {
						// Glide loads each image with corners rounded by a 30-pixel radius.
						Glide.with(holder.itemView)
								.load(data.imageUrl)
								.apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
								.into(holder.imageView);
					}
				}).addBannerLifecycleObserver(StoreActivity.this).setIndicator(new CircleIndicator(StoreActivity.this));
			}
		});
	}

	private void setupGPSView() {
		mGPSSettingView = (GPSSettingView) findViewById(R.id.gps_button_view);
		// The view is set GONE and given an empty click handler; its location listener below is
		// still registered.
		mGPSSettingView.setVisibility(View.GONE);
		mGPSSettingView.addClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		mGPSSettingView.addLocationListener(new LocationListener() {
			@Override
			public void onLocationListener(boolean isLocationOn, Location mLocation) {
				// If turning on GPS button
				if (isLocationOn) {
					// If the location changed, reload the store data
					if (Location.isEqual(StoreActivity.this.mLocation, mLocation) == false) {
						StoreActivity.this.mLocation = mLocation;
						String longString = String.valueOf(mLocation.getLongitude());
						String latString = String.valueOf(mLocation.getLatitude());
						// Coordinates are sent as strings, longitude before latitude, matching
						// asyncData's (cityId, lng, lat) order.
						asyncData(null, longString, latString);
					}
				}
			}
		});
	}

	/**
	 * Refreshes banner, city selector and list from the current fields on the UI thread. The HUD
	 * is dismissed before the city step, and any exception there is caught and printed, so the
	 * list still reloads.
	 */
	private void reloadView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setupBanner(mBannerBeans);
				mHud.dismiss();
				try {
				if (mSearchStore != null && !mSearchStore.isRegionEmpty()) {
					// The response's city identifier is mapped to a display name and to a position
					// in the city view; that position becomes mSelectedRegionPosition, which
					// genUIDataArr's no-location branch reads on the next fetch.
					Map<String, String> cityIdMap = TWCityHelper.getCityIdMap(mContext);
					String city = cityIdMap.get(mSearchStore.getApiCityIdentifier());
					mCityPickerView.setCityName(city);
					mSelectedRegionPosition = mTWCityView.getPositionByCity(mSearchStore.getApiCityIdentifier());
					mTWCityView.reloadView(mSelectedRegionPosition);
				}
				} catch (Exception e){
					e.printStackTrace();
				}
				// Passes the same list object held in mDataArr, so the adapter and the click
				// handlers index the same rows.
				mAdaptor.reloadData(mDataArr);
			}
		});
	}

	private void setupNavi() {
		mNaviView = findViewById(R.id.custom_navi_bar);

		// Left image view
		mNaviLeftImageView = findViewById(R.id.left_imageview);
		mNaviLeftImageView.setBackgroundResource(R.drawable.ic_tab_bar_item);

		// Right image view
		mNaviRightImageView = (ImageView) findViewById(R.id.right_imageview);
		mNaviRightImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_search));
		mNaviRightImageView.setVisibility(View.GONE);

		mNaviTitleTextView  = (TextView)  findViewById(R.id.main_title_textview);
		mNaviTitleTextView.setVisibility(View.GONE);

		// center image view
		mNaviCenterImageView = (ImageView) findViewById(R.id.navi_center_image_icon2);
		mNaviCenterImageView.setVisibility(View.VISIBLE);
		mNaviCenterImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_app_logo_4));

		// Left view
		mLeftView = findViewById(R.id.left_view);
		mLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Go to setting activity
				Intent i = new Intent(StoreActivity.this, SettingListActivity.class);
				i.putExtra("fromStoreActivity", true);
				startActivity(i);
			}
		});
	}

	private void setupListView() {
		mListView = findViewById(R.id.brand_store_listview);
		mListView.setNestedScrollingEnabled(false);
		try {
			mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),RecyclerView.VERTICAL,false));
			// Both handlers read mDataArr at click time by position. The first shows the HUD and
			// logs into the chosen store. The second picks add or delete from the row's
			// isFavoriteOn flag, which StoreAdaptor sets while binding.
			mAdaptor = new StoreAdaptor(mContext, mDataArr, new OnClickListener() {
				@Override
				public void onClickViewHolder(RecyclerView.ViewHolder v, int position) {
					mHud.show();
					BrandStore selectedStore = (BrandStore) mDataArr.get(position);
					asyncLoginStoreFromBranchOrStore(selectedStore);

				}
			}, new OnClickListener() {
				@Override
				public void onClickViewHolder(RecyclerView.ViewHolder v, int position) {
					BrandStore selectedStore = (BrandStore) mDataArr.get(position);
					if (selectedStore.isFavoriteOn()){
						asyncDeleteFavorite(selectedStore);
					}
					else{
						asyncAddFavorite(selectedStore);
					}
				}
			});
			count += 1;
			mListView.setAdapter(mAdaptor);
			DefaultItemAnimator animation = new DefaultItemAnimator();
			mListView.setItemAnimator(animation);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Deletes the favorite off the UI thread, then rebuilds iOrder's favorites from the returned
	 * data list. Every returned store is marked favorite, and when mStore is set, the entry with
	 * its id is saved through setmfavoritestore instead of being added. A null response only
	 * dismisses the HUD; an empty or missing data list stores an empty favorites list.
	 */
	private void asyncDeleteFavorite(BrandStore bs){
		mHud.show();
		// The heart is shown only when getLoginUser() is non-null, so this click path has a user.
		User mUser = iOrder.getLoginUser();
		new Thread(new Runnable() {
			@Override
			public void run() {
				DeleteFavorite deleteFavorite = new DeleteFavorite(mUser.getUserApiToken(), bs.getServerStoreId());
				deleteFavorite = (DeleteFavorite) deleteFavorite.DELETE();

				if (deleteFavorite == null || deleteFavorite.getApiObject() == null
						|| deleteFavorite.getApiObject().getResponseMap() == null) {
					dismissHud();
					return;
				}
				ArrayList list = (ArrayList) deleteFavorite.getApiObject().getResponseMap().get("data");

				ArrayList storearray = new ArrayList();
				if (!ArrayListHelper.isEmpty(list)){
					for (int i = 0 ;i < list.size() ;i++) {
						Map m = (Map) list.get(i);
						BrandStore Fs = new BrandStore(m);
						Fs.setFavoriteOn(true);
						if ( mStore != null) {
							if (!(mStore.getServerStoreId().equals(Fs.getServerStoreId()))) {
								storearray.add(Fs);
							}
							else{
								iOrder.setmfavoritestore(Fs);
							}
						}
						else{
							storearray.add(Fs);
						}
					}
				}
				iOrder.setmfavorites(storearray);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The view reloads only while the HUD is still showing; otherwise the new
						// favorites appear on the next bind.
						if ( mHud != null && mHud.isShowing()){
							reloadView();
							mHud.dismiss();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Same flow as asyncDeleteFavorite, except the store id is posted together with the SNS
	 * endpoint of the newest record FcmDao returns.
	 */
	private void asyncAddFavorite(BrandStore bs){
		mHud.show();
		User mUser = iOrder.getLoginUser();
		new Thread(new Runnable() {
			@Override
			public void run() {
				FcmDao fcmDao = new FcmDao();
				String endpoint = fcmDao.queryLastItem(mContext).getCleanSnsEndpoint();
				AddFavorite addFavorite = new AddFavorite(mUser.getUserApiToken());
				addFavorite = (AddFavorite) addFavorite.addParams(bs.getServerStoreId(),endpoint).POST();

				if (addFavorite == null || addFavorite.getApiObject() == null
						|| addFavorite.getApiObject().getResponseMap() == null) {
					dismissHud();
					return;
				}
				ArrayList list = (ArrayList) addFavorite.getApiObject().getResponseMap().get("data");

				ArrayList storearray = new ArrayList();
				if (!ArrayListHelper.isEmpty(list)){
					for (int i = 0 ;i < list.size() ;i++) {
						Map m = (Map) list.get(i);
						BrandStore Fs = new BrandStore(m);
						Fs.setFavoriteOn(true);
						if ( mStore != null) {
							if (!(mStore.getServerStoreId().equals(Fs.getServerStoreId()))) {
								storearray.add(Fs);
							}
							else{
								iOrder.setmfavoritestore(Fs);
							}
						}
						else{
							storearray.add(Fs);
						}
					}
				}
				iOrder.setmfavorites(storearray);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if ( mHud != null && mHud.isShowing()){
							reloadView();
							mHud.dismiss();
						}
					}
				});
			}
		}).start();
	}

	private void startStoreSearchActivity() {
		mHud.dismiss();
		Intent i = new Intent();
		i.setClass(mContext, StoreSearchActivity.class);
		startActivity(i);
	}

	/**
	 * The view is expanded at once so it shows as an input field, then unfocused. The focus
	 * listener makes the box act as a button that opens StoreSearchActivity, and no query text is
	 * handled here; the hint is HTML so it can be drawn grey.
	 */
	private void setupSearchView() {
		mSearchView = (SearchView) findViewById(R.id.input_searchview);
		mSearchView.onActionViewExpanded();
		mSearchView.setQueryHint(Html.fromHtml("<font color = #9E9E9E>搜尋店名、店家代碼、餐廳類別</font>"));
		mSearchView.clearFocus();
		mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					startStoreSearchActivity();
				}
			}
		});
	}
}

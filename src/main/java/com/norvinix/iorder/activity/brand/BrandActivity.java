/*
 * Loads one brand's detail from BrandDetailApi on a worker thread and turns it into three parts of
 * the screen: banner images, the near-by store block and a flat list for BrandAdaptor. onCreate
 * reads the selected brand from the intent, builds the views, then starts a first fetch with no
 * region or coordinates, and the location listener starts later fetches. Each fetch takes a number
 * from mFetchGeneration, and its result is applied only while that number is still the latest.
 * mDataArr and the adaptor's list are replaced together on the UI thread, and a tapped row is
 * looked up in mDataArr by its position.
 */
package com.norvinix.iorder.activity.brand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.store.v2.BaseStoreActivity;
import com.norvinix.iorder.apiv2.manager.Brand.BrandDetailApi;
import com.norvinix.iorder.listener.LocationListener;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.model.Location;
import com.norvinix.iorder.model.brand.BrandHQStore;
import com.norvinix.iorder.model.brand.BrandHQStores;
import com.norvinix.iorder.model.brand.BrandStore;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.view.Banner.bean.DataBean;
import com.norvinix.iorder.view.GPSView.GPSSettingView;
import com.norvinix.iorder.view.StoreView.NearByStoreView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shows one brand's stores: a banner, a near-by block and a list of stores grouped by region. It
 * expects the BrandHQStore extra that BrandMainActivity puts under
 * "com.norvinix.intent.extra.brandStore".
 */
public class BrandActivity extends BaseStoreActivity
{
    /**
     * List the adaptor shows; String entries are region titles and other entries are BrandStore
     * rows. After setupData it is only reassigned inside the UI-thread runnable in asyncData,
     * never edited in place.
     */
    private ArrayList mDataArr;
    /**
     * DataBean entries built from the latest banner data; left unchanged when a response has no
     * banners.
     */
    private ArrayList mBannerBeans;
    /**
     * Set on the fetch thread and read by the runnable that setupNearByStoreData posts to fill
     * mNearByStoreView.
     */
    private ArrayList<BrandStore> mNearByStores;
    private Banner mBanner;
    private GPSSettingView mGPSSettingView;
    private NearByStoreView mNearByStoreView;
    private RecyclerView mListView;
    private BrandAdaptor mAdaptor;
    private BrandHQStores mBrandHQStores;
    /**
     * Brand chosen on the previous screen; every fetch uses its server store id, and the navi bar,
     * GPS view and near-by block show its name.
     */
    private BrandHQStore mBranchMainStore;
    /**
     * Incremented once per asyncData call; the value a fetch thread holds tells whether a newer
     * fetch has started since.
     */
    private final AtomicInteger mFetchGeneration = new AtomicInteger();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);
        mContext = this;
        setupHud();
        // Must run before setupView, because the navi bar, GPS view and near-by view read
        // mBranchMainStore. Precondition: the intent extra must be present.
        setupData();
        // Also creates mAdaptor, which reloadView needs once the first fetch below returns.
        setupView();
        mTWCityView.getSelectCityData();
        asyncData(null, null, null);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    private void setupData()
    {
        mDataArr = new ArrayList();
        Intent intent = getIntent();
        mBranchMainStore = (BrandHQStore) intent.getSerializableExtra("com.norvinix.intent.extra.brandStore");
    }

    @Override
    protected void asyncData(final String regionId, final String longitude, final String latitude)
    {
        // Taken on the caller's thread before the worker starts, so generations follow the order
        // of calls, not the order in which requests finish.
        final int generation = mFetchGeneration.incrementAndGet();
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The blocking GET runs outside the lock, so overlapping fetches reach the network
                // in parallel and only the apply step is serialized.
                BrandDetailApi brandDetailApi = (BrandDetailApi) new BrandDetailApi(mBranchMainStore.getServerStoreId()).addParams(regionId, longitude, latitude).GET();
                // Only the most recently started fetch applies its result.
                synchronized (mFetchGeneration)
                {
                    // Example: the start-up fetch takes 1, then a location fix starts fetch 2; if
                    // fetch 1's response arrives last, 1 != 2 and it returns without touching
                    // mBrandHQStores, the banner or the list.
                    if (generation != mFetchGeneration.get())
                    {
                        return;
                    }
                    mBrandHQStores = new BrandHQStores(brandDetailApi.getApiObject());
                    ArrayList dataArr = mDataArr;
                    if (mBrandHQStores != null)
                    {
                        // Both helpers run on this worker thread and post their own view changes
                        // with runOnUiThread.
                        setupBannerData(mBrandHQStores);
                        setupNearByStoreData(mBrandHQStores);
                        // A new list is built rather than the old one changed. mDataArr and the
                        // adaptor both take it on the UI thread, in the same step.
                        dataArr = genUIDataArr(mBrandHQStores);
                    }
                    // Final copy so the anonymous runnable can capture it.
                    final ArrayList uiDataArr = dataArr;
                    runOnUiThread(new Runnable()
                    {
                        @Override public void run()
                        {
                            mDataArr = uiDataArr;
                            // Already on the UI thread here, so reloadView's runOnUiThread runs
                            // its body at once and the adaptor gets the same list just stored in
                            // mDataArr.
                            reloadView();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * A response with an empty banner list leaves the previous banner as it is.
     */
    private void setupBannerData(BrandHQStores brandHQStores)
    {
        ArrayList data = brandHQStores.getBrandHQStore().getBanners();
        if (!ArrayListHelper.isEmpty(data))
        {
            mBannerBeans = genBannerBeanArr(data);
            setupBanner(mBannerBeans);
        }
    }

    private void setupNearByStoreData(BrandHQStores brandHQStores)
    {
        // Stored before the branch so the posted runnable reads this response's list.
        mNearByStores = brandHQStores.getBrandHQStore().getNearByStores();
        // The near-by block is shown only when the GPS view reports a location; otherwise it is
        // hidden even if the response lists near-by stores.
        if (mGPSSettingView.isLocationExisted())
        {
            runOnUiThread(new Runnable()
            {
                @Override public void run()
                {
                    mNearByStoreView.setVisibility(View.VISIBLE);
                    mNearByStoreView.reloadData(mNearByStores);
                }
            });
        }
        else
        {
            runOnUiThread(new Runnable()
            {
                @Override public void run()
                {
                    mNearByStoreView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Each entry is cast to a Map, and only those with a "url" key become a DataBean; for example,
     * three banners where one lacks "url" give two beans, in the same order.
     */
    private ArrayList genBannerBeanArr(ArrayList allBranchArr)
    {
        ArrayList arr = new ArrayList();
        for (int i = 0; i < allBranchArr.size(); i++)
        {
            Map itemBanner = (Map) allBranchArr.get(i);
            if (itemBanner.containsKey("url"))
            {
                String url = (String) itemBanner.get("url");
                DataBean dataBean = new DataBean(url, "", 3);
                arr.add(dataBean);
            }
        }
        return arr;
    }

    /**
     * With a location: region list if the region array is non-empty, else city list. Without one:
     * city list when mSelectedRegionPosition is 0, region list for any other position if the
     * region array is non-empty, else an empty list. Example: no location, position 2 and an empty
     * region array give no rows.
     */
    private ArrayList genUIDataArr(BrandHQStores brandHQStores)
    {
        ArrayList arr = new ArrayList();
        if (mLocation != null)
        {
            if (!ArrayListHelper.isEmpty(brandHQStores.getBrandHQStore().getApiRegionArr()))
            {
                arr.addAll(brandHQStores.getBrandHQStore().get1DRegionStoreArr());
            }
            else
            {
                arr.addAll(brandHQStores.getBrandHQStore().get1DCityStoreArr());
            }
        }
        else
        {
            if (mSelectedRegionPosition == 0)
            {
                arr.addAll(brandHQStores.getBrandHQStore().get1DCityStoreArr());
            }
            else if (!ArrayListHelper.isEmpty(brandHQStores.getBrandHQStore().getApiRegionArr()))
            {
                arr.addAll(brandHQStores.getBrandHQStore().get1DRegionStoreArr());
            }
        }
        return arr;
    }

    /**
     * Order matters: setupGPSView must precede setupNearByStoreView, which reads mGPSSettingView.
     */
    private void setupView()
    {
        setupNavi();
        setupGPSView();
        setupCityPickerView();
        setupCityBottomSheet();
        setupListView();
        setupNearByStoreView();
    }

    private void setupNearByStoreView()
    {
        mNearByStoreView = (NearByStoreView) findViewById(R.id.nearby_store_view);
        mNearByStoreView.setTitleText(mBranchMainStore.getName());
        if (mGPSSettingView.isLocationExisted())
        {
            mNearByStoreView.setVisibility(View.VISIBLE);
        }
        else
        {
            mNearByStoreView.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the fetch thread; the empty check runs there and the view work is posted. Each
     * call sets a new adapter on the same Banner view.
     */
    private void setupBanner(final ArrayList data)
    {
        if (ArrayListHelper.isEmpty(data))
        {
            return;
        }

        this.runOnUiThread(new Runnable()
        {
            @Override public void run()
            {
                mBanner = findViewById(R.id.banner);
                mBanner.setAdapter(new BannerImageAdapter<DataBean>(data)
                {
                    // RoundedCorners takes a radius in pixels, so banner corners are 30 px at any
                    // screen density.
                    @Override
                    public void onBindView(BannerImageHolder holder, DataBean data, int position, int size)
                    {
                        //图片加载自己实现
                        Glide.with(holder.itemView)
                                .load(data.imageUrl)
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                                .into(holder.imageView);
                    }
                })
                        .addBannerLifecycleObserver(BrandActivity.this)//添加生命周期观察者
                        .setIndicator(new CircleIndicator(BrandActivity.this));
            }
        });
    }

    /**
     * With GPS enabled the view is hidden unless a location already exists; with GPS disabled it
     * is always shown.
     */
    private void setupGPSView()
    {
        mGPSSettingView = findViewById(R.id.gps_button_view);
        if (mGPSSettingView.isGPSEnable())
        {
            mGPSSettingView.setVisibility(View.GONE);
            if (mGPSSettingView.isLocationExisted())
            {
                mGPSSettingView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            mGPSSettingView.setVisibility(View.VISIBLE);
        }
        mGPSSettingView.setTitleText(mBranchMainStore.getName());

        mGPSSettingView.addClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                v.getTag();
            }
        });

        // On a fix the list is refetched with the coordinates as strings, longitude first to match
        // asyncData's parameters, and the GPS view is hidden. On failure it refetches with no
        // coordinates and shows the view again.
        mGPSSettingView.addLocationListener(new LocationListener()
        {
            @Override public void onLocationListener(boolean status, Location location)
            {
                if (status)
                {
                    asyncData(null, String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
                    mGPSSettingView.setVisibility(View.GONE);
                }
                else
                {
                    asyncData(null, null, null);
                    mGPSSettingView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * When called on the UI thread, as asyncData does, the posted body runs at once. mHud is
     * dismissed only if showing, so repeated reloads do not fail on it.
     */
    private void reloadView()
    {
        runOnUiThread(new Runnable()
        {
            @Override public void run()
            {
                if (isHudShowing())
                {
                    mHud.dismiss();
                }
                mAdaptor.reloadData(mDataArr);
            }
        });
    }

    /**
     * The title is the brand name, and the left view closes this screen.
     */
    private void setupNavi()
    {
        mNaviView = findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);

        mNaviRightImageView = (ImageView) findViewById(R.id.right_imageview);
        mNaviTitleTextView = (TextView) findViewById(R.id.main_title_textview);
        mNaviTitleTextView.setText(mBranchMainStore.getName());

        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void setupListView()
    {
        mListView = (RecyclerView) findViewById(R.id.brand_store_listview);
        mListView.setNestedScrollingEnabled(false);

        try
        {
            mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));

            // The adaptor starts with the empty list from setupData; rows appear only after a
            // fetch calls reloadView.
            mAdaptor = new BrandAdaptor(mContext, mDataArr, new OnClickListener()
            {
                // Only store rows get this listener, never title rows, so position points at a
                // BrandStore entry in mDataArr, the list the adaptor was last handed. The hud is
                // shown before the store login starts.
                @Override public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int position)
                {
                    mHud.show();
                    BrandStore selectedStore = (BrandStore) mDataArr.get(position);
                    asyncLoginStoreFromBranchOrStore(selectedStore);
                }
            });
            mListView.setAdapter(mAdaptor);
            mListView.setItemAnimator(new DefaultItemAnimator());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        mListView.setVisibility(View.VISIBLE);
    }
}

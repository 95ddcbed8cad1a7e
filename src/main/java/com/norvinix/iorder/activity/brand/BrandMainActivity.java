/*
 * Lists every brand from BrandAllApi and opens BrandActivity for the one tapped. setupData starts
 * the fetch on a worker thread before setupView builds the adaptor. This order works because the
 * result reaches the adaptor through runOnUiThread, and that posted runnable cannot run until
 * onCreate returns on the UI thread. The worker swaps mDataArr for the response's brand list, and
 * the adaptor and the click handler both read that list by position.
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

import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.BaseActivity;
import com.norvinix.iorder.apiv2.manager.Brand.BrandAllApi;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.model.brand.BrandHQStore;
import com.norvinix.iorder.model.brand.BrandHQStores;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.model.user.User;

import java.util.ArrayList;

public class BrandMainActivity extends BaseActivity
{
    private User mUser;
    private Store mStore;
    private ArrayList mDataArr;
    private RecyclerView mListView;
    private BrandMainAdaptor mAdaptor;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_main);
        mContext = this;
        setupHud();
        setupData();
        setupView();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    private void setupData()
    {
        mDataArr = new ArrayList();
        mStore = iOrder.getLoginStore();
        mUser = iOrder.getLoginUser();

        asyncData();
    }

    private void asyncData()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                BrandAllApi brandAllApi = (BrandAllApi) new BrandAllApi().GET();
                BrandHQStores brandHQStores = new BrandHQStores(brandAllApi.getApiObject());
                // Replaced as a whole on the worker thread, then handed to the adaptor by
                // reloadView.
                mDataArr = brandHQStores.getBrandStores();
                reloadView();
            }
        }).start();
    }

    private void setupView()
    {
        setupNavi();
        setupListView();
    }

    /**
     * Dismisses mHud only when it is showing, then gives the current mDataArr to the adaptor.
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

    private void setupNavi()
    {
        mNaviView = findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);

        mNaviRightImageView = (ImageView) findViewById(R.id.right_imageview);
        mNaviTitleTextView = (TextView) findViewById(R.id.main_title_textview);

        // This screen shows the app logo in the centre instead of a title text.
        mNaviCenterView = findViewById(R.id.navi_center_view3);
        mNaviCenterView.setVisibility(View.VISIBLE);
        mNaviCenterImageView = (ImageView) findViewById(R.id.navi_center_image_view3);
        mNaviCenterImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_app_navi_logo));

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
        mListView = (RecyclerView) findViewById(R.id.brand_main_listview);

        try
        {
            mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));

            // Starts with the empty list from setupData; rows appear once the fetch posts
            // reloadView.
            mAdaptor = new BrandMainAdaptor(mContext, mDataArr, new OnClickListener()
            {
                @Override public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int position)
                {
                    // Position indexes mDataArr, the same list last handed to the adaptor; the
                    // null check skips null entries.
                    BrandHQStore store = (BrandHQStore) mDataArr.get(position);
                    if (store != null)
                    {
                        startMainActivity(store);
                    }
                }
            });
            mListView.setAdapter(mAdaptor);
            mListView.setItemAnimator(new DefaultItemAnimator());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs its body on the UI thread. The intent carries the BrandHQStore under the key that
     * BrandActivity reads back with getSerializableExtra.
     */
    private void startMainActivity(BrandHQStore store)
    {
        runOnUiThread(new Runnable()
        {
            @Override public void run()
            {
                mHud.dismiss();

                Intent intent = new Intent();
                intent.putExtra("com.norvinix.intent.extra.brandStore", store);
                intent.setClass(mContext, BrandActivity.class);
                startActivity(intent);
            }
        });
    }
}

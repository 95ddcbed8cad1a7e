/*
 * Shows the point history for one store, using the store id, store name and point string passed as
 * intent extras. onCreate sets up the hud, reads the extras, builds the views and only then starts
 * asyncPoints. That order matters because asyncPoints shows mHud and its result goes through
 * reloadView, which needs the adapter, main view and empty view to exist. The records are fetched
 * on a worker thread and then handed to PointRecordWeibyUserDetailAdaptor on the UI thread.
 */
package com.norvinix.iorder.activity.other;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.BaseActivity;
import com.norvinix.iorder.apiv2.manager.Point.PointRecordManager;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.model.point.PointRecord;
import com.norvinix.iorder.model.point.PointRecords;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.StringHelper;

import java.util.ArrayList;

public class PointRecordWeibyUserDetailActivity extends BaseActivity {

    private ImageView mEmptyImageView;
    private TextView mEmptyTextView;
    private View mEmptyView;
    private RecyclerView mListView;

    /**
     * Starts empty and is replaced by the fetched records; both the adapter and reloadView read
     * this field.
     */
    private ArrayList<PointRecord> mDataArr;

    private PointRecordWeibyUserDetailAdaptor mAdaptor;
    private String mStoreId;
    private String mStoreName;
    private String mUserPointStr;

    private View mMainView;
    private TextView mCurrentPointTextView;

    private TextView mStoreNameTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_record);
        mContext = this;
        setupHud();
        setupData();
        setupView();
        asyncPoints();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The keys must match those put by PointRecordWeibyUserActivity.startStoreInfoActivity; a
     * missing extra leaves its field null.
     */
    private void setupData(){
        mDataArr = new ArrayList<>();
        mStoreId =getIntent().getStringExtra("storeId");
        mStoreName=getIntent().getStringExtra("storeName");
        mUserPointStr=getIntent().getStringExtra("userPoints");
    }
    /**
     * Shows the hud before starting the worker thread. Each path that ends in reloadView dismisses
     * it again on the UI thread.
     */
    private void asyncPoints() {
        mHud.show();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Passes this screen's store id so that only that store's records are returned;
                // GET's response is read right after on the same worker thread.
                PointRecordManager pointRecordManager = ((PointRecordManager) new PointRecordManager(iOrder.getLoginUser().getUserApiToken(), mStoreId).GET());
                if (!pointRecordManager.isResponseSuccess()) {
                    // On failure the list stays empty, so reloadView dismisses the hud and shows
                    // the empty view.
                    reloadView();
                    return;
                }
                PointRecords pointRecords = new PointRecords(pointRecordManager.getApiObject());
                mDataArr = pointRecords.getPointRecords();
                reloadView();
            }
        });
        thread.start();
    }

    @Override
    protected void setupHud() {
        if (mHud == null) {
            mHud = KProgressHUD.create(mContext)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(1)
                    .setDimAmount(0.5f);
        }
    }

    /**
     * Unlike the list screen, this does not call reloadView. The empty view stays hidden until the
     * fetch finishes, so a loading screen never shows the no-data message.
     */
    private void setupView(){
        setupNavi();
        mMainView=findViewById(R.id.point_record_main_view);
        setupStoreNameView();
        setupCurrentPointView();
        setupListView();
        setupEmptyView();
    }

    private void setupStoreNameView(){

        mStoreNameTextView=(TextView)findViewById(R.id.store_name);

        // A null or empty store name hides the label instead of showing a blank line, as judged by
        // StringHelper.isEmpty.
        if(StringHelper.isEmpty(mStoreName)){
            mStoreNameTextView.setVisibility(View.GONE);
        }else{
            mStoreNameTextView.setText(mStoreName);
        }
    }

    /**
     * Posted to the UI thread because it is called from the fetch thread. It runs after the data
     * change, so the empty view appears only when the fetched list is empty.
     */
    private void reloadView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHud != null && mHud.isShowing()) {
                    mHud.dismiss();
                }
                mAdaptor.reloadData(mDataArr);
                if (ArrayListHelper.isEmpty(mDataArr)) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mMainView.setVisibility(View.GONE);
                }else{
                    mMainView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setupNavi(){
        mNaviView=findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView =findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);
        mNaviRightImageView=(ImageView)findViewById(R.id.right_imageview);
        mNaviTitleTextView=(TextView)findViewById(R.id.main_title_textview);
        mNaviTitleTextView.setText("點數紀錄");

        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupCurrentPointView(){
        mCurrentPointTextView = (TextView)findViewById(R.id.store_credit);
        // Shows the point string exactly as passed by the list screen, formatted there by
        // User.getDisplayPointStr.
        mCurrentPointTextView.setText(mUserPointStr);
    }

    private void setupListView(){
        mListView = (RecyclerView) findViewById(R.id.point_record_list_view);
        mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL,false));
        // Built around the initial empty list; later lists reach it through reloadData in
        // reloadView.
        mAdaptor = new PointRecordWeibyUserDetailAdaptor(mContext, mDataArr);
        mListView.setAdapter(mAdaptor);
        mListView.setItemAnimator(new DefaultItemAnimator());
    }

    private void setupEmptyView(){
        mEmptyView=findViewById(R.id.empty_view);
        mEmptyImageView=(ImageView) mEmptyView.findViewById(R.id.empty_imageview);
        mEmptyImageView.setBackground(mContext.getResources().getDrawable(R.drawable.ic_iorder_logo_other));
        mEmptyTextView=(TextView)mEmptyView.findViewById(R.id.empty_textview);
        mEmptyTextView.setText("您的點數紀錄沒有資料");
        mEmptyView.setVisibility(View.GONE);
    }
}

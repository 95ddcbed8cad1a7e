/*
 * Lists the stores where the current user holds points, taking the users from the app-wide iOrder
 * state rather than a network call, and opens that store's point history when a row is tapped.
 * onCreate must call setupHud, then setupData, then setupView, because setupView builds the
 * adapter around mDataArr and ends with reloadView. reloadView picks between the list and the
 * empty view from that same list. Each row is a User, and its store id, store name and display
 * point string are passed to PointRecordWeibyUserDetailActivity as intent extras.
 */
package com.norvinix.iorder.activity.other;

import android.content.Intent;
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
import com.norvinix.iorder.listener.OnViewClickListener;
import com.norvinix.iorder.model.point.PointRecords;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;

public class PointRecordWeibyUserActivity extends BaseActivity {

    private ImageView mEmptyImageView;
    private TextView mEmptyTextView;
    private View mEmptyView;
    private RecyclerView mListView;

    /**
     * Raw list that holds User items when filled by setupData. The adapter, reloadView and the row
     * click handler all read this same field, so replacing it needs a reloadView call to reach the
     * screen.
     */
    private ArrayList mDataArr;

    private PointRecordWeibyUserAdaptor mAdaptor;
    private Store mStore;

    private User mUser;
    private View mMainView;
    private TextView mCurrentPointTextView;

    private TextView mStoreNameTextView;

    private View mTopView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_record);
        mContext = this;
        setupHud();
        setupData();
        setupView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts from an empty list so that, when iOrder has no user, reloadView sees an empty list
     * and shows the empty view.
     */
    private void setupData(){
        mDataArr = new ArrayList();
        mStore = iOrder.getLoginStore();
        mUser = iOrder.getWeibyUser();
        if(mUser!=null){
            mDataArr = mUser.getUsers();
        }
    }
    /**
     * Fetches point records with a null store id on a worker thread; GET returns the manager with
     * its response already available, so the request stays off the UI thread. On a failed response
     * it returns with mDataArr unchanged.
     */
    private void asyncPoints() {
        mHud.show();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                PointRecordManager pointRecordManager = ((PointRecordManager) new PointRecordManager(iOrder.getLoginUser().getUserApiToken(), null).GET());
                if (!pointRecordManager.isResponseSuccess()) {
                    return;
                }
                PointRecords pointRecords = new PointRecords(pointRecordManager.getApiObject());
                // Runs on the worker thread; reloadView hands the new list to the adapter on the
                // UI thread.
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

    private void setupView(){
        setupNavi();
        mMainView=findViewById(R.id.point_record_main_view);
        setupStoreNameView();
        setupCurrentPointView();
        setupListView();
        setupEmptyView();
        reloadView();
    }

    /**
     * This screen shares its layout with the detail screen, so the top area and store name are
     * hidden here.
     */
    private void setupStoreNameView(){
        mTopView=findViewById(R.id.top_view);
        mTopView.setVisibility(View.GONE);
        mStoreNameTextView=(TextView)findViewById(R.id.store_name);
        mStoreNameTextView.setVisibility(View.GONE);
    }

    /**
     * Safe to call from the worker thread because all view work is posted through runOnUiThread.
     * For example, an empty list shows the empty view and hides the main view, and a list with two
     * users does the reverse.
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

    /**
     * The current-point header is hidden because points are shown per store in each row.
     */
    private void setupCurrentPointView(){
        mCurrentPointTextView = (TextView)findViewById(R.id.store_credit);
        mCurrentPointTextView.setVisibility(View.GONE);
    }

    private void setupListView(){
        mListView = (RecyclerView) findViewById(R.id.point_record_list_view);
        mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL,false));
        mAdaptor = new PointRecordWeibyUserAdaptor(mContext, mDataArr);
        mAdaptor.addOrderClickListener(new OnViewClickListener() {
            @Override
            public void onClickView(View view, int position) {
                // Casts the item at the tapped position to User, so every item in mDataArr must be
                // a User when rows are clickable.
                User user=(User)mDataArr.get(position);
                startStoreInfoActivity(user);
            }
        });
        mListView.setAdapter(mAdaptor);
        mListView.setItemAnimator(new DefaultItemAnimator());
    }

    private void setupEmptyView(){
        mEmptyView=findViewById(R.id.empty_view);
        mEmptyImageView=(ImageView) mEmptyView.findViewById(R.id.empty_imageview);
        mEmptyImageView.setBackground(mContext.getResources().getDrawable(R.drawable.ic_iorder_logo_other));
        mEmptyTextView=(TextView)mEmptyView.findViewById(R.id.empty_textview);
        mEmptyTextView.setText("您的點數紀錄沒有資料");
        // Hidden at start; only reloadView makes it visible, once the list is known to be empty.
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * The extra keys must match the keys read in PointRecordWeibyUserDetailActivity.setupData, or
     * the detail screen gets null store id, name and points.
     */
    private void startStoreInfoActivity(User user){
        Intent intent =new Intent(this,PointRecordWeibyUserDetailActivity.class);
        intent.putExtra("storeId",user.getStoreId());
        intent.putExtra("storeName",user.getStoreName());
        intent.putExtra("userPoints",user.getDisplayPointStr());
        startActivity(intent);
    }
}

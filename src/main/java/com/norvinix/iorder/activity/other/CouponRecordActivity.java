/*
 * Shows the logged-in user's coupons for the login store and switches between usable and used
 * coupons with two radio buttons. onCreate reads the login store and user, binds the views, wires
 * the radio buttons, and then starts the first load for usable coupons. Each load calls the coupon
 * API on a new background thread and keeps only coupons whose apply_to is non-zero. It then builds
 * a fresh adapter over those rows and hands it to the RecyclerView on the UI thread. An observer
 * registered with the BackToMainObserver singleton in setupData closes the screen, and onDestroy
 * removes it.
 */
package com.norvinix.iorder.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.BaseActivity;
import com.norvinix.iorder.activity.coupon.CouponAdaptor;
import com.norvinix.iorder.activity.coupon.CouponDetailActivity;
import com.norvinix.iorder.apiv2.manager.coupon.CouponApi;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.model.coupon.CouponData;
import com.norvinix.iorder.model.coupon.CouponDatas;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.oberver.BackToMainObserver;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class CouponRecordActivity extends BaseActivity {
    private View mMainView;
    private View mEmptyView;
    private TextView mStoreName;
    private RadioGroup mCouponRadioGroup;
    private RadioButton mCouponRadioUse;
    private RadioButton mCouponRadioUsed;

    private RecyclerView mCouponRecyclerView;
    private CouponAdaptor couponAdaptor;
    private CouponDatas mCouponDatas;
    private User mUser;
    /**
     * Rows the adapter shows. Replaced before each reload and set on the UI thread to the list the
     * worker thread built; the row click handler indexes into that filtered list by position.
     */
    ArrayList<CouponData> mCouponData = new ArrayList<>();

    /**
     * The order of these calls matters. asyncCoupon calls mHud.show(), so setupHud runs first.
     * setupData must set mStore and mUser before setupEvent reads the store name and before the
     * load reads the API token. setupView must bind the views before setupEvent attaches listeners
     * to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_record);
        this.mContext = this;
        this.setupHud();
        this.setupData();
        this.setupView();
        this.setupEvent();
        this.asyncCoupon(false);
    }

    /**
     * Reads the login store and user once. The background load later uses these fields without
     * reading them again.
     */
    private void setupData() {
        mStore = iOrder.getLoginStore();
        mUser = iOrder.getLoginUser();

        this.initObserver();
    }

    /**
     * The same observer instance is removed in onDestroy, so mBackToMainObserver must keep this
     * instance while the activity lives; otherwise the first observer would stay registered with
     * the singleton. If the hud is still showing when the observer fires, it is dismissed before
     * the activity finishes.
     */
    protected void initObserver() {
        mBackToMainObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (mHud != null && mHud.isShowing()) {
                    dismissHud();
                }
                finish();
            }
        };
        BackToMainObserver.getInstance().addObserver(mBackToMainObserver);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before base teardown, so the singleton stops holding a reference to this
        // activity.
        BackToMainObserver.getInstance().deleteObserver(mBackToMainObserver);
        super.onDestroy();
    }

    private void setupView() {
        this.setupNavi();
        this.mMainView = findViewById(R.id.coupon_record_main_view);
        this.mStoreName = (TextView) findViewById(R.id.store_name);
        this.mCouponRadioGroup = (RadioGroup) findViewById(R.id.coupon_radiogroup);//Radio group to check use or used
        this.mCouponRadioUse = (RadioButton) findViewById(R.id.coupon_radiobutton_use);
        this.mCouponRadioUsed = (RadioButton) findViewById(R.id.coupon_radiobutton_used);

        this.mEmptyView = findViewById(R.id.empty_view);
        this.mCouponRecyclerView = (RecyclerView) findViewById(R.id.coupon_record_list_view);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        mCouponRecyclerView.setLayoutManager(layoutManager);
    }

    private void setupNavi() {
        mNaviView = findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);
        mNaviRightImageView = findViewById(R.id.right_imageview);
        mNaviTitleTextView = findViewById(R.id.main_title_textview);
        mNaviTitleTextView.setText("優惠活動");
        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupEvent() {
        // Needs mStore from setupData; the store name is written once here and is not refreshed by
        // later loads.
        this.mStoreName.setText(mStore.getName());
        mCouponRadioUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaced before the checked test, so a click on the already-checked button still
                // reloads from scratch. The attached adapter keeps its own list meanwhile.
                mCouponData = new ArrayList<>();
                if (mCouponRadioUse.isChecked()) {
                    asyncCoupon(false);
                }
            }
        });

        // Mirrors the usable-coupon handler, but passes true so that used coupons are requested
        // and rendered.
        mCouponRadioUsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCouponData = new ArrayList<>();
                if (mCouponRadioUsed.isChecked()) {
                    asyncCoupon(true);
                }
            }
        });
    }

    /**
     * The used flag goes both to the API request and to the adapter, so the rows are drawn in the
     * mode that matches the list that was fetched. The hud is shown on the calling UI thread
     * before the worker starts.
     */
    private void asyncCoupon(final boolean used){
        mHud.show();
        Thread asyncCouponRedeemThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The store's server id is the request parameter. The object returned by GET() is
                // read on the very next line, so the request runs on this background thread rather
                // than on the UI thread.
                CouponApi couponApi = new CouponApi(mUser.getUserApiToken(), null, used);
                CouponApi api = (CouponApi) couponApi.addParams(mStore.getServerStoreId()).GET();
                mCouponDatas=new CouponDatas(api.getApiObject());//Get JSONObject from apis, put them into a dataclass
                final ArrayList<CouponData> rows = new ArrayList<>();
                // The empty view is hidden only when a coupon list came back. If the list is null,
                // rows stays empty and the UI post below shows the empty view.
                if (mCouponDatas!=null){
                    if (mCouponDatas.getCouponDatas()!=null){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mEmptyView.setVisibility(View.GONE);
                            }
                        });
                        // Example: coupons with apply_to 0, 2 and 1 give two rows, the second and
                        // third, so row position 0 is the API's second coupon.
                        for (int i = 0; i < mCouponDatas.getCouponDatas().size(); i++) {
                            if (mCouponDatas.getCouponDatas().get(i).getApply_to() != 0) {//Skip coupons whose apply_to is 0
                                rows.add(mCouponDatas.getCouponDatas().get(i));
                            }
                        }
                    }
                }
                // A new adapter is built on every load. Its click listener reads the filtered rows, so a
                // position maps to the filtered list, not to the raw API list.
                couponAdaptor = new CouponAdaptor(mContext,mStore,rows, used,
                    null, new OnClickListener() {
                    @Override
                    public void onClickViewHolder(RecyclerView.ViewHolder holder, int position) {
                        startCouponDetailActivity(rows.get(position));
                    }
                });

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // mCouponData is set to the built list only here. The empty view is made
                        // visible only when that list is empty; otherwise it keeps the GONE set
                        // above.
                        mCouponData = rows;
                        mCouponRecyclerView.setAdapter(couponAdaptor);
                        mCouponRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        if (ArrayListHelper.isEmpty(mCouponData)){
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                mHud.dismiss();
            }
        });
        asyncCouponRedeemThread.start();
    }

    /**
     * Only the name, description and expiry carry coupon data. The other keys are sent as empty
     * strings or false, so the detail screen gets no barcode text or extra detail for these
     * records.
     */
    private void startCouponDetailActivity(CouponData couponData) {
        Bundle bundle = new Bundle();
        bundle.putString("CouponName", couponData.getName());
        bundle.putString("CouponDetail1", couponData.getDescription());
        bundle.putString("CouponExpireAt", couponData.getExpire_at());
        bundle.putString("CouponDetail2", "");
        bundle.putBoolean("CouponDetail3", false);
        bundle.putString("DetailTextMore", "");
        bundle.putString("CouponBarcodeText", "");
        Intent intent = new Intent(this, CouponDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}

/*
 * Shows one coupon's details, passed in as intent extras. onCreate runs setupData, then setupView,
 * then setupEvent. setupData copies the extras into fields and registers a BackToMainObserver
 * listener. setupView fills the name, the first detail line and the formatted expiry date from
 * those fields, so it must run after setupData. When the shared observer fires, the HUD is
 * dismissed if showing and the screen closes. onDestroy removes the listener again.
 */
package com.norvinix.iorder.activity.coupon;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.BaseActivity;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.oberver.BackToMainObserver;
import com.norvinix.iorder.utility.DateHelper;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;

/**
 * @File name: CouponDetailActivity
 */
public class CouponDetailActivity extends BaseActivity {

    /**
     * These fields hold the extras from the starting intent; each is null, or false for the
     * boolean, when its key is absent.
     */
    private String mCouponName;
    private String mCouponDetail1;
    private String mCouponDetail2;
    private boolean mCouponDetail3;
    private String mDetailTextMore;
    private String mCouponExpireAt;
    private String mCouponBarcodeText;

    private ImageView imgBarcode;
    private TextView tvCouponName;
    private TextView tvDetailText1;
    private TextView tvDetailText2;
    private TextView tvDetailText3;
    private TextView tvDetailTextMore;
    private TextView tvCouponLimitTime;
    private TextView tvBarcodeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before setupView looks up views, and setupData
        // must fill the fields before setupView shows them.
        super.onCreate(savedInstanceState);

        /*Inflate layout*/
        setContentView(R.layout.activity_coupon_detail);
        mContext = this;
        /*Add HUD*/
        setupHud();
        setupData();
        setupView();
        setupEvent();
    }

    /**
     * Use to receive data from previous page
     */
    private void setupData() {

        mStore = iOrder.getLoginStore();
        // Expects extras to be present; getExtras() returns null when the intent carries none.
        Bundle bundle = getIntent().getExtras();
        mCouponName = bundle.getString("CouponName");
        mCouponDetail1 = bundle.getString("CouponDetail1");
        mCouponDetail2 = bundle.getString("CouponDetail2");
        mCouponDetail3 = bundle.getBoolean("CouponDetail3");
        mDetailTextMore = bundle.getString("DetailTextMore");
        mCouponExpireAt = bundle.getString("CouponExpireAt");
        mCouponBarcodeText = bundle.getString("CouponBarcodeText");

        // Logs all received values except DetailTextMore, at error level.
        Log.e("bundle", "Data: " + mCouponName + "/" + mCouponDetail1 + "/" + mCouponDetail2
                + "/" + mCouponDetail3 + "/" + mCouponExpireAt + "/" + mCouponBarcodeText + "/");

        // Registration happens here, and onDestroy undoes it so the shared observer does not keep
        // this activity alive.
        initObserver();
    }

    /**
     * Initialize Observer
     */
    protected void initObserver() {
        // Runs when the shared back-to-main signal is sent. It hides a visible HUD before
        // finishing so no dialog outlives the activity.
        mBackToMainObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (mHud != null) { // hide HUD
                    if (mHud.isShowing()) {
                        dismissHud();
                    }
                }
                finish();
            }
        };
        BackToMainObserver.getInstance().addObserver(mBackToMainObserver);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown; the observer instance was created in initObserver.
        BackToMainObserver.getInstance().deleteObserver(mBackToMainObserver);
        super.onDestroy();
    }

    /**
     * Initialize view
     */
    private void setupView() {

        setupNavi();
        tvCouponName = (TextView) findViewById(R.id.tvCuponName);
        tvDetailText1 = (TextView) findViewById(R.id.tvDetailText1);
        tvDetailText2 = (TextView) findViewById(R.id.tvDetailText2);
        tvDetailText3 = (TextView) findViewById(R.id.tvDetailText3);
        tvDetailTextMore = (TextView) findViewById(R.id.tvDetailTextMore);
        tvCouponLimitTime = (TextView) findViewById(R.id.tvCouponLimitTime);
        imgBarcode = (ImageView) findViewById(R.id.imgBarcode);
        tvBarcodeText = (TextView) findViewById(R.id.tvBarcodeText);

        tvCouponName.setText(mCouponName);
        tvDetailText1.setText(mCouponDetail1);

        // CouponExpireAt is parsed as ISO 8601 and shown in DateHelper.dateString format, unlike
        // the list row's dateString2.
        Date updatedAtDate = DateHelper.parseIso8601Date(mCouponExpireAt);
        String strDate = DateHelper.dateString(updatedAtDate);
        tvCouponLimitTime.setText(strDate);
    }

    /**
     * Initialize custom navigation
     */
    private void setupNavi() {

        /*set NaviTitle*/
        mNaviView = this.findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView = (ImageView) this.findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);
        mNaviRightImageView = (ImageView) this.findViewById(R.id.right_imageview);
        mNaviTitleTextView = (TextView) this.findViewById(R.id.main_title_textview);
        // The navigation bar's left area closes the screen; the right image view is looked up but
        // left unset.
        mNaviTitleTextView.setText("優惠詳情");
        mLeftView = this.findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Binding click event
     */
    private void setupEvent() {

    }

}

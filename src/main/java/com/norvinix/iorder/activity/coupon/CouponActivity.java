/*
 * Shows the logged-in user's coupons for the current store and lets them choose a set to apply to
 * the order. onCreate starts asyncData, which loads the store's coupon list on a background
 * thread. getCodeCpupon looks up coupons by a typed code. Each fills its own RecyclerView through
 * a CouponAdaptor whose tap handler toggles selection. Both handlers share mCoupons, mExclusive,
 * gifts and chkGifts to apply the exclusivity, duplicate-id, same-type and usage-limit rules, and
 * to remember a selected gift coupon. The confirm button either opens the gift product screen or
 * writes the selection into iOrder's global state and closes.
 */
package com.norvinix.iorder.activity.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.auth.BaseAuthActivity;
import com.norvinix.iorder.apiv2.manager.coupon.CouponApi;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.model.coupon.CouponData;
import com.norvinix.iorder.model.coupon.CouponDatas;
import com.norvinix.iorder.model.coupon.CouponIdsData;
import com.norvinix.iorder.model.coupon.GiftData;
import com.norvinix.iorder.model.menu.Entree;
import com.norvinix.iorder.model.menu.Subcategory;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.oberver.BackToMainObserver;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The screen also registers with BackToMainObserver so another part of the app can close it.
 */
public class CouponActivity extends BaseAuthActivity {
    private ImageView mNaviLeftImageView, mNaviRightImageView;
    private TextView mNaviTitleTextView;
    private TextView tvStoreName,tvCouponErrorMsg;
    private View mNaviView,mLeftView,CodesearchView,NoCouponView;
    private Button btnCouponConfirm,btn_coupon_code;
    /**
     * mCouponDatas holds the parsed store-list response and mCodeCouponDatas holds the latest
     * code-lookup response; each is written on a worker thread and read inside UI runnables.
     */
    private CouponDatas mCouponDatas,mCodeCouponDatas;
    private CouponAdaptor couponAdaptor, codecouponAdaptor;
    /**
     * mCodeCouponDatasarr accumulates every coupon found by code during this screen's life and is
     * the list the code adapter shows.
     */
    private ArrayList<CouponData> couponData, mCouponDatasarr,mCodeCouponDatasarr;
    /**
     * gifts holds the gift list of the selected redemption coupon; the confirm button passes it
     * on, and a deselect resets it to an empty list.
     */
    private ArrayList<GiftData> gifts;
    private RecyclerView rvCodeCoupon, rvStoreCoupon;
    /**
     * mExclusive is true while an exclusive coupon is selected in either list, and it makes the
     * select path reject any coupon tapped while others are selected.
     */
    private Boolean mExclusive = false;
    private EditText editCode;
    protected Observer mBackToMainObserver;
    /**
     * mCoupons holds the coupons selected across both lists. It is typed as Object, but only
     * CouponData is added, so reads cast it back.
     */
    private ArrayList<Object> mCoupons;
    private User mUser;
    /**
     * chkGifts is set when a gift coupon passes the selection checks. The first confirm press
     * consumes it by clearing it before opening the gift flow.
     */
    private boolean chkGifts = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coupon);
        // Clears the cart-finish flag on entry; the back path clears it again on exit.
        iOrder.setCartfinish(false);
        // The code list must exist before the first lookup, whose UI step tests it for emptiness.
        mCodeCouponDatasarr = new ArrayList<>();
        setupHud();
        // setData must run before asyncData because the worker thread reads mUser and mStore.
        // setupHud must run first because asyncData shows mHud.
        setData();
        // asyncData can start before setView because its UI updates are posted with runOnUiThread
        // from a worker thread, so they run after onCreate returns and the views are bound.
        asyncData();
        setView();
        setEvent();

    }

    private void setEvent() {
        btn_coupon_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button sends the text exactly as typed. Only the Enter key path below skips
                // blank input.
                getCodeCpupon(editCode.getText().toString());
            }
        });
        editCode.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only ACTION_DOWN triggers a lookup, so a single Enter press does not search
                // twice on key down and key up.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER))
                {
                    if(editCode.getText().toString().trim().length() > 0) {
                        getCodeCpupon(editCode.getText().toString());
                    }
                    // Enter is consumed even when the field is blank, so the EditText never
                    // handles it itself.
                    return true;
                }
                return false;
            }
        });
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the field undoes the red border and error message left by a failed
                // lookup. The success path relies on this by clearing the field at the end.
                if(editable.toString().trim().length() == 0){
                    CodesearchView.setBackground(getResources().getDrawable(R.drawable.radius_border_dark_grey));
                    tvCouponErrorMsg.setVisibility(View.GONE);
                }
            }
        });
        btnCouponConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a gift coupon was just selected, the first press only opens the gift flow
                // and clears chkGifts. A second press takes the else branch, which saves the
                // selection and finishes.
                if(!ArrayListHelper.isEmpty(gifts) && chkGifts){
                    chkGifts = false;
                    IntentCouponProduct(gifts);
                }else {
                    // Reset to an empty list first, so confirming with nothing selected clears the
                    // coupon ids from an earlier visit. The coupon use data is only replaced when
                    // something is selected.
                    iOrder.setmCouponIds(new ArrayList<CouponIdsData>());
                    if (!ArrayListHelper.isEmpty(mCoupons)){
                        ArrayList<CouponData> CouponUseDatas = new ArrayList<>();
                        ArrayList<CouponIdsData> couponIdsDatas = new ArrayList<>();
                        for (int i = 0; i < mCoupons.size(); i++){
                            CouponData couponData = (CouponData) mCoupons.get(i);
                            CouponUseDatas.add(couponData);
                            CouponIdsData couponIdsData = new CouponIdsData(couponData);
                            couponIdsDatas.add(couponIdsData);
                        }
                        iOrder.setmCouponIds(couponIdsDatas);
                        iOrder.setCouponUseDatas(CouponUseDatas);
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Runs the code lookup on a new thread and shows mHud while it runs. A status code of 0 takes
     * the success branch; any other status shows the error styling.
     */
    private void getCodeCpupon(final String Code) {
        mHud.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The API call takes the user's token, the code and the server store id, and runs
                // synchronously on this worker thread.
                CouponApi couponApi = (CouponApi) (new CouponApi(mUser.getUserApiToken(), Code, false)).addParams(mStore.getServerStoreId()).GET();
                if(couponApi.getApiObject().getStatusCode() == 0) {
                    mCodeCouponDatas = new CouponDatas(couponApi.getApiObject());
                    final ArrayList<CouponData> codeCoupons = mCodeCouponDatas.getCouponDatas();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The first successful lookup adopts the returned list directly. Later
                            // lookups append to it.
                            if(ArrayListHelper.isEmpty(mCodeCouponDatasarr)){
                                mCodeCouponDatasarr = codeCoupons;
                            }else{
                                boolean exists = false;
                                //檢查是否已經有這個發放id如果是就不新增
                                for (int i = 0; i < mCodeCouponDatasarr.size(); i++) {
                                    // Only the first returned coupon's id is compared. For
                                    // example, if the list already holds id 7 and the lookup
                                    // returns [7], nothing is appended.
                                    if(mCodeCouponDatasarr.get(i).getId() == codeCoupons.get(0).getId()){
                                        exists = true;
                                    }
                                }
                                if(!exists){
                                    mCodeCouponDatasarr.addAll(codeCoupons);
                                }
                            }
                            // The placeholder is shown here; the next runnable hides it again in
                            // one case.
                            NoCouponView.setVisibility(View.VISIBLE);
                        }
                    });
                    if (mCodeCouponDatas != null ) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A new adapter is built over the whole accumulated list on every
                                // lookup. Selection survives the rebuild because it is stored on
                                // each CouponData through setSelected.
                                codecouponAdaptor = new CouponAdaptor(mContext, mStore, mCodeCouponDatasarr, false, new OnClickListener() {
                                    @Override
                                    public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
                                        // chkcoupon gathers every rejection reason, so a single
                                        // tap can show several toasts before the coupon is
                                        // refused.
                                        boolean chkcoupon = false;
                                        if (mCodeCouponDatasarr.get(index).isSelected()) {
                                            if (mCodeCouponDatasarr.get(index).isExclusive()) {
                                                mExclusive = false;
                                            }
                                            mCodeCouponDatasarr.get(index).setSelected(false);
                                            // Deselect removes the entry whose id matches from the
                                            // shared selection, so a coupon picked in this list is
                                            // tracked the same way as one picked from the store
                                            // list.
                                            for (int i = 0; i < mCoupons.size(); i++) {
                                                if (((CouponData) mCoupons.get(i)).getId() == mCodeCouponDatasarr.get(index).getId()) {
                                                    mCoupons.remove(i);
                                                }
                                            }
                                            if (mCodeCouponDatasarr.get(index).isExclusive()) {
                                                mExclusive = false;
                                            }
                                            // Deselecting a gift coupon clears the stored coupon
                                            // product and the pending gift state, so the next
                                            // confirm saves instead of opening the gift screen.
                                            if (mCodeCouponDatasarr.get(index).getGifts() != null) {
                                                iOrder.setmCouponProduct(null);
                                                gifts = new ArrayList<>();
                                                chkGifts = false;
                                            }
                                        } else {
                                            // Each already selected coupon is checked in turn.
                                            // When nothing is selected the loop body never runs,
                                            // so the first pick is never refused for exclusivity,
                                            // id or type.
                                            for (int i = 0; i < mCoupons.size(); i++) {
                                                CouponData couponData = (CouponData) mCoupons.get(i);

                                                //獨佔的優惠券不可和其他優惠券併用
                                                if (mExclusive || (!ArrayListHelper.isEmpty(mCoupons) && mCodeCouponDatasarr.get(index).isExclusive())) {
                                                    Toast.makeText(mContext, "優惠不可併用", Toast.LENGTH_SHORT).show();
                                                    chkcoupon = true;
                                                } else {
                                                    //相同或同類型的優惠券不可同時使用
                                                    if (couponData.getId() == mCodeCouponDatasarr.get(index).getId()) {
                                                        Toast.makeText(mContext, "已有相同的優惠券", Toast.LENGTH_SHORT).show();
                                                        chkcoupon = true;
                                                    }
                                                    // Types are compared after trimming. For example, a
                                                    // selected coupon of type "discount " blocks a new
                                                    // one of type "discount" even when their ids differ.
                                                    if (couponData.getType().trim().equals(mCodeCouponDatasarr.get(index).getType().trim())) {
                                                        Toast.makeText(mContext, "已有同類型的優惠券", Toast.LENGTH_SHORT).show();
                                                        chkcoupon = true;
                                                    }
                                                }
                                            }
                                            // A limit of 0 means no cap. Limit 3 with 3 used is
                                            // refused, while limit 0 with 5 used passes.
                                            if (mCodeCouponDatasarr.get(index).getLimit() <= mCodeCouponDatasarr.get(index).getUsed() && mCodeCouponDatasarr.get(index).getLimit() != 0) {
                                                Toast.makeText(mContext, "優惠券已達使用上限", Toast.LENGTH_SHORT).show();
                                                chkcoupon = true;
                                            }
                                            //優惠券「兌換商品」，確認後會跳到兌換商品頁
                                            if(mCodeCouponDatasarr.get(index).getGifts() != null && !chkcoupon) {
                                                gifts = mCodeCouponDatasarr.get(index).getGifts();
                                                chkGifts = true;
                                            }
                                            if (!chkcoupon) {
                                                if (mCodeCouponDatasarr.get(index).isExclusive()) {
                                                    mExclusive = true;
                                                }
                                                mCodeCouponDatasarr.get(index).setSelected(true);
                                                mCoupons.add(mCodeCouponDatasarr.get(index));
                                            }
                                        }
                                        // Only the tapped row is redrawn to show its new selection
                                        // state.
                                        codecouponAdaptor.notifyItemChanged(index);
                                    }
                                }, new OnClickListener() {
                                    @Override
                                    public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
                                        // The second listener opens the read-only detail screen
                                        // for the tapped coupon.
                                        startCouponDetailActivity(mCodeCouponDatasarr.get(index));
                                    }
                                });

                                rvCodeCoupon.setAdapter(codecouponAdaptor);
                                rvCodeCoupon.setItemAnimator(new DefaultItemAnimator());
                                // isUserType stays true only when every code coupon has apply_to
                                // 0. For example, [0, 0] hides the placeholder, while [0, 2]
                                // leaves it visible.
                                boolean isUserType = true;
                                for (int i = 0; i < mCodeCouponDatasarr.size(); i++) {
                                    if (mCodeCouponDatasarr.get(i).getApply_to() != 0) {
                                        isUserType = false;
                                    }
                                }
                                if (isUserType) {
                                    NoCouponView.setVisibility(View.GONE);
                                }
                                // Clearing the field also fires the TextWatcher above, which
                                // restores the normal border.
                                editCode.setText("");
                            }
                        });
                    }
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CodesearchView.setBackground(getResources().getDrawable(R.drawable.round_corner_hollow_fb_red));
                            tvCouponErrorMsg.setVisibility(View.VISIBLE);
                        }
                    });
                }
                mHud.dismiss();
            }
        }).start();
    }
    /**
     * Only name, description and expiry come from the coupon. The remaining detail keys are always
     * sent as empty strings or false.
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

        Intent intent = new Intent(CouponActivity.this, CouponDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void setData() {
        // mStore and mUser are read once from iOrder's login state and used by both API calls.
        mContext = CouponActivity.this;
        mStore = iOrder.getLoginStore();
        mUser = iOrder.getLoginUser();
        mCoupons = new ArrayList<>();
        // The observer is registered here and removed in onDestroy.
        initObserver();
    }

    private void setView() {
        setupNavi();

        tvStoreName = (TextView) findViewById(R.id.tv_coupon_store_name);
        tvStoreName.setText(iOrder.getLoginStore().getName());

        editCode = (EditText) findViewById(R.id.editCode);
        btn_coupon_code = (Button) findViewById(R.id.btn_coupon_code);
        CodesearchView = findViewById(R.id.v_code_search);
        tvCouponErrorMsg = (TextView) findViewById(R.id.tv_coupon_code_error);
        NoCouponView = findViewById(R.id.NoCouponView);
        rvCodeCoupon = (RecyclerView) findViewById(R.id.rv_code_coupon);
        // Both lists use vertical linear layouts; their adapters are attached later, when the data
        // arrives.
        rvCodeCoupon.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        rvStoreCoupon = (RecyclerView) findViewById(R.id.rv_store_coupon);
        rvStoreCoupon.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        btnCouponConfirm = (Button) findViewById(R.id.btn_coupon_confirm);
    }

    private void setupNavi() {
        mNaviView = findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView = (ImageView) findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);
        mNaviRightImageView = (ImageView) findViewById(R.id.right_imageview);
        mNaviTitleTextView = (TextView) findViewById(R.id.main_title_textview);
        mNaviTitleTextView.setText("優惠券");
        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation bar's back area does the same as the system back key.
                didClickBackButton();
            }
        });
    }

    @Override
    public void onBackPressed() {
        didClickBackButton();
    }

    /**
     * Leaving by back never writes the selection into iOrder. Only the confirm button does that.
     */
    private void didClickBackButton() {
        iOrder.setCartfinish(false);
        finish();
    }

    protected void initObserver() {
        mBackToMainObserver = new Observer() {

            @Override
            public void update(Observable observable, Object data) {
                // The HUD is dismissed before closing when a lookup is still in progress.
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
        // Removing the observer keeps the singleton from holding on to this finished activity.
        BackToMainObserver.getInstance().deleteObserver(mBackToMainObserver);
        super.onDestroy();
    }
    /**
     * Loads the store coupon list, with no code, on a worker thread. Unlike the code lookup, it
     * has no status-code check, and the response is always wrapped in CouponDatas.
     */
    private void asyncData(){
        mHud.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The null code argument separates this list request from a code lookup, which
                // uses the same CouponApi constructor.
                CouponApi couponApi = (CouponApi) (new CouponApi(mUser.getUserApiToken(), null, false)).addParams(mStore.getServerStoreId()).GET();
                mCouponDatas = new CouponDatas(couponApi.getApiObject());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NoCouponView.setVisibility(View.VISIBLE);
                    }
                });

                // The adapter is built only when the parsed list exists. Otherwise the placeholder
                // stays visible.
                if(mCouponDatas != null && mCouponDatas.getCouponDatas() != null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //篩選掉 apply_to 為 0 的優惠券
                            ArrayList<CouponData> newCouponData = new ArrayList<>();
                            // newCouponData is a fresh filtered list, so adapter positions index
                            // into it, not into mCouponDatas.
                            for (int j = 0; j < mCouponDatas.getCouponDatas().size(); j++) {
                                if(mCouponDatas.getCouponDatas().get(j).getApply_to() != 0) {
                                    newCouponData.add(mCouponDatas.getCouponDatas().get(j));
                                }
                            }

                            couponAdaptor = new CouponAdaptor(mContext, mStore,newCouponData, false, new OnClickListener() {
                                @Override
                                public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
                                    boolean chkcoupon = false;
                                    // The toggle rules match the code-list handler: deselect
                                    // clears exclusivity and gift state, and select checks
                                    // exclusivity, id, type, limit, then gifts.
                                    if(newCouponData.get(index).isSelected()) {
                                        newCouponData.get(index).setSelected(false);
                                        for (int i = 0; i < mCoupons.size(); i++) {
                                            if(((CouponData) mCoupons.get(i)).getId() == newCouponData.get(index).getId()) {
                                                mCoupons.remove(i);
                                            }
                                        }
                                        if(newCouponData.get(index).isExclusive()) {
                                            mExclusive = false;
                                        }
                                        if(newCouponData.get(index).getGifts() != null) {
                                            iOrder.setmCouponProduct(null);
                                            gifts = new ArrayList<>();
                                            chkGifts = false;
                                        }
                                    }else {
                                        for (int i = 0; i < mCoupons.size(); i++) {
                                            CouponData couponData = (CouponData) mCoupons.get(i);

                                            //獨佔的優惠券不可和其他優惠券併用
                                            if(mExclusive || (!ArrayListHelper.isEmpty(mCoupons) && newCouponData.get(index).isExclusive())) {
                                                Toast.makeText(mContext, "優惠不可併用", Toast.LENGTH_SHORT).show();
                                                chkcoupon = true;
                                            }else {

                                                //相同或同類型的優惠券不可同時使用
                                                if (couponData.getId() == newCouponData.get(index).getId()) {
                                                    Toast.makeText(mContext, "已有相同的優惠券", Toast.LENGTH_SHORT).show();
                                                    chkcoupon = true;
                                                }
                                                if (couponData.getType().trim().equals(newCouponData.get(index).getType().trim())) {
                                                    Toast.makeText(mContext, "已有同類型的優惠券", Toast.LENGTH_SHORT).show();
                                                    chkcoupon = true;
                                                }
                                            }
                                        }
                                        // Logs the limit and used count joined with no separator,
                                        // so limit 5 and used 2 print as "52".
                                        Log.e("TAG", "onClickViewHolder: "+newCouponData.get(index).getLimit() +newCouponData.get(index).getUsed());
                                        if(newCouponData.get(index).getLimit() <= newCouponData.get(index).getUsed() && newCouponData.get(index).getLimit() != 0){
                                            Toast.makeText(mContext, "優惠券已達使用上限", Toast.LENGTH_SHORT).show();
                                            chkcoupon = true;
                                        }
                                        //優惠券「兌換商品」，確認後會跳到兌換商品頁
                                        if(newCouponData.get(index).getGifts() != null && !chkcoupon) {
                                            gifts = newCouponData.get(index).getGifts();
                                            chkGifts = true;
                                        }
                                        if(!chkcoupon){
                                            if(newCouponData.get(index).isExclusive()) {
                                                mExclusive = true;
                                            }
                                            newCouponData.get(index).setSelected(true);
                                            mCoupons.add(newCouponData.get(index));
                                        }
                                    }
                                    couponAdaptor.notifyItemChanged(index);
                                }
                            },new OnClickListener() {
                                @Override
                                public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
                                    startCouponDetailActivity(newCouponData.get(index));
                                }
                            });
                            rvStoreCoupon.setAdapter(couponAdaptor);
                            rvStoreCoupon.setItemAnimator(new DefaultItemAnimator());

                            // isUserType becomes true if any coupon has a non-zero apply_to, which
                            // is exactly when the filtered list is non-empty, and then the
                            // placeholder is hidden.
                            boolean isUserType = false;
                            for (int i = 0; i < mCouponDatas.getCouponDatas().size(); i++) {
                                if(mCouponDatas.getCouponDatas().get(i).getApply_to() != 0) {
                                    isUserType = true;
                                }
                            }

                            if(isUserType) {
                                NoCouponView.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                mHud.dismiss();
            }
        }).start();
    }

    private void IntentCouponProduct(ArrayList<GiftData> gifts) {
        // The gifts are stored in iOrder first. isChkGifts then reads iOrder.getmGift(), not this
        // argument.
        iOrder.setCoponGift(gifts);
        if(!isChkGifts()) {
            // The alert's button handler is empty, so the user stays on this screen. chkGifts was
            // already cleared, so the next confirm saves the selection and finishes.
            displayPositiveAlert(mContext, "兌換商品優惠券無法使用", "請選擇其他優惠券或洽詢店家可選擇時段。", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }else {
            Intent intentTostart = new Intent(mContext, CouponProductActivity.class);
            mContext.startActivity(intentTostart);
        }
    }

    /**
     * Returns true when at least one gift's subcategory index matches a menu subcategory, or an
     * entree in such a subcategory. For example, a gift with subcategory index 4 passes if any
     * Subcategory has getIndex() == 4.
     */
    private boolean isChkGifts() {
        //是否跳頁
        Map<String, Entree> entreeMap = iOrder.getMenu().getEntreeMap();
        Map<String, Subcategory> SubcategoryMap = iOrder.getMenu().getmSubcategoryMap();
        ArrayList<GiftData> mGifts = iOrder.getmGift();
        ArrayList<Object> chkGifts = new ArrayList<>();

        //如果gifts裏面任一item的分類有對應的分類或餐點就可以跳頁
        for (int i = 0; i < mGifts.size(); i++) {
            for (Map.Entry<String,Subcategory> entry:SubcategoryMap.entrySet()) {
                if(entry.getValue().getIndex() == mGifts.get(i).getSubcategory_index()) {
                    if(entry!=null){
                        chkGifts.add(entry.getValue());
                    }
                }
            }
            // Every entree whose subcategory matches is marked with setCoupponItem(false) as a
            // side effect, even though the result only depends on whether the list is empty.
            for (Map.Entry<String,Entree> entry:entreeMap.entrySet()) {
                if(entry.getValue().getSubcategoryIndex() == mGifts.get(i).getSubcategory_index()){
                    if(entry!=null) {
                        entry.getValue().setCoupponItem(false);
                        chkGifts.add(entry.getValue());
                    }
                }
            }
        }
        if(ArrayListHelper.isEmpty(chkGifts)){
            return false;
        }else {
            return true;
        }
    }

}

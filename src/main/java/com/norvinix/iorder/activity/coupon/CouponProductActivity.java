/*
 * Lets the user pick one gift product for a coupon. getProductData builds a flat list of
 * subcategory headers and their entrees from the shared menu. It takes the subcategory indexes
 * from iOrder.getmGift() and shows the list through MainAdaptor. A row tap marks a single entree
 * and builds an order item flagged as coupon use. Confirm adds that item to
 * iOrder.getSelectedProducts() and closes. Without a pick it shows a toast. onCreate must call
 * setView before setData because setData uses the RecyclerView found there.
 */
package com.norvinix.iorder.activity.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.MainActivity.MainAdaptor;
import com.norvinix.iorder.activity.auth.BaseAuthActivity;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.model.cart.order.product.OrderItem;
import com.norvinix.iorder.model.cart.order.product.SimpleOrderItem;
import com.norvinix.iorder.model.coupon.GiftData;
import com.norvinix.iorder.model.menu.Entree;
import com.norvinix.iorder.model.menu.Subcategory;

import java.util.ArrayList;
import java.util.Map;

/**
 * @File name: CouponProductActivity
 */
public class CouponProductActivity extends BaseAuthActivity {

    /*Initialize variables*/
    private Map<String, Entree> mMenuEntree;
    private Map<String, Subcategory> mSubcategory;
    private ArrayList<GiftData> mGifts;
    /**
     * A raw list that mixes Subcategory headers and Entree rows; the tap handler treats every
     * element that is not a Subcategory as an Entree.
     */
    private ArrayList mDataArray;
    private MainAdaptor mMainAdaptor;
    /**
     * The pending gift order item; it stays null until a row is tapped, and confirm checks that.
     */
    private OrderItem oi;

    /*Initialize views*/
    private RecyclerView rvCouponProduct;
    private Button btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*Inflate layout*/
        setContentView(R.layout.activity_coupon_product);
        // Clears the shared cart-finished flag on entry; the back button clears it again.
        iOrder.setCartfinish(false);
        /*Add HUD*/
        setupHud();
        /*Initialize view*/
        setView();
        setData();
        /*Set events*/
        setEvent();
    }

    /**
     * Load the gift products and set up the list
     */
    private void setData() {

        getProductData();

        rvCouponProduct.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // The tap listener gives single selection. It clears the coupon flag on every entree, sets
        // it only at the tapped position, and rebuilds oi and the shared coupon product from that
        // entree. The trailing false is a MainAdaptor option whose meaning is not set here.
        mMainAdaptor = new MainAdaptor(mContext, iOrder.getLoginStore(), iOrder.getMenuInventory(), mDataArray, new OnClickListener() {
            @Override
            public void onClickViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Example: headers at 0, entrees at 1 and 2; tapping 2 unflags 1 and 2, reflags 2
                // and builds oi from it. A tap on a header position only clears all flags, and oi
                // keeps its earlier value.
                for (int i = 0; i < mDataArray.size(); i++) {
                    if (!(mDataArray.get(i) instanceof Subcategory)) {
                        final Entree entree = (Entree) mDataArray.get(i);
                        entree.setCoupponItem(false);

                        if (i == position) {
                            entree.setCoupponItem(true);
                            // The item is built with a null first argument and the current menu;
                            // setmUseCoupon marks it as a coupon gift.
                            oi = new SimpleOrderItem(null,entree,iOrder.getMenu());
                            oi.setmUseCoupon(true);
                            iOrder.setmCouponProduct(entree);
                        }
                    }
                }
                // Redraws all rows so the old selection's mark disappears.
                mMainAdaptor.reloadData(mDataArray);
            }
        },false);

        rvCouponProduct.setAdapter(mMainAdaptor);
        rvCouponProduct.setItemAnimator(new DefaultItemAnimator());

    }

    private void getProductData() {

        mMenuEntree = iOrder.getMenu().getEntreeMap();
        mSubcategory = iOrder.getMenu().getmSubcategoryMap();
        mGifts = iOrder.getmGift();
        mDataArray = new ArrayList();

        // For each gift, matching headers are added first and then entrees of the same subcategory
        // index. Two gifts with the same index add those rows twice.
        for ( int i=0; i < mGifts.size(); i++) {
            for (Map.Entry<String, Subcategory> mData : mSubcategory.entrySet()) {
                if ( mData.getValue().getIndex() == mGifts.get(i).getSubcategory_index().intValue() ) {
                    if (mData != null)
                        mDataArray.add(mData.getValue());
                }
            }
            for (Map.Entry<String, Entree> mData : mMenuEntree.entrySet()) {
                if ( mData.getValue().getSubcategoryIndex() == mGifts.get(i).getSubcategory_index().intValue() ) {
                    if (mData != null){
                        // Resets any flag left from an earlier visit, since the entrees are shared
                        // menu objects.
                        mData.getValue().setCoupponItem(false);
                        mDataArray.add(mData.getValue());
                    }
                }
            }
        }
    }

    /**
     * Initialize view
     */
    private void setView() {
        /*setup navi*/
        setupNavi();
        rvCouponProduct = (RecyclerView) findViewById(R.id.rv_coupon_product);
        btnConfirm = (Button) findViewById(R.id.btn_coupon_product_confirm);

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
        mNaviTitleTextView.setText("優惠券");
        mLeftView = this.findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                didClickBackButton();
            }
        });
    }

    /*Event handler*/
    /**
     * Setup event
     */
    private void setEvent() {

        /*set button listener*/
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only takes effect after a pick; the item goes straight into the shared
                // selected-products list.
                if (oi != null) {
                    iOrder.getSelectedProducts().add(oi);
                    finish();
                } else {
                    Toast.makeText(mContext, "您尚未選擇贈送品項" , Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * When user clicked back button
     */
    private void didClickBackButton() {
        // Back leaves without adding anything, even if a row was tapped.
        iOrder.setCartfinish(false);
        finish();
    }

}

/*
 * Shows the details of the logged-in store: a banner image, phone, address, memo, app code, the
 * store's business hours and separate hour sections for each order type. setupData reads the store
 * and its available order types once, and it must run before setupView, because every section
 * reads mStore and avaiOrderTypes. Hours come from the store's business-hour map under the keys
 * "store", "to_go", "dine_in", "delivery" and "ship". Each key holds a list of weekday entries,
 * which setupBaseHourView turns into StoreHourView rows. A section is hidden when its data is
 * empty, or, for order-type sections, when the store does not offer that type.
 */
package com.norvinix.iorder.activity.other;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.BaseActivity;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.model.cart.order.type.OrderType;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.StringHelper;
import com.norvinix.iorder.utility.UIUnitHelper;
import com.norvinix.iorder.view.StoreHourView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StoreInfoActivity extends BaseActivity{


    private View mStoreBannerView;
    private ImageView mStoreBannerImageView;
    private TextView mStoreBannerTitle;
    private TextView mStoreBannerSubtitle;

    private View mPhoneView;


    private View mAddressView;

    private View mMemoView;

    private View businessHourView;

    private Store mStore;

    /**
     * Holds the OrderType objects that isOrderTypeAvailable scans to decide which order-type hour
     * sections to show.
     */
    private ArrayList avaiOrderTypes;

    private View togoView;

    private View dineinView;

    private View shipiingView;

    private View deliveryView;

    /**
     * Set in onCreate before any setup, and used for resources, Glide loading and pixel
     * conversion.
     */
    private Context mContext;

    private View appCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_info);
        mContext = this;

        setupData();
        setupView();
    }

    private void asyncData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

    private void setupData() {
        // The store is read once here; all sections show this snapshot and are not refreshed while
        // the screen is open.
        mStore = iOrder.getLoginStore();
        avaiOrderTypes = mStore.getAvailableOrderTypes();
    }

    private void setupView() {
        setupHud();
        setupNavi();
        setupStoreBanner();

        setupPhoneView();

        setupAddressView();

        setupMemoView();

        setupAppCode();

        setupBusinessHourView();

        setupToGoView();

        setupDineView();

        setupShippingView();

        setupDeliveryView();

    }

    private void setupNavi() {
        mNaviView = findViewById(R.id.custom_navi_bar);

        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);

        mNaviRightImageView = (ImageView) findViewById(R.id.right_imageview);
        mNaviTitleTextView = (TextView) findViewById(R.id.main_title_textview);
        mNaviTitleTextView.setText(mStore.getName());

        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupStoreBanner() {

        mStoreBannerView = findViewById(R.id.top_image_view);
        mStoreBannerImageView = (ImageView) mStoreBannerView.findViewById(R.id.store_image_view);

        // prefer the cover image, fall back to the logo
        String storeLogoUrl = "";
        // Example: an empty cover URL and a logo URL "x" load "x"; when the cover URL is
        // non-empty, it wins even if the logo is also set.
        if (StringHelper.isEmpty(mStore.getCoverLogoUrl())) {
            storeLogoUrl = mStore.getLogoUrl();
        } else {
            storeLogoUrl = mStore.getCoverLogoUrl();
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .fitCenter()
                .placeholder(mContext.getResources().getDrawable(R.drawable.ic_store_default_logo))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(storeLogoUrl).apply(options).into(mStoreBannerImageView);
    }

    private void setupPhoneView() {

        mPhoneView = findViewById(R.id.phone_number_view);
        ImageView phoneImageView = (ImageView) mPhoneView.findViewById(R.id.phone_iamge);
        TextView phoneTextView = (TextView) mPhoneView.findViewById(R.id.phone_number_textview);

        phoneImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_icon_tel));
        phoneTextView.setText(mStore.getPhone());

        // The text is set first, but the whole phone row is hidden when the phone string is empty
        // according to StringHelper.isEmpty.
        if(StringHelper.isEmpty(mStore.getPhone())){
            mPhoneView.setVisibility(View.GONE);
        }
    }

    private void setupAddressView() {

        mAddressView = findViewById(R.id.address_view);
        ImageView addressImage = (ImageView) mAddressView.findViewById(R.id.address_image);
        TextView addressTextview = (TextView) mAddressView.findViewById(R.id.address_textview);

        addressImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_speaker));
        addressTextview.setText(mStore.getAddress());

        if(StringHelper.isEmpty(mStore.getAddress())){
            mAddressView.setVisibility(View.GONE);
        }
    }

    private void setupMemoView() {

        mMemoView = findViewById(R.id.memo_view);

        ImageView memoImage = (ImageView) mMemoView.findViewById(R.id.memo_image);
        TextView memoTextview = (TextView) mMemoView.findViewById(R.id.memo_textview);

        memoImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_speaker));
        String memoStr = mStore.getmMemo();
        // A null or blank memo hides only the text view here; the outer memo row is decided
        // separately below.
        if (memoStr != null) {
            if (memoStr.trim().equals("")) {
                memoTextview.setVisibility(View.GONE);
            } else {
                memoTextview.setVisibility(View.VISIBLE);
                // memos starting with a tag are rendered as HTML
                if(memoStr.trim().substring(0, 1).equals("<")){
                    memoTextview.setText(Html.fromHtml(memoStr));
                }else{
                    memoTextview.setText(memoStr);
                }

            }
        } else {
            memoTextview.setVisibility(View.GONE);
        }
        // Hides the whole memo row using StringHelper.isEmpty; a memo of only spaces has already
        // hidden its text view above.
        if (StringHelper.isEmpty(mStore.getmMemo())) {
            mMemoView.setVisibility(View.GONE);
        }
    }

    private void setupAppCode() {

        appCodeView = findViewById(R.id.app_code_view);

        TextView codeTextview = (TextView) appCodeView.findViewById(R.id.title_textview);
        codeTextview.setText("店家APP代碼");

        ViewGroup codeContentView = (ViewGroup) appCodeView.findViewById(R.id.content_view);

        // The app-code label is created in code and appended to content_view, so each call adds
        // another label; setupView calls this once.
        TextView appCodeTextView = new TextView (mContext);
        appCodeTextView.setGravity(Gravity.CENTER);
        appCodeTextView.setTextColor(mContext.getResources().getColor(R.color.brownishGreyColor));
        // The plain float overload of setTextSize takes scaled-pixel units.
        appCodeTextView.setTextSize(20);

        appCodeTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Horizontal padding is 30 units and vertical padding 10 units, both converted to pixels.
        int pSize = UIUnitHelper.toPx(mContext, 30);
        int pvSize = UIUnitHelper.toPx(mContext, 10);


        appCodeTextView.setPadding(pSize, pvSize, pSize, pvSize);
        codeContentView.addView(appCodeTextView);

        appCodeTextView.setText(mStore.getAppCode());
    }

    private void setupBusinessHourView() {

        businessHourView = findViewById(R.id.business_hour_view);

        TextView businessHourTextView = (TextView) businessHourView.findViewById(R.id.title_textview);
        businessHourTextView.setText("營業時間");

        ViewGroup businessHourContentView = (ViewGroup) businessHourView.findViewById(R.id.content_view);

        ArrayList businessHourList = null;
        Map<String, Object> businessHourMap = mStore.getBusinessHourMap();
        // The general store hours live under the "store" key; when that list is empty, the whole
        // business-hour section is hidden and no rows are added.
        businessHourList = (ArrayList) businessHourMap.get("store");
        if(ArrayListHelper.isEmpty(businessHourList)){
            businessHourView.setVisibility(View.GONE);
            return;
        }


        setupBaseHourView(businessHourList, businessHourContentView);
    }

    private String getDisplayHours(ArrayList hour) {
        // An empty hour list produces the fixed caption instead of a time range.
        if(ArrayListHelper.isEmpty(hour)){
            return "公休";
        }

        String displayHour = "";
        // Non-empty entries are joined with newlines. Example: ["09:00-12:00", "14:00-18:00"]
        // gives "09:00-12:00\n14:00-18:00". The newline is left out only after the last index, so
        // ["09:00-12:00", ""] gives "09:00-12:00\n", and a list of only empty strings gives ""
        // rather than the caption.
        for (int i = 0; i < hour.size(); i++) {
            String h = (String)hour.get(i);
            if (!StringHelper.isEmpty(h)) {
                if ((i + 1) >= hour.size()) {
                    displayHour += h;
                } else {
                    displayHour += h + "\n";
                }
            }
        }
        return displayHour;
    }

    private boolean isOrderTypeAvailable(int orderType) {
        // Scans linearly and compares getOrderTypeInt. Example: with available types 0 and 2,
        // isOrderTypeAvailable(1) returns false, so the dine-in section is hidden.
        for(OrderType t : (ArrayList<OrderType>) avaiOrderTypes) {
            if (t.getOrderTypeInt() == orderType) {
                return true;
            }
        }
        return false;
    }

    private void setupToGoView() {

        togoView = findViewById(R.id.togo_view);
        // order type 0: to go
        if (!isOrderTypeAvailable(0)) {
            togoView.setVisibility(View.GONE);
            return;
        }

        TextView toGoTextView = (TextView) togoView.findViewById(R.id.title_textview);
        toGoTextView.setText("自取時間");

        ViewGroup toGoContentView = (ViewGroup) togoView.findViewById(R.id.content_view);
        ArrayList businessHourList;

        Map<String, Object> businessHourMap = mStore.getBusinessHourMap();
        businessHourList = (ArrayList) businessHourMap.get("to_go");
        if(ArrayListHelper.isEmpty(businessHourList)){
            togoView.setVisibility(View.GONE);
            return;
        }

        setupBaseHourView(businessHourList, toGoContentView);
    }

    private void setupBaseHourView(ArrayList businessHourList, ViewGroup contentView){
        // Builds one StoreHourView row per entry. Entries that are null, or that lack either the
        // "weekday" or "hour" key, are skipped without adding a row.
        for (int i=0; i<businessHourList.size(); i++) {
            Map map = (Map)businessHourList.get(i);
            if (map == null) {
                continue;
            }

            if(!map.containsKey("weekday") || !map.containsKey("hour")){
                continue;
            }

            String weekDay = (String)map.get("weekday");
            ArrayList hour = null;
            // If "hour" is not a list, the cast fails and is caught, so hour stays null and is
            // passed to getDisplayHours as is.
            try {
                hour = (ArrayList) map.get("hour");
            } catch ( Exception e) {
                e.printStackTrace();
            }

            String dispHour = getDisplayHours(hour);
            StoreHourView hourView = new StoreHourView(mContext, weekDay, dispHour);

            hourView.setGravity(Gravity.CENTER);
            hourView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            int pSize = UIUnitHelper.toPx(mContext, 10);
            // Only index 0 gets the larger 15-unit top padding; later rows get 3 units. Because i
            // also counts skipped entries, no row gets the larger padding when the first entry is
            // skipped.
            int pvTopSize = (i == 0)? UIUnitHelper.toPx(mContext,15) : UIUnitHelper.toPx(mContext,3);
            int pvBottomSize = UIUnitHelper.toPx(mContext,1);
            hourView.setPadding(pSize, pvTopSize, pSize, pvBottomSize);
            contentView.addView(hourView);
        }
    }

    private void setupDineView() {

        dineinView = findViewById(R.id.dinein_view);
        // order type 1: dine in
        if (!isOrderTypeAvailable(1)) {
            dineinView.setVisibility(View.GONE);
            return;
        }

        TextView dineInTextView = (TextView) dineinView.findViewById(R.id.title_textview);
        dineInTextView.setText("內用時間");

        ViewGroup dineInContentView = (ViewGroup) dineinView.findViewById(R.id.content_view);
        ArrayList businessHourList;

        Map<String, Object> businessHourMap = mStore.getBusinessHourMap();
        businessHourList = (ArrayList) businessHourMap.get("dine_in");
        if(ArrayListHelper.isEmpty(businessHourList)){
            dineinView.setVisibility(View.GONE);
            return;
        }

        setupBaseHourView(businessHourList, dineInContentView);
    }

    private void setupDeliveryView() {

        deliveryView = findViewById(R.id.delivery_view);
        // order type 2: delivery
        if (!isOrderTypeAvailable(2)) {
            deliveryView.setVisibility(View.GONE);
            return;
        }

        TextView deliveryTextView = (TextView) deliveryView.findViewById(R.id.title_textview);
        deliveryTextView.setText("外送時間");

        ViewGroup toDeliveryContentView = (ViewGroup) deliveryView.findViewById(R.id.content_view);
        ArrayList businessHourList;

        Map<String, Object> businessHourMap = mStore.getBusinessHourMap();
        businessHourList = (ArrayList) businessHourMap.get("delivery");
        if(ArrayListHelper.isEmpty(businessHourList)){
            deliveryView.setVisibility(View.GONE);
            return;
        }

        setupBaseHourView(businessHourList, toDeliveryContentView);
    }

    private void setupShippingView() {

        shipiingView = findViewById(R.id.shipping_view);
        // order type 3: shipping
        if (!isOrderTypeAvailable(3)) {
            shipiingView.setVisibility(View.GONE);
            return;
        }

        TextView shippingTextView = (TextView) shipiingView.findViewById(R.id.title_textview);
        shippingTextView.setText("宅配時間");

        ViewGroup toShipContentView = (ViewGroup) shipiingView.findViewById(R.id.content_view);
        ArrayList businessHourList;

        Map<String, Object> businessHourMap = mStore.getBusinessHourMap();
        businessHourList = (ArrayList) businessHourMap.get("ship");
        if(ArrayListHelper.isEmpty(businessHourList)){
            shipiingView.setVisibility(View.GONE);
            return;
        }

        setupBaseHourView(businessHourList, toShipContentView);
    }
}

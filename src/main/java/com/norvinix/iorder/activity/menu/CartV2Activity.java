/*
 * Runs the cart screen. It builds the order-type, item, note, point, coupon, tax, payment and
 * footer sections from shared iOrder and OrderTypeData state, and re-prices the cart through a
 * server order check after most input changes. Submitting rechecks the order on a worker thread
 * and saves contact or carrier details. It then submits the order and pays by cash, store credit,
 * card, Google Pay, or a payment that leaves for another app by URL. Returns from those apps
 * arrive as intent URIs in onStart, as a dynamic link, or through onActivityResult and the TapPay
 * callbacks. A successful payment clears the cart and opens OrderSubmittedActivity.
 */
package com.norvinix.iorder.activity.menu;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.wallet.PaymentData;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.norvinix.iorder.R;
import com.norvinix.iorder.Tappay.TappayDirectPay;
import com.norvinix.iorder.Tappay.TappayGooglePay;
import com.norvinix.iorder.activity.auth.BaseAuthActivity;
import com.norvinix.iorder.activity.coupon.CouponActivity;
import com.norvinix.iorder.apiv2.controller.OrderController;
import com.norvinix.iorder.apiv2.manager.Auth.AuthUserInfoUpdate;
import com.norvinix.iorder.apiv2.manager.LinePayManager;
import com.norvinix.iorder.apiv2.manager.OrderManager;
import com.norvinix.iorder.apiv2.manager.Pay.FAMI.FamiPayApi;
import com.norvinix.iorder.apiv2.manager.Pay.FAMI.FamiPayManager;
import com.norvinix.iorder.apiv2.manager.Pay.JKO.JKOPayApi;
import com.norvinix.iorder.apiv2.manager.Pay.JKO.JKOPayManager;
import com.norvinix.iorder.apiv2.manager.PaymentManager;
import com.norvinix.iorder.apiv2.manager.coupon.CouponApi;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.apiv2.model.LinePayApiObject;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.OnAdvanceClickListener;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.listener.OnCompletion;
import com.norvinix.iorder.listener.OnEditTextListener;
import com.norvinix.iorder.listener.OnSingleClickListener;
import com.norvinix.iorder.model.OrderTypeData;
import com.norvinix.iorder.model.ResultObject;
import com.norvinix.iorder.model.cart.order.Order;
import com.norvinix.iorder.model.cart.order.other.AgainOrder;
import com.norvinix.iorder.model.cart.order.other.ApiResponseOrder;
import com.norvinix.iorder.model.cart.order.product.OrderItem;
import com.norvinix.iorder.model.cart.order.product.Product;
import com.norvinix.iorder.model.cart.order.product.Products;
import com.norvinix.iorder.model.cart.order.product.SimpleOrderItem;
import com.norvinix.iorder.model.cart.order.type.DineInType;
import com.norvinix.iorder.model.cart.order.type.OrderActionType;
import com.norvinix.iorder.model.cart.order.type.OrderResult;
import com.norvinix.iorder.model.cart.order.type.OrderStatusCode;
import com.norvinix.iorder.model.cart.order.type.OrderType;
import com.norvinix.iorder.model.cart.order.type.OrderTypeRule;
import com.norvinix.iorder.model.cart.order.type.PaymentType;
import com.norvinix.iorder.model.cart.order.type.TaxReceiptType;
import com.norvinix.iorder.model.coupon.CouponData;
import com.norvinix.iorder.model.coupon.CouponDatas;
import com.norvinix.iorder.model.coupon.CouponIdsData;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.model.store.StoreBusinessHour;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.oberver.BackToMainObserver;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.CurrencyHelper;
import com.norvinix.iorder.utility.DateHelper;
import com.norvinix.iorder.utility.DateUtils;
import com.norvinix.iorder.utility.StringHelper;
import com.norvinix.iorder.utility.UIUnitHelper;
import com.norvinix.iorder.utility.iOrderUserPrefHelper;
import com.norvinix.iorder.view.CartFooterView;
import com.norvinix.iorder.view.CartTotalView;
import com.norvinix.iorder.view.CouponView;
import com.norvinix.iorder.view.CustomNoteAdapter;
import com.norvinix.iorder.view.CustomNoteView;
import com.norvinix.iorder.view.NoteView;
import com.norvinix.iorder.view.OrderTypeView;
import com.norvinix.iorder.view.PaymentTypeView;
import com.norvinix.iorder.view.PointView;
import com.norvinix.iorder.view.RealContactView;
import com.norvinix.iorder.view.StoreCreditErrorView;
import com.norvinix.iorder.view.StoreNoteView;
import com.norvinix.iorder.view.taxinfo.TaxReceiptView;
import com.norvinix.iorder.view.taxinfo.TwTaxReceiptHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.joda.time.MutableDateTime;

import tech.cherri.tpdirect.api.TPDGooglePay;
import tech.cherri.tpdirect.callback.TPDFormUpdateListener;
import tech.cherri.tpdirect.callback.TPDGetPrimeFailureCallback;
import tech.cherri.tpdirect.callback.TPDGooglePayGetPrimeSuccessCallback;
import tech.cherri.tpdirect.callback.TPDGooglePayListener;
import tech.cherri.tpdirect.callback.dto.TPDCardInfoDto;
import tech.cherri.tpdirect.callback.dto.TPDMerchantReferenceInfoDto;
import tech.cherri.tpdirect.model.TPDStatus;

/**
 * Implements both TapPay prime callbacks, so tappayGooglePayRequestPrime can pass this activity to
 * getPrime as the success and failure target. onSuccess then charges the order held in
 * mPreSubmittedOrder.
 */
public class CartV2Activity extends BaseAuthActivity implements TPDGetPrimeFailureCallback, TPDGooglePayGetPrimeSuccessCallback {
    /**
     * The order being edited or repeated, from iOrder.getTempOrder(). It is null for a fresh cart,
     * which updateUserFlavor and getTempOrderActionType both treat as a new order with no action.
     */
    private Order mTempOrder;
    private User mUser;

    /**
     * Starts from OrderTypeData and may be replaced by the store default or by the temp order's
     * type in updateUserFlavor. A null value means no order type, which checkStoreConfig rejects
     * before any check or submit.
     */
    private OrderType mSelectedOrderType;
    private DineInType mDineType;
    private PaymentType mSelectedPaymentType;
    /**
     * The target time sent with every order that initOrder builds. It is set from OrderTypeData,
     * the first business hour, the date and time pickers, or nulled for a non-reserve dine-in
     * order.
     */
    private Date mSelectedTargetDate;
    /**
     * The payment types shown in mPaymentTypeView for the current order type. It is replaced when
     * the order type changes, and again by the list the view passes back on each payment click.
     */
    private ArrayList mPaymentTypes;

    private ViewGroup mMainLayout;
    private ScrollView mScrollView;
    /**
     * This flag and the next are set by linePayConfirm and jkoPayConfirmV2 before onStart decides
     * whether to recheck the order; either one being true skips that recheck. This one also keeps
     * the hud up when the Google Pay sheet is cancelled.
     */
    private Boolean mIsLinePayCallback;
    private Boolean mIsJKOPayCallback;
    private DatePickerDialog mDatePicker;
    private ViewGroup mScrollViewGroup;
    private ViewGroup mTopView;
    private OrderTypeView mOrderTypeView;
    private RealContactView mRealContactView;
    private View mSeperateLine;
    private RecyclerView mListView;
    private CartV2Adaptor mAdaptor;
    /**
     * The cart lines as OrderItem objects. The adaptor, the local total, the delete handler and
     * the coupon gift removal all read and change this same list.
     */
    private ArrayList mDataArray;
    private TextView mAddMoreView;
    private View mEmptyCartView;
    private View mCartDetailView;
    private ViewGroup mCenterView;
    private ViewGroup mBottomView;
    private CartTotalView mCartTotalView;
    private NoteView mNoteView;
    private CustomNoteView mCustomNoteView;
    private StoreNoteView mStoreNoteView;
    private PointView mPointView;
    private CouponView mCouponView;
    private PaymentTypeView mPaymentTypeView;
    private StoreCreditErrorView mStoreCreditErrorView;
    private CartFooterView mCartFooterView;
    private ViewGroup mCartFooterViewGroup;
    private TaxReceiptView mTaxReceiptView;
    /**
     * Static, so the order stays reachable after the Google Pay sheet returns. pay3rdParty sets it
     * from the submit response, or to null when there is no successful response. onSuccess reads it to attach
     * the prime. Every instance of this activity shares it.
     */
    private static Order mPreSubmittedOrder;
    /**
     * Static, so the LINE order id set in payLinePay outlives this instance while the user is in
     * the other app. linePayConfirm needs it to be non-empty, and empties it once the confirm
     * succeeds.
     */
    private static String LINE_PAY_RESERVE_ORDER_ID = "";

    private TPDGooglePay mGooglePay;
    private TappayGooglePay mTappayGooglePay;
    private int mDineTableNumber = 0;
    private int mfromMainOrderType = 0;
    private int mChildOrderType = 0;
    private String mTargetTime = "";
    /**
     * Ids of the custom notes that are currently checked. The CustomNoteView callback adds and
     * removes them, and initOrder sends them with each order.
     */
    private ArrayList<Integer> mCustomNoteIDs = new ArrayList<>();
    /**
     * Both come from OrderTypeData. mSelectedIndex is passed to each OrderTypeView that
     * setupOrderTypeView builds.
     */
    private int mSelectedIndex = 0, mTableNumberIndex = 0;
    private boolean mFirstCreateOrderTypeView = false;
    private static final int REQUEST_READ_PHONE_STATE = 101;
    /**
     * Coupons whose apply_to is 0, kept as CouponIdsData and filled by getDefCoupon's thread.
     * initOrder strips their ids from the order's coupon list. The list is empty until that thread
     * finishes.
     */
    private ArrayList mDefCoupon = new ArrayList();
    /**
     * Every coupon the store returned, as CouponData. updateCouponView maps the server's applied
     * ids back to these objects.
     */
    private ArrayList mStoreCoupon = new ArrayList();
    /**
     * Becomes true once the user reaches the bottom of the scroll view, or at once below API 23.
     * Until then a tap on the footer scrolls instead of submitting.
     */
    private boolean mScrollViewchk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart2);

        mSelectedOrderType = OrderTypeData.getmSelectedOrderType();
        mChildOrderType = OrderTypeData.getMchildOrderType();
        mTargetTime = OrderTypeData.getTargetDateTime();
        mSelectedIndex = OrderTypeData.getSelectedIndex();
        mTableNumberIndex = OrderTypeData.getTableNumberIndex();
        // Resets the flag that onResume checks. While it stays false, onResume keeps this screen
        // open.
        iOrder.setCartfinish(false);
        mFirstCreateOrderTypeView = true;
        mScrollViewchk = false;
        // Parses the saved target time with the pattern yyyy-MM-dd HH:mm:ss. A string that fails
        // to parse sets mSelectedTargetDate to null, and an empty one leaves it untouched.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (!StringHelper.isEmpty(mTargetTime)) {
            Date mselect = null;
            try {
                mselect = mSimpleDateFormat.parse(mTargetTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mSelectedTargetDate = mselect;
        }
        mMainLayout = (ViewGroup) findViewById(R.id.cartv2_layout);
        mIsLinePayCallback = false;
        mIsJKOPayCallback =false;
        // setupData must run before setupView. It sets mContext, mStore, mDataArray and the
        // selected types that every view setup reads.
        setupData();
        setupView();
        // Its thread builds the coupon view into mCartTotalView, which setupView makes.
        getDefCoupon();
        initObserver();
        JKOPayAppLinkListener();
        // Fetches fresh business hours for the selected order type and then rebuilds the top
        // section.
        syncAvailtimes();
        // The scroll-position listener needs API 23. Older devices skip the scroll-to-bottom step
        // and get the submit label straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ScrollViewEvent();
        }else{
            mScrollViewchk = true;
            mCartFooterView.getMainContentTextView().setText("送出訂單");
        }


    }

    private void ScrollViewEvent(){


        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v,
                        int scrollX,
                        int scrollY,
                        int oldScrollX,
                        int oldScrollY) {
                    //判斷y軸scroll是否已滑到底端
                    int result = mScrollView.getChildAt(0).getHeight() - (v.getHeight() +v.getScrollY());
                    // result is the distance still left to scroll: the content height minus the
                    // visible height and the scroll offset. With content of 2000 px, a view of 800
                    // px and scrollY of 1200, it is 0. Only an exact 0 counts as the bottom.
                    if (result == 0) {
                        onScrolledToBottom();
                    }
                }
            });
        }
    }

    /**
     * Arms the footer for submitting. It sets mScrollViewchk, which the footer click handler
     * checks, and swaps the hollow drawable from setupCartFooterView for round_cornor_pink_f06475
     * with white text.
     */
    private void onScrolledToBottom(){
                        //滑到最下面的事件
                        mScrollViewchk =true;
                        mCartFooterView.getMainContentTextView().setText("送出訂單");
                        mCartFooterView.getCountTextView().setTextColor(mContext.getResources().getColor(R.color.white));
                        mCartFooterView.getCartViewGroup().setBackground(mContext.getResources().getDrawable(R.drawable.round_cornor_pink_f06475));
                        mCartFooterView.getMainContentTextView().setTextColor(mContext.getResources().getColor(R.color.white));
                        mCartFooterView.getCountTextView().setBackground(mContext.getResources().getDrawable(R.drawable.radius_cart_count_white));
                        mCartFooterView.getSubContentTextView().setTextColor(mContext.getResources().getColor(R.color.white));
    }
    /**
     * Resolves a Firebase dynamic link from the launch intent. When a link is present and
     * payJKOPay saved a pending record through iOrderUserPrefHelper.updateJKOPay, that record's
     * order_id is confirmed.
     */
    private void JKOPayAppLinkListener() {
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        mHud.show();
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                            if (deepLink != null) {
                                // The pending record saved before leaving for the payment app.
                                // With no record, the link is ignored.
                                Map jkoPend = iOrderUserPrefHelper.getJKOPay(mContext);
                                if (jkoPend != null) {
                                    String orderId = (String)jkoPend.get("order_id");
                                    jkoPayConfirm(orderId);
                                }

                            }
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.w("Deep failed", "getDynamicLink:onFailure", e);
                    }
                });
    }

    protected void initObserver() {
        // Registered on the BackToMainObserver singleton. Any post to it dismisses the hud and
        // finishes this activity, including the post this screen makes itself in
        // didClickBackButton.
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
        // Unregisters before destruction, so the singleton stops holding and notifying this
        // finished activity.
        deleteObservers();
        super.onDestroy();
    }

    private void deleteObservers() {
        BackToMainObserver.getInstance().deleteObserver(mBackToMainObserver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both confirm methods read getIntent().getData(). linePayConfirm returns early for the
        // JKO and FAMI schemes and leaves those to jkoPayConfirmV2. Each method sets its own flag
        // when it handles the URI.
        linePayConfirm();
        jkoPayConfirmV2();

        // Only a start without a LINE or JKO return re-prices the cart. Only the wbjko branch of
        // jkoPayConfirmV2 sets its flag, so a FAMI return still runs this check.
        if (!mIsLinePayCallback && !mIsJKOPayCallback) {
            asyncAPIOrderCheck(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        // When iOrder reports the cart finished, the selected products are reset and the screen
        // closes. The rest of this method still runs during this call.
        if (iOrder.getCartfinish()) {
            iOrder.resetProducts();
            finish();
        }
        try {
            // Applies coupon picks made in CouponActivity, which this screen opened with request
            // code 112. That code is not a case in onActivityResult, so the choice is read back
            // from iOrder here.
            if (!ArrayListHelper.isEmpty(iOrder.getCouponUseDatas())) {
                mCouponView.ReloadData(iOrder.getCouponUseDatas(), iOrder.getRemoveCoupon());
            }
            syncAvailtimes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * The Google Pay sheet returns LOAD_PAYMENT_DATA_REQUEST_CODE: OK asks TapPay for a prime, and
     * cancel dismisses the hud unless a LINE Pay callback is in progress. Other codes return early,
     * so only that code and DINE_IN_TABLE_REQUEST_CODE reach the table update below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TappayGooglePay.LOAD_PAYMENT_DATA_REQUEST_CODE: // Google Pay
                if (resultCode == RESULT_OK) {
                    mHud.show();
                    tappayGooglePayRequestPrime(data);
                } else if (resultCode == RESULT_CANCELED) {
                    if (mHud.isShowing() && !mIsLinePayCallback) {
                        dismissHud();
                    }
                }
                break;

            case DineInTableActivity.DINE_IN_TABLE_REQUEST_CODE: // dine-in table
                break;

            default:
                return;
        }

        if (resultCode == RESULT_OK) {
            // The table index comes back in the dinein.table.number extra and defaults to 0. It is
            // also stored in OrderTypeData, so a rebuilt OrderTypeView starts from it.
            int dineTableIndex = data.getIntExtra("dinein.table.number", 0);
            OrderTypeData.setTableNumberIndex(dineTableIndex);
            updateDineHasTableView(dineTableIndex);
        }


    }

    /**
     * mChildOrderType values 0 to 2 map to a DineInType, and any other value leaves mDineType as
     * it was. An exception, for example a null order type, falls back to DineInType(RESERVE).
     */
    public void setupData() {
        mTempOrder = iOrder.getTempOrder();
        // mContext is set here, so nothing that uses it can run earlier in onCreate.
        mContext = this;
        mStore = iOrder.getLoginStore();


        try {
            if (mSelectedOrderType.isDineIn()) {
                switch (mChildOrderType) {


                    case DineInType.RESERVE:
                        mDineType = new DineInType(DineInType.RESERVE);
                        break;
                    case DineInType.WAITING:
                        mDineType = new DineInType(DineInType.WAITING);
                        break;
                    case DineInType.HAS_TABLE:
                        mDineType = new DineInType(DineInType.HAS_TABLE);
                        break;
                }
            } else
                mDineType = new DineInType(DineInType.RESERVE);

        } catch (Exception e) {
            mDineType = new DineInType(DineInType.RESERVE);
        }

        mUser = iOrder.getLoginUser();

        // Settles mDataArray, the order type, the payment type and the target date; for a temp
        // order it also sets the dine type. It can overwrite the mDineType chosen above.
        updateUserFlavor(mTempOrder);
    }

    private void getDefCoupon() {
        final User mUser = iOrder.getLoginUser();
        final Store mStore = iOrder.getLoginStore();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread because GET waits on the network. Every coupon goes to
                // mStoreCoupon, and those whose apply_to is 0 are also kept as CouponIdsData in
                // mDefCoupon.
                CouponApi apiObject = new CouponApi(mUser.getUserApiToken(), null, false);
                apiObject = (CouponApi) apiObject.addParams(mStore.getServerStoreId()).GET();
                CouponDatas mCouponDatas = new CouponDatas(apiObject.getApiObject());
                ArrayList mDef = new ArrayList();
                for (int i = 0; i < mCouponDatas.getCouponDatas().size(); i++) {
                    CouponIdsData mCoupon = new CouponIdsData(mCouponDatas.getCouponDatas().get(i));
                    if (mCouponDatas.getCouponDatas().get(i).getApply_to().intValue() == 0) {
                        mDef.add(mCoupon);
                    }
                }
                mDefCoupon = mDef;
                mStoreCoupon = mCouponDatas.getCouponDatas();
                setupCouponView();
            }
        }).start();
    }

    private void updateUserFlavor(Order order) {

        // A null order is a fresh cart. The lines come from iOrder.getSelectedProducts, and
        // defaults fill whatever OrderTypeData left unset.
        if (order == null) {
            mDataArray = iOrder.getSelectedProducts();
            if (mSelectedOrderType == null) {
                // get default order type
                mSelectedOrderType = mStore.getDefaultAvailOrderType();
            }
            // A payment type is chosen only when the store lists payment types for this order
            // type. getUserPrefPaymentType reads the first entry of that list, so it must not run
            // when the list is null.
            if (mSelectedOrderType != null && mStore.getPaymentTypes(mSelectedOrderType.getOrderTypeInt()) != null) {
                mSelectedPaymentType = getUserPrefPaymentType();
            } else {
                mSelectedPaymentType = null;
            }

            try {
                // Only a missing date is filled, using the first business hour of the chosen order
                // type. Any exception on the way, such as no hours for that type, is printed and
                // leaves the date as it was.
                if (mSelectedOrderType != null && mStore.getAvailBusinessHour().get(mSelectedOrderType.getOrderTypeIntStr()).getFirstBusinessHourDate() != null && mSelectedTargetDate == null) {
                    // new Date(getTime()) puts the instant into a separate Date object instead of
                    // sharing the store's business-hour Date.
                    mSelectedTargetDate = new Date(mStore.getAvailBusinessHour().get(mSelectedOrderType.getOrderTypeIntStr()).getFirstBusinessHourDate().getTime() + 0L);
                }

            }catch (Exception e){
                e.printStackTrace();
            }


        } else {
            // AgainOrder or Order: take the cart data from the order
            mDataArray = order.getProducts();
            mSelectedOrderType = mStore.getAvailOrderType(order.getOrderType());
            if (mSelectedOrderType != null && mStore.getPaymentTypes(mSelectedOrderType.getOrderTypeInt()) != null) {
                mSelectedPaymentType = mStore.getAvailablePaymentType(mSelectedOrderType, order.getPaymentType());
            } else {
                mSelectedPaymentType = null;
            }

            // A repeated order moves to the first business hour of its order type when the store
            // has hours for that type; otherwise it keeps the old order's date. An edited order
            // always keeps its own date.
            if (order instanceof AgainOrder) {
                if(mStore.getAvailBusinessHour().get(mSelectedOrderType.getOrderTypeIntStr()) ==null){
                    mSelectedTargetDate = order.getTargetDate();
                }else{
                    mSelectedTargetDate = new Date(mStore.getAvailBusinessHour().get(mSelectedOrderType.getOrderTypeIntStr()).getFirstBusinessHourDate().getTime() + 0L);
                }

            } else {
                mSelectedTargetDate = order.getTargetDate();
            }

            mDineType = order.getDineType();
        }


    }


    /**
     * Adds the sections in display order. The order type view, contact field and separator go into
     * mTopView, and the item list goes into mCenterView. The custom notes, totals with points,
     * store note, tax and payment go into mBottomView. setupCartEmptyView calls reloadView, so it
     * runs after the views that reloadView refreshes.
     */
    public void setupView() {
        setupNavi();

        mCartDetailView = findViewById(R.id.cart_detail_view);

        setupScrollView();
        setupOrderTypeView();
        setupRealContactView();
        setupSeperateLine();

        setupListView();
        setupAddMoreView();
        setupBottomViewLine();

        setupCustomNoteView(); // before store note view
        setupBottomViewLine();
        setupCartTotalView();

        setupPointView(); // after cart total view
        setupBottomViewLine();

        setupStoreNoteView();
        setupTaxView();
        setupPaymentView();

        setupStoreCreditErrorView();
        setupCartFooterView();
        setupCartEmptyView();
        setupHud();
    }

    /**
     * Runs on getDefCoupon's thread. The view is built there and only addView is posted to the UI
     * thread. usedCouponIds lists the in-use coupons as maps of the form {"id": id}.
     */
    private void setupCouponView() {


        final ViewGroup pointViewGroup = mCartTotalView.getPointViewGroup();
        ArrayList usedCouponIds = new ArrayList();
        ArrayList mcoupon = iOrder.getCouponUseDatas();
        for (int i = 0; i < mcoupon.size(); i++) {
            CouponData mco = (CouponData) mcoupon.get(i);
            Map map = new HashMap();
            map.put("id", mco.getId());
            usedCouponIds.add(map);
        }


        // The first listener opens CouponActivity with request code 112. The second removes the
        // applied coupon at the tapped position.
        mCouponView = new CouponView(mContext, mStoreCoupon, usedCouponIds, iOrder.getRemoveCoupon(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(CartV2Activity.this.mContext, CouponActivity.class);
                startActivityForResult(intent, 112);


            }
        }, new OnClickListener() {
            @Override
            public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                // When the removed coupon carried gifts, every cart line marked ismUseCoupon is
                // dropped from mDataArray. The i-- makes the loop look again at the line that
                // shifts into the removed slot.
                CouponData selectitem = iOrder.getCouponUseDatas().get(position);        //徹底清除 coupon 也要清除 主 datsarray
                if (!ArrayListHelper.isEmpty(iOrder.getCouponUseDatas())) {
                    selectitem = iOrder.getCouponUseDatas().get(position);
                }
                if (!ArrayListHelper.isEmpty(selectitem.getGifts())) {
                    for (int i = 0; i < mDataArray.size(); i++) {
                        if (((OrderItem) mDataArray.get(i)).ismUseCoupon()) {
                            mDataArray.remove(i--);
                        }
                    }
                }


                try {
                    // Removes each entry in iOrder's coupon id maps whose id equals the removed
                    // coupon's, then drops the coupon from the use list. Any exception, such as a
                    // bad position, is printed, and the reload and recheck below still run.
                    for (int i = 0; i < iOrder.getmCouponIds().size(); i++) {

                        if (((Integer) ((Map) iOrder.getmCouponIds().get(i)).get("id")).intValue() == iOrder.getCouponUseDatas().get(position).getId().intValue()) {
                            iOrder.getmCouponIds().remove(i);

                        }
                    }
                    iOrder.getCouponUseDatas().remove(position);//最後顯示用 已去掉優惠券



                }catch (Exception e){
                    e.printStackTrace();
                }
                mCouponView.ReloadData(iOrder.getCouponUseDatas(), iOrder.getRemoveCoupon());
                // The server recheck re-prices the cart without the coupon and rewrites the shared
                // coupon state from the reply.
                asyncAPIOrderCheck(false);


            }
        });
        mCouponView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pointViewGroup.addView(mCouponView);
            }
        });


    }


    private void setupCartEmptyView() {
        // reloadView(null) sets the first empty or detail visibility and the local total, before
        // any server reply arrives.
        mEmptyCartView = findViewById(R.id.cart_empty_view);
        reloadView(null);
    }

    private void setupScrollView() {
        mScrollView = (ScrollView) mMainLayout.findViewById(R.id.cart_scroll_view);
        mScrollViewGroup = (ViewGroup) mScrollView.findViewById(R.id.cart_scroll_view_group);
        mTopView = (ViewGroup) mScrollViewGroup.findViewById(R.id.cart_top_view);
        mCenterView = (ViewGroup) mScrollViewGroup.findViewById(R.id.cart_center_view);
        mBottomView = (ViewGroup) mScrollViewGroup.findViewById(R.id.cart_bottom_view);
    }

    private void setupRealContactView() {
        // Prefills the real-name field with the logged-in user's name. Its visibility follows the
        // store's real-contact setting for the current order type, and reloadRealContactView
        // checks that setting again on every reload.
        mRealContactView = new RealContactView(mContext, mUser.getName());
        mRealContactView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int padding = UIUnitHelper.toPx(mContext, 15);
        // The horizontal padding is 15 dp converted to px, while the vertical 40 is passed as raw
        // pixels.
        mRealContactView.setPadding(padding, 40, padding, 40);
        mTopView.addView(mRealContactView);
        reloadRealContactView();
    }

    private void reloadRealContactView() {
        if (mStore.getAppSetting().isRealContact(mSelectedOrderType)) {
            mRealContactView.setVisibility(View.VISIBLE);
        } else {
            mRealContactView.setVisibility(View.GONE);
        }
    }

    private void setupOrderTypeView() {
        // On the UI thread, runOnUiThread runs the block at once, so mOrderTypeView exists before
        // the listeners below are attached. Both callers, setupView and the UI block in
        // syncAvailtimes, run on that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mOrderTypeView = new OrderTypeView(mContext, mStore, mUser, mSelectedOrderType, mChildOrderType, mSelectedTargetDate, mSelectedIndex);
                mOrderTypeView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                int padding = UIUnitHelper.toPx(mContext, 15);
                mOrderTypeView.setPadding(padding, 0, padding, 0);
                mTopView.addView(mOrderTypeView);

            }
        });

        mOrderTypeView.addDidClickDineInTableListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                didClickTableView();
            }
        });

        mOrderTypeView.addDidClickDateListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is bounded by the first and last business-hour dates of the current
                // order type. With no selection yet, it starts at the first one.
                StoreBusinessHour availableStoreBusinessHour = mStore.getAvailBusinessHour().get(mSelectedOrderType.getOrderTypeIntStr());
                Date firsdtDate = availableStoreBusinessHour.getFirstBusinessHourDate();
                Date lastData = availableStoreBusinessHour.getLastBusinessHourDate();

                if (mSelectedTargetDate == null)
                    mSelectedTargetDate = firsdtDate;

                // Joda months run from 1 to 12 and the picker's from 0 to 11, hence the -1 below.
                // The zone is set first, so year, month and day are read in the zone from
                // DateUtils.getDefaultTimeZone.
                MutableDateTime mutableDateTime = new MutableDateTime(mSelectedTargetDate);
                mutableDateTime.setZone(DateUtils.getDefaultTimeZone());

                final com.wdullaer.materialdatetimepicker.date.DatePickerDialog mDatePicker = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                        null,
                        mutableDateTime.getYear(),
                        mutableDateTime.getMonthOfYear() - 1,
                        mutableDateTime.getDayOfMonth()
                );
                mDatePicker.setMinDate(DateHelper.toCalendar(firsdtDate));
                mDatePicker.setMaxDate(DateHelper.toCalendar(lastData));

                mDatePicker.setOnDateSetListener(new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                        // Calendar.getInstance() starts at the current moment, so the new date
                        // keeps the current time of day, not the time picked earlier.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, monthOfYear, dayOfMonth);
                        mSelectedTargetDate = calendar.getTime();
                        mOrderTypeView.updateDateView(mSelectedTargetDate, mSelectedOrderType);
                        // The string is not zero-padded: month index 2 and day 7 give year-3-7.
                        // The time part is passed as null.
                        String dateStr = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
                        getTargetDateTime(dateStr,null);

                    }
                });
                mDatePicker.show(CartV2Activity.this.getSupportFragmentManager(), "datePicker");
            }
        });

        mOrderTypeView.addDidClickTimeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                StoreBusinessHour availableStoreBusinessHour = mStore.getAvailBusinessHour().get(mSelectedOrderType.getOrderTypeIntStr());
                Date firstData = availableStoreBusinessHour.getFirstBusinessHourDate();

                if (mSelectedTargetDate == null)
                    mSelectedTargetDate = firstData;

                final MutableDateTime mutableDateTime = new MutableDateTime(mSelectedTargetDate);
                mutableDateTime.setZone(DateUtils.getDefaultTimeZone());

                // The dialog opens on the hour and minute of the selected target time, read in the
                // app's default zone.
                int nowh = mutableDateTime.getHourOfDay();
                int nowm = mutableDateTime.getMinuteOfHour();
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hour, int minute, int second) {
                        // The picked time is written into the same day as mSelectedTargetDate and
                        // then checked against the business hours. A rejected time only shows a
                        // toast and leaves the field unchanged.
                        mutableDateTime.setHourOfDay(hour);
                        mutableDateTime.setMinuteOfHour(minute);
                        boolean enableTime = mStore.getAvailBusinessHour().get(mSelectedOrderType.getOrderTypeIntStr()).isAvaliableTime(mutableDateTime.toDate());
                        // time check
                        if (!enableTime) {
                            uiToast(mContext, "請選擇允許送單時段", Toast.LENGTH_LONG);
                            return;
                        } else {
                            mSelectedTargetDate = mutableDateTime.toDate();
                            mOrderTypeView.updateTimeView(mutableDateTime.toDate(), mSelectedOrderType);
                            String targetDate  = DateHelper.dateString4(mSelectedTargetDate);
                            // The time string is not padded either: hour 9, minute 5 and second 0
                            // give 9:5:0.
                            String timeStrs = hour+":"+minute+":"+second;
                            getTargetDateTime(targetDate,timeStrs);
                        }

                    }
                }, nowh, nowm, true);
                // minutes in steps of 5
                timePickerDialog.setTimeInterval(1, 5, 60);
                timePickerDialog.show(CartV2Activity.this.getSupportFragmentManager(), "timePicker");

            }
        });

        mOrderTypeView.addDidClickOnOrderTypeListener(new OnClickListener() {
            @Override
            public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                // Changing the order type picks the store's default dine type for dine-in and
                // loads this type's payment list with the user's preferred payment. It then moves
                // the date to the first business hour, reloads locally and rechecks with the
                // server.
                OrderType orderType = mStore.getAvailableOrderType(position);
                mSelectedOrderType = orderType;

                //  DINE IN 類型是負責外帶還是內用 ，跟著訂餐分類走

                if (mSelectedOrderType.isDineIn()) {
                    mDineType = mStore.getDefaultAvailDineInType();
                }


                //  此訂餐分類可用的金流類型清單
                mPaymentTypes = mStore.getPaymentTypes(orderType.getOrderTypeInt());
                //  上次付款方式 記錄 userPaymentTypeInt
                mSelectedPaymentType = getUserPrefPaymentType();
                //  用索引值display 選取狀態在畫面上
                int selectPaymentTypeIdx = mStore.getPaymentTypeIdx(mPaymentTypes,
                        mSelectedPaymentType);
                mPaymentTypeView.updatePaymentTypesToRadioButtons(mPaymentTypes, selectPaymentTypeIdx);
                // 重置日期，用營業時間的第一個時間
                updateOrderTypeSelectedTargetDate();

                // updateDateView refreshes the time label too.
                if (mSelectedTargetDate != null)
                    mOrderTypeView.updateDateView(mSelectedTargetDate, mSelectedOrderType);
                else
                    mOrderTypeView.updateTimeView(mSelectedTargetDate, mSelectedOrderType);

                reloadView(null);
                asyncAPIOrderCheck(false);
            }
        });

        // Clears the shared target time in OrderTypeData. The position maps directly to
        // DineInType, and is the child type that the top section is rebuilt with.
        mOrderTypeView.addDidClickDineInTypeListener(new OnClickListener() {
            @Override
            public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                OrderTypeData.setTargetDateTime("");
                mDineType = new DineInType(position);
                mChildOrderType = position;
            }
        });

        // An empty order type list hides the view with INVISIBLE, so it keeps its space in the
        // layout.
        if (ArrayListHelper.isEmpty(mStore.getAvailableOrderTypes())) {
            mOrderTypeView.setVisibility(View.INVISIBLE);
        } else {
            mOrderTypeView.setVisibility(View.VISIBLE);
        }

        // Finishing or backing out of the delivery or shipping address rechecks the order. The
        // reply carries the shipping fee and distance that reloadView shows.
        mOrderTypeView.addDeliveryAddressEditTextListener(new OnEditTextListener() {
            @Override
            public boolean onKeyDone() {
                asyncAPIOrderCheck(false);
                return true;
            }

            @Override
            public void onKeyBack() {
                asyncAPIOrderCheck(false);
            }
        });


        mOrderTypeView.addShippingAddressEditTextListener(new OnEditTextListener() {
            @Override
            public boolean onKeyDone() {
                asyncAPIOrderCheck(false);
                return true;
            }

            @Override
            public void onKeyBack() {
                asyncAPIOrderCheck(false);
            }
        });

    }

    private PaymentType getUserPrefPaymentType() {
        // Starts from the first payment type offered for the current order type, so that list must
        // not be empty. A saved value above -1 is looked up among the types the store allows. With
        // no saved value, store credit is chosen when the balance is positive and the store
        // enables it. For example, 500 credit with credit enabled gives STORE_CREDIT, and 0 credit
        // keeps the first listed type.
        int userPaymentTypeInt = iOrderUserPrefHelper.getUserPaymentTypeInt(mContext);
        PaymentType userPaymentType = (PaymentType) mStore.getPaymentTypes(mSelectedOrderType.getOrderTypeInt()).get(0);
        if (userPaymentTypeInt > -1) {
            userPaymentType = mStore.getAvailablePaymentType(mSelectedOrderType, new PaymentType(userPaymentTypeInt));

        } else {
            if (mUser.getServerStoreCredit() > 0 && mStore.isPaymentTypeEnable(mSelectedOrderType, PaymentType.STORE_CREDIT)) {
                userPaymentType = new PaymentType(PaymentType.STORE_CREDIT);
            }
        }
        return userPaymentType;
    }

    private void updateOrderTypeSelectedTargetDate() {

        // Resets the date to the first business hour of the current order type. It becomes null
        // when the type has no hours or no first date.
        boolean isTodayDateSet = false;
        if (mStore.getAvailBusinessHour().get(mSelectedOrderType.getOrderTypeIntStr())!=null) {
            StoreBusinessHour storeBusinessHour = mStore.getAvailBusinessHour().get(mSelectedOrderType.getOrderTypeIntStr());
            Date dt = storeBusinessHour.getFirstBusinessHourDate();
            if (dt != null) {
                mSelectedTargetDate = new Date(dt.getTime() + 0L);
                isTodayDateSet = true;
            }
        }

        if (!isTodayDateSet) {
            mSelectedTargetDate = null;
        }
    }

    private void updateDineHasTableView(int dineInNumber) {

        // Only a dine-in order takes a table number. The index is both kept and shown in the order
        // type view.
        if (mSelectedOrderType.isDineIn()) {
            mDineTableNumber = dineInNumber;
            mOrderTypeView.updateDineTableNumberTextView(dineInNumber);
        }
    }

    private void didClickTableView() {
        startDineInTableActivity();
    }

    private void setupNavi() {
        mNaviView = findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView = (findViewById(R.id.left_imageview));
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);
        mNaviRightImageView = (ImageView) findViewById(R.id.right_imageview);
        mNaviTitleTextView = (TextView) findViewById(R.id.main_title_textview);
        mNaviTitleTextView.setText(iOrder.getLoginStore().getName());
        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                didClickBackButton();
            }
        });
    }

    @Override
    public void onBackPressed() {
        didClickBackButton();
    }

    private void didClickBackButton() {
        // Posting to BackToMainObserver also reaches this activity's own observer from
        // initObserver. OrderTypeData's target time is set from the inherited TargetDateTime field
        // before the screen finishes. The add-more button, the newer-menu alert, the empty-cart
        // submit and the cancel-time check all leave this way.
        BackToMainObserver.getInstance().postDataChange();
        OrderTypeData.setTargetDateTime(TargetDateTime);
        finish();
    }

    private void setupSeperateLine() {
        // A 2 dp grey rule with 20 dp above and below. mSeperateLine is reused for each line
        // added, so it only refers to the most recent one.
        mSeperateLine = new View(mContext);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UIUnitHelper.toPx(mContext, 2)
        );
        mParams.topMargin = UIUnitHelper.toPx(mContext, 20);
        mParams.bottomMargin = UIUnitHelper.toPx(mContext, 20);

        mSeperateLine.setLayoutParams(mParams);
        mSeperateLine.setBackgroundColor(getResources().getColor(R.color.darkGreyLineColor));
        mTopView.addView(mSeperateLine);
    }

    private void setupListView() {
        mListView = new RecyclerView(mContext);
        // The list sits inside the outer ScrollView with nested scrolling turned off, so the
        // ScrollView handles scrolling.
        mListView.setNestedScrollingEnabled(false);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        mListView.setLayoutParams(mParams);
        int paddingHorizontal = UIUnitHelper.toPx(mContext, 15);
        mListView.setPadding(5, 0, paddingHorizontal, 0);
        mCenterView.addView(mListView);

        mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        for (int i = 0; i < mDataArray.size(); i++) {
            OrderItem mdata = (OrderItem) mDataArray.get(i);
        }

        // Three callbacks, in order: redeem toggle, delete and edit. Each position indexes into
        // mDataArray, the same list the adaptor shows.
        mAdaptor = new CartV2Adaptor(mContext, mStore, mDataArray, new OnClickListener() {
            @Override
            public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                OrderItem mItemOrder = (OrderItem) mDataArray.get(position);
                mItemOrder.updateRedeemStatus(); // orderItem manage itself

                asyncAPIOrderCheck(false);
            }
        }, new OnClickListener() {
            @Override
            public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                didClickDeleteButton(position);
            }
        }, new OnClickListener() {
            @Override
            public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

                // open the selected product for update
                OrderItem itemOrder = (OrderItem) mDataArray.get(position);
                // The edit screen gets the item, a flag marking the cart as its caller, and the
                // item's cart index. Its request code 112 is not handled in onActivityResult.
                Intent intent = entreeActivityIntentBy(itemOrder);
                intent.putExtra("com.norvinix.intent.extra.OrderItem", itemOrder);
                intent.putExtra("isFromCartActivity", true);
                intent.putExtra("cartProductIdx", position);
                startActivityForResult(intent, 112);
            }
        });

        mListView.setAdapter(mAdaptor);
        mListView.setItemAnimator(new DefaultItemAnimator());
    }

    private void setupAddMoreView() {
        mAddMoreView = (TextView) findViewById(R.id.add_new_item_button);
        mAddMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Adding more items leaves through the same path as the back button.
                didClickBackButton();
            }
        });
    }

    private void reloadView(final Order order) {
        // Runs on the UI thread. Each call recomputes the local total and refreshes the sections
        // from the current fields, and a null order stops there. A non-null order is cast to
        // ApiResponseOrder. Its server figures then replace the local total and fill in points,
        // shipping, discounts, and the footer count and price.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                reloadFooterView(order);
                updateStoreNoteView();
                updateEmptyView();
                updateTaxInfoView();
                updateCouponView(order);//for order null status didRemove coupons
                updatePointView();
                reloadRealContactView();
                Products mProducts = new Products(mDataArray);
                mCartTotalView.setTotalPriceText(mProducts.calculateTotal()); // 1. this has to be recalculate
                mAdaptor.reloadData(mDataArray); // 2. have to reinit adapter from above order.getProduct!!!
                dismissHud();
                if (order == null) {
                    return;
                }


                if (mPointView != null) {
                    mPointView.setUserPointText(mUser.getDisplayPointStr());
                }
                ApiResponseOrder apiOrder = (ApiResponseOrder) order;
                mCartTotalView.setTotalPriceText(apiOrder.getTotal());


                if(mPaymentTypeView!=null){
                    mPaymentTypeView.setUserStoreCreditText((int)mUser.getServerStoreCredit(),(int)apiOrder.getTotal());
                }

                String shippingFeeStr = mStore.getShippingFeeStrBy(order.getOrderType());
                String shippingFeeNoteStr = mStore.getShippingFeeNoteStrBy(order.getOrderType());
                mCartTotalView.reloadOrderDetailView(
                        apiOrder.getOrderPointRedeem(),
                        (int) apiOrder.getOrderPointDiscount(),
                        apiOrder.getShippingFee(),
                        shippingFeeStr, shippingFeeNoteStr, apiOrder.getmDistance());
                mCartTotalView.reloadSubtotalDetailView(apiOrder.calculateSubtotal(), apiOrder.getItemPointDiscount());
                mCartTotalView.reloadDiscountView(order.getApiDiscount());
                updateFooterTotalPrice(CurrencyHelper.getDisplayDecimalNumber(apiOrder.getTotal()));
                updateFooterTotalproduct(apiOrder.getProducts());
                if (mStore.getPointRule().isPointModuleEnable()) {
                    // update the point
                    mPointView.getGainPointTextView().setText(String.valueOf(apiOrder.getOrderPointGain()));
                    mPointView.getRedeemPointTextView().setText(String.valueOf(apiOrder.getItemPointRedeem())); // point mark showing in the product not the order

                    mPointView.getRedeemPointEditText().setText(String.valueOf(apiOrder.getOrderPointRedeem()));

                }

                // A server total of 0 hides the payment choices but keeps their space.
                // didClickSubmitOrder then sends cash for such an order.
                int visibility = View.VISIBLE;
                if (order.getTotal() == 0) {
                    visibility = View.INVISIBLE;
                }
                mPaymentTypeView.setVisibility(visibility);




                visibility = View.GONE;
                // Tax visibility here follows the payment type in the reply. updateTaxInfoView,
                // earlier in this run, used mSelectedPaymentType instead.
                if (isTaxInfoViewEnable(mStore, order.getPaymentType())) {
                    visibility = View.VISIBLE;
                }
                mTaxReceiptView.setVisibility(visibility);

                if (order.getOrderType() != null) {
                    // Only delivery and shipping orders remember their address. A non-empty
                    // address is saved to the user's preferences after each server reply that
                    // reaches this point.
                    if (!order.getOrderType().isDelivery() && !order.getOrderType().isShip()) return;
                    if (!StringHelper.isEmpty(mOrderTypeView.getAddress(mSelectedOrderType))) {
                        iOrderUserPrefHelper.updateUserAddress(mContext, mOrderTypeView.getAddress(mSelectedOrderType));
                    }
                }
            }
        });


    }

    private void updatePointView() {
        mPointView.updatePointView(mStore, mSelectedOrderType, mSelectedPaymentType);
    }


    private void updateCouponView(Order order) {
        // Rebuilds iOrder's in-use coupon list by matching each applied id in the reply against
        // mStoreCoupon, and drops ids with no match. With a null order the list is still reset to
        // empty; reading the order then throws, the exception is caught, and the view is not
        // reloaded.
        try {
            iOrder.setCouponUseDatas(new ArrayList<CouponData>());


            for (int i = 0; i < order.getApplyCouponIds().size(); i++) {
                int datacouponid = (Integer) ((Map) order.getApplyCouponIds().get(i)).get("id");
                for (int j = 0; j < mStoreCoupon.size(); j++) {
                    CouponData comdata = (CouponData) mStoreCoupon.get(j);
                    if (datacouponid == comdata.getId().intValue()) {
                        iOrder.getCouponUseDatas().add(comdata);
                    }
                }
            }

            mCouponView.ReloadData(iOrder.getCouponUseDatas(), iOrder.getRemoveCoupon());

        } catch (Exception e) {
            e.printStackTrace();


        }


    }

    private void updateFooterTotalproduct(ArrayList<Product> products) {
        // Adds up the quantity strings of every returned line with Integer.parseInt, so quantities
        // of 2 and 3 show 5. A sum of 0 hides the badge.
        int totalCount = 0;
        for (int i = 0; i < products.size(); i++) {
            totalCount += Integer.parseInt(((OrderItem) products.get(i)).getmNote().getQuantity());

        }
        if (totalCount != 0) {
            mCartFooterView.getCountTextView().setVisibility(View.VISIBLE);
            mCartFooterView.getCountTextView().setText(totalCount + "");
        } else {
            mCartFooterView.getCountTextView().setVisibility(View.INVISIBLE);
            mCartFooterView.getCountTextView().setText("");
        }


    }

    private void updateEmptyView() {
        if (ArrayListHelper.isEmpty(mDataArray)) {
            mEmptyCartView.setVisibility(View.VISIBLE);
            mCartDetailView.setVisibility(View.GONE);
        } else {
            mCartDetailView.setVisibility(View.VISIBLE);
            mEmptyCartView.setVisibility(View.GONE);
        }
    }

    private void didClickDeleteButton(int position) {

        // Deleting the last line clears the cart and coupons through removeCart and refreshes
        // locally, with no server call. Otherwise the server re-prices the remaining lines.
        mDataArray.remove(position);
        if (ArrayListHelper.isEmpty(mDataArray)) {
            removeCart();
            reloadView(null);
        } else {


            asyncAPIOrderCheck(false);
        }
    }

    private void setupCartTotalView() {

        // Shows the local total of mDataArray until the first server reply replaces it. Its point
        // group later holds mPointView and, once getDefCoupon's thread finishes, mCouponView.
        mCartTotalView = new CartTotalView(mContext);
        String shippingFeeStr = mStore.getShippingFeeStrBy(mSelectedOrderType);
        mCartTotalView.setShippingFeeStr(shippingFeeStr);
        mCartTotalView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int padding = UIUnitHelper.toPx(mContext, 15);
        mCartTotalView.setPadding(padding, 0, padding, 0);
        mBottomView.addView(mCartTotalView);

        Products mProducts = new Products(mDataArray);
        mCartTotalView.setTotalPriceText(mProducts.calculateTotal());
    }


    private void setupPointView() {
        final ViewGroup pointViewGroup = mCartTotalView.getPointViewGroup();

        mPointView = new PointView(mContext, mUser.getDisplayPointStr(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The use-all button rechecks with isUsePointAll set to true, so initOrder redeems
                // the user's whole point balance instead of the typed amount.
                asyncAPIOrderCheck(true);
            }
        });

        mPointView.addRedeemPointEditTextKeyListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, final KeyEvent event) {

                // Only the IME done action rechecks with the typed points. Any other action
                // returns false and gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    asyncAPIOrderCheck(false);

                    return true;
                }
                return false;
            }
        });
        mPointView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        pointViewGroup.addView(mPointView);

        if (mStore.getPointRule().isPointModuleEnable()) {
            mPointView.setVisibility(View.VISIBLE);
        } else {
            mPointView.setVisibility(View.GONE);
        }

        String pointRuleStr = mStore.getPointRule().getPointRuleStr();
        String gainRuleStr = mStore.getPointRule().getGainRuleStr();
        String redeemRuleStr = mStore.getPointRule().getRedeemRuleStr();
        mPointView.updatePointRuleText(pointRuleStr, gainRuleStr, redeemRuleStr);
    }

    private void setupBottomViewLine() {

        mSeperateLine = new View(mContext);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UIUnitHelper.toPx(mContext, 2)
        );
        mParams.topMargin = UIUnitHelper.toPx(mContext, 20);
        mParams.bottomMargin = UIUnitHelper.toPx(mContext, 20);

        mSeperateLine.setLayoutParams(mParams);
        mSeperateLine.setBackgroundColor(getResources().getColor(R.color.darkGreyLineColor));
        mBottomView.addView(mSeperateLine);
    }

    private void setupStoreNoteView() {
        mStoreNoteView = new StoreNoteView(mContext, "");
        mStoreNoteView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mStoreNoteView.setPadding(5, -20, 5, 0);
        mBottomView.addView(mStoreNoteView);
        updateStoreNoteView();
    }

    private void updateStoreNoteView() {

        // Each guard returns without changes, so a call made before mStoreNoteView exists does
        // nothing. The note shown is the store rule's note for the selected order type, and an
        // empty note hides the view.
        if(mSelectedOrderType==null){
            return;
        }
        int orderTypeInt = mSelectedOrderType.getOrderTypeInt();
        if (mStore == null || mStore.getAppSetting() == null) return;
        OrderTypeRule orderTypeRule = mStore.getAppSetting().getOrderTypeRule(orderTypeInt);
        if (mStoreNoteView == null) return;
        if (orderTypeRule == null || StringHelper.isEmpty(orderTypeRule.getNote())) {
            mStoreNoteView.setVisibility(View.GONE);
        } else {
            mStoreNoteView.setVisibility(View.VISIBLE);
            mStoreNoteView.setText(orderTypeRule.getNote());
        }

    }

    private void setupNoteView() {
        mNoteView = new NoteView(mContext, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        mNoteView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mNoteView.setPadding(5, -20, 5, 0);
        mBottomView.addView(mNoteView);
        if(mTempOrder!=null){
            if (!StringHelper.isEmpty(mTempOrder.getUserNote())) {

                mNoteView.setNote(mTempOrder.getUserNote());
            }
        }


    }

    private void setupCustomNoteView() {
        ArrayList customNotes = mStore.getCustomNote();
        mCustomNoteView = new CustomNoteView(mContext, customNotes, true);
        mCustomNoteView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mCustomNoteView.setPadding(5, 0, 5, 10);
        mBottomView.addView(mCustomNoteView);

        mCustomNoteView.setCallback(new CustomNoteAdapter.Callback() {

            @Override
            public void onCheckedChanged(int NoteID, String noteName, int ItemPrice, boolean ischecked) {
                // NoteID is an int, so indexOf finds its position and remove(int) drops that first
                // match.
                if (ischecked) {
                    mCustomNoteIDs.add(NoteID);
                } else {
                    mCustomNoteIDs.remove(mCustomNoteIDs.indexOf(NoteID));
                }
                // A free note only changes the id list, which the next order check sends anyway. A
                // priced note rechecks now so the total includes it.
                if (ItemPrice != 0) {
                    asyncAPIOrderCheck(false);
                }


            }
        });

    }

    private void setupTaxView() {
        // Starts hidden. updateTaxInfoView and reloadView show it when isTaxInfoViewEnable allows.
        mTaxReceiptView = new TaxReceiptView(mContext);
        mTaxReceiptView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int padding = UIUnitHelper.toPx(mContext, 15);
        mTaxReceiptView.setPadding(padding, 0, padding, 0);
        mBottomView.addView(mTaxReceiptView);
        mTaxReceiptView.setVisibility(View.GONE);

        mTaxReceiptView.addClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 如果選到載具，input view 的文字是空的，自動帶出用戶資料的載具
                if (mTaxReceiptView.getSelectTaxType() == TaxReceiptType.TaxReceiptTypeCarrier && StringHelper.isEmpty(mTaxReceiptView.getInput())) {
                    if (!StringHelper.isEmpty(mUser.getCarrier())) {
                        mTaxReceiptView.getInputEditView().setText(mUser.getCarrier());
                    }
                }
            }
        });

        updateTaxInfoView();

    }

    private void updateTaxInfoView() {

        if (isTaxInfoViewEnable(mStore, mSelectedPaymentType)) {
            mTaxReceiptView.setVisibility(View.VISIBLE);
        } else {
            mTaxReceiptView.setVisibility(View.GONE);
        }
    }

    private boolean isTaxInfoViewEnable(Store mStore, PaymentType mPaymentType) {
        // Tax info needs both a store with a tax key and a payment type. Store credit also needs
        // the store's tax-on-store-credit setting, and every other payment type qualifies. For
        // example, a tax key with store credit chosen and that setting off gives false.
        if (mStore == null || mPaymentType == null) return false;
        if (!mStore.hasTaxKey()) return false;
        if (mPaymentType.isStoreCredit()) {
            if (mStore.isTaxOnStoreCredit()) {
                return true;
            }
            return false;
        }

        return true;

    }

    private void setupPaymentView() {
        mPaymentTypes = getPaymentsBy(mSelectedOrderType);
        // With no payment type selected, the view receives 0 as the default type.
        int defaultSelectedPaymentTypeInt = mSelectedPaymentType == null ? 0 : mSelectedPaymentType.getPaymentTypeInt();
        mPaymentTypeView = new PaymentTypeView(mContext, mPaymentTypes, defaultSelectedPaymentTypeInt, (int) mUser.getServerStoreCredit(), new OnAdvanceClickListener() {
            @Override
            public void onClickViewHolder(View viewHolder, int position, Object obj) {
                // The view passes back its list, which replaces mPaymentTypes before the tapped
                // position is read from it. Tax visibility and pricing then follow the new choice.
                mPaymentTypes = (ArrayList) obj;
                mSelectedPaymentType = (PaymentType) mPaymentTypes.get(position);
                mPaymentTypeView.updatePaymentTypesToRadioButtons(mPaymentTypes, position);
                updateTaxInfoView();
                asyncAPIOrderCheck(false);
            }
        });
        // The empty-list check below runs after this and sets the visibility again, to VISIBLE or
        // INVISIBLE.
        if (mSelectedOrderType == null) {
            // no order type, hide payment view
            mPaymentTypeView.setVisibility(View.GONE);
        }

        mPaymentTypeView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int padding = UIUnitHelper.toPx(mContext, 15);
        mPaymentTypeView.setPadding(padding, 0, padding, 0);
        mBottomView.addView(mPaymentTypeView);
        mPaymentTypeView.addCardFormListener(new TPDFormUpdateListener() {
            @Override
            public void onFormUpdated(TPDStatus status) {
                // 2 = field error
                if (status.getCardNumberStatus() == 2) {
                    // Only one message shows per update. The card number is checked first, then
                    // the expiry date, then the CCV.
                    uiToast(mContext, "錯誤信用卡號", 1);
                } else if (status.getExpirationDateStatus() == 2) {
                    uiToast(mContext, "錯誤過期日", 1);

                } else if (status.getCcvStatus() == 2) {
                    uiToast(mContext, "錯誤CCV", 1);

                }
            }
        });
        if (ArrayListHelper.isEmpty(mPaymentTypes)) {
            mPaymentTypeView.setVisibility(View.INVISIBLE);
        } else {
            mPaymentTypeView.setVisibility(View.VISIBLE);
        }

    }

    private void setupStoreCreditErrorView() {
        mStoreCreditErrorView = new StoreCreditErrorView(mContext);
        mStoreCreditErrorView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int padding = UIUnitHelper.toPx(mContext, 15);
        mStoreCreditErrorView.setPadding(padding, 0, padding, 0);
        mBottomView.addView(mStoreCreditErrorView);
        mStoreCreditErrorView.setVisibility(View.GONE);
    }

    private ArrayList<PaymentType> getPaymentsBy(OrderType orderType) {
        // A null order type gives a null list.
        if (orderType == null) return null;
        ArrayList<PaymentType> availableTypes = mStore.getPaymentTypes(orderType.getOrderTypeInt());
        return availableTypes;
    }

    private void setupCartFooterView() {
        mCartFooterViewGroup = (ViewGroup)findViewById(R.id.cart_footer_view);
        mCartFooterView = new CartFooterView(mContext);
        mCartFooterView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mCartFooterViewGroup.addView(mCartFooterView);
        // setupView runs while mScrollViewchk is still false from onCreate, so this always takes
        // the else branch. The pre-API-23 path in onCreate sets the flag and label afterwards.
        if(mScrollViewchk){
            mCartFooterView.getMainContentTextView().setText("送出訂單");
            mCartFooterView.getCartViewGroup().setBackground(mContext.getResources().getDrawable(R.drawable.round_cornor_pink_f06475));
        }else{
            mCartFooterView.getMainContentTextView().setText("請確認付款方式");
            mCartFooterView.getCartViewGroup().setBackground(mContext.getResources().getDrawable(R.drawable.round_corner_hollow_fb_red));
            mCartFooterView.getMainContentTextView().setTextColor(mContext.getResources().getColor(R.color.pink_f06475_color));
            mCartFooterView.getCountTextView().setBackground(mContext.getResources().getDrawable(R.drawable.round_corner_hollow_fb_red));
            mCartFooterView.getCountTextView().setTextColor(mContext.getResources().getColor(R.color.pink_f06475_color));
            mCartFooterView.getSubContentTextView().setTextColor(mContext.getResources().getColor(R.color.pink_f06475_color));

        }

        mCartFooterView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // An armed footer submits. When there is still content below, the tap only jumps
                // to the bottom, and the scroll listener arms the footer once it gets there.
                if(mScrollViewchk){
                    didClickSubmitOrder();
                }else if(!mScrollView.canScrollVertically(1)){
                    // already at the bottom (the cart fits the screen): no scroll event would come
                    onScrolledToBottom();
                }else{

                    toViewBottom();

                }


            }
        });
    }
    private void toViewBottom(){
        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
    private void toViewTop(){
        mScrollView.fullScroll(ScrollView.FOCUS_UP);
    }
    private void reloadFooterView(Order order) {
        // Only a store-credit order can show the shortfall warning. Credit below a non-zero total,
        // such as 100 against 250, shows a toast, tints the footer and shows the error view. A
        // missing resource is caught and ignored.
        if (order == null) return;
        try {
            if (order.getPaymentType().isStoreCredit()) {
                if (order.getUserStoreCredit() < order.getTotal() && order.getTotal() != 0) {
                    uiToast(mContext, "儲值金餘額不足", Toast.LENGTH_LONG);
                    mCartFooterView.getCartViewGroup().setBackground(mContext.getResources().getDrawable(R.color.very_light_pink));
                    mStoreCreditErrorView.setVisibility(View.VISIBLE);
                } else {
                    mStoreCreditErrorView.setVisibility(View.GONE);
                }
            } else {
                mStoreCreditErrorView.setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException e) {

        }

    }

    private void updateFooterTotalPrice(String total) {
        mCartFooterView.getSubContentTextView().setText(total);
    }


    private boolean checkStoreConfig() {
        // Both checks show a toast with their reason. The order type check comes first, so a store
        // with no order types never reports the payment problem.
        if (ArrayListHelper.isEmpty(mStore.getAvailableOrderTypes()) || mSelectedOrderType == null) {
            uiToast(mContext, "本店目前無開放訂餐種類", Toast.LENGTH_LONG);
            return false;
        } else if (mSelectedPaymentType == null) {
            uiToast(mContext, "無開放付款方式", Toast.LENGTH_LONG);
            return false;
        } else {
            return true;
        }
    }


    private boolean localCheckOrder(Order order) {
        // The checks run in order, and the first failure shows a toast and stops: order-type
        // rules, card form readiness for card payments, a required target time, tax receipt input,
        // then the real-contact name, which must be non-empty and at most 100 characters. Google
        // Pay only asks for READ_PHONE_STATE here and never fails the check.
        OrderResult result = order.checkOrderType();

        // Any non-zero result from checkOrderType counts as a failure, and its display text is
        // shown.
        if (result.getResultInt() != 0) {
            uiToast(mContext, result.displayResultText(), Toast.LENGTH_LONG);
            return false;
        }

        if (order.getPaymentType().isCreditCardPay()) {
            if (mPaymentTypeView.getTPDStatus() == null || !mPaymentTypeView.isCanGetPrime()) {
                uiToast(mContext, "信用卡資訊異常", Toast.LENGTH_LONG);
                return false;
            }
        }

        if (order.isNeedTargetTime() && order.getTargetDate() == null) {
            uiToast(mContext, "尚未選擇時間", Toast.LENGTH_LONG);
            return false;
        }


        if (mSelectedPaymentType.isGooglePay()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions();
            }
        }

        if (isTaxInfoViewEnable(mStore, order.getPaymentType())) {
            TwTaxReceiptHelper.TAX_RECEIPT_VALIDATE_RESULT validateResult = mTaxReceiptView.validateTaxInfo();
            if (validateResult != TwTaxReceiptHelper.TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_SUCCESS) {
                String errorMsg = mTaxReceiptView.getErrorMsg(validateResult);
                uiToast(mContext, errorMsg, Toast.LENGTH_LONG);
                return false;
            }
        }

        if (mStore.getAppSetting().isRealContact(mSelectedOrderType)) {
            String name = mRealContactView.getName();
            if (StringHelper.isEmpty(name)) {
                String errorMsg = "尚未填寫實名制姓名";
                uiToast(mContext, errorMsg, Toast.LENGTH_LONG);
                return false;
            } else if (name.length() > 100) {
                String errorMsg = "實名制姓名長度不可超過100字元";
                uiToast(mContext, errorMsg, Toast.LENGTH_LONG);
                return false;
            }
        }

        return true;
    }

    private void requestPermissions() {
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new
                    String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        }
    }

    /**
     * A missing temp order or action type counts as ORDER_NONE_ACTION.
     */
    private OrderActionType getTempOrderActionType() {
        if (mTempOrder == null) return new OrderActionType(OrderActionType.ORDER_NONE_ACTION);
        OrderActionType orderActionType = mTempOrder.getOrderActionType();
        return orderActionType == null ? new OrderActionType(OrderActionType.ORDER_NONE_ACTION) : orderActionType;
    }

    private Order initOrder(boolean isUsePointAll) {
        // Builds a new Order from the current selections for both checks and submits. The products
        // come from iOrder.getSelectedProducts, not from mDataArray.
        final Order order = new Order();
        order.setOrderType(mSelectedOrderType);
        order.setPaymentType(mSelectedPaymentType);
        order.setTargetDate(mSelectedTargetDate);
        order.setAddress(mOrderTypeView.getAddress(mSelectedOrderType));
        order.setMenuVersion(iOrder.getMenu().getVersion());
        order.setProducts(iOrder.getSelectedProducts());
        order.setStoreId(mStore.getServerStoreId());
        order.setUserShippingName(mOrderTypeView.getUserShippingName(mSelectedOrderType));
        order.setUserShippingPhone(mOrderTypeView.getUserShippingPhone(mSelectedOrderType));
        order.setDineTableNumber(mOrderTypeView.getTableNameIndex());
        order.setDineType(mDineType);

        if (mStore.getAppSetting().isRealContact(mSelectedOrderType)) {
            order.setRealContactName(mRealContactView.getName());
        }
        // For a dine-in order, a non-reserve dine type also nulls the activity's
        // mSelectedTargetDate, not just the order's date, so every later check and submit sends
        // no target date. Other order types keep their date whatever mDineType holds.
        if (mSelectedOrderType != null && mSelectedOrderType.isDineIn()
                && mDineType != null && !mDineType.isReserve()) {
            mSelectedTargetDate = null;
            order.setTargetDate(mSelectedTargetDate);
        }


        // may be empty
        order.setUserNote(mCustomNoteView.getNote());

        if (isTaxInfoViewEnable(mStore, order.getPaymentType())) {
            order.setTaxReceiptType(mTaxReceiptView.getSelectTaxType());
            order.setTaxinfoInput(mTaxReceiptView.getInput());
        }

        if (isUsePointAll) {
            // Use-all redeems mUser.getPoint(), which asyncAPIOrderCheck refreshes from each
            // reply.
            order.setUserInputOrderRedeemPoint(mUser.getPoint());
        } else {
            order.setUserInputOrderRedeemPoint(mPointView.getEditTextOrderRedeemPoint());
        }

        // Only a modify action carries the existing order id over from the temp order.
        if (getTempOrderActionType().isOrderModifyAction()) {
            order.setOrderId(mTempOrder.getOrderId());
        }

        if (mCustomNoteIDs != null && !mCustomNoteIDs.isEmpty()) {
            order.setCustomNoteIds(mCustomNoteIDs);
        }
        // The order takes its own applied coupon ids when it has any. Otherwise it takes iOrder's
        // list, which the last check reply set.
        if (!ArrayListHelper.isEmpty(order.getApplyCouponIds())) {
            order.setmCoupon(order.getApplyCouponIds());
        } else if (!ArrayListHelper.isEmpty(iOrder.getmCouponIds())) {

            order.setmCoupon(iOrder.getmCouponIds());
        }

        // Removes from the order's coupon list each coupon whose id matches a default coupon in
        // mDefCoupon.
        if(!ArrayListHelper.isEmpty(mDefCoupon)){
            if(!ArrayListHelper.isEmpty(order.getApplyCouponIds())){
                for(int i = 0; i < order.getmCoupon().size() ;i++){
                    CouponIdsData applycoupon = order.getmCoupon().get(i);
                    for(int j = 0; j < mDefCoupon.size();j++){
                        CouponIdsData def = (CouponIdsData)mDefCoupon.get(j);
                        if(applycoupon.getId()==def.getId()){
                            order.getmCoupon().remove(i);
                        }
                    }

                }
            }
        }



        return order;
    }

    private void asyncAPIOrderCheck(boolean isUsePointAll) {

        // Shows the hud, builds an order and sends it for an asynchronous server check; the reply,
        // not local math, sets the totals shown. A failed store config stops before any request,
        // leaving the toast from checkStoreConfig.
        mHud.show();
        if (!checkStoreConfig()) {

            return;
        }

        final Order order = initOrder(isUsePointAll);

        OrderController.asyncOrderCheck(mContext, order, new OnCompletion() {
            @Override
            public void onCompletion(Object object) {
                final ApiObject checkApiObject = (ApiObject) object;
                // The reply is wrapped before the status check, so even a failed reply can supply
                // the order data used below.
                final ApiResponseOrder apiOrder = new ApiResponseOrder(checkApiObject);

                if (checkApiObject == null || checkApiObject.getStatusCode() != 0) {
                    mHud.dismiss();
                    // A null reply shows a no-response message; any other reply shows the server's
                    // own message.
                    displayPositiveAlert(mContext, "提醒", checkApiObject == null ? "伺服器無回應" : checkApiObject.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (checkApiObject == null) return;


                            // Each status code maps to one follow-up when the alert is dismissed.
                            // Too little preparation time re-syncs available times and scrolls to
                            // the top, an empty cart reloads the view locally, and a newer menu
                            // goes back to the main screen. Any other code only closes the alert.
                            if (checkApiObject.getStatusCode() == OrderStatusCode.ORDER_ERROR_AVAIL_TIME) {
                                syncAvailtimes();
                                toViewTop();
                            } else if (checkApiObject.getStatusCode() == OrderStatusCode.ORDER_ERROR_EMPTY_CART) {
                                reloadView(null);
                            } else if(checkApiObject.getStatusCode() == OrderStatusCode.ORDER_ERROR_NEWER_VERSION_EXIST){
                                didClickBackButton();
                            }

                        }
                    });

                    // A reply without order data leaves the cart as it is. One with data, such as
                    // a sold-out line taken out, is still taken below.
                    if (apiOrder.getStoreId() == null) return;
                }

                // Removes each SimpleOrderItem whose entree index equals the "index" value the
                // server returned.
                if (apiOrder.getRemovecarts() != null) {

                    for (int i = 0; i < iOrder.getSelectedProducts().size(); i++) {//get remove product

                        OrderItem mOrderItem = (OrderItem) iOrder.getSelectedProducts().get(i);

                        if (mOrderItem instanceof SimpleOrderItem) {
                            if (mOrderItem.getEntree().getIndex() == ((Integer) apiOrder.getRemovecarts().get("index")).intValue()) {
                                // The i-- makes the loop look again at the product that shifts
                                // into the removed slot.
                                iOrder.getSelectedProducts().remove(i--);
                            }

                        }
                    }

                }


                // Server-applied coupon ids replace iOrder's list only when the reply has them.
                // The selected products are then updated from the reply.
                if (apiOrder.getApplyCouponIds() != null) {
                    iOrder.setmCouponIds(apiOrder.getApplyCouponIds());

                }
                apiOrder.updateProducts(iOrder.getSelectedProducts());

                iOrder.setRemoveCoupon(apiOrder.getRemovecoupons());
                // The user's points and store credit are refreshed from the reply. The payment
                // view and the use-all option read these values.
                mUser.setPoint(apiOrder.getUserPoint());
                mUser.setServerStoreCredit(apiOrder.getUserStoreCredit());

                // The order that was sent is saved as the cart before the view reloads from the
                // reply.
                saveCart(order);
                reloadView(apiOrder);
            }
        });
    }

    @Override
    protected void removeCart() {
        // Also clears the coupon data and the LINE callback flag.
        super.removeCart();
        super.clearCouponData();
        mIsLinePayCallback = false;
    }

    private void didClickSubmitOrder() {

        // Local validation runs on the UI thread. The server check, the profile update and the
        // payment run on one worker thread, and each pay method continues on it.
        if (!checkStoreConfig()) {
            return;
        }

        final Order order = initOrder(false);
        if (!localCheckOrder(order)) return;
        if (mHud!=null){
            mHud.show();
        }



        new Thread(new Runnable() {
            @Override
            public void run() {

                // A displayed total of 0 replaces the order's payment type with cash
                // before the server check.
                if (mCartTotalView.getTotalPriceTextNum() == 0) {
                    order.setPaymentType(new PaymentType(PaymentType.CASH));
                }
                ApiObject apiObject = OrderManager.orderCheck(mContext, mUser.getUserApiToken(), order);

                // A missing reply or a non-200 code shows that code, or 9991 when there is no
                // reply, and stops.
                if (apiObject == null || apiObject.getCode() != 200) {
                    uiToast(mContext, apiObject == null ? "9991" : String.valueOf(apiObject.getCode()), Toast.LENGTH_LONG);
                    dismissHud();
                    return;
                }
                // A time error re-syncs the hours on the UI thread, and an empty cart leaves
                // through the back path. Every other status goes on to payment.
                if (apiObject.getStatusCode() == OrderStatusCode.ORDER_ERROR_AVAIL_TIME) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            syncAvailtimes();
                            toViewTop();
                            dismissHud();
                        }
                    });
                    return;
                } else if (apiObject.getStatusCode() == OrderStatusCode.ORDER_ERROR_EMPTY_CART) {
                    didClickBackButton();
                    dismissHud();
                    return;
                }

                // is tax receipt enable?
                boolean isNeedSaveCarrier = isTaxInfoViewEnable(mStore, order.getPaymentType()) || mRealContactView.isRemembered();
                if (isNeedSaveCarrier) {
                    // Save carrier first, then pay
                    User user = new User();

                    if (mRealContactView.isRemembered()) {
                        user.setName(mRealContactView.getName());
                    }
                    if (isTaxInfoViewEnable(mStore, order.getPaymentType()) && mTaxReceiptView.getSelectTaxType() == TaxReceiptType.TaxReceiptTypeCarrier) {
                        user.setCarrier(mTaxReceiptView.getInput());
                    }
                    // The same user patch is sent twice, once with the store's server id and once
                    // with "" as that argument.
                    AuthUserInfoUpdate apiObject2 = new AuthUserInfoUpdate(iOrder.getLoginUser().getUserApiToken());
                    apiObject2 = (AuthUserInfoUpdate) apiObject2.addParams(user, mStore.getServerStoreId()).PATCH();
                    AuthUserInfoUpdate apiObject3 = new AuthUserInfoUpdate(iOrder.getLoginUser().getUserApiToken());
                    apiObject3 = (AuthUserInfoUpdate) apiObject3.addParams(user,"").PATCH();
                }
                // start payment
                if (mSelectedPaymentType.is3rdPartyPay()) {
                    pay3rdParty(order);
                } else if (mSelectedPaymentType.isStoreCredit()) {
                    payStoreCredit(order);
                } else {
                    payCash(order);
                }
            }
        }).start();
    }

    /**
     * Submits (or modifies) the order first, then starts the chosen third-party payment for it. A
     * modify past the cancel time stops here. A missing or failed reply clears mPreSubmittedOrder,
     * shows a message and returns. LINE availability is checked only after the order is submitted.
     */
    private void pay3rdParty(Order order) {

        ApiObject submitOrderObject = null;

        if (getTempOrderActionType().isOrderModifyAction()) {
            submitOrderObject = OrderManager.orderModifySubmit(mContext, mUser.getUserApiToken(), order);
            if (isExceedCancelTime(submitOrderObject)) return;
        } else {
            submitOrderObject = OrderManager.orderSubmit(mContext, mUser.getUserApiToken(), order);
        }
        ApiResponseOrder apiOrder = new ApiResponseOrder(submitOrderObject);


        if (submitOrderObject == null || submitOrderObject.getStatusCode() != 0) {
            mPreSubmittedOrder = null;
            uiToast(mContext, submitOrderObject == null ? "伺服器異常，請重新嘗試" : submitOrderObject.getMessage(), Toast.LENGTH_LONG);
            dismissHud();
            return;
        }

        // The store id is copied from the request onto the reply's order, where payJKOPay and
        // payFamiPay read it.
        apiOrder.setStoreId(order.getStoreId());
        mPreSubmittedOrder = apiOrder;
        if (mSelectedPaymentType.isCreditCardPay()) {
            payTappayCreditCard(mPreSubmittedOrder);
        } else if (mSelectedPaymentType.isGooglePay()) {
            payTappayGooglePay(mPreSubmittedOrder);
        } else if (mSelectedPaymentType.isLinePay()) {
            // to LinePay checkout
            if (!LinePayManager.isLinePayAvailable(mContext)) {
                String alertTitle = "異常";
                String alertMsg = "請檢查是否已安裝Line，或已設定Line Pay";
                displayPositiveAlert(mContext, alertTitle, alertMsg, null);
                return;
            }
            payLinePay(mPreSubmittedOrder);
        } else if (mSelectedPaymentType.isJKOPay()) {
            payJKOPay(mPreSubmittedOrder);
        } else if (mSelectedPaymentType.isFAMIPay()) {
            payFamiPay(mPreSubmittedOrder);
        }
    }

    private void payStoreCredit(Order order) {
        // Submits, or modifies, the order and then charges it to store credit. The submitted
        // screen opens only after both steps succeed. A submit failure shows a toast, and a
        // payment failure shows an alert.
        ApiObject submitOrderObject = null;

        if (getTempOrderActionType().isOrderModifyAction()) {
            submitOrderObject = OrderManager.orderModifySubmit(mContext, mUser.getUserApiToken(), order);
            if (isExceedCancelTime(submitOrderObject)) return;
        } else {
            submitOrderObject = OrderManager.orderSubmit(mContext, mUser.getUserApiToken(), order);
        }


        if (submitOrderObject == null || submitOrderObject.getStatusCode() != 0) {
            String message = "伺服器異常，請重新嘗試";
            if (submitOrderObject != null) {
                message = submitOrderObject.getMessage();
            }

            uiToast(mContext, message, Toast.LENGTH_LONG);
            return;
        }

        ApiResponseOrder apiOrder = new ApiResponseOrder(submitOrderObject);

        ApiObject paymentObject = PaymentManager.payStoreCredit(mUser.getUserApiToken(), apiOrder);
        // A payment succeeds only with a reply, an HTTP 200 code and status 0.
        if (paymentObject == null || paymentObject.getCode() != 200 || paymentObject.getStatusCode() != 0) {
            String message = "伺服器異常，請重新嘗試";

            if (paymentObject != null) {
                message = paymentObject.getMessage();
            }
            String alertTitle = "異常";
            String alertMsg = message;
            displayPositiveAlert(mContext, alertTitle, alertMsg, null);
        } else {
            ApiResponseOrder submittedOrder = new ApiResponseOrder(paymentObject);
            uiToast(mContext, "訂單送出", Toast.LENGTH_LONG);
            // move to order submitted page
            startOrderSubmittedActivity(submittedOrder);
        }
    }

    private void payCash(Order order) {
        // Submitting is the whole payment. A status 0 reply saves a delivery or shipping address
        // and opens the submitted screen. Any other status is shown through apiToast.
        ApiObject submitOrderObject = null;

        if (getTempOrderActionType().isOrderModifyAction()) {
            submitOrderObject = OrderManager.orderModifySubmit(mContext, mUser.getUserApiToken(), order);
            if (isExceedCancelTime(submitOrderObject)) return;
        } else {
            submitOrderObject = OrderManager.orderSubmit(mContext, mUser.getUserApiToken(), order);
        }

        if (submitOrderObject != null && submitOrderObject.getStatusCode() == 0) {
            uiToast(mContext, "訂單送出", Toast.LENGTH_LONG);
            if (order.getOrderType().isDelivery() || order.getOrderType().isShip()) {
                if (!StringHelper.isEmpty(mOrderTypeView.getAddress(mSelectedOrderType))) {
                    iOrderUserPrefHelper.updateUserAddress(mContext, mOrderTypeView.getAddress(mSelectedOrderType));
                }
            }
            // move to order submitted page
            startOrderSubmittedActivity(new ApiResponseOrder(submitOrderObject));
        } else if (submitOrderObject == null) {
            uiToast(mContext, "伺服器異常，請重新嘗試", Toast.LENGTH_LONG);
        } else {

            int statusCode = submitOrderObject.getStatusCode();
            apiToast(mContext, submitOrderObject);
        }
    }

    /**
     * ORDER_ERROR_CANNOT_CANCEL resets the temp order, clears the cart, shows a toast and returns
     * to the main screen.
     */
    private boolean isExceedCancelTime(ApiObject submitOrderObject) {
        if (submitOrderObject != null && submitOrderObject.getStatusCode() == OrderStatusCode.ORDER_ERROR_CANNOT_CANCEL) {

            iOrder.resetTempOrder();
            removeCart();
            uiToast(mContext, "已超過最後可修改訂單的時間，請聯繫店家。", Toast.LENGTH_LONG);
            didClickBackButton();
            return true;
        }
        return false;
    }

    private void payTappayCreditCard(Order apiOrder) {
        // Asks TapPay for a card prime from the payment view's form. An error shows an alert, and
        // a prime goes to payTappay with the submitted order.
        final TappayDirectPay tappayDirectPay = new TappayDirectPay(mContext);
        ResultObject resultObject = tappayDirectPay.requestPrime(mPaymentTypeView.getTPDForm());
        if (resultObject.isError()) {
            String errorMsg = resultObject.getErrorMsg();
            String alertTitle = "提醒";
            displayPositiveAlert(mContext, alertTitle, errorMsg, null);
        } else {
            String prime = (String) resultObject.getObject();
            payTappay(apiOrder, prime);
        }

    }

    /**
     * Checks Google Pay readiness and opens the payment sheet. The sheet's result arrives in
     * onActivityResult as LOAD_PAYMENT_DATA_REQUEST_CODE. getPrime then calls back onSuccess or
     * onFailure on this activity. mGooglePay is kept in a field for that second step.
     */
    private void payTappayGooglePay(Order apiOrder) {
        mTappayGooglePay = new TappayGooglePay(mContext);
        mGooglePay = mTappayGooglePay.getTpdGooglePay();
        mGooglePay.isGooglePayAvailable(new TPDGooglePayListener() {
            @Override
            public void onReadyToPayChecked(boolean isReadyToPay, String message) {
                if (!isReadyToPay || mGooglePay == null) {
                    String alertTitle = "提醒";
                    String alertMsg = message;
                    CartV2Activity.this.displayPositiveAlert(mContext, alertTitle, alertMsg, null);
                } else {
                    mTappayGooglePay.requestPayment("1");
                }
            }
        });
    }

    private void tappayGooglePayRequestPrime(Intent data) {
        // Runs from onActivityResult and reuses the mGooglePay set in payTappayGooglePay, so that
        // call must already have run in this instance.
        PaymentData paymentData = PaymentData.getFromIntent(data);
        mGooglePay.getPrime(paymentData, this, this);
    }

    private void payTappay(final Order apiOrder, String prime) {

        // Attaches the prime to the submitted order and charges it on a new thread; both the card
        // and Google Pay paths end here. Success needs a reply, an HTTP 200 code and status 0.
        apiOrder.setPrime(prime);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiObject paymentObject = PaymentManager.payCreditCard(mUser.getUserApiToken(), apiOrder);
                if (paymentObject == null || paymentObject.getCode() != 200 || paymentObject.getStatusCode() != 0) {
                    String alertTitle = "提醒";
                    String alertMsg = "信用卡支付異常，請重新嘗試";
                    CartV2Activity.this.displayPositiveAlert(mContext, alertTitle, alertMsg, null);
                } else {
                    ApiResponseOrder submittedOrder = new ApiResponseOrder(paymentObject);
                    startOrderSubmittedActivity(submittedOrder);
                }

            }
        }).start();

    }


    private void payLinePay(Order apiOrder) {


        // Asks the server for a LINE payment page, with the app's LINE_SCHEME as the return
        // scheme. Both an app URL and an order id are required. The id is stored in the static
        // field before the other app opens, because linePayConfirm reads it when this screen
        // starts again with the return URI.
        String scheme = mContext.getString(R.string.LINE_SCHEME);
        ApiObject linePayApiObject = LinePayManager.getLinePayPage(mUser.getUserApiToken(), apiOrder, scheme);

        LinePayApiObject linePayApi = new LinePayApiObject(linePayApiObject);
        if (StringHelper.isEmpty(linePayApi.getAppPaymentUrl()) || StringHelper.isEmpty(linePayApi.getOrderId())) {
            String alertTitle = "異常";
            String alertMsg = "Line pay異常，請重新操作";
            displayPositiveAlert(mContext, alertTitle, alertMsg, null);
            return;
        }
        LINE_PAY_RESERVE_ORDER_ID = linePayApi.getOrderId();
        LinePayManager.startLinePayApp(mContext, linePayApi.getAppPaymentUrl());
    }


    private void jkoPayConfirmV2() {
        // Handles a return URI by its scheme. The wbjko and wbfami schemes each need an '=' and a
        // non-empty id after it, then confirm that id. Any other scheme does nothing here.
        mHud.show();
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri == null) {
            dismissHud();
            return;
        }
        Toast.makeText(mContext, uri.toString(), Toast.LENGTH_LONG);

        Log.e("jkoPayConfirmV2", "jkoPayConfirmV2: " + uri.toString());
        if (uri.getScheme().equalsIgnoreCase("wbjko")) {
            mHud.show();
            // Flags the JKO return so that onStart skips its order recheck.
            mIsJKOPayCallback = true;

            if (StringHelper.isEmpty(uri.toString()) || !uri.toString().contains("=")) {
                String alertTitle = "error";
                String message = "街口付款失敗，請重新嘗試 (JKO Pay order ID null)";
                displayPositiveAlert(mContext, alertTitle, message, null);
                dismissHud();
                return;
            }
            // The order id is element 1 of the URI split on '=', meaning the text between the
            // first and second '='. For "a=b=c" that is "b". The limit of -1 keeps a trailing
            // empty element, so a URI ending in '=' gives an empty id.
            String orderId = uri.toString().split("=", -1)[1];

            if (StringHelper.isEmpty(orderId)) {
                String alertTitle = "error";
                String message = "街口付款失敗，請重新嘗試 (JKO Pay order ID null)";
                displayPositiveAlert(mContext, alertTitle, message, null);
                return;
            }

            jkoPayConfirm(orderId);

        } else if (uri.getScheme().equalsIgnoreCase("wbfami")) {
            if (StringHelper.isEmpty(uri.toString()) || !uri.toString().contains("=")) {
                String alertTitle = "error";
                String message = "全盈付款失敗，請重新嘗試 (FAMI Pay order ID null)";
                displayPositiveAlert(mContext, alertTitle, message, null);
                dismissHud();
                return;
            }
            String orderId = uri.toString().split("=", -1)[1];

            if (StringHelper.isEmpty(orderId)) {
                String alertTitle = "error";
                String message = "全盈付款失敗，請重新嘗試 (FAMI Pay order ID null)";
                displayPositiveAlert(mContext, alertTitle, message, null);
                return;
            }

            famiPayConfirm(orderId);
        }


    }

    private void linePayConfirm() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri == null) {
            dismissHud();
            return;
        }
        Toast.makeText(mContext, uri.toString(), Toast.LENGTH_LONG);
        String jko_scheme = mContext.getString(R.string.JKO_SCHEME);
        String fami_scheme = mContext.getString(R.string.FAMI_SCHEME);
        String line_scheme = mContext.getString(R.string.LINE_SCHEME);

        // Only a URI whose scheme equals LINE_SCHEME is handled here. The JKO and FAMI schemes
        // return untouched for jkoPayConfirmV2.
        if (uri.getScheme().equals(jko_scheme)) {
            return;
        } else if (uri.getScheme().equals(fami_scheme)) {
            return;
        } else if (uri.getScheme().equals(line_scheme)) {
            mIsLinePayCallback = true;
            mHud.show();
            // Both the transactionId query parameter and the saved order id are needed to confirm.
            String bankTransactionId = uri.getQueryParameter("transactionId");// linepay return

            if (StringHelper.isEmpty(bankTransactionId) || StringHelper.isEmpty(LINE_PAY_RESERVE_ORDER_ID)) {
                String alertTitle = "error";
                String bankTransactionError = "LINE Pay交易資訊異常，請重新嘗試 (LINE Pay bank transactionID null)";
                displayPositiveAlert(mContext, alertTitle, bankTransactionError, null);
                return;
            }


            LinePayManager.asyncConfirmLinePay(mUser.getUserApiToken(), LINE_PAY_RESERVE_ORDER_ID,
                    bankTransactionId, mStore.getServerStoreId(),
                    new OnCompletion() {
                        @Override
                        public void onCompletion(Object object) {
                            if (object == null) {
                                String alertTitle = "error";
                                String errorMessage = "Line Pay 付款失敗，請重新嘗試(server error)";
                                displayPositiveAlert(mContext, alertTitle, errorMessage, null);
                                return;
                            }
                            // The saved id is cleared only after a confirm that returns an order,
                            // so after a null result it stays set.
                            LINE_PAY_RESERVE_ORDER_ID = "";
                            startOrderSubmittedActivity((Order) object);
                        }
                    });
        }
    }

    private void payJKOPay(final Order apiOrder) {
        // Requests a payment URL for the submitted order's store and id, with JKO_SCHEME for the
        // return. The payment type, order id and store id are saved to preferences before the URL
        // opens, so a dynamic-link return can confirm them through JKOPayAppLinkListener.
        String scheme = mContext.getString(R.string.JKO_SCHEME);

        JKOPayApi jkoPayApi = new JKOPayApi(mUser.getUserApiToken(), scheme);
        jkoPayApi = (JKOPayApi) jkoPayApi.addParams(apiOrder.getStoreId(), apiOrder.getOrderId()).POST();
        if (!jkoPayApi.isResponseSuccess()) {
            String alertTitle = "異常";
            String alertMsg = "街口支付異常，請重新操作";
            displayPositiveAlert(mContext, alertTitle, alertMsg, null);
            return;
        }
        Map rMap = jkoPayApi.getApiObject().getResponseMap();
        // data is read from the response map. payment_url is required, and qr_code_img is only
        // logged.
        Map<String, Object> data = (Map<String, Object>) rMap.get("data");
        final String payment_url = (String) data.get("payment_url");
        final String qrcode_url = (String) data.get("qr_code_img");

        if (StringHelper.isEmpty(payment_url)) {
            String alertTitle = "異常";
            String alertMsg = "街口支付異常，請重新操作";
            displayPositiveAlert(mContext, alertTitle, alertMsg, null);
            return;
        }

        if(payment_url != null)
        {
            Log.v("JKO url",payment_url);
        }

        if(qrcode_url != null)
        {
            Log.v("JKO qr code url",qrcode_url);

        }
        iOrderUserPrefHelper.updateJKOPay(mContext,
                apiOrder.getPaymentType().getPaymentTypeInt(),
                apiOrder.getOrderId(),
                apiOrder.getStoreId());
        startUri(mContext, payment_url);
    }

    private void jkoPayConfirm(String orderId) {
        // Confirms asynchronously. A null result shows an alert, clears the cart and closes the
        // screen; any other result is cast to the submitted Order.
        mHud.show();

        if (StringHelper.isEmpty(orderId)) {
            String alertTitle = "error";
            String errorMessage = "街口付款失敗，請至歷史訂單查詢";
            displayPositiveAlert(mContext, alertTitle, errorMessage, null);
            dismissHud();
            return;
        }

        JKOPayManager.asyncJKOConfirmApi(mUser.getUserApiToken(), orderId,
                new OnCompletion() {
                    @Override
                    public void onCompletion(Object object) {
                        // Clears the JKO flag on every reply.
                        mIsJKOPayCallback = false;
                        if (object == null) {
                            dismissHud();
                            String alertTitle = "error";
                            String errorMessage = "街口付款失敗，請重新嘗試(server error)";
                            displayPositiveAlert(mContext, alertTitle, errorMessage, null);
                            removeCart();
                            finish();
                            return;
                        }
                        startOrderSubmittedActivity((Order) object);
                    }
                });
    }

    private void famiPayConfirm(String orderId) {
        // Follows jkoPayConfirm but uses the FAMI confirm API. It also clears mIsJKOPayCallback.
        mHud.show();

        if (StringHelper.isEmpty(orderId)) {
            String alertTitle = "error";
            String errorMessage = "全盈付款失敗，請至歷史訂單查詢";
            displayPositiveAlert(mContext, alertTitle, errorMessage, null);
            dismissHud();
            return;
        }

        FamiPayManager.asyncFamiConfirmApi(mUser.getUserApiToken(), orderId,
                new OnCompletion() {
                    @Override
                    public void onCompletion(Object object) {
                        mIsJKOPayCallback = false;
                        if (object == null) {
                            dismissHud();
                            String alertTitle = "error";
                            String errorMessage = "全盈付款失敗，請重新嘗試(server error)";
                            displayPositiveAlert(mContext, alertTitle, errorMessage, null);
                            removeCart();
                            finish();
                            return;
                        }
                        startOrderSubmittedActivity((Order) object);
                    }
                });
    }

    private void payFamiPay(final Order apiOrder) {
        // Follows payJKOPay, using FAMI_SCHEME and iOrderUserPrefHelper.updateFamiPay.
        String scheme = mContext.getString(R.string.FAMI_SCHEME);

        FamiPayApi famiPayApi = new FamiPayApi(mUser.getUserApiToken(), scheme);
        famiPayApi = (FamiPayApi) famiPayApi.addParams(apiOrder.getStoreId(), apiOrder.getOrderId()).POST();
        if (!famiPayApi.isResponseSuccess()) {
            String alertTitle = "異常";
            String alertMsg = "全盈支付異常，請重新操作";
            displayPositiveAlert(mContext, alertTitle, alertMsg, null);
            return;
        }
        Map rMap = famiPayApi.getApiObject().getResponseMap();
        Map<String, Object> data = (Map<String, Object>) rMap.get("data");
        final String payment_url = (String) data.get("payment_url");
        final String qrcode_url = (String) data.get("qr_code_img");

        if (StringHelper.isEmpty(payment_url)) {
            String alertTitle = "異常";
            String alertMsg = "全盈支付異常，請重新操作";
            displayPositiveAlert(mContext, alertTitle, alertMsg, null);
            return;
        }
        if(payment_url != null)
        {
            Log.v("Fami url",payment_url);
        }

        if(qrcode_url != null)
        {
            Log.v("Fami qr code url",qrcode_url);

        }
        iOrderUserPrefHelper.updateFamiPay(mContext,
                apiOrder.getPaymentType().getPaymentTypeInt(),
                apiOrder.getOrderId(),
                apiOrder.getStoreId());
        startUri(mContext, payment_url);
    }


    private void startDineInTableActivity() {
        Intent dineInTableIntent = new Intent(CartV2Activity.this, DineInTableActivity.class);

        // The table screen's result returns through onActivityResult under
        // DINE_IN_TABLE_REQUEST_CODE.
        startActivityForResult(dineInTableIntent, DineInTableActivity.DINE_IN_TABLE_REQUEST_CODE);
    }

    private void startOrderSubmittedActivity(final Order submittedOrder) {

        // Can be called from worker threads. asyncAddFavorite is called first on the caller's
        // thread. The UI thread then clears the cart, opens OrderSubmittedActivity with the order
        // as an extra, and finishes this screen.
        asyncAddFavorite();


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeCart();

                Intent intent = new Intent(CartV2Activity.this, OrderSubmittedActivity.class);
                intent.putExtra("com.norvinix.intent.extra.SubmittedOrder", submittedOrder);
                startActivity(intent);
                dismissHud();
                finish();
            }
        });
    }

    @Override
    public void onFailure(int i, String s) {
        // The failure from TapPay's getPrime. Its code and message are not shown; only a fixed
        // toast appears.
        uiToast(mContext, "google pay異常", Toast.LENGTH_LONG);
    }


    @Override
    public void onSuccess(String prime, TPDCardInfoDto tpdCardInfoDto, TPDMerchantReferenceInfoDto tpdMerchantReferenceInfoDto) {

        // An empty prime shows an alert. Otherwise the static pre-submitted order gets the prime
        // and is charged.
        if (StringHelper.isEmpty(prime)) {
            String alertTitle = "提醒";
            String alertMsg = "no prime";
            displayPositiveAlert(mContext, alertTitle, alertMsg, null);
            return;
        }
        Order apiOrder = mPreSubmittedOrder;
        payTappay(apiOrder, prime);
    }

    private void syncAvailtimes(){

        // Shows the hud, then asks syncStoreHour on a worker thread, using the local cart total.
        // When it returns true, a non-reserve dine-in order moves its date to the first business
        // hour, and the UI thread rebuilds the top section in setupView's order: order type view,
        // contact field, separator.
        mHud.show();
        new Thread(new Runnable() {
            @Override
            public void run() {

                Products mProducts = new Products(mDataArray);
                boolean chk = syncStoreHour(null,mSelectedOrderType,mProducts.calculateTotal());
                if(chk) {
                    if (mSelectedOrderType.isDineIn()) {
                        if(mChildOrderType != DineInType.RESERVE){
                            StoreBusinessHour availableStoreBusinessHour = mStore.getAvailBusinessHour().get(mSelectedOrderType.getOrderTypeIntStr());

                            mSelectedTargetDate = availableStoreBusinessHour.getFirstBusinessHourDate();
                        }

                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (CartV2Activity.this.mHud.isShowing()) {
                                CartV2Activity.this.mHud.dismiss();
                            }
                            // Removing all views first stops the rebuilt views from stacking. The
                            // new OrderTypeView starts from the current selections and gets new
                            // listeners.
                            mTopView.removeAllViews();
                            setupOrderTypeView();
                            setupRealContactView();
                            setupSeperateLine();


                        }
                    });
                }
            }
        }).start();
    }
}

/*
 * Builds and refreshes the order-type picker of a menu screen. A top radio group picks one of four
 * panels keyed 0 to 3: to-go, dine-in, delivery and shipping. Each panel has its own sub-choice
 * group plus date and rule texts, and all but shipping have a time text, all drawn from the
 * store's business hours for that type. The constructor and reloadData both run setupData first to
 * copy store, user and selection into fields. The constructor then finds views and attaches
 * listeners once, while reloadData only re-applies checks, visibility and dates. Panel changes
 * write the chosen date string into OrderTypeData, and callers get taps and radio changes through
 * the add methods as a null view plus an int.
 */
package com.norvinix.iorder.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.MainActivity.MainActivity;
import com.norvinix.iorder.listener.OnEditTextListener;
import com.norvinix.iorder.model.OrderTypeData;
import com.norvinix.iorder.model.cart.order.type.OrderType;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.model.store.StoreBusinessHour;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.DateHelper;
import com.norvinix.iorder.utility.DateUtils;
import com.norvinix.iorder.utility.StringHelper;
import com.norvinix.iorder.utility.iOrderUserPrefHelper;
import com.norvinix.iorder.view.EditText.CustomEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MenuOrderTypeView extends BaseLinearLayoutView {
    private String TAG = MenuOrderTypeView.class.getSimpleName();

    /**
     * Order types the store offers, in the store's order. The first one is displayed during setup
     * before the selected type is applied. An empty or null list hides the whole picker, and no
     * panel is set up.
     */
    private ArrayList<OrderType> mAvailableOrderTypes;
    /**
     * Type currently applied. It comes from the caller, or from the store's default when the
     * caller passes null, and reloadView uses it to choose which panel and sub-choice to restore.
     */
    private OrderType mSelectedOrderType;

    private View mOrderTypeView;
    private RadioGroup mOrderTypeGroup;

    private OnEditTextListener mDeliveryEditTextListener,
            mShippingEditTextListener;

    /**
     * Receives the top-level type int, 0 to 3, each time the top group's checked button changes.
     */
    private com.norvinix.iorder.listener.OnClickListener mOrderTypeRadioListener;
    private View.OnClickListener mDineInTableClickListener;

    /**
     * One callback shared by the to-go, dine-in, delivery and shipping sub-groups. It receives
     * only the sub-choice int, so a to-go reserve pick and a dine-in waiting pick both arrive as
     * 1.
     */
    private com.norvinix.iorder.listener.OnClickListener mDineInTypeClickListener;

    /**
     * Dine-in sub-choice: 0 reserve, 1 waiting, 2 table, matching the tags on the three dine-in
     * panels. Every setupData call resets it to 0.
     */
    private int mDineInType;

    private View mTogoView,
            mTogoInfastView, mTogoInResrveView,
            mTogoDateView, mTogoTimeView,
            mTogoDateRule;

    private TextView mTogoDateTextView, mTogoTimeTextView, mShipDateTitle,
            mTogoTimeResrveTextView,
            mTogofastTextView, mTogoDateResrveTextView,
            mTogoDateTimeRuleTextView;

    private RadioGroup mTogoRadioGroup;

    /**
     * To-go sub-choice from its radio group: 0 fast, 1 reserve.
     */
    private int mTogoInType = 0;
    private View mDineInView,
            mDineInReserveView, mDineInWaitingView, mDineInTableView;

    private View mDineTableDropDownView;

    private View mDineInDateView, mDineInTimeView, mDineInDateRule;

    private TextView mDineInDateTextView, mDineInTimeTextView,
            mDineInDateTimeRuleTextView;

    private TextView mDineInTableNumberTextView;

    private RadioGroup mDineInRadioGroup;

    private View mDeliveryView, mDeliveryInfastView, mDeliveryInResrveView,
            mDeliveryfastDropDownView, mDeliveryDateView, mDeliveryTimeView,
            mDeliveryDateRule;

    private TextView mDeliveryfastTextView, mDeliveryDateTextView,
            mDeliveryTimeTextView,
            tvDeliveryShippingFee,
            mDeliveryDateTimeRuleTextView, mDeliveryResrveTextView;

    private RadioGroup mDeliveryRadioGroup;

    /**
     * Delivery sub-choice, 0 fast or 1 reserve. The shipping group's listener writes its own 0 or
     * 1 into this same field.
     */
    private int mDeliveryInType = 0;
    private int mShippingInType = 0;

    private CustomEditText mDeliveryAddress;
    private ImageView mDeliveryAddressImageView, mDeliveryNameImageView,
            mDeliveryPhoneImageView,
            mShippingAddressImageView, mShippingNameImageView,
            mShippingPhoneImageView;

    private EditText mDeliveryName, mDeliveryPhone,
            mShippingName, mShippingPhone;

    private View mDeliveryNameView, mDeliveryPhoneView,
            mDeliveryAddressView,
            mShippingNameView, mShippingPhoneView, mShippingAddressView;

    private CustomEditText mShippingAddress;

    private TextView mDeliveryNameTitle,
            mShippingNameTitle, mShippingPhoneTitle,
            mShippingAddressTitle, mDeliveryPhoneTitle, mDeliveryAddressTitle;

    /**
     * Fee texts copied from the store in setupData. They are empty until a store supplies them,
     * and they are shown once, when the delivery and shipping panels are built.
     */
    private String mDeliveryShippingFeeStr = "";
    private String mShippingFeeStr = "";
    // current store's table names.
    private ArrayList mTableNames;
    /**
     * Last index handed to updateDineTableNumberTextView. It is kept even when that index was out
     * of range for mTableNames.
     */
    private int mTableNameIndex;

    private String mUserPrefAddress;
    /**
     * Business hours per order type, keyed by the type int as a string, "0" to "3". A missing key
     * or a null map makes the lookup helpers below fall back to true or to an empty string.
     */
    private HashMap<String, StoreBusinessHour> mStoreBusinessHour;

    private RadioGroup mShippingRadioGroup;
    private View mShippingInfastView, mShippingInResrveView;
    private View mShippingView;
    private View mShippingDateView, mShippingTimeView;
    private View mShipDateRule;
    private TextView mShipDateTimeRuleTextView;
    private TextView mShipDateTextView;
    private TextView tvShippingFee, mShipDateTimeRuleTitleTextView,
            mShippingResrveTextView, mShippingfastTextView;
    private User mUser;
    /**
     * Static, so every instance shares it. The top group's listener writes the newly checked type
     * here.
     */
    public static int orderType;
    /**
     * Date passed in by the caller. When it is null, panels start from the first business-hour
     * date of their type.
     */
    private Date mTargetDate;
    /**
     * Sub-choice index for the panel being opened. The to-go and delivery setups force it to 1
     * when no fast option is offered, and every later step reads the changed value.
     */
    private int mChildOrderType;

    private View mTogofastDropDownView;
    private View mShippingfastDropDownView;

    private View.OnClickListener mDeliveryResrveClickListener;
    private View.OnClickListener mDeliveryFastClickListener;
    private View.OnClickListener mTogoFastClickListener;
    private View.OnClickListener mTogoResrveClickListener;

    /**
     * Inflating with this as the root attaches the layout to this view, so later findViewById
     * calls on this reach its children. setupData must run before setupOrderTypeView because setup
     * reads the fields it fills. No callback has been added yet, so radio changes made during
     * setup reach no caller.
     */
    public MenuOrderTypeView(Context context, Store store, User user, OrderType SelectedOrderType, int childOrderType, Date targetDate, int selectedIndex) {
        super(context);
        mContext = context;
        mainView = inflate(context,
                R.layout.viewholder_menu_order_type, this);
        setupData(store, user, SelectedOrderType, childOrderType, targetDate, selectedIndex);
        setupOrderTypeView();
    }

    /**
     * Refreshes in place. Fields are copied again and checks, visibility and dates are re-applied,
     * but the views and listeners made in the constructor stay. Callbacks added since construction
     * do fire for the radio changes this triggers.
     */
    public void reloadData(Store store, User user, OrderType SelectedOrderType, int childOrderType, Date targetDate, int selectedIndex) {
        setupData(store, user, SelectedOrderType, childOrderType, targetDate, selectedIndex);
        reloadView();
    }

    private void reloadView() {
        // Nothing is restored when neither the caller nor the store supplied a type.
        if (mSelectedOrderType == null) {
            return;
        }
        try {
            // Showing the panel first refreshes its date from OrderTypeData and writes that date
            // back. The sub-choice and target-date steps below can then override it.
            displayOrderTypeRadioButton(mSelectedOrderType.getOrderTypeInt());
            // Any failure here is logged and the rest of the reload still runs.
            orderTypeButton(mSelectedOrderType).setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Re-applies the same tag and visibility rules as the setup methods, driven by
        // mChildOrderType from the latest reloadData call. To-go and delivery tick and show fast
        // when the store offers it and the child type is not reserve (1), such as a dine-in table
        // (2) left for to-go; otherwise reserve.
        int type = mSelectedOrderType.getOrderTypeInt();
        switch (type) {
            case 0:
                mTogoInfastView.setTag(0);
                mTogoInResrveView.setTag(1);
                mTogoInfastView.setVisibility(View.GONE);
                mTogoInResrveView.setVisibility(View.GONE);
                if (mChildOrderType != 1 && checkWaittingTime(0)) {
                    ((RadioButton) mTogoRadioGroup.getChildAt(0)).setChecked(true);
                    mTogoInfastView.setVisibility(View.VISIBLE);
                } else {
                    ((RadioButton) mTogoRadioGroup.getChildAt(1))
                            .setChecked(true);
                    mTogoInResrveView.setVisibility(View.VISIBLE);
                }
                // Only a non-null target date refreshes date and time here. Otherwise the date
                // that displayOrderTypeRadioButton applied stays.
                if (mTargetDate != null) {
                    updateTogoDateView(mTargetDate);
                    updateTimeView(mTargetDate, mSelectedOrderType);
                }

                break;
            case 1:
                mDineInReserveView.setTag(0);
                mDineInWaitingView.setTag(1);
                mDineInTableView.setTag(2);
                mDineInWaitingView.setVisibility(View.GONE);
                mDineInReserveView.setVisibility(View.GONE);
                mDineInTableView.setVisibility(View.GONE);
                if (mChildOrderType == 0) {
                    ((RadioButton) mDineInRadioGroup.getChildAt(0)).setChecked(true);
                    mDineInReserveView.setVisibility(View.VISIBLE);
                } else if (mChildOrderType == 1) {
                    ((RadioButton) mDineInRadioGroup.getChildAt(1)).setChecked(true);
                    mDineInWaitingView.setVisibility(View.VISIBLE);
                } else if (mChildOrderType == 2) {
                    ((RadioButton) mDineInRadioGroup.getChildAt(2)).setChecked(true);
                    // The table text uses the index stored in OrderTypeData, not mTableNameIndex.
                    updateDineTableNumberTextView(OrderTypeData.getTableNumberIndex());
                    mDineInTableView.setVisibility(View.VISIBLE);
                }
                if (mTargetDate != null) {
                    updateDineInDateView(mTargetDate);
                    updateTimeView(mTargetDate, mSelectedOrderType);
                }
                break;
            case 2:
                mDeliveryInfastView.setTag(0);
                mDeliveryInResrveView.setTag(1);
                mDeliveryInfastView.setVisibility(View.GONE);
                mDeliveryInResrveView.setVisibility(View.GONE);
                if (mChildOrderType != 1 && checkWaittingTime(2)) {
                    ((RadioButton) mDeliveryRadioGroup.getChildAt(0)).setChecked(true);
                    mDeliveryInfastView.setVisibility(View.VISIBLE);
                } else {
                    ((RadioButton) mDeliveryRadioGroup.getChildAt(1)).setChecked(true);
                    mDeliveryInResrveView.setVisibility(View.VISIBLE);
                }
                if (mTargetDate != null) {
                    updateDeliveryDateView(mTargetDate);
                    updateTimeView(mTargetDate, mSelectedOrderType);
                }
                break;
            case 3:
                // Shipping restores no sub-choice on reload, only its date. The updateTimeView
                // call changes nothing for type 3.
                if (mTargetDate != null) {
                    updateShipDateView(mTargetDate);
                    updateTimeView(mTargetDate, mSelectedOrderType);
                }
                break;
        }

    }

    /**
     * A null SelectedOrderType falls back to the store's default type. Table names and fee texts
     * are refreshed only under the store check, and the preference address only when a user is
     * given. Otherwise those fields keep the values from an earlier call.
     */
    private void setupData(Store store, User user, OrderType SelectedOrderType, int childOrderType, Date targetDate, int selectedIndex) {
        mAvailableOrderTypes = store.getAvailableOrderTypes();
        mStoreBusinessHour = store.getAvailBusinessHour();
        mDineInType = 0;

        mUser = user;
        if (SelectedOrderType != null) {
            mSelectedOrderType = SelectedOrderType;
        } else {
            mSelectedOrderType = store.getDefaultAvailOrderType();
        }

        mChildOrderType = childOrderType;
        mTargetDate = targetDate;

        if (store != null) {
            mTableNames = store.getTableNames(mContext);
            mDeliveryShippingFeeStr = store.getDeliveryFeeStr();
            mShippingFeeStr = store.getShippingFeeStr();
        }
        if (mUser != null) {
            // The user's own address is passed to the preference helper along with the context.
            // The helper's result is what getUserPrefAddress returns.
            mUserPrefAddress = iOrderUserPrefHelper.getUserAddress(mContext,
                    mUser.getAddress());
        }
    }

    public void addDeliveryAddressEditTextListener(
            OnEditTextListener onEditTextListener) {
        mDeliveryEditTextListener = onEditTextListener;
    }

    public void addShippingAddressEditTextListener(
            OnEditTextListener onEditTextListener) {
        mShippingEditTextListener = onEditTextListener;
    }

    /**
     * The callback receives a null view and the type int 0 to 3. It only hears changes made after
     * it is registered, so it misses the checks made in the constructor.
     */
    public void addDidClickOnOrderTypeListener(com.norvinix.iorder.listener.OnClickListener onClickListener) {
        mOrderTypeRadioListener = onClickListener;
    }

    /**
     * Receives the dine-in table drop-down view on each tap. This view picks no table itself; it
     * only shows whatever index updateDineTableNumberTextView is given.
     */
    public void addDidClickDineInTableListener(View.OnClickListener onClickListener) {
        mDineInTableClickListener = onClickListener;
    }

    /**
     * Called for sub-choice changes in all four panels, not only dine-in. The int alone does not
     * say which panel changed.
     */
    public void addDidClickDineInTypeListener(com.norvinix.iorder.listener.OnClickListener onClickListener) {
        mDineInTypeClickListener = onClickListener;
    }

    private View.OnClickListener mDateClickListener;

    /**
     * Shared by all four panels' date views. A panel attaches it only when the store has business
     * hours for that panel's type.
     */
    public void addDidClickDateListener(View.OnClickListener onClickListener) {
        mDateClickListener = onClickListener;
    }

    private View.OnClickListener mTimeClickListener;

    /**
     * Shared by the to-go, dine-in and delivery time views. Shipping hides its time view and
     * attaches no time handler.
     */
    public void addDidClickTimeListener(View.OnClickListener onClickListener) {
        mTimeClickListener = onClickListener;
    }

    /**
     * The order of steps matters. The buttons are checked before the group listener exists, so
     * that first check notifies nobody. The radio-group step finds the four panel views that every
     * later step uses. displayOrderTypeRadioButton runs last because it touches all four panels.
     */
    private void setupOrderTypeView() {
        mOrderTypeView = findViewById(R.id.order_type_view);
        // at least one order type available
        if (ArrayListHelper.isEmpty(mAvailableOrderTypes)) {
            mOrderTypeView.setVisibility(View.GONE);
        } else {
            mOrderTypeView.setVisibility(View.VISIBLE);
            setupOrderTypeRadioButtons();
            setupOrderTypeRadioGroup();
            setupToGoView();
            setupDineInView();
            setupDeliveryView();
            setupShippingView();
            // init setting
            displayOrderTypeRadioButton(mAvailableOrderTypes.get(0)
                    .getOrderTypeInt());
            if (mSelectedOrderType != null) {
                displayOrderTypeRadioButton(mSelectedOrderType.getOrderTypeInt());
                orderTypeButton(mSelectedOrderType).setChecked(true);
            }
        }
    }

    /**
     * Makes each offered type's button visible and checks the first one. Buttons for types the
     * store does not offer keep the visibility the layout gives them.
     */
    private void setupOrderTypeRadioButtons() {

        ArrayList<OrderType> availableOrderTypes = mAvailableOrderTypes;

        for (int i = 0; i < availableOrderTypes.size(); i++) {
            RadioButton radioButton = orderTypeButton(availableOrderTypes.get(i));
            radioButton.setVisibility(View.VISIBLE);
            if (i == 0) {
                radioButton.setChecked(true);
            }
        }
    }

    private void setupOrderTypeRadioGroup() {
        mOrderTypeGroup = (RadioGroup) mOrderTypeView
                .findViewById(R.id.order_type_radiogroup);
        mTogoView = mOrderTypeView.findViewById(R.id.cart_order_togo_view);
        mDineInView = mOrderTypeView.findViewById(R.id.cart_order_dinein_view);
        mDeliveryView = mOrderTypeView
                .findViewById(R.id.cart_order_delivery_view);
        mShippingView = mOrderTypeView
                .findViewById(R.id.cart_order_shipping_view);

        // Tags 0 to 3 on the panels match the ints that orderTypeByViewId returns.
        mTogoView.setTag(0);
        mDineInView.setTag(1);
        mDeliveryView.setTag(2);
        mShippingView.setTag(3);

        // On each change the new type goes into the static orderType, its panel is shown with a
        // fresh date, and the registered callback is told.
        mOrderTypeGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup,
                                                 int checkedId) {
                        orderType = orderTypeByViewId(checkedId);
                        displayOrderTypeRadioButton(orderType);
                        if (mOrderTypeRadioListener != null) {
                            mOrderTypeRadioListener.onClickViewHolder(null,
                                    orderType);
                        }
                    }
                });

    }

    /**
     * The fast option stays only when checkWaittingTime(0) passes, and it also passes when the
     * store has no to-go hours at all. Otherwise the fast button is hidden, reserve is checked and
     * mChildOrderType becomes 1. That value then steers the dine-in and delivery setups, which run
     * later, to their index-1 panels: dine-in waiting and delivery reserve.
     */
    private void setupToGoView() {

        mTogoRadioGroup = (RadioGroup) mTogoView
                .findViewById(R.id.togo_radiogroup);

        mTogoInfastView = mTogoView.findViewById(R.id.Togo_fast_view);
        mTogoInResrveView = mTogoView.findViewById(R.id.Togo_resrve_view);

        mTogoInfastView.setTag(0);
        mTogoInResrveView.setTag(1);
        mTogoInfastView.setVisibility(View.GONE);
        mTogoInResrveView.setVisibility(View.GONE);
        if (checkWaittingTime(0)) {
            ((RadioButton) mTogoRadioGroup.getChildAt(0)).setChecked(true);

        } else {
            ((RadioButton) mTogoRadioGroup.getChildAt(0)).setVisibility(View.GONE);
            ((RadioButton) mTogoRadioGroup.getChildAt(1)).setChecked(true);
            mChildOrderType = 1;
        }

        // Only 0 and 1 show a panel here. A child type of 2, used for a dine-in table, leaves both
        // to-go panels hidden.
        if (mChildOrderType == 0) {
            ((RadioButton) mTogoRadioGroup.getChildAt(0)).setChecked(true);
            mTogoInfastView.setVisibility(View.VISIBLE);
        } else if (mChildOrderType == 1) {
            ((RadioButton) mTogoRadioGroup.getChildAt(1)).setChecked(true);
            mTogoInResrveView.setVisibility(View.VISIBLE);
        }

        // Reports the to-go index, 0 or 1, to the shared sub-choice callback after swapping
        // panels.
        mTogoRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup,
                                                 int checkedId) {
                        mTogoInType = togoInTypeByViewId(checkedId);
                        displayTogoInTypeRadioButton(mTogoInType);
                        if (mDineInTypeClickListener != null) {
                            mDineInTypeClickListener.onClickViewHolder(null,
                                    mTogoInType);
                        }
                    }
                });

        mTogoDateView = mTogoView.findViewById(R.id.date_view);
        mTogoTimeView = mTogoView.findViewById(R.id.time_view);
        mTogoDateTextView = (TextView) mTogoView
                .findViewById(R.id.cart_date_textview);
        mTogoTimeTextView = (TextView) mTogoView
                .findViewById(R.id.cart_time_textview);
        // Fixed label shown until a time is set. updateTogoTimeView restores it when given a null
        // date.
        mTogoTimeTextView.setText("取餐時間");

        // Date and time taps are wired only when the store has to-go hours with a business-hour
        // map. Without them the date and time texts keep their layout or label values and forward
        // no taps.
        if (mStoreBusinessHour != null
                && mStoreBusinessHour.get(String.valueOf(0)) != null) {
            StoreBusinessHour storeBusinessHour = mStoreBusinessHour.get(String
                    .valueOf(0));
            if (storeBusinessHour != null
                    && storeBusinessHour.getBusinessHourMap() != null) {
                String dateTypeStr = storeBusinessHour
                        .getFirstBusinessHourDateTypeStr();
                Date nowDate = storeBusinessHour.getFirstBusinessHourDate();
                mTogoDateTextView.setText(dateTypeStr);
                mTogoDateTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDateClickListener != null) {
                            mDateClickListener.onClick(v);
                        }
                    }
                });
                mTogoTimeTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTimeClickListener != null) {
                            mTimeClickListener.onClick(v);
                        }
                    }
                });
                // A target date from the caller takes precedence over the first business-hour
                // date.
                if (mTargetDate == null) {
                    updateTogoDateView(nowDate);
                } else {
                    updateTogoDateView(mTargetDate);
                }
            }

        }
    }

    /**
     * Shows at most one panel: 0 fast, 1 reserve, and any other value hides both.
     */
    private void displayTogoInTypeRadioButton(int togoInType) {
        mTogoInfastView.setVisibility(View.GONE);
        mTogoInResrveView.setVisibility(View.GONE);

        if (togoInType == 0) {
            mTogoInfastView.setVisibility(View.VISIBLE);

        }
        if (togoInType == 1) {
            mTogoInResrveView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Views are looked up again on every call. The rule text comes from the first business hour
     * for a null date, otherwise from that date, and the date, time and fast texts follow. A fast
     * text equal to "reload" asks the hosting MainActivity to reload instead of being shown; if
     * the context is another class, the cast fails and the exception is only logged.
     */
    private void updateTogoDateView(Date nowDate) {

        mTogoDateRule = mTogoView.findViewById(R.id.date_rule_view);

        mTogoDateTimeRuleTextView = (TextView) mTogoDateRule
                .findViewById(R.id.date_time_frame_textview);

        mTogoDateTimeRuleTextView.setVisibility(View.VISIBLE);

        if (nowDate == null) {
            mTogoDateTimeRuleTextView.setText(displayFirstStoreBusinessHourRuleStr(0));
        } else {
            mTogoDateTimeRuleTextView.setText(displayStoreBusinessHourRuleStr(0, nowDate));
        }

        mTogoDateTextView.setText(displayStoreBusinessDateStr(0, nowDate));
        updateTogoTimeView(nowDate);

        mTogofastTextView = (TextView) mTogoInfastView
                .findViewById(R.id.togo_fast_number_textview);
        String fastBusinessHourText = displayFastStoreBusinessHourRuleStr(0);
        if (!fastBusinessHourText.equals("reload")) {
            mTogofastTextView.setText(fastBusinessHourText);
        } else {
            try {
                ((MainActivity) mContext).reloadData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateTogoTimeView(Date nowDate) {
        // A null date restores the fixed label. Any other date is shown as a 24-hour time by
        // DateUtils.
        if (nowDate == null) {
            mTogoTimeTextView
                    .setText("取餐時間");
            return;
        }
        mTogoTimeTextView.setText(DateUtils
                .formatDisplay24HoursTime(nowDate));
    }

    /**
     * Same pattern as the to-go setup, but with three sub-panels tagged 0 reserve, 1 waiting and 2
     * table, and no fast check. mChildOrderType may already be 1 here because setupToGoView or a
     * caller set it.
     */
    private void setupDineInView() {

        mDineInRadioGroup = (RadioGroup) mDineInView
                .findViewById(R.id.dinein_radiogroup);

        mDineInReserveView = mDineInView.findViewById(R.id.dinein_resrve_view);
        mDineInWaitingView = mDineInView.findViewById(R.id.dinein_waiting_view);
        mDineInTableView = mDineInView.findViewById(R.id.dinein_table_view);

        mDineInReserveView.setTag(0);
        mDineInWaitingView.setTag(1);
        mDineInTableView.setTag(2);

        mDineInWaitingView.setVisibility(View.GONE);
        mDineInReserveView.setVisibility(View.GONE);
        mDineInTableView.setVisibility(View.GONE);

        // Any other child value leaves all three panels hidden, and this code checks no button.
        if (mChildOrderType == 0) {
            ((RadioButton) mDineInRadioGroup.getChildAt(0)).setChecked(true);
            mDineInReserveView.setVisibility(View.VISIBLE);
        } else if (mChildOrderType == 1) {
            ((RadioButton) mDineInRadioGroup.getChildAt(1)).setChecked(true);
            mDineInWaitingView.setVisibility(View.VISIBLE);
        } else if (mChildOrderType == 2) {
            ((RadioButton) mDineInRadioGroup.getChildAt(2)).setChecked(true);
            mDineInTableView.setVisibility(View.VISIBLE);
        }

        mDineTableDropDownView = mDineInTableView
                .findViewById(R.id.dinein_drop_down_view);
        mDineTableDropDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDineInTableClickListener != null) {
                    mDineInTableClickListener.onClick(v);
                }
            }
        });

        // Stores the dine-in sub-choice, swaps panels and reports 0, 1 or 2 to the shared
        // callback.
        mDineInRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup,
                                                 int checkedId) {
                        mDineInType = dineInTypeByViewId(checkedId);
                        displayDineInTypeRadioButton(mDineInType);
                        if (mDineInTypeClickListener != null) {
                            mDineInTypeClickListener.onClickViewHolder(null,
                                    mDineInType);
                        }
                    }
                });

        // init setting
        if (mOrderTypeGroup.getCheckedRadioButtonId() == R.id.radiobutton_order_type_dine_in) {
            // Only when dine-in is already the checked top-level type is its sub-panel re-applied,
            // using its own group's checked button.
            displayDineInTypeRadioButton(dineInTypeByViewId(mDineInRadioGroup
                    .getCheckedRadioButtonId()));
        }

        // The date and time views sit inside the reserve panel, so they can only be seen with the
        // reserve sub-choice.
        mDineInDateView = mDineInReserveView.findViewById(R.id.date_view);
        mDineInTimeView = mDineInReserveView.findViewById(R.id.time_view);
        mDineInDateTextView = (TextView) mDineInDateView
                .findViewById(R.id.cart_date_textview);
        mDineInTimeTextView = (TextView) mDineInTimeView
                .findViewById(R.id.cart_time_textview);

        // This view is looked up from the whole layout, not from the dine-in panel.
        mDineInTableNumberTextView = (TextView) findViewById(R.id.dine_table_number_textview);

        // Starts from the table index kept in OrderTypeData.
        updateDineTableNumberTextView(OrderTypeData.getTableNumberIndex());
        mDineInTimeTextView.setText("用餐時間");
        if (mStoreBusinessHour != null
                && mStoreBusinessHour.get(String.valueOf(1)) != null) {
            StoreBusinessHour storeBusinessHour = mStoreBusinessHour.get(String
                    .valueOf(1));
            if (storeBusinessHour != null
                    && storeBusinessHour.getBusinessHourMap() != null) {
                String dateTypeStr = storeBusinessHour
                        .getFirstBusinessHourDateTypeStr();
                Date nowDate = storeBusinessHour.getFirstBusinessHourDate();
                mDineInDateTextView.setText(dateTypeStr);
                mDineInDateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDateClickListener != null) {
                            mDateClickListener.onClick(v);
                        }
                    }
                });
                mDineInTimeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTimeClickListener != null) {
                            mTimeClickListener.onClick(v);
                        }
                    }
                });
                // Unlike to-go, the dine-in panel always starts from the first business-hour date
                // here, whatever mTargetDate holds.
                updateDineInDateView(nowDate);
            }

        }
    }

    public int getTableNameIndex() {
        return mTableNameIndex;
    }

    /**
     * The index is stored before any check, so getTableNameIndex returns it even when no text
     * changes. Text changes only when the list is non-empty and the index is below its size. With
     * three names, index 1 shows the second name and index 5 changes nothing. An empty name shows
     * the fixed placeholder label.
     */
    public void updateDineTableNumberTextView(int index) {
        mTableNameIndex = index;
        if (!ArrayListHelper.isEmpty(mTableNames)) {
            if (index < mTableNames.size()) {
                String tableName = (String) mTableNames.get(mTableNameIndex);
                if (StringHelper.isEmpty(tableName)) {
                    mDineInTableNumberTextView
                            .setText("桌號未定");
                } else {
                    mDineInTableNumberTextView.setText(tableName);
                }
            }
        }
    }

    /**
     * The rule text is first set from the first business hour and then replaced with the date's
     * rule when a date is given. The date and time texts follow. No fast text is updated because
     * dine-in has no fast sub-choice.
     */
    private void updateDineInDateView(Date nowDate) {

        mDineInDateRule = mDineInView.findViewById(R.id.date_rule_view);
        mDineInDateTimeRuleTextView = (TextView) mDineInDateRule
                .findViewById(R.id.date_time_frame_textview);

        mDineInDateTimeRuleTextView.setText(displayFirstStoreBusinessHourRuleStr(1));

        if (nowDate == null) {
            mDineInDateTimeRuleTextView.setText(displayFirstStoreBusinessHourRuleStr(1));
        } else {
            mDineInDateTimeRuleTextView.setText(displayStoreBusinessHourRuleStr(1, nowDate));
        }
        mDineInDateTextView.setText(displayStoreBusinessDateStr(1, nowDate));
        updateDineInTimeView(nowDate);
    }

    private void updateDineInTimeView(Date nowDate) {
        // A null date keeps the fixed dining-time label. Otherwise the time is shown in 24-hour
        // form.
        if (nowDate == null) {
            mDineInTimeTextView.setText("用餐時間");

        } else {
            mDineInTimeTextView
                    .setText(DateUtils.formatDisplay24HoursTime(nowDate));
        }
    }

    /**
     * Mirrors the to-go setup for type 2 and adds the fee text. The fast check runs before the
     * panels are hidden. If it fails, it again forces mChildOrderType to 1, and that value stays
     * until setupData runs again.
     */
    private void setupDeliveryView() {

        mDeliveryRadioGroup = (RadioGroup) mDeliveryView
                .findViewById(R.id.delivery_radiogroup);

        mDeliveryInfastView = mDeliveryView.findViewById(R.id.delivery_fast_view);
        mDeliveryInResrveView = mDeliveryView
                .findViewById(R.id.delivery_resrve_view);

        mDeliveryInfastView.setTag(0);
        mDeliveryInResrveView.setTag(1);

        tvDeliveryShippingFee = (TextView) mDeliveryView
                .findViewById(R.id.tv_delivery_shippingfee);

        // The fee text is set only here, so reloadData leaves the text from construction in place.
        tvDeliveryShippingFee.setText(mDeliveryShippingFeeStr);

        if (checkWaittingTime(2)) {
            ((RadioButton) mDeliveryRadioGroup.getChildAt(0)).setChecked(true);
        } else {
            ((RadioButton) mDeliveryRadioGroup.getChildAt(0)).setVisibility(View.GONE);
            ((RadioButton) mDeliveryRadioGroup.getChildAt(1)).setChecked(true);
            mChildOrderType = 1;
        }

        mDeliveryInfastView.setVisibility(View.GONE);
        mDeliveryInResrveView.setVisibility(View.GONE);

        if (mChildOrderType == 0) {
            ((RadioButton) mDeliveryRadioGroup.getChildAt(0)).setChecked(true);
            mDeliveryInfastView.setVisibility(View.VISIBLE);
        } else if (mChildOrderType == 1) {
            ((RadioButton) mDeliveryRadioGroup.getChildAt(1)).setChecked(true);
            mDeliveryInResrveView.setVisibility(View.VISIBLE);
        }

        // Reports 0 fast or 1 reserve to the shared sub-choice callback after swapping the
        // delivery panels.
        mDeliveryRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup,
                                                 int checkedId) {
                        mDeliveryInType = DeliveryInTypeByViewId(checkedId);
                        displayDeliveryInTypeRadioButton(mDeliveryInType);
                        if (mDineInTypeClickListener != null) {
                            mDineInTypeClickListener.onClickViewHolder(null,
                                    mDeliveryInType);
                        }
                    }
                });

        mDeliveryNameView = mDeliveryView.findViewById(R.id.delivery_name_view);
        mDeliveryPhoneView = mDeliveryView
                .findViewById(R.id.delivery_phone_view);
        mDeliveryAddressView = mDeliveryView
                .findViewById(R.id.delivery_address_view);

        mDeliveryDateView = mDeliveryView.findViewById(R.id.date_view);
        mDeliveryTimeView = mDeliveryView.findViewById(R.id.time_view);
        mDeliveryDateTextView = (TextView) mDeliveryDateView
                .findViewById(R.id.cart_date_textview);
        mDeliveryTimeTextView = (TextView) mDeliveryTimeView
                .findViewById(R.id.cart_time_textview);
        // Fixed delivery-time label, shown until a time is set.
        mDeliveryTimeTextView.setText("預計送達時間");

        if (mStoreBusinessHour != null
                && mStoreBusinessHour.get(String.valueOf(2)) != null) {
            StoreBusinessHour storeBusinessHour = mStoreBusinessHour.get(String
                    .valueOf(2));
            if (storeBusinessHour != null
                    && storeBusinessHour.getBusinessHourMap() != null) {
                String dateTypeStr = storeBusinessHour
                        .getFirstBusinessHourDateTypeStr();
                Date nowDate = storeBusinessHour.getFirstBusinessHourDate();
                mDeliveryDateTextView.setText(dateTypeStr);
                mDeliveryDateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDateClickListener != null) {
                            mDateClickListener.onClick(v);
                        }
                    }
                });
                mDeliveryTimeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTimeClickListener != null) {
                            mTimeClickListener.onClick(v);
                        }
                    }
                });
                // Like dine-in, the delivery panel starts from the first business-hour date.
                updateDeliveryDateView(nowDate);
            }

        }

    }

    /**
     * Leaves at most one of the two delivery panels visible.
     */
    private void displayDeliveryInTypeRadioButton(int deliveryInType) {
        mDeliveryInfastView.setVisibility(View.GONE);
        mDeliveryInResrveView.setVisibility(View.GONE);

        if (deliveryInType == 0) {
            mDeliveryInfastView.setVisibility(View.VISIBLE);

        }
        if (deliveryInType == 1) {
            mDeliveryInResrveView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * The context must be an Activity, because its window's decor view supplies the token. A flags
     * value of 0 asks for default hiding. When the system service is null, nothing happens.
     */
    public static void hideKeyboard(Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(((Activity) mContext).getWindow()
                    .getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Same steps as updateTogoDateView, for type 2. The rule text view is looked up from the whole
     * delivery panel, and a "reload" fast text again asks MainActivity to reload.
     */
    private void updateDeliveryDateView(Date nowDate) {

        mDeliveryDateRule = mDeliveryView.findViewById(R.id.date_rule_view);
        mDeliveryDateTimeRuleTextView = (TextView) mDeliveryView
                .findViewById(R.id.date_time_frame_textview);
        mDeliveryDateTimeRuleTextView.setText(displayFirstStoreBusinessHourRuleStr(2));

        if (nowDate == null) {
            mDeliveryDateTimeRuleTextView.setText(displayFirstStoreBusinessHourRuleStr(2));
        } else {
            mDeliveryDateTimeRuleTextView.setText(displayStoreBusinessHourRuleStr(2, nowDate));
        }

        mDeliveryDateTextView.setText(displayStoreBusinessDateStr(2, nowDate));
        updateDeliveryTimeView(nowDate);

        mDeliveryfastTextView = (TextView) mDeliveryInfastView
                .findViewById(R.id.delivery_fast_number_textview);

        String fastBusinessHourText = displayFastStoreBusinessHourRuleStr(2);
        if (!fastBusinessHourText.equals("reload")) {
            mDeliveryfastTextView.setText(fastBusinessHourText);
        } else {
            try {
                ((MainActivity) mContext).reloadData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateDeliveryTimeView(Date nowDate) {
        // A null date restores the fixed delivery-time label.
        if (nowDate == null) {
            mDeliveryTimeTextView
                    .setText("預計送達時間");
            return;
        }
        mDeliveryTimeTextView.setText(DateUtils
                .formatDisplay24HoursTime(nowDate));
    }

    /**
     * The group and its fast-number text are found by delivery ids inside the shipping panel. When
     * the fast check fails, the fast button is hidden and the reserve panel shown, but
     * mChildOrderType is left alone. When the check passes, panel visibility is left as the layout
     * declares it. Only the date view gets a tap handler.
     */
    private void setupShippingView() {
        mShippingRadioGroup = (RadioGroup) mShippingView
                .findViewById(R.id.delivery_radiogroup);

        mShippingInfastView = mShippingView.findViewById(R.id.Shipping_fast_view);
        mShippingInResrveView = mShippingView
                .findViewById(R.id.Shipping_resrve_view);

        mShippingInfastView.setTag(0);
        mShippingInResrveView.setTag(1);

        tvShippingFee = (TextView) mShippingView
                .findViewById(R.id.tv_Shipping_shippingfee);

        tvShippingFee.setText(mShippingFeeStr);

        if (checkWaittingTime(3)) {
            ((RadioButton) mShippingRadioGroup.getChildAt(0)).setChecked(true);
        } else {
            ((RadioButton) mShippingRadioGroup.getChildAt(0)).setVisibility(View.GONE);
            ((RadioButton) mShippingRadioGroup.getChildAt(1)).setChecked(true);

            mShippingInfastView.setVisibility(View.GONE);
            mShippingInResrveView.setVisibility(View.VISIBLE);

        }

        // Writes the shipping sub-choice into mDeliveryInType and reports 0 or 1 to the shared
        // callback.
        mShippingRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup,
                                                 int checkedId) {
                        mDeliveryInType = ShippingInTypeByViewId(checkedId);
                        displayShippingInTypeRadioButton(mDeliveryInType);

                        if (mDineInTypeClickListener != null) {
                            mDineInTypeClickListener.onClickViewHolder(null,
                                    mDeliveryInType);
                        }
                    }
                });

        mShippingDateView = mShippingView.findViewById(R.id.date_view);
        mShippingTimeView = mShippingView.findViewById(R.id.time_view);

        // Shipping is picked by date only, so its time row is hidden.
        mShippingTimeView.setVisibility(View.GONE);

        mShipDateTitle = (TextView) mShippingDateView
                .findViewById(R.id.cart_date_title);
        mShipDateTitle.setText("配送日期");
        mShipDateTextView = (TextView) mShippingDateView
                .findViewById(R.id.cart_date_textview);

        StoreBusinessHour storeBusinessHour;
        // The catch covers a null hours map. storeBusinessHour is then null and the date stays
        // unset.
        try {
            storeBusinessHour = mStoreBusinessHour.get(String
                    .valueOf(3));
        } catch (Exception e) {
            e.printStackTrace();
            storeBusinessHour = null;
        }
        if (storeBusinessHour != null
                && storeBusinessHour.getBusinessHourMap() != null) {
            String dateTypeStr = storeBusinessHour
                    .getFirstBusinessHourDateTypeStr();
            Date nowDate = storeBusinessHour.getFirstBusinessHourDate();
            mShipDateTextView.setText(dateTypeStr);
            mShippingDateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDateClickListener != null) {
                        mDateClickListener.onClick(v);
                    }
                }
            });
            // Starts from the first business-hour date, as dine-in and delivery do.
            updateShipDateView(nowDate);
        }
    }

    /**
     * 0 shows the shipping fast panel, 1 the reserve panel, and any other value hides both.
     */
    private void displayShippingInTypeRadioButton(int deliveryInType) {
        mShippingInfastView.setVisibility(View.GONE);
        mShippingInResrveView.setVisibility(View.GONE);

        if (deliveryInType == 0) {
            mShippingInfastView.setVisibility(View.VISIBLE);

        }
        if (deliveryInType == 1) {
            mShippingInResrveView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Returns false when any of the three shipping fields is blank after trimming. A phone of only
     * spaces counts as blank. Returns true only when all three hold text.
     */
    private boolean checkDeliveryData() {
        boolean isValid;
        if (mShippingName.getText().toString().trim().equals("")
                || mShippingPhone.getText().toString().trim().equals("")
                || mShippingAddress.getText().toString().trim().equals("")) {
            isValid = false;
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * A null type falls back to the to-go time text. Type 3 and any other int change nothing,
     * which matches the hidden shipping time view.
     */
    public void updateTimeView(Date nowDate, OrderType orType) {
        if (orType == null) {
            updateTogoTimeView(nowDate);
        } else {
            int type = orType.getOrderTypeInt();
            switch (type) {
                case 0:
                    updateTogoTimeView(nowDate);
                    break;
                case 1:
                    updateDineInTimeView(nowDate);

                    break;
                case 2:
                    updateDeliveryTimeView(nowDate);
                    break;
            }
        }
    }

    /**
     * Sends a date to the panel for the type. Any exception, including from a null type, is
     * swallowed, so the caller gets no sign that nothing was updated.
     */
    public void updateDateView(Date nowDate, OrderType orType) {
        try {
            int type = orType.getOrderTypeInt();
            switch (type) {
                case 0:
                    updateTogoDateView(nowDate);
                    break;
                case 1:
                    updateDineInDateView(nowDate);
                    break;
                case 2:
                    updateDeliveryDateView(nowDate);
                    break;
                case 3:
                    updateShipDateView(nowDate);
                    break;
            }
        } catch (Exception e) {
            // 避免空指標
        }
    }

    /**
     * The rule text is computed and set, and then its title and text are hidden, so only the date
     * text shows. The fast text and the "reload" check follow, as for delivery.
     */
    private void updateShipDateView(Date nowDate) {

        mShipDateRule = mShippingView.findViewById(R.id.date_rule_view);
        mShipDateTimeRuleTextView = (TextView) mShipDateRule
                .findViewById(R.id.date_time_frame_textview);
        mShipDateTimeRuleTextView.setText(displayFirstStoreBusinessHourRuleStr(3));

        mShipDateTimeRuleTitleTextView = (TextView) mShipDateRule
                .findViewById(R.id.date_title_textview);

        if (nowDate == null) {
            mShipDateTimeRuleTextView.setText(displayFirstStoreBusinessHourRuleStr(3));
        } else {
            mShipDateTimeRuleTextView.setText(displayStoreBusinessHourRuleStr(3, nowDate));
        }

        mShipDateTimeRuleTitleTextView.setVisibility(View.GONE);
        mShipDateTimeRuleTextView.setVisibility(View.GONE);
        mShipDateTextView.setText(displayStoreBusinessDateStr(3, nowDate));

        mShippingfastTextView = (TextView) mShippingInfastView
                .findViewById(R.id.delivery_fast_number_textview);
        String fastBusinessHourText = displayFastStoreBusinessHourRuleStr(3);
        if (!fastBusinessHourText.equals("reload")) {
            mShippingfastTextView.setText(fastBusinessHourText);
        } else {
            try {
                ((MainActivity) mContext).reloadData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Hides all four panels, shows the one for type and refreshes its date. A non-empty string in
     * OrderTypeData is parsed by DateHelper.normalDate; otherwise the type's first business-hour
     * date is used. If there is no hours entry for the type, the date is not refreshed at all. The
     * chosen date is written back, so a later switch parses the stored string instead of taking
     * the new type's first date, provided OrderTypeData returns what was stored.
     */
    private void displayOrderTypeRadioButton(int type) {
        mTogoView.setVisibility(View.GONE);
        mDineInView.setVisibility(View.GONE);
        mDeliveryView.setVisibility(View.GONE);
        mShippingView.setVisibility(View.GONE);
        StoreBusinessHour storeBusinessHour = null;
        Date nowDate = null;
        if (mTargetDate == null && mStoreBusinessHour != null) {
            storeBusinessHour = mStoreBusinessHour.get(String
                    .valueOf(type));
        }
        // The catch covers a null hours map, and storeBusinessHour then stays null.
        try {
            storeBusinessHour = mStoreBusinessHour.get(String
                    .valueOf(type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (storeBusinessHour != null) {

            if (StringHelper.isEmpty(OrderTypeData.getTargetDateTime())) {
                nowDate = storeBusinessHour.getFirstBusinessHourDate();
            } else {
                String targetTime = OrderTypeData.getTargetDateTime();
                nowDate = DateHelper.normalDate(targetTime);
            }
        }

        if (type == 0) {
            mTogoView.setVisibility(View.VISIBLE);
            if (nowDate != null) {
                updateTogoDateView(nowDate);
                // Stores the shown date as a string so that later calls and other screens reuse
                // it.
                OrderTypeData.setTargetDateTime(DateHelper.dateString(nowDate));
            }
        }

        if (type == 1) {
            mDineInView.setVisibility(View.VISIBLE);
            // Dine-in also re-applies its sub-panel from the dine-in group's current check.
            displayDineInTypeRadioButton(dineInTypeByViewId(mDineInRadioGroup.getCheckedRadioButtonId()));
            if (nowDate != null) {
                updateDineInDateView(nowDate);
                OrderTypeData.setTargetDateTime(DateHelper.dateString(nowDate));
            }
        }

        if (type == 2) {
            mDeliveryView.setVisibility(View.VISIBLE);
            if (nowDate != null) {
                updateDeliveryDateView(nowDate);
                OrderTypeData.setTargetDateTime(DateHelper.dateString(nowDate));
            }
        }

        if (type == 3) {
            mShippingView.setVisibility(View.VISIBLE);
            if (nowDate != null) {
                updateShipDateView(nowDate);
                OrderTypeData.setTargetDateTime(DateHelper.dateString(nowDate));
            }
        }
    }

    /**
     * Returns true when no hours exist for the type, whether the map is null or the key is
     * missing, so a store without hours keeps the fast option. Otherwise the entry's checkWaitTime
     * decides.
     */
    public boolean checkWaittingTime(int oederType) {

        StoreBusinessHour storeBusinessHour = null;
        try {
            storeBusinessHour = mStoreBusinessHour.get(String
                    .valueOf(oederType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (storeBusinessHour == null) {
            return true;
        }
        return storeBusinessHour.checkWaitTime();
    }

    /**
     * Returns an empty string when the map or the entry is missing. Callers compare the result
     * with "reload" before showing it.
     */
    public String displayFastStoreBusinessHourRuleStr(int oederType) {

        StoreBusinessHour storeBusinessHour = null;
        try {
            storeBusinessHour = mStoreBusinessHour.get(String
                    .valueOf(oederType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (storeBusinessHour == null) {
            return "";
        }
        return storeBusinessHour.getDisplayFastBusinessHourRuleStr();
    }

    /**
     * Same lookup and empty-string fallback, returning the rule text for the first business hour.
     */
    public String displayFirstStoreBusinessHourRuleStr(int oederType) {

        StoreBusinessHour storeBusinessHour = null;
        try {
            storeBusinessHour = mStoreBusinessHour.get(String
                    .valueOf(oederType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (storeBusinessHour == null) {
            return "";
        }
        return storeBusinessHour.getDisplayFirstBusinessHourRuleStr();
    }

    /**
     * Same lookup and empty-string fallback, returning the rule text for the given date.
     */
    public String displayStoreBusinessHourRuleStr(int oederType, Date date) {

        StoreBusinessHour storeBusinessHour = null;
        try {
            storeBusinessHour = mStoreBusinessHour.get(String
                    .valueOf(oederType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (storeBusinessHour == null) {
            return "";
        }
        return storeBusinessHour.getDisplayBusinessHourRuleStr(date);
    }

    /**
     * There is no try or null fallback; it reads the entry for the type directly. The setup
     * methods and displayOrderTypeRadioButton call it only after finding that entry.
     */
    public String displayStoreBusinessDateStr(int oederType, Date date) {

        StoreBusinessHour storeBusinessHour = mStoreBusinessHour.get(String
                .valueOf(oederType));
        return storeBusinessHour.getBusinessHourDateTypeStr(date);
    }

    /**
     * 0 shows reserve, 1 waiting and 2 table. Any other value leaves all three hidden.
     */
    private void displayDineInTypeRadioButton(int dineInType) {
        mDineInReserveView.setVisibility(View.GONE);
        mDineInWaitingView.setVisibility(View.GONE);
        mDineInTableView.setVisibility(View.GONE);

        if (dineInType == 0) {
            mDineInReserveView.setVisibility(View.VISIBLE);

        }
        if (dineInType == 1) {
            mDineInWaitingView.setVisibility(View.VISIBLE);

        }
        if (dineInType == 2) {
            mDineInTableView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Maps the type to its top-level button and tags the button with the matching OrderType
     * constant. Returns null when the int matches none of the four constants.
     */
    private RadioButton orderTypeButton(OrderType availableOrderType) {
        RadioButton orderTypeButton = null;
        if (availableOrderType.getOrderTypeInt() == OrderType.ToGo) {
            orderTypeButton = (RadioButton) findViewById(R.id.radiobutton_order_type_to_go);
            orderTypeButton.setTag(OrderType.ToGo);
        } else if (availableOrderType.getOrderTypeInt() == OrderType.DineIn) {
            orderTypeButton = (RadioButton) findViewById(R.id.radiobutton_order_type_dine_in);
            orderTypeButton.setTag(OrderType.DineIn);
        } else if (availableOrderType.getOrderTypeInt() == OrderType.Delivery) {
            orderTypeButton = (RadioButton) findViewById(R.id.radiobutton_order_type_deliver);
            orderTypeButton.setTag(OrderType.Delivery);
        } else if (availableOrderType.getOrderTypeInt() == OrderType.Ship) {
            orderTypeButton = (RadioButton) findViewById(R.id.radiobutton_order_type_shipping);
            orderTypeButton.setTag(OrderType.Ship);
        }
        return orderTypeButton;
    }

    public String getAddress(OrderType orType) {
        // 2 reads the delivery field, 3 the shipping field, and any other type gives an empty
        // string. orType must not be null.
        int type = orType.getOrderTypeInt();
        if (type == 2) {
            return mDeliveryAddress.getText().toString();
        } else if (type == 3) {
            return mShippingAddress.getText().toString();
        }
        return "";
    }

    public String getUserShippingName(OrderType orType) {
        // Same type routing as getAddress, for the name fields.
        int type = orType.getOrderTypeInt();
        if (type == 2) {
            return mDeliveryName.getText().toString();
        } else if (type == 3) {
            return mShippingName.getText().toString();
        }
        return "";
    }

    public String getUserShippingPhone(OrderType orType) {
        // Same type routing as getAddress, for the phone fields.
        int type = orType.getOrderTypeInt();
        if (type == 2) {
            return mDeliveryPhone.getText().toString();
        } else if (type == 3) {
            return mShippingPhone.getText().toString();
        }
        return "";
    }

    public String getUserPrefAddress() {
        return mUserPrefAddress;
    }

    /**
     * This is the checked button's position among all children of the group, counting every child
     * and not only available types. It can therefore differ from the button's place among those.
     */
    public int getrdbIndex() {
        int selected = mOrderTypeGroup.getCheckedRadioButtonId();
        View rd = mOrderTypeGroup.findViewById(selected);
        int idx = mOrderTypeGroup.indexOfChild(rd);
        return idx;
    }

    private int DeliveryInTypeByViewId(int viewId) {
        // Ids that match neither button map to 0, fast. This includes -1, which a radio group
        // reports when nothing is checked.
        int deliveryInType = 0;
        if (viewId == R.id.delivery_radiobutton_fast) {
            deliveryInType = 0;
        } else if (viewId == R.id.delivery_radiobutton_reserve) {
            deliveryInType = 1;
        }
        return deliveryInType;
    }

    private int ShippingInTypeByViewId(int viewId) {
        // Compares against the delivery button ids, the same id family used to find the shipping
        // group. Unmatched ids give 0.
        int ShippingInType = 0;
        if (viewId == R.id.delivery_radiobutton_fast) {
            ShippingInType = 0;
        } else if (viewId == R.id.delivery_radiobutton_reserve) {
            ShippingInType = 1;
        }
        return ShippingInType;
    }

    private int dineInTypeByViewId(int viewId) {
        // Unmatched ids give 0, the reserve sub-choice.
        int dineInType = 0;
        if (viewId == R.id.dinein_radiobutton_reserve) {
            dineInType = 0;
        } else if (viewId == R.id.dinein_radiobutton_waiting) {
            dineInType = 1;
        } else if (viewId == R.id.dinein_radiobutton_table) {
            dineInType = 2;
        }
        return dineInType;
    }

    private int orderTypeByViewId(int viewId) {
        // Unmatched ids give 0, so an unknown button counts as to-go.
        int selectOrderType = 0;
        if (viewId == R.id.radiobutton_order_type_to_go) {
            selectOrderType = 0;
        } else if (viewId == R.id.radiobutton_order_type_dine_in) {
            selectOrderType = 1;
        } else if (viewId == R.id.radiobutton_order_type_deliver) {
            selectOrderType = 2;
        } else if (viewId == R.id.radiobutton_order_type_shipping) {
            selectOrderType = 3;
        }
        return selectOrderType;
    }

    private int togoInTypeByViewId(int viewId) {
        // Both the fast id and any unmatched id give 0.
        int togoInType;
        if (viewId == R.id.togo_radiobutton_fast) {
            togoInType = 0;
        } else if (viewId == R.id.togo_radiobutton_reserve) {
            togoInType = 1;
        } else {
            togoInType = 0;
        }
        return togoInType;
    }
}

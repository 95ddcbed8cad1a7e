/*
 * Builds the cart's order-type panel: a row of radio buttons for the store's available order types
 * (take-out 0, dine-in 1, delivery 2, shipping 3) and one sub-panel per type. Each sub-panel holds
 * that type's child choices, date and time pickers and, for delivery and shipping, name, phone and
 * address fields. The constructor inflates the layout and runs the setup methods in a fixed order.
 * Each sub-panel reads the store's business hours from a map keyed by the type number as a string,
 * and the radio groups write the chosen type and child type into the static OrderTypeData. Date,
 * time and table taps are only forwarded to listeners the host adds after construction. The host
 * pushes the picked values back through updateDateView, updateTimeView and
 * updateDineTableNumberTextView, and reads the entered contact data through the getters.
 */
package com.norvinix.iorder.view;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.listener.OnEditTextListener;
import com.norvinix.iorder.model.OrderTypeData;
import com.norvinix.iorder.model.cart.order.type.OrderType;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.model.store.StoreBusinessHour;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.DateUtils;
import com.norvinix.iorder.utility.StringHelper;
import com.norvinix.iorder.utility.iOrderUserPrefHelper;
import com.norvinix.iorder.view.EditText.CustomEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class OrderTypeView extends BaseLinearLayoutView {

    /**
     * Last take-out child choice, 0 for fast and 1 for reserve; only the take-out group's listener
     * sets it.
     */
    private int mTogoInType = 0;
    /**
     * Same as mTogoInType, but for the delivery radio group.
     */
    private int mDeliveryInType = 0;
    /**
     * When non-null, this date is shown instead of a type's first business date; see setupToGoView
     * and displayOrderTypeRadioButton.
     */
    private final Date mTargetDate;
    /**
     * Order type given by the caller. It may be null, which the is*Order checks treat as none of
     * the types.
     */
    private final OrderType mSelectedOrderType;
    /**
     * Table names from the store, read as String by updateDineTableNumberTextView at
     * mTableNameIndex.
     */
    private ArrayList mTableNames;
    private ArrayList<OrderType> mAvailableOrderTypes;
    /**
     * Business hours per order type, keyed by the type number as a string, from "0" for take-out
     * to "3" for shipping; every display* and check helper looks entries up this way.
     */
    private HashMap<String, StoreBusinessHour> mStoreBusinessHour;

    /* store order type radio information */
    private RadioGroup mTogoRadioGroup, mDineInRadioGroup, mDeliveryRadioGroup, mOrderTypeGroup;
    /**
     * Panels and rows whose visibility the display* methods switch; the four order-type panels are
     * tagged 0 to 3 to match the type numbers.
     */
    private View mOrderTypeView, mTogoView, mDineInView, mDeliveryView, mShippingView, mTogoInResrveView, mTogoInfastView,
            mDineInReserveView, mDineInWaitingView, mDineInTableView, mDeliveryInResrveView, mDeliveryInfastView,
            mTogoDateView, mTogoTimeView, mDineInDateView, mDineInTimeView, mDeliveryDateView, mDeliveryTimeView,
            mDeliveryNameView, mDeliveryPhoneView, mDeliveryAddressView,
            mShippingPhoneView, mShippingNameView, mShippingAddressView, mShippingDateView, mShippingTimeView, mTogoDateRule, mDeliveryDateRule
            , mDineInDateRule, mShipDateRule;
    private EditText mDeliveryName, mDeliveryPhone, mShippingPhone, mShippingName;
    /**
     * CustomEditText supplies the key-back callback that forwards onKeyBack to the host's
     * edit-text listeners.
     */
    private CustomEditText mDeliveryAddress, mShippingAddress;
    private TextView mDeliveryDateTextView, mDineInDateTextView, mShipDateTextView, mDeliveryResrveTextView
            , mTogoDateTextView , mDeliveryTimeTextView, mTogoTimeResrveTextView, mTogoDateResrveTextView,
            mTogoTimeTextView, mDineInTableNumberTextView, mDineInTimeTextView, mDeliveryDateTimeRuleTextView, mShipDateTimeRuleTextView,
            mShipDateTimeRuleTitleTextView, mDineInDateTimeRuleTextView, mTogoDateTimeRuleTextView, mTogofastTextView, mDeliveryfastTextView,mShipDateTitle;
    private ImageView mDeliveryNameImageView, mDeliveryPhoneImageView, mDeliveryAddressImageView, mShippingNameImageView, mShippingPhoneImageView, mShippingAddressImageView;
    private User mUser;
    /**
     * Saved address that prefills both the delivery and the shipping address fields.
     */
    private String mUserPrefAddress;
    private View mDineTableDropDownView,mDeliveryfastDropDownView,mTogofastDropDownView;
    /**
     * Host callback for a change of order type. While it is null, a radio change neither notifies
     * anyone nor writes OrderTypeData.
     */
    private com.norvinix.iorder.listener.OnClickListener mOrderTypeRadioListener;
    private OnEditTextListener mDeliveryEditTextListener, mShippingEditTextListener;
    private View.OnClickListener mDateClickListener, mTimeClickListener, mDineInTableClickListener;
    /**
     * mDineInType is the last dine-in choice (0 reserve, 1 waiting, 2 table) and starts at 0.
     * mChildOrderType is the child type given at construction, which setupToGoView and
     * setupDeliveryView can force to 1. mTableNameIndex is the table shown.
     */
    private int mDineInType, mChildOrderType, mTableNameIndex;
    /**
     * Receives child-type changes from all three child radio groups, and each call carries
     * mDineInType.
     */
    private com.norvinix.iorder.listener.OnClickListener mDineInTypeClickListener;
    private TextView mDeliveryAddressTitle, mDeliveryPhoneTitle, mDeliveryNameTitle, mShippingAddressTitle,
            mShippingPhoneTitle, mShippingNameTitle;
    private View.OnClickListener mTogoResrveClickListener,mTogoFastClickListener,mDeliveryFastClickListener,mDeliveryResrveClickListener;
    /**
     * Each add* method replaces a single stored listener. The view handlers read these fields when
     * they fire and skip a null one, so listeners set after construction still receive taps.
     */
    public void addDeliveryAddressEditTextListener(OnEditTextListener mDeliveryEditTextListener) {
        this.mDeliveryEditTextListener = mDeliveryEditTextListener;
    }

    public void addShippingAddressEditTextListener(OnEditTextListener mShippingEditTextListener) {
        this.mShippingEditTextListener = mShippingEditTextListener;
    }

    public void addDidClickOnOrderTypeListener(com.norvinix.iorder.listener.OnClickListener listener) {
        this.mOrderTypeRadioListener = listener;
    }

    public void addDidClickDineInTableListener(View.OnClickListener listener) {
        this.mDineInTableClickListener = listener;
    }

    public void addDidClickDineInTypeListener(com.norvinix.iorder.listener.OnClickListener listener) {
        this.mDineInTypeClickListener = listener;
    }

    public void addDidClickDateListener(View.OnClickListener listener) {
        this.mDateClickListener = listener;
    }

    public void addDidClickTimeListener(View.OnClickListener listener) {
        this.mTimeClickListener = listener;
    }

    /**
     * Formats mTargetDate as year-month-day. A null mTargetDate makes format throw, which is
     * caught and leaves "".
     */
    private String getDate() {
        String date = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            date = dateFormat.format(mTargetDate);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return date;
    }

    /**
     * Works like getDate, but gives 24-hour hours, minutes and seconds.
     */
    private String getTime() {
        String time = "";
        try {
            SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm:ss");
            time = hourFormat.format(mTargetDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * The fields are assigned before setupData and setupOrderTypeView because both of those read
     * mTargetDate, mSelectedOrderType and mChildOrderType. inflate attaches the layout to this view,
     * so findViewById on this view works afterwards.
     */
    public OrderTypeView(Context context, Store store, User user, OrderType orderType, int childOrderType, Date targetDate, int selectedIndex) {
        super(context);

        mContext = context;

        mSelectedOrderType = orderType;

        mChildOrderType = childOrderType;

        mainView = inflate(context, R.layout.viewholder_cart_order_type, this);
        mTargetDate = targetDate;
        // The table index comes from the static OrderTypeData, so a new instance shows the table
        // picked earlier again.
        mTableNameIndex = OrderTypeData.getTableNumberIndex();

        setupData(store, user);
        setupOrderTypeView();

    }

    private void setupData(Store store, User user) {
        mAvailableOrderTypes = store.getAvailableOrderTypes();
        mStoreBusinessHour = store.getAvailBusinessHour();
        // Starts at 0, the reserve value, until the dine-in group reports a change.
        mDineInType = 0;
        mUser = user;
        if (store != null) {
            mTableNames = store.getTableNames(mContext);
        }
        if (mUser != null) {
            // The saved address is looked up with the user's own address passed along, and the
            // result prefills both address fields.
            mUserPrefAddress = iOrderUserPrefHelper.getUserAddress(mContext, mUser.getAddress());
        }


    }


    private void setupOrderTypeView() {
        mOrderTypeView = findViewById(R.id.order_type_view);

        // With no available types the whole panel is hidden and no sub-panel is set up. Their
        // fields stay null, so the public update and getter methods must not be called on such an
        // instance.
        if (ArrayListHelper.isEmpty(mAvailableOrderTypes)) {
            mOrderTypeView.setVisibility(GONE);
            return;
        } else {
            mOrderTypeView.setVisibility(VISIBLE);
        }

        // The order of these calls matters. Unless the order is dine-in or delivery, setupToGoView
        // can force mChildOrderType to 1, and setupDeliveryView then starts from whatever value it left.
        // setupOrderTypeRadioGroup must also run before them, because it looks up mTogoView and
        // the other panels they use.
        setupOrderTypeRadioButtons();
        // This listener is installed only after setupOrderTypeRadioButtons has checked the first
        // available type, so that initial check fires no callback.
        setupOrderTypeRadioGroup();
        setupToGoView();//　外帶選項的view
        setupDineInView();//　內用選項的view
        setupDeliveryView();//　外送選項的view
        setupShippingView();//　寄送選項的view
        try {
            // The selected type's panel is shown directly. Checking its radio below fires the
            // group listener only when it differs from the first type, which is already checked.
            displayOrderTypeRadioButton(mSelectedOrderType.getOrderTypeInt());
            // A null mSelectedOrderType is caught here and skips the rest of this block.
            orderTypeButton(mSelectedOrderType).setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setupOrderTypeRadioButtons() {
        ArrayList<OrderType> availOrderTypeList = mAvailableOrderTypes;

        // Only the available types' buttons are made visible, and the first in list order is
        // checked; for example, a list of delivery then take-out checks delivery.
        for (int i = 0; i < availOrderTypeList.size(); i++) {
            RadioButton orderTypeRadio = orderTypeButton(availOrderTypeList.get(i));
            orderTypeRadio.setVisibility(VISIBLE);

            if (i == 0) {
                orderTypeRadio.setChecked(true);
            }
        }
    }

    private void setupOrderTypeRadioGroup() {
        // The panels are tagged with their type numbers 0 to 3, matching orderTypeByViewId.
        mOrderTypeGroup = (RadioGroup) mOrderTypeView.findViewById(R.id.order_type_radiogroup);
        mTogoView = mOrderTypeView.findViewById(R.id.cart_order_togo_view);
        mDineInView = mOrderTypeView.findViewById(R.id.cart_order_dinein_view);
        mDeliveryView = mOrderTypeView.findViewById(R.id.cart_order_delivery_view);
        mShippingView = mOrderTypeView.findViewById(R.id.cart_order_shipping_view);
        mTogoView.setTag(0);
        mDineInView.setTag(1);
        mDeliveryView.setTag(2);
        mShippingView.setTag(3);
        mOrderTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id it does not know maps to 0, take-out.
                int orderTypeInt = orderTypeByViewId(checkedId);
                displayOrderTypeRadioButton(orderTypeInt);
                if (mOrderTypeRadioListener != null) {
                    mOrderTypeRadioListener.onClickViewHolder(null, orderTypeInt);
                    // OrderTypeData is written after the host callback, and only when a callback
                    // is set.
                    OrderTypeData.setSelectedIndex(orderTypeInt);
                    OrderTypeData.setmSelectedOrderType(new OrderType(orderTypeInt));
                }
            }
        });
    }


    /**
     * A dine-in order's child types are reserve, waiting and table, not take-out's or delivery's.
     */
    private boolean isDineInOrder() {
        return mSelectedOrderType != null && mSelectedOrderType.isDineIn();
    }

    /**
     * Like isDineInOrder, a null selected type counts as not take-out.
     */
    private boolean isTogoOrder() {
        return mSelectedOrderType != null && mSelectedOrderType.isToGo();
    }

    private boolean isDeliveryOrder() {
        return mSelectedOrderType != null && mSelectedOrderType.isDelivery();
    }

    // 外帶選項的view
    private void setupToGoView() {
        mTogoRadioGroup = (RadioGroup) mTogoView.findViewById(R.id.togo_radiogroup);
        mTogoInfastView = mTogoView.findViewById(R.id.Togo_fast_view);
        mTogoInResrveView = mTogoView.findViewById(R.id.Togo_resrve_view);
        // Rows are tagged 0 for fast and 1 for reserve, the same numbers togoInTypeByViewId
        // returns.
        mTogoInfastView.setTag(0);
        mTogoInResrveView.setTag(1);


        // Both rows start hidden, and the switch below shows at most one of them.
        mTogoInfastView.setVisibility(GONE);
        mTogoInResrveView.setVisibility(GONE);
        // If the store reports no waiting time for take-out (key "0"), the fast option is hidden
        // and reserve is checked. Unless the order is dine-in, whose child types are reserve,
        // waiting and table, or delivery, whose own panel decides, mChildOrderType is forced to 1,
        // and setupDeliveryView reads that value.
        if(checkWaittingTime(0)){
            ((RadioButton) mTogoRadioGroup.getChildAt(0)).setChecked(true);
        }else{
            ((RadioButton) mTogoRadioGroup.getChildAt(0)).setVisibility(View.GONE);
            ((RadioButton) mTogoRadioGroup.getChildAt(1)).setChecked(true);
            if (!isDineInOrder() && !isDeliveryOrder()) {
                mChildOrderType = 1;
            }
        }
        // A dine-in or delivery order's child type is not take-out's, so for it, as for a child
        // type other than 0 or 1, take-out shows the row of the radio button checked above.
        switch (isDineInOrder() || isDeliveryOrder() ? -1 : mChildOrderType) {
            // Example: a take-out order with child type 0 whose store reports a waiting time keeps
            // 0 and shows the fast row. Without a waiting time, mChildOrderType was forced to 1
            // above, so the order lands in case 1.
            case 0:
                ((RadioButton) mTogoRadioGroup.getChildAt(0)).setChecked(true);
                mTogoInfastView.setVisibility(VISIBLE);
                break;
            case 1:
                ((RadioButton) mTogoRadioGroup.getChildAt(1)).setChecked(true);
                mTogoInResrveView.setVisibility(VISIBLE);
                break;
            default:
                // getCheckedRadioButtonId returns the button checked above, so the row shown
                // matches it.
                displayTogoInTypeRadioButton(togoInTypeByViewId(mTogoRadioGroup.getCheckedRadioButtonId()));
                break;
        }
        // Writes the static child type. setupDineInView and setupDeliveryView write it again, so
        // the value left after construction is the one setupDeliveryView writes.
        OrderTypeData.setMchildOrderType(mChildOrderType);


        // Installed after the initial checks, so those checks fire no callback. From then on,
        // every change the user makes writes the child type to OrderTypeData.
        mTogoRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        mTogoInType = togoInTypeByViewId(checkedId);
                        displayTogoInTypeRadioButton(mTogoInType);
                        OrderTypeData.setMchildOrderType(mTogoInType);


                        // The callback receives mDineInType, which only the dine-in group changes,
                        // and not the take-out choice just made.
                        if (mDineInTypeClickListener != null) {
                            mDineInTypeClickListener.onClickViewHolder(null, mDineInType);
                        }
                    }
                }
        );
        mTogoDateView = mTogoView.findViewById(R.id.date_view);
        mTogoTimeView = mTogoView.findViewById(R.id.time_view);


        mTogoDateTextView = (TextView) mTogoView.findViewById(R.id.cart_date_textview);
        mTogoTimeTextView = (TextView) mTogoView.findViewById(R.id.cart_time_textview);
        // A placeholder label, which updateTogoTimeView restores for a null date.
        mTogoTimeTextView.setText("取餐時間");
        // Taps are wired only when the store has take-out hours with a map. Otherwise the fields
        // keep their placeholders and tapping them does nothing.
        if (mStoreBusinessHour != null && mStoreBusinessHour.get(String.valueOf(0)) != null) {
            StoreBusinessHour togoStoreBusinessHour = mStoreBusinessHour.get(String.valueOf(0));

            if (togoStoreBusinessHour != null && togoStoreBusinessHour.getBusinessHourMap() != null) {
                String initialDateDisplayValue = togoStoreBusinessHour.getFirstBusinessHourDateTypeStr();
                Date initialDate = togoStoreBusinessHour.getFirstBusinessHourDate();
                mTogoDateTextView.setText(initialDateDisplayValue);
                // Take-out wires its text views, whereas dine-in and delivery wire the enclosing
                // date and time views.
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

                // Unlike dine-in and delivery, take-out starts from mTargetDate when one is given.
                if (mTargetDate == null) {
                    updateTogoDateView(initialDate);
                } else {
                    updateTogoDateView(mTargetDate);
                }

            }
        }
    }

    /**
     * Hides both rows, then shows the row for 0 (fast) or 1 (reserve); any other value leaves both
     * hidden.
     */
    private void displayTogoInTypeRadioButton(int togoInType) {
       mTogoInfastView.setVisibility(GONE);
       mTogoInResrveView.setVisibility(GONE);
        if (0 == togoInType) {
            mTogoInfastView.setVisibility(VISIBLE);
        }
        if (1 == togoInType) {
            mTogoInResrveView.setVisibility(VISIBLE);
        }
    }

    /**
     * Looks the rule view up again on each call. A null date shows the first business-hour rule,
     * and any other date shows the rule for that date. The fast row's text is refreshed as well.
     */
    private void updateTogoDateView(Date date) {
        mTogoDateRule = mTogoView.findViewById(R.id.date_rule_view);
        mTogoDateTimeRuleTextView = ((TextView)mTogoDateRule.findViewById(R.id.date_time_frame_textview));
        mTogoDateTimeRuleTextView.setVisibility(VISIBLE);
        if (date == null) {
            mTogoDateTimeRuleTextView.setText(displayFirstStoreBusinessHourRuleStr(0));
        } else {
            mTogoDateTimeRuleTextView.setText(displayStoreBusinessHourRuleStr(0, date));
        }
        // With a null date, displayStoreBusinessDateStr passes null on to the business-hour entry.
        mTogoDateTextView.setText(displayStoreBusinessDateStr(0, date));
        updateTogoTimeView(date);
        mTogofastTextView = (TextView) (mTogoInfastView.findViewById(R.id.togo_fast_number_textview));
        mTogofastTextView.setText(displayFastStoreBusinessHourRuleStr(0));


    }

    /**
     * A null date restores the placeholder, and any other date shows its 24-hour time.
     */
    private void updateTogoTimeView(Date date) {
        if (date == null) {
            mTogoTimeTextView.setText("取餐時間");
        } else {
            mTogoTimeTextView.setText(DateUtils.formatDisplay24HoursTime(date));
        }
    }


    private void setupDineInView() {
        mDineInRadioGroup = (RadioGroup) mDineInView.findViewById(R.id.dinein_radiogroup);
        mDineInReserveView = mDineInView.findViewById(R.id.dinein_resrve_view);
        mDineInWaitingView = mDineInView.findViewById(R.id.dinein_waiting_view);
        mDineInTableView = mDineInView.findViewById(R.id.dinein_table_view);
        // Rows are tagged 0 reserve, 1 waiting and 2 table, the same numbers dineInTypeByViewId
        // returns.
        mDineInReserveView.setTag(0);
        mDineInWaitingView.setTag(1);
        mDineInTableView.setTag(2);

        mDineInReserveView.setVisibility(View.GONE);
        mDineInWaitingView.setVisibility(View.GONE);
        mDineInTableView.setVisibility(View.GONE);

        // setupToGoView leaves mChildOrderType as given for a dine-in order. A value of 2
        // selects the table option, which only dine-in has.
        switch (mChildOrderType) {
            // A value outside 0 to 2 checks nothing here and leaves all three rows hidden.
            case 0:
                ((RadioButton) mDineInRadioGroup.getChildAt(0)).setChecked(true);
                mDineInReserveView.setVisibility(VISIBLE);
                break;
            case 1:
                ((RadioButton) mDineInRadioGroup.getChildAt(1)).setChecked(true);
                mDineInWaitingView.setVisibility(VISIBLE);
                break;
            case 2:
                ((RadioButton) mDineInRadioGroup.getChildAt(2)).setChecked(true);
                mDineInTableView.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
        // The dine-in step leaves mChildOrderType unchanged, so this writes the value
        // setupToGoView left.
        OrderTypeData.setMchildOrderType(mChildOrderType);

        mDineTableDropDownView = mDineInTableView.findViewById(R.id.dinein_drop_down_view);

        // Taps go to the host's table listener. The shown table changes only when
        // updateDineTableNumberTextView is called.
        mDineTableDropDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDineInTableClickListener != null) {
                    mDineInTableClickListener.onClick(v);
                }
            }
        });


        mDineInRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Writes the child type to OrderTypeData first, then shows the row for the value
                // read back from it.
                mDineInType = dineInTypeByViewId(checkedId);
                OrderTypeData.setMchildOrderType(dineInTypeByViewId(checkedId));
                displayDineInTypeRadioButton(OrderTypeData.getMchildOrderType());

                if (mDineInTypeClickListener != null) {
                    mDineInTypeClickListener.onClickViewHolder(null, mDineInType);
                }
            }
        });

        mDineInDateView = mDineInReserveView.findViewById(R.id.date_view);
        mDineInTimeView = mDineInReserveView.findViewById(R.id.time_view);


        mDineInDateTextView = (TextView) mDineInDateView.findViewById(R.id.cart_date_textview);
        mDineInTimeTextView = (TextView) mDineInTimeView.findViewById(R.id.cart_time_textview);
        // This view is looked up on the whole view, not on mDineInView.
        mDineInTableNumberTextView = (TextView) findViewById(R.id.dine_table_number_textview);
        // Shows the table for the index read from OrderTypeData in the constructor.
        updateDineTableNumberTextView(mTableNameIndex);

        mDineInTimeTextView.setText("用餐時間");
        if (mStoreBusinessHour != null && mStoreBusinessHour.get(String.valueOf(1)) != null) {
            StoreBusinessHour dineInStoreBusinessHour = mStoreBusinessHour.get(String.valueOf(1));

            if (dineInStoreBusinessHour != null && dineInStoreBusinessHour.getBusinessHourMap() != null) {
                String initialDateDisplayValue = dineInStoreBusinessHour.getFirstBusinessHourDateTypeStr();
                Date initialDate = dineInStoreBusinessHour.getFirstBusinessHourDate();
                mDineInDateTextView.setText(initialDateDisplayValue);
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
                // Starts from the first dine-in business date even when mTargetDate is set.
                // displayOrderTypeRadioButton applies mTargetDate later if dine-in is the type it
                // shows.
                updateDineInDateView(initialDate);
            }
        }

    }

    /**
     * Returns the index last passed to updateDineTableNumberTextView, or the one read at
     * construction, whether or not it was in range.
     */
    public int getTableNameIndex() {
        return mTableNameIndex;
    }

    /**
     * The index is stored even when it is out of range, but the text changes only when the index
     * is below the list size. A blank name shows the placeholder for no table. Example: with three
     * names, index 3 is stored and the previous text stays. The index must not be negative,
     * because a negative index passes the size check and get then throws.
     */
    public void updateDineTableNumberTextView(int index) {
        mTableNameIndex = index;
        if (!ArrayListHelper.isEmpty(mTableNames) && index < mTableNames.size()) {
            String tableNumber = (String) mTableNames.get(mTableNameIndex);
            if (StringHelper.isEmpty(tableNumber)) {
                mDineInTableNumberTextView.setText("桌號未定");
            } else {
                mDineInTableNumberTextView.setText(tableNumber);
            }
        }
    }

    /**
     * Follows the same steps as updateTogoDateView, using key "1" and with no fast row.
     */
    private void updateDineInDateView(Date date) {
        mDineInDateRule = mDineInView.findViewById(R.id.date_rule_view);
        mDineInDateTimeRuleTextView = ((TextView)mDineInDateRule.findViewById(R.id.date_time_frame_textview));

        mDineInDateTimeRuleTextView.setText(displayFirstStoreBusinessHourRuleStr(1));
        if (date == null) {
            mDineInDateTimeRuleTextView.setText(displayFirstStoreBusinessHourRuleStr(1));
        } else {
            mDineInDateTimeRuleTextView.setText(displayStoreBusinessHourRuleStr(1, date));
        }
        mDineInDateTextView.setText(displayStoreBusinessDateStr(1, date));
        updateDineInTimeView(date);
    }

    private void updateDineInTimeView(Date date) {
        if (date == null) {
            mDineInTimeTextView.setText("用餐時間");
        } else {
            mDineInTimeTextView.setText(DateUtils.formatDisplay24HoursTime(date));
        }
    }

    private void setupDeliveryView() {
        mDeliveryRadioGroup = (RadioGroup) mDeliveryView.findViewById(R.id.delivery_radiogroup);
        mDeliveryInfastView = mDeliveryView.findViewById(R.id.delivery_fast_view);
        mDeliveryInResrveView = mDeliveryView.findViewById(R.id.delivery_resrve_view);
        // Rows are tagged 0 for fast and 1 for reserve, the same numbers DeliveryInTypeByViewId
        // returns.
        mDeliveryInfastView.setTag(0);
        mDeliveryInResrveView.setTag(1);

        mDeliveryInfastView.setVisibility(GONE);
        mDeliveryInResrveView.setVisibility(GONE);

        // This works the same way as take-out but uses the delivery key "2". It can override
        // mChildOrderType to 1 a second time, not for a dine-in or take-out order, and such an
        // order shows the row of the radio button checked.
        if(checkWaittingTime(2)){
            ((RadioButton) mDeliveryRadioGroup.getChildAt(0)).setChecked(true);
        }else{
            ((RadioButton) mDeliveryRadioGroup.getChildAt(0)).setVisibility(View.GONE);
            ((RadioButton) mDeliveryRadioGroup.getChildAt(1)).setChecked(true);
            if (!isDineInOrder() && !isTogoOrder()) {
                mChildOrderType = 1;
            }
        }
        // Example: a shipping order with child type 0 whose delivery entry reports no waiting time
        // is forced to 1 above, lands in case 1 and shows the reserve row.
        switch (isDineInOrder() || isTogoOrder() ? -1 : mChildOrderType) {
            case 0:
                ((RadioButton) mDeliveryRadioGroup.getChildAt(0)).setChecked(true);
                mDeliveryInfastView.setVisibility(VISIBLE);
                break;
            case 1:
                ((RadioButton) mDeliveryRadioGroup.getChildAt(1)).setChecked(true);
                mDeliveryInResrveView.setVisibility(VISIBLE);
                break;
            default:
                displayDeliveryInTypeRadioButton(DeliveryInTypeByViewId(mDeliveryRadioGroup.getCheckedRadioButtonId()));
                break;
        }
        // This is the last of the three writes, so it sets the child type that OrderTypeData holds
        // after construction.
        OrderTypeData.setMchildOrderType(mChildOrderType);

        mDeliveryRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        mDeliveryInType = DeliveryInTypeByViewId(checkedId);
                        displayDeliveryInTypeRadioButton(mDeliveryInType);
                        OrderTypeData.setMchildOrderType(mDeliveryInType);


                        // As in the take-out listener, the callback receives mDineInType rather
                        // than the delivery choice.
                        if (mDineInTypeClickListener != null) {
                            mDineInTypeClickListener.onClickViewHolder(null, mDineInType);
                        }
                    }
                }
        );
        mDeliveryNameView = mDeliveryView.findViewById(R.id.delivery_name_view);
        mDeliveryPhoneView = mDeliveryView.findViewById(R.id.delivery_phone_view);
        mDeliveryAddressView = mDeliveryView.findViewById(R.id.delivery_address_view);


        mDeliveryNameTitle = (TextView) mDeliveryNameView.findViewById(R.id.drop_down_title_textview);
        mDeliveryNameTitle.setText("訂購人");
        mDeliveryName = (EditText) mDeliveryNameView.findViewById(R.id.drop_down_content_edittext);
        // The user is read here without a null check, so setupDeliveryView and setupShippingView
        // both need a non-null user.
        mDeliveryName.setText(mUser.getName());
        mDeliveryNameImageView = (ImageView) mDeliveryNameView.findViewById(R.id.drop_down_content_imgaeview);
        mDeliveryNameImageView.setVisibility(View.INVISIBLE);

        mDeliveryPhoneTitle = (TextView) mDeliveryPhoneView.findViewById(R.id.drop_down_title_textview);
        mDeliveryPhoneTitle.setText("電話");
        mDeliveryPhone = (EditText) mDeliveryPhoneView.findViewById(R.id.drop_down_content_edittext);
        mDeliveryPhone.setText(mUser.getPhone());
        // Red hints mark phone and address as required. The name field gets no hint, although
        // checkDeliveryData requires it too.
        mDeliveryPhone.setHint("必填");
        mDeliveryPhone.setHintTextColor(getResources().getColor(R.color.Red));
        mDeliveryPhoneImageView = (ImageView) mDeliveryPhoneView.findViewById(R.id.drop_down_content_imgaeview);
        mDeliveryPhoneImageView.setVisibility(View.INVISIBLE);

        mDeliveryAddressTitle = (TextView) mDeliveryAddressView.findViewById(R.id.drop_down_title_textview);
        mDeliveryAddressTitle.setText("地址");
        mDeliveryAddress = (CustomEditText) mDeliveryAddressView.findViewById(R.id.drop_down_content_edittext);
        mDeliveryAddress.setHint("必填");
        mDeliveryAddress.setHintTextColor(getResources().getColor(R.color.Red));
        mDeliveryAddress.setText(mUserPrefAddress);
        // On the keyboard's done action, the host is told only when name, phone and address are
        // all non-blank; either way the keyboard is hidden and the event is consumed. Any other
        // action returns false, so default handling runs.
        mDeliveryAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (mDeliveryEditTextListener != null && checkDeliveryData()) {
                        mDeliveryEditTextListener.onKeyDone();
                    }
                    try{
                        // hideKeyboard casts the context to Activity. A context that is not an
                        // Activity throws, and the exception is caught here.
                        OrderTypeView.hideKeyboard(mContext);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });
        mDeliveryAddress.setOnEditTextKeyBackListener(new CustomEditText.OnEditTextKeyBackListener() {
            @Override
            public void onKeyBack() {
                if (mDeliveryEditTextListener != null) {
                    mDeliveryEditTextListener.onKeyBack();
                }
            }
        });

        mDeliveryAddressImageView = (ImageView) mDeliveryAddressView.findViewById(R.id.drop_down_content_imgaeview);
        mDeliveryAddressImageView.setVisibility(View.INVISIBLE);


        mDeliveryDateView = mDeliveryView.findViewById(R.id.date_view);
        mDeliveryTimeView = mDeliveryView.findViewById(R.id.time_view);


        mDeliveryDateTextView = (TextView) mDeliveryDateView.findViewById(R.id.cart_date_textview);
        mDeliveryTimeTextView = (TextView) mDeliveryTimeView.findViewById(R.id.cart_time_textview);
        mDeliveryTimeTextView.setText("預計送達時間");
        // Key "2" holds the delivery hours. Without that entry and its map, the date and time taps
        // are not wired.
        if (mStoreBusinessHour != null && mStoreBusinessHour.get(String.valueOf(2)) != null) {
            StoreBusinessHour deliveryStoreBusinessHour = mStoreBusinessHour.get(String.valueOf(2));

            if (deliveryStoreBusinessHour != null && deliveryStoreBusinessHour.getBusinessHourMap() != null) {
                String initialDateDisplayValue = deliveryStoreBusinessHour.getFirstBusinessHourDateTypeStr();
                Date initialDate = deliveryStoreBusinessHour.getFirstBusinessHourDate();
                mDeliveryDateTextView.setText(initialDateDisplayValue);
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
                // Starts from the first delivery business date. displayOrderTypeRadioButton
                // applies mTargetDate later when delivery is the type it shows.
                updateDeliveryDateView(initialDate);
            }
        }
    }

    /**
     * Hides both delivery rows, then shows the row for 0 (fast) or 1 (reserve); any other value
     * leaves both hidden.
     */
    private void displayDeliveryInTypeRadioButton(int DeliveryInType) {
       mDeliveryInfastView.setVisibility(GONE);
       mDeliveryInResrveView.setVisibility(GONE);
        if (0 == DeliveryInType) {
            mDeliveryInfastView.setVisibility(VISIBLE);
        }
        if (1 == DeliveryInType) {
            mDeliveryInResrveView.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides the soft keyboard using the window token of the context's decor view. The context must
     * be an Activity, because the cast throws otherwise.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    ((Activity) context).getWindow().getDecorView()
                            .getWindowToken(), 0);
        }
    }

    private void updateDeliveryDateView(Date date) {
        mDeliveryDateRule = mDeliveryView.findViewById(R.id.date_rule_view);
        // Unlike the other update*DateView methods, this searches the whole delivery panel, so the
        // first view with that id inside the panel is used.
        mDeliveryDateTimeRuleTextView = ((TextView)mDeliveryView.findViewById(R.id.date_time_frame_textview));

        mDeliveryDateTimeRuleTextView.setText(displayFirstStoreBusinessHourRuleStr(2));
        if (date == null) {
            mDeliveryDateTimeRuleTextView.setText(displayFirstStoreBusinessHourRuleStr(2));
        } else {
            mDeliveryDateTimeRuleTextView.setText(displayStoreBusinessHourRuleStr(2, date));
        }
        mDeliveryDateTextView.setText(displayStoreBusinessDateStr(2, date));
        updateDeliveryTimeView(date);
        mDeliveryfastTextView = (TextView) (mDeliveryInfastView.findViewById(R.id.delivery_fast_number_textview));
        // Refreshes the fast row's text from the delivery entry, or sets "" when there is none.
        mDeliveryfastTextView.setText(displayFastStoreBusinessHourRuleStr(2));

    }

    private void updateDeliveryTimeView(Date date) {
        if (date == null) {
            mDeliveryTimeTextView.setText("預計送達時間");
        } else {
            mDeliveryTimeTextView.setText(DateUtils.formatDisplay24HoursTime(date));
        }
    }

    /**
     * Shipping has no child types and no time. Its time view is hidden, and only a date is picked.
     */
    private void setupShippingView() {
        mShippingNameView = mShippingView.findViewById(R.id.shipping_name_view);
        mShippingPhoneView = mShippingView.findViewById(R.id.shipping_phone_view);
        mShippingAddressView = mShippingView.findViewById(R.id.shipping_address_view);

        mShippingNameTitle = (TextView) mShippingNameView.findViewById(R.id.drop_down_title_textview);
        mShippingNameTitle.setText("收件人");
        mShippingName = (EditText) mShippingNameView.findViewById(R.id.drop_down_content_edittext);
        // Name and phone are prefilled from the user, as in the delivery panel.
        mShippingName.setText(mUser.getName());
        mShippingNameImageView = (ImageView) mShippingNameView.findViewById(R.id.drop_down_content_imgaeview);
        mShippingNameImageView.setVisibility(View.INVISIBLE);

        mShippingPhoneTitle = (TextView) mShippingPhoneView.findViewById(R.id.drop_down_title_textview);
        mShippingPhoneTitle.setText("電話");
        mShippingPhone = (EditText) mShippingPhoneView.findViewById(R.id.drop_down_content_edittext);
        mShippingPhone.setText(mUser.getPhone());
        mShippingPhoneImageView = (ImageView) mShippingPhoneView.findViewById(R.id.drop_down_content_imgaeview);
        mShippingPhoneImageView.setVisibility(View.INVISIBLE);

        mShippingAddressTitle = (TextView) mShippingAddressView.findViewById(R.id.drop_down_title_textview);
        mShippingAddressTitle.setText("地址");
        mShippingAddress = (CustomEditText) mShippingAddressView.findViewById(R.id.drop_down_content_edittext);
        // The shipping address has no red required hint. Its done action tells the host without
        // checking the fields or hiding the keyboard.
        mShippingAddress.setHint("請填寫外送地址");
        mShippingAddress.setText(mUserPrefAddress);

        mShippingAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (mShippingEditTextListener != null) {
                        mShippingEditTextListener.onKeyDone();
                    }
                    return true;
                }
                return false;
            }
        });
        mShippingAddress.setOnEditTextKeyBackListener(new CustomEditText.OnEditTextKeyBackListener() {
            @Override
            public void onKeyBack() {
                if (mShippingEditTextListener != null) {
                    mShippingEditTextListener.onKeyBack();
                }
            }
        });


        mShippingAddressImageView = (ImageView) mShippingAddressView.findViewById(R.id.drop_down_content_imgaeview);
        mShippingAddressImageView.setVisibility(View.INVISIBLE);


        mShippingDateView = mShippingView.findViewById(R.id.date_view);
        mShippingTimeView = mShippingView.findViewById(R.id.time_view);
        mShippingTimeView.setVisibility(View.GONE);


        mShipDateTitle = (TextView) mShippingDateView.findViewById(R.id.cart_date_title);
        mShipDateTitle.setText("配送日期");

        mShipDateTextView = (TextView) mShippingDateView.findViewById(R.id.cart_date_textview);

        // Key "3" holds the shipping hours. Without that entry and its map, the date tap is not
        // wired and the date text keeps its layout value.
        StoreBusinessHour shippingStoreBusinessHour = mStoreBusinessHour.get(String.valueOf(3));

        if (shippingStoreBusinessHour != null && shippingStoreBusinessHour.getBusinessHourMap() != null) {
            String initialDateDisplayValue = shippingStoreBusinessHour.getFirstBusinessHourDateTypeStr();
            Date initialDate = shippingStoreBusinessHour.getFirstBusinessHourDate();
            mShipDateTextView.setText(initialDateDisplayValue);
            mShippingDateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDateClickListener != null) {
                        mDateClickListener.onClick(v);
                    }
                }
            });
            updateShipDateView(initialDate);
        }
    }

    /**
     * Stops at the first field that is empty after trimming. For example, a name of only spaces
     * returns false without reading the phone or address.
     */
    private boolean checkDeliveryData() {
        boolean dataIsComplete = true;
        if (mDeliveryName.getText().toString().trim().equals("")) {
            dataIsComplete = false;
        } else if (mDeliveryPhone.getText().toString().trim().equals("")) {
            dataIsComplete = false;
        } else if (mDeliveryAddress.getText().toString().trim().equals("")) {
            dataIsComplete = false;

        }

        return dataIsComplete;
    }

    /**
     * Entry point for the host after a time pick. Shipping has no case because its time view is
     * hidden, and any other type number is ignored.
     */
    public void updateTimeView(Date date, OrderType orderType) {
        int orderTypeInt = orderType.getOrderTypeInt();
        switch (orderTypeInt) {
            case 0:
                updateTogoTimeView(date);
                break;
            case 1:
                updateDineInTimeView(date);
                break;
            case 2:
                updateDeliveryTimeView(date);
                break;
            default:
                break;
        }
    }

    /**
     * Entry point for the host after a date pick. The type number chooses the panel to refresh,
     * and an unknown number does nothing.
     */
    public void updateDateView(Date date, OrderType orderType) {
        int orderTypeInt = orderType.getOrderTypeInt();
        switch (orderTypeInt) {
            case 0:
                updateTogoDateView(date);
                break;
            case 1:
                updateDineInDateView(date);
                break;
            case 2:
                updateDeliveryDateView(date);
                break;
            case 3:
                updateShipDateView(date);
                break;
            default:
                break;
        }
    }

    /**
     * Computes the rule text, then hides the rule and its title, so shipping shows only the date
     * text.
     */
    private void updateShipDateView(Date date) {
        mShipDateRule = mShippingView.findViewById(R.id.date_rule_view);
        mShipDateTimeRuleTextView = ((TextView)mShipDateRule.findViewById(R.id.date_time_frame_textview));

        mShipDateTimeRuleTextView.setText(displayFirstStoreBusinessHourRuleStr(3));
        mShipDateTimeRuleTitleTextView= ((TextView)mShipDateRule.findViewById(R.id.date_title_textview));
        if (date == null) {
            mShipDateTimeRuleTextView.setText(displayFirstStoreBusinessHourRuleStr(3));
        } else {
            mShipDateTimeRuleTextView.setText(displayStoreBusinessHourRuleStr(3, date));
        }
        mShipDateTimeRuleTitleTextView.setVisibility(GONE);
        mShipDateTimeRuleTextView.setVisibility(GONE);
        mShipDateTextView.setText(displayStoreBusinessDateStr(3, date));
    }

    /**
     * Hides all four panels, then shows the panel for orderTypeInt and refreshes its date.
     */
    private void displayOrderTypeRadioButton(int orderTypeInt) {
        mTogoView.setVisibility(View.GONE);
        mDineInView.setVisibility(View.GONE);
        mDeliveryView.setVisibility(View.GONE);
        mShippingView.setVisibility(View.GONE);

        Date date = null;
        StoreBusinessHour togoStoreBusinessHour = null;
        // The date is mTargetDate when that is set. Otherwise it is the first business date of the
        // type's entry, and when that entry is also missing the date stays null and no refresh
        // happens. Example: type 2 with no target date and an entry under "2" uses that entry's
        // first date.
        if (mTargetDate == null) {
            togoStoreBusinessHour = mStoreBusinessHour.get(String.valueOf(orderTypeInt));
        }

        if (togoStoreBusinessHour != null) {
            date = togoStoreBusinessHour.getFirstBusinessHourDate();
        } else {
            date = mTargetDate;
        }

        if (orderTypeInt == 0) {
            mTogoView.setVisibility(View.VISIBLE);
            if (date != null) {
                updateTogoDateView(date);
            }
        }

        if (orderTypeInt == 1) {
            mDineInView.setVisibility(View.VISIBLE);
            // The row follows the dine-in radio button checked. For another order type,
            // setupDeliveryView may since have forced mChildOrderType to 1.
            displayDineInTypeRadioButton(dineInTypeByViewId(mDineInRadioGroup.getCheckedRadioButtonId()));
            if (date != null) {
                updateDineInDateView(date);
            }
        }

        if (orderTypeInt == 2) {
            mDeliveryView.setVisibility(View.VISIBLE);
            if (date != null) {
                updateDeliveryDateView(date);
            }
        }

        if (orderTypeInt == 3) {
            mShippingView.setVisibility(View.VISIBLE);
            if (date != null) {
                updateShipDateView(date);
            }
        }
    }

    /**
     * Returns the rule text for the type's first business hour, or "" when the type has no entry.
     */
    public String displayFirstStoreBusinessHourRuleStr(int index) {
        StoreBusinessHour businessHour = mStoreBusinessHour.get(String.valueOf(index));
        if (businessHour == null) {
            return "";
        }
        return businessHour.getDisplayFirstBusinessHourRuleStr();
    }

    /**
     * Returns the rule text for the given date, or "" when the type has no entry.
     */
    public String displayStoreBusinessHourRuleStr(int index, Date date) {
        StoreBusinessHour businessHour = mStoreBusinessHour.get(String.valueOf(index));
        if (businessHour == null) {
            return "";
        }
        return businessHour.getDisplayBusinessHourRuleStr(date);
    }

    /**
     * Returns the date label for the given date from the type's entry; a null date is passed on
     * unchanged.
     */
    public String displayStoreBusinessDateStr(int index, Date date) {
        // A missing entry for the index gives "".
        StoreBusinessHour businessHour = mStoreBusinessHour.get(String.valueOf(index));
        if (businessHour == null) {
            return "";
        }
        String businessHourDateStr = businessHour.getBusinessHourDateTypeStr(date);
        return businessHourDateStr;
    }

    /**
     * Hides all three dine-in rows, then shows the row for 0 (reserve), 1 (waiting) or 2 (table);
     * any other value leaves all hidden.
     */
    private void displayDineInTypeRadioButton(int type) {
        mDineInReserveView.setVisibility(View.GONE);
        mDineInWaitingView.setVisibility(View.GONE);
        mDineInTableView.setVisibility(View.GONE);
        if (0 == type) {
            mDineInReserveView.setVisibility(VISIBLE);
        }
        if (1 == type) {
            mDineInWaitingView.setVisibility(VISIBLE);
        }
        if (2 == type) {
            mDineInTableView.setVisibility(VISIBLE);
        }
    }

    /**
     * Finds the radio for the type, tags it with the type number and returns it. Any other type
     * number gives null, and a null orderType throws.
     */
    private RadioButton orderTypeButton(OrderType orderType) {
        RadioButton orderTypeRadio = null;
        if (orderType.getOrderTypeInt() == OrderType.ToGo) {
            orderTypeRadio = (RadioButton) findViewById(R.id.radiobutton_order_type_to_go);
            orderTypeRadio.setTag(OrderType.ToGo);
        } else if (orderType.getOrderTypeInt() == OrderType.DineIn) {
            orderTypeRadio = (RadioButton) findViewById(R.id.radiobutton_order_type_dine_in);
            orderTypeRadio.setTag(OrderType.DineIn);
        } else if (orderType.getOrderTypeInt() == OrderType.Delivery) {
            orderTypeRadio = (RadioButton) findViewById(R.id.radiobutton_order_type_deliver);
            orderTypeRadio.setTag(OrderType.Delivery);
        } else if (orderType.getOrderTypeInt() == OrderType.Ship) {
            orderTypeRadio = (RadioButton) findViewById(R.id.radiobutton_order_type_shipping);
            orderTypeRadio.setTag(OrderType.Ship);
        }

        return orderTypeRadio;
    }

    /**
     * Reads the delivery or the shipping address field according to the type; take-out and dine-in
     * get "".
     */
    public String getAddress(OrderType orderType) {
        String address = "";
        if (orderType.getOrderTypeInt() == OrderType.Delivery) {
            address = mDeliveryAddress.getText().toString();
        } else if (orderType.getOrderTypeInt() == OrderType.Ship) {
            address = mShippingAddress.getText().toString();
        }

        return address;
    }

    /**
     * Returns the delivery or shipping name field for those types, and "" for any other type.
     */
    public String getUserShippingName(OrderType orderType) {
        String name = "";
        if (orderType.getOrderTypeInt() == OrderType.Delivery) {
            name = mDeliveryName.getText().toString();
        } else if (orderType.getOrderTypeInt() == OrderType.Ship) {
            name = mShippingName.getText().toString();
        }

        return name;
    }

    /**
     * Returns the delivery or shipping phone field for those types, and "" for any other type.
     */
    public String getUserShippingPhone(OrderType orderType) {
        String phone = "";
        if (orderType.getOrderTypeInt() == OrderType.Delivery) {
            phone = mDeliveryPhone.getText().toString();
        } else if (orderType.getOrderTypeInt() == OrderType.Ship) {
            phone = mShippingPhone.getText().toString();
        }

        return phone;
    }

    public String getUserPrefAddress() {
        return mUserPrefAddress;
    }

    /**
     * The map lookup is wrapped, so a null map also gives "".
     */
    public String displayFastStoreBusinessHourRuleStr(int index) {

        StoreBusinessHour businessHour;
        try{
            businessHour = mStoreBusinessHour.get(String.valueOf(index));
        }catch (Exception e){
            e.printStackTrace();
            businessHour = null;
        }
        if (businessHour == null) {
            return "";
        }
        return businessHour.getDisplayFastBusinessHourRuleStr();
    }
    /**
     * True means the fast option stays offered. A missing entry or a null map gives true;
     * otherwise the entry's own check decides. Example: with no entry under "0", the take-out fast
     * radio stays visible and checked.
     */
    public boolean checkWaittingTime(int index) {
        boolean checkBox;
        StoreBusinessHour businessHour;
        try{
            businessHour = mStoreBusinessHour.get(String.valueOf(index));
        }catch (Exception e){
            e.printStackTrace();
            businessHour = null;
        }
        if (businessHour == null) {
            checkBox = true;
        } else {
            checkBox = businessHour.checkWaitTime();
        }

        return checkBox;
    }






    /**
     * Maps the checked delivery radio id to 0 (fast) or 1 (reserve). Any other id, including the
     * -1 returned when nothing is checked, gives 0.
     */
    private int DeliveryInTypeByViewId(int checkedId) {
        int DeliveryInType = 0;

        switch (checkedId) {
            case R.id.delivery_radiobutton_fast:
                DeliveryInType = 0;
                break;
            case R.id.delivery_radiobutton_reserve:
                DeliveryInType = 1;
                break;
            default:
                break;
        }
        return DeliveryInType;
    }

    /**
     * Maps the checked dine-in radio id to 0 (reserve), 1 (waiting) or 2 (table). Any other id
     * gives 0, reserve.
     */
    private int dineInTypeByViewId(int checkedId) {
        int dineInType = 0;

        switch (checkedId) {
            case R.id.dinein_radiobutton_reserve:
                dineInType = 0;
                break;
            case R.id.dinein_radiobutton_waiting:
                dineInType = 1;
                break;
            case R.id.dinein_radiobutton_table:
                dineInType = 2;
                break;
            default:
                break;
        }
        return dineInType;
    }

    /**
     * Maps a top-row radio id to its type number 0 to 3; any other id falls back to 0, take-out.
     */
    private int orderTypeByViewId(int checkedId) {
        int orderTypeInt = 0;

        switch (checkedId) {
            case R.id.radiobutton_order_type_to_go:
                orderTypeInt = 0;
                break;
            case R.id.radiobutton_order_type_dine_in:
                orderTypeInt = 1;
                break;
            case R.id.radiobutton_order_type_deliver:
                orderTypeInt = 2;
                break;
            case R.id.radiobutton_order_type_shipping:
                orderTypeInt = 3;
                break;
            default:
                break;
        }
        return orderTypeInt;
    }

    /**
     * Maps the checked take-out radio id to 0 (fast) or 1 (reserve). Any other id, including -1
     * for nothing checked, gives 0.
     */
    private int togoInTypeByViewId(int checkedId) {
        int togoInType = 0;

        switch (checkedId) {
            case R.id.togo_radiobutton_fast:
                togoInType = 0;
                break;
            case R.id.togo_radiobutton_reserve:
                togoInType = 1;
                break;
            default:
                break;
        }
        return togoInType;
    }
}

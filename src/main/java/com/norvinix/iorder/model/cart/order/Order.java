/*
 * Holds one order's state as mutable fields set through setters and read through getters: store,
 * order and dine type, target date, products, contact and shipping details, points, coupons,
 * charges and payment. checkOrderType validates this state by order type and hands delivery and
 * ship orders to checkShipOrDelivery. It returns an OrderResult, which displayError turns into
 * text. Display helpers format the stored total, discounts, points and shipping fee, while
 * getCalculateTotal recomputes a total from the products instead of reading the stored one. Set
 * the order type, and for dine-in the dine type, before calling checkOrderType or
 * isNeedTargetTime, since both dereference them without null checks.
 */
package com.norvinix.iorder.model.cart.order;

import com.norvinix.iorder.model.cart.order.product.Product;
import com.norvinix.iorder.model.cart.order.product.Products;
import com.norvinix.iorder.model.cart.order.type.DineInType;
import com.norvinix.iorder.model.cart.order.type.OrderActionType;
import com.norvinix.iorder.model.cart.order.type.OrderResult;
import com.norvinix.iorder.model.cart.order.type.OrderStatus;
import com.norvinix.iorder.model.cart.order.type.OrderType;
import com.norvinix.iorder.model.cart.order.type.PaymentStatus;
import com.norvinix.iorder.model.cart.order.type.PaymentType;
import com.norvinix.iorder.model.cart.order.type.TaxReceiptType;
import com.norvinix.iorder.model.coupon.CouponIdsData;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.CurrencyHelper;
import com.norvinix.iorder.utility.DateUtils;
import com.norvinix.iorder.utility.StringCurrencyHelper;
import com.norvinix.iorder.utility.StringHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class Order implements Cloneable, Serializable {

    protected String mStoreId;
    protected OrderType mOrderType;
    protected String mOrderId;

    /**
     * The order's requested time, where null means none was chosen; the checks report null as
     * DATETIME_NOT_FILL for to-go, reserved dine-in and delivery orders.
     */
    protected Date mTargetDate;
    /**
     * setProducts keeps the list it is given, not a copy, and getProducts returns that same list.
     * Changes made through either reference therefore change this order.
     */
    protected ArrayList<Product> products;
    protected OrderStatus mOrderStatus;
    protected PaymentStatus mPaymentStatus;
    protected String mRealContactName;
    protected String mRealContactPhone;
    /**
     * Kept apart from mDineTableNumber: getTableNumber and setTableNumber touch only this field,
     * while getDineTableNumber and setDineTableNumber touch only the other.
     */
    protected int mTableNumber;
    protected ArrayList mRemovecoupons;
    protected int mMenuVersion;

    protected int orderPointGain;
    protected int orderPointRedeem;
    protected double orderPointDiscount;
    protected int itemPointGain;
    protected int itemPointRedeem;
    protected double itemPointDiscount;
    protected int userInputOrderRedeemPoint;
    /**
     * The stored total that the display getters format; getCalculateTotal ignores it and sums the
     * products instead.
     */
    protected double mTotal;

    /**
     * Besides their own getters, these three are read by getTotalPointGainString,
     * getTotalPointRedeemString and getTotalPointDiscountString.
     */
    protected int totalOrderPointGain;
    protected int totalOrderPointRedeem;
    protected double totalOrderPointDiscount;
    protected PaymentType mPaymentType;

    protected String prime;
    protected String buyer;
    protected String mAddress;
    protected String mUserShippingName;
    protected String mUserShippingPhone;
    protected String mUserNote;
    protected String mSerial;
    protected String donateee;
    protected double tip;
    protected double discount;

    protected String carrier;
    protected TaxReceiptType taxReceiptType;
    protected String taxinfoInput;

    protected DineInType mDineType;
    protected ArrayList<CouponIdsData> mCoupon;
    protected String mAWSOrderId;//aws order id
    protected Map mRemovecarts;
    protected String mApplyCoupon;
    protected String mOtherChargesStr;
    protected ArrayList mApplyCouponIds;
    protected int mUserStoreCredit;
    protected ArrayList<Integer> mCustomNoteIds;
    protected boolean mUpgrade = false;
    protected Boolean remeber;
    protected double mDistance; //距離
    protected String MenuUUID;
    protected double mDiscount; //打折
    protected int mDiscountSetting;
    protected double mDiscountPercent; //打折 %
    protected double mExtraShipping; //運費
    /**
     * getApiDiscount adds this to mDiscount, but getDiscount and getDisplayDiscountString leave it
     * out.
     */
    protected double mExtraDiscount;
    protected int mDineTableNumber;
    protected double mExtraTips; //服務費（外加服務費）

    /**
     * The only private field, so subclasses reach it only through its getter and setter.
     */
    private OrderActionType orderActionType;

    public OrderType getOrderType() {
        return mOrderType;
    }

    public int getMenuVersion() {
        return mMenuVersion;
    }

    public Date getTargetDate() {
        return mTargetDate;
    }

    public String getTargetDateIso8601DateStr() {
        // With no target date this returns null rather than an empty string; otherwise DateUtils
        // formats the date.
        if (mTargetDate == null) {
            return null;
        }
        return DateUtils.formatIso8601Date(mTargetDate);
    }

    public String getStoreId() {
        return mStoreId;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public int getOrderPointGain() {
        return orderPointGain;
    }

    public int getOrderPointRedeem() {
        return orderPointRedeem;
    }

    public double getOrderPointDiscount() {
        return orderPointDiscount;
    }

    public int getItemPointGain() {
        return itemPointGain;
    }

    public int getItemPointRedeem() {
        return itemPointRedeem;
    }

    public double getItemPointDiscount() {
        return itemPointDiscount;
    }

    public boolean isStoreIdEmpty() {
        if (StringHelper.isEmpty(mStoreId)) {
            return true;
        }
        return false;
    }

    public boolean isProductsEmpty() {
        if (ArrayListHelper.isEmpty(products)) {
            return true;
        }
        return false;
    }

    public int getUserInputOrderRedeemPoint() {
        return userInputOrderRedeemPoint;
    }

    public double getTotal() {
        return mTotal;
    }

    public double getCalculateTotal() {
        // Returns 0 when the helper reports the list empty. Otherwise it wraps the current list in
        // Products and lets calculateTotal sum it, without touching mTotal.
        if (ArrayListHelper.isEmpty(products)) {
            return 0;
        } else {
            // This local name shadows the products field; getProducts supplies the same list the
            // field holds.
            Products products = new Products(getProducts());
            return products.calculateTotal();
        }
    }

    public int getTotalOrderPointGain() {
        return totalOrderPointGain;
    }

    public int getTotalOrderPointRedeem() {
        return totalOrderPointRedeem;
    }

    public double getTotalOrderPointDiscount() {
        return totalOrderPointDiscount;
    }

    public PaymentType getPaymentType() {
        return mPaymentType;
    }

    public String getPrime() {
        return prime;
    }

    public String getAddress() {
        return mAddress;
    }

    public int getDineTableNumber() {
        return mDineTableNumber;
    }

    public DineInType getDineType() {
        return mDineType;
    }

    public OrderStatus getOrderStatus() {
        return mOrderStatus;
    }

    public PaymentStatus getPaymentStatus() {
        return mPaymentStatus;
    }

    public String getSerial() {
        return mSerial;
    }

    public boolean isSerialEmpty() {
        if (StringHelper.isEmpty(mSerial)) {
            return true;
        }
        return false;
    }

    public String getUserNote() {
        return mUserNote;
    }

    public String getUserShippingPhone() {
        return mUserShippingPhone;
    }

    public String getUserShippingName() {
        return mUserShippingName;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getAWSOrderId() {
        return mAWSOrderId;
    }

    public double getShippingFee() {
        // The shipping fee is stored in mExtraShipping, the field that also backs setShippingFee
        // and getDisplayShippingFeeString.
        return mExtraShipping;
    }

    public double getDiscount() {
        // Reads mDiscount; neither this getter nor setDiscount touches the field named discount.
        return mDiscount;
    }

    public double getApiDiscount() {
        // The combined discount, e.g. mDiscount 20 and mExtraDiscount 5 give 25.
        return mDiscount + mExtraDiscount;
    }

    public double getTip() {
        return tip;
    }

    public OrderActionType getOrderActionType() {
        return orderActionType;
    }

    /**
     * Updater
     */
    public void setOrderId(String id) {
        mOrderId = id;
    }

    public void setOrderActionType(OrderActionType orderActionType) {
        this.orderActionType = orderActionType;
    }

    public void setTip(double tip) {
        this.tip = tip;
    }

    public void setDiscount(double discount) {
        // Writes mDiscount, which is the value read by getDiscount, getApiDiscount and
        // getDisplayDiscountString.
        this.mDiscount = discount;
    }

    public void setShippingFee(double shippingFee) {
        this.mExtraShipping = shippingFee;
    }

    public void setUserShippingName(String mUserShippingName) {
        this.mUserShippingName = mUserShippingName;
    }

    public void setUserShippingPhone(String mUserShippingPhone) {
        this.mUserShippingPhone = mUserShippingPhone;
    }

    public void setUserNote(String mUserNote) {
        this.mUserNote = mUserNote;
    }

    public void setSerial(String mSerial) {
        this.mSerial = mSerial;
    }

    public void setDineTableNumber(int number) {
        this.mDineTableNumber = number;
    }

    public void setDineType(DineInType type) {
        this.mDineType = type;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public void setPrime(String prime) {
        this.prime = prime;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.mPaymentType = paymentType;
    }

    public void setUserInputOrderRedeemPoint(int point) {
        this.userInputOrderRedeemPoint = point;
    }

    public void setStoreId(String storeId) {
        this.mStoreId = storeId;
    }

    public void setOrderType(OrderType type) {
        this.mOrderType = type;
    }

    public void setMenuVersion(int version) {
        this.mMenuVersion = version;
    }

    public void setTargetDate(Date date) {
        this.mTargetDate = date;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }

    public void setOrderStatus(OrderStatus status) {
        this.mOrderStatus = status;
    }

    public void setPaymentStatus(PaymentStatus status) {
        this.mPaymentStatus = status;
    }

    public void setRealContactName(String name) {
        this.mRealContactName = name;
    }

    public void setRealContactPhone(String phone) {
        this.mRealContactPhone = phone;
    }

    /**
     * Returns the first problem found, with SUCCESS meaning the order passes. The order type must
     * be set. For dine-in the dine type must also be set. Order type ints outside 0 to 3 fall
     * through and pass with SUCCESS.
     */
    public OrderResult checkOrderType() {
        // Stays SUCCESS unless one of the branches below replaces it.
        OrderResult orderResult = new OrderResult(OrderResult.SUCCESS);

        switch (getOrderType().getOrderTypeInt()) {
            case OrderType.ToGo:
                // To go always needs a target date; a missing one gives DATETIME_NOT_FILL.
                if (mTargetDate == null) {
                    orderResult = new OrderResult(OrderResult.DATETIME_NOT_FILL);
                }
                break;
            case OrderType.DineIn:
                // Only a reserved dine-in needs a target date. Other dine types pass without one.
                switch (getDineType().getDineInTypeInt()) {
                    case DineInType.RESERVE:
                        if (mTargetDate == null) {
                            orderResult = new OrderResult(OrderResult.DATETIME_NOT_FILL);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case OrderType.Delivery:
                // Delivery and ship share the contact and address checks.
                orderResult = checkShipOrDelivery();
                break;
            // Ship runs the same checks, but inside them only delivery also demands a target date.
            case OrderType.Ship:

                orderResult = checkShipOrDelivery();
                break;
        }

        return orderResult;

    }

    // The name check has the highest priority, then phone, address and delivery time.
    private OrderResult checkShipOrDelivery() {
        // Each failed check returns at once. For example, an order missing both phone and address
        // yields PHONE_NOT_FILL, and the address is never examined.
        OrderResult orderResult = new OrderResult(OrderResult.SUCCESS);
        if (StringHelper.isEmpty(mUserShippingName)) {
            orderResult = new OrderResult(OrderResult.NAME_NOT_FILL);
            return orderResult;
        }
        if (StringHelper.isEmpty(mUserShippingPhone)) {
            orderResult = new OrderResult(OrderResult.PHONE_NOT_FILL);
            return orderResult;
        }
        if (StringHelper.isEmpty(mAddress)) {
            orderResult = new OrderResult(OrderResult.ADDRESS_NOT_FILL);
            return orderResult;
        }
        // A ship order with name, phone and address passes with no target date. A delivery order
        // with the same fields but mTargetDate null yields DATETIME_NOT_FILL.
        if (mOrderType.isDelivery()) {
            if (mTargetDate == null) {
                orderResult = new OrderResult(OrderResult.DATETIME_NOT_FILL);
                return orderResult;
            }
        }

        return orderResult;

    }

    public String displayError(OrderResult result) {
        String display = "";
        // A result int of 0 gives an empty string; any other value asks the result for its display
        // text.
        if (result.getResultInt() != 0) {
            display = result.displayResultText();
        }

        return display;
    }

    public String getTotalPointGainString() {
        return String.valueOf(totalOrderPointGain);
    }

    public String getTotalPointRedeemString() {
        return String.valueOf(totalOrderPointRedeem);
    }

    public String getTotalPointDiscountString() {
        // The leading minus marks a reduction of the total; CurrencyHelper formats the amount
        // after it.
        return "-" + CurrencyHelper.getDisplayDecimalNumber(totalOrderPointDiscount);
    }

    public String getDisplayDiscountString() {
        return "-" + CurrencyHelper.getDisplayDecimalNumber(mDiscount);
    }

    public String getDisplayShippingFeeString() {
        // A charge, so it has no leading minus.
        return CurrencyHelper.getDisplayDecimalNumber(mExtraShipping);
    }

    public String getDisplayTipString() {
        // Unlike the other amounts, the tip skips the currency helpers, so a tip of 10 shows as
        // "10.0".
        return String.valueOf(tip);
    }

    public String getDisplayTotalString() {
        // The double is turned into text first, e.g. 150.0 becomes "150.0", before
        // StringCurrencyHelper formats it.
        return StringCurrencyHelper.currencyStr(String.valueOf(mTotal));
    }

    public String getDisplayOrderId() {
        if (StringHelper.isEmpty(mOrderId)) {
            return "";
        } else {
            // Shows only the last three characters, e.g. "ORD98765" gives "765". A non-empty id
            // needs at least three characters, because a shorter one makes substring throw.
            return mOrderId.substring(mOrderId.length() - 3);
        }
    }

    public String getDisplayIntTotalStr() {
        // The int cast drops the fraction toward zero, so a total of 99.9 displays as "$ 99".
        return "$ " + String.valueOf((int) mTotal);
    }

    public boolean isNeedTargetTime() {
        // Only dine-in orders that are waiting or already have a table skip the target time. Every
        // other dine type, and every order type other than dine-in, needs one. For dine-in,
        // mDineType must be set because it is read without a null check.
        if (mOrderType.isDineIn()) {
            if (mDineType.isWaiting() || mDineType.isHasTable()) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public TaxReceiptType getTaxReceiptType() {
        return taxReceiptType;
    }

    public void setTaxReceiptType(TaxReceiptType type) {
        taxReceiptType = type;
    }

    public String getTaxinfoInput() {
        return taxinfoInput;
    }

    public void setTaxinfoInput(String taxinfoInput) {
        this.taxinfoInput = taxinfoInput;
    }

    public String getRealContactName() {
        return mRealContactName;
    }

    public String getRealContactPhone() {
        return mRealContactPhone;
    }

    public int getUserStoreCredit() {
        return mUserStoreCredit;
    }

    public void setUserStoreCredit(int credit) {
        mUserStoreCredit = credit;
    }

    public void setCustomNoteIds(ArrayList<Integer> ids) {
        mCustomNoteIds = ids;
    }

    public ArrayList<Integer> getCustomNoteIds() {
        return mCustomNoteIds;
    }

    public boolean getUpgrade() {
        // False unless setUpgrade has changed it, since the field starts false.
        return mUpgrade;
    }

    public void setUpgrade(boolean bV) {
        mUpgrade = bV;
    }

    public ArrayList<CouponIdsData> getmCoupon() {
        return mCoupon;
    }

    public void setmCoupon(ArrayList<CouponIdsData> mCoupon) {
        this.mCoupon = mCoupon;
    }

    public ArrayList getRemovecoupons() {
        return mRemovecoupons;
    }

    public void setRemovecoupons(ArrayList mRemovecoupons) {
        this.mRemovecoupons = mRemovecoupons;
    }

    public Map getRemovecarts() {
        return mRemovecarts;
    }

    public void setRemovecarts(Map mRemovecarts) {
        this.mRemovecarts = mRemovecarts;
    }

    public String getmApplyCoupon() {
        return mApplyCoupon;
    }

    public void setmApplyCoupon(String mApplyCoupon) {
        this.mApplyCoupon = mApplyCoupon;
    }

    public ArrayList getApplyCouponIds() {
        return mApplyCouponIds;
    }

    public void setApplyCouponIds(ArrayList mApplyCouponIds) {
        this.mApplyCouponIds = mApplyCouponIds;
    }

    public double getmDistance() {
        return mDistance;
    }

    public void setmDistance(double mDistance) {
        this.mDistance = mDistance;
    }

    /**
     * Accessors for mTableNumber, which is separate from the dine table number.
     */
    public int getTableNumber() { return mTableNumber;}
    public void setTableNumber(int tn) {mTableNumber = tn;}

    public String getMenuUUID() {
        return MenuUUID;
    }
    public void setMenuUUID(String uuid) {MenuUUID = uuid;}
}

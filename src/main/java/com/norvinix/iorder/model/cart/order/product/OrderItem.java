/*
 * Abstract base for a cart line. It holds the ordered entree, a Note with quantity and memo, the
 * server-reported amounts and point values, and the flags for redemption, upgrade, coupon use and
 * point-gain exclusion. Subclasses supply the price and description calculations, and the shared
 * methods build on them: getPriceString and isUserGroupPrice compare getOriginSubtotal with
 * getSubtotal, and the point totals scale per-unit values by the note's quantity. The note must be
 * set, by initNote or setmNote, before any quantity or memo method runs.
 */
package com.norvinix.iorder.model.cart.order.product;

import android.content.Context;
import android.text.SpannableString;

import com.google.gson.Gson;
import com.norvinix.iorder.model.menu.Entree;
import com.norvinix.iorder.model.menu.Menu;
import com.norvinix.iorder.utility.CurrencyHelper;

import java.io.Serializable;

public abstract class OrderItem extends Product implements Cloneable, Serializable {

    private static final long serialVersionUID = -721038683430994356L;


    protected int availableQuantity;

    protected Menu menu;


    protected Note mNote;

    protected Entree entree;

    protected boolean isRedeemed;
    protected String mainEntree = "";

    /**
     * These values are copied from the server response; getApiTotalPointDiscount and
     * getApiTotalPointGain treat the point discount and point gain as per-unit values and scale
     * them by quantity.
     */
    protected double apiPointDiscount;
    protected double apiPointRedeem;
    protected double apiTotal;
    protected double apiAmount;
    protected double apiTotalPointDiscount;
    protected double apiPointGain;
    protected double apiTotalPointGain;
    protected int apiDiscountSettings;
    protected String apply_coupon;
    private boolean mUpgrade = false;
    private boolean mUseCoupon = false;

    /**
     * Stays null until setmExcludeOrderPointGain runs, so isExcludeOrderPointGain can return null.
     */
    protected Boolean  mExcludeOrderPointGain;

    public abstract double getSubtotal();

    public abstract double getOptionsSubtotal();

    public abstract double getOriginSubtotal();

    public abstract double getOriginOptionsSubtotal();

    public abstract String getDescription();

    public abstract String getUpgradeDescription();

    public Entree getEntree() {
        return entree;
    }

    /**
     * Creates a note only when none exists, so an existing quantity and memo are kept.
     */
    public void initNote() {
        if (mNote == null) {
            mNote = new Note();
        }
    }

    public Note getmNote() {
        return mNote;
    }

    public void setmNote(Note mNote) {
        this.mNote = mNote;
    }

    public String getMemo() {
        return mNote.getMemo();
    }

    /**
     * Copies the quantity as a number and the memo into a NumNote, whose field names give the JSON
     * keys Quantity and Memo; e.g. quantity 2 and memo "no ice" give {"Quantity":2,"Memo":"no
     * ice"}. By default, Gson omits the memo when it is null.
     */
    public String getNoteJson() {
        Gson gson = new Gson();
        NumNote numNote = new NumNote();
        numNote.setQuantity(mNote.getQuantityNumber());
        numNote.setMemo(mNote.getMemo());
        return gson.toJson(numNote);
    }

    public void setNote(String note) {
        mNote.setMemo(note);
    }

    public int getItemQuantity() {
        return mNote.getQuantityNumber();
    }

    public boolean isRedeemed() {
        return isRedeemed;
    }

    /**
     * Flips the flag on each call, so two calls restore the original state.
     */
    public void updateRedeemStatus() {
        if (isRedeemed) {
            isRedeemed = false;
        } else {
            isRedeemed = true;
        }
    }

    /**
     * Shallow copy: entree, menu and other references are shared with the original, but the clone
     * gets a new empty Note, so its quantity and memo start from Note's defaults.
     */
    @Override
    public OrderItem clone() {
        try {
            OrderItem orderItem = null;
            orderItem = (OrderItem)super.clone();
            orderItem.mNote = new Note();
            return orderItem;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException("Failed to clone OrderItem: " + e.toString());
        }
    }

    public void setUpgrade(boolean upgrade) {
        this.mUpgrade = upgrade;
    }

    public boolean getUpgrade() {
        return mUpgrade;
    }

    public boolean ismUseCoupon() {
        return mUseCoupon;
    }

    public void setmUseCoupon(boolean mUseCoupon) {
        this.mUseCoupon = mUseCoupon;
    }


    public String getApply_coupon() {
        return apply_coupon;
    }

    public void setApply_coupon(String apply_coupon) {
        this.apply_coupon = apply_coupon;
    }

    public int getAvailableQuantity() {
        return availableQuantity;
    }

    public String getDisplaySubtotalStr() {
        return CurrencyHelper.getDisplayDecimalNumber(getSubtotal());
    }

    public String getDisplayApiTotalStr(){
        return CurrencyHelper.getDisplayDecimalNumber(getApiTotal());
    }

    public double getApiPointDiscount() {
        return apiPointDiscount;
    }

    public double getApiPointGain() {
        return apiPointGain;
    }

    public String getDisplayPointGainStr() {
        // Shows the per-unit point gain as "item grants N points"; the int cast truncates, e.g.
        // 2.7 shows as 2.
        return "品項贈" + (int)apiPointGain + "點";
    }

    public Boolean isEnableApiPointGain() {
        if( apiPointGain > 0) {
            return true;
        }

        return false;
    }


    public double getApiTotalPointDiscount() {
        // Per-unit discount times quantity, e.g. 5 points at quantity 3 gives 15.
        return apiPointDiscount * getItemQuantity();
    }

    public double getApiTotalPointGain() {
        return apiPointGain * getItemQuantity();
    }

    public double getApiTotal() {
        return apiTotal;
    }

    public double getApiAmount() {
        return apiAmount;
    }

    public double getApiPointRedeem() {
        return apiPointRedeem;
    }

    public void setAvailableQuantity(int availableQuantity) {
        this.availableQuantity = availableQuantity;
    }

    public void setApiPointDiscount(double apiPointDiscount) {
        this.apiPointDiscount = apiPointDiscount;
    }

    public void setApiPointGain(double apiPointGain) {
        this.apiPointGain = apiPointGain;
    }

    public void setApiTotal(double apiTotal) {
        this.apiTotal = apiTotal;
    }

    public void setApiAmount(double apiAmount) {
        this.apiAmount = apiAmount;
    }

    public void setApiPointRedeem(double apiPointRedeem) {
        this.apiPointRedeem = apiPointRedeem;
    }

    public boolean isUserGroupPrice() {
        // Exact double comparison: any difference between the origin subtotal and the current
        // subtotal counts as a group price.
        return getOriginSubtotal() != getSubtotal();
    }
    final public SpannableString getPriceString(Context context){
        double originPrice = getOriginSubtotal();
        // A zero origin price produces an empty label.
        if( originPrice == 0 ){
            return new SpannableString("");
        }

        final String oPrice = CurrencyHelper.getDisplayDecimalNumber(originPrice);
        final String gPrice = CurrencyHelper.getDisplayDecimalNumber(getSubtotal());

        SpannableString spannableString = new SpannableString(oPrice);

        // When the two prices differ, CurrencyHelper.discountStr builds the label from both
        // formatted prices; otherwise only the origin price is shown.
        if (isUserGroupPrice()) {
            return CurrencyHelper.discountStr(context, oPrice, gPrice);
        }

        return spannableString;

    }

    public void setMainEntree(String entreeName) {
        // Concatenating with an empty string turns a null name into the text "null".
        this.mainEntree = "" + entreeName;
    }

    public String getMainEntree() {
        return mainEntree;
    }

    public int getApiDiscountSettings() {
        return apiDiscountSettings;
    }

    public void setApiDiscountSettings(int apiDiscountSettings) {
        this.apiDiscountSettings = apiDiscountSettings;
    }


    public String getmDiscountSettingsStr(){
        String rt= "";
        // Codes 1, 2 and 3 mean members only, VIP members only, and never taking part in
        // promotions; any other code gives an empty string.
        switch(getApiDiscountSettings()){
            case 1:
                rt="僅會員可參與優惠活動";
                break;
            case 2:
                rt="僅VIP會員可參與優惠活動";
                break;
            case 3:
                rt="一律不參與優惠活動";
                break;

        }
        return rt;
    }


    public Boolean isExcludeOrderPointGain() {
        return mExcludeOrderPointGain;
    }

    public void setmExcludeOrderPointGain(Integer excludeValue) {
        // The value must be non-null, since comparing it with 0 unboxes it; 0 means false and
        // every other value means true, e.g. 2 gives true.
        if(excludeValue == 0){
            mExcludeOrderPointGain = false;
        }else {
            mExcludeOrderPointGain = true;
        }
    }

    /**
     * Holder serialized by getNoteJson; its defaults are quantity 1 and an empty memo.
     */
    public class NumNote implements Cloneable, Serializable {
        int Quantity = 1;
        String Memo = "";

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int quantity) {
            Quantity = quantity;
        }

        public String getMemo() {
            return Memo;
        }

        public void setMemo(String memo) {
            Memo = memo;
        }
    }


}

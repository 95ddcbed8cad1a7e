/*
 * Holds the fields shared by menu categories, collections and entrees, and derives the price that
 * is shown. getPrice passes the stored price and the priceOverWrite map to
 * MenuHelper.userGroupBasePrice. isUserGroupPrice compares that result with the stored price, and
 * getPriceString uses both to build either a plain label or a discount label.
 */
package com.norvinix.iorder.model.menu;

import android.content.Context;
import android.text.SpannableString;

import com.norvinix.iorder.utility.CurrencyHelper;

import java.io.Serializable;
import java.util.Map;

public class BaseItem implements Serializable {

    protected int index;
    protected String name;
    protected int availability;
    protected int disabled;
    protected int storeOnly;
    protected double price;
    protected int tags;
    protected Map priceOverWrite;

    public String getIndexStr() {
        return String.valueOf(index);
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public double getPrice() {
        return MenuHelper.userGroupBasePrice(this.price, priceOverWrite);
    }

    /**
     * This is the stored price before any override is applied. Entree overrides this method to
     * return the same field.
     */
    public double getOriginPrice() { return this.price; }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isUserGroupPrice() {
        // The doubles are compared exactly, so any difference from the override marks the item as
        // group-priced.
        if (this.price == this.getPrice()) {
            return false;
        } else {
            return true;
        }
    }

    public final SpannableString getPriceString(Context context) {
        // A shown price of 0 yields an empty label, even when the stored price is not 0.
        if (this.getPrice() == 0) {
            return new SpannableString("");
        }

        String originalPrice = CurrencyHelper.getDisplayDecimalNumber(this.getOriginPrice());
        String newPrice = CurrencyHelper.getDisplayDecimalNumber(this.getPrice());

        if (this.isUserGroupPrice()) {
            return CurrencyHelper.discountStr(context, originalPrice, newPrice);
        }
        return new SpannableString(newPrice);
    }
}

/*
 * Holds an item's quantity as a decimal string, default "1", and a free-text memo.
 */
package com.norvinix.iorder.model.cart.order.product;

import java.io.Serializable;

public class Note implements Cloneable, Serializable {

    private static final long serialVersionUID = 8311726321084981990L;

    String Quantity = "1";
    String Memo = "";

    /**
     * Throws NumberFormatException if Quantity is null or not an integer string.
     */
    public void plusQuantity() {

        Quantity = String.valueOf(Integer.parseInt(Quantity) + 1);
    }

    /**
     * Floors at zero, so "0" stays "0"; a non-numeric value throws.
     */
    public void minusQuantity() {

        int quantity = Integer.parseInt(Quantity) - 1;

        if (quantity < 0) {

            quantity = 0;
        }
        Quantity = String.valueOf(quantity);
    }

    /**
     * Any parse failure, such as "abc" or the string "null", resets Quantity to "1" and returns 1.
     */
    public int getQuantityNumber() {

        int quantity = 1;

        try {

            quantity = Integer.parseInt(getQuantity());
        }
        catch (Exception e) {

            Quantity = "1";

            return (quantity);
        }
        return (quantity);
    }

    /**
     * Replaces a null quantity with "1" before returning, so callers never see null.
     */
    public String getQuantity() {

        if (Quantity == null) {

            Quantity = "1";
        }
        return (Quantity);
    }

    public void setQuantity(String quantity) {

        Quantity = quantity;
    }

    public String getMemo() {

        return (Memo);
    }

    public void setMemo(String memo) {

        Memo = memo;
    }
}

/*
 * Declares the cart's order actions, each reporting success or failure as a boolean.
 */
package com.norvinix.iorder.model.cart.base;

public interface ICart {

    public boolean submitOrder();
    public boolean payOrder();
    public boolean checkOrder();
    public boolean removeOrder();
    public boolean asyncOrder();
}

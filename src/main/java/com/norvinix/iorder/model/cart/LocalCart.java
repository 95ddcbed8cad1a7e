/*
 * Behaves exactly like Cart, adding no fields or methods; only its type sets it apart.
 */
package com.norvinix.iorder.model.cart;

import com.norvinix.iorder.model.cart.order.Order;

import java.io.Serializable;

public class LocalCart extends Cart implements Cloneable, Serializable {

    public LocalCart(Order order){
        super(order);
    }
}

/*
 * Common serializable, cloneable base type for the entries in a cart.
 */
package com.norvinix.iorder.model.cart.order.product;

import java.io.Serializable;

public class Product implements Cloneable, Serializable {
    public Product() {

    }



}

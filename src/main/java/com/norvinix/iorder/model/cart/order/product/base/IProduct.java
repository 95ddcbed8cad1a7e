/*
 * Declares two operations: one maps a raw list to a list, one returns a double total.
 */
package com.norvinix.iorder.model.cart.order.product.base;

import java.util.ArrayList;

public interface IProduct {
    ArrayList parseProducts(ArrayList products); //解析產品
    double calculateTotal(); //計算產品金額（和）
}

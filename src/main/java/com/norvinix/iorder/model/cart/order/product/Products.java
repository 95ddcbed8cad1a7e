/*
 * Holds the cart's product list; subclasses fill it through parseProducts, and calculateTotal sums
 * the subtotals of its entries.
 */
package com.norvinix.iorder.model.cart.order.product;

import com.norvinix.iorder.model.cart.order.product.base.IProduct;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;

public class Products implements IProduct {

    protected ArrayList<Product> mCartProducts;

    public Products() {}

    public Products(ArrayList products) {
        mCartProducts =  products;
    }


    public ArrayList parseProducts(ArrayList items) {
        return null;
    }

    public double calculateTotal() {
        // A null or empty list totals 0.0.
        if(ArrayListHelper.isEmpty(mCartProducts)) return 0.0;
        double total = 0;
        for (Product product : mCartProducts) {
            // Null entries count as 0; every other entry must be an OrderItem for the cast to
            // succeed.
            double subtotal = (product == null) ? 0 : ((OrderItem) product).getSubtotal();
            total += subtotal;
        }
        return total;
    }


}

/*
 * Adds the order's invoice input to a request map under a key chosen by the tax receipt type. It
 * changes the map passed in and returns that same map.
 */
package com.norvinix.iorder.apiv2.manager;

import com.norvinix.iorder.model.cart.order.Order;
import com.norvinix.iorder.model.cart.order.type.TaxReceiptType;
import com.norvinix.iorder.utility.StringHelper;

import java.util.HashMap;

public class TaxInfoParamHelper {

    public static HashMap updateTaxInfo(HashMap params, Order order){
        // Nothing is added when the input is empty, the type is null, or the type is the base
        // type.
        if (!StringHelper.isEmpty(order.getTaxinfoInput()) &&
                order.getTaxReceiptType() != null &&
                order.getTaxReceiptType() != TaxReceiptType.TaxReceiptTypeBase){
            // For example, a Carrier type with input "X" adds "carrier" mapped to "X". A type
            // other than these three adds nothing.
            if(order.getTaxReceiptType() == TaxReceiptType.TaxReceiptTypeBuyer){
                params.put("buyer", order.getTaxinfoInput());
            } else if(order.getTaxReceiptType() == TaxReceiptType.TaxReceiptTypeCarrier){
                params.put("carrier", order.getTaxinfoInput());
            } else if(order.getTaxReceiptType() == TaxReceiptType.TaxReceiptTypeDonatee){
                params.put("donatee", order.getTaxinfoInput());
            }
        }
        return params;
    }

}

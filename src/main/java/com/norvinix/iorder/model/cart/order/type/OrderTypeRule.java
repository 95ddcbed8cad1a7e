/*
 * Turns one order type's rule map from an API response into typed limits and payment options for
 * that order type. The constructor reads each known key on its own and leaves absent keys at Java
 * defaults (0, 0.0, null, false). It then hands the same map to parsePaymentTypes, which builds
 * the list of accepted PaymentType objects. After construction the object is read-only through its
 * getters.
 */
package com.norvinix.iorder.model.cart.order.type;

import com.norvinix.iorder.apiv2.model.ApiParser;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.DictHelper;

import java.util.ArrayList;
import java.util.Map;

public class OrderTypeRule {
    /**
     * Stored before the empty-map check, so getOrderType works even when no rule data came back.
     */
    private OrderType mOrderType;
    /**
     * Stays null when the map has no "payment" key or its list is empty, so callers must check for
     * null before iterating.
     */
    private ArrayList<PaymentType> paymentTypes;
    private int minCancel;
    /**
     * The only field parsed through ApiParser.parseDouble; the other numbers are cast directly.
     */
    private double maxDist;
    private int jumbo;
    private int minLead;
    private int maxLead;
    private int minAmount;
    private int maxItem;
    private String note;
    private Map shippingFee;
    private String shippinFeeNote;
    private boolean realContact;

    private ArrayList shippingFeeV2;

    public OrderTypeRule(Map requestMap, OrderType orderType) {
        mOrderType = orderType;
        // An empty map returns early with every rule field left at its default.
        if(DictHelper.isEmpty(requestMap)) return;
        if (requestMap.containsKey("MinCancel")) {
            // A direct (int) cast needs the value to be a boxed Integer; any other boxed number
            // here throws ClassCastException.
            this.minCancel = (int) requestMap.get("MinCancel");
        }
        if (requestMap.containsKey("MaxDist")) {
            this.maxDist = ApiParser.parseDouble(requestMap.get("MaxDist"));
        }
        if (requestMap.containsKey("Jumbo")) {
            this.jumbo = (int) requestMap.get("Jumbo");
        }
        if (requestMap.containsKey("MinLead")) {
            this.minLead = (int) requestMap.get("MinLead");
        }
        if (requestMap.containsKey("MaxLead")) {
            this.maxLead = (int) requestMap.get("MaxLead");
        }
        if (requestMap.containsKey("MinAmount")) {
            this.minAmount = (int) requestMap.get("MinAmount");
        }
        // This key is read in lowercase, unlike the capitalised keys around it.
        if (requestMap.containsKey("maxItem")) {
            this.maxItem = (int) requestMap.get("maxItem");
        }
        if (requestMap.containsKey("Note")) {
            this.note = (String) requestMap.get("Note");
        }

        if (requestMap.containsKey("ShippingFee")) {
            this.shippingFee = (Map) requestMap.get("ShippingFee");
        }

        if (requestMap.containsKey("ShippingFeeV2")) {
            this.shippingFeeV2 = (ArrayList) requestMap.get("ShippingFeeV2");
        }

        if (requestMap.containsKey("RealContact")) {
            // The value must be a non-null Boolean, because unboxing a null here throws
            // NullPointerException.
            this.realContact = (Boolean) requestMap.get("RealContact");
        }

        if (requestMap.containsKey("ShippingFeeNote")) {
            // The JSON key is ShippingFeeNote, while the field and its getter use the spelling
            // shippinFee.
            this.shippinFeeNote = (String) requestMap.get("ShippingFeeNote");
        }
        parsePaymentTypes(requestMap);
    }

    /**
     * Builds paymentTypes in the order the entries arrive and adds nothing for an absent key or an
     * empty list.
     */
    private void parsePaymentTypes(Map requestMap) {
        if (requestMap.containsKey("payment")) {
            ArrayList array = (ArrayList) requestMap.get("payment");
            if (ArrayListHelper.isEmpty(array)) return;
            paymentTypes = new ArrayList<PaymentType>();
            for (int i = 0; i < array.size(); i++) {
                Map json = (Map) array.get(i);
                // Each entry must be a map whose "type" value is an Integer that PaymentType
                // understands.
                PaymentType type = new PaymentType((Integer) json.get("type"));
                for (int j = 0; j < paymentTypes.size(); j++) {

                }
                paymentTypes.add(type);
                // Google Pay is added right after each credit-card entry, so payment
                // [{type:0},{type:2}] gives [CASH, CREDIT_CARD, GOOGLE_PAY].
                if (type.isCreditCardPay()) {
                    PaymentType googlePaymentType = new PaymentType(PaymentType.GOOGLE_PAY);
                    paymentTypes.add(googlePaymentType);
                }
            }
        }
    }

    public OrderType getOrderType() {
        return mOrderType;
    }

    public ArrayList<PaymentType> getPaymentTypes() { return paymentTypes; }

    public int getMinCancel() {
        return minCancel;
    }

    public double getMaxDist() {
        return maxDist;
    }

    public int getJumbo() {
        return jumbo;
    }

    public int getMinLead() {
        return minLead;
    }

    public int getMaxLead() {
        return maxLead;
    }

    public int getMinAmount() {
        return minAmount;
    }

    public int getMaxItem() {
        return maxItem;
    }

    public String getNote() {
        return note;
    }

    public Map getShippingFee() {
        return shippingFee;
    }

    public ArrayList getShippingFeeV2() {
        return shippingFeeV2;
    }


    public String getShippinFeeNote() {
        return shippinFeeNote;
    }

    public boolean isRealContact() {
        return realContact;
    }
}

/*
 * Maps tax-receipt kinds to and from their string names and integer codes 0–3, with
 * TaxReceiptTypeBase as the fallback.
 */
package com.norvinix.iorder.model.cart.order.type;

public enum TaxReceiptType {
    TaxReceiptTypeBase,
    TaxReceiptTypeBuyer,
    TaxReceiptTypeCarrier,
    TaxReceiptTypeDonatee;

    /**
     * An unrecognised name returns TaxReceiptTypeBase, while a null name throws
     * NullPointerException at the string switch.
     */
    public static TaxReceiptType toType(String name) {
        switch (name) {
            case "TaxReceiptTypeBase":
                return TaxReceiptTypeBase;
            case "TaxReceiptTypeBuyer":
                return TaxReceiptTypeBuyer;
            case "TaxReceiptTypeCarrier":
                return TaxReceiptTypeCarrier;
            case "TaxReceiptTypeDonatee":
                return TaxReceiptTypeDonatee;
        }
        return TaxReceiptTypeBase;
    }

    /**
     * Codes outside 0–3, such as -1 or 4, fall back to TaxReceiptTypeBase.
     */
    public static TaxReceiptType toType(int integer) {
        switch (integer) {
            case 0:
                return TaxReceiptTypeBase;
            case 1:
                return TaxReceiptTypeBuyer;
            case 2:
                return TaxReceiptTypeCarrier;
            case 3:
                return TaxReceiptTypeDonatee;
        }
        return TaxReceiptTypeBase;
    }

    /**
     * Mirrors toType(int), so toType(toInteger(t)) returns t for every constant; a null type
     * throws NullPointerException at the switch.
     */
    public static int toInteger(TaxReceiptType type) {
        switch (type) {
            case TaxReceiptTypeBase:
                return 0;
            case TaxReceiptTypeBuyer:
                return 1;
            case TaxReceiptTypeCarrier:
                return 2;
            case TaxReceiptTypeDonatee:
                return 3;
        }
        return 0;
    }
}

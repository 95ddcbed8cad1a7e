/*
 * A single choice within an Option, read from a parsed map. Its boolean value marks on/off items:
 * it is -1 when the map has no boolean_value, otherwise the stored int, so isBoolean is true for 0
 * and above.
 */
package com.norvinix.iorder.model.menu;

import com.norvinix.iorder.utility.CurrencyHelper;

import java.io.Serializable;
import java.util.Map;

public class OptionItem extends BaseItem implements Serializable {
    private static  final long serialVersionUID = -8272714871751494413L;

    private int booleanValue;

    public OptionItem() {

    }
    /**
     * A null map leaves a blank item. Otherwise each int cast needs a present Integer value, and
     * price goes through String.valueOf so numeric strings parse.
     */
    public OptionItem(Map optionItemDic) {
        if(null == optionItemDic) return;
        this.index = (int) optionItemDic.get("index");
        this.name = (String) optionItemDic.get("name");
        this.availability = (int) optionItemDic.get("availability");
        this.disabled = (int) optionItemDic.get("disabled");
        this.storeOnly = (int) optionItemDic.get("store_only");
        if (optionItemDic.get("boolean_value") == null) {
            this.booleanValue = -1;
        } else {
            this.booleanValue = (int) optionItemDic.get("boolean_value");
        }
        this.price = Double.valueOf(String.valueOf(optionItemDic.get("price")));
        this.priceOverWrite = (Map)optionItemDic.get("price_overwrite");
    }


    public boolean isBoolean() {
        return booleanValue >= 0;
    }

    public int getBooleanAsInt() {
        return booleanValue;
    }
    public final String getPriceString() {
        if(getPrice() == 0) return "";                  //Magic Number
        String priceStr = CurrencyHelper.getCurrency(getPrice());
        return priceStr;
    }

    @Override
    public final double getOriginPrice() {
        return price;
    }

    public void setBooleanValue(int booleanValue){
        this.booleanValue = booleanValue;
    }

    /**
     * Two items match only with equal indexes. A boolean item must also be checked (value 1), so
     * an unchecked boolean item never matches, not even itself.
     */
    public static  boolean isSame(OptionItem item1, OptionItem item2){
        if(null == item1 || null == item2 || item1.getIndex() != item2.getIndex()) return false;
        if(item1.isBoolean()) return item1.getBooleanAsInt() == 1;
        return true;
    }
}

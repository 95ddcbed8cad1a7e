/*
 * A menu option read from a parsed map. It holds its option item indexes and, once Menu resolves
 * them, the OptionItem objects themselves. From those items it picks a UI control and works out
 * checkbox totals. A total is the option's own price plus the price of the first item whose
 * boolean value is 1, computed with origin prices and with current prices.
 */
package com.norvinix.iorder.model.menu;

import android.content.Context;
import android.text.SpannableString;

import com.norvinix.iorder.Enum.ItemUIEnum;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.CurrencyHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class Option extends BaseItem implements Serializable {
    private static final long serialVersionUID = 7583593513578668716L;

    private int priority;
    private int discountSettings;
    private int defaultOptionItemIndex;

    private ArrayList optionItemIndexes;
    private ArrayList optionItems;

    public Option() {

    }

    /**
     * Each (int) cast needs the key present with an Integer value, or the constructor throws. A
     * null map also throws. Price goes through String.valueOf, so numeric strings parse too.
     */
    public Option(Map optionDic) {
        this.index = (int) optionDic.get("index");
        this.name = (String) optionDic.get("name");
        this.availability = (int) optionDic.get("availability");
        this.disabled = (int) optionDic.get("disabled");
        this.storeOnly = (int) optionDic.get("store_only");
        // Index of the OptionItem selected by default; isCheckBoxOptionSelected compares item
        // indexes against it.
        defaultOptionItemIndex = (int) optionDic.get("default_option_index");
        this.price = Double.valueOf(String.valueOf(optionDic.get("price")));
        this.discountSettings = (int) optionDic.get("discount_settings");
        this.priority = (int) optionDic.get("priority");
        this.priceOverWrite = (Map)optionDic.get("price_overwrite");
        this.optionItemIndexes = (ArrayList)optionDic.get("option_item_indexes");
    }

    public ArrayList getOptionItemIndexes() {
        return optionItemIndexes;
    }

    public ArrayList getOptionItems() { return optionItems;    }

    public void setOptionItems(ArrayList optionItems) {
        this.optionItems = optionItems;
    }

    /**
     * A price of exactly 0 gives an empty string, so free options show no price.
     */
    public final String getPriceString() {
        if(getPrice() == 0) return "";                  //Magic Number
        String priceStr = CurrencyHelper.getCurrency(getPrice());
        return priceStr;
    }

    public int getDefaultOptionItemIndex() {
        return defaultOptionItemIndex;
    }
    /**
     * Gives a checkbox only for exactly two items that both carry a boolean value. Any other
     * non-empty list gives radio buttons. Null or empty items give None, which is also the result
     * before Menu has set the items.
     */
    public ItemUIEnum getUIEnum(){
        ArrayList<OptionItem> optionItems = getOptionItems();
        if(ArrayListHelper.isEmpty(optionItems)) return ItemUIEnum.ItemUIEnumNone;
        if(optionItems.size() == 2 && optionItems.get(0).isBoolean() && optionItems.get(1).isBoolean()) return ItemUIEnum.ItemUIEnumCheckbox;
        return ItemUIEnum.ItemUIEnumRadioButton;
    }

    @Override
    public final double getOriginPrice() {
        return price;
    }

    /**
     * True only when the item whose index equals defaultOptionItemIndex has boolean value 1. No
     * matching item, or a value of 0 or -1, gives false.
     */
    public boolean isCheckBoxOptionSelected(){
        boolean isChecked = false;
        ArrayList<OptionItem> optionItems = this.optionItems;
        if(ArrayListHelper.isEmpty(optionItems)) return isChecked;
        int defaultOptionItemIndex = this.defaultOptionItemIndex;
        for (int i = 0 ; i < optionItems.size() ; i++){
            OptionItem optionItem = optionItems.get(i);
            if(optionItem.getIndex() != defaultOptionItemIndex) continue;
            int booleanValue = optionItem.getBooleanAsInt();
            if(booleanValue == 1) isChecked = true;
            break;
        }
        return isChecked;
    }

    /**
     * For example, option price 1.0 with items of boolean values [0, 1] and prices [0.0, 0.5]
     * gives 1.5. Only the first item with value 1 counts, and with none the result is the option's
     * price alone.
     */
    public double getTotalCheckBoxOptionOriginPrice(){
        double originPrice = this.price;
        ArrayList<OptionItem> optionItems = this.optionItems;
        if(ArrayListHelper.isEmpty(optionItems)) return originPrice;
        double resultOptionPrice = 0;
        for (int i = 0 ; i < optionItems.size() ; i++){
            OptionItem optionItem = optionItems.get(i);
            int booleanValue = optionItem.getBooleanAsInt();
            if(booleanValue == 1) {
                resultOptionPrice = optionItem.getOriginPrice();
                break;
            }
        }
        originPrice += resultOptionPrice;
        return  originPrice;
    }

    /**
     * Walks the items the same way as getTotalCheckBoxOptionOriginPrice, but uses getPrice() for
     * both the option and the item, which may differ from the origin price.
     */
    public double getTotalCheckBoxOptionPrice(){
        double currentPrice = getPrice();
        ArrayList<OptionItem> optionItems = this.optionItems;
        if(ArrayListHelper.isEmpty(optionItems)) return currentPrice;
        double resultOptionPrice = 0;
        for (int i = 0 ; i < optionItems.size() ; i++){
            OptionItem optionItem = optionItems.get(i);
            int booleanValue = optionItem.getBooleanAsInt();
            if(booleanValue == 1) {
                resultOptionPrice = optionItem.getPrice();
                break;
            }
        }
        currentPrice += resultOptionPrice;
        return  currentPrice;
    }

    /**
     * Shows the origin total beside the current total through CurrencyHelper.discountStr when
     * isUserGroupPrice() holds, and only the current total otherwise. A zero option price blanks
     * the string even if the chosen item has a price.
     */
    public final SpannableString getTotalCheckBoxOptionPriceString(Context context) {
        if(getPrice() == 0) return new SpannableString("");                  //Magic Number
        String originPriceStr = CurrencyHelper.getDisplayDecimalNumber(getTotalCheckBoxOptionOriginPrice());
        String priceStr = CurrencyHelper.getDisplayDecimalNumber(getTotalCheckBoxOptionPrice());
        if(isUserGroupPrice()){
            return CurrencyHelper.discountStr(context, originPriceStr, priceStr);
        }else{
            return new SpannableString(priceStr);
        }
    }
}

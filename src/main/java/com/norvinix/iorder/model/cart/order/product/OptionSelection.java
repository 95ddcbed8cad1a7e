/*
 * Pairs a menu option with the item chosen for it and prices that choice. getSubtotal and
 * getOriginSubtotal combine the current or origin prices of both the option and the selected item.
 * The matching helpers compare items by index or through OptionItem.isSame.
 */
package com.norvinix.iorder.model.cart.order.product;

import com.norvinix.iorder.model.menu.Option;
import com.norvinix.iorder.model.menu.OptionItem;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class OptionSelection implements Cloneable, Serializable {

    private static final long serialVersionUID = 8639812548034322867L;
    private final static String TAG = OptionSelection.class.getSimpleName();

    private Option option;
    private OptionItem selectedItem;

    public OptionSelection(final Option option, final OptionItem selectedItem) {

        this.option = option;
        this.selectedItem = selectedItem;
    }

    /**
     * Ignores the stored option. It scans the given option's items and returns true at the first
     * one that OptionItem.isSame reports equal to the selected item; an empty item list gives
     * false.
     */
    @SuppressWarnings("all")
    public boolean isCheckBoxOptionSelected(final Option option) {

        OptionItem thisItem = selectedItem;
        ArrayList<OptionItem> optionItems = option.getOptionItems();

        if (ArrayListHelper.isEmpty(optionItems)) {

            return (false);
        }
        boolean selected = false;

        for (int i = 0; i < optionItems.size(); i++) {

            selected = OptionItem.isSame(optionItems.get(i), thisItem);

            if (selected == true) {

                break;
            }
        }
        return selected;
    }

    public Option getOption() {

        return (option);
    }

    public OptionItem getSelectedItem() {

        return selectedItem;
    }

    public void setSelectedItem(OptionItem selectedItem) {

        this.selectedItem = selectedItem;
    }

    /**
     * No selection costs 0. A boolean item scales the option price by getBooleanAsInt and adds its
     * own price: with option price 0.5 and item price 0, a value of 1 gives 0.5 and a value of 0
     * gives 0. Any other item adds both prices.
     */
    public double getSubtotal() {

        if ((getSelectedItem() == null)) {

            return (0);
        }
        if ((getSelectedItem().isBoolean())) {

            return (option.getPrice() * getSelectedItem().getBooleanAsInt()) + getSelectedItem().getPrice();
        }
        else {

            return (option.getPrice() + getSelectedItem().getPrice());
        }
    }

    /**
     * Same rule as getSubtotal, using origin prices.
     */
    public double getOriginSubtotal() {

        if ((getSelectedItem() == null)) {

            return (0);
        }
        if ((getSelectedItem().isBoolean())) {

            return (option.getOriginPrice()) * getSelectedItem().getBooleanAsInt() + getSelectedItem().getOriginPrice();
        }
        else {

            return (option.getOriginPrice() + getSelectedItem().getOriginPrice());
        }
    }

    public double getOptionPrice() {

        return (option.getPrice());
    }

    /**
     * Reads both names directly, so it needs a non-null option and selected item, unlike
     * toDescString.
     */
    @Override
    public String toString() {

        return ("OptionSelection@" + System.identityHashCode(this)
                + "[" + option.getName()
                + ":" + selectedItem.getName()
                + "]");
    }

    public String toDescString() {

        if (selectedItem == null) {

            return option.getName() + " ";
        }
        return option.getName() + " " + selectedItem.getName();
    }

    /**
     * Object.clone copies fields shallowly, so the clone shares the same Option and OptionItem.
     */
    @Override
    public OptionSelection clone() throws CloneNotSupportedException {

        return ((OptionSelection) super.clone());
    }

    /**
     * Compares by item index only; false when either side is null.
     */
    public boolean isOptionSelectionContain(final OptionItem optionItem) {

        if ((optionItem != null) && (getSelectedItem() != null)) {

            return (getSelectedItem().getIndex() == optionItem.getIndex());
        }
        return (false);
    }
}

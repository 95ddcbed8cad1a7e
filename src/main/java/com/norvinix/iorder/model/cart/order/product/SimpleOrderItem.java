/*
 * A cart line for a single entree, ordered alone or as one slot of a combo collection, together
 * with the option choices made for it. The constructor fills the option list with each option's
 * default item, looked up in the menu, and callers such as the order-history parser may replace
 * that list with setOptionSelectionList. Prices come from the entree, using collection prices when
 * a collection is set, plus each option selection, all multiplied by the note's quantity. The
 * description methods render the same data as text.
 */
package com.norvinix.iorder.model.cart.order.product;

import com.norvinix.iorder.model.menu.Collection;
import com.norvinix.iorder.model.menu.Entree;
import com.norvinix.iorder.model.menu.Menu;
import com.norvinix.iorder.model.menu.Option;
import com.norvinix.iorder.model.menu.OptionItem;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SimpleOrderItem extends OrderItem implements Cloneable, Serializable {
    private static final long serialVersionUID = 1346327979963144079L;
    private Collection collection;
    private ArrayList<OptionSelection> optionSelectionList;
    public SimpleOrderItem(Collection collection, Entree entree, Menu menu) {
        // For a combo entree the constructor returns at once, leaving the note, entree,
        // collection, menu and option list all null.
        if (entree.isCombo()) return; // 判斷是否為單點, 若為combo則不初始化
        initNote();

        this.collection = collection;
        this.entree = entree;
        this.optionSelectionList = new ArrayList<OptionSelection>();
        this.menu = menu;
        this.isRedeemed = false;
        // Must run after entree and menu are assigned, since it reads both.
        initOptionSelectionList();
    }

    public void initOptionSelectionList() {
        ArrayList<Option> options = entree.getOptions();
        if(ArrayListHelper.isEmpty(options)) return;

        for (Option option : options) {
            // Each option's default item is looked up with its index as a string key; menu must be
            // non-null whenever the entree has options, and an index absent from the map gives a
            // selection with a null item.
            OptionItem optionItem = menu.getOptionItemMap().get(String.valueOf(option.getDefaultOptionItemIndex()));
            OptionSelection optionSelection = new OptionSelection(option, optionItem);
            this.optionSelectionList.add(optionSelection);
        }
    }


    public void setOptionSelectionList(
        ArrayList<OptionSelection> optionSelectionList) {
        this.optionSelectionList = optionSelectionList;
    }

    public void setCollection(Collection collection) {
        this.collection = collection;
    }

    public Collection getCollection() {
        return this.collection;
    }

    public OptionSelection getOptionSelection(int i) {
        return optionSelectionList.get(i);
    }


    /**
     * Matches on option index rather than object identity, and returns the first match or null.
     */
    public OptionSelection getOptionSelectionBy(Option lookupOption) {
        ArrayList<OptionSelection> optionSelections = getOptionSelectionArrayList();
        if (ArrayListHelper.isEmpty(optionSelections)) {
            return null;
        }

        for (OptionSelection optionSelection : optionSelections) {
            if (optionSelection.getOption().getIndex() == lookupOption.getIndex()) {
                return optionSelection;
            }
        }

        return null;
    }

    public ArrayList<OptionSelection> getOptionSelectionArrayList() {
        return ArrayListHelper.toArrayList(optionSelectionList);
    }

    public List<OptionSelection> getOptionSelectionList() {
        // Returns the live list, so changes made through it affect this item's prices.
        return optionSelectionList;
    }

    public String toString() {
        String string = entree.getName() + " [";
        for (OptionSelection optionSelection : optionSelectionList) {
            string += "\n\t" + optionSelection.toString();
        }

        string += "]";
        return string;
    }

    /**
     * Deep-copies the option selections, so editing the clone's choices leaves the original's
     * alone, while entree and collection are still shared. Any exception is only printed; the
     * result is null if the base clone failed.
     */
    @Override
    public SimpleOrderItem clone() {
        SimpleOrderItem simpleOrderItem = null;
        try {
            simpleOrderItem = (SimpleOrderItem)super.clone();

            simpleOrderItem.optionSelectionList = new ArrayList<>();
            for (OptionSelection selection : this.optionSelectionList) {
                OptionSelection clonedSelection = selection.clone();
                simpleOrderItem.optionSelectionList.add(clonedSelection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return simpleOrderItem;
    }


    /**
     * The base price is the collection price when the item sits in a collection, otherwise the
     * entree price. Options are added per unit before multiplying by quantity, e.g. (60 + 10 + 5)
     * × 2 = 150.
     */
    public double getSubtotal() {
        double subtotal = 0;

        if (this.collection == null) {
            subtotal += entree.getPrice();
        } else {
            subtotal += entree.getPriceInCollection();
        }

        if (!ArrayListHelper.isEmpty(optionSelectionList)) {
            for (OptionSelection optionSelection : optionSelectionList) {
                subtotal +=  optionSelection.getSubtotal();
            }
        }

        subtotal = subtotal * getItemQuantity();
        return subtotal;
    }


    /**
     * Per-unit option total, not multiplied by quantity; requires a non-null option list.
     */
    public double getOptionsSubtotal() {
        Iterator<OptionSelection> iterator = optionSelectionList.iterator();
        double subtotal = 0.0;
        while (iterator.hasNext()) {
            subtotal += iterator.next().getSubtotal();
        }
        return subtotal;
    }


    public String getDescription() {
        String description = "";

        // The entree name is included only when the collection holds more than one entree;
        // otherwise the text starts with a single space.
        if ((collection != null) &&
            (!ArrayListHelper.isEmpty(collection.getEntrees())) &&
            (collection.getEntrees().size() > 1)) {
            description += " " + entree.getName() + ",";
        } else {
            description += " ";
        }

        if (ArrayListHelper.isEmpty(optionSelectionList)) {
            return StringUtils.strip(description, ",");
        }


        // A boolean item adds its option's name and a space when its value is above 0, and nothing
        // otherwise; any other item adds its own name and a comma. strip then removes commas at
        // either end, e.g. " Latte,Large," becomes " Latte,Large".
        for (OptionSelection os : optionSelectionList) {
            OptionItem optionItem = os.getSelectedItem();
            if (optionItem != null) {
                if (optionItem.isBoolean()) {
                    // 布林選項顯示選項名稱
                    if (optionItem.getBooleanAsInt() > 0) {
                        description += os.getOption().getName() + " ";
                    }
                } else {
                    description += optionItem.getName() + ",";
                }
            }
        }

        return StringUtils.strip(description, ",");
    }

    @Override
    public String getUpgradeDescription() {
        String description = "";

        if ((collection != null) &&
            (!ArrayListHelper.isEmpty(collection.getEntrees())) &&
            (collection.getEntrees().size() > 1)) {
            description += " " + entree.getName() + ",";
        } else {
            description += " ";
        }

        if (ArrayListHelper.isEmpty(optionSelectionList)) {
            return StringUtils.strip(description, ",");
        }


        for (OptionSelection os : optionSelectionList) {
            OptionItem optionItem = os.getSelectedItem();
            if (optionItem != null) {
                if (optionItem.isBoolean()) {
                    // 布林選項顯示選項名稱
                    if (optionItem.getBooleanAsInt() > 0) {
                        description += os.getOption().getName() + " ";
                    }
                } else {
                    description += optionItem.getName() + ",";
                }
            }
        }

        return StringUtils.strip(description, ",");
    }

    public double getOriginSubtotal() {
        double subtotal = 0;

        if (this.collection == null) {
            subtotal += entree.getOriginPrice();
        } else {
            subtotal += entree.getOriginalPriceInCollection();
        }


        // Unlike getSubtotal, this loop has no empty check, so optionSelectionList must be
        // non-null.
        for (OptionSelection optionSelection : optionSelectionList) {
            subtotal +=  optionSelection.getOriginSubtotal();
        }


        subtotal = subtotal * getItemQuantity();
        return subtotal;
    }

    /**
     * Per-unit origin price of the options, not multiplied by quantity.
     */
    public double getOriginOptionsSubtotal() {
        Iterator<OptionSelection> iterator = optionSelectionList.iterator();
        double subtotal = 0.0;
        while (iterator.hasNext()) {
            subtotal += iterator.next().getOriginSubtotal();
        }
        return subtotal;
    }


}

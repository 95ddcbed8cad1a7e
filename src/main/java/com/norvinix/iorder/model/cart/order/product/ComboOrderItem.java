/*
 * Models a cart line for a combo entree. It holds a base entree plus one SimpleOrderItem per
 * collection of that entree, and each part keeps its own choice and options. The constructors fill
 * the parts from each collection's default entree in the menu; the three-argument form puts the
 * chosen main entree in the first part. Parsers may then swap the whole list through
 * setSimpleOrders. replace and getSimpleOrderItemBy match parts by collection index, and the price
 * and text methods fold over the parts in list order, adding the combo entree's own price where
 * needed.
 */
package com.norvinix.iorder.model.cart.order.product;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norvinix.iorder.model.menu.Collection;
import com.norvinix.iorder.model.menu.Entree;
import com.norvinix.iorder.model.menu.Menu;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.StringHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class ComboOrderItem extends OrderItem implements Cloneable, Serializable {

    private static final long serialVersionUID = 2256914785473284403L;

    /**
     * Parts in collection order, one per collection whose entree could be found; stays null when a
     * constructor returns early.
     */
    private ArrayList<SimpleOrderItem> simpleOrders;

    public ComboOrderItem(final Entree entree, final Menu menu) {

        // A missing or non-combo entree returns before any field is set, so entree, menu and
        // simpleOrders stay null.
        if (entree == null || (entree.isCombo() == false)) {

            return;
        }

        initNote();

        this.entree = entree;

        simpleOrders = new ArrayList<>();

        isRedeemed = false;
        this.menu = menu;

        ArrayList<Collection> collections = entree.getCollections();

        if (ArrayListHelper.isEmpty(collections)) {

            return;
        }

        for (Collection collection : collections) {

            // The entree map is keyed by the default entree index as a string. A collection whose
            // default is not in the map gets no part, so the list can be shorter than the
            // collections. Menu is not checked in this form, so it must be non-null whenever the
            // entree has collections.
            Entree defaultEntree = menu.getEntreeMap().get(collection.getDefaultEntreeIndexString());

            if (defaultEntree != null) {

                SimpleOrderItem simpleOrder = new SimpleOrderItem(collection, defaultEntree, menu);
                simpleOrders.add(simpleOrder);
            }
        }
    }

    /**
     * Same as the two-argument form, but the first collection takes mainEntree instead of its
     * default. A null menu or mainEntree returns early, like a null entree.
     */
    public ComboOrderItem(final Entree entree, final Menu menu, final Entree mainEntree) {

        if ((entree == null) || (entree.isCombo() == false) ||
                (mainEntree == null) || (menu == null)) {

            return;
        }

        initNote();

        this.entree = entree;

        simpleOrders = new ArrayList<>();

        isRedeemed = false;
        this.menu = menu;

        ArrayList<Collection> collections = entree.getCollections();

        if (ArrayListHelper.isEmpty(collections)) {

            return;
        }

        for (int i = 0; i < collections.size(); i++) {

            Collection collection = collections.get(i);

            SimpleOrderItem simpleOrder = null;

            if (i == 0) {

                simpleOrder = new SimpleOrderItem(collection, mainEntree, menu);
            }
            else {

                Entree defaultEntree = menu.getEntreeMap().get(collection.getDefaultEntreeIndexString());

                if (defaultEntree != null) {

                    simpleOrder = new SimpleOrderItem(collection, defaultEntree, menu);
                }
            }
            // As in the first constructor, a collection whose default is missing is skipped. The
            // main entree stays at position 0.
            if (simpleOrder != null) {

                simpleOrders.add(simpleOrder);
            }
        }
    }

    /**
     * Finds the first part whose collection index equals that of simpleOrderItem and puts the new
     * item in that slot, so list order is kept. With no match the list is unchanged. Example:
     * parts for collections 3 and 7 and a new item for collection 7 replace position 1.
     */
    public void replace(final SimpleOrderItem simpleOrderItem) {

        int position = 0;

        for (; (position < simpleOrders.size()); position++) {

            if (simpleOrders.get(position).getCollection().getIndex() == simpleOrderItem.getCollection().getIndex()) {

                break;
            }
        }

        if (position < simpleOrders.size()) {

            simpleOrders.set(position, simpleOrderItem);
        }
    }

    public ArrayList<SimpleOrderItem> getSimpleOrders() {

        return (simpleOrders);
    }

    public SimpleOrderItem getSimpleOrderAt(int position) {

        return (simpleOrders.get(position));
    }

    /**
     * Linear scan by collection index; returns null when the list is empty or no part matches.
     */
    public SimpleOrderItem getSimpleOrderItemBy(Collection collection) {

        if (ArrayListHelper.isEmpty(getSimpleOrders())) {

            return (null);
        }
        for (SimpleOrderItem simpleOrderItem : simpleOrders) {

            if (simpleOrderItem.getCollection().getIndex() == collection.getIndex()) {

                return (simpleOrderItem);
            }
        }
        return (null);
    }

    public void setSimpleOrders(ArrayList<SimpleOrderItem> orders) {

        this.simpleOrders = orders;
    }

    /**
     * Entree price plus every part's subtotal, times item quantity. A part that throws is recorded
     * to Crashlytics and counted as zero. Example: price 5, parts 2 and 3, quantity 2 gives (5 + 2
     * + 3) × 2 = 20.
     */
    @Override
    public double getSubtotal() {

        double subTotal = entree.getPrice();

        for (SimpleOrderItem simpleOrder : simpleOrders) {

            try {

                subTotal += simpleOrder.getSubtotal();
            }
            catch (Exception e) {

                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return (subTotal * getItemQuantity());
    }

    /**
     * Sum of the parts' option subtotals; unlike getSubtotal it adds no entree price and is not
     * multiplied by quantity.
     */
    @Override
    public double getOptionsSubtotal() {

        double subtotal = 0;

        for (SimpleOrderItem simpleOrder : simpleOrders) {

            subtotal += simpleOrder.getOptionsSubtotal();
        }
        return (subtotal);
    }

    /**
     * Same sum as getSubtotal but from the parts' origin subtotals, and without the exception
     * guard, so a failing part propagates from here.
     */
    @Override
    public double getOriginSubtotal() {

        double subTotal = entree.getPrice();

        for (SimpleOrderItem simpleOrder : simpleOrders) {

            subTotal += simpleOrder.getOriginSubtotal();
        }
        return (subTotal * getItemQuantity());
    }

    @Override
    public double getOriginOptionsSubtotal() {

        double subtotal = 0;

        for (SimpleOrderItem simpleOrder : simpleOrders) {

            subtotal += simpleOrder.getOriginOptionsSubtotal();
        }
        return subtotal;
    }

    /**
     * Each part's description followed by a space, so the result ends with a space and is empty
     * when there are no parts.
     */
    @Override
    public String getDescription() {

        String description = "";

        for (SimpleOrderItem simpleOrder : simpleOrders) {

            description += simpleOrder.getDescription() + " ";
        }
        return (description);
    }

    /**
     * Entree name, then each part's description in brackets, e.g. "Combo [a] [b] ".
     */
    @Override
    public String getUpgradeDescription() {

        String description = entree.getName() + " ";

        for (SimpleOrderItem simpleOrder : simpleOrders) {

            description += "[" + simpleOrder.getDescription() + "] ";
        }
        return description;
    }

    /**
     * Skips the first part, the main entree slot, and joins the others as entree name plus
     * StringHelper.withParenth of the description, with commas between but none after the last.
     * With three parts A, B, C only B and C appear; with one part the result is empty.
     */
    public String getUpgradeComboDescription() {

        if (ArrayListHelper.isEmpty(getSimpleOrders())) {

            return ("");
        }
        String description = "";

        for (int i = 0; i < getSimpleOrders().size(); i++) {

            if (i <= 0) {

                continue;
            }
            SimpleOrderItem simpleSrderItem = getSimpleOrders().get(i);

            if ((i + 1) >= getSimpleOrders().size()) {

                description += simpleSrderItem.getEntree().getName()
                        + StringHelper.withParenth(simpleSrderItem.getDescription());
            }
            else {

                description += simpleSrderItem.getEntree().getName()
                        + StringHelper.withParenth(simpleSrderItem.getDescription())
                        + ",";
            }
        }
        return description;
    }

    /**
     * Parts only, without the combo entree's price, times quantity, narrowed to float.
     */
    public float getComboSubtotal() {

        double subTotal = 0;

        for (SimpleOrderItem simpleOrder : simpleOrders) {

            subTotal += simpleOrder.getSubtotal();
        }
        return (float) (subTotal * getItemQuantity());
    }

    /**
     * Removes by equals from the parts list, so only an object that is one of the parts changes
     * anything.
     */
    @SuppressWarnings("unused")
    public void remove(final OrderItem product) {

        if (ArrayListHelper.isEmpty(simpleOrders)) {

            return;
        }
        simpleOrders.remove(product);
    }
}

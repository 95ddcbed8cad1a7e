/*
 * Rebuilds items from past-order maps without consulting any menu. Each Entree, Collection, Option
 * and OptionItem is a fresh object carrying only the index and name stored in the map. The
 * is_combo flag chooses between a ComboOrderItem built from the collections list and a
 * SimpleOrderItem built from the options list. The server-reported total and point figures are
 * then copied onto each top-level item.
 */
package com.norvinix.iorder.model.cart.order.product;

import com.norvinix.iorder.model.menu.Collection;
import com.norvinix.iorder.model.menu.Entree;
import com.norvinix.iorder.model.menu.Option;
import com.norvinix.iorder.model.menu.OptionItem;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;
import java.util.Map;

@SuppressWarnings({"unchecked", "JavaDoc"})
public class OrderHistoryProducts  extends Products {

    // Several keys share a string. "name" serves collection, entree and option names; "quantity"
    // and "options" serve both entree and collection maps; and "total" backs both total constants.
    // So the same map entry is read through different constants.
    public static final String COLLECTION_AMOUNT_KEY = "amount";
    public static final String COLLECTION_INDEX_KEY = "collection_index";
    public static final String COLLECTION_NAME_KEY = "name";
    public static final String COLLECTION_OPTIONS_KEY = "options";
    public static final String COLLECTION_PRICE_KEY = "price";
    public static final String COLLECTION_QUANTITY_KEY = "quantity";
    public static final String ENTREE_INDEX_KEY = "entree_index";
    public static final String ENTREE_CATEGORY_INDEX_KEY = "category_index";
    public static final String ENTREE_SUBCATEGORY_INDEX_KEY = "subcategory_index";
    public static final String ENTREE_VIEW_INDEX_KEY = "view_index";
    public static final String ENTREE_IS_COMBO_KEY = "is_combo";
    public static final String ENTREE_COMBO_ONLY_KEY = "combo_only";
    public static final String ENTREE_NAME_KEY = "name";
    public static final String ENTREE_USER_NOTE_KEY = "user_note";
    public static final String ENTREE_QUANTITY_KEY = "quantity";
    public static final String ENTREE_COLLECTION_KEY = "collections";
    public static final String ENTREE_OPTIONS_KEY = "options";
    public static final String ENTREE_POINT_DISCOUNT_RULE_KEY = "entree_point_discount";
    public static final String ENTREE_POINT_REDEEM_RULE_KEY = "entree_point_redeem";
    public static final String TOTAL_KEY = "total";
    public static final String SIMPLE_ORDERITEM_TOTAL_KEY = "total";
    public static final String SIMPLE_ORDERITEM_POINT_DISCOUNT_KEY = "point_discount";
    public static final String SIMPLE_ORDERITEM_POINT_REDEEM_KEY = "point_redeem";
    public static final String SIMPLE_ORDERITEM_POINT_GAIN_KEY = "point_gain";
    public static final String OPTION_ITEM_INDEX_KEY = "option_item_index";
    public static final String OPTION_NAME_KEY = "name";
    public static final String OPTION_PRICE_KEY = "price";
    public static final String OPTION_INDEX_KEY = "option_index";

    @Override
    public ArrayList parseProducts(ArrayList array) {

        if (ArrayListHelper.isEmpty(array)) {

            return (null);
        }
        mCartProducts = new ArrayList<>();

        for (int i = 0; i < array.size(); i++) {

            Map map = (Map) array.get(i);
            // is_combo must be present as a Boolean; a missing value fails on unboxing.
            boolean isCombo = (boolean) map.get(ENTREE_IS_COMBO_KEY);

            if (isCombo) {

                ComboOrderItem comboOrderItem = toComboOrderItem(map);
                // Each figure goes through String.valueOf and then Double.valueOf, so a number or
                // a numeric string works: 12 or "12.5" becomes 12.0 or 12.5. A missing key becomes
                // "null" and throws NumberFormatException.
                comboOrderItem.setApiTotal(Double.valueOf(String.valueOf(map.get(SIMPLE_ORDERITEM_TOTAL_KEY))));
                comboOrderItem.setApiPointDiscount(Double.valueOf(String.valueOf(map.get(SIMPLE_ORDERITEM_POINT_DISCOUNT_KEY))));
                comboOrderItem.setApiPointRedeem(Double.valueOf(String.valueOf(map.get(SIMPLE_ORDERITEM_POINT_REDEEM_KEY))));
                comboOrderItem.setApiPointGain(Double.valueOf(String.valueOf(map.get(SIMPLE_ORDERITEM_POINT_GAIN_KEY))));

                mCartProducts.add(comboOrderItem);
            }
            else {

                // toSimpleOrderItem already sets these four values from the same keys, so setting
                // them again gives the same results.
                SimpleOrderItem simpleOrderItem = toSimpleOrderItem(map);
                simpleOrderItem.setApiTotal(Double.valueOf(String.valueOf(map.get(SIMPLE_ORDERITEM_TOTAL_KEY))));
                simpleOrderItem.setApiPointDiscount(Double.valueOf(String.valueOf(map.get(SIMPLE_ORDERITEM_POINT_DISCOUNT_KEY))));
                simpleOrderItem.setApiPointRedeem(Double.valueOf(String.valueOf(map.get(SIMPLE_ORDERITEM_POINT_REDEEM_KEY))));
                simpleOrderItem.setApiPointGain(Double.valueOf(String.valueOf(map.get(SIMPLE_ORDERITEM_POINT_GAIN_KEY))));

                mCartProducts.add(simpleOrderItem);
            }
        }
        return (mCartProducts);
    }

    private ComboOrderItem toComboOrderItem(final Map map) {

        Entree entree = genEntree(map);
        // mark the entree as a combo
        entree.setEntreeType(1);

        // The combo gets no menu; its parts come only from the collections list below, installed
        // through setSimpleOrders.
        ComboOrderItem orderItem = new ComboOrderItem(entree, null);
        Note note = genNote(map);

        orderItem.setmNote(note);

        ArrayList collectionArray = (ArrayList) map.get(ENTREE_COLLECTION_KEY);
        ArrayList<SimpleOrderItem> simpleOrderArray = new ArrayList<>();

        // An empty list is installed first, so a missing or empty collections list leaves the
        // combo with no parts.
        orderItem.setSimpleOrders(simpleOrderArray);

        if (!ArrayListHelper.isEmpty(collectionArray)) {

            for (int i = 0; i < collectionArray.size(); i++) {

                // Parts are added without a null check, since genComboSimpleOrderItem always
                // returns an item.
                SimpleOrderItem simpleOrderItem = genComboSimpleOrderItem((Map) collectionArray.get(i));
                simpleOrderArray.add(simpleOrderItem);
            }
            orderItem.setSimpleOrders(simpleOrderArray);
        }
        return (orderItem);
    }

    // Unlike a combo part, a simple item here gets no collection and reads the point and total
    // keys itself. The point values use toString, so a missing key throws NullPointerException.
    private SimpleOrderItem toSimpleOrderItem(final Map map) {

        Entree entree = genEntree(map);
        SimpleOrderItem orderItem = new SimpleOrderItem(null, entree, null);
        Note note = genNote(map);
        orderItem.setmNote(note);
        ArrayList optionArray = (ArrayList) map.get(ENTREE_OPTIONS_KEY);
        ArrayList<OptionSelection> orderOptionSelectionArray = genOptionSelections(optionArray);
        orderItem.setOptionSelectionList(orderOptionSelectionArray);
        orderItem.setApiPointDiscount(Double.valueOf(map.get(SIMPLE_ORDERITEM_POINT_DISCOUNT_KEY).toString()));
        orderItem.setApiPointGain(Double.valueOf(map.get(SIMPLE_ORDERITEM_POINT_GAIN_KEY).toString()));
        orderItem.setApiPointRedeem(Double.valueOf(map.get(SIMPLE_ORDERITEM_POINT_REDEEM_KEY).toString()));
        orderItem.setApiTotal(Double.valueOf(String.valueOf(map.get(SIMPLE_ORDERITEM_TOTAL_KEY))));

        return (orderItem);
    }

    // A part's map holds both its collection index and its entree fields, so one map yields the
    // Collection, Entree, Note and options. No api totals are set on parts.
    private SimpleOrderItem genComboSimpleOrderItem(final Map map) {

        Collection collection = new Collection();
        // The (int) cast needs a non-null Integer under collection_index.
        collection.setIndex((int) map.get(COLLECTION_INDEX_KEY));

        Entree entree = genEntree(map);
        SimpleOrderItem orderItem = new SimpleOrderItem(collection, entree, null);

        Note note = genNote(map);
        orderItem.setmNote(note);

        ArrayList optionArray = (ArrayList) map.get(ENTREE_OPTIONS_KEY);
        ArrayList<OptionSelection> orderOptionSelectionArray = genOptionSelections(optionArray);
        orderItem.setOptionSelectionList(orderOptionSelectionArray);

        return (orderItem);
    }

    private ArrayList<OptionSelection> genOptionSelections(final ArrayList array) {

        ArrayList<OptionSelection> arrayList = new ArrayList<>();

        if (ArrayListHelper.isEmpty(array)) {

            return (arrayList);
        }
        for (int i = 0; i < array.size(); i++) {

            // Each option map carries option_index, option_item_index and the item name together,
            // so the same map feeds both builders.
            Map map = (Map) array.get(i);

            Option option = genOption(map);
            OptionItem optionItem = genOptionItem(map);
            OptionSelection optionSelection = new OptionSelection(option, optionItem);
            arrayList.add(optionSelection);
        }
        return (arrayList);
    }

    private Option genOption(final Map map) {

        Option option = new Option();
        option.setIndex((Integer) map.get(OPTION_INDEX_KEY));

        return (option);
    }

    private OptionItem genOptionItem(final Map map) {

        OptionItem optionItem = new OptionItem();
        optionItem.setIndex((Integer) map.get(OPTION_ITEM_INDEX_KEY));
        optionItem.setName((String) map.get(OPTION_NAME_KEY));

        return (optionItem);
    }

    // A missing quantity becomes the string "null". The memo comes from user_note and may be null.
    private Note genNote(final Map map) {

        Note note = new Note();
        note.setQuantity(String.valueOf(map.get(ENTREE_QUANTITY_KEY)));
        note.setMemo((String) map.get(ENTREE_USER_NOTE_KEY));

        return (note);
    }

    // entree_index is optional and left unset when absent; the name comes from the shared "name"
    // key.
    private Entree genEntree(final Map map) {

        Entree entree = new Entree();

        if (map.containsKey(ENTREE_INDEX_KEY)) {

            entree.setIndex((int) map.get(ENTREE_INDEX_KEY));
        }
        entree.setName((String) map.get(ENTREE_NAME_KEY));

        return (entree);
    }
}

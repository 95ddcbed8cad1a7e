/*
 * Turns an order-history response, a list of maps, into cart order items. parseProducts walks the
 * list and, depending on each map's is_combo flag, builds a ComboOrderItem through
 * toComboOrderItem or a SimpleOrderItem through toSimpleOrderItem. It then copies the server's
 * total, point values and discount flags onto that item. The gen helpers build Entree, Note,
 * Option, OptionItem and OptionSelection objects from nested maps, and both paths use them; each
 * of a combo's collections becomes a SimpleOrderItem through genComboSimpleOrderItem. The parsed
 * items are kept in the inherited mCartProducts list, which Products.calculateTotal later sums.
 */
package com.norvinix.iorder.model.cart.order.product;

import com.norvinix.iorder.model.menu.Collection;
import com.norvinix.iorder.model.menu.Entree;
import com.norvinix.iorder.model.menu.Option;
import com.norvinix.iorder.model.menu.OptionItem;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.DictHelper;

import java.util.ArrayList;
import java.util.Map;

public class OrderHistoryV2Products extends Products {
    public static final String ENTREE_COLLECTION_KEY = "collections";
    public static final String ENTREE_POINT_DISCOUNT_RULE_KEY = "entree_point_discount";
    public static final String ENTREE_POINT_REDEEM_RULE_KEY = "entree_point_redeem";
    public static final String ENTREE_OPTIONS_KEY = "options";
    public static final String ENTREE_UPGRADE_KEY = "upgrade";
    public static final String ENTREE_INDEX_KEY = "entree_index";
    public static final String ENTREE_NAME_KEY = "name";
    public static final String ENTREE_VIEW_INDEX_KEY = "view_index";
    public static final String ENTREE_SUBCATEGORY_INDEX_KEY = "subcategory_index";
    public static final String ENTREE_CATEGORY_INDEX_KEY = "category_index";
    public static final String ENTREE_COMBO_ONLY_KEY = "combo_only";
    public static final String ENTREE_IS_COMBO_KEY = "is_combo";
    public static final String ENTREE_QUANTITY_KEY = "quantity";
    public static final String ENTREE_USER_NOTE_KEY = "user_note";
    //simpleOrder
    public static final String SIMPLE_ORDERITEM_TOTAL_KEY  = "total";
    public static final String SIMPLE_ORDERITEM_POINT_GAIN_KEY  = "point_gain";
    public static final String SIMPLE_ORDERITEM_POINT_DISCOUNT_KEY  = "point_discount";
    public static final String SIMPLE_ORDERITEM_POINT_REDEEM_KEY  = "point_redeem";

    public static final String TOTAL_KEY = "total";
    /**
     * discount_settings holds an integer code that OrderItem.getmDiscountSettingsStr turns into
     * text for the codes 1, 2 and 3.
     */
    public static final String DISCOUNT_SETTINGS = "discount_settings";
    /**
     * Only the presence of apply_coupon matters: parseProducts sets the coupon flag to true
     * whatever value the key holds.
     */
    public static final String APPLY_COUPON = "apply_coupon";
    /**
     * exclude_order_point_gain is an integer; 0 clears the item's exclusion flag and any other
     * value sets it.
     */
    public static final String EXCLUDE_ORDER_POINT_GAIN = "exclude_order_point_gain";
    public OrderHistoryV2Products() {

    }

    @Override
    public ArrayList parseProducts(ArrayList products) {
        // A null or empty list returns null and leaves mCartProducts as it was, so callers must
        // handle a null result.
        if(ArrayListHelper.isEmpty(products)) {
            return null;
        }

        // A fresh list is created on each call, so parsing replaces any earlier result rather than
        // extending it.
        mCartProducts = new ArrayList<Product>();
        for(int i=0;i<products.size();i++) {
            Map product = (Map) products.get(i);
            // Each entry must be a Map whose is_combo value is a Boolean; the cast and unboxing
            // require the key to be present.
            if((Boolean)product.get(ENTREE_IS_COMBO_KEY)) {
                ComboOrderItem comboOrder = toComboOrderItem(product);
                // Amounts go through String.valueOf before parsing, so numeric values and numeric
                // strings both work, e.g. 120 or "120" give 120.0; a missing key becomes the text
                // "null" and parsing throws NumberFormatException.
                comboOrder.setApiTotal(Double.parseDouble(String.valueOf(product.get(SIMPLE_ORDERITEM_TOTAL_KEY))));
                comboOrder.setApiPointDiscount(Double.parseDouble(String.valueOf(product.get(SIMPLE_ORDERITEM_POINT_DISCOUNT_KEY))));
                comboOrder.setApiPointRedeem(Double.parseDouble(String.valueOf(product.get(SIMPLE_ORDERITEM_POINT_REDEEM_KEY))));
                comboOrder.setApiPointGain(Double.parseDouble(String.valueOf(product.get(SIMPLE_ORDERITEM_POINT_GAIN_KEY))));
                if(product.containsKey(DISCOUNT_SETTINGS)){
                    // The value must be an Integer for this cast to succeed.
                    comboOrder.setApiDiscountSettings((int)product.get(DISCOUNT_SETTINGS));
                }
                if (product.containsKey(APPLY_COUPON)) comboOrder.setmUseCoupon(true);
                if(product.containsKey(EXCLUDE_ORDER_POINT_GAIN)){
                    comboOrder.setmExcludeOrderPointGain((int)product.get(EXCLUDE_ORDER_POINT_GAIN));
                }
                mCartProducts.add(comboOrder);
            } else {
                // toSimpleOrderItem has already set the four amounts from the same keys, so the
                // calls below store the same values again.
                SimpleOrderItem simpleOrder = toSimpleOrderItem(product);
                simpleOrder.setApiTotal(Double.parseDouble(String.valueOf(product.get(SIMPLE_ORDERITEM_TOTAL_KEY))));
                simpleOrder.setApiPointDiscount(Double.parseDouble(String.valueOf(product.get(SIMPLE_ORDERITEM_POINT_DISCOUNT_KEY))));
                simpleOrder.setApiPointRedeem(Double.parseDouble(String.valueOf(product.get(SIMPLE_ORDERITEM_POINT_REDEEM_KEY))));
                simpleOrder.setApiPointGain(Double.parseDouble(String.valueOf(product.get(SIMPLE_ORDERITEM_POINT_GAIN_KEY))));
                if(product.containsKey(DISCOUNT_SETTINGS)){
                    simpleOrder.setApiDiscountSettings((int)product.get(DISCOUNT_SETTINGS));
                }
                if (product.containsKey(APPLY_COUPON)) simpleOrder.setmUseCoupon(true);
                if(product.containsKey(EXCLUDE_ORDER_POINT_GAIN)){
                    simpleOrder.setmExcludeOrderPointGain((int)product.get(EXCLUDE_ORDER_POINT_GAIN));
                }
                mCartProducts.add(simpleOrder);
            }
        }

        return mCartProducts;
    }

    /**
     * Builds the combo shell: the top-level map gives the main entree, marked with entree type 1,
     * and the note, while each element of collections becomes one sub-item.
     */
    private ComboOrderItem toComboOrderItem(Map product) {
        Entree mainEntree = genEntree(product);
        mainEntree.setEntreeType(1);
        ComboOrderItem comboOrderItem = new ComboOrderItem(mainEntree,null);
        comboOrderItem.setmNote(genNote(product));
        // collections may be absent or empty; the combo is then returned with an empty sub-item
        // list rather than null.
        ArrayList collections = (ArrayList)product.get(ENTREE_COLLECTION_KEY);
        ArrayList<SimpleOrderItem> sosList = new ArrayList<SimpleOrderItem>();
        // The list is attached before it is filled, so the early return below still leaves a
        // non-null, empty list, and items added later land in this same list object.
        comboOrderItem.setSimpleOrders(sosList);
        try {
            // A missing upgrade value fails unboxing and a non-Boolean value fails the cast;
            // either exception is only printed, and the item keeps its previous upgrade flag.
            comboOrderItem.setUpgrade((Boolean) product.get(ENTREE_UPGRADE_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(ArrayListHelper.isEmpty(collections)) return comboOrderItem;

        for(int i=0;i<collections.size();i++) {
            Map collection = (Map)collections.get(i);
            SimpleOrderItem sos = genComboSimpleOrderItem(collection);
            sosList.add(sos);
        }
        comboOrderItem.setSimpleOrders(sosList);
        return comboOrderItem;
    }

    /**
     * Builds a standalone item with no collection and no menu, then replaces its option selections
     * with those parsed from the map's options list.
     */
    private SimpleOrderItem toSimpleOrderItem(Map product) {
        Entree entree = genEntree(product);
        SimpleOrderItem simpleOrderItem = new SimpleOrderItem(null,entree,null);
        simpleOrderItem.setmNote(genNote(product));
        simpleOrderItem.setOptionSelectionList(genOptionSelections((ArrayList)product.get(ENTREE_OPTIONS_KEY)));
        // These calls use toString, so each point key must be present; a missing one throws
        // NullPointerException instead of being parsed.
        simpleOrderItem.setApiPointDiscount(Double.valueOf(product.get(SIMPLE_ORDERITEM_POINT_DISCOUNT_KEY).toString()));
        simpleOrderItem.setApiPointGain(Double.valueOf(product.get(SIMPLE_ORDERITEM_POINT_GAIN_KEY).toString()));
        simpleOrderItem.setApiPointRedeem(Double.valueOf(product.get(SIMPLE_ORDERITEM_POINT_REDEEM_KEY).toString()));
        simpleOrderItem.setApiTotal(Double.valueOf(String.valueOf(product.get(SIMPLE_ORDERITEM_TOTAL_KEY))));
        return simpleOrderItem;
    }

    /**
     * One combo slot: the collection map carries an optional integer index, an entree map, and its
     * own quantity and user_note, which become this sub-item's note.
     */
    private SimpleOrderItem genComboSimpleOrderItem(Map collection) {
        Collection coll = new Collection();
        if(DictHelper.containsKey(collection,"index")) coll.setIndex((int)collection.get("index"));
        Map perEntry = (Map)collection.get("entree");
        // genEntree accepts a null map and returns an empty Entree, so a slot without an entree
        // still yields a sub-item, just without options.
        Entree mainEntree = genEntree(perEntry);
        SimpleOrderItem sos = new SimpleOrderItem(coll,mainEntree,null);
        sos.setmNote(genNote(collection));
        if(perEntry != null)
            sos.setOptionSelectionList(genOptionSelections((ArrayList)perEntry.get(ENTREE_OPTIONS_KEY)));
        return sos;
    }


    /**
     * A null or empty list yields an empty, non-null list. Each element is an option map whose
     * option_item map describes the chosen item; e.g. [{index:3, name:"Size", amount:10,
     * option_item:{index:7, name:"Large"}}] gives one OptionSelection pairing option 3 with item
     * 7.
     */
    private ArrayList<OptionSelection> genOptionSelections(ArrayList a_optionDict) {
        ArrayList<OptionSelection> optionDatas = new ArrayList<>();
        if(ArrayListHelper.isEmpty(a_optionDict)) return optionDatas;
        for(int i=0;i<a_optionDict.size();i++) {
            Map optionDict = (Map)a_optionDict.get(i);
            Option option = genOption(optionDict);
            Map optionItemDict = (Map) optionDict.get("option_item");
            OptionItem oi = genOptionItem(optionItemDict);
            OptionSelection os = new OptionSelection(option,oi);
            optionDatas.add(os);
        }
        return optionDatas;
    }

    /**
     * index and name are required; amount is optional, defaults to 0.0, and is parsed through its
     * text, so numbers and numeric strings both work.
     */
    private Option genOption(Map optionDict) {
        Option option = new Option();
        if(optionDict == null) return null;

        option.setIndex((int)optionDict.get("index"));
        option.setName((String)optionDict.get("name"));
        if (!DictHelper.containsKey(optionDict, "amount")) {
            option.setPrice(0.0);
        } else {
            option.setPrice(Double.valueOf(String.valueOf(optionDict.get("amount"))));
        }

        return option;
    }


    /**
     * index must be present as an Integer; a missing or null boolean_value is stored as -1,
     * marking that the map gave no boolean value.
     */
    private OptionItem genOptionItem(Map optionItemDict) {
        OptionItem optionItem = new OptionItem();
        optionItem.setIndex((int)optionItemDict.get("index"));
        optionItem.setName((String) optionItemDict.get("name"));
        if ((optionItemDict.get("boolean_value") != null)) {
            optionItem.setBooleanValue((int)optionItemDict.get("boolean_value"));
        } else {
            optionItem.setBooleanValue(-1);
        }


        return optionItem;
    }


    /**
     * Quantity is stored as text via String.valueOf, so a missing quantity becomes "null"; the
     * memo is taken as given and may be null.
     */
    private Note genNote(Map product) {
        Note note = new Note();
        note.setQuantity(String.valueOf(product.get(ENTREE_QUANTITY_KEY)));
        note.setMemo((String)product.get(ENTREE_USER_NOTE_KEY));
        return note;
    }


    /**
     * A null map gives a blank Entree. The index is set only when present and non-null; the name
     * is set whenever its key exists, even to null.
     */
    private Entree genEntree(Map product) {
        Entree entree = new Entree();
        if(product == null) return entree;

        if(product.containsKey("index") && (product.get("index")!=null) ) entree.setIndex((int)product.get("index"));
        if(product.containsKey(ENTREE_NAME_KEY)) entree.setName((String)product.get(ENTREE_NAME_KEY));
        return entree;
    }

}

/*
 * Rebuilds cart items for ordering again from a list of maps, resolving every entree, collection,
 * option and option item against the current menu by index. Maps with a collections key become
 * ComboOrderItem, and others become SimpleOrderItem. Each combo part is parsed as a simple item
 * and then bound to its collection. Anything whose index is no longer in the menu is dropped and
 * mIsMenuChange is set, so callers read isMenuChange after parseProducts to learn that the rebuilt
 * cart differs from the old order.
 */
package com.norvinix.iorder.model.cart.order.product;

import com.norvinix.iorder.model.menu.Collection;
import com.norvinix.iorder.model.menu.Entree;
import com.norvinix.iorder.model.menu.Menu;
import com.norvinix.iorder.model.menu.Option;
import com.norvinix.iorder.model.menu.OptionItem;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.StringHelper;

import java.util.ArrayList;
import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes", "unused"})
public class OrderAgainProducts extends Products {

    public static final String INDEX_KEY = "index";
    public static final String NAME_KEY = "name";
    public static final String ENTREE_QUANTITY_KEY = "quantity";
    public static final String ENTREE_COLLECTION_KEY = "collections";
    public static final String ENTREE_OPTIONS_KEY = "options";
    public static final String UPGRADE_KEY = "upgrade";
    public static final String AVAILABLE_QUANTITY_KEY = "available_quantity";
    public static final String USE_COUPON_KEY = "use_coupon";
    public static final String TOTAL = "total";

    // Set once any entree, collection or part cannot be resolved. It is never cleared, so it stays
    // true across later parseProducts calls.
    private boolean mIsMenuChange = false;

    private Menu mMenu;

    public OrderAgainProducts(Menu menu) {

        mMenu = menu;
    }

    public boolean isMenuChange() {

        return (mIsMenuChange);
    }

    @Override
    public ArrayList parseProducts(ArrayList array) {

        // Empty input returns null rather than an empty list. Otherwise mCartProducts is replaced
        // with a new list holding only the items that resolved.
        if ((ArrayListHelper.isEmpty(array))) {

            return (null);
        }
        mCartProducts = new ArrayList<>();

        for (int i = 0; i < array.size(); i++) {

            Map map = (Map) array.get(i);

            // The presence of the collections key alone decides combo versus simple.
            if (map.containsKey(ENTREE_COLLECTION_KEY)) {

                ComboOrderItem comboOrderItem = toComboOrderItem(map);

                if (comboOrderItem == null) {

                    mIsMenuChange = true;
                }
                else {

                    mCartProducts.add(comboOrderItem);
                }
            }
            else {

                SimpleOrderItem simpleOrderItem = toSimpleOrderItem(map);

                if (simpleOrderItem == null) {

                    mIsMenuChange = true;
                }
                else {

                    mCartProducts.add(simpleOrderItem);
                }
            }
        }
        return (mCartProducts);
    }

    private ComboOrderItem toComboOrderItem(final Map map) {

        Entree entree = genEntree(map);

        if (entree == null) {

            return (null);
        }
        // The constructor fills default parts first. They are kept until setSimpleOrders below,
        // which lets the upgrade branch read the first default collection.
        ComboOrderItem orderItem = new ComboOrderItem(entree, mMenu);
        Note note = genNote(map);
        orderItem.setmNote(note);

        // A non-empty mainentree is applied first and is overridden when the upgrade key is
        // present.
        if (!StringHelper.isEmpty((String) map.get("mainentree"))) {

            orderItem.setMainEntree((String) map.get("mainentree"));
        }

        if (map.containsKey(UPGRADE_KEY)) {

            boolean isUpgrade = (boolean) map.get(UPGRADE_KEY);

            if (isUpgrade) {

                // Reads part 0 of the default-built list, so an upgrade entry needs a combo with
                // at least one resolvable default; otherwise getSimpleOrderAt throws.
                String mainEntreeIndex = orderItem.getSimpleOrderAt(0).getCollection().getDefaultEntreeIndexString();
                orderItem.setUpgrade(true);
                orderItem.setMainEntree(mainEntreeIndex);
            }
            else {

                orderItem.setUpgrade(false);
                orderItem.setMainEntree("");
            }
        }

        if (map.containsKey(AVAILABLE_QUANTITY_KEY)) {

            // These casts need the stored values to be an Integer or Boolean; any other type
            // throws ClassCastException.
            int availableQuantity = (int) map.get(AVAILABLE_QUANTITY_KEY);
            orderItem.setAvailableQuantity(availableQuantity);
        }

        if (map.containsKey(USE_COUPON_KEY)) {

            boolean useCoupon = (boolean) map.get(USE_COUPON_KEY);
            orderItem.setmUseCoupon(useCoupon);
        }

        if (map.containsKey(TOTAL)) {

            int total = (int) map.get(TOTAL);
            orderItem.setApiTotal(total);
        }

        ArrayList collectionArray = (ArrayList) map.get(ENTREE_COLLECTION_KEY);
        ArrayList<SimpleOrderItem> simpleOrderArray = new ArrayList<>();

        // Installing the empty list before parsing means an empty collections list leaves the
        // combo with no parts instead of the defaults.
        orderItem.setSimpleOrders(simpleOrderArray);

        if (!ArrayListHelper.isEmpty(collectionArray)) {

            for (int i = 0; i < collectionArray.size(); i++) {

                SimpleOrderItem simpleOrderItem = genComboSimpleOrderItem((Map) collectionArray.get(i));

                // A missing part only flags the menu change; the combo is still returned with the
                // parts that resolved.
                if (simpleOrderItem == null) {

                    mIsMenuChange = true;
                }
                else {
                    simpleOrderArray.add(simpleOrderItem);
                }
            }
            orderItem.setSimpleOrders(simpleOrderArray);
        }
        return (orderItem);
    }

    // Both branches run the same steps. With no menu, genEntree returns null, so the entry is
    // flagged and null is returned.
    private SimpleOrderItem toSimpleOrderItem(final Map map) {

        if (mMenu == null) {

            Entree entree = genEntree(map);

            if (entree == null) {

                mIsMenuChange = true;

                return (null);
            }
            SimpleOrderItem orderItem = new SimpleOrderItem(null, entree, mMenu);
            Note note = genNote(map);
            orderItem.setmNote(note);

            if (map.containsKey(AVAILABLE_QUANTITY_KEY)) {

                int availableQuantity = (int) map.get(AVAILABLE_QUANTITY_KEY);
                orderItem.setAvailableQuantity(availableQuantity);
            }

            if (map.containsKey(USE_COUPON_KEY)) {

                boolean useCoupon = (boolean) map.get(USE_COUPON_KEY);
                orderItem.setmUseCoupon(useCoupon);
            }

            if (map.containsKey(TOTAL)) {

                int total = (int) map.get(TOTAL);
                orderItem.setApiTotal(total);
            }
            // A missing options key gives null, which genOptionSelections turns into an empty
            // list.
            ArrayList optionArray = (ArrayList) map.get(ENTREE_OPTIONS_KEY);
            ArrayList<OptionSelection> orderOptionSelectionArray = genOptionSelections(optionArray);
            orderItem.setOptionSelectionList(orderOptionSelectionArray);

            return (orderItem);
        }
        else {

            Entree entree = genEntree(map);

            if (entree == null) {

                mIsMenuChange = true;

                return (null);
            }
            SimpleOrderItem orderItem = new SimpleOrderItem(null, entree, mMenu);
            Note note = genNote(map);
            orderItem.setmNote(note);

            if (map.containsKey(AVAILABLE_QUANTITY_KEY)) {

                int availableQuantity = (int) map.get(AVAILABLE_QUANTITY_KEY);
                orderItem.setAvailableQuantity(availableQuantity);
            }

            if (map.containsKey(USE_COUPON_KEY)) {

                boolean useCoupon = (boolean) map.get(USE_COUPON_KEY);
                orderItem.setmUseCoupon(useCoupon);
            }

            if (map.containsKey(TOTAL)) {

                int total = (int) map.get(TOTAL);
                orderItem.setApiTotal(total);
            }
            ArrayList optionArray = (ArrayList) map.get(ENTREE_OPTIONS_KEY);
            ArrayList<OptionSelection> orderOptionSelectionArray = genOptionSelections(optionArray);
            orderItem.setOptionSelectionList(orderOptionSelectionArray);

            return (orderItem);
        }
    }

    // Reads the collection index and a nested "entree" map, and parses that map as a simple item
    // with its own options, quantity and memo. It then attaches the collection, returning null
    // when either lookup fails. The index must be an Integer for the cast.
    private SimpleOrderItem genComboSimpleOrderItem(final Map map) {

        Collection collection = mMenu.getCollectionMap().get(String.valueOf((Integer) map.get(INDEX_KEY)));
        SimpleOrderItem orderItem = toSimpleOrderItem((Map) map.get("entree"));

        if ((orderItem == null) || (collection == null)) {

            return (null);
        }
        orderItem.setCollection(collection);

        return (orderItem);
    }

    // The option and the option item are looked up separately, and either may be null when the
    // menu lacks it; the selection is still added.
    private ArrayList<OptionSelection> genOptionSelections(final ArrayList array) {

        ArrayList<OptionSelection> orderOptionSelectionArray = new ArrayList<>();

        if (ArrayListHelper.isEmpty(array)) {

            return (orderOptionSelectionArray);
        }
        for (int i = 0; i < array.size(); i++) {

            Map map = (Map) array.get(i);

            Option option = genOption(map);
            OptionItem optionItem = genOptionItem((Map) map.get("option_item"));
            OptionSelection optionSelection = new OptionSelection(option, optionItem);

            orderOptionSelectionArray.add(optionSelection);
        }
        return (orderOptionSelectionArray);
    }

    private Option genOption(final Map map) {

        // Unlike genOptionItem, the index is turned into a string without an Integer cast.
        return mMenu.getOptionMap().get(String.valueOf(map.get(INDEX_KEY)));
    }

    private OptionItem genOptionItem(final Map map) {

        return mMenu.getOptionItemMap().get(String.valueOf((Integer) map.get(INDEX_KEY)));
    }

    // String.valueOf turns a missing quantity into the string "null", which Note.getQuantityNumber
    // later resets to 1; a missing memo stays null.
    private Note genNote(final Map map) {

        Note note = new Note();
        note.setQuantity(String.valueOf(map.get(ENTREE_QUANTITY_KEY)));
        note.setMemo((String) map.get("memo"));

        return (note);
    }

    // Map keys are the index as a string, so index 12 looks up "12". With no menu nothing is found.
    private Entree genEntree(final Map map) {

        if (mMenu == null) {

            return (null);
        }
        String key = String.valueOf(map.get(INDEX_KEY));

        return mMenu.getEntreeMap().get(key);
    }
}

/*
 * Static helpers that pick the displayed price of a menu item from its price-override map, and
 * count how many of one entree are among the selected products. The override map holds "base" and
 * "collection" sub-maps. Users who are not logged in get the "app" price. Logged-in users get
 * their user group's price if there is one, else "app", else the original price.
 */
package com.norvinix.iorder.model.menu;

import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.model.cart.order.product.OrderItem;
import com.norvinix.iorder.model.cart.order.product.Product;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.DictHelper;

import java.util.ArrayList;
import java.util.Map;

public class MenuHelper {

    /**
     * Chooses a branch based on login state from iOrder. Both branches return originPrice when no
     * override applies.
     */
    public static double userGroupCollectionPrice(double originPrice, Map priceDic){
        if(!iOrder.isUserLogin())
            return userNotLoginCollectionPrice( originPrice, priceDic);
        else
            return userLoginPrice( originPrice,  priceDic, "collection");
    }

    public static double userGroupBasePrice(double originPrice, Map priceDic){
        if(!iOrder.isUserLogin())
            return userNotLoginBasePrice(originPrice, priceDic);
        else
            return userLoginPrice( originPrice,  priceDic, "base");
    }

    /**
     * Given {"base": {"app": "4.5"}}, this returns 4.5 whatever originPrice was. Values pass
     * through String.valueOf, so a number and a numeric string both parse, while a non-numeric
     * string throws NumberFormatException.
     */
    public static double userNotLoginBasePrice(double originPrice, Map priceDic){
        if (priceDic == null || !DictHelper.containsKey( priceDic, "base") || priceDic.get("base") == null) return originPrice;
        Map basePriceDic = (Map) priceDic.get("base");
        if (DictHelper.containsKey( basePriceDic , "app"))
            originPrice = Double.valueOf(String.valueOf(basePriceDic.get("app")));
        return originPrice;
    }
    private static double userNotLoginCollectionPrice(double originPrice, Map priceDic){
        if (priceDic == null || !DictHelper.containsKey( priceDic, "collection") || priceDic.get("collection") ==null) return originPrice;
        Map collectionPriceDic = (Map) priceDic.get("collection");
        if (DictHelper.containsKey(collectionPriceDic, "app"))
            originPrice = Double.valueOf(String.valueOf(collectionPriceDic.get("app")));
        return originPrice;
    }
    /**
     * The user group becomes a string key, so group 2 looks up "2", and a group-specific price
     * wins over "app". A null login user returns originPrice unchanged.
     */
    private static double userLoginPrice(double originPrice, Map priceDic, String mode){
        if (iOrder.getLoginUser() == null)return originPrice;
        String userGroup =String.valueOf(iOrder.getLoginUser().getUserGroup());
        if (priceDic == null || !DictHelper.containsKey( priceDic, mode) || priceDic.get(mode) ==null) return originPrice;

        Map collectionPriceDic = (Map) priceDic.get(mode);
        if (DictHelper.containsKey(collectionPriceDic, userGroup))
            originPrice = Double.valueOf(String.valueOf(collectionPriceDic.get(userGroup)));
        else if (DictHelper.containsKey(collectionPriceDic, "app"))
            originPrice = Double.valueOf(String.valueOf(collectionPriceDic.get("app")));

        return originPrice;
    }


    /**
     * This Entree quantity is the sum of the quantities of the selected products of the Current Cart
     * that match the given entree index
     */
    public static int getProductQuantity(ArrayList<Product> products, int entreeIndex) {

        // An empty products list returns 0 at once; otherwise the count comes from
        // iOrder.getSelectedProducts().
        ArrayList<OrderItem> productList = new ArrayList<>();
        int count = 0;
        if (ArrayListHelper.isEmpty(products)) return count;

        ArrayList<OrderItem> selectedProduct = (ArrayList<OrderItem>) (ArrayList) iOrder.getSelectedProducts();
        // An item is collected when its entree index equals entreeIndex, or when its main entree
        // string equals the index as text; for example, 7 matches "7".
        for (OrderItem product:selectedProduct) {
            if (product.getEntree().getIndex() == entreeIndex) {
                productList.add(product);
            }
            if(product.getMainEntree().equals(""+entreeIndex)){
                productList.add(product);
            }
        }

        for (OrderItem product:productList) {
            count += product.getItemQuantity();
        }

        return count;
    }
}

/*
 * Builds a map from each Subcategory's getIndexStr to the Subcategory made from that element of
 * the "subcategories" list, skipping null elements. It implements ParseService for
 * MenuParserManager.
 */
package com.norvinix.iorder.model.menu.menuparser;

import com.norvinix.iorder.model.menu.Subcategory;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubcategoryParser implements ParseService{
    @Override
    public HashMap parse(Map mapResponse) {
        Subcategory newSubcategory;
        Map subscategoryDataFromApi;
        HashMap<String, Subcategory> subcategoryDict = new HashMap<String, Subcategory>();

        ArrayList arrayListSubcategory = (ArrayList) mapResponse.get("subcategories");
        // With an empty list this returns null rather than an empty map.
        if (ArrayListHelper.isEmpty(arrayListSubcategory))
            return null;

        for (int i = 0; i < arrayListSubcategory.size(); i++) {
            subscategoryDataFromApi = (Map)arrayListSubcategory.get(i);
            if (subscategoryDataFromApi == null)
                continue;

            newSubcategory = new Subcategory(subscategoryDataFromApi);
            // A repeated index string replaces the earlier Subcategory in the map.
            subcategoryDict.put(newSubcategory.getIndexStr(), newSubcategory);
        }

        return subcategoryDict;
    }
}

/*
 * Reads the "option_items" list from the response map and builds an OptionItem from each non-null
 * entry, storing it under its getIndexStr value. It is the ParseService strategy for option items.
 */
package com.norvinix.iorder.model.menu.menuparser;

import com.norvinix.iorder.model.menu.OptionItem;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OptionItemParser implements ParseService{
    @Override
    public HashMap parse(Map mapResponse) {
        OptionItem newOptionItem;
        Map optionItemDataFromApi;
        HashMap<String, OptionItem> optionItemDict = new HashMap<String, OptionItem>();

        ArrayList mArrayListOptionItem = (ArrayList) mapResponse.get("option_items");
        // Returns null instead of an empty map when ArrayListHelper reports the list empty, so
        // callers must handle null.
        if (ArrayListHelper.isEmpty(mArrayListOptionItem))
            return null;

        for (int i = 0; i < mArrayListOptionItem.size(); i++) {
            optionItemDataFromApi = (Map)mArrayListOptionItem.get(i);
            if (optionItemDataFromApi == null)
                continue;

            newOptionItem = new OptionItem(optionItemDataFromApi);
            optionItemDict.put(newOptionItem.getIndexStr(), newOptionItem);
        }

        return optionItemDict;
    }
}

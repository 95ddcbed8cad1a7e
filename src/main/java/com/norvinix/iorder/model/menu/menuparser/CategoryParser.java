package com.norvinix.iorder.model.menu.menuparser;

import com.norvinix.iorder.model.menu.Category;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns the "categories" list into Category objects keyed by their index string, and gives the
 * order the categories are shown in.
 */
public class CategoryParser implements ParseService {
    @Override
    public HashMap parse(Map mapResponse) {
        Category newCategory;
        Map categoryDataFromApi;
        HashMap<String, Category> categoryDict = new HashMap<String, Category>();

        ArrayList arrayListCategory = (ArrayList) mapResponse.get("categories");
        // An empty list gives null, not an empty map, so callers must check for null.
        if (ArrayListHelper.isEmpty(arrayListCategory))
            return null;

        for (int i = 0; i < arrayListCategory.size(); i++) {
            categoryDataFromApi = (Map) arrayListCategory.get(i);
            // Null entries are skipped.
            if (categoryDataFromApi == null)
                continue;

            newCategory = new Category(categoryDataFromApi);
            // A duplicate index string overwrites the earlier category.
            categoryDict.put(newCategory.getIndexStr(), newCategory);
        }

        return categoryDict;
    }

    /**
     * Category index strings in the order their "C#n" keys appear in "entree_struct", which is the
     * order of the main menu list; the category bar must follow it so both scroll together. Keys
     * whose category is not in "categories" are left out, as the main list leaves them out, and a
     * repeated key is repeated, as it is in the main list. For
     * ["C#2", "S#1", "E#1", "C#1", "S#2"] this gives ["2", "1"]. Null when there is no
     * entree_struct.
     */
    public ArrayList<String> sortCategoryIndexes(Map mapResponse) {
        ArrayList entreeStruct = (ArrayList) mapResponse.get("entree_struct");
        if (ArrayListHelper.isEmpty(entreeStruct))
            return null;

        HashMap categoryDict = parse(mapResponse);
        ArrayList<String> sortIndexes = new ArrayList<String>();
        for (int i = 0; i < entreeStruct.size(); i++) {
            String key = (String) entreeStruct.get(i);
            // Same tag test as Menu.genStructUIMenu: a key containing "C" is a category.
            if (!key.contains("C"))
                continue;

            String categoryIndex = key.replace("C#", "");
            if (categoryDict != null && categoryDict.containsKey(categoryIndex)) {
                sortIndexes.add(categoryIndex);
            }
        }

        return sortIndexes;
    }
}

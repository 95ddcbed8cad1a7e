/*
 * Static helpers that map between a mixed adapter list, where Category headers sit among other
 * items, and a separate category list. Categories are matched by getIndex(), not by reference.
 * getMainViewCategoryPositions collects the header positions. scrollToCategoryViewPosition uses
 * those positions to find which category section a scrolled main-list position falls in.
 */
package com.norvinix.iorder.controller.activitycontroller;

import com.norvinix.iorder.model.menu.Category;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;

public class MainActivityController {

    /**
     * Returns the adapter position of the first Category whose getIndex() matches, or -1 for an
     * empty list or no match.
     */
    public static int getMainListViewCategoryPosition(Category category, ArrayList adapterItems) {
        if (ArrayListHelper.isEmpty(adapterItems)) {
            return -1;
        }

        int result = -1;
        for (int i = 0; i < adapterItems.size(); i++) {
            Object object = adapterItems.get(i);
            if(object instanceof Category ) {
                Category temp = (Category) object;
                if (temp.getIndex() == category.getIndex()) {
                    result = i;
                    return result;
                }
            }
        }

        return result;
    }

    public static ArrayList getMainViewCategoryPositions(ArrayList adapterItems) {
        ArrayList<Integer> result = new ArrayList<>();

        for (int i = 0; i < adapterItems.size(); i++) {
            Object object = adapterItems.get(i);
            if(object instanceof Category ) {
                result.add(i);
            }
        }

        return result;
    }

    /**
     * A null selection maps to position 0, the top of the list, rather than the -1 that a missed
     * match returns.
     */
    public static int getMainViewCurrentCategoryPosition(Category selectedCategory, ArrayList adapterList) {
        if (selectedCategory == null) {
            return 0;
        }

        return getMainListViewCategoryPosition(selectedCategory, adapterList);
    }

    /**
     * Casts every element to Category; a null category gives -1.
     */
    public static int getCategoryViewCurrentPosition(Category category, ArrayList categoryList) {

        if (category == null) {
            return -1;
        }

        for (int i = 0; i < categoryList.size(); i++) {
            if (((Category)categoryList.get(i)).getIndex() == category.getIndex()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Example: headers at [0, 4, 9] in a 15-item list; index 6 lies strictly between 4 and 9, so
     * the result is 1. An index equal to a header (4) matches no range and keeps the categoryList
     * fallback. The last range ends at size()-1 = 14 exclusive, so index 14 also falls back.
     */
    public static int scrollToCategoryViewPosition(int index, Category currentCategory, ArrayList mainViewList, ArrayList categoryList) {
        ArrayList categoryIndex = getMainViewCategoryPositions(mainViewList);
        int result = getCategoryViewCurrentPosition(currentCategory, categoryList);

        for(int i = 0; i < categoryIndex.size(); i++) {
            int current = (int)categoryIndex.get(i);

            int position = i + 1;
            if(position < categoryIndex.size()) {
                int next = (int)categoryIndex.get(position);

                if (index > current && index < next) {
                    result = i;
                    break;
                }
            } else if (position == categoryIndex.size()) {
                int lastIndex = mainViewList.size() - 1;
                if (index > current && index < lastIndex) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }
}

/*
 * ViewIndex subtype for subcategories; it only forwards the child list to ViewIndex.
 */
package com.norvinix.iorder.model.menu.viewindex;

import java.util.ArrayList;

public class SubcategoryViewIndex extends ViewIndex{
    public SubcategoryViewIndex(ArrayList mChildViewIndexes) {
        super(mChildViewIndexes);
    }
}

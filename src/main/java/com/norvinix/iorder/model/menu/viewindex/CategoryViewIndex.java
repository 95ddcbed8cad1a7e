/*
 * ViewIndex subtype for categories that passes its child list to the base class unchanged.
 */
package com.norvinix.iorder.model.menu.viewindex;

import java.util.ArrayList;

public class CategoryViewIndex extends ViewIndex{
    public CategoryViewIndex(ArrayList mChildViewIndexes) {
        super(mChildViewIndexes);
    }
}

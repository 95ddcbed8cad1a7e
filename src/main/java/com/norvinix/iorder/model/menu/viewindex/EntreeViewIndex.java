/*
 * ViewIndex subtype for entrees that forwards its child list to ViewIndex.
 */
package com.norvinix.iorder.model.menu.viewindex;

import java.util.ArrayList;

public class EntreeViewIndex extends ViewIndex{
    public EntreeViewIndex(ArrayList mChildViewIndexes) {
        super(mChildViewIndexes);
    }
}

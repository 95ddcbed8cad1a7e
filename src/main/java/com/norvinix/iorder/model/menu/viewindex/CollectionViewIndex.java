/*
 * ViewIndex subtype for collections; it adds nothing beyond storing the child list.
 */
package com.norvinix.iorder.model.menu.viewindex;

import java.util.ArrayList;

public class CollectionViewIndex extends ViewIndex{
    public CollectionViewIndex(ArrayList mChildViewIndexes) {
        super(mChildViewIndexes);
    }
}

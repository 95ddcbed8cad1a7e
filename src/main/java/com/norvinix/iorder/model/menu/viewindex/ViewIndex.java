/*
 * Base for the per-level view index types; it keeps the given child list by reference, not as a
 * copy.
 */
package com.norvinix.iorder.model.menu.viewindex;

import java.util.ArrayList;

public class ViewIndex {
    protected ArrayList mChildViewIndexes;

    public ViewIndex(ArrayList mChildViewIndexes) {
        this.mChildViewIndexes = mChildViewIndexes;
    }
}

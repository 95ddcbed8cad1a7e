/*
 * ViewIndex subtype for options, forwarding the child list unchanged.
 */
package com.norvinix.iorder.model.menu.viewindex;

import java.util.ArrayList;

public class OptionViewIndex extends ViewIndex{
    public OptionViewIndex(ArrayList mChildViewIndexes) {
        super(mChildViewIndexes);
    }
}

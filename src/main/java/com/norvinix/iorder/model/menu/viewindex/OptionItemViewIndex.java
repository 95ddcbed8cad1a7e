/*
 * ViewIndex for option items; it only hands its child list to the base class.
 */
package com.norvinix.iorder.model.menu.viewindex;

import java.util.ArrayList;

public class OptionItemViewIndex extends ViewIndex {
    public OptionItemViewIndex(ArrayList mChildViewIndexes) {
        super(mChildViewIndexes);
    }
}

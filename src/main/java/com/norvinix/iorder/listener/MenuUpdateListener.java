package com.norvinix.iorder.listener;

import com.norvinix.iorder.model.menu.Menu;

/**
 * Callback that receives the menu after an update, plus extra data.
 */
public interface MenuUpdateListener {
    /**
     * Completion block to call when the menu is updated.
     * @param menu - Menu object with the updated info.
     */
    public void completion(Menu menu, boolean hasChanges, Object addtionData);
}

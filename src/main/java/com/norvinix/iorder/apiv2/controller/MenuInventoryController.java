/*
 * Loads the logged-in store's inventory on a new thread and passes a MenuInventory built from the
 * raw response to the callback. The callback therefore runs on that worker thread, not the UI
 * thread.
 */
package com.norvinix.iorder.apiv2.controller;

import com.norvinix.iorder.apiv2.manager.InventoryManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.OnCompletion;
import com.norvinix.iorder.model.inventory.MenuInventory;

public class MenuInventoryController {


    public static void asyncMenuInvenotry(final OnCompletion onCompletion) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If getLoginStore() returns null, the NullPointerException ends the thread and
                // the callback is never called.
                ApiObject responseApiObject = InventoryManager.getInventory(iOrder.getLoginStore().getServerStoreId());
                MenuInventory menuInventory = new MenuInventory(responseApiObject);
                if(onCompletion != null) {
                    onCompletion.onCompletion(menuInventory);
                }
            }
        }).start();
    }
}

package com.norvinix.iorder.model.store;

import java.io.Serializable;

/**
 * A store's user group, the value type of iOrder.getStoreUserGroup (keyed by group number).
 */
public class StoreUserGroup implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}

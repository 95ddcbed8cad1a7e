/*
 * Copies the name, server store id and address from a raw map into the inherited Store fields, and
 * leaves them unset when the map is null.
 */
package com.norvinix.iorder.model.store;

import java.util.Map;

public class StoreBranch extends Store {

    public StoreBranch(Map map) {
        if ( map == null ) return;

        this.name = (String)map.get("name");
        this.serverStoreId = (String)map.get("identifier");
        this.address = (String)map.get("address");
    }
}

/*
 * Builds a menu collection from a map: the shared BaseItem fields, the entree indexes it offers
 * and a default entree index. The entree objects themselves are attached later through setEntrees.
 */
package com.norvinix.iorder.model.menu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class Collection extends BaseItem implements Serializable {

    private static final long serialVersionUID = -7501472292889500437L;
    private ArrayList entreeIndexes;
    private int defaultEntreeIndex;
    private ArrayList<Entree> entrees;

    public Collection(Map dict) {
        this.index = (Integer) dict.get("index");
        this.name = (String) dict.get("name");
        this.availability = (Integer) dict.get("availability");
        this.disabled = (Integer) dict.get("disabled");
        this.storeOnly = (Integer) dict.get("store_only");
        this.defaultEntreeIndex = (Integer) dict.get("default_entree_index");
        this.entreeIndexes = (ArrayList) dict.get("entree_indexes");

        // when default entree is not in available list, use first entree from available list as default
        if (!this.entreeIndexes.contains(this.defaultEntreeIndex)) {
            // Example: indexes [4, 7] with a default of 9 give a default of 4. An empty list makes
            // get(0) throw IndexOutOfBoundsException.
            this.defaultEntreeIndex = (Integer) this.entreeIndexes.get(0);
        }
    }

    /**
     * This constructor leaves entreeIndexes null and the default index at 0.
     */
    public Collection() {

    }

    public int getDefaultEntreeIndex() { return defaultEntreeIndex; }

    public String getDefaultEntreeIndexString() {
        return String.valueOf(defaultEntreeIndex);
    }

    public ArrayList getEntreeIndexes() {
        return entreeIndexes;
    }

    public ArrayList<Entree> getEntrees() { return this.entrees; }

    public void setEntrees(ArrayList<Entree> entrees) {
        this.entrees = entrees;
    }
}

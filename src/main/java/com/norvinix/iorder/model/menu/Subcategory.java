/*
 * A subcategory read from a parsed map. It keeps the entree indexes from the response and, once
 * Menu resolves them, the matching Entree objects set through setEntrees.
 */
package com.norvinix.iorder.model.menu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class Subcategory extends BaseItem implements Serializable{
    private static  final long serialVersionUID = 3237567537357474155L;

    private ArrayList entreeIndexes;
    private ArrayList entrees;

    /**
     * Each int field needs an Integer value present in the map, or the constructor throws. If
     * entree_indexes is absent, that field stays null.
     */
    public Subcategory(Map subcategoryDic) {
        this.index = (int) subcategoryDic.get("index");
        this.name = (String) subcategoryDic.get("name");
        this.availability = (int) subcategoryDic.get("availability");
        this.disabled = (int) subcategoryDic.get("disabled");
        this.storeOnly = (int) subcategoryDic.get("store_only");
        this.entreeIndexes = (ArrayList)subcategoryDic.get("entree_indexes");
    }

    public ArrayList getEntreeIndexes() {
        return entreeIndexes;
    }

    public ArrayList getEntrees() {
        return entrees;
    }

    public void setEntrees(ArrayList entrees) {
        this.entrees = entrees;
    }
}

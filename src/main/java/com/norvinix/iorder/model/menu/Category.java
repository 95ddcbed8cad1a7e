/*
 * Builds a menu category from a map, reading the shared BaseItem fields and the list of
 * subcategory indexes. The subcategory objects stay null until setSubcategories attaches them.
 */
package com.norvinix.iorder.model.menu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class Category extends BaseItem implements Serializable {
	
	private static final long serialVersionUID = -238024547989862427L;
	private ArrayList subcategoryIndexes;
	private ArrayList subcategories;

	public Category(Map dict) {
		// Each Integer cast is unboxed, so a missing key throws NullPointerException and a
		// non-Integer value throws ClassCastException.
		this.index = (Integer)dict.get("index");
		this.name = (String)dict.get("name");
		this.availability = (Integer)dict.get("availability");
		this.disabled = (Integer)dict.get("disabled");
		this.storeOnly = (Integer)dict.get("store_only");

		this.subcategoryIndexes = (ArrayList) dict.get("subcategory_indexes");
	}
	
	public ArrayList getSubcategoryIndexes() {
		return subcategoryIndexes;
	}
	
	public ArrayList getSubcategories() {
		return subcategories;
	}
	
	public void setSubcategories(ArrayList subcategories) {
		this.subcategories = subcategories;
	}
}

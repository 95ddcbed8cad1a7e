/*
 * Wraps a model object for one row of a UI list. A row carries its parent, an optional list of
 * children and of selected children, a row kind from ItemUIEnum, and a selection flag. The
 * constructors differ only in which of these they fill, and any they leave out stay null.
 * updateSelectStatus flips the selection flag in place.
 */
package com.norvinix.iorder.model.menu;

import com.norvinix.iorder.Enum.ItemUIEnum;

import java.util.ArrayList;

public class ItemUIObject {

    private Object object;
    private Object parentObject;
    /**
     * This list is typed, while selectChildObjects is a raw list and can hold any element type.
     */
    private ArrayList<Object> childObjects;
    private ArrayList selectChildObjects;
    private ItemUIEnum itemUIEnum;
    private boolean isSelected;

    /**
     * Object and parent are set to null, and both child lists stay null.
     */
    public ItemUIObject(ItemUIEnum e, boolean isSelected) {
        this.object = null;
        this.parentObject = null;
        this.itemUIEnum = e;
        this.isSelected = isSelected;
    }

    /**
     * Both child lists stay null here.
     */
    public ItemUIObject(Object object, Object parentObject, ItemUIEnum e, boolean isSelected) {
        this.object = object;
        this.parentObject = parentObject;
        this.itemUIEnum = e;
        this.isSelected = isSelected;
    }

    /**
     * Every reference stays null and isSelected is false.
     */
    public ItemUIObject() {
    }

    /**
     * The raw list is stored as the typed childObjects by reference, so later changes to the
     * caller's list show up here.
     */
    public ItemUIObject(Object object, Object parentObject, ArrayList childObjects, ItemUIEnum itemUIEnum, boolean isSelected) {
        this.object = object;
        this.parentObject = parentObject;
        this.itemUIEnum = itemUIEnum;
        this.isSelected = isSelected;
        this.childObjects = childObjects;
    }

    /**
     * Both lists are stored by reference, not copied.
     */
    public ItemUIObject(Object object, Object parentObject, ArrayList childObjects, ArrayList selectChildObjects, ItemUIEnum itemUIEnum, boolean isSelected) {
        this.object = object;
        this.parentObject = parentObject;
        this.itemUIEnum = itemUIEnum;
        this.isSelected = isSelected;
        this.childObjects = childObjects;
        this.selectChildObjects = selectChildObjects;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public ItemUIEnum getItemUIEnum() {
        return itemUIEnum;
    }

    public void setItemUIEnum(ItemUIEnum itemUIEnum) {
        this.itemUIEnum = itemUIEnum;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Object getParentObject() {
        return parentObject;
    }

    public void setParentObject(Object parentObject) {
        this.parentObject = parentObject;
    }

    public ArrayList<Object> getChildObjects() {
        return childObjects;
    }

    public void setChildObjects(ArrayList<Object> childObjects) {
        this.childObjects = childObjects;
    }

    public ArrayList getSelectChildObjects() {
        return selectChildObjects;
    }

    public void setSelectChildObjects(ArrayList selectChildObjects) {
        this.selectChildObjects = selectChildObjects;
    }

    //helper
    public void updateSelectStatus() {
        // The flag is toggled, so two calls in a row restore its first value.
        if (this.isSelected == true) {
            this.isSelected = false;
        } else {
            this.isSelected = true;
        }
    }
}

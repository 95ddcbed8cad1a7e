/*
 * Lets callers test an ItemUIObject's widget kind directly. Each method reads the object's
 * ItemUIEnum, turns it into its int code with toInt, and passes that code to the matching static
 * check in ItemUIEnum. The check therefore compares the enum's current code with the target
 * constant's code.
 */
package com.norvinix.iorder.Enum;

import com.norvinix.iorder.model.menu.ItemUIObject;

/*
 * This is the helper for ItemUIEnum
 * */
public class ItemUIEnumHelper {
    /**
     * Throws NullPointerException if the object or its getItemUIEnum result is null; the same
     * holds for every method below.
     */
    public static boolean isRadioButton(ItemUIObject object) {
        return ItemUIEnum.isRadioButton(object.getItemUIEnum().toInt());
    }
    public static boolean isCheckBox(ItemUIObject object) {
        return ItemUIEnum.isCheckBox(object.getItemUIEnum().toInt());
    }

    public static boolean isImageView(ItemUIObject object) {
        return ItemUIEnum.isImageView(object.getItemUIEnum().toInt());
    }

    public static boolean isSectionView(ItemUIObject object) {
        return ItemUIEnum.isSectionView(object.getItemUIEnum().toInt());
    }

    public static boolean isSectionLine(ItemUIObject object) {
        return ItemUIEnum.isSectionLine(object.getItemUIEnum().toInt());
    }


    public static boolean isItemDescView(ItemUIObject object) {
        return ItemUIEnum.isItemDescView(object.getItemUIEnum().toInt());
    }

    public static boolean isItemSubDescView(ItemUIObject object) {
        return ItemUIEnum.isItemSubDescView(object.getItemUIEnum().toInt());
    }

    public static boolean isQuantityView(ItemUIObject object) {
        return ItemUIEnum.isQuantityView(object.getItemUIEnum().toInt());
    }

    public static boolean isNoteView(ItemUIObject object) {
        return ItemUIEnum.isNoteView(object.getItemUIEnum().toInt());
    }
}

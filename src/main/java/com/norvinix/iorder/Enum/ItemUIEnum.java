/*
 * Lists the UI widget kinds an item can use, each tied to an integer code, and offers static tests
 * that tell whether a raw integer code is a given kind. Every is-method delegates to isSame, which
 * compares the code against the constant's stored number. The codes skip 2, so code 2 matches no
 * test.
 */
package com.norvinix.iorder.Enum;

public enum ItemUIEnum {
    ItemUIEnumNone(0),
    ItemUIEnumRadioButton(1),
    ItemUIEnumCheckbox(3),
    ItemUIEnumNoteView(4),
    ItemUIEnumQuantityView(5),
    ItemUIEnumSectionView(6),
    ItemUIEnumImageView(7),
    ItemUIEnumItemDescView(8),
    ItemUIEnumItemSubDescView(9),
    ItemUIEnumSectionLine(10);

    private int ItemUIEnum;
    ItemUIEnum(int type) {
        this.ItemUIEnum = type;
    }

    public int getItemUIEnum() {
        return ItemUIEnum;
    }
    /**
     * Returns the same value as getItemUIEnum.
     */
    public int toInt() {
        return ItemUIEnum;
    }

    /**
     * Enum constants are single shared instances, so this changes the code for every user of that
     * constant and for all later is-checks.
     */
    public void setItemUIEnum(int ItemUIEnum) { this.ItemUIEnum = ItemUIEnum; }

    /**
     * Boxes the code into an Integer.
     */
    public Integer getItemUIEnumInteger() {
        return ((Integer)this.getItemUIEnum());
    }

    /*****************************************
     *
     *
     *  utility usage
     *
     *
     *****************************************/
    public static boolean isRadioButton(Integer itemUI) {
        return isSame(itemUI, ItemUIEnumRadioButton);
    }
    public static boolean isCheckBox(Integer itemUI) {
        return isSame(itemUI, ItemUIEnumCheckbox);
    }

    public static boolean isImageView(Integer itemUI) {
        return isSame(itemUI, ItemUIEnumImageView);
    }

    public static boolean isSectionView(Integer itemUI) {
        return isSame(itemUI, ItemUIEnumSectionView);
    }

    public static boolean isSectionLine(Integer itemUI) {
        return isSame(itemUI, ItemUIEnumSectionLine);
    }

    public static boolean isItemDescView(Integer itemUI) {
        return isSame(itemUI, ItemUIEnumItemDescView);
    }

    public static boolean isItemSubDescView(Integer itemUI) {
        return isSame(itemUI, ItemUIEnumItemSubDescView);
    }

    public static boolean isQuantityView(Integer itemUI) {
        return isSame(itemUI, ItemUIEnumQuantityView);
    }

    public static boolean isNoteView(Integer itemUI) {
        return isSame(itemUI, ItemUIEnumNoteView);
    }

    /*****************************************
     *
     *
     *  helper
     *
     *
     *****************************************/
    private static boolean isSame(Integer itemUI, ItemUIEnum uiEnum) {
        // Unboxes itemUI to compare it with the int field, so a null argument throws
        // NullPointerException rather than returning false.
        return (itemUI == uiEnum.ItemUIEnum);
    }
}

/*
 * Maps entree types to string key codes and back.
 */
package com.norvinix.iorder.model.menu;

import java.util.ArrayList;
import java.util.List;

public enum EntreeType {
    UNKNOWN("0"),
    SIMPLE("1"),
    COMBO("2");

    private String key;
    public String getKey() {
        return key;
    }
    public int getKeyAsInt() {
        // The key is parsed as a number, so COMBO gives 2.
        return Integer.valueOf(this.key);
    }
    EntreeType(String key) {
        this.key = key;
    }

    private static List<String> keysOfEnum = null;

    /**
     * The key list is built once and then cached; synchronized keeps concurrent first calls from
     * building it twice. Its order matches the declaration order, so a position in it is also a
     * position in values().
     */
    public static synchronized List<String> keys() {
        if (keysOfEnum != null) {
            return keysOfEnum;
        }
        keysOfEnum = new ArrayList<>(EntreeType.values().length);
        keysOfEnum.add(EntreeType.UNKNOWN.getKey());
        keysOfEnum.add(EntreeType.SIMPLE.getKey());
        keysOfEnum.add(EntreeType.COMBO.getKey());
        return keysOfEnum;
    }

    public static EntreeType valueOfKey(String key) {
        // A key not in the list gives index -1, which makes the array access throw
        // ArrayIndexOutOfBoundsException.
        int index = EntreeType.keys().indexOf(key);
        return EntreeType.values()[index];
    }
}

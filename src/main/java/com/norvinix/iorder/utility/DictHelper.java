package com.norvinix.iorder.utility;

import java.util.Map;

public class DictHelper {

    /**
     * True for null or a map without entries.
     */
    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    /**
     * True when the map is null, the key is missing or its value is null.
     */
    public static boolean isNull(Map map, String key) {
        return map == null || map.get(key) == null;
    }

    /**
     * containsKey that answers false for a null map. A key holding null still counts.
     */
    public static boolean containsKey(Map map, String key) {
        return map != null && map.containsKey(key);
    }
}

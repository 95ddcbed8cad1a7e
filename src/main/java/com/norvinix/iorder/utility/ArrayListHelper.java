package com.norvinix.iorder.utility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ArrayListHelper {

    /**
     * True for null or a collection without elements.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * An ArrayList is returned as it is; any other list is copied into a new ArrayList. null stays
     * null.
     */
    public static <T> ArrayList<T> toArrayList(List<T> list) {
        if (list == null || list instanceof ArrayList) {
            return (ArrayList<T>) list;
        }
        return new ArrayList<T>(list);
    }
}

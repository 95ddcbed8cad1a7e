package com.norvinix.iorder.utility;

import java.util.List;

public class ForLoopHelper {

    /**
     * True when i is the index of the list's last element.
     */
    public static boolean isLastItem(List<?> list, int i) {
        return list != null && i == list.size() - 1;
    }
}

/*
 * Strategy interface in which each parser turns a response map into a keyed map.
 */
package com.norvinix.iorder.model.menu.menuparser;

import java.util.HashMap;
import java.util.Map;

public interface ParseService {
    public HashMap parse(Map mapResponse);
}

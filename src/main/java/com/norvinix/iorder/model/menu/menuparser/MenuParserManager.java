/*
 * Delegates to whichever ParseService is passed in and returns its map unchanged, including null.
 */
package com.norvinix.iorder.model.menu.menuparser;

import java.util.HashMap;
import java.util.Map;

public class MenuParserManager {
    public MenuParserManager() {}

    public HashMap getMenuDict(Map mapResponse, ParseService menuParseService) {
        return menuParseService.parse(mapResponse);
    }
}

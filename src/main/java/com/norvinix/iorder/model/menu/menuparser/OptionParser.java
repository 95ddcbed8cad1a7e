/*
 * Converts the "options" list in a response map into a map of Option objects keyed by getIndexStr;
 * it is the ParseService used for options.
 */
package com.norvinix.iorder.model.menu.menuparser;

import com.norvinix.iorder.model.menu.Option;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OptionParser implements ParseService{
    @Override
    public HashMap parse(Map mapResponse) {
        Option newOption;
        Map OptionDataFromApi;
        HashMap<String, Option> optionDict = new HashMap<String, Option>();

        // mapResponse must be non-null, and a value under "options" that is not an ArrayList fails
        // the cast.
        ArrayList mArrayListOption = (ArrayList) mapResponse.get("options");
        if (ArrayListHelper.isEmpty(mArrayListOption))
            return null;

        for (int i = 0; i < mArrayListOption.size(); i++) {
            OptionDataFromApi = (Map)mArrayListOption.get(i);
            if (OptionDataFromApi == null)
                continue;

            newOption = new Option(OptionDataFromApi);
            // When two entries share an index string, the later entry is kept.
            optionDict.put(newOption.getIndexStr(), newOption);
        }

        return optionDict;
    }
}

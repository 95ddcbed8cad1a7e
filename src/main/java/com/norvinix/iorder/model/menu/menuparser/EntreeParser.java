/*
 * Builds a map of Entree objects keyed by getIndexStr from the "entrees" list of the response map.
 * It implements ParseService so MenuParserManager can dispatch to it.
 */
package com.norvinix.iorder.model.menu.menuparser;

import com.norvinix.iorder.model.menu.Entree;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EntreeParser implements ParseService{
    @Override
    public HashMap parse(Map mapResponse) {
        Entree newEntree;
        Map entreeDataFromApi;
        HashMap<String, Entree> entreeDict = new HashMap<String, Entree>();

        ArrayList arrayListEntree = (ArrayList) mapResponse.get("entrees");
        if (ArrayListHelper.isEmpty(arrayListEntree))
            return null;

        for (int i = 0; i < arrayListEntree.size(); i++) {
            entreeDataFromApi = (Map)arrayListEntree.get(i);
            // Null entries are skipped, and entries sharing an index string overwrite earlier
            // ones, so the last one wins.
            if (entreeDataFromApi == null)
                continue;

            newEntree = new Entree(entreeDataFromApi);
            entreeDict.put(newEntree.getIndexStr(), newEntree);
        }

        return entreeDict;
    }
}

/*
 * Turns the "collections" list of a menu API response into a map from each Collection's
 * getIndexStr value to the Collection built from that entry. It is one ParseService strategy that
 * MenuParserManager can run.
 */
package com.norvinix.iorder.model.menu.menuparser;

import com.norvinix.iorder.model.menu.Collection;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CollectionParser implements ParseService{
    @Override
    public HashMap parse(Map mapResponse) {
        Collection newCollection;
        Map collectionDataFromApi;
        HashMap<String, Collection> collectionDict = new HashMap<String, Collection>();

        ArrayList mArrayListCollection = (ArrayList) mapResponse.get("collections");
        // An empty list yields null rather than an empty map, so callers must check for null.
        if (ArrayListHelper.isEmpty(mArrayListCollection))
            return null;

        for (int i = 0; i < mArrayListCollection.size(); i++) {
            collectionDataFromApi = (Map)mArrayListCollection.get(i);
            if (collectionDataFromApi == null)
                continue;

            newCollection = new Collection(collectionDataFromApi);
            collectionDict.put(newCollection.getIndexStr(), newCollection);
        }

        return collectionDict;
    }
}

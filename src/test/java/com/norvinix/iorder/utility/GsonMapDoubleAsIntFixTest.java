package com.norvinix.iorder.utility;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GsonMapDoubleAsIntFixTest {

    /**
     * Registered as CartDao and Store do: whole numbers come back as Integer at every depth (the
     * callers cast with (Integer)), fractions as Double, objects as LinkedTreeMap, arrays as
     * ArrayList, and null values keep their key.
     */
    @Test
    public void readsWholeNumbersAsIntegerAtEveryDepth() {
        Type mapType = new TypeToken<Map<String, Object>>() {}.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(mapType, new GsonMapDoubleAsIntFix()).create();

        Map<String, Object> map = gson.fromJson(
                "{\"status\":0,\"rate\":2.5,\"total\":3.0,\"big\":3000000000,\"none\":null,"
                        + "\"data\":{\"items\":[{\"qty\":2},7,\"x\",true]}}", mapType);

        assertEquals(Integer.valueOf(0), map.get("status"));
        assertEquals(Double.valueOf(2.5), map.get("rate"));
        assertEquals(Integer.valueOf(3), map.get("total"));
        assertEquals(Long.valueOf(3000000000L), map.get("big"));
        assertTrue(map.containsKey("none"));
        assertNull(map.get("none"));

        LinkedTreeMap data = (LinkedTreeMap) map.get("data");
        ArrayList items = (ArrayList) data.get("items");
        assertEquals(Integer.valueOf(2), ((Map) items.get(0)).get("qty"));
        assertEquals(Arrays.asList(((Map) items.get(0)), 7, "x", true), items);
    }
}

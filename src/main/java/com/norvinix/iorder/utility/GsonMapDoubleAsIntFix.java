package com.norvinix.iorder.utility;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * Gson reads every number in a Map<String, Object> as a Double. Registered for that map type,
 * this reads the whole tree instead: objects as LinkedTreeMap, arrays as ArrayList, whole numbers
 * as Integer (Long outside the int range), other numbers as Double, null values kept as null.
 */
public class GsonMapDoubleAsIntFix implements JsonDeserializer<Map<String, Object>> {

    @Override
    public Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return (Map<String, Object>) read(json);
    }

    private Object read(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<Object>();
            for (JsonElement element : (JsonArray) json) {
                list.add(read(element));
            }
            return list;
        }
        if (json.isJsonObject()) {
            Map<String, Object> map = new LinkedTreeMap<String, Object>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) json).entrySet()) {
                map.put(entry.getKey(), read(entry.getValue()));
            }
            return map;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            double number = primitive.getAsDouble();
            if (Math.rint(number) == number && !Double.isInfinite(number)) {
                if (number >= Integer.MIN_VALUE && number <= Integer.MAX_VALUE) {
                    return (int) number;
                }
                if (Math.abs(number) < Long.MAX_VALUE) {
                    return primitive.getAsLong();
                }
            }
            return number;
        }
        return primitive.getAsString();
    }
}

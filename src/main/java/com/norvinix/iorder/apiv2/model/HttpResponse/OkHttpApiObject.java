package com.norvinix.iorder.apiv2.model.HttpResponse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norvinix.iorder.utility.GsonMapDoubleAsIntFix;
import com.norvinix.iorder.utility.StringHelper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An OkHttp response read in full by the constructor, because the caller closes the response
 * right after. The body is parsed once; whole numbers become Integers.
 */
public class OkHttpApiObject extends ApiObject {

    private Map responseMap;

    public OkHttpApiObject(Response response) throws IOException {
        super(response);
        code = response.code();
        ResponseBody body = response.body();
        responseString = body == null ? null : body.string();
        responseMap = parseResponseMap(responseString);
    }

    /**
     * Returns null for an empty body or one that is not a JSON object.
     */
    private static Map parseResponseMap(String responseString) {
        if (StringHelper.isEmpty(responseString)) {
            return null;
        }
        GsonBuilder builder = new GsonBuilder();
        Type mapType = new TypeToken<Map<String, Object>>(){}.getType();
        builder.registerTypeAdapter(mapType, new GsonMapDoubleAsIntFix());
        Gson gson = builder.create();
        try {
            return gson.fromJson(responseString, mapType);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Map getResponseMap() {
        return responseMap;
    }
}

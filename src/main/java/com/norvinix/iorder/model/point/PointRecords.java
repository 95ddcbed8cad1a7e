/*
 * Builds a list of PointRecord objects from an API response. It reads the list stored under
 * data.data, turns each element Map into JSON text and lets Gson deserialize that text.
 */
package com.norvinix.iorder.model.point;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class PointRecords {
    private ArrayList<PointRecord> pointRecords;

    public PointRecords(ApiObject apiObject) {

        // If the response, its map or its data is missing, or the inner list is empty,
        // pointRecords stays null and getPointRecords returns null.
        if (apiObject != null && apiObject.getResponseMap() != null && apiObject.getResponseMap().get("data") != null) {
            Map data = (Map) apiObject.getResponseMap().get("data");
            ArrayList mArrayListPointRecord = (ArrayList) data.get("data");

            if (ArrayListHelper.isEmpty(mArrayListPointRecord))
                return;

            JSONObject displayJSONObject;
            pointRecords = new ArrayList<>();
            for (int i = 0; i < mArrayListPointRecord.size(); i++) {

                // Each element must be a Map; it passes through JSONObject text so that Gson can
                // apply PointRecord's SerializedName keys.
                displayJSONObject = new JSONObject((Map)mArrayListPointRecord.get(i));

                Gson gson = new Gson();
                PointRecord pointRecord = gson.fromJson(displayJSONObject.toString(),
                        new TypeToken<PointRecord>() {
                        }.getType());
                pointRecords.add(pointRecord);
            }
        }
    }

    public ArrayList<PointRecord> getPointRecords() {
        return pointRecords;
    }
}

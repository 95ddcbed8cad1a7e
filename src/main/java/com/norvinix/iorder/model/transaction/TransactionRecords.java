/*
 * Turns an API response into a list of TransactionRecord objects. It reads the list stored under
 * data inside data, and converts each entry map to org.json text that Gson then parses. The list
 * stays null when the response, its data map or the entry list is missing or empty, so
 * getTransactionRecords can return null.
 */
package com.norvinix.iorder.model.transaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class TransactionRecords {
    private ArrayList<TransactionRecord> transactionRecords;
    public TransactionRecords(ApiObject apiObject){
        if (apiObject == null || apiObject.getResponseMap() == null || apiObject.getResponseMap().get("data") == null)
            return;

        // Load data
        Map dataMap = (Map)apiObject.getResponseMap().get("data");

        // Load record list
        ArrayList validity = (ArrayList)dataMap.get("data");

        if (ArrayListHelper.isEmpty(validity))
            return;

        transactionRecords = new ArrayList<>();

        for (int i = 0; i < validity.size(); i++) {
            // Each entry must be a Map. It is rewritten as JSON text so that Gson can match its
            // keys to the @SerializedName fields.
            JSONObject jsonObject = new JSONObject((Map) validity.get(i));
            TransactionRecord data = new Gson().fromJson(jsonObject.toString(), new TypeToken<TransactionRecord>(){}.getType());
            transactionRecords.add(data);
        }
    }

    public ArrayList<TransactionRecord> getTransactionRecords()
    {
        return this.transactionRecords;
    }
}

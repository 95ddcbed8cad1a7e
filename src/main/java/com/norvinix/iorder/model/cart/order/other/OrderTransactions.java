/*
 * Turns the "data" list of an API response into OrderTransaction objects, one per map and in the
 * same order. When the response, its map or the list is missing or empty, items stays null rather
 * than empty. In that case getItems returns null.
 */
package com.norvinix.iorder.model.cart.order.other;

import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;
import java.util.Map;

public class OrderTransactions {

    private ArrayList items;

    public ArrayList getItems(){
        return items;
    }

    public OrderTransactions(ApiObject apiObject){

        if(apiObject == null || apiObject.getResponseMap() == null || apiObject.getResponseMap().get("data") == null){
            return;
        }

        ArrayList dataList = (ArrayList)apiObject.getResponseMap().get("data");

        if(ArrayListHelper.isEmpty(dataList)){
            return;
        }

        items = new ArrayList();

        for(int i = 0 ; i < dataList.size(); i++){
            Map map = (Map)dataList.get(i);
            items.add(new OrderTransaction(map));
        }
    }
}

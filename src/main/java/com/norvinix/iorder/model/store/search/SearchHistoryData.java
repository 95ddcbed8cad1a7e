/*
 * Holds one search-history entry: a query string and an isDB flag, reachable both as public fields
 * and through the getters and setters.
 */
package com.norvinix.iorder.model.store.search;

public class SearchHistoryData {

    public Boolean isDB;
    public String QueryString;

    public Boolean getDB()
    {
        return isDB;
    }

    public void setDB(Boolean isDB)
    {
        this.isDB = isDB;
    }

    public String getQueryString()
    {
        return QueryString;
    }

    public void setQueryString(String queryString)
    {
        this.QueryString = queryString;
    }
}

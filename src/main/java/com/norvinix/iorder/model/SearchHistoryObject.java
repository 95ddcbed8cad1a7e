/*
 * Holds a private list of search key strings, with no accessors.
 */
package com.norvinix.iorder.model;

import java.util.ArrayList;

public class SearchHistoryObject {

    private ArrayList<String> searchKey;
}

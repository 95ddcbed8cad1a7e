/*
 * Declares an empty class with no fields or methods.
 */
package com.norvinix.iorder.model.store;

public class StoreBusinessHelper {

}

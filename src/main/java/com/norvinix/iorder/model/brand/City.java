/*
 * Declares an empty type with no fields or behavior.
 */
package com.norvinix.iorder.model.brand;

public class City {
}

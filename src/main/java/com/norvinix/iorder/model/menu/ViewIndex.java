/*
 * Declares ViewIndex as an empty class, holding no fields or methods.
 */
package com.norvinix.iorder.model.menu;

public class ViewIndex {
}

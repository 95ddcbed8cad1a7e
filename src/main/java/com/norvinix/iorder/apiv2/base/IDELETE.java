/*
 * One-method contract whose DELETE() returns a result typed only as Object.
 */
package com.norvinix.iorder.apiv2.base;

public interface IDELETE {
    Object DELETE();
}

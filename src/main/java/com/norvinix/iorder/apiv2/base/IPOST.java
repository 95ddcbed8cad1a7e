/*
 * One-method contract whose POST() returns a result typed only as Object.
 */
package com.norvinix.iorder.apiv2.base;

public interface IPOST {
    Object POST();
}

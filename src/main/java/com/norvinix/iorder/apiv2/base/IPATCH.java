/*
 * One-method contract whose PATCH() returns a result typed only as Object.
 */
package com.norvinix.iorder.apiv2.base;

public interface IPATCH {
    Object PATCH();
}

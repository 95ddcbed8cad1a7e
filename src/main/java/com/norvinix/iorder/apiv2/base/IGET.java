/*
 * One-method contract whose GET() returns a result typed only as Object.
 */
package com.norvinix.iorder.apiv2.base;

public interface IGET {
    Object GET();
}

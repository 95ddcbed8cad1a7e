/*
 * Callback carrying one untyped payload when an operation finishes.
 */
package com.norvinix.iorder.listener;

public interface OnCompletion {

    public void onCompletion(Object addtionData);
}

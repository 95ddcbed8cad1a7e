/*
 * Declares two no-argument void methods, asyncData and reloadView, for activities to implement.
 */
package com.norvinix.iorder.activity.base;

public interface IActivity {
    void asyncData();
    void reloadView();
}

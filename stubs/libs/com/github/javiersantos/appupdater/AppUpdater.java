/*
 * Stand-in for com.github.javiersantos:AppUpdater, which no package registry here serves.
 * The real library asks the app store for the latest version and shows an update dialog when it
 * is newer than the installed one. The app store can't be reached here, so no newer version is
 * ever known: start() finds no update and shows nothing, and the dialog texts and options are
 * never used. Only the members the app calls.
 */
package com.github.javiersantos.appupdater;

import android.content.Context;

public class AppUpdater {

    public AppUpdater(Context context) {
    }

    public AppUpdater setTitleOnUpdateAvailable(String title) {
        return this;
    }

    public AppUpdater setContentOnUpdateAvailable(String content) {
        return this;
    }

    public AppUpdater setButtonUpdate(String text) {
        return this;
    }

    public AppUpdater setButtonDismiss(String text) {
        return this;
    }

    public AppUpdater setButtonDoNotShowAgain(String text) {
        return this;
    }

    public AppUpdater setCancelable(boolean isCancelable) {
        return this;
    }

    public AppUpdater showEvery(int times) {
        return this;
    }

    /** No store answers, so there is no newer version and nothing to show. */
    public void start() {
    }
}

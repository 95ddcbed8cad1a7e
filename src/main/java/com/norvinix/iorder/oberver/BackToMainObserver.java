package com.norvinix.iorder.oberver;

import java.util.Observable;

/**
 * App-wide signal that screens should return to the main screen. Observers ignore the argument.
 */
public class BackToMainObserver extends Observable {

    private static BackToMainObserver mInstance;

    private BackToMainObserver() {
    }

    public static synchronized BackToMainObserver getInstance() {
        if (mInstance == null) {
            mInstance = new BackToMainObserver();
        }
        return mInstance;
    }

    public void postDataChange() {
        setChanged();
        notifyObservers();
    }
}

/*
 * Abstract activity base that holds a context and requires subclasses to supply view and data
 * setup.
 */
package com.norvinix.iorder.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public abstract class WBActivity extends AppCompatActivity {

    protected Context mContext;

    public abstract void setupView();

    public abstract void setupData();
}

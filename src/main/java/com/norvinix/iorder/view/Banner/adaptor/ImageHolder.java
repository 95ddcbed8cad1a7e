/*
 * Holds a page whose root view is itself the ImageView, so the constructor must be given an
 * ImageView or the cast throws ClassCastException.
 */
package com.norvinix.iorder.view.Banner.adaptor;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImageHolder(@NonNull View view) {
        super(view);
        this.imageView = (ImageView) view;
    }
}

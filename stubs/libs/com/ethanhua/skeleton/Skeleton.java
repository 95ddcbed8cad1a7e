/*
 * Stand-in for the skeleton library (com.ethanhua:skeleton), which no package registry here serves.
 * Written from the app's calls: bind() starts a placeholder for a list or a view, shown while the
 * app loads what goes there.
 */
package com.ethanhua.skeleton;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

public class Skeleton {

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView list) {
        return new RecyclerViewSkeletonScreen.Builder(list);
    }

    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }

    /** The "shimmer": the placeholder fades to half and back, once every periodMillis. */
    static void pulse(View placeholder, int periodMillis) {
        Animation fade = new AlphaAnimation(1f, 0.5f);
        fade.setDuration(periodMillis / 2);
        fade.setRepeatMode(Animation.REVERSE);
        fade.setRepeatCount(Animation.INFINITE);
        placeholder.startAnimation(fade);
    }
}

/*
 * Stand-in for com.ethanhua:skeleton (Skeleton), which no package registry here serves.
 * Binds a placeholder ("skeleton") to a RecyclerView or a View until the real content is ready.
 * Only the members the app calls.
 */
package com.ethanhua.skeleton;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

public class Skeleton {

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }

    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }

    /**
     * The shimmer is drawn as a plain fade in and out of the placeholder, one cycle per duration,
     * so the shimmer colour and angle are not used.
     */
    static void startShimmer(View placeholder, int duration) {
        AlphaAnimation fade = new AlphaAnimation(1f, 0.4f);
        fade.setDuration(Math.max(1, duration / 2));
        fade.setRepeatMode(Animation.REVERSE);
        fade.setRepeatCount(Animation.INFINITE);
        placeholder.startAnimation(fade);
    }
}

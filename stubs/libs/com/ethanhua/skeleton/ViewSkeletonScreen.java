/*
 * Stand-in for the skeleton library's view placeholder (com.ethanhua:skeleton), which no package
 * registry here serves. Written from the app's calls: show() puts a placeholder layout where the
 * view stands in its parent; hide() puts the view back.
 */
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSkeletonScreen {

    private final View mView;
    private final View mPlaceholder;

    private ViewSkeletonScreen(View view, View placeholder) {
        mView = view;
        mPlaceholder = placeholder;
    }

    /** Once the view is back, the placeholder has no parent, so hide() again does nothing. */
    public void hide() {
        mPlaceholder.clearAnimation();
        putInPlaceOf(mPlaceholder, mView);
    }

    /** in takes out's place and layout params; out with no parent leaves nothing to do. */
    private static void putInPlaceOf(View out, View in) {
        ViewGroup parent = (ViewGroup) out.getParent();
        if (parent == null) {
            return;
        }
        int at = parent.indexOfChild(out);
        parent.removeViewAt(at);
        parent.addView(in, at, out.getLayoutParams());
    }

    public static class Builder {
        private final View mView;
        private int mLayout;
        private boolean mPulse;
        private int mPulseMillis = 2000;

        Builder(View view) {
            mView = view;
        }

        public Builder load(int layout) {
            mLayout = layout;
            return this;
        }

        public Builder shimmer(boolean pulse) {
            mPulse = pulse;
            return this;
        }

        public Builder duration(int pulseMillis) {
            mPulseMillis = pulseMillis;
            return this;
        }

        /** The pulse only fades the placeholder, so it has no colour of its own. */
        public Builder color(int colorRes) {
            return this;
        }

        public ViewSkeletonScreen show() {
            View placeholder = LayoutInflater.from(mView.getContext()).inflate(mLayout, null);
            putInPlaceOf(mView, placeholder);
            if (mPulse) {
                Skeleton.pulse(placeholder, mPulseMillis);
            }
            return new ViewSkeletonScreen(mView, placeholder);
        }
    }
}

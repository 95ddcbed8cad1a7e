/*
 * Stand-in for com.ethanhua:skeleton's ViewSkeletonScreen, which no package registry here serves.
 * show() swaps the view in its parent for the placeholder layout; hide() puts the view back.
 * Only the members the app calls.
 */
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSkeletonScreen {

    private final View mActualView;
    private final int mSkeletonResID;
    private final boolean mShimmer;
    private final int mShimmerDuration;
    private View mSkeletonView;

    private ViewSkeletonScreen(Builder builder) {
        mActualView = builder.mView;
        mSkeletonResID = builder.mSkeletonLayoutResID;
        mShimmer = builder.mShimmer;
        mShimmerDuration = builder.mShimmerDuration;
    }

    /** A view with no parent has nowhere to be swapped, so it is left as it is. */
    public void show() {
        ViewGroup parent = (ViewGroup) mActualView.getParent();
        if (parent == null || mSkeletonView != null) {
            return;
        }
        mSkeletonView = LayoutInflater.from(mActualView.getContext()).inflate(mSkeletonResID, parent, false);
        swap(parent, mActualView, mSkeletonView);
        if (mShimmer) {
            Skeleton.startShimmer(mSkeletonView, mShimmerDuration);
        }
    }

    public void hide() {
        if (mSkeletonView == null) {
            return;
        }
        mSkeletonView.clearAnimation();
        ViewGroup parent = (ViewGroup) mSkeletonView.getParent();
        if (parent != null) {
            swap(parent, mSkeletonView, mActualView);
        }
        mSkeletonView = null;
    }

    private static void swap(ViewGroup parent, View out, View in) {
        int index = parent.indexOfChild(out);
        ViewGroup.LayoutParams params = out.getLayoutParams();
        parent.removeViewAt(index);
        if (in.getId() == View.NO_ID) {
            // Parents that place children by id (e.g. RelativeLayout) find the placeholder too.
            in.setId(out.getId());
        }
        parent.addView(in, index, params);
    }

    public static class Builder {
        private final View mView;
        private int mSkeletonLayoutResID;
        private boolean mShimmer = true;
        private int mShimmerDuration = 1000;

        public Builder(View view) {
            mView = view;
        }

        public Builder load(int skeletonLayoutResID) {
            mSkeletonLayoutResID = skeletonLayoutResID;
            return this;
        }

        /** The fade shimmer (see Skeleton.startShimmer) has no colour. */
        public Builder color(int shimmerColor) {
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            mShimmer = shimmer;
            return this;
        }

        public Builder duration(int shimmerDuration) {
            mShimmerDuration = shimmerDuration;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}

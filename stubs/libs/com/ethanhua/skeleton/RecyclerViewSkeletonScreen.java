/*
 * Stand-in for com.ethanhua:skeleton's RecyclerViewSkeletonScreen, which no package registry here
 * serves. show() puts an adapter of `count` placeholder rows (the given layout) on the
 * RecyclerView; hide() gives the real adapter back. Only the members the app calls.
 */
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewSkeletonScreen {

    private final RecyclerView mRecyclerView;
    private final RecyclerView.Adapter mActualAdapter;
    private final PlaceholderAdapter mSkeletonAdapter;
    private final boolean mFrozen;

    private RecyclerViewSkeletonScreen(Builder builder) {
        mRecyclerView = builder.mRecyclerView;
        mActualAdapter = builder.mActualAdapter;
        mFrozen = builder.mFrozen;
        mSkeletonAdapter = new PlaceholderAdapter(builder.mItemResID, builder.mItemCount,
                builder.mShimmer, builder.mShimmerDuration);
    }

    public void show() {
        mRecyclerView.setAdapter(mSkeletonAdapter);
        if (mFrozen) {
            mRecyclerView.suppressLayout(true);
        }
    }

    public void hide() {
        mRecyclerView.suppressLayout(false);
        mRecyclerView.setAdapter(mActualAdapter);
    }

    public static class Builder {
        private final RecyclerView mRecyclerView;
        private RecyclerView.Adapter mActualAdapter;
        private int mItemCount = 10;
        private int mItemResID;
        private boolean mShimmer = true;
        private int mShimmerDuration = 1000;
        private boolean mFrozen = true;

        public Builder(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
        }

        /** The adapter put back by hide(); it may still be null. */
        public Builder adapter(RecyclerView.Adapter adapter) {
            mActualAdapter = adapter;
            return this;
        }

        public Builder count(int itemCount) {
            mItemCount = itemCount;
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

        /** The fade shimmer (see Skeleton.startShimmer) has no colour. */
        public Builder color(int shimmerColor) {
            return this;
        }

        /** The fade shimmer (see Skeleton.startShimmer) has no angle. */
        public Builder angle(int shimmerAngle) {
            return this;
        }

        public Builder load(int skeletonLayoutResID) {
            mItemResID = skeletonLayoutResID;
            return this;
        }

        /** true keeps the placeholder list from laying out again while it shows. */
        public Builder frozen(boolean frozen) {
            mFrozen = frozen;
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }

    private static class PlaceholderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int mLayoutId;
        private final int mCount;
        private final boolean mShimmer;
        private final int mDuration;

        PlaceholderAdapter(int layoutId, int count, boolean shimmer, int duration) {
            mLayoutId = layoutId;
            mCount = count;
            mShimmer = shimmer;
            mDuration = duration;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (mShimmer) {
                Skeleton.startShimmer(holder.itemView, mDuration);
            }
        }

        @Override
        public int getItemCount() {
            return mCount;
        }
    }
}

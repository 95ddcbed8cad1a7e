/*
 * Stand-in for the skeleton library's list placeholder (com.ethanhua:skeleton), which no package
 * registry here serves. Written from the app's calls: show() gives the list a few rows of a
 * placeholder layout; hide() gives it back the app's adapter.
 */
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewSkeletonScreen {

    private final RecyclerView mList;
    private final RecyclerView.Adapter mAppAdapter;

    private RecyclerViewSkeletonScreen(RecyclerView list, RecyclerView.Adapter appAdapter) {
        mList = list;
        mAppAdapter = appAdapter;
    }

    /** The list gets the adapter the builder was given, null if that was null then. */
    public void hide() {
        mList.setAdapter(mAppAdapter);
    }

    public static class Builder {
        private final RecyclerView mList;
        private RecyclerView.Adapter mAppAdapter;
        private int mRowLayout;
        private int mRows = 6;
        private boolean mPulse;
        private int mPulseMillis = 2000;

        Builder(RecyclerView list) {
            mList = list;
        }

        public Builder adapter(RecyclerView.Adapter appAdapter) {
            mAppAdapter = appAdapter;
            return this;
        }

        public Builder load(int rowLayout) {
            mRowLayout = rowLayout;
            return this;
        }

        public Builder count(int rows) {
            mRows = rows;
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

        /** The pulse only fades the rows, so it has no colour of its own. */
        public Builder color(int colorRes) {
            return this;
        }

        /** Nor an angle. */
        public Builder angle(int degrees) {
            return this;
        }

        /** The rows are laid out as any list's are; the app asks for false. */
        public Builder frozen(boolean frozen) {
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            mList.setAdapter(new Rows(mRowLayout, mRows, mPulse ? mPulseMillis : 0));
            return new RecyclerViewSkeletonScreen(mList, mAppAdapter);
        }
    }

    /** count rows of one layout; pulseMillis 0 leaves them still. */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int mLayout;
        private final int mCount;
        private final int mPulseMillis;

        Rows(int layout, int count, int pulseMillis) {
            mLayout = layout;
            mCount = count;
            mPulseMillis = pulseMillis;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(mLayout, parent, false);
            if (mPulseMillis > 0) {
                Skeleton.pulse(row, mPulseMillis);
            }
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return mCount;
        }
    }
}

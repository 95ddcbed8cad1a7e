/*
 * Supplies grid cells from two parallel lists that it keeps by reference, captions and drawable
 * ids, both read at the same position. getView inflates a new cell or reuses an old one and fills
 * its text and image.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;

public class SettingView2Adaptor extends BaseAdapter {
    private Context mContext;
    private ArrayList mTitles;
    private ArrayList mImageIds;

    public SettingView2Adaptor(Context context, ArrayList titles, ArrayList imageIds) {
        mContext = context;
        mTitles = titles;
        mImageIds = imageIds;
    }

    @Override
    public int getCount() {
        // ArrayListHelper.isEmpty decides the empty case. Otherwise the count is the caption
        // list's size, so the id list must be at least as long.
        if (ArrayListHelper.isEmpty(mTitles)) {
            return 0;
        } else {
            return mTitles.size();
        }
    }

    /**
     * No item object or stable id is provided; SettingView2 resolves clicks from its own caption
     * list by position instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView;
        if (convertView == null) {
            gridView = new View(mContext);
            gridView = inflater.inflate(R.layout.view_setting2_item, null);
        } else {
            gridView = convertView;
        }
        // A recycled cell is filled again for its new position.
        TextView textView = (TextView) gridView.findViewById(R.id.grid_text);
        ImageView imageView = (ImageView) gridView.findViewById(R.id.grid_image);
        String title = (String) mTitles.get(position);
        // The stored value is cast to Integer and unboxed, so the id list must hold boxed drawable
        // ids.
        int imageId = ((Integer) mImageIds.get(position));
        textView.setText(title);
        imageView.setImageResource(imageId);
        return gridView;
    }
}

/*
 * Shows the logged-in store's table names in a two-column grid and returns the tapped table's
 * index to whichever activity started it. onCreate loads the data before building views, because
 * setupListView hands mDataArray to the adaptor. A tap sets RESULT_OK with the position under
 * "dinein.table.number" and finishes. The back control finishes without setting a result, so the
 * caller receives RESULT_CANCELED.
 */
package com.norvinix.iorder.activity.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.BaseActivity;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.utility.GridSpacingItemDecoration;
import com.norvinix.iorder.utility.UIUnitHelper;

import java.util.ArrayList;

public class DineInTableActivity extends BaseActivity
{
    public static final int DINE_IN_TABLE_REQUEST_CODE = 422;

    private DineInTableAdaptor mAdaptor;
    private ArrayList mDataArray;
    private RecyclerView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dinein_table);
        // mContext is assigned before setupData and setupView, because both read it to fetch names
        // and convert the spacing.
        mContext = this;
        setupData();
        setupView();
    }

    public void setupData()
    {
        mContext = this;
        // Each element becomes the label of one grid cell, so the elements must be Strings for
        // DineInTableAdaptor's cast.
        mDataArray = iOrder.getLoginStore().getTableNames(mContext);
    }

    public void setupView()
    {
        setupNavi();
        setupListView();
    }

    private void setupNavi()
    {
        mNaviView = findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView = (ImageView) findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);
        mNaviRightImageView = findViewById(R.id.right_imageview);
        mNaviTitleTextView = (TextView) findViewById(R.id.main_title_textview);
        mNaviTitleTextView.setTextColor(getResources().getColor(R.color.brownishGreyColor));
        mNaviTitleTextView.setText(iOrder.getLoginStore().getName());
        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void setupListView()
    {
        mListView = (RecyclerView) findViewById(R.id.dinein_table_listview);
        // Two columns, with 15 run through UIUnitHelper.toDp and used as the spacing of every
        // cell.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        int spacing = UIUnitHelper.toDp(mContext, 15);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(spacing);
        mListView.addItemDecoration(itemDecoration);
        mListView.setLayoutManager(layoutManager);
        // The adaptor gets 0 as its default select index, and each tap is forwarded to
        // didClickTableRow.
        mAdaptor = new DineInTableAdaptor(mContext, mDataArray, 0, new OnClickListener() {
            @Override
            public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int position)
            {
                didClickTableRow(position);
            }
        });
        mListView.setAdapter(mAdaptor);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        mListView.setItemAnimator(animator);
    }

    /**
     * The result is the zero-based index into mDataArray, not the table name: tapping the third
     * cell returns 2, and the caller must map it back.
     */
    private void didClickTableRow(int position)
    {
        Intent intent = new Intent();
        intent.putExtra("dinein.table.number", position);
        setResult(RESULT_OK, intent);
        finish();
    }
}

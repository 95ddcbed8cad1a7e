/*
 * Shows the menu categories as tappable rows and highlights the one that iOrder reports as
 * current. The adapter keeps a reference to the caller's list. reloadData swaps that list and
 * redraws every row, and each bind reads the current category again, so a change of selection
 * appears on the next reload or rebind. A tap is passed to the supplied listener with the holder
 * and the position it was bound at.
 */
package com.norvinix.iorder.activity.MainActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.model.menu.Category;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;

public class CategoryAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private ArrayList<Category> mCategories ;
    private Context mContext ;
    private OnClickListener mOnClickListener ;

    public CategoryAdaptor(Context context, ArrayList categories, OnClickListener onClickListener) {
        mContext = context ;
        // The list is stored as given, not copied, so changes the caller makes to it show up in
        // the rows after the next notify.
        mCategories = categories ;
        mOnClickListener = onClickListener ;

    }

    public void reloadData(ArrayList categories) {
        mCategories = categories  ;
        notifyDataSetChanged() ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewholder_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Category category = mCategories.get(position);
        Category selectedCategory = iOrder.getCurrentCategory();
        String categoryStr = category.getName();

        // The selected category is found by reference identity, so it must be the very object held
        // in this list; an equal copy is not highlighted. In the selected branch setBackground
        // runs after setBackgroundColor, so the rounded blue drawable is what shows. The
        // unselected branch sets a plain white colour, which also clears a drawable left on a
        // recycled row.
        if(selectedCategory == category) {
            ((ViewHolder) holder).mCategoryTextView.setTextColor(mContext.getResources().getColor(R.color.white));
            ((ViewHolder) holder).mCategoryTextView.setBackgroundColor(mContext.getResources().getColor(R.color.blue_4499));
            ((ViewHolder) holder).mCategoryTextView.setBackground(mContext.getResources().getDrawable(R.drawable.round_cornor_blue));
            ((ViewHolder) holder).mDownArrowView.setVisibility(View.VISIBLE);

        } else {
            ((ViewHolder) holder).mCategoryTextView.setTextColor(mContext.getResources().getColor(R.color.blue_4499));
            ((ViewHolder) holder).mCategoryTextView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            ((ViewHolder) holder).mDownArrowView.setVisibility(View.GONE);
        }


        ((ViewHolder) holder).mCategoryTextView.setText(categoryStr);

        //set up click listener on viewholder
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The position is fixed when the row is bound, not read when the row is tapped.
                mOnClickListener.onClickViewHolder(holder, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // When the helper reports the list as empty, the adapter shows no rows and does not call
        // size.
        if(ArrayListHelper.isEmpty(mCategories)) {
            return 0 ;
        } else {
            return mCategories.size();
        }
    }

    /**
     * Looks up the label and the down-arrow view once, so binding can reuse them on every rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mCategoryTextView ;
        public View mDownArrowView ;
        public ViewHolder(View view) {
            super(view);
            mCategoryTextView = (TextView) view.findViewById(R.id.category_textview) ;
            mDownArrowView = view.findViewById(R.id.down_arrow_view) ;

        }
    }
}

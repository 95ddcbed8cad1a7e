/*
 * Builds a fixed settings screen from the view_setting layout. The constructor inflates the
 * layout, looks up the outer group and its two section groups, then setupView gives five list
 * items and two bottom items an icon, a caption and a starting visibility. Each item root is found
 * by its own id, and its image_view and caption_textview are looked up inside that root, so the
 * same child ids repeat from item to item. The public show and hide methods only toggle visibility
 * on views stored during setup, so they rely on the constructor having finished.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.utility.UIUnitHelper;

public class SettingView extends BaseLinearLayoutView {
    /**
     * Item roots and their icon and caption children are all assigned by the setup methods that
     * the constructor calls. The list item roots are item1 to item5 and the bottom roots are
     * bottom_item1 and bottom_item2, all searched under mSettingView.
     */
    private View mStoreInfoView;
    private ImageView mStoreInfoImageView;
    private TextView mStoreInfoTextView;
    private View mFeedbackView;
    private ImageView mFeedbackImageView;
    private TextView mFeedbackTextView;
    private View mFavoriteView;
    private ImageView mFavoriteImageView;
    private TextView mFavoriteTextView;
    private View mBranchStoreView;
    private ImageView mBranchStoreImageView;
    private TextView mBranchStoreTextView;
    private View mNewsView;
    private ImageView mNewsImageView;
    private TextView mNewsTextView;
    private ViewGroup mSettingView;        // Parent view group of mSection1View and mSection2View
    private ViewGroup mSection1View;       // First section of setting list
    private ViewGroup mSection2View;       // Second section of setting list

    private View mHomeView;
    private ImageView mHomeImageView;
    private TextView mHomeTextView;

    private View mSystemInfoView;
    private ImageView mSystemInfoImageView;
    private TextView mSystemInfoTextView;

    public SettingView(Context context) {
        super(context);
        mContext = context;
        // Inflating with this as the root attaches the layout's content to this view, so the
        // lookups below and in the setup methods search the inflated tree.
        mainView = this.inflate(context, R.layout.view_setting, this);
        mSettingView = (ViewGroup) mainView.findViewById(R.id.setting_view);
        mSection1View = (ViewGroup) mSettingView.findViewById(R.id.setting_section1_view);
        mSection2View = (ViewGroup) mSettingView.findViewById(R.id.setting_section2_view);
        
        // This runs after the three group lookups because every setup method searches under
        // mSettingView.
        setupView();
    }

    /**
     * INVISIBLE rather than GONE lets the four items keep their space in the layout. The news item
     * and both bottom items are left as they are.
     */
    public void hideSettingView() {
        mStoreInfoView.setVisibility(View.INVISIBLE);
        mFeedbackView.setVisibility(View.INVISIBLE);
        mFavoriteView.setVisibility(View.INVISIBLE);
        mBranchStoreView.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the first section group and the favorite item and shows the second section and the
     * branch item; the layout decides which items sit in which section.
     */
    public void showBranchStoreViewOnly() {
        mSection1View.setVisibility(View.GONE);
        mSection2View.setVisibility(View.VISIBLE);
        mFavoriteView.setVisibility(View.GONE);
        mBranchStoreView.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the first section group visible again along with the favorite item; the second section
     * and the branch item are not touched.
     */
    public void showFavoriteView() {
        mSection1View.setVisibility(View.VISIBLE);
        mFavoriteView.setVisibility(View.VISIBLE);
    }

    public void hideFavoriteView() {
        mFavoriteView.setVisibility(View.GONE);
    }

    private void setupView() {
        setupSettingView();
        setupHomeView();
        setupSystemInfoView();
    }

    private void setupSettingView() {
        setupNewsView();
        setupStoreInfoView();
        setupFeedbackView();
        setupFavoriteView();
        setupBranchStoreView();
    }

    /**
     * Each list item follows the same steps: find the root by its item id, set the icon's layout
     * params in place to one square size, request a layout, set the drawable, then set the caption
     * and visibility.
     */
    private void setupNewsView() {
        mNewsView = mSettingView.findViewById(R.id.item1);
        mNewsImageView = (ImageView) mNewsView.findViewById(R.id.image_view);
        // The value 60 goes through UIUnitHelper.toPx and the result becomes both height and
        // width, so the icon stays square; the bottom items pass 27 instead.
        int size = UIUnitHelper.toPx(mContext, 60);
        mNewsImageView.getLayoutParams().height = size;
        mNewsImageView.getLayoutParams().width = size;
        // Changing the width and height fields of the existing LayoutParams does not schedule a
        // layout pass by itself, so the new size is only measured after this request.
        mNewsImageView.requestLayout();
        mNewsImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_news));

        mNewsTextView = (TextView) mNewsView.findViewById(R.id.caption_textview);
        mNewsTextView.setText("最新消息");
        mNewsView.setVisibility(View.VISIBLE);
    }

    private void setupStoreInfoView() {
        mStoreInfoView = mSettingView.findViewById(R.id.item2);
        mStoreInfoImageView = (ImageView) mStoreInfoView.findViewById(R.id.image_view);
        int size = UIUnitHelper.toPx(mContext, 60);
        mStoreInfoImageView.getLayoutParams().height = size;
        mStoreInfoImageView.getLayoutParams().width = size;
        mStoreInfoImageView.requestLayout();
        mStoreInfoImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_store_info));

        mStoreInfoTextView = (TextView) mStoreInfoView.findViewById(R.id.caption_textview);
        mStoreInfoTextView.setText("門市資訊");
        mStoreInfoView.setVisibility(View.VISIBLE);
    }

    private void setupFeedbackView() {
        mFeedbackView = mSettingView.findViewById(R.id.item3);
        mFeedbackImageView = (ImageView) mFeedbackView.findViewById(R.id.image_view);
        int size = UIUnitHelper.toPx(mContext, 60);
        mFeedbackImageView.getLayoutParams().height = size;
        mFeedbackImageView.getLayoutParams().width = size;
        mFeedbackImageView.requestLayout();
        mFeedbackImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_feedback));

        mFeedbackTextView = (TextView) mFeedbackView.findViewById(R.id.caption_textview);
        mFeedbackTextView.setText("意見回饋");
        mFeedbackView.setVisibility(View.VISIBLE);
    }

    private void setupFavoriteView() {
        mFavoriteView = mSettingView.findViewById(R.id.item4);
        mFavoriteImageView = (ImageView) mFavoriteView.findViewById(R.id.image_view);
        int size = UIUnitHelper.toPx(mContext, 60);
        mFavoriteImageView.getLayoutParams().height = size;
        mFavoriteImageView.getLayoutParams().width = size;
        mFavoriteImageView.requestLayout();
        mFavoriteImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite));

        mFavoriteTextView = (TextView) mFavoriteView.findViewById(R.id.caption_textview);
        mFavoriteTextView.setText("店家列表");
        // Unlike the other list items, the favorite item starts GONE; showFavoriteView and
        // showBranchStoreViewOnly change that later.
        mFavoriteView.setVisibility(View.GONE);
    }

    private void setupBranchStoreView() {
        mBranchStoreView = mSettingView.findViewById(R.id.item5);
        mBranchStoreImageView = (ImageView) mBranchStoreView.findViewById(R.id.image_view);
        int size = UIUnitHelper.toPx(mContext, 60);
        mBranchStoreImageView.getLayoutParams().height = size;
        mBranchStoreImageView.getLayoutParams().width = size;
        mBranchStoreImageView.requestLayout();
        mBranchStoreImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_setting_branch_store));

        mBranchStoreTextView = (TextView) mBranchStoreView.findViewById(R.id.caption_textview);
        mBranchStoreTextView.setText("分店列表");
        mBranchStoreView.setVisibility(View.VISIBLE);
    }

    /**
     * The bottom items use the smaller icon size and a grey caption color. The home caption comes
     * from a string resource, while the other captions are literal text.
     */
    private void setupHomeView() {
        mHomeView = mSettingView.findViewById(R.id.bottom_item1);
        mHomeImageView = (ImageView) mHomeView.findViewById(R.id.image_view);
        int size = UIUnitHelper.toPx(mContext, 27);
        mHomeImageView.getLayoutParams().height = size;
        mHomeImageView.getLayoutParams().width = size;
        mHomeImageView.requestLayout();
        mHomeImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_search_store));

        mHomeTextView = (TextView) mHomeView.findViewById(R.id.caption_textview);
        mHomeTextView.setText(mContext.getResources().getString(R.string.to_launch_page));
        mHomeTextView.setTextColor(mContext.getResources().getColor(R.color.brownishGreyColor));
        mHomeTextView.setVisibility(View.VISIBLE);
        mHomeView.setVisibility(View.VISIBLE);
    }

    private void setupSystemInfoView() {
        mSystemInfoView = mSettingView.findViewById(R.id.bottom_item2);
        mSystemInfoImageView = (ImageView) mSystemInfoView.findViewById(R.id.image_view);
        int size = UIUnitHelper.toPx(mContext, 27);
        mSystemInfoImageView.getLayoutParams().height = size;
        mSystemInfoImageView.getLayoutParams().width = size;
        mSystemInfoImageView.requestLayout();
        mSystemInfoImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_system_info));

        mSystemInfoTextView = (TextView) mSystemInfoView.findViewById(R.id.caption_textview);
        mSystemInfoTextView.setText("系統資訊");
        mSystemInfoTextView.setTextColor(mContext.getResources().getColor(R.color.brownishGreyColor));
        mSystemInfoTextView.setVisibility(View.VISIBLE);
        mSystemInfoView.setVisibility(View.VISIBLE);
    }

    /**
     * The getters return the item roots stored during construction, so they reflect later
     * visibility changes made through this class.
     */
    public View getHomeView() {
        return mHomeView;
    }

    public View getStoreInfoView() {
        return mStoreInfoView;
    }

    public View getSystemInfoView() {
        return mSystemInfoView;
    }

    public View getBranchStoreView() {
        return mBranchStoreView;
    }

    public View getFavoriteView() {
        return mFavoriteView;
    }

    public View getNewsView() {
        return mNewsView;
    }
}

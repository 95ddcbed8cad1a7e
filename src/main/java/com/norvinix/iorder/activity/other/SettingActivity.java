/*
 * Builds a settings menu of five fixed icon-and-caption items plus a home item, and closes itself
 * when the back area is tapped or when the shared BackToMainObserver notifies its observers.
 * onCreate sets mContext first, then runs setupData (empty), setupView and initObserver. setupView
 * fills each included item layout by finding its image_view and caption_textview, resizing the
 * icon and setting its caption. The observer registered in initObserver is removed again in
 * onDestroy.
 */
package com.norvinix.iorder.activity.other;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.BaseActivity;
import com.norvinix.iorder.oberver.BackToMainObserver;
import com.norvinix.iorder.utility.UIUnitHelper;

import java.util.Observable;
import java.util.Observer;

public class SettingActivity extends BaseActivity {

    /**
     * Each item is held as a container view, its icon and its caption, found inside one included
     * layout (item1 to item5, home_item); the fields keep the references after setup, but nothing
     * else in this class reads them.
     */
    private View mLoginView;
    private ImageView mLoginImageView;
    private TextView mLoginTextView;
    private View mHomeView;
    private ImageView mHomeImageView;
    private TextView mHomeTextView;
    private View mNewsView;
    private ImageView mNewsImageView;
    private TextView mNewsTextView;
    private View mStoreInfoView;
    private ImageView mStoreInfoImageView;
    private TextView mStoreInfoTextView;
    private View mFeedbackView;
    private ImageView mFeedbackImageView;
    private TextView mFeedbackTextView;
    private View mFavoriteView;
    private ImageView mFavoriteImageView;
    private TextView mFavoriteTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Must be set before setupView, because every item setup uses mContext for pixel
        // conversion and for loading drawables.
        mContext = this;

        setupData();
        setupView();
        initObserver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the singleton; otherwise the singleton keeps the anonymous observer,
        // which holds a reference to this activity after it is destroyed.
        deleteObservers();
    }

    protected void initObserver(){
        // Any notification from BackToMainObserver finishes this screen, whatever argument is
        // passed.
        mBackToMainObserver = new Observer(){
            @Override
            public void update(Observable observable, Object o) {
                finish();
            }
        };
        BackToMainObserver.getInstance().addObserver(mBackToMainObserver);
    }

    private void deleteObservers(){
        BackToMainObserver.getInstance().deleteObserver(mBackToMainObserver);
    }


    private void setupView(){
        // The HUD comes first, then the navigation bar, the five menu items and the separate home
        // item.
        setupHud();
        setupNavi();
        setupSettingView();
        setupHomeView();
    }

    private void setupSettingView() {
        setupNewsView();
        setupStoreInfoView();
        setupFeedbackView();
        setupFavoriteView();
        setupUserView();
    }

    private void setupNewsView(){
        mNewsView = findViewById(R.id.item1);
        mNewsImageView = (ImageView) mNewsView.findViewById(R.id.image_view);
        // The icon is made a 42-unit square converted to pixels by UIUnitHelper.toPx; the
        // store-info, feedback and favorite items use the same size.
        int bSize = UIUnitHelper.toPx(mContext, 42);
        mNewsImageView.getLayoutParams().height = bSize;
        mNewsImageView.getLayoutParams().width = bSize;
        // The layout params are changed in place, so requestLayout is needed for the new size to
        // take effect.
        mNewsImageView.requestLayout();
        mNewsImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_news));

        mNewsTextView = (TextView) mNewsView.findViewById(R.id.caption_textview);
        mNewsTextView.setText("最新消息");

        // Set explicitly so the item shows whatever visibility the layout gives it.
        mNewsView.setVisibility(View.VISIBLE);
    }

    private void setupStoreInfoView(){
        mStoreInfoView = findViewById(R.id.item2);
        mStoreInfoImageView = (ImageView) mStoreInfoView.findViewById(R.id.image_view);
        int bSize = UIUnitHelper.toPx(mContext, 42);
        mStoreInfoImageView.getLayoutParams().height = bSize;
        mStoreInfoImageView.getLayoutParams().width = bSize;
        mStoreInfoImageView.requestLayout();
        mStoreInfoImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_store_info));

        mStoreInfoTextView = (TextView) mStoreInfoView.findViewById(R.id.caption_textview);
        mStoreInfoTextView.setText("門市資訊");

        mStoreInfoView.setVisibility(View.VISIBLE);
    }

    private void setupFeedbackView(){
        mFeedbackView = findViewById(R.id.item3);
        mFeedbackImageView = (ImageView) mFeedbackView.findViewById(R.id.image_view);
        int bSize = UIUnitHelper.toPx(mContext, 42);
        mFeedbackImageView.getLayoutParams().height = bSize;
        mFeedbackImageView.getLayoutParams().width = bSize;
        mFeedbackImageView.requestLayout();
        mFeedbackImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_feedback));

        mFeedbackTextView = (TextView) mFeedbackView.findViewById(R.id.caption_textview);
        mFeedbackTextView.setText("意見回饋");

        mFeedbackView.setVisibility(View.VISIBLE);
    }

    private void setupFavoriteView(){
        mFavoriteView = findViewById(R.id.item4);
        mFavoriteImageView = (ImageView) mFavoriteView.findViewById(R.id.image_view);
        int bSize = UIUnitHelper.toPx(mContext, 42);
        mFavoriteImageView.getLayoutParams().height = bSize;
        mFavoriteImageView.getLayoutParams().width = bSize;
        mFavoriteImageView.requestLayout();
        mFavoriteImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite));

        mFavoriteTextView = (TextView) mFavoriteView.findViewById(R.id.caption_textview);
        mFavoriteTextView.setText("店家列表");

        mFavoriteView.setVisibility(View.VISIBLE);
    }


    private void setupUserView(){
        mLoginView = findViewById(R.id.item5);
        mLoginImageView = (ImageView) mLoginView.findViewById(R.id.image_view);
        // The user item uses a larger 62-unit icon than the 42-unit menu items.
        int bSize = UIUnitHelper.toPx(mContext, 62);
        mLoginImageView.getLayoutParams().height = bSize;
        mLoginImageView.getLayoutParams().width = bSize;
        mLoginImageView.requestLayout();
        mLoginImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_user));

        mLoginTextView = (TextView) mLoginView.findViewById(R.id.caption_textview);
        mLoginTextView.setText("會員登入");

        mLoginView.setVisibility(View.VISIBLE);
    }

    private void setupHomeView(){
        mHomeView = findViewById(R.id.home_item);
        mHomeImageView = (ImageView) mHomeView.findViewById(R.id.image_view);
        // The home item's icon is smaller, 27 units, and shows the store-search drawable.
        int bSize = UIUnitHelper.toPx(mContext, 27);
        mHomeImageView.getLayoutParams().height = bSize;
        mHomeImageView.getLayoutParams().width = bSize;
        mHomeImageView.requestLayout();
        mHomeImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_search_store));

        mHomeTextView = (TextView) mHomeView.findViewById(R.id.caption_textview);
        mHomeTextView.setText("搜尋餐廳");

        mHomeView.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the inherited navigation-bar fields; only the left back area gets a click handler, and
     * it closes the screen.
     */
    private void setupNavi(){
        mNaviView = findViewById(R.id.custom_navi_bar);

        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);

        mNaviRightImageView = (ImageView) findViewById(R.id.right_imageview);

        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupData(){

    }

}

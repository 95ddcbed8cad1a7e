/*
 * Builds a settings grid whose contents depend on the constructor's view type, login flag and
 * store. setupData fills two parallel lists of captions and drawable ids, setupGridView hands both
 * lists to a SettingView2Adaptor, and two bottom items are set up separately. Every click, from
 * the grid or from a bottom item, sets the clicked view's tag to a type code and is then passed to
 * the one listener registered with addClickListener. A grid click finds its code by looking up the
 * caption at the clicked position, so the code follows the caption rather than the position.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.utility.StringHelper;
import com.norvinix.iorder.utility.UIUnitHelper;

import java.util.ArrayList;

public class SettingView2 extends BaseLinearLayoutView {
    /**
     * These type codes are placed in the clicked view's tag. Grid items use 1 to 7, and the bottom
     * items use 10 and 11.
     */
    public static final int NONE_TYPE           = 0;
    public static final int NEWS_TYPE           = 1;
    public static final int STORE_INFO_TYPE     = 2;
    public static final int FEEDBACK_TYPE       = 3;
    public static final int FAVORITE_STORE_TYPE = 4;
    public static final int BRANCH_STORE_TYPE   = 5;
    public static final int STORE_LOGIN_TYPE    = 6;
    public static final int BRAND_TYPE          = 7;
    public static final String NEWS_TITLE            = "最新消息";
    public static final String STORE_INFO_TITLE      = "門市資訊";
    public static final String FEEDBACK_TITLE        = "意見回饋";
    public static final String FAVORITE_STORE_TITLE  = "常去店家";
    public static final String BRANCH_STORE_TITLE    = "分店列表";
    public static final String STORE_LOGIN_TITLE     = "店家代碼";
    public static final String BRAND_TITLE           = "品牌列表";
    public static final int HOME_TYPE                = 10;
    public static final int SYSTEM_INFO_TYPE         = 11;

    /**
     * VIEW_TYPE_NORMAL gives the full grid and shows the home item. Any other value, such as
     * VIEW_TYPE_STORE_ACTIVITY, gives the reduced grid and hides the home item.
     */
    public static final int VIEW_TYPE_NORMAL = 0;
    public static final int VIEW_TYPE_STORE_ACTIVITY = 1;

    private ViewGroup mSettingView;
    private SettingView2Adaptor mAdaptor;
    private ArrayList mTitleTexts;
    private ArrayList mImageIds;
    /**
     * This is the single receiver for all clicks. It is null until addClickListener is called, and
     * clicks before then set the tag but are passed to no one.
     */
    private View.OnClickListener mClickListener;
    private GridView mGridView;
    private Store mStore;
    private boolean mIsUserLogin;
    private int mViewType;

    private View mHomeView;
    private ImageView mHomeImageView;
    private TextView mHomeTextView;

    private View mSystemInfoView;
    private ImageView mSystemInfoImageView;
    private TextView mSystemInfoTextView;

    public SettingView2(Context context, Store store, boolean isUserLogin, int viewType) {
        super(context);
        mContext = context;
        mainView = this.inflate(context, R.layout.view_setting2, this);
        mSettingView = (ViewGroup) mainView.findViewById(R.id.setting_view2);
        mGridView = (GridView) mainView.findViewById(R.id.setting_grid_view);
        mStore = store;
        mIsUserLogin = isUserLogin;
        mViewType = viewType;
        // setupData must run first, because setupGridView passes both lists to the adaptor and the
        // grid click handler reads mTitleTexts.
        setupData();
        setupView();
    }

    /**
     * Replaces any earlier listener rather than adding a second one.
     */
    public void addClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }
    
    /**
     * mTitleTexts and mImageIds are parallel lists that the adaptor reads by the same position, so
     * every add must be paired. Normal type: three fixed items, plus favorite when logged in, plus
     * branch when the store allows it, then store login by app code and the brands. Any other type
     * shows only favorite, or an empty grid when logged out.
     */
    private void setupData() {
        mTitleTexts = new ArrayList();
        mImageIds = new ArrayList();
        if (mViewType == VIEW_TYPE_NORMAL) {
            mTitleTexts.add(NEWS_TITLE);
            mTitleTexts.add(STORE_INFO_TITLE);
            mTitleTexts.add(FEEDBACK_TITLE);
            mImageIds.add(R.drawable.ic_news);
            mImageIds.add(R.drawable.ic_store_info);
            mImageIds.add(R.drawable.ic_feedback);
            if (mIsUserLogin) {
                mTitleTexts.add(FAVORITE_STORE_TITLE);
                mImageIds.add(R.drawable.ic_favorite);
            }
            if (mStore != null && mStore.isShowBrashStoreList()) {
                mTitleTexts.add(BRANCH_STORE_TITLE);
                mImageIds.add(R.drawable.ic_setting_branch_store);
            }
            mTitleTexts.add(STORE_LOGIN_TITLE);
            mTitleTexts.add(BRAND_TITLE);
            mImageIds.add(R.drawable.ic_store_login);
            mImageIds.add(R.drawable.ic_brand);
        } else {
            if (mIsUserLogin) {
                mTitleTexts.add(FAVORITE_STORE_TITLE);
                mImageIds.add(R.drawable.ic_favorite);
            }
        }
    }

    private void setupView() {
        setupGridView();
        setupHomeView();
        setupSystemInfoView();
    }

    private void setupGridView() {
        mAdaptor = new SettingView2Adaptor(mContext, mTitleTexts, mImageIds);
        mGridView = (GridView) findViewById(R.id.setting_grid_view);
        mGridView.setAdapter(mAdaptor);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions shift with the optional items, so the caption is mapped back to a type
                // code. Example: a normal view type, a logged-out user and a store without
                // branches give news, store info, feedback, store login, brand; position 3 holds
                // the store login caption, so the tag becomes 6.
                String title = (String) mTitleTexts.get(position);
                v.setTag(toSettingType(title));
                if (mClickListener != null) {
                    mClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Matches by string equality against the title constants, so any caption that is not one of
     * them gives NONE_TYPE. A title that StringHelper.isEmpty reports as empty also gives
     * NONE_TYPE.
     */
    private int toSettingType(String title) {
        if (StringHelper.isEmpty(title)) {
            return NONE_TYPE;
        } else {
            if (title.equals(NEWS_TITLE)) {
                return NEWS_TYPE;
            } else if (title.equals(STORE_INFO_TITLE)) {
                return STORE_INFO_TYPE;
            } else if (title.equals(FEEDBACK_TITLE)) {
                return FEEDBACK_TYPE;
            } else if (title.equals(FAVORITE_STORE_TITLE)) {
                return FAVORITE_STORE_TYPE;
            } else if (title.equals(BRANCH_STORE_TITLE)) {
                return BRANCH_STORE_TYPE;
            } else if (title.equals(STORE_LOGIN_TITLE)) {
                return STORE_LOGIN_TYPE;
            } else if (title.equals(BRAND_TITLE)) {
                return BRAND_TYPE;
            } else {
                return NONE_TYPE;
            }
        }
    }

    /**
     * Uses the 27 icon size and a grey caption, and installs its own click handler that tags the
     * view with HOME_TYPE before forwarding it.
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
        mHomeTextView.setText("搜尋餐廳");
        mHomeTextView.setTextColor(mContext.getResources().getColor(R.color.brownishGreyColor));
        mHomeTextView.setVisibility(View.VISIBLE);
        mHomeView.setVisibility(View.VISIBLE);
        mHomeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               view.setTag(HOME_TYPE);
               if (mClickListener != null) {
                   mClickListener.onClick(view);
               }
            }
        });
        // The click handler is attached in both cases. Outside the normal view type the item is
        // GONE, so it takes no space and cannot be tapped.
        if (mViewType == VIEW_TYPE_NORMAL) {
            mHomeView.setVisibility(View.VISIBLE);
        } else {
            mHomeView.setVisibility(View.GONE);
        }
    }

    /**
     * Visible for every view type; its clicks are tagged SYSTEM_INFO_TYPE (11) and forwarded the
     * same way as the home item's.
     */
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
        mSystemInfoView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                view.setTag(SYSTEM_INFO_TYPE);
                if (mClickListener != null) {
                    mClickListener.onClick(view);
                }
            }
        });
    }
}

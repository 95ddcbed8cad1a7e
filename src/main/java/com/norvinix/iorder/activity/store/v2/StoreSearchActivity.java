/*
 * Runs the store search screen, which has a search box with a history and suggestion list, a
 * three-column grid of store categories fetched from the server, and a three-column grid of cities
 * from TWCityHelper. Every resume rebuilds the data and views, starts a background fetch of
 * categories, and then puts both picker toggles back to closed. Typing starts autocomplete on a
 * worker thread, which merges saved history with up to ten server suggestions and hands the list
 * back on the UI thread. Submitting text, tapping a category or tapping a city all end in
 * startSearchResultActivity, which uses the isCity flag to choose which text to send.
 */
package com.norvinix.iorder.activity.store.v2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.DB.SearchHistoryDao;
import com.norvinix.iorder.R;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.manager.store.StoreAutocompleteApi;
import com.norvinix.iorder.apiv2.manager.store.StoreCategoryApi;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.model.store.search.SearchHistoryData;
import com.norvinix.iorder.utility.StringHelper;
import com.norvinix.iorder.utility.TWCityHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * Uses fields inherited from BaseStoreActivity, including mContext, mHud, the two picker views and
 * the navigation views, so they exist only after the setup methods here have looked them up.
 */
public class StoreSearchActivity extends BaseStoreActivity {

    private View mMainView;
    private SearchView mSearchView;
    private RecyclerView mListView;
    private RecyclerView mCityListView;
    private RecyclerView mHistorySearch;
    private StoreSearchAdaptor mAdaptor;
    private StoreSearchAdaptor mCityAdaptor;
    private HistorySearchAdaptor mHistoryAdaptor;
    /**
     * Category rows, each a Map whose "name" is shown in the grid and sent as the search text;
     * asyncData replaces the whole list.
     */
    private ArrayList mDataArr;
    /**
     * Shared by the history adapter and its click handler, which index it by adapter position, so
     * it is swapped only just before the adapter is reloaded.
     */
    private ArrayList<SearchHistoryData> mHistoryData;
    /**
     * City rows: the grid shows each row's "name", but a tap sends its "identifier".
     */
    private ArrayList mTWCityArray;
    /**
     * Text for a free-text or category search; mCityInputText holds the city identifier, and
     * isCity picks which of the two is sent.
     */
    private String mInputText;
    private String mCityInputText;
    /**
     * True while the category grid is open; clicktype plays the same role for the city grid.
     */
    private boolean chkStoreTypeShow = false;
    private boolean clicktype = false;
    private boolean isCity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        mContext = this;

        mMainView = findViewById(R.id.search_view);

        setupHud();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The order matters: setupData must come first because setupListView gives mDataArr and
        // mTWCityArray to the adapters, and asyncData must follow setupView because reloadView
        // uses mAdaptor.
        setupData();
        setupView();
        asyncData();

        // Runs last because it styles picker views that setupView has only just looked up.
        ResetSetting();
    }

    /**
     * Returns both pickers to their closed, pink-bordered grey look and clears the three flags, so
     * the next picker tap opens its grid; the grids themselves are already hidden by
     * setupListView, and any exception is printed and ignored.
     */
    private void ResetSetting() {
        try {
            chkStoreTypeShow = false;
            clicktype = false;
            isCity = false;
            mStorePickerView.getCityNameView().setBackgroundResource(R.drawable.radius_border_very_light_pink);
            mCityPickerView.getCityNameView().setBackgroundResource(R.drawable.radius_border_very_light_pink);
            mStorePickerView.setTextColor(R.color.warmGreyColor);
            mCityPickerView.setTextColor(R.color.warmGreyColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupData() {
        mDataArr = new ArrayList();
        mTWCityArray = TWCityHelper.getCities(mContext);
    }

    /**
     * Shows the HUD and then fetches categories on a new thread; a null response stops early and
     * leaves mDataArr as the empty list from setupData.
     */
    private void asyncData() {
        mHud.show();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StoreCategoryApi api = (StoreCategoryApi) new StoreCategoryApi().GET();
                if (iOrderApiManager.isResponseNull(api)) {
                    dismissHud();
                    return;
                }

                // The "data" entry of the response map is taken as the category list and is
                // assigned on the worker thread; reloadView then hands it to the adapter on the UI
                // thread.
                mDataArr = (ArrayList) api.getApiObject().getResponseMap().get("data");
                reloadView();
            }
        });

        thread.start();
    }

    /**
     * Reads local history matching the query, then asks the server for suggestions, and appends
     * those not already in history. For example, history ["pizza"] and suggestions
     * ["pizza","pasta"] give ["pizza","pasta"]. Any exception from the database, the network or
     * the cast drops the update and leaves the previous list showing.
     */
    void autocomplete(final String query) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<SearchHistoryData> historyList = new SearchHistoryDao().queryList(mContext, query);

                    StoreAutocompleteApi api = (StoreAutocompleteApi) new StoreAutocompleteApi().addParams(query).GET();
                    ArrayList keyList = (ArrayList) api.getApiObject().getResponseMap().get("data");

                    for (int i = 0; i < keyList.size(); i++) {
                        // Only indices 0 to 9 are considered, so with 15 suggestions at most ten
                        // are checked, and fewer are added when some of them repeat history
                        // entries.
                        if (i < 10) {
                            SearchHistoryData historyData = new SearchHistoryData();
                            // The DB flag is set to false for server suggestions, unlike the rows
                            // read back from SearchHistoryDao.
                            historyData.setDB(false);
                            historyData.setQueryString((String) keyList.get(i));

                            // skip suggestions already present in the history
                            boolean duplicate = false;
                            for (int j = 0; j < historyList.size(); j++) {
                                if (historyList.get(j).getQueryString().equals(keyList.get(i))) {
                                    duplicate = true;
                                    break;
                                }
                            }

                            if (!duplicate) {
                                historyList.add(historyData);
                            }
                        }
                    }

                    // The list is swapped on the UI thread so the adapter and the history click
                    // handler always see the same list that is drawn.
                    runOnUiThread(() -> {
                        mHistoryData = historyList;
                        reloadHistorySearchView();
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        thread.start();
    }

    private void setupView() {
        setupNavi();
        setupSearchView();
        setupCityPickerView();
        setupTypePickerView();
        setupListView();
    }

    /**
     * Each tap flips the city grid between shown and hidden and swaps the border and text colour
     * to match; clicktype is cleared first so the first tap opens the grid.
     */
    @Override
    public void setupCityPickerView() {
        clicktype = false;
        mCityPickerView = findViewById(R.id.city_picker_view);
        mCityPickerView.addClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (clicktype) {
                    mCityListView.setVisibility(View.GONE);
                    clicktype = false;
                    mCityPickerView.getCityNameView().setBackgroundResource(R.drawable.radius_border_very_light_pink);
                    mCityPickerView.setTextColor(R.color.warmGreyColor);
                } else {
                    mCityListView.setVisibility(View.VISIBLE);
                    clicktype = true;
                    mCityPickerView.getCityNameView().setBackgroundResource(R.drawable.radius_border_very_light_yellow);
                    mCityPickerView.setTextColor(R.color.White);
                }
            }
        });

        mCityPickerView.setTitleText("選擇城市");
    }

    /**
     * Works like the city picker but for the category grid, using chkStoreTypeShow as its open
     * flag.
     */
    public void setupTypePickerView() {
        mStorePickerView = findViewById(R.id.store_picker_view);
        mStorePickerView.addClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (chkStoreTypeShow) {
                    mListView.setVisibility(View.GONE);
                    chkStoreTypeShow = false;
                    mStorePickerView.getCityNameView().setBackgroundResource(R.drawable.radius_border_very_light_pink);
                    mStorePickerView.setTextColor(R.color.warmGreyColor);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    chkStoreTypeShow = true;
                    mStorePickerView.getCityNameView().setBackgroundResource(R.drawable.radius_border_very_light_yellow);
                    mStorePickerView.setTextColor(R.color.White);
                }
            }
        });

        mStorePickerView.setTitleText("餐廳分類");
    }

    private void setupNavi() {
        mNaviView = findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);

        mNaviRightImageView = findViewById(R.id.right_imageview);

        mNaviCenterImageView = findViewById(R.id.navi_center_image_icon2);
        mNaviCenterImageView.setVisibility(View.VISIBLE);
        mNaviCenterImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_app_logo_4));

        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void setupSearchView() { //搜尋列view
        mSearchView = mMainView.findViewById(R.id.input_searchview);
        // Expands the SearchView at once so the input field shows without a tap on the search
        // icon.
        mSearchView.onActionViewExpanded();

        mSearchView.setQueryHint(Html.fromHtml("<font color = #9E9E9E>" + "搜尋店名、店家代碼、餐廳類別" + "</font>"));

        mListView = mMainView.findViewById(R.id.list_view);
        mCityListView = mMainView.findViewById(R.id.City_list_view);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            //点击键盘上的搜索时调用
            @Override
            public boolean onQueryTextSubmit(String query) {

                // An empty query is refused, and returning false leaves the SearchView to its
                // default handling.
                if (StringHelper.isEmpty(query)) {
                    return false;
                }

                isCity = false;
                mInputText = query;

                try {
                    SearchHistoryDao searchHistoryDao = new SearchHistoryDao();
                    // Saving to history is best effort, so a failure here still opens the result
                    // screen.
                    searchHistoryDao.insert(mContext, query);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                startSearchResultActivity();
                return true;
            }


            //每次搜索框改变是调用
            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // autocomplete finishes later on its own thread, so the block below shows
                    // whatever mHistoryData holds now, and reloadHistorySearchView refreshes it
                    // again once the merged list arrives.
                    autocomplete(newText);
                    runOnUiThread(() -> {
                        if (mHistoryData.size() > 0) {
                            mHistorySearch.setVisibility(View.VISIBLE);
                        } else {
                            mHistorySearch.setVisibility(View.GONE);
                        }

                        mHistoryAdaptor.reloadData(mHistoryData);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() { //true代表onFocus
            @Override
            public void onFocusChange(View view, boolean b) {

                // Focus shows the history list and losing focus hides it; the try blocks guard
                // against the listener running before setupListView has looked up mHistorySearch.
                if (b) {

                    mSearchView.setBackgroundResource(R.drawable.radius_border_dark_yellow);
                    try {
                        mHistorySearch.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    mSearchView.setBackgroundResource(R.drawable.radius_border_dark_grey);
                    try {
                        mHistorySearch.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                return false;
            }
        });

        // Drops focus and empties the query so the screen opens with the history list hidden until
        // the user taps the box.
        mSearchView.clearFocus();
        mSearchView.setQuery("", false);

    }

    private void setupListView() {

        try {
            GridLayoutManager glm = new GridLayoutManager(mContext, 3);
            mListView.setLayoutManager(glm);


            mAdaptor = new StoreSearchAdaptor(mContext, mDataArr, new com.norvinix.iorder.listener.OnClickListener() {
                @Override
                public void onClickViewHolder(RecyclerView.ViewHolder holder, int position) {

                    // A category tap searches by that category's name as free text, so isCity is
                    // cleared.
                    String title = (String) ((Map) mDataArr.get(position)).get("name");
                    isCity = false;
                    mInputText = title;
                    startSearchResultActivity();
                }
            });

            mHistoryData = new SearchHistoryDao().queryList(mContext, "");

            mListView.setAdapter(mAdaptor);
            mListView.setItemAnimator(new DefaultItemAnimator());

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            GridLayoutManager glm = new GridLayoutManager(mContext, 3);
            mCityListView.setLayoutManager(glm);


            mCityAdaptor = new StoreSearchAdaptor(mContext, mTWCityArray, new OnClickListener() {

                @Override
                public void onClickViewHolder(RecyclerView.ViewHolder holder, int position) {
                    // A city tap sends the city's identifier, not the displayed name, and marks
                    // the search as a city search.
                    String title = (String) ((Map) mTWCityArray.get(position)).get("identifier");
                    isCity = true;
                    mCityInputText = title;
                    startSearchResultActivity();
                }
            });

            mCityListView.setAdapter(mCityAdaptor);
            mCityListView.setItemAnimator(new DefaultItemAnimator());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both grids start hidden, and only their picker views open them.
        mListView.setVisibility(View.GONE);
        mCityListView.setVisibility(View.GONE);

        // This history load is the one handed to the history adapter below, so the adapter and its
        // click handler start out sharing this list.
        mHistoryData = new SearchHistoryDao().queryList(mContext, "");

        mHistorySearch = mMainView.findViewById(R.id.rv_history_search);
        mHistorySearch.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        mHistoryAdaptor = new HistorySearchAdaptor(mContext, mHistoryData, new com.norvinix.iorder.listener.OnClickListener() {
            @Override
            public void onClickViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Passing true submits the query, which runs onQueryTextSubmit: the entry is saved
                // again and the result screen opens.
                mSearchView.setQuery(mHistoryData.get(position).getQueryString(), true);
            }
        });

        mHistorySearch.setAdapter(mHistoryAdaptor);

    }

    /**
     * Can be called from any thread because the work is posted to the UI thread; the list is shown
     * only when it has at least one entry.
     */
    public void reloadHistorySearchView() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mHistoryData.size() > 0) {
                    mHistorySearch.setVisibility(View.VISIBLE);
                } else {
                    mHistorySearch.setVisibility(View.GONE);
                }

                mHistoryAdaptor.reloadData(mHistoryData);
                mHistorySearch.setAdapter(mHistoryAdaptor);
            }
        });
    }


    private void reloadView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The HUD shown in asyncData is dismissed here after a non-null response, and in
                // asyncData otherwise.
                mHud.dismiss();
                // The click handler reads mDataArr by position, so it matches the rows the adapter
                // now shows.
                mAdaptor.reloadData(mDataArr);
            }
        });
    }

    /**
     * Both kinds of search use the same extra key for the text; the separate "isCity" extra tells
     * the result screen whether that text is a city identifier or search text, and the screen
     * opens with request code 610.
     */
    private void startSearchResultActivity() {
        Intent intent = new Intent(mContext, StoreSearchResultActivity.class);

        if (isCity) {
            intent.putExtra("com.norvinix.intent.extra.StoreSearchText", mCityInputText);
        } else {
            intent.putExtra("com.norvinix.intent.extra.StoreSearchText", mInputText);
        }

        intent.putExtra("isCity", isCity);

        startActivityForResult(intent, 610);
    }


}

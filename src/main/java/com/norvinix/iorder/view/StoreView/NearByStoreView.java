/*
 * Shows a vertical list of BrandStore entries under a title and lets each row toggle favorite
 * status. The adapter gets two callbacks: row taps go to the listener from addClickListener, and
 * favorite taps start asyncAddFavorite or asyncDeleteFavorite based on the store's current flag.
 * Each toggle shows a progress HUD and calls the favorite API on a background thread. It then
 * flips the tapped store's flag, rebuilds the app-wide favorites from the response, and redraws
 * the list on the UI thread. The Context must be an Activity, since it is cast for runOnUiThread.
 */
package com.norvinix.iorder.view.StoreView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvinix.iorder.DB.FcmDao;
import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.brand.NearByStoreAdaptor;
import com.norvinix.iorder.apiv2.manager.favorite.AddFavorite;
import com.norvinix.iorder.apiv2.manager.favorite.DeleteFavorite;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.model.brand.BrandStore;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;
import java.util.Map;

public class NearByStoreView extends LinearLayout {

    private View mainView;

    private TextView mTitleTextView;
    private RecyclerView mListView;
    private Context mContext;
    protected KProgressHUD mHud;
    /**
     * Not assigned here. When it is non-null, the favorite whose server store id matches it is
     * stored through setmfavoritestore instead of going into the favorites list.
     */
    protected Store mStore;

    private NearByStoreAdaptor mAdaptor;
    /**
     * Holds BrandStore items and is handed to the adapter; favorite taps index into it by adapter
     * position.
     */
    private ArrayList mDataArray;
    private com.norvinix.iorder.listener.OnClickListener mListener;

    public void addClickListener(com.norvinix.iorder.listener.OnClickListener listener){
        mListener = listener;
    }

    public NearByStoreView(Context context){
        this(context, null);
    }

    public NearByStoreView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public NearByStoreView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    private void setupView(Context context){
        this.mContext = context;
        if (mHud == null){
            mHud= KProgressHUD.create(mContext)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(1)
                    .setDimAmount(0.5f);
        }

        mDataArray = new ArrayList();
        mainView = inflate(mContext, R.layout.view_nearby_store, this);
        mTitleTextView = mainView.findViewById(R.id.title_textview);
        mListView = mainView.findViewById(R.id.nearby_stores_listview);
        // Nested scrolling is turned off so the list does not scroll on its own inside a scrolling
        // parent.
        mListView.setNestedScrollingEnabled(false);
        mListView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAdaptor = new NearByStoreAdaptor(mContext, mDataArray, new com.norvinix.iorder.listener.OnClickListener() {
            @Override
            public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                if (mListener != null){
                    mListener.onClickViewHolder(viewHolder, position);
                }
            }
        }, new com.norvinix.iorder.listener.OnClickListener() {
            @Override
            public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                // Position must match mDataArray, which holds because reloadData gives the adapter
                // this same list.
                BrandStore brandStore = (BrandStore) mDataArray.get(position);
                if (brandStore.isFavoriteOn()){
                    asyncDeleteFavorite(brandStore);
                }else{
                    asyncAddFavorite(brandStore);
                }
            }
        });
        mListView.setAdapter(mAdaptor);
        mListView.setItemAnimator(new DefaultItemAnimator());



    }

    private void asyncDeleteFavorite(BrandStore brandStore){
        mHud.show();

        User user = iOrder.getLoginUser();
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeleteFavorite apiObject = new DeleteFavorite(user.getUserApiToken(), brandStore.getServerStoreId());
                // A blocking network call, run here on the worker thread; the result is cast back
                // to DeleteFavorite.
                apiObject = (DeleteFavorite) apiObject.DELETE();
                // On a missing response the HUD is dismissed and the tapped store's flag is left
                // unchanged.
                if (apiObject.getApiObject() == null || apiObject.getApiObject().getResponseMap() == null) {
                    ((Activity)mContext).runOnUiThread(() -> mHud.dismiss());
                    return;
                }
                brandStore.setFavoriteOn(false);

                // The response's data list holds one map per remaining favorite, each marked
                // favorite. Example: with mStore id A and data holding A and B, the favorites list
                // becomes [B] and A goes to setmfavoritestore.
                ArrayList dataArr = (ArrayList) apiObject.getApiObject().getResponseMap().get("data");
                ArrayList dataArray = new ArrayList();
                if (!ArrayListHelper.isEmpty(dataArr)){
                    for (int i = 0; i < dataArr.size(); i++){
                        Map dataObject = (Map) dataArr.get(i);
                        // Inside the loop, brandStore names the newly built entry, not the tapped
                        // store captured above.
                        BrandStore brandStore = new BrandStore(dataObject);
                        brandStore.setFavoriteOn(true);
                        if (mStore != null){
                            if (!mStore.getServerStoreId().equals(brandStore.getServerStoreId())){
                                dataArray.add(brandStore);
                            }else{
                                iOrder.setmfavoritestore(brandStore);
                            }
                        }else{
                            dataArray.add(brandStore);
                        }
                    }
                }
                // The app-wide favorites are replaced, with an empty list when the response data
                // is empty.
                iOrder.setmfavorites(dataArray);

                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the HUD was cancelled by the user, the list is not redrawn.
                        if (mHud!=null && mHud.isShowing()){
                            // The displayed list is redrawn as it stands, with only the tapped
                            // store's flag changed; the response's favorites do not replace it.
                            reloadData(mDataArray);
                            mHud.dismiss();
                        }
                    }
                });
            }
        }).start();
    }

    private void asyncAddFavorite(BrandStore brandStore){
        mHud.show();
        User user = iOrder.getLoginUser();
        new Thread(new Runnable() {
            @Override
            public void run() {
                FcmDao fcmDao = new FcmDao();
                // The device token from the most recent FcmDao entry is sent along with the store
                // id.
                String deviceToken = fcmDao.queryLastItem(mContext).getCleanSnsEndpoint();
                AddFavorite apiObject = new AddFavorite(user.getUserApiToken())
                        .addParams(brandStore.getServerStoreId(), deviceToken);
                apiObject = (AddFavorite) apiObject.POST();
                // Failure handling and the rebuild of the favorites below follow
                // asyncDeleteFavorite, except that the tapped store ends up flagged on.
                if (apiObject.getApiObject() == null || apiObject.getApiObject().getResponseMap() == null) {
                    ((Activity)mContext).runOnUiThread(() -> mHud.dismiss());
                    return;
                }
                brandStore.setFavoriteOn(true);

                ArrayList dataArr = (ArrayList) apiObject.getApiObject().getResponseMap().get("data");
                ArrayList dataArray = new ArrayList();
                if (!ArrayListHelper.isEmpty(dataArr)){
                    for (int i = 0; i < dataArr.size(); i++){
                        Map dataObject = (Map) dataArr.get(i);
                        BrandStore brandStore = new BrandStore(dataObject);
                        brandStore.setFavoriteOn(true);
                        if (mStore != null){
                            if (!mStore.getServerStoreId().equals(brandStore.getServerStoreId())){
                                dataArray.add(brandStore);
                            }else{
                                iOrder.setmfavoritestore(brandStore);
                            }
                        }else{
                            dataArray.add(brandStore);
                        }
                    }
                }
                iOrder.setmfavorites(dataArray);

                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHud!=null && mHud.isShowing()){
                            reloadData(mDataArray);
                            mHud.dismiss();
                        }
                    }
                });

            }
        }).start();
    }

    public void setTitleText(String name){
        // Prepends a fixed label and a space to the given name.
        String msg = "離你最近的 " + name;
        mTitleTextView.setText(msg);
    }

    /**
     * The list swap is posted to the UI thread even from the UI thread, so mDataArray changes
     * after this returns.
     */
    public void reloadData(ArrayList dataArr){
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDataArray = dataArr;
                mAdaptor.reloadData(mDataArray);

                if (ArrayListHelper.isEmpty(mDataArray)){
                    // mainView is this view, so an empty list hides the whole section, title
                    // included.
                    mainView.setVisibility(View.GONE);
                }else{
                    mainView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


}

/*
 * Lets the user build or edit a combo order, where each menu collection offers a radio list of
 * entrees. The ComboOrderItem holds one SimpleOrderItem per collection, along with a note and a
 * quantity. setupData loads the combo from the intent, or from iOrder when upgrading an item to a
 * combo, and flattens it into ItemUIObject rows for ComboEntreeV2Adaptor. Every tap or edit
 * changes the row and the combo, then reloads the adaptor and the subtotal. On confirm, upgrade
 * mode stores the combo in iOrder and returns result 600. Otherwise the combo is added to, or
 * replaced in, iOrder's selected products.
 */
package com.norvinix.iorder.activity.menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norvinix.Listener.NoteViewClickListener;
import com.norvinix.iorder.Enum.ItemUIEnum;
import com.norvinix.iorder.Enum.ItemUIEnumHelper;
import com.norvinix.iorder.R;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.listener.OnRadioSubClickListener;
import com.norvinix.iorder.listener.QuantityViewClickListener;
import com.norvinix.iorder.model.cart.order.product.ComboOrderItem;
import com.norvinix.iorder.model.cart.order.product.SimpleOrderItem;
import com.norvinix.iorder.model.menu.Collection;
import com.norvinix.iorder.model.menu.Entree;
import com.norvinix.iorder.model.menu.ItemUIObject;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.CurrencyHelper;
import com.norvinix.iorder.utility.StringHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared fields such as entreeQuantity, entreeMemo, mStore and the navigation and footer views are
 * inherited from BaseEntreeV2Activity.
 */
public class ComboEntreeV2Activity extends BaseEntreeV2Activity {
    /**
     * Read from the "isUpgradeToCombo" extra, but upgrade behaviour is decided by
     * isUpgradeComboMode, not by this flag.
     */
    private boolean mIsUpgradeCombo;
    /**
     * The single item being upgraded. When it is non-null the screen runs in upgrade mode.
     */
    private SimpleOrderItem mUpgradeSimpleOrderItem;

    //region UI
    private ArrayList<ItemUIObject> mDataArray;
    /**
     * The adaptor holds mDataArray and gets a fresh list whenever it is rebuilt.
     */
    private ComboEntreeV2Adaptor mAdaptor;
    //endregion

    //region Data
    protected Entree mEntree;
    /**
     * The order being edited. Every selection, quantity and note change is written here, and the
     * subtotal is read from it.
     */
    private ComboOrderItem mComboOrderItem;
    /**
     * The entree's collections. Each one becomes a section of radio rows.
     */
    private List<Collection> mCollections;
    //endregion

    //region Life Cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupData must run before setupView, because the adaptor is built from mDataArray.
        // reloadSubtotalView must run last, because subtotalView is only found in setupFooterView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo_entree_v2);
        mContext = ComboEntreeV2Activity.this;

        setupData();
        setupView();
        reloadSubtotalView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The edited item is read back only when the result code equals 741. Any other result
        // leaves the combo unchanged.
        if (resultCode == 741) {
            SimpleOrderItem simpleOrderItem = (SimpleOrderItem) data.getSerializableExtra("com.norvinix.intent.extra.OrderItem");
            mComboOrderItem.replace(simpleOrderItem);

            // The rows are rebuilt from scratch because their selected flags and option selections
            // come from the combo. The listeners read the mDataArray field, so they see the new
            // list.
            mDataArray = new ArrayList<>();
            setupDataArray();
            mAdaptor.reloadData(mDataArray);
        }

        // The subtotal is refreshed after every result, including a cancelled one.
        reloadSubtotalView();
    }
    //endregion

    //region Data
    private void setupData() {
        mIsFromCartActivity = getIntent().getBooleanExtra("isFromCartActivity", false);
        // An index of -1 means the item is not being edited from the cart.
        mCartProductIdx = getIntent().getIntExtra("cartProductIdx", -1);

        mDataArray = new ArrayList<>();

        mStore = iOrder.getLoginStore();
        entreeQuantity = 1;

        mIsUpgradeCombo = getIntent().getBooleanExtra("isUpgradeToCombo", false);

        if (mIsUpgradeCombo) {
            mUpgradeSimpleOrderItem = (SimpleOrderItem) getIntent().getSerializableExtra("com.norvinix.intent.extra.SimpleOrderItem");
            // In upgrade mode the combo comes from iOrder's temporary slot, not from the intent.
            mComboOrderItem = iOrder.getTempUpgradeComboOrderItem();
        } else {
            mComboOrderItem = (ComboOrderItem) getIntent().getSerializableExtra("com.norvinix.intent.extra.OrderItem");
        }

        // An item reopened from the cart keeps its saved quantity and memo instead of a quantity
        // of 1 and no memo.
        if (mIsFromCartActivity) {
            entreeQuantity = mComboOrderItem.getItemQuantity();
            entreeMemo = mComboOrderItem.getMemo();
        }

        // With no combo there is nothing to show, so mEntree and mCollections stay unset.
        if (mComboOrderItem == null) return;

        mEntree = mComboOrderItem.getEntree();

        // Tags Crashlytics reports with the combo entree's index string mapped to its name.
        FirebaseCrashlytics.getInstance().setCustomKey(mComboOrderItem.getEntree().getIndexStr(), mComboOrderItem.getEntree().getName());

        mCollections = mEntree.getCollections();

        // With no collections the row list stays empty.
        if (ArrayListHelper.isEmpty(mCollections)) return;

        setupDataArray();
    }

    private boolean isUpgradeComboMode() {
        return mUpgradeSimpleOrderItem != null;
    }

    /**
     * Upgrade mode shows only collection sections. The header, note and quantity rows appear only
     * in the normal flow.
     */
    private void setupDataArray() {
        if (isUpgradeComboMode()) {

            setupUpgradeComboItemUIObject();

        } else {
            setupTopBaseItemUIObject();
            setupItemUIObject();
        }

    }

    /**
     * Entrees are matched by index, not by object identity, so copies from different sources still
     * match.
     */
    private boolean isCollectionEntreesContainEntree(List<Entree> collectionEntrees, Entree entree) {
        for (Entree e : collectionEntrees) {
            if (e.getIndex() == entree.getIndex()) return true;
        }

        return false;
    }

    /**
     * The collection that contains the upgraded entree gets that item in the combo and shows no
     * rows, so it cannot be changed. Every other collection gets a section row and one radio row
     * per entree. Rows are collected locally and appended at the end.
     */
    private void setupUpgradeComboItemUIObject() {
        ArrayList<ItemUIObject> itemUIObjects = new ArrayList<>();

        for (Collection collection : mCollections) {
            List<Entree> entrees = collection.getEntrees();

            if (ArrayListHelper.isEmpty(entrees)) continue;

            if (isCollectionEntreesContainEntree(entrees, mUpgradeSimpleOrderItem.getEntree())) {
                mUpgradeSimpleOrderItem.setCollection(collection);
                mComboOrderItem.replace(mUpgradeSimpleOrderItem);
            } else {
                itemUIObjects.add(new ItemUIObject(collection, null, ItemUIEnum.ItemUIEnumSectionView, false));

                for (Entree collectionEntree : entrees) {
                    int collectionDefaultIndex = collection.getDefaultEntreeIndex();
                    // When nothing is chosen yet, the default entree is preselected. For example,
                    // with a default index of 5 and no selection, only the row for entree 5 is
                    // selected.
                    boolean isDefaultEntree = collectionDefaultIndex == collectionEntree.getIndex();
                    SimpleOrderItem simpleOrderItem = mComboOrderItem.getSimpleOrderItemBy(collection);
                    Entree simpleOrderItemSelectedEntree = simpleOrderItem.getEntree();

                    boolean isSimpleOrderItemSelectedEntree;

                    if (simpleOrderItemSelectedEntree != null) {
                        isSimpleOrderItemSelectedEntree = simpleOrderItemSelectedEntree.getIndex() == collectionEntree.getIndex();
                    } else {
                        isSimpleOrderItemSelectedEntree = isDefaultEntree;
                    }

                    ArrayList collectionEntreeOptions = collectionEntree.getOptions();
                    ArrayList optionSelections = simpleOrderItem.getOptionSelectionArrayList();
                    // Each radio row carries the entree, its collection as parent, the entree's
                    // available options and the option selections of the collection's current
                    // item.
                    ItemUIObject itemUIObject = new ItemUIObject(collectionEntree, collection, collectionEntreeOptions, optionSelections, ItemUIEnum.ItemUIEnumRadioButton, isSimpleOrderItemSelectedEntree);
                    itemUIObjects.add(itemUIObject);
                }
            }

        }

        mDataArray.addAll(itemUIObjects);
    }

    private void setupTopBaseItemUIObject() {
        // The image row is added only if the entree has a photo URL for the logged-in store. The
        // description row is always added, and a sub-description row only when there is a photo
        // note.
        if (!StringHelper.isEmpty(mEntree.getPhotoURL(iOrder.getLoginStore().getAwsStoreId())))
            mDataArray.add(new ItemUIObject(mEntree, null, ItemUIEnum.ItemUIEnumImageView, false));
        mDataArray.add(new ItemUIObject(mEntree, null, ItemUIEnum.ItemUIEnumItemDescView, false));
        if (!StringHelper.isEmpty(mEntree.getPhotoNote()))
            mDataArray.add(new ItemUIObject(mEntree.getPhotoNote(), null, ItemUIEnum.ItemUIEnumItemSubDescView, false));
    }

    /**
     * Works like the upgrade path, but it tolerates a collection with no item yet. It then appends
     * a note row and a quantity row, so those two rows are always the last two.
     */
    private void setupItemUIObject() {
        ArrayList<ItemUIObject> itemUIObjects = new ArrayList<>();

        for (Collection collection : mCollections) {
            List<Entree> entrees = collection.getEntrees();

            if (ArrayListHelper.isEmpty(entrees)) continue;

            itemUIObjects.add(new ItemUIObject(collection, null, ItemUIEnum.ItemUIEnumSectionView, false));

            for (Entree collectionEntree : entrees) {
                int collectionDefaultIndex = collection.getDefaultEntreeIndex();
                boolean isDefaultEntree = collectionDefaultIndex == collectionEntree.getIndex();
                SimpleOrderItem simpleOrderItem = mComboOrderItem.getSimpleOrderItemBy(collection);
                Entree simpleOrderItemSelectedEntree;
                boolean isSimpleOrderItemSelectedEntree;

                // The assignment inside the condition reads the selected entree only after the
                // item is known to be non-null. If either is missing, the choice falls back to the
                // collection default.
                if (simpleOrderItem != null && (simpleOrderItemSelectedEntree = simpleOrderItem.getEntree()) != null) {
                    isSimpleOrderItemSelectedEntree = simpleOrderItemSelectedEntree.getIndex() == collectionEntree.getIndex();
                } else {
                    isSimpleOrderItemSelectedEntree = isDefaultEntree;
                }

                ArrayList collectionEntreeOptions = collectionEntree.getOptions();
                // A collection without an item passes null option selections to its rows.
                ItemUIObject itemUIObject = new ItemUIObject(collectionEntree, collection, collectionEntreeOptions, simpleOrderItem == null ? null : simpleOrderItem.getOptionSelectionArrayList(), ItemUIEnum.ItemUIEnumRadioButton, isSimpleOrderItemSelectedEntree);
                itemUIObjects.add(itemUIObject);
            }
        }

        mDataArray.addAll(itemUIObjects);

        if (isInCartMode()) {
            mDataArray.add(new ItemUIObject(entreeMemo, null, ItemUIEnum.ItemUIEnumNoteView, !StringHelper.isEmpty(entreeMemo)));
            //因為是回購物車內，所以直接顯示已經存在的
        } else {
            // New orders start with an empty, unselected note row.
            mDataArray.add(new ItemUIObject(ItemUIEnum.ItemUIEnumNoteView, false));
        }

        // The quantity row stores entreeQuantity as an Integer, which updateNote later casts back.
        mDataArray.add(new ItemUIObject(entreeQuantity, null, ItemUIEnum.ItemUIEnumQuantityView, false));
    }
    //endregion

    //region View
    private void setupView() {
        setupNavi();
        setupListView();
        setupFooterView();
    }

    private void setupNavi() {
        mNaviView = findViewById(R.id.custom_navi_bar);

        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);

        mNaviRightImageView = (ImageView) findViewById(R.id.right_imageview);

        mNaviTitleTextView = (TextView) findViewById(R.id.main_title_textview);
        mNaviTitleTextView.setText(iOrder.getLoginStore().getName());

        mLeftView = findViewById(R.id.left_view);
        // In upgrade mode, back also returns the combo through finishUpgradeCombo, so choices made
        // here are kept.
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpgradeComboMode()) {
                    finishUpgradeCombo();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * The combo is handed back through iOrder's temporary slot, not through an intent extra. The
     * returned intent carries no data, only result code 600.
     */
    private void finishUpgradeCombo() {
        Intent intent = new Intent();
        iOrder.setTempUpgradeComboOrderItem(mComboOrderItem);
        setResult(600, intent);
        finish();
    }

    private void setupListView() {
        mListView = (RecyclerView) findViewById(R.id.combo_entree_v2_listview);
        mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // Every listener looks up its row by adapter position in mDataArray. The list must
        // therefore match the adaptor's contents in the same order.
        mAdaptor = new ComboEntreeV2Adaptor(getApplicationContext(), mStore, iOrder.getMenuInventory(), mDataArray, new OnClickListener() {
            @Override
            public void onClickViewHolder(RecyclerView.ViewHolder holder, int position) {
                ItemUIObject itemUIObject = mDataArray.get(position);

                switch (itemUIObject.getItemUIEnum()) {
                    case ItemUIEnumRadioButton:
                        // Flags are updated first, because they clear the collection's option
                        // selections. getSimpleOrderItemBy then refills them if the tapped entree
                        // differs from the current one, and the combo swaps in that item.
                        updateRadioButtonsSelectedStatus(itemUIObject);
                        SimpleOrderItem simpleOrderItem = getSimpleOrderItemBy(itemUIObject);
                        mComboOrderItem.replace(simpleOrderItem);

                        break;
                    case ItemUIEnumNoteView:
                        // Tapping the note row only toggles its selected state. Its text is
                        // handled by the note listener.
                        itemUIObject.updateSelectStatus();

                        break;
                }

                // The whole list is reloaded on every tap, because a radio tap can change several
                // rows in the collection.
                mAdaptor.reloadData(mDataArray);
                reloadSubtotalView();
            }
        }, new OnRadioSubClickListener() {
            @Override
            public void onClickViewHolder(RecyclerView.ViewHolder holder, int position) {
                ItemUIObject itemUIObject = mDataArray.get(position);
                // If this row's entree is not the collection's current choice, the option screen
                // gets a new item. The combo only changes when onActivityResult replaces it.
                SimpleOrderItem simpleOrderItem = getSimpleOrderItemBy(itemUIObject);
                startOptionV2Activity(simpleOrderItem);
            }
        }, new QuantityViewClickListener() {
            @Override
            public void onClickAddButton(View view, int position, Integer quantity) {
                // The count comes from the row's shown quantity. For example, 3 becomes 4, and
                // that value is stored back in the row and the combo note.
                entreeQuantity = quantity + 1;
                ItemUIObject itemUIObject = mDataArray.get(position);
                itemUIObject.setObject(entreeQuantity);
                updateNote(itemUIObject);
                reloadSubtotalView();

                mAdaptor.reloadData(mDataArray);
            }

            @Override
            public void onClickSubButton(View view, int position, Integer quantity) {
                // Decrementing is floored at 1, so a quantity of 1 stays at 1.
                if ((quantity - 1) == 0) {
                    entreeQuantity = 1;
                } else {
                    entreeQuantity = quantity - 1;
                }
                ItemUIObject itemUIObject = mDataArray.get(position);
                itemUIObject.setObject(entreeQuantity);
                updateNote(itemUIObject);
                reloadSubtotalView();

                mAdaptor.reloadData(mDataArray);
            }

            @Override
            public void onEditorAction(TextView v, int actionId, KeyEvent event, int position, String currentQuantityText) {
                String newQuantityText = v.getText().toString();

                updateQuantity(newQuantityText, position);

                mAdaptor.reloadData(mDataArray);
                hideSoftKeyboard((ComboEntreeV2Activity) mContext);
            }

            @Override
            public void onAfterTextChanged(String s, int position) {
                // Unlike the editor action, this updates the row, note and subtotal on each change
                // without reloading the list or hiding the keyboard.
                updateQuantity(s, position);
            }
        }, new NoteViewClickListener() {
            @Override
            public void onEditorAction(TextView v, int actionId, KeyEvent event, int position, String currentNote) {
                entreeMemo = currentNote;
                mDataArray.get(position).setObject(entreeMemo);
                mAdaptor.reloadData(mDataArray);

                hideSoftKeyboard((ComboEntreeV2Activity) mContext);
            }

            @Override
            public void afterTextChanged(final Editable s, int position) {
                // Typed text is kept only in entreeMemo and the row. The combo note's memo is set
                // when the cart button is tapped.
                entreeMemo = s.toString();
                mDataArray.get(position).setObject(entreeMemo);
            }
        }
        );
        mListView.setAdapter(mAdaptor);
        mListView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void updateQuantity(String newQuantityText, int position) {
        // parseNumberText turns the typed text into the quantity. The row, the combo note and the
        // subtotal then follow that value.
        entreeQuantity = parseNumberText(newQuantityText);
        ItemUIObject itemUIObject = mDataArray.get(position);
        itemUIObject.setObject(entreeQuantity);
        updateNote(itemUIObject);
        reloadSubtotalView();
    }

    private void setupFooterView() {
        mCartView = findViewById(R.id.cart_view);
        mCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The latest memo is copied into the combo before it leaves this screen, because
                // note edits do not write it there.
                mComboOrderItem.getmNote().setMemo(entreeMemo);

                if (isUpgradeComboMode()) {
                    finishUpgradeCombo();
                } else {
                    // An item edited from the cart replaces the product at mCartProductIdx. A new
                    // order is appended to the selected products.
                    if (isInCartMode())
                        iOrder.getSelectedProducts().set(mCartProductIdx, mComboOrderItem);
                    else
                        iOrder.getSelectedProducts().add(mComboOrderItem);

                    finish();
                }
            }
        });
        addToCartTextView = (TextView) findViewById(R.id.cart_main_textview);

        // Upgrade mode shows a confirm label, and the normal flow shows an add-to-cart label.
        if (isUpgradeComboMode())
            addToCartTextView.setText("確認");
        else
            addToCartTextView.setText("加入購物車");

        subtotalView = (TextView) findViewById(R.id.cart_sub_textview);
    }
    //endregion

    //region Utility Method

    private SimpleOrderItem getSimpleOrderItemBy(ItemUIObject itemUIObject) {
        // A radio row's parent is its Collection and its object is its Entree. The combo's
        // existing item is returned only when its entree has the same index as the row's.
        Collection collection = (Collection) itemUIObject.getParentObject();
        SimpleOrderItem simpleOrderItem = mComboOrderItem.getSimpleOrderItemBy(collection);
        Entree selectedEntree = (Entree) itemUIObject.getObject();

        itemUIObject.getChildObjects();

        // No item yet, or a different entree was picked: start it with fresh option selections
        if (simpleOrderItem == null || simpleOrderItem.getEntree().getIndex() != selectedEntree.getIndex()) {
            // A new item is built from the collection, the chosen entree and iOrder's menu.
            SimpleOrderItem newSimpleOrderItem = new SimpleOrderItem(collection, selectedEntree, iOrder.getMenu());
            // The old item is left untouched; the combo changes only when the caller replaces it.
            itemUIObject.setSelectChildObjects(newSimpleOrderItem.getOptionSelectionArrayList());
            simpleOrderItem = newSimpleOrderItem;
        }

        return simpleOrderItem;
    }

    private void updateRadioButtonsSelectedStatus(ItemUIObject tappedObject) {
        // Rows are grouped by the identity of their parent collection, so only the tapped row's
        // section is affected.
        Collection parentCollection = (Collection) tappedObject.getParentObject();

        for (ItemUIObject itemUIObject : mDataArray) {
            if (isParentCollectionSame(itemUIObject, parentCollection)) {
                itemUIObject.setSelected(false);
                // Each row in the section loses its option selections before the tapped row alone
                // is marked selected.
                itemUIObject.setSelectChildObjects(null);

                if (itemUIObject == tappedObject) {
                    itemUIObject.setSelected(true);
                } else {
                    itemUIObject.setSelected(false);
                }
            }
        }
    }

    private boolean isParentCollectionSame(ItemUIObject itemUIObject, Collection parentCollection) {
        // Rows without a parent, such as the header, section, note and quantity rows, never match
        // a collection.
        if (itemUIObject.getParentObject() == null) return false;

        return parentCollection == itemUIObject.getParentObject();
    }

    private void updateNote(ItemUIObject itemUIObject) {
        // A quantity row writes its count to the combo note as text and to the combo's available
        // quantity. A note row writes its memo, and any other row changes nothing.
        if (ItemUIEnumHelper.isQuantityView(itemUIObject)) {
            mComboOrderItem.getmNote().setQuantity(((Integer) itemUIObject.getObject()).toString());
            mComboOrderItem.setAvailableQuantity(((Integer) itemUIObject.getObject()));
        } else if (ItemUIEnumHelper.isNoteView(itemUIObject)) {
            mComboOrderItem.getmNote().setMemo(((String) itemUIObject.getObject()));
        }
    }

    private void reloadSubtotalView() {
        int sum = 0;
        // The shown subtotal is the combo's own subtotal, formatted by CurrencyHelper, and
        // invalidate asks for a redraw.
        sum += mComboOrderItem.getSubtotal();
        subtotalView.setText(CurrencyHelper.getCurrency(sum));
        subtotalView.invalidate();
    }

    private void startOptionV2Activity(SimpleOrderItem simpleOrderItem) {
        Intent intent = new Intent(mContext, OptionV2Activity.class);
        intent.putExtra("com.norvinix.intent.extra.OrderItem", (Serializable) simpleOrderItem);
        // Request code 741. The result is handled in onActivityResult, which matches on a result
        // code of 741.
        startActivityForResult(intent, 741);
    }
    //endregion

}

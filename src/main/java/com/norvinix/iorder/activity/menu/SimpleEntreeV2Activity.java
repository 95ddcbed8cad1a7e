/*
 * Shows one menu entree and lets the user pick its options, add-ons, note, quantity and an
 * optional upgrade to a combo, either for a new cart entry or to edit one already in the cart. The
 * entree and its state become a flat list of ItemUIObject rows in mDataArray, which
 * SimpleEntreeV2Adaptor draws and whose click, quantity and note callbacks change in place. After
 * each change, updateDataArrayToSimpleOrderItem rebuilds the SimpleOrderItem's selections from the
 * rows, copies them into any chosen combo, and the subtotal is redrawn. The footer tap either
 * replaces the cart entry at mCartProductIdx or appends to the iOrder cart lists. Editing a chosen
 * combo is handed to ComboEntreeV2Activity through iOrder's temporary combo holder.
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
import com.norvinix.iorder.R;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.listener.QuantityViewClickListener;
import com.norvinix.iorder.model.cart.order.product.ComboOrderItem;
import com.norvinix.iorder.model.cart.order.product.OptionSelection;
import com.norvinix.iorder.model.cart.order.product.OrderItem;
import com.norvinix.iorder.model.cart.order.product.SimpleOrderItem;
import com.norvinix.iorder.model.menu.Entree;
import com.norvinix.iorder.model.menu.ItemUIObject;
import com.norvinix.iorder.model.menu.Option;
import com.norvinix.iorder.model.menu.OptionItem;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.CurrencyHelper;
import com.norvinix.iorder.utility.StringHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * click item to jump into this activity that contains more info about one specific product.
 * product hasn't been selected into cart list yet. Can be shown up for many times.
 * <p>
 * but also can edit one product that has been selected.
 */
public class SimpleEntreeV2Activity extends BaseEntreeV2Activity {

    /**
     * Class members
     */
    private SimpleOrderItem mSimpleOrderItem;
    /**
     * The combo the entree is upgraded to, or null when there is none; it decides which subtotal
     * is shown and which object is put into the selected-products list.
     */
    private ComboOrderItem mUpgradeComboOrderItem;

    private TextView mTagTextView;

    /**
     * Built in setupListView from mDataArray and the three listeners; every change made through it
     * is followed by reloadData so the rows redraw from the list.
     */
    private SimpleEntreeV2Adaptor mAdaptor;
    /**
     * Flat row list in display order; the adaptor's positions index straight into it, and the
     * click, quantity and note callbacks change its rows in place.
     */
    private ArrayList<ItemUIObject> mDataArray;
    protected Entree mEntree;
    private List<Option> mOptions;
    private List<OrderItem> mOrderItems;
    /**
     * Raw list of upgrade combo entrees; each element is cast to Entree when the upgrade section
     * is built.
     */
    private ArrayList mUpgradeComboEntreeArray;

    /**
     * Activity life cycle
     ***************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simple_entree_v2);
        mContext = this;

        // setupData must run before setupView, because the adaptor is built from mEntree and
        // mDataArray, which exist only after setupData.
        setupData();
        setupView();

        // subtotalView is assigned only in setupFooterView, so the first subtotal can be drawn
        // only after setupView.
        reloadSubtotalView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 600 takes the combo back from iOrder's temporary holder, picking up
        // changes made on the combo screen; any other result keeps the current combo. The request
        // code is not checked.
        if(resultCode == 600) {
            mUpgradeComboOrderItem = iOrder.getTempUpgradeComboOrderItem();
            // notify adaptor updated
            mAdaptor.reloadData(mDataArray);
        }

        // The subtotal is redrawn after every result, whatever its code.
        reloadSubtotalView();
    }


    /////////////////////// Multiple Selections implementation
    // 1. first to get the parameters from incoming intent.
    private void setupData() {
        // Without these extras the screen is in add mode and the cart index is -1.
        mIsFromCartActivity = getIntent().getBooleanExtra("isFromCartActivity", false);
        mCartProductIdx = getIntent().getIntExtra("cartProductIdx", -1);
        mStore = iOrder.getLoginStore();

        // setupEntree runs first because every later step reads mEntree and mSimpleOrderItem; in
        // cart mode the quantity comes from the saved item, otherwise it starts at 1.
        setupEntree();
        setupUpgradeComboDataArray();
        if(mIsFromCartActivity) {
            entreeQuantity = mSimpleOrderItem.getItemQuantity();
        } else {
            entreeQuantity = 1;
        }

        setupDataArray();
    }

    private void setupUpgradeComboDataArray() {
        // The list may be empty; every later use checks it with ArrayListHelper.isEmpty before
        // reading it.
        mUpgradeComboEntreeArray = mEntree.getUpgradeComboEntrees();
    }

    private void setupEntree() {
        // The order item arrives as a serialized intent extra under this key.
        OrderItem orderItem = (OrderItem) getIntent().getSerializableExtra("com.norvinix.intent.extra.OrderItem");
        // A ComboOrderItem whose main entree is non-empty is an entree that was upgraded earlier:
        // the click handler in setupListView sets that main entree when a combo is chosen. The
        // combo is kept as the upgrade, and its first simple order is the item edited here.
        if(orderItem instanceof ComboOrderItem && !(orderItem.getMainEntree().equals(""))) {
            mUpgradeComboOrderItem = (ComboOrderItem) orderItem;
            mSimpleOrderItem = mUpgradeComboOrderItem.getSimpleOrderAt(0);
            // quantity and note of an upgraded item are the combo's (addProduct hands them over)
            mSimpleOrderItem.setmNote(mUpgradeComboOrderItem.getmNote());
        } else {
            // Any other item is taken as a plain SimpleOrderItem.
            mSimpleOrderItem = (SimpleOrderItem) orderItem;
        }

        if(mSimpleOrderItem == null) {
            return;
        }

        mEntree = mSimpleOrderItem.getEntree();

        // Tags crash reports with the entree's index string as the key and its name as the value,
        // so a crash can be tied to the entree on screen.
        FirebaseCrashlytics.getInstance().setCustomKey(mSimpleOrderItem.getEntree().getIndexStr(), mSimpleOrderItem.getEntree().getName());
    }

    // 2. organize the data from saved data.
    private void setupDataArray() {
        mOptions = mEntree.getOptions();

        // the first is to get all the radio button items into one array
        mDataArray = new ArrayList<ItemUIObject>();

        // add combo entree if possible
        setupTopBaseItemUIObject();

        // Cart mode restores the rows from the saved selections; add mode uses the menu's
        // defaults.
        if(mIsFromCartActivity) {
            setupCartItemUIObject();
        } else {
            setupItemUIObject();
        }
    }

    /**
     * Unchecks every combo checkbox row whose entree is a combo not equal to comboEntree, so at
     * most one upgrade combo stays checked. Rows that do not hold a ComboOrderItem are skipped,
     * and nothing happens when the entree has no upgrade combos.
     */
    private void resetOtherUpgradeComboItemUIObject(Entree comboEntree) {
        if(ArrayListHelper.isEmpty(mUpgradeComboEntreeArray)) {
            return;
        }

        for(ItemUIObject object : mDataArray) {
            Object innerObject = object.getObject();
            if(!(innerObject instanceof ComboOrderItem)) {
                continue;
            }

            Entree upgradeComboEntree = ((ComboOrderItem)innerObject).getEntree();
            if (upgradeComboEntree.isCombo() && !(upgradeComboEntree.equals(comboEntree))) {
                object.setSelected(false);
            }
        }
    }

    /**
     * Adds the header rows in this order: photo (only when the photo URL is non-empty),
     * description, sub-description (only when the photo note is non-empty), then a section row and
     * one checkbox row per upgrade combo.
     */
    private void setupTopBaseItemUIObject() {

        /**
         * pordouct photo
         */
        String photoURL = mEntree.getPhotoURL(iOrder.getLoginStore().getAwsStoreId());
        if (!StringHelper.isEmpty(photoURL)) {
            ItemUIObject itemUIObject = new ItemUIObject(mEntree, null, ItemUIEnum.ItemUIEnumImageView, false);
            mDataArray.add(itemUIObject);
        }

        /**
         * current product's description and price
         */
        ItemUIObject itemUIObject = null;
        itemUIObject = new ItemUIObject(mEntree, null, ItemUIEnum.ItemUIEnumItemDescView, false);
        mDataArray.add(itemUIObject);

        /**
         * photoNote could be empty
         */
        String photoNote = mEntree.getPhotoNote();
        if(!StringHelper.isEmpty(photoNote)) {
            itemUIObject = new ItemUIObject(mEntree.getPhotoNote(), null, ItemUIEnum.ItemUIEnumItemSubDescView, false);
            mDataArray.add(itemUIObject);
        }

        /**
         * upgrade combo section if possible.
         * 升級套餐
         */
        if(!ArrayListHelper.isEmpty(mUpgradeComboEntreeArray)) {
            // The section row holds the section's title text, with no parent object.
            itemUIObject = new ItemUIObject("升級套餐", null, ItemUIEnum.ItemUIEnumSectionView, false);
            mDataArray.add(itemUIObject);

            // put upgrade combo entree into it
            for(int i = 0; i < mUpgradeComboEntreeArray.size(); i++) {
                Entree comboEntree = (Entree) mUpgradeComboEntreeArray.get(i);

                // A combo already chosen is matched by entree index and reuses the existing
                // mUpgradeComboOrderItem as a checked row, so its earlier choices are kept.
                if (mUpgradeComboOrderItem != null) {
                    if (mUpgradeComboOrderItem.getEntree().getIndex() == comboEntree.getIndex()) {
                        ItemUIObject object = new ItemUIObject(mUpgradeComboOrderItem, null, ItemUIEnum.ItemUIEnumCheckbox, true);
                        mDataArray.add(object);
                        continue;
                    }
                }

                // Each other combo gets a new ComboOrderItem built from the menu and this entree,
                // unchecked; checking it later in the click handler makes it the upgrade.
                ComboOrderItem innerObject = new ComboOrderItem(comboEntree, iOrder.getMenu(), mEntree);
                ItemUIObject object = new ItemUIObject(innerObject, null, ItemUIEnum.ItemUIEnumCheckbox, false);
                mDataArray.add(object);
            }
        }
    }


    // CHART mode 需要把保存在購物車裡面顯示出來
    private void setupCartItemUIObject() {

        // there might be two parts into this part, one is radio buttons, other is check boxes
        // first group the radio buttons into one part, the checkboxes into other part.
        ArrayList<Option> radioButtonOptions = getRadioButtonOptions(mOptions);
        // Radio and checkbox options are built as two separate groups, radio options first.
        ArrayList<Option> checkBoxOptions = getCheckBoxOptions(mOptions);

        ItemUIObject itemUIObject = null;

        // get radio button
        for(Option anOption : radioButtonOptions) {
            // Each radio option starts with a section row holding the Option itself.
            itemUIObject = new ItemUIObject(anOption, null, ItemUIEnum.ItemUIEnumSectionView, false);
            mDataArray.add(itemUIObject);

            ArrayList<OptionItem> optionItems = anOption.getOptionItems();
            if(ArrayListHelper.isEmpty(optionItems)) {
                continue;
            }

            //由訂單中取得被選到的option
            OptionSelection optionSelection = mSimpleOrderItem.getOptionSelectionBy(anOption);
            // When the saved item has no selection for this option, only the option's section row
            // is added and none of its radio rows.
            if(optionSelection == null) {
                continue;
            }

            OptionItem savedItem = optionSelection.getSelectedItem();
            boolean isCurrentItemSelected;
            for(int i = 0; i < optionItems.size(); i++) {
                OptionItem anItem = optionItems.get(i);

                // Each radio row is checked only when it matches the saved item under
                // OptionItem.isSame. It keeps anOption as its parent, which later groups it with
                // its siblings.
                isCurrentItemSelected = OptionItem.isSame(anItem, savedItem);
                itemUIObject = new ItemUIObject(anItem, anOption, ItemUIEnum.ItemUIEnumRadioButton, isCurrentItemSelected);
                mDataArray.add(itemUIObject);
            }

        }

        // get checkbox
        if(!ArrayListHelper.isEmpty(checkBoxOptions)) {
            // A single divider row comes before the checkboxes, added only when there is at least
            // one checkbox option.
            itemUIObject = new ItemUIObject(ItemUIEnum.ItemUIEnumSectionLine, false);
            mDataArray.add(itemUIObject);
        }

        boolean isCurrentItemSelected = false;

        OptionSelection optionSelection = null;
        for(Option anOption : checkBoxOptions) {
            optionSelection = mSimpleOrderItem.getOptionSelectionBy(anOption);
            // An add-on with no saved selection is shown unchecked.
            if(optionSelection == null) {
                // addon default is not selected
                itemUIObject = new ItemUIObject(anOption, null, ItemUIEnum.ItemUIEnumCheckbox, false);
                mDataArray.add(itemUIObject);
                continue;
            }

            // The saved selection decides whether this add-on's checkbox is checked.
            isCurrentItemSelected = optionSelection.isCheckBoxOptionSelected(anOption);
            itemUIObject = new ItemUIObject(anOption, null, ItemUIEnum.ItemUIEnumCheckbox, isCurrentItemSelected);
            mDataArray.add(itemUIObject);
        }

        // get note
        boolean hasMemo = !(StringHelper.isEmpty(mSimpleOrderItem.getmNote().getMemo()));
        if(hasMemo) {
            itemUIObject = new ItemUIObject(mSimpleOrderItem.getMemo(), null, ItemUIEnum.ItemUIEnumNoteView, hasMemo);
        } else {
            itemUIObject = new ItemUIObject(ItemUIEnum.ItemUIEnumNoteView, hasMemo);
        }
        mDataArray.add(itemUIObject);

        // The quantity row holds an Integer, which the quantity callbacks and
        // updateDataArrayToSimpleOrderItem later read and replace.
        itemUIObject = new ItemUIObject(entreeQuantity, null, ItemUIEnum.ItemUIEnumQuantityView, false);
        mDataArray.add(itemUIObject);
    }

    private void setupItemUIObject() {

        // there might be two parts into this part, one is radio buttons, other is check boxes
        // first group the radio buttons into one part, the checkboxes into other part.
        ArrayList<Option> radioButtonOptions = getRadioButtonOptions(mOptions);
        ArrayList<Option> checkBoxOptions = getCheckBoxOptions(mOptions);

        ItemUIObject itemUIObject = null;

        // get radio button
        for(Option anOption : radioButtonOptions) {
            itemUIObject = new ItemUIObject(anOption, null, ItemUIEnum.ItemUIEnumSectionView, false);
            mDataArray.add(itemUIObject);

            ArrayList<OptionItem> optionItems = anOption.getOptionItems();
            if(ArrayListHelper.isEmpty(optionItems)) {
                continue;
            }

            // The radio item whose own index equals the option's default index starts checked; for
            // example, a default of 2 checks only the item with index 2, and if no item has that
            // index the option starts with none checked.
            int defaultIndex = anOption.getDefaultOptionItemIndex();

            for(int i = 0; i < optionItems.size(); i++) {
                OptionItem anItem = optionItems.get(i);

                boolean isCurrentItemSelected = (anItem.getIndex() == defaultIndex);
                itemUIObject = new ItemUIObject(anItem, anOption, ItemUIEnum.ItemUIEnumRadioButton, isCurrentItemSelected);
                mDataArray.add(itemUIObject);
            }

        }

        // get checkbox
        if(!ArrayListHelper.isEmpty(checkBoxOptions)) {
            itemUIObject = new ItemUIObject(ItemUIEnum.ItemUIEnumSectionLine, false);
            mDataArray.add(itemUIObject);
        }

        boolean isCurrentItemSelected = false; // addon default is not selected
        for(Option anOption : checkBoxOptions) {
            // In add mode each add-on's checked state comes from the Option itself, not from a
            // saved selection.
            isCurrentItemSelected = anOption.isCheckBoxOptionSelected();

            itemUIObject = new ItemUIObject(anOption, null, ItemUIEnum.ItemUIEnumCheckbox, isCurrentItemSelected);
            mDataArray.add(itemUIObject);
        }

        // get note

        itemUIObject = new ItemUIObject(ItemUIEnum.ItemUIEnumNoteView, false);
        mDataArray.add(itemUIObject);

        itemUIObject = new ItemUIObject(entreeQuantity, null,ItemUIEnum.ItemUIEnumQuantityView, false);
        mDataArray.add(itemUIObject);
    }

    // 3. list content view adaptor through by these organized prepared data.
    // setup some view
    private void setupView() {
        // The navigation bar, the list and then the footer are set up; the footer assigns
        // subtotalView, which reloadSubtotalView needs.
        setupNavi();
        setupListView();
        setupFooterView();
    }

    private void setupNavi() {
        // 底色背景
        mNaviView = findViewById(R.id.custom_navi_bar);

        // 左邊
        mNaviLeftImageView = (ImageView)findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);

        // 右邊
        mNaviRightImageView = (ImageView) findViewById(R.id.right_imageview);
        // 中間
        mNaviTitleTextView = (TextView) findViewById(R.id.main_title_textview);
        // The title shows the logged-in store's name.
        mNaviTitleTextView.setText(iOrder.getLoginStore().getName());

        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back leaves through excFinish, so the temporary combo holder is cleared before
                // the screen closes.
                excFinish();
            }
        });
    }

    private void setupListView() {
        mListView = (RecyclerView) findViewById(R.id.simple_entree_v2_listview);
        // The list is a vertical, non-reversed linear layout.
        mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        mAdaptor = new SimpleEntreeV2Adaptor(getApplicationContext(),
                                            mEntree,
                                            mStore,
                                            iOrder.getMenuInventory(),
                                            mDataArray,
                                            new OnClickListener() {
                                                @Override
                                                public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                                                    // The clicked row is found by adaptor position, so
                                                    // positions must stay in step with mDataArray.
                                                    ItemUIObject itemUIObject = mDataArray.get(position);
                                                    switch (itemUIObject.getItemUIEnum()) {
                                                        case ItemUIEnumCheckbox:

                                                            // The checked state is flipped first; the combo
                                                            // logic below reads the new state.
                                                            itemUIObject.updateSelectStatus();
                                                            if(itemUIObject.getObject() instanceof ComboOrderItem) {

                                                                // Checking a combo row makes it the upgrade unless
                                                                // the same combo, matched by entree index, is
                                                                // already the upgrade. A new upgrade's main entree
                                                                // is set to its first simple order's collection
                                                                // default entree index as a string (for example,
                                                                // default 12 gives "12"). That non-empty main entree
                                                                // is what setupEntree uses to spot an upgraded item.
                                                                if(itemUIObject.isSelected()) {

                                                                    ComboOrderItem comboOrderItem = (ComboOrderItem) itemUIObject.getObject();

                                                                    if(mUpgradeComboOrderItem == null) {
                                                                        mUpgradeComboOrderItem = comboOrderItem;
                                                                        mUpgradeComboOrderItem.setMainEntree("" + comboOrderItem.getSimpleOrders().get(0).getCollection().getDefaultEntreeIndex());

                                                                    } else {
                                                                        if (mUpgradeComboOrderItem.getEntree().getIndex() != comboOrderItem.getEntree().getIndex()) {
                                                                            mUpgradeComboOrderItem = comboOrderItem;
                                                                            mUpgradeComboOrderItem.setMainEntree("" + comboOrderItem.getSimpleOrders().get(0).getCollection().getDefaultEntreeIndex());
                                                                        }
                                                                    }

                                                                    // Any other combo row is then unchecked, so only
                                                                    // this one stays chosen.
                                                                    resetOtherUpgradeComboItemUIObject(comboOrderItem.getEntree());

                                                                } else if(!itemUIObject.isSelected()) {
                                                                    // Unchecking the chosen combo removes the upgrade,
                                                                    // so the plain item is shown and added to the cart.
                                                                    mUpgradeComboOrderItem = null;
                                                                }

                                                            }
                                                            break;
                                                        case ItemUIEnumRadioButton:
                                                            // Radio rows are exclusive within their option.
                                                            updateRadioButtonsSelectedStatus(itemUIObject);
                                                            break;
                                                        case ItemUIEnumNoteView:
                                                            // Flipping the note row's selected flag controls
                                                            // whether its text is copied into the order's memo.
                                                            itemUIObject.updateSelectStatus();
                                                            break;
                                                        default:
                                                            break;
                                                    }

                                                    // The rows are synced into the order item before the
                                                    // subtotal is read, so the subtotal reflects this
                                                    // click.
                                                    updateDataArrayToSimpleOrderItem();
                                                    reloadSubtotalView();
                                                    mAdaptor.reloadData(mDataArray);
                                                }
                                            },
                                            new QuantityViewClickListener() {
                                                @Override
                                                public void onClickAddButton(View view, int adapterPosition, Integer quantity) {
                                                    // The quantity is one more than the value shown; for
                                                    // example, 3 becomes 4, and the Integer is stored
                                                    // back in the quantity row.
                                                    entreeQuantity = quantity + 1;
                                                    ItemUIObject itemUIObject = mDataArray.get(adapterPosition);
                                                    itemUIObject.setObject(entreeQuantity);

                                                    updateDataArrayToSimpleOrderItem();
                                                    reloadSubtotalView();
                                                    mAdaptor.reloadData(mDataArray);
                                                }

                                                @Override
                                                public void onClickSubButton(View view, int adapterPosition, Integer quantity) {
                                                    // The quantity never goes below 1: 1 stays 1, while
                                                    // 3 becomes 2.
                                                    if((quantity - 1) == 0) {
                                                        entreeQuantity = 1;
                                                    } else {
                                                        entreeQuantity = quantity - 1;
                                                    }

                                                    ItemUIObject itemUIObject = mDataArray.get(adapterPosition);
                                                    itemUIObject.setObject(entreeQuantity);

                                                    updateDataArrayToSimpleOrderItem();
                                                    reloadSubtotalView();
                                                    mAdaptor.reloadData(mDataArray);
                                                }

                                                @Override
                                                public void onEditorAction(TextView view, int actionId, KeyEvent event, int position, String textContent) {
                                                    // Confirming the typed quantity syncs it, then
                                                    // redraws the rows and hides the keyboard.
                                                    updateQuantity(view.getText().toString(), position);
                                                    mAdaptor.reloadData(mDataArray);
                                                    hideSoftKeyboard((SimpleEntreeV2Activity)mContext);
                                                }

                                                @Override
                                                public void onAfterTextChanged(String textContent, int position) {
                                                    // While typing, the quantity and subtotal are
                                                    // updated without reloading the list or hiding the
                                                    // keyboard.
                                                    updateQuantity(textContent, position);
                                                }
                                            },
                                            new NoteViewClickListener() {
                                                @Override
                                                public void onEditorAction(TextView view, int actionId, KeyEvent keyEvent, int position, String note) {
                                                    // The note text is stored only in the row and in
                                                    // entreeMemo; it reaches the order item at the next
                                                    // sync, and only if the note row is selected.
                                                    entreeMemo = note;
                                                    ItemUIObject itemUIObject = mDataArray.get(position);
                                                    itemUIObject.setObject(entreeMemo);

                                                    mAdaptor.reloadData(mDataArray);
                                                    hideSoftKeyboard((SimpleEntreeV2Activity)mContext);
                                                }

                                                @Override
                                                public void afterTextChanged(Editable editable, int adapterPosition) {
                                                    // Each edit stores the current text in the note row
                                                    // without reloading the list.
                                                    entreeMemo = editable.toString();
                                                    ItemUIObject itemUIObject = mDataArray.get(adapterPosition);
                                                    itemUIObject.setObject(entreeMemo);
                                                }
                                            }
                                            );

        // 增加 升級套餐 的點選功能
        mAdaptor.addUpgradeComboClickListener(new OnClickListener() {
            @Override
            public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                // The upgrade control opens the combo screen only when a combo has been chosen.
                if(mUpgradeComboOrderItem != null) {
                    startComboEntreeV2Activity(mUpgradeComboOrderItem);
                }
            }
        });

        // now link to this listview
        mListView.setAdapter(mAdaptor);
        mListView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void updateQuantity(String quantityString, int adapterPosition) {
        // The typed text is parsed by parseNumberText and stored in the quantity row, then synced
        // and the subtotal redrawn.
        entreeQuantity = parseNumberText(quantityString);
        ItemUIObject itemUIObject = mDataArray.get(adapterPosition);
        itemUIObject.setObject(entreeQuantity);

        updateDataArrayToSimpleOrderItem();
        reloadSubtotalView();
    }

    private void setupFooterView() {
        mCartView = findViewById(R.id.cart_view);
        mCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The rows are synced first so the latest note and quantity are in the item saved
                // to the cart.
                updateDataArrayToSimpleOrderItem();
                // Cart mode replaces the existing entry; otherwise a new entry is appended. The
                // screen closes in both cases.
                if(isInCartMode()) {
                    updateCartProduct();
                } else {
                    addProduct();
                }

                excFinish();
            }
        });

        addToCartTextView = (TextView) findViewById(R.id.cart_main_textview);
        addToCartTextView.setText("加入購物車");

        subtotalView = (TextView) findViewById(R.id.cart_sub_textview);
    }

    private void updateCartProduct() {
        try {
            // The temporary list always receives the plain simple item, even when it is upgraded;
            // a failing set, such as with index -1, is caught and printed.
            iOrder.getTempselectedProducts().set(mCartProductIdx, mSimpleOrderItem);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The selected-products entry is replaced only when the index is within the list.
        if(iOrder.getSelectedProducts().size() > mCartProductIdx) {
            if(mUpgradeComboOrderItem == null) {
                iOrder.getSelectedProducts().set(mCartProductIdx, mSimpleOrderItem);
            } else {
                // need to combine note message
                mUpgradeComboOrderItem.setmNote(mSimpleOrderItem.getmNote());
                iOrder.getSelectedProducts().set(mCartProductIdx, mUpgradeComboOrderItem);
            }
        }
    }

    private void addProduct() {
        try {
            // A failure adding to the temporary list is caught and printed, and does not stop the
            // selected-products add below.
            iOrder.getTempselectedProducts().add(mSimpleOrderItem);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if(mUpgradeComboOrderItem == null) {
            iOrder.getSelectedProducts().add(mSimpleOrderItem);
        } else {
            // need to combine note message
            mUpgradeComboOrderItem.setmNote(mSimpleOrderItem.getmNote());
            // An upgraded entree is added to the cart as the combo, not as the plain item.
            iOrder.getSelectedProducts().add(mUpgradeComboOrderItem);
        }
    }

    /**
     * Clears every radio row that shares the clicked row's parent Option and then checks the
     * clicked row, so the option keeps exactly one choice. Clicking a row that is already checked
     * leaves it checked.
     */
    private void updateRadioButtonsSelectedStatus(ItemUIObject currentItemUIObject) {
        Option parentOption = (Option) currentItemUIObject.getParentObject();

        // find the other, except this one, current ones to make them to be un-selected
        for(ItemUIObject anItemUIObject : mDataArray) {
            if(isParentOptionSame(anItemUIObject, parentOption)) {
                anItemUIObject.setSelected(false);
                if(anItemUIObject == currentItemUIObject) {
                    anItemUIObject.setSelected(true);
                } else {
                    anItemUIObject.setSelected(false);
                }
            }
        }
    }

    /**
     * Only radio rows are built with a parent object, so every other row returns false. Options
     * are compared by reference, not by equals.
     */
    private boolean isParentOptionSame(ItemUIObject itemUIObject, Option currentParentOption) {
        if(itemUIObject.getParentObject() == null) {
            return false;
        }
        return (currentParentOption == (Option) itemUIObject.getParentObject());
    }

    /**
     * Rebuilds the item's option selections from scratch on every call, so the rows are the only
     * source of truth. A checked radio row gives an OptionSelection of its parent option and item.
     * The quantity row sets the note quantity and the available quantity. A selected note row sets
     * the memo, while an unselected one leaves the previous memo as it is. Combo checkboxes hold a
     * ComboOrderItem, not an Option, so they add no selection here.
     */
    private void updateDataArrayToSimpleOrderItem() {
        mSimpleOrderItem.setOptionSelectionList(null);
        ArrayList<OptionSelection> tmpOptionSelectionList = new ArrayList<OptionSelection>();
        for(ItemUIObject anItemUIObject : mDataArray) {
            if( (anItemUIObject.getItemUIEnum() == ItemUIEnum.ItemUIEnumRadioButton) &&
                (anItemUIObject.getObject() != null) &&
                (anItemUIObject.getObject() instanceof OptionItem) &&
                (anItemUIObject.isSelected()) ) {

                OptionSelection optionSelection = new OptionSelection((Option) anItemUIObject.getParentObject(), (OptionItem) anItemUIObject.getObject());
                tmpOptionSelectionList.add(optionSelection);
            }

            // For an add-on checkbox, the option item whose getBooleanAsInt is 1 stands for
            // checked and the one with 0 for unchecked. For example, with items giving 0 and 1, a
            // checked box picks the item giving 1.
            if( (anItemUIObject.getItemUIEnum() == ItemUIEnum.ItemUIEnumCheckbox) &&
                (anItemUIObject.getObject() != null) &&
                (anItemUIObject.getObject() instanceof Option) ) {

                Option currentOption = (Option) anItemUIObject.getObject();

                ArrayList<OptionItem> theOptionItemArray = currentOption.getOptionItems();
                // An add-on with no option items adds no selection at all.
                if(ArrayListHelper.isEmpty(theOptionItemArray)) {
                    continue;
                }
                OptionItem currentOptionItem = null;
                Iterator iterator = theOptionItemArray.iterator();
                //檢查目前checkbox 是否被選取
                // 透過getBooleanAsInt 去判斷 選取就從0(沒有)改成1(有)，取消選取但是1(有)改成0(沒有)
                while(iterator.hasNext()) {
                    OptionItem anOptionItem = (OptionItem) iterator.next();
                    if( (anItemUIObject.isSelected()) && (anOptionItem.getBooleanAsInt() != 1) ) {
                        continue;
                    }

                    if( (!anItemUIObject.isSelected()) && (anOptionItem.getBooleanAsInt() != 0) ) {
                        continue;
                    }

                    currentOptionItem = anOptionItem;
                    break;
                }

                // If no item matches the checkbox state, the selection is added with a null item.
                OptionSelection optionSelection = new OptionSelection(currentOption, currentOptionItem);
                tmpOptionSelectionList.add(optionSelection);

            }

            if( anItemUIObject.getItemUIEnum() == ItemUIEnum.ItemUIEnumQuantityView) {
                mSimpleOrderItem.getmNote().setQuantity(((Integer) anItemUIObject.getObject()).toString());
                mSimpleOrderItem.setAvailableQuantity((Integer) anItemUIObject.getObject());
            }

            if( (anItemUIObject.getItemUIEnum() == ItemUIEnum.ItemUIEnumNoteView) &&
                    (anItemUIObject.isSelected()) ) {
                mSimpleOrderItem.getmNote().setMemo((String) anItemUIObject.getObject());
            }

        }
        mSimpleOrderItem.setOptionSelectionList(tmpOptionSelectionList);
        // Runs last so the combo receives the selections just rebuilt.
        updateUpgradeComboOrderItem();
    }

    /**
     * Copies this entree's selections into the first simple order in the chosen combo with the
     * same entree index, and sets the combo's note quantity to entreeQuantity. It does nothing
     * when no combo is chosen or the combo has no simple orders.
     */
    private void updateUpgradeComboOrderItem() {
        if(mUpgradeComboOrderItem == null) {
            return;
        }

        ArrayList array = mUpgradeComboOrderItem.getSimpleOrders();
        if(ArrayListHelper.isEmpty(array)) {
            return;
        }

        for(int i = 0; i < array.size(); i++) {
            SimpleOrderItem simpleOrderItem = (SimpleOrderItem) array.get(i);
            if(simpleOrderItem.getEntree().getIndex() == mSimpleOrderItem.getEntree().getIndex()) {
                simpleOrderItem.setOptionSelectionList(mSimpleOrderItem.getOptionSelectionArrayList());
                break;
            }
        }

        mUpgradeComboOrderItem.getmNote().setQuantity(String.valueOf(entreeQuantity));

    }

    private void reloadSubtotalView() {
        float subtotal = 0.0f;
        // When the entree is upgraded, the combo's subtotal is shown instead of the plain item's.
        if(mUpgradeComboOrderItem != null) {
            subtotal += mUpgradeComboOrderItem.getSubtotal();
        } else {
            subtotal += mSimpleOrderItem.getSubtotal();
        }
        // The total is formatted by CurrencyHelper, and invalidate asks the text view to redraw.
        subtotalView.setText(CurrencyHelper.getDisplayDecimalNumber(subtotal));
        subtotalView.invalidate();
    }

    private void excFinish() {
        // 把已經完成工作的物件設定 null 讓離開此頁面後不要存在
        if(mUpgradeComboOrderItem != null) {
            // The temporary holder is cleared only when a combo was chosen, so it does not outlive
            // this screen.
            iOrder.resetTempUpgradeComboOrderItem();
        }
        finish();
    }

    private void startComboEntreeV2Activity(ComboOrderItem theUpgradeComboOrderItem) {
        // The combo is passed through iOrder's temporary holder rather than the intent, and
        // onActivityResult reads it back from there.
        iOrder.setTempUpgradeComboOrderItem(theUpgradeComboOrderItem);
        Intent intent = new Intent(mContext, ComboEntreeV2Activity.class);
        intent.putExtra("com.norvinix.intent.extra.SimpleOrderItem", mSimpleOrderItem);
        intent.putExtra("isUpgradeToCombo", true);
        // The request code is not checked in onActivityResult; only the result code 600 is.
        startActivityForResult(intent, 211);
    }

}

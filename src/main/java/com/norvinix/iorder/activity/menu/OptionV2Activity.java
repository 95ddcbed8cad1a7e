/*
 * Turns the option list of an order item, passed in as an intent extra, into a flat list of UI
 * rows, lets the user pick from it, and writes the picks back into the same order item. setupData
 * must run before setupView, because the adaptor is built over mDataArray and mStore. Radio-button
 * options become a section header followed by one row per option item. Checkbox options follow a
 * single grey line, with one row per option. Each click updates the row flags, rebuilds the item's
 * option selections from every row, and reloads the adaptor; the cart view returns the item with
 * result code 741.
 */
package com.norvinix.iorder.activity.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.Enum.ItemUIEnum;
import com.norvinix.iorder.R;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.model.cart.order.product.OptionSelection;
import com.norvinix.iorder.model.cart.order.product.SimpleOrderItem;
import com.norvinix.iorder.model.menu.Entree;
import com.norvinix.iorder.model.menu.ItemUIObject;
import com.norvinix.iorder.model.menu.Option;
import com.norvinix.iorder.model.menu.OptionItem;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;

public class OptionV2Activity extends BaseEntreeV2Activity {

    private OptionV2Adaptor mAdaptor;
    private SimpleOrderItem mSimpleOrderItem;
    private Entree          mEntree;
    private ArrayList<Option> mOptions;


    /**
     * Flat row list shared by reference with the adaptor, so a position from a click callback
     * indexes straight into it.
     */
    private ArrayList<ItemUIObject> mDataArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option_v2);
        mContext = this;
        // Data comes first because setupListView hands mDataArray and mStore to the adaptor.
        setupData();
        setupView();
    }

    private void setupData(){
        mDataArray = new ArrayList<ItemUIObject>();
        // Reads the same extra key that setupFooterView writes when it returns the edited item.
        mSimpleOrderItem = (SimpleOrderItem) getIntent().getSerializableExtra("com.norvinix.intent.extra.OrderItem");
        mEntree          = mSimpleOrderItem.getEntree();
        mOptions         = mEntree.getOptions();
        mStore           = iOrder.getLoginStore();
        ArrayList<Option> radioButtonOptions  = getRadioButtonOptions(mOptions);
        ArrayList<Option> checkboxButtonsOptions = getCheckBoxOptions(mOptions);

        for( Option radioButtonOption : radioButtonOptions ){
            // Section rows carry the Option with a null parent, so radio-group updates never touch
            // them.
            mDataArray.add(new ItemUIObject(radioButtonOption, null, ItemUIEnum.ItemUIEnumSectionView, false));

            ArrayList<OptionItem> optionItems = radioButtonOption.getOptionItems();

            if( ArrayListHelper.isEmpty(optionItems))   continue;
            for( int i=0; i<optionItems.size(); i++){
                OptionItem item = optionItems.get(i);
                boolean    selected = isRadioButtonSelected(mSimpleOrderItem, radioButtonOption, item);
                // Radio rows keep their parent Option; updateRadioButtonsSelectedStatus groups
                // rows by comparing that reference.
                mDataArray.add(new ItemUIObject(item, radioButtonOption, ItemUIEnum.ItemUIEnumRadioButton, selected));
            }
        }

        // The grey separator appears only when at least one checkbox option exists.
        if( !ArrayListHelper.isEmpty(checkboxButtonsOptions))
            mDataArray.add(new ItemUIObject( ItemUIEnum.ItemUIEnumSectionLine, false));
        for( Option option : checkboxButtonsOptions ) {
            boolean    selected = isCheckBoxChecked(mSimpleOrderItem, option);
            // Checkbox rows hold the Option itself rather than an OptionItem; the item is picked
            // later from its boolean value.
            mDataArray.add(new ItemUIObject(option, null , ItemUIEnum.ItemUIEnumCheckbox, selected));
        }
    }

    /**
     * With no stored selection, the default index decides: for example, with default index 2, only
     * the item whose index is 2 starts selected. Otherwise the stored selection decides.
     */
    private boolean isRadioButtonSelected(SimpleOrderItem simpleOrderItem, Option option, OptionItem optionItem ){
        boolean optionItemSelectedByDefault    = option.getDefaultOptionItemIndex() == optionItem.getIndex();
        OptionSelection optionSelection        = simpleOrderItem.getOptionSelectionBy(option);

        if( optionSelection == null || optionSelection.getSelectedItem() == null ){
            return optionItemSelectedByDefault;
        }
        return (optionSelection.isOptionSelectionContain(optionItem));
    }

    /**
     * A checkbox counts as checked only when the stored item's boolean value is 1. A value of 0,
     * or no selection at all, leaves it unchecked.
     */
    private boolean isCheckBoxChecked(SimpleOrderItem simpleOrderItem, Option option ){
        OptionSelection optionSelection   = simpleOrderItem.getOptionSelectionBy(option);
        if( optionSelection == null || optionSelection.getSelectedItem() == null ){
            return false;
        }
        OptionItem optionItem = optionSelection.getSelectedItem();
        if( optionItem != null && optionItem.getBooleanAsInt() == 1 )
            return true;

        return false;
    }

    private void setupView(){
        setupNavi();
        setupListView();
        setupFooterView();
    }

    private void setupNavi(){
        mNaviView              = findViewById( R.id.custom_navi_bar );
        mNaviLeftImageView     = (ImageView) findViewById( R.id.left_imageview );
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);
        mNaviRightImageView    = (ImageView) findViewById( R.id.right_imageview );
        mLeftView              = findViewById( R.id.left_view );
        mLeftView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back finishes without setting a result, so the caller gets none of the
                // edits.
                finish();
            }
        });
    }

    private void setupListView(){
        mListView            = (RecyclerView) findViewById(R.id.option_v2_listview);
        mListView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        // The callback position comes from the adaptor, which holds this same mDataArray, so
        // get(position) returns the clicked row.
        mAdaptor = new OptionV2Adaptor( mContext, mStore, mDataArray,  new OnClickListener() {
            @Override
            public void onClickViewHolder( RecyclerView.ViewHolder holder, int position) {
                ItemUIObject itemUIObject = mDataArray.get(position);
                if( itemUIObject.getItemUIEnum() == ItemUIEnum.ItemUIEnumCheckbox){
                    // A checkbox row updates only its own flag; radio rows also need their
                    // siblings cleared.
                    itemUIObject.updateSelectStatus();
                } else if( itemUIObject.getItemUIEnum() == ItemUIEnum.ItemUIEnumRadioButton ){
                    updateRadioButtonsSelectedStatus(itemUIObject);
                }
                // Rebuilding from all rows after every click keeps the order item in step with
                // what the list shows.
                updateDataArrayToSimpleOrderItem();
                mAdaptor.reloadData(mDataArray);
            }
        } );
        mListView.setAdapter(mAdaptor);
        mListView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Rebuilds the selection list from scratch. Each selected radio row yields its parent option
     * and item. Every checkbox row that has items yields a selection whether or not it is checked,
     * so both states are stored.
     */
    private void updateDataArrayToSimpleOrderItem(){
        mSimpleOrderItem.setOptionSelectionList(null);   // reset optionSelectionList of simpleOderItem
        ArrayList<OptionSelection> optionSelectionList = new ArrayList<OptionSelection>();
        for( ItemUIObject itemUIObject : mDataArray ){
            // radio button
            if( itemUIObject.getItemUIEnum() == ItemUIEnum.ItemUIEnumRadioButton && itemUIObject.getObject() != null &&
                itemUIObject.getObject() instanceof OptionItem && itemUIObject.isSelected()    ){
                optionSelectionList.add(new OptionSelection((Option) itemUIObject.getParentObject(), (OptionItem) itemUIObject.getObject()));
            }

            // check box
            if( itemUIObject.getItemUIEnum() == ItemUIEnum.ItemUIEnumCheckbox && itemUIObject.getObject() != null &&
            itemUIObject.getObject() instanceof Option ){
                Option option = (Option) itemUIObject.getObject();
                ArrayList<OptionItem> optionItems = option.getOptionItems();
                // A checkbox option with no items is skipped, and no selection is recorded for it.
                if( ArrayListHelper.isEmpty(optionItems)) continue;

                // pick the item whose boolean value matches the checked state (1 = checked, 0 = unchecked)
                OptionItem optionItem = null;
                for( OptionItem opt :  optionItems ){
                    // For example, a checked row with items of value 0 and 1 picks the value-1
                    // item. If nothing matches, optionItem stays null and that null pair is still
                    // added.
                    if( (itemUIObject.isSelected() && opt.getBooleanAsInt() == 1) ||  !itemUIObject.isSelected() && opt.getBooleanAsInt() == 0){
                        optionItem = opt;
                        break;
                    }
                }
                optionSelectionList.add(new OptionSelection(option, optionItem));
            }
        }

        mSimpleOrderItem.setOptionSelectionList(optionSelectionList);
    }

    /**
     * Clears every row in the clicked row's option group and then selects the clicked row, so each
     * group ends with exactly one selected row.
     */
    private void updateRadioButtonsSelectedStatus(ItemUIObject currentItemUIObject ){
        Option parent = (Option) currentItemUIObject.getParentObject();

        for( ItemUIObject itemUIObject : mDataArray ){
            if( isParentOptionSame(itemUIObject, parent) ){
                itemUIObject.setSelected(false);

                if( itemUIObject == currentItemUIObject ){
                    itemUIObject.setSelected(true);
                } else {
                    itemUIObject.setSelected(false);
                }
            }
        }
    }

    /**
     * Compares references with ==, so only rows built from the very same Option object match.
     */
    private boolean isParentOptionSame(ItemUIObject object, Option option ){
        if( object.getParentObject() != null && option == object.getParentObject() )
            return true;

        return false;
    }

    private   void setupFooterView(){
        mCartView         = findViewById(R.id.cart_view);

        mCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("com.norvinix.intent.extra.OrderItem", mSimpleOrderItem);
                // Returns the edited item to the caller under the same extra key, with result code
                // 741.
                setResult(741, intent );
                finish();
            }
        });
    }

}

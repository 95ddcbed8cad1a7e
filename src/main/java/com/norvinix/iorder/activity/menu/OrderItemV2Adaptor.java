/*
 * Base RecyclerView adapter for an order-item screen whose rows are ItemUIObject entries in
 * mDataArray. The payload type depends on the row: a String for note and sub-description rows, an
 * Integer for quantity rows, and an Entree for image and item-description rows. Each protected
 * setup method fetches the row at a position, casts the holder to the matching inner ViewHolder
 * and fills it. User input is passed to the three listener fields with the row position instead of
 * being written back here; the one exception is that an unselected note row is cleared. reloadData
 * swaps in a new list and, optionally, a new MenuInventory, then redraws everything. The adapter
 * itself reports no rows and builds no holders, so its setup methods and holders do their work
 * through a class that extends it.
 */
package com.norvinix.iorder.activity.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norvinix.Listener.NoteViewClickListener;
import com.norvinix.iorder.Enum.ItemUIEnum;
import com.norvinix.iorder.R;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.listener.QuantityViewClickListener;
import com.norvinix.iorder.model.inventory.MenuInventory;
import com.norvinix.iorder.model.menu.Entree;
import com.norvinix.iorder.model.menu.ItemUIObject;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.utility.StringHelper;

import java.util.ArrayList;

public class OrderItemV2Adaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected OnClickListener mOnClickListener;
    protected QuantityViewClickListener mOnQuantityClickListener;
    protected NoteViewClickListener  mNoteClickListener;
    /**
     * Row list read by every setup method; the positions given to listeners index into it, and
     * reloadData stores the caller's list reference in place of the old one.
     */
    protected ArrayList<ItemUIObject> mDataArray;
    protected Context mContext;
    protected MenuInventory mMenuInventory;  // for find out the entree is soldout or not
    /**
     * Read by setupImageView for the store id in the photo URL and by setupItemDescView for the
     * point rule, so it must be non-null before those rows bind.
     */
    protected Store mStore;

    /**
     * Replaces the rows but keeps the current mMenuInventory. notifyDataSetChanged rebinds every
     * visible row, since no per-item change is worked out.
     */
    public void reloadData(ArrayList adataArray) {
        mDataArray = adataArray;
        notifyDataSetChanged();
    }

    /**
     * Use this overload when the sold-out state may have changed too, so the rows and inventory
     * are swapped together before the single redraw.
     */
    public void reloadData(ArrayList adataArray, MenuInventory aMenuInventory) {
        mDataArray = adataArray;
        mMenuInventory = aMenuInventory;
        notifyDataSetChanged();
    }

    /**
     * With no inventory set, every entree counts as available; otherwise the lookup is by the
     * entree's index string.
     */
    public boolean isEntreeSoldOut(Entree anEntree) {
        if(mMenuInventory == null)
            return false;
        return mMenuInventory.isSoldOut(anEntree.getIndexStr());
    }

    /**
     * Both the unchecked (-state_checked) and checked state sets map to the same brown-grey. A
     * sold-out radio button therefore keeps one colour whether or not it is checked.
     */
    protected ColorStateList soldoutRadioButtonColorStateList() {
        ColorStateList radioButtonTintList = new ColorStateList(
                new int[][]{
                        new int[]{
                                -android.R.attr.state_checked,
                        },
                        new int[] {android.R.attr.state_checked }
                },
                new int[] {
                        mContext.getResources().getColor(R.color.brownGreyColor),
                        mContext.getResources().getColor(R.color.brownGreyColor)
                                }
        );
        return radioButtonTintList;
    }

    /**
     * Sub-description rows carry their display text as the String payload of the ItemUIObject.
     */
    protected void setupSubDescView(RecyclerView.ViewHolder holder, int position) {
        ItemUIObject itemUIObject = mDataArray.get(position);
        String subDescStr = (String)itemUIObject.getObject();
        if (itemUIObject != null) {
            ((PhotoDescViewHolder)holder).photoDescTextView.setText(subDescStr);
        }
    }

    /**
     * Loads the entree photo with Glide from a URL built from the entree and the store's AWS store
     * id. DiskCacheStrategy.ALL caches both the source and the transformed image on disk.
     */
    protected void setupImageView(RecyclerView.ViewHolder holder, int position) {
        ItemUIObject itemUIObject = mDataArray.get(position);
        Entree entree = (Entree) itemUIObject.getObject();
        ImageView imageView = ((ImageViewHolder) holder).imageView;
        RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext)
                .load(entree.getPhotoURL(mStore.getAwsStoreId()))
                .apply(requestOptions)
                .into(imageView);
    }
    /**
     * Fills the name, price, tag line and photo note from the row's Entree. The tag line and photo
     * note are set to GONE when empty, so the row collapses rather than leaving blank space.
     */
    protected void setupItemDescView(RecyclerView.ViewHolder holder, int position) {
        ItemUIObject itemUIObject = mDataArray.get(position);
        Entree entree = (Entree) itemUIObject.getObject();
        ((ItemDescViewHolder) holder).itemNameTextView.setText(entree.getName());
        ((ItemDescViewHolder) holder).itemPriceTextView.setText(entree.getPriceString(mContext));

        //for setup tag text view.
        String tagStr = "";
        // Each tag present gets a '#' prefix and is appended in a fixed order: discount, point
        // gain, point redemption, exclusion from order points. For example, a discount setting "A"
        // with a point gain of 2 and the point module off gives "#A#" followed by the display
        // point-gain string.
        boolean containDiscount = StringHelper.isEmpty(entree.getmDiscountSettingsStr()) ? false: true;
        if(containDiscount == true)
            tagStr = "#" + entree.getmDiscountSettingsStr();
        if(entree.getPointGain() > 0)
            tagStr = tagStr + "#" + entree.getDisplayPointGainStr();
        // The two point-related tags depend on the store's point module being enabled as well as
        // on the entree's own flag.
        if( mStore.getPointRule().isPointModuleEnable() &&  entree.isEnablePointRedeem())
            tagStr = tagStr + "#可點數兌換";
        if( mStore.getPointRule().isPointModuleEnable() && entree.isExcludeOrderPointGain() )
            tagStr = tagStr + "#不參與訂單集點";

        if(StringHelper.isEmpty(tagStr))
            ((ItemDescViewHolder) holder).itemtagTextView.setVisibility(View.GONE);
        else {
            ((ItemDescViewHolder) holder).itemtagTextView.setVisibility(View.VISIBLE);
            ((ItemDescViewHolder) holder).itemtagTextView.setText(tagStr);
        }

        //for setup the photo note below the tag.
        if(StringHelper.isEmpty(entree.getPhotoNote()))
            ((ItemDescViewHolder) holder).itemphotodescTextView.setVisibility(View.GONE);
        else {
            ((ItemDescViewHolder) holder).itemphotodescTextView.setVisibility(View.VISIBLE);
            ((ItemDescViewHolder) holder).itemphotodescTextView.setText(entree.getPhotoNote());
        }
    }

    protected void setupSectionLineView(RecyclerView.ViewHolder holder) {
        ((GreyLineViewHolder) holder).greyLine.setVisibility(View.VISIBLE);
    }

    ///////////////////////////////////////
    // setup views
    ///////////////////////////////////////
    protected void setupNoteView(RecyclerView.ViewHolder holder, final int position) {
        ItemUIObject itemUIobject = mDataArray.get(position);
        final RecyclerView.ViewHolder thisHolder = holder;
        final NoteViewHolder noteViewHolder = ((NoteViewHolder) thisHolder);
        // A recycled holder still carries the watcher from its previous binding, and that watcher
        // captured an older position. Removing it first keeps the setText calls below from
        // reporting text against the wrong row. The new watcher is stored on the holder at the
        // end, so the next bind can remove it in turn.
        if (noteViewHolder.noteTextWatcher != null)
            noteViewHolder.noteEditText.removeTextChangedListener(noteViewHolder.noteTextWatcher);

        final CheckBox checkBox = noteViewHolder.noteCheckBox;
        // The check box only shows the selected state; it is neither clickable nor enabled, so
        // taps are handled by noteView below.
        checkBox.setClickable(false);
        checkBox.setEnabled(false);
        if(itemUIobject.isSelected() == true) {
            noteViewHolder.noteEditText.setVisibility(View.VISIBLE);
            String noteStr = (String) itemUIobject.getObject();
            noteViewHolder.noteEditText.setText(noteStr);

            noteViewHolder.noteCheckBox.setChecked(true);
            // setButtonTintList needs API 21, so on older devices the box keeps its default tint
            // in both states.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)  // for API >= 21
                checkBox.setButtonTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.blue_4499)));

        }
        else{
            noteViewHolder.noteEditText.setVisibility(View.GONE);

            // Unselecting a note row clears the stored note and tells the note listener. Selecting
            // it again therefore starts with an empty field instead of the earlier text.
            itemUIobject.setObject(""); // reset the note str
            String noteStr = (String) itemUIobject.getObject();
            noteViewHolder.noteEditText.setText(noteStr);
            if (mNoteClickListener != null)
                mNoteClickListener.afterTextChanged(noteViewHolder.noteEditText.getText(), position);
            noteViewHolder.noteCheckBox.setChecked(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)  // for API >= 21
                checkBox.setButtonTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.warmGreyColor)));

        }

        // Row taps go to mOnClickListener with this holder and the position captured at bind time.
        noteViewHolder.noteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickListener.onClickViewHolder(thisHolder, position);
            }
        });

        noteViewHolder.noteEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only Done and Next are consumed and forwarded with the current text. Any other
                // action returns false, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    mNoteClickListener.onEditorAction(v, actionId, event, position, v.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });

        noteViewHolder.noteEditText.addTextChangedListener(noteViewHolder.noteTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no note listener set, typed text is not reported anywhere.
                if(mNoteClickListener == null)
                    return ;
                mNoteClickListener.afterTextChanged(s, position);
            }
        });
    }

    /**
     * Binds a quantity row whose payload is an Integer. It shows the value, styles the minus and
     * plus buttons at the 1 and 9999 limits, and forwards taps and typing to
     * mOnQuantityClickListener.
     */
    protected void setupQuantityView(RecyclerView.ViewHolder holder, int position) {
        ItemUIObject itemUIobject = mDataArray.get(position);
        final RecyclerView.ViewHolder thisHolder = holder;
        Button addButton = ((QuantityViewHolder) thisHolder).addButton;
        final Button subButton = ((QuantityViewHolder) thisHolder).subButton;

        final EditText quantityEditText = ((QuantityViewHolder) thisHolder).quantityEditText;
        // The same stale-watcher removal as in setupNoteView: without it, setText below would fire
        // the previous binding's watcher with its old position.
        if (((QuantityViewHolder) thisHolder).quantityTextWatcher != null)
            quantityEditText.removeTextChangedListener(((QuantityViewHolder) thisHolder).quantityTextWatcher);
        String numberString = ((Integer) itemUIobject.getObject()).toString();
        quantityEditText.setText(numberString);

        // quantity is captured once per bind, so the button guards below compare against the bound
        // value even if the payload changes before the next rebind.
        int quantity = (Integer)itemUIobject.getObject();
        // 1 is the floor and 9999 the ceiling. At 1 the minus button gets the dotted outline and
        // at 9999 the plus button does; a quantity of 5 shows both in yellow.
        if(quantity == 1) {
            subButton.setBackground(mContext.getResources().getDrawable(R.drawable.circle_shape_dotted_line));
        } else {
            subButton.setBackground(mContext.getResources().getDrawable(R.drawable.circle_shape_yellow_ffb));
        }

        if(quantity == 9999) {
            addButton.setBackground(mContext.getResources().getDrawable(R.drawable.circle_shape_dotted_line));
        } else {
            addButton.setBackground(mContext.getResources().getDrawable(R.drawable.circle_shape_yellow_ffb));
        }

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a bound quantity of 9999, 9999 + 1 is over the ceiling and the tap is
                // ignored. Otherwise the listener is passed the payload's current value, not
                // quantity + 1.
                if(quantity + 1 > 9999)
                    return;
                mOnQuantityClickListener.onClickAddButton(v, position, (Integer)itemUIobject.getObject());
            }
        });
        subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a bound quantity of 1, 1 - 1 falls below the floor and the tap is ignored,
                // so the value is never sent below 1 from this button.
                if(quantity - 1 < 1)
                    return;
                mOnQuantityClickListener.onClickSubButton(v, position, (Integer)itemUIobject.getObject());
            }
        });

        quantityEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    mOnQuantityClickListener.onEditorAction(v, actionId, event, position, v.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });

        quantityEditText.addTextChangedListener(((QuantityViewHolder) thisHolder).quantityTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, so clearing the field before typing a new number is not
                // reported as a quantity.
                if(StringHelper.isEmpty(s.toString()))
                    return ;
                if(s.toString().length() > 9999) {
                    return;
                }
                // The listener receives the raw string and the bound position; turning it into a
                // number is left to the listener.
                mOnQuantityClickListener.onAfterTextChanged(s.toString(), position);
            }
        });
    }

    /**
     * Reports zero rows and, below, creates no holder and binds nothing, so this class alone
     * displays an empty list.
     */
    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    }

    ///////////////////////////////////////////////////////////////////////////////
    // general methods, using by sub classes
    //////////////////////////////////////////////////////////////////////////////
    protected boolean isLastRadioButton(int position) {
    	// True when this row ends a run of radio buttons: either it is the final row or the next
    	// row is not a radio button. For example, rows [radio, radio, checkbox] give false at
    	// position 0 and true at position 1. The bounds check comes first, so position + 1 is
    	// never read past the end.
    	if((position + 1 < mDataArray.size()) && ItemUIEnum.isRadioButton(mDataArray.get(position + 1).getItemUIEnum().toInt()))
    		return false;
    	else 
    		return true;
    }
    
	/**
	 * The same rule for runs of check boxes; for example, rows [checkbox, note] give true at
	 * position 0, because the next row is not a check box.
	 */
	protected boolean isLastCheckBox(int position) {
    	if((position + 1 < mDataArray.size()) && ItemUIEnum.isCheckBox(mDataArray.get(position + 1).getItemUIEnum().toInt()))
    		return false;
    	else 
    		return true;
    }

    //////////////////////////////////////////////////////////////////////////////
    //   view holder classes
    ////////////////////////////////////////////////////////////////////////////
    protected class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView headerTitleTextView;
        public TextView headerSubTitleTextView;

        public SectionViewHolder(View view) {
            super(view);
            headerTitleTextView = (TextView) view.findViewById(R.id.item_header_title_textview);
            headerSubTitleTextView = (TextView) view.findViewById(R.id.item_header_sub_title_textview);
        }
    }

    protected class ItemDescViewHolder extends RecyclerView.ViewHolder {
        public TextView itemNameTextView;
        public TextView itemPriceTextView;
        public TextView itemtagTextView;
        public TextView itemphotodescTextView;

        public ItemDescViewHolder(View view) {
            super(view);
            itemNameTextView = (TextView) view.findViewById(R.id.item_name_textview);
            itemPriceTextView = (TextView) view.findViewById(R.id.item_price_textview);
            itemtagTextView = (TextView) view.findViewById(R.id.simple_entree_v2_tag_textview);
            itemphotodescTextView = (TextView) view.findViewById(R.id.item_photo_desc_textview);
        }
    }

    protected class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.item_imageview);
        }
    }

    protected class GreyLineViewHolder extends RecyclerView.ViewHolder {
        public View greyLine;

        public GreyLineViewHolder(View view) {
            super(view);
            greyLine = view.findViewById(R.id.dark_grey_line);
        }
    }

    protected class PhotoDescViewHolder extends RecyclerView.ViewHolder {
        public TextView photoDescTextView;

        public PhotoDescViewHolder(View view) {
            super(view);
            photoDescTextView = (TextView) view.findViewById(R.id.photo_desc_textview);
        }
    }

    protected class QuantityViewHolder extends RecyclerView.ViewHolder {
        public Button subButton;
        public Button addButton;
        public EditText quantityEditText;
        /**
         * Kept on the holder so setupQuantityView can detach the previous binding's watcher before
         * it sets new text.
         */
        public TextWatcher quantityTextWatcher;
        public QuantityViewHolder(View view) {
            super(view);
            subButton = (Button) view.findViewById(R.id.quantity_sub_button);
            addButton = (Button) view.findViewById(R.id.quantity_add_button);
            quantityEditText = (EditText) view.findViewById(R.id.quantity_number_edittext);
        }
    }

    protected class NoteViewHolder extends RecyclerView.ViewHolder {
        public View noteView;
        public CheckBox noteCheckBox;
        public TextView noteTitle;
        public EditText noteEditText;
        /**
         * Kept on the holder for the same reason as quantityTextWatcher: setupNoteView removes it
         * before rebinding.
         */
        public TextWatcher noteTextWatcher;

        public NoteViewHolder(View view) {
            super(view);
            noteView = view.findViewById(R.id.note_view);
            noteCheckBox = view.findViewById(R.id.note_checkbox);
            noteTitle = view.findViewById(R.id.note_desc);
            noteEditText = view.findViewById(R.id.note_edittext);
        }
    }

    protected class CheckBoxViewHolder extends RecyclerView.ViewHolder {
        public View checkBoxView;
        public CheckBox checkboxButton;
        public TextView mainTextView;
        public TextView subTextView;
        public View secondView;
        public TextView secondTextView;
        public View dottedLine;
        /**
         * An inner, non-static class so it can reach mContext, which must be set before any holder
         * is built because the constructor reads resources through it.
         */
        public CheckBoxViewHolder(View view) {
            super(view);

            checkBoxView = view.findViewById(R.id.checkbox_view);

            checkboxButton = (CheckBox) view.findViewById(R.id.checkbox);
            // Disabled and non-clickable, so the box does not react to taps itself and only shows
            // the selected state.
            checkboxButton.setEnabled(false);
            checkboxButton.setClickable(false);
            mainTextView = (TextView)view.findViewById(R.id.checkbox_main_text);
            subTextView = (TextView) view.findViewById(R.id.checkbox_sub_text);

            secondView = view.findViewById(R.id.checkbox_second_view);
            secondView.setBackground(mContext.getResources().getDrawable(R.drawable.round_cornor_yellow_fff));
            secondTextView = (TextView)view.findViewById(R.id.second_view_text);
            dottedLine = view.findViewById(R.id.dotted_line);
        }
    }

    protected class RadioButtonViewHolder extends RecyclerView.ViewHolder {
        public View radioView;
        public RadioButton radioButton;
        public TextView mainTextView;
        public TextView subTextView;
        public View secondView;
        public TextView secondTextView;
        public TextView soldOutTextView;
        public View dottedLine;
        public RadioButtonViewHolder(View view) {
            super(view);

            radioView = view.findViewById(R.id.radio_view);

            radioButton = (RadioButton) view.findViewById(R.id.radiobutton);
            // The radio button is display-only for the same reason as the check box in
            // CheckBoxViewHolder.
            radioButton.setClickable(false);
            radioButton.setEnabled(false);
            mainTextView = (TextView)view.findViewById(R.id.radiobutton_main_text);
            subTextView = (TextView) view.findViewById(R.id.radiobutton_sub_text);

            secondView = view.findViewById(R.id.radiobutton_second_view);
            // Reads mContext, so like CheckBoxViewHolder this holder needs the context set before
            // it is constructed.
            secondView.setBackground(mContext.getResources().getDrawable(R.drawable.round_cornor_yellow_fff));
            secondTextView = (TextView)view.findViewById(R.id.second_view_text);
            dottedLine = view.findViewById(R.id.dotted_line);

            soldOutTextView = (TextView) view.findViewById(R.id.radiobutton_soldout_text);
        }
    }
}

/*
 * Drives a RecyclerView that presents a combo's entree choices as a flat list of typed rows. Each
 * ItemUIObject in mDataArray carries a UI enum: getItemViewType returns its int,
 * onCreateViewHolder maps that int to a layout and holder class, and onBindViewHolder sends the
 * row to a setup method. Helpers this class does not define, such as setupImageView,
 * isLastRadioButton, isEntreeSoldOut and soldoutRadioButtonColorStateList, are inherited from
 * OrderItemV2Adaptor. A selected entree row expands a secondary view that sums up its chosen
 * options. Taps on that view go to mRadioSubClickListener, and taps on the row itself go to
 * mOnClickListener.
 */
package com.norvinix.iorder.activity.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.Listener.NoteViewClickListener;
import com.norvinix.iorder.Enum.ItemUIEnum;
import com.norvinix.iorder.R;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.listener.OnRadioSubClickListener;
import com.norvinix.iorder.listener.QuantityViewClickListener;
import com.norvinix.iorder.model.cart.order.product.OptionSelection;
import com.norvinix.iorder.model.inventory.MenuInventory;
import com.norvinix.iorder.model.menu.Collection;
import com.norvinix.iorder.model.menu.Entree;
import com.norvinix.iorder.model.menu.ItemUIObject;
import com.norvinix.iorder.model.menu.Option;
import com.norvinix.iorder.model.menu.OptionItem;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.ForLoopHelper;
import com.norvinix.iorder.utility.StringHelper;

import java.util.ArrayList;

public class ComboEntreeV2Adaptor extends OrderItemV2Adaptor
{
    /**
     * Receives taps on the expanded option summary under a selected entree, separately from
     * mOnClickListener, which receives taps on the entree row itself.
     */
    private OnRadioSubClickListener mRadioSubClickListener;

    /**
     * Only assigns inherited fields. The list is stored by reference, so it must hold ItemUIObject
     * elements (getItemViewType and onBindViewHolder cast to that) and changes the caller makes
     * appear after the next notify.
     */
    public ComboEntreeV2Adaptor(Context context, Store store, MenuInventory runningMenu, ArrayList dataArray, OnClickListener onItemClickListener, OnRadioSubClickListener onRadioSubClickListener, QuantityViewClickListener onQuantityClickListener, NoteViewClickListener noteClickListener)
    {
        mContext = context;
        mDataArray = dataArray;
        mOnClickListener = onItemClickListener;
        mRadioSubClickListener = onRadioSubClickListener;
        mOnQuantityClickListener = onQuantityClickListener;
        mNoteClickListener = noteClickListener;
        mMenuInventory = runningMenu;
        mStore = store;
    }

    /**
     * The view type is the enum's int value, so onCreateViewHolder must compare against the same
     * toInt() values for each branch to match.
     */
    @Override
    public int getItemViewType(int position)
    {
        ItemUIObject itemObj = mDataArray.get(position);
        return itemObj.getItemUIEnum().toInt();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View itemView;
        RecyclerView.ViewHolder viewHolder;
        if (viewType == ItemUIEnum.ItemUIEnumImageView.toInt())
        {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_imageview, parent, false);
            viewHolder = new ImageViewHolder(itemView);
        }
        else if (viewType == ItemUIEnum.ItemUIEnumItemDescView.toInt())
        {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_item_desc, parent, false);
            viewHolder = new ItemDescViewHolder(itemView);
        }
        else if (viewType == ItemUIEnum.ItemUIEnumSectionView.toInt())
        {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_item_section, parent, false);
            viewHolder = new SectionViewHolder(itemView);
        }
        else if (viewType == ItemUIEnum.ItemUIEnumSectionLine.toInt())
        {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_line, parent, false);
            viewHolder = new GreyLineViewHolder(itemView);
        }
        else if (viewType == ItemUIEnum.ItemUIEnumRadioButton.toInt())
        {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_radio_button, parent, false);
            viewHolder = new RadioButtonViewHolder(itemView);
        }
        else if (viewType == ItemUIEnum.ItemUIEnumNoteView.toInt())
        {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_note, parent, false);
            viewHolder = new NoteViewHolder(itemView);
        }
        else if (viewType == ItemUIEnum.ItemUIEnumQuantityView.toInt())
        {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_quantity, parent, false);
            viewHolder = new QuantityViewHolder(itemView);
        }
        else if (viewType == ItemUIEnum.ItemUIEnumItemSubDescView.toInt())
        {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_photo_desc, parent, false);
            viewHolder = new PhotoDescViewHolder(itemView);
        }
        else
        {
            // Any view type without its own branch gets a grey line holder, so an unmapped enum
            // value renders as a divider instead of failing.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_line, parent, false);
            viewHolder = new GreyLineViewHolder(itemView);
        }
        return viewHolder;
    }

    /**
     * Section rows pass their Collection in directly, while the other setup methods fetch the row
     * themselves by position. A UI enum with no branch here binds nothing and leaves the recycled
     * holder as it was.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        ItemUIObject itemObj = mDataArray.get(position);
        Integer uiEnum = itemObj.getItemUIEnum().toInt();

        if (ItemUIEnum.isImageView(uiEnum))
        {
            setupImageView(holder, position);
        }
        else if (ItemUIEnum.isItemDescView(uiEnum))
        {
            setupItemDescView(holder, position);
        }
        else if (ItemUIEnum.isSectionView(uiEnum))
        {
            // Throws ClassCastException if a section row's object is not a Collection.
            Collection collection = (Collection) itemObj.getObject();
            setupSectionView(collection, holder);
        }
        else if (ItemUIEnum.isRadioButton(uiEnum))
        {
            setupRadioButtonView(holder, position);
        }
        else if (ItemUIEnum.isNoteView(uiEnum))
        {
            setupNoteView(holder, position);
        }
        else if (ItemUIEnum.isQuantityView(uiEnum))
        {
            setupQuantityView(holder, position);
        }
        else if (ItemUIEnum.isSectionLine(uiEnum))
        {
            setupSectionLineView(holder);
        }
        else if (ItemUIEnum.isItemSubDescView(uiEnum))
        {
            setupSubDescView(holder, position);
        }
    }

    private void setupSectionView(Collection collection, RecyclerView.ViewHolder holder)
    {
        SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
        sectionViewHolder.headerTitleTextView.setText(collection.getName());
    }

    private void setupRadioButtonView(RecyclerView.ViewHolder holder, int position)
    {
        // this section radio button view would be different
        // when it was selected, it would display a textView below the main radio button view to display information
        ItemUIObject itemObj = mDataArray.get(position);
        // The row object must be an Entree. getChildObjects tells whether the entree has options
        // at all, while getSelectChildObjects, read further down, supplies what the summary text
        // shows.
        Entree entree = (Entree) itemObj.getObject();
        ArrayList<Object> optionSelections = itemObj.getChildObjects();
        RadioButtonViewHolder radioButtonViewHolder = (RadioButtonViewHolder) holder;
        RadioButton radioButton = radioButtonViewHolder.radioButton;

        // Holders are recycled, so both branches set the checked state, the second view's
        // visibility and the tint explicitly. Otherwise a row could keep the look of a different
        // entree.
        if (itemObj.isSelected())
        {
            radioButton.setChecked(true);
            // An entree with no child options has nothing to choose, so its summary row stays
            // hidden even when it is selected.
            if (ArrayListHelper.isEmpty(optionSelections) || optionSelections.size() < 1)
            {
                radioButtonViewHolder.secondView.setVisibility(View.GONE);
            }
            else
            {
                radioButtonViewHolder.secondView.setVisibility(View.VISIBLE);
                // The listener is recreated on every bind and captures this holder and the
                // position as of this bind.
                radioButtonViewHolder.secondView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRadioSubClickListener.onClickViewHolder(holder, position);
                    }
                });

                ArrayList optionSelectionObjects = itemObj.getSelectChildObjects();
                // With no selections yet, the summary shows a fixed prompt string instead of a
                // description.
                if (ArrayListHelper.isEmpty(optionSelectionObjects))
                {
                    radioButtonViewHolder.secondTextView.setText("請選擇喜好");
                }
                else
                {
                    String desc = "";

                    // Concatenates each shown selection's toDescString() plus a separator. Skipped
                    // entries still count for the next-entry and last-entry checks, because those
                    // checks use list indexes.
                    for (int i =  0; i < optionSelectionObjects.size(); i++)
                    {
                        OptionSelection optSel = (OptionSelection) optionSelectionObjects.get(i);

                        OptionItem selectedItem = optSel.getSelectedItem();
                        if (selectedItem == null)
                        {
                            continue;
                        }

                        Option opt = optSel.getOption();
                        if (opt == null)
                        {
                            continue;
                        }

                        String comma;
                        // next section is checkbox, enable comma
                        if ((i + 1) < optionSelectionObjects.size() && ((OptionSelection) optionSelectionObjects.get(i + 1)).getOption() != null && ItemUIEnum.isCheckBox(((OptionSelection) optionSelectionObjects.get(i + 1)).getOption().getUIEnum().toInt()) && ((OptionSelection) optionSelectionObjects.get(i + 1)).getSelectedItem() != null && ((OptionSelection) optionSelectionObjects.get(i + 1)).getSelectedItem().getBooleanAsInt() == 1)
                        {
                            // ", " is used only when the next entry is a checkbox option with a
                            // ticked selected item; otherwise a single space. With placeholders
                            // [radio A, ticked checkbox B, radio C] this gives "A, " then "B "
                            // then "C ", so desc reads "A, B C ".
                            comma = ", ";
                        }
                        else
                        {
                            comma = " ";
                        }

                        // last item, disable comma
                        if (ForLoopHelper.isLastItem(optionSelectionObjects, i))
                        {
                            // The last index always gets a plain space, whether or not that entry
                            // is appended.
                            comma = " ";
                        }

                        // add description for radio buttons and for selected checkboxes
                        if (ItemUIEnum.isRadioButton(opt.getUIEnum().toInt()))
                        {
                            desc += optSel.toDescString() + comma;
                        }
                        else if (ItemUIEnum.isCheckBox(opt.getUIEnum().toInt()) && selectedItem.getBooleanAsInt() == 1)
                        {
                            desc += optSel.toDescString() + comma;
                        }
                    }

                    // A non-empty desc always ends in a single space. A ", " is only chosen when
                    // the next entry will itself be appended.
                    radioButtonViewHolder.secondTextView.setText(desc);

                    // in case description is empty due to checkbox selection
                    if (StringHelper.isEmpty(desc))
                    {
                        radioButtonViewHolder.secondTextView.setText("請選擇喜好");
                    }
                }
            }

            // setButtonTintList exists only from API 21. The sold-out styling applied later can
            // override this tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                radioButton.setButtonTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.blue_4499)));
            }
        }
        else
        {
            radioButton.setChecked(false);
            radioButtonViewHolder.secondView.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                radioButton.setButtonTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.warmGreyColor)));
            }
        }

        radioButtonViewHolder.mainTextView.setText(entree.getName());

        // The dotted divider is hidden only after the last radio-button row, so the final entree
        // has no trailing line.
        if (isLastRadioButton(position))
        {
            radioButtonViewHolder.dottedLine.setVisibility(View.GONE);
        }
        else
        {
            radioButtonViewHolder.dottedLine.setVisibility(View.VISIBLE);
        }

        // The price is shown only when positive. Setting empty text otherwise clears a price left
        // by a recycled holder.
        if (entree.getPriceInCollection() > 0)
        {
            SpannableString spStr = entree.getPriceInCollectionString(mContext);
            radioButtonViewHolder.subTextView.setText(spStr);
        }
        else
        {
            radioButtonViewHolder.subTextView.setText("");
        }

        // sold out entree display
        Boolean isSoldOut = isEntreeSoldOut(entree);

        // This runs after the selection tint so that the sold-out tint replaces it.
        setupSoldOutRadioButton(holder, isSoldOut);

        // Taps on a sold-out entree are ignored. isSoldOut is captured as it was at bind time, so
        // a stock change shows only after the row rebinds.
        radioButtonViewHolder.radioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSoldOut)
                {
                    mOnClickListener.onClickViewHolder(holder, position);
                }
            }
        });
    }

    /**
     * The not-sold-out branch resets the hint and text colour but leaves the radio tint alone.
     * That is why the caller sets the selection tint before calling this method.
     */
    private void setupSoldOutRadioButton(RecyclerView.ViewHolder holder, boolean isSoldOut)
    {
        // if entree is sold out
        // show the sold out hint and grey out the entree
        if (isSoldOut)
        {
            RadioButtonViewHolder radioButtonViewHolder = (RadioButtonViewHolder) holder;
            radioButtonViewHolder.soldOutTextView.setVisibility(View.VISIBLE);
            radioButtonViewHolder.radioButton.setButtonTintList(soldoutRadioButtonColorStateList());
            radioButtonViewHolder.mainTextView.setTextColor(mContext.getResources().getColor(R.color.brownGreyColor));
        }
        else
        {
            RadioButtonViewHolder radioButtonViewHolder = (RadioButtonViewHolder) holder;
            radioButtonViewHolder.soldOutTextView.setVisibility(View.INVISIBLE);
            radioButtonViewHolder.mainTextView.setTextColor(mContext.getResources().getColor(R.color.brownishGreyColor));
        }
    }

    /**
     * A null or empty list yields zero rows.
     */
    @Override
    public int getItemCount()
    {
        if (ArrayListHelper.isEmpty(mDataArray))
        {
            return 0;
        }

        return mDataArray.size();
    }
}

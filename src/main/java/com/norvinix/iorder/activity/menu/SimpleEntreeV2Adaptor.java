/*
 * Drives a RecyclerView that lays out an entree's customization screen from a list of ItemUIObject
 * rows. Each row's ItemUIEnum picks both the layout inflated in onCreateViewHolder and the setup
 * method run in onBindViewHolder. Section and checkbox rows branch again on the payload type: an
 * Option header or a String header, and an Option checkbox or a ComboOrderItem upgrade checkbox.
 * Taps on a row go to mOnClickListener with the holder and its bound position. The upgrade
 * description row goes to a separate listener that is attached after construction.
 */
package com.norvinix.iorder.activity.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.Listener.NoteViewClickListener;
import com.norvinix.iorder.Enum.ItemUIEnum;
import com.norvinix.iorder.R;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.listener.QuantityViewClickListener;
import com.norvinix.iorder.model.cart.order.product.ComboOrderItem;
import com.norvinix.iorder.model.inventory.MenuInventory;
import com.norvinix.iorder.model.menu.Entree;
import com.norvinix.iorder.model.menu.ItemUIObject;
import com.norvinix.iorder.model.menu.Option;
import com.norvinix.iorder.model.menu.OptionItem;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;

public class SimpleEntreeV2Adaptor extends OrderItemV2Adaptor {

    /**
     * Optional listener for taps on an upgrade combo's description row. It is null until
     * addUpgradeComboClickListener is called, and the click handler checks for null, so those taps
     * do nothing until then.
     */
    private OnClickListener mUpgradeComboViewClickListener;
    /**
     * The entree being customized. Its price is the base that is subtracted from each upgrade
     * combo's subtotal to show the price difference.
     */
    private Entree mEntree;

    /**
     * Stores every dependency in the inherited fields that the bind methods read. The data list is
     * used as given, so later changes to it reach the screen only after the adapter is notified.
     */
    public SimpleEntreeV2Adaptor(Context mContext, Entree entree,
                                 Store store,
                                 MenuInventory menuInventory,
                                 ArrayList dataArray,
                                 OnClickListener onClickListener,
                                 QuantityViewClickListener onQuantityClickListener,
                                 NoteViewClickListener noteViewClickListener) {
        this.mContext = mContext;
        this.mDataArray = dataArray;
        this.mOnClickListener = onClickListener;
        this.mOnQuantityClickListener = onQuantityClickListener;
        this.mNoteClickListener = noteViewClickListener;
        this.mMenuInventory = menuInventory;
        this.mStore = store;
        this.mEntree = entree;
    }

    /**
     * Can be called after the adapter is attached. Rows bound earlier still reach the new
     * listener, because the click handler reads the field at tap time.
     */
    public void addUpgradeComboClickListener(OnClickListener upgradeComboViewClickListener) {
        this.mUpgradeComboViewClickListener = upgradeComboViewClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the enum's int value, and onCreateViewHolder compares it against the
        // same toInt values. Both methods must therefore agree on the enum-to-layout mapping.
        ItemUIEnum itemEnum = mDataArray.get(position).getItemUIEnum();
        return itemEnum.toInt();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        if (viewType == ItemUIEnum.ItemUIEnumImageView.toInt()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_imageview, parent, false);
            return new OrderItemV2Adaptor.ImageViewHolder(view);
        } else if (viewType == ItemUIEnum.ItemUIEnumItemDescView.toInt()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_item_desc, parent, false);
            return new OrderItemV2Adaptor.ItemDescViewHolder(view);
        } else if (viewType == ItemUIEnum.ItemUIEnumSectionView.toInt()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_item_section, parent, false);
            return new OrderItemV2Adaptor.SectionViewHolder(view);
        } else if (viewType == ItemUIEnum.ItemUIEnumSectionLine.toInt()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_line, parent, false);
            return new OrderItemV2Adaptor.GreyLineViewHolder(view);
        } else if (viewType == ItemUIEnum.ItemUIEnumRadioButton.toInt()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_radio_button, parent, false);
            return new OrderItemV2Adaptor.RadioButtonViewHolder(view);
        } else if (viewType == ItemUIEnum.ItemUIEnumCheckbox.toInt()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_checkbox, parent, false);
            return new OrderItemV2Adaptor.CheckBoxViewHolder(view);
        } else if (viewType == ItemUIEnum.ItemUIEnumQuantityView.toInt()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_quantity, parent, false);
            return new OrderItemV2Adaptor.QuantityViewHolder(view);
        } else if (viewType == ItemUIEnum.ItemUIEnumNoteView.toInt()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_note, parent, false);
            return new OrderItemV2Adaptor.NoteViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_line, parent, false);
            return new OrderItemV2Adaptor.NoteViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read again from the data instead of from the holder. If it matches no
        // predicate, nothing is bound and the holder keeps its recycled contents.
        int viewType = mDataArray.get(position).getItemUIEnum().toInt();

        if (ItemUIEnum.isImageView(viewType)) {
            setupImageView(holder, position);
        } else if (ItemUIEnum.isItemDescView(viewType)) {
            setupItemDescView(holder, position);
        } else if (ItemUIEnum.isSectionView(viewType)) {
            setupSectionView(holder, position);
        } else if (ItemUIEnum.isRadioButton(viewType)) {
            setupRadioButtonView(holder, position);
        } else if (ItemUIEnum.isSectionLine(viewType)) {
            setupSectionLineView(holder);
        } else if (ItemUIEnum.isCheckBox(viewType)) {
            setupCheckBoxView(holder, position);
        } else if (ItemUIEnum.isNoteView(viewType)) {
            setupNoteView(holder, position);
        } else if (ItemUIEnum.isQuantityView(viewType)) {
            setupQuantityView(holder, position);
        }
    }

    private void setupSectionView(final RecyclerView.ViewHolder holder, final int position) {
        ItemUIObject item = mDataArray.get(position);
        Object obj = item.getObject();
        // A String payload marks the upgrade combo header. A payload of any other type leaves the
        // header unbound.
        if (obj instanceof Option) {
            setupOptionSectionView(holder, position);
        } else if (obj instanceof String) {
            setupUpgradeComboSectionView(holder, position);
        }
    }

    private void setupUpgradeComboSectionView(final RecyclerView.ViewHolder holder, final int position) {
        ItemUIObject item = mDataArray.get(position);
        String sectionTitle = (String) item.getObject();
        SectionViewHolder headerHolder = (SectionViewHolder) holder;
        headerHolder.headerTitleTextView.setText(sectionTitle);
        // The subtitle is cleared explicitly because a recycled holder may still show an option's
        // price.
        headerHolder.headerSubTitleTextView.setText("");
    }

    private void setupOptionSectionView(final RecyclerView.ViewHolder holder, final int position) {
        ItemUIObject item = mDataArray.get(position);
        Option option = (Option) item.getObject();
        SectionViewHolder headerHolder = (SectionViewHolder) holder;
        headerHolder.headerTitleTextView.setText(option.getName());
        // Only positive prices show a formatted subtitle. A zero or negative price leaves the
        // subtitle blank.
        if (option.getPrice() > 0) {
            SpannableString priceString = option.getPriceString(mContext);
            headerHolder.headerSubTitleTextView.setText(priceString);
        } else {
            headerHolder.headerSubTitleTextView.setText("");
        }
    }

    private void setupRadioButtonView(final RecyclerView.ViewHolder holder, final int position) {
        ItemUIObject item = mDataArray.get(position);
        final OptionItem optionItem = (OptionItem) item.getObject();
        RadioButtonViewHolder viewHolder = (RadioButtonViewHolder) holder;
        viewHolder.mainTextView.setText(optionItem.getName());
        RadioButton radioButton = viewHolder.radioButton;
        // The checked state is always set. The blue or grey tint is applied only on Lollipop and
        // later, so older devices keep the default button colour.
        if (item.isSelected()) {
            radioButton.setChecked(true);
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Set the color here using ColorStateList
                radioButton.setButtonTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.blue_4499)));
            }
        } else {
            radioButton.setChecked(false);
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Set the color here using ColorStateList
                radioButton.setButtonTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.warmGreyColor)));
            }
        }

        // The dotted separator is hidden under the last radio button so that no separator trails
        // the group.
        if(isLastRadioButton(position)) {
            viewHolder.dottedLine.setVisibility(View.GONE);
        } else {
            viewHolder.dottedLine.setVisibility(View.VISIBLE);
        }

        if (optionItem.getPrice() > 0) {
            SpannableString priceString = optionItem.getPriceString(mContext);
            viewHolder.subTextView.setText(priceString);
        } else {
            viewHolder.subTextView.setText("");
        }

        // The listener is replaced on every bind, so it captures this bind's position. If rows are
        // inserted or removed without a rebind, the callback reports the old position.
        viewHolder.radioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickListener.onClickViewHolder(holder, position);
            }
        });
    }

    private void setupCheckBoxView(final RecyclerView.ViewHolder holder, final int position) {
        ItemUIObject item = mDataArray.get(position);
        Object obj = item.getObject();
        if (obj instanceof Option) {
            setupOptionCheckBoxView(holder, position);
        } else if (obj instanceof ComboOrderItem) {
            setupUpgradeComboCheckBoxView(holder, position);
        }
    }

    /**
     * Binds a checkbox row that offers upgrading the entree to a combo. When the row is selected
     * it also shows a tappable description row.
     */
    private void setupUpgradeComboCheckBoxView(final RecyclerView.ViewHolder holder, final int position) {
        ItemUIObject item = mDataArray.get(position);
        final ComboOrderItem orderItem = (ComboOrderItem) item.getObject();
        final Entree entree = orderItem.getEntree();

        // A combo with no entree returns before anything is set, so the holder keeps whatever it
        // showed when it was last bound.
        if (entree == null) {
            return;
        }

        CheckBoxViewHolder viewHolder = (CheckBoxViewHolder) holder;
        viewHolder.mainTextView.setText(entree.getName());

        CheckBox checkboxButton = viewHolder.checkboxButton;
        View secondView = viewHolder.secondView;
        TextView secondTextView = viewHolder.secondTextView;

        if (item.isSelected()) {
            checkboxButton.setChecked(true);
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                checkboxButton.setButtonTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.blue_4499)));
            }
            // The description row and its click handler exist only while the combo is selected.
            // Tapping it calls the upgrade listener rather than the row listener.
            secondView.setVisibility(View.VISIBLE);
            secondTextView.setText(orderItem.getUpgradeComboDescription());
            secondView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mUpgradeComboViewClickListener != null) {
                        mUpgradeComboViewClickListener.onClickViewHolder(holder, position);
                    }
                }
            });
        } else {
            checkboxButton.setChecked(false);
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                checkboxButton.setButtonTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.warmGreyColor)));
            }
            // The description row is hidden when the combo is not selected. Its earlier click
            // handler stays attached but cannot be reached while the row is hidden.
            secondView.setVisibility(View.GONE);
        }

        // The condition tests the combo entree's own price, but the label shows the combo subtotal
        // minus the base entree price, rounded to a whole number. For example, a subtotal of 12.40
        // against 8.99 gives 3.41, which rounds to 3 and shows "+$3". A subtotal of 8.50 gives
        // -0.49, which rounds to 0 and shows "0". A difference of -1.6 rounds to -2 and shows
        // "-2".
        if (entree.getPrice() > 0) {
            long price = Math.round(orderItem.getSubtotal() - mEntree.getPrice());
            // Only a positive rounded difference gets the "+$" prefix. Zero and negative results
            // are shown as bare numbers.
            if (price > 0) {
                viewHolder.subTextView.setText("+$" + String.valueOf(price));
            } else {
                viewHolder.subTextView.setText(String.valueOf(String.valueOf(price)));
            }
        } else {
            viewHolder.subTextView.setText("");
        }

        // The dotted separator is hidden under the last checkbox of the group, the same rule the
        // radio rows follow.
        if(isLastCheckBox(position)) {
            viewHolder.dottedLine.setVisibility(View.GONE);
        } else {
            viewHolder.dottedLine.setVisibility(View.VISIBLE);
        }

        viewHolder.checkBoxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickListener.onClickViewHolder(holder, position);
            }
        });
    }

    /**
     * Binds a checkbox row for an Option. The row shows its name, the selected state and a total
     * price when one applies.
     */
    private void setupOptionCheckBoxView(final RecyclerView.ViewHolder holder, final int position) {
        ItemUIObject item = mDataArray.get(position);
        final Option option = (Option) item.getObject();

        CheckBoxViewHolder viewHolder = (CheckBoxViewHolder) holder;
        viewHolder.mainTextView.setText(option.getName());

        CheckBox checkboxButton = viewHolder.checkboxButton;
        // Only upgrade combo rows use the second view. It is hidden here because a recycled combo
        // holder may have left it visible.
        viewHolder.secondView.setVisibility(View.GONE);

        if (item.isSelected()) {
            checkboxButton.setChecked(true);
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Set the color here using ColorStateList
                checkboxButton.setButtonTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.blue_4499)));
            }
        } else {
            checkboxButton.setChecked(false);
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Set the color here using ColorStateList
                checkboxButton.setButtonTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.warmGreyColor)));
            }
        }

        // Whether a price is shown depends on the option's total original checkbox price. The text
        // displayed comes from the separate total price string method.
        if (option.getTotalCheckBoxOptionOriginPrice() > 0) {
            SpannableString priceString = option.getTotalCheckBoxOptionPriceString(mContext);
            viewHolder.subTextView.setText(priceString);
        }
        else {
            viewHolder.subTextView.setText("");
        }

        if(isLastCheckBox(position)) {
            viewHolder.dottedLine.setVisibility(View.GONE);
        } else {
            viewHolder.dottedLine.setVisibility(View.VISIBLE);
        }

        viewHolder.checkBoxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickListener.onClickViewHolder(holder, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is zero when ArrayListHelper.isEmpty reports the list as empty, and otherwise
        // it is the list's size. Every row in the list is therefore rendered.
        if (ArrayListHelper.isEmpty(mDataArray)) {
            return 0;
        } else {
            return mDataArray.size();
        }
    }
}

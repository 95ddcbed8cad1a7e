/*
 * RecyclerView adaptor over the activity's ItemUIObject rows. The view type of each row is its
 * enum int, which chooses both the layout and holder in onCreateViewHolder and the bind routine in
 * onBindViewHolder. Binding reads each row's selected flag to set the checked state and tint.
 * Clicks on a radio or checkbox container go to the listener with the bound position; the listener
 * mutates the rows and calls reloadData. The list, context, store and listener are all set in the
 * constructor.
 */
package com.norvinix.iorder.activity.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.Enum.ItemUIEnum;
import com.norvinix.iorder.R;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.model.menu.ItemUIObject;
import com.norvinix.iorder.model.menu.Option;
import com.norvinix.iorder.model.menu.OptionItem;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;

public class OptionV2Adaptor extends OrderItemV2Adaptor {

    /**
     * Stores the caller's list reference itself, so row flags changed by the activity show up on
     * the next bind.
     */
    public OptionV2Adaptor(Context context, Store store, ArrayList dataArray, OnClickListener onClickListener ) {
        mContext = context;
        mDataArray = dataArray;
        mOnClickListener = onClickListener;
        mStore = store;
    }

    @Override
    public int getItemViewType(int position) {
        ItemUIObject itemUIObject =  mDataArray.get(position);
        // The returned int must match one of the toInt() checks in onCreateViewHolder; any other
        // value falls through to a note holder.
        return itemUIObject.getItemUIEnum().toInt();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if( viewType == ItemUIEnum.ItemUIEnumSectionView.toInt()){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_holder_item_section, parent, false);
            return new SectionViewHolder(itemView);
        } else if ( viewType == ItemUIEnum.ItemUIEnumSectionLine.toInt() ){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_holder_line, parent, false);
            return new GreyLineViewHolder(itemView);
        } else if ( viewType == ItemUIEnum.ItemUIEnumRadioButton.toInt() ){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_holder_radio_button, parent, false);
            return new RadioButtonViewHolder(itemView);
        } else  if ( viewType == ItemUIEnum.ItemUIEnumCheckbox.toInt() ){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_holder_checkbox, parent, false);
            return new CheckBoxViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_holder_line, parent, false);
            return new NoteViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position  ) {
        // Only the four known types are bound; any other row keeps its holder as inflated.
        Integer  section = ( mDataArray.get(position) ).getItemUIEnum().toInt();
        if( ItemUIEnum.isSectionView(section) ){
            setupSectionView(holder, position);
        } else if ( ItemUIEnum.isRadioButton(section) ){
            setupRadioButtonView(holder, position);
        } else if ( ItemUIEnum.isSectionLine(section)){
            setupSectionLineView(holder);
        } else if ( ItemUIEnum.isCheckBox(section) ){
            setupCheckBoxView(holder, position);
        }
    }

    private void setupSectionView( final RecyclerView.ViewHolder holder, final int position ){
        Object object = (  mDataArray.get(position) ).getObject();
        // A section row's object is the Option, whose name becomes the header text.
        Option option = (Option)  object;
        ((SectionViewHolder) holder).headerTitleTextView.setText( option.getName());
    }

    private void setupRadioButtonView( final RecyclerView.ViewHolder holder, final int position ){
        ItemUIObject itemUIObject = mDataArray.get(position);
        Object object = itemUIObject.getObject();
        final OptionItem optionItem = (OptionItem) object;

        ((RadioButtonViewHolder) holder).mainTextView.setText(optionItem.getName());
        final RadioButton radioButton = ((RadioButtonViewHolder) holder).radioButton;

        // Selected rows show as checked with a blue tint, and others show unchecked and grey. The
        // tint is set only on Lollipop and later, where setButtonTintList exists.
        if( itemUIObject.isSelected() ){
            radioButton.setChecked( true );
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                radioButton.setButtonTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.blue_4499)));
            }
        } else {
            radioButton.setChecked( false );
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                radioButton.setButtonTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.warmGreyColor)));
            }
        }

        // Hides the dotted divider under a row that isLastRadioButton reports as the last in its
        // group.
        if( isLastRadioButton(position) ){
            ((RadioButtonViewHolder) holder).dottedLine.setVisibility(View.GONE);
        } else {
            ((RadioButtonViewHolder) holder).dottedLine.setVisibility(View.VISIBLE);
        }

        // A "+price" label appears only for prices above zero; zero or a negative price leaves the
        // label blank.
        if( optionItem.getPrice() > 0d )
            ((RadioButtonViewHolder) holder).subTextView.setText("+"+ optionItem.getPriceString());
        else
            ((RadioButtonViewHolder) holder).subTextView.setText("");

        ((RadioButtonViewHolder) holder).radioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time; the activity uses it to index
                // mDataArray.
                mOnClickListener.onClickViewHolder(holder, position);
            }
        });
    }

    private void setupCheckBoxView( final RecyclerView.ViewHolder holder, final  int position ){
        ItemUIObject itemUIObject = mDataArray.get(position);
        // A checkbox row's object is the Option itself, so its own name and price are shown.
        final Option option       = (Option)  itemUIObject.getObject();

        ((CheckBoxViewHolder) holder).mainTextView.setText(option.getName());

        CheckBox checkBox = ((CheckBoxViewHolder) holder).checkboxButton;
        if( itemUIObject.isSelected() ){
            checkBox.setChecked( true );
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                checkBox.setButtonTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.blue_4499)));
            }
        } else {
            checkBox.setChecked( false );

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                checkBox.setButtonTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.warmGreyColor)));
            }
        }

        if( option.getPrice() > 0d )
            ((CheckBoxViewHolder) holder).subTextView.setText("+"+ option.getPriceString());
        else
            ((CheckBoxViewHolder) holder).subTextView.setText("");

        // Hides the divider for the row that isLastCheckBox reports as last.
        if( isLastCheckBox(position))
            ((CheckBoxViewHolder) holder).dottedLine.setVisibility(View.GONE);
        else
            ((CheckBoxViewHolder) holder).dottedLine.setVisibility(View.VISIBLE);
        ((CheckBoxViewHolder) holder).checkBoxView
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    // Checkbox clicks go to the same listener as radio clicks; the activity tells
                    // them apart by the row's enum.
                    mOnClickListener.onClickViewHolder(holder, position);
                    }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero rows whenever ArrayListHelper treats the list as empty.
        if( ArrayListHelper.isEmpty(mDataArray))
            return 0;

        return mDataArray.size();
    }

}

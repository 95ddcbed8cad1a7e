package com.norvinix.iorder.activity.menu;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.Enum.ItemUIEnum;
import com.norvinix.iorder.activity.BaseActivity;
import com.norvinix.iorder.model.menu.Option;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the entree, combo and option screens. Each subclass sets its own content view
 * and finds these views itself.
 */
public class BaseEntreeV2Activity extends BaseActivity {

    // intent extra "isFromCartActivity": editing an item already in the cart
    protected boolean mIsFromCartActivity;
    // intent extra "cartProductIdx": the cart position being edited, -1 when none
    protected int mCartProductIdx = -1;

    protected int entreeQuantity;
    protected String entreeMemo;

    protected RecyclerView mListView;
    protected View mCartView;
    protected TextView addToCartTextView;
    protected TextView subtotalView;

    /**
     * True only when editing an existing cart entry, so the cart index can be written to.
     */
    protected boolean isInCartMode() {
        return mIsFromCartActivity && mCartProductIdx >= 0;
    }

    /**
     * Typed quantity text to a quantity within the adapters' 1 to 9999 range. Text that is not a
     * number gives 1.
     */
    protected int parseNumberText(String numberText) {
        int number;
        try {
            number = Integer.parseInt(numberText.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
        return Math.max(1, Math.min(number, 9999));
    }

    /**
     * Called when a quantity is typed into the row at adapterPosition. Screens with a quantity row
     * override it.
     */
    protected void updateQuantity(String quantityString, int adapterPosition) {
    }

    protected static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Options shown as radio groups, in their original order.
     */
    protected ArrayList<Option> getRadioButtonOptions(List<Option> options) {
        return getOptionsBy(options, ItemUIEnum.ItemUIEnumRadioButton);
    }

    /**
     * Options shown as checkboxes, in their original order.
     */
    protected ArrayList<Option> getCheckBoxOptions(List<Option> options) {
        return getOptionsBy(options, ItemUIEnum.ItemUIEnumCheckbox);
    }

    private ArrayList<Option> getOptionsBy(List<Option> options, ItemUIEnum uiEnum) {
        ArrayList<Option> result = new ArrayList<Option>();
        if (options == null) {
            return result;
        }
        for (Option option : options) {
            if (option.getUIEnum() == uiEnum) {
                result.add(option);
            }
        }
        return result;
    }
}

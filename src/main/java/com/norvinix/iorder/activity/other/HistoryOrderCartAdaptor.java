/*
 * Binds the items of a past order to rows of three kinds: simple product, combo, or upgraded
 * combo, chosen by the item's class and upgrade flag. getItemViewType picks the kind.
 * onCreateViewHolder inflates the simple layout for simple and upgraded-combo rows and the combo
 * layout for everything else, and onBindViewHolder dispatches to one setup method per kind. When a
 * point discount applied, simple and combo rows show the original total struck through, followed
 * by the paid total in red. The dotted divider is hidden on the last row. reloadData swaps the
 * backing list and redraws every row.
 */
package com.norvinix.iorder.activity.other;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.menu.BaseCartV2Adaptor;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.model.cart.order.product.ComboOrderItem;
import com.norvinix.iorder.model.cart.order.product.OrderItem;
import com.norvinix.iorder.model.cart.order.product.SimpleOrderItem;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.CurrencyHelper;
import com.norvinix.iorder.utility.SpannableStringHelper;
import com.norvinix.iorder.utility.StringHelper;
import com.norvinix.iorder.view.ComboProductDetailView;

import java.util.ArrayList;

public class HistoryOrderCartAdaptor extends BaseCartV2Adaptor {

    private Store mStore;
    private Context mContext;
    /**
     * Untyped list. Each entry is cast to OrderItem, or to ComboOrderItem for combo rows, so an
     * element of any other class throws a ClassCastException when it is bound.
     */
    private ArrayList mDataArray;
    /**
     * Called from the upgraded-combo row's delete view, only when it is not null.
     */
    private OnClickListener mDeleteListener;
    private OnClickListener mRedeemListener;

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list appear on the next redraw.
     */
    public void reloadData(ArrayList dataArray) {
        this.mDataArray = dataArray;
        notifyDataSetChanged();
    }

    /**
     * mStore may be null, which isEntreePointGainEnable and isEntreePointRedeemEnable check. The
     * context is kept to build combo detail views and the red price text.
     */
    public HistoryOrderCartAdaptor(Context mContext, Store mStore, ArrayList dataArray) {
        this.mStore = mStore;
        this.mContext = mContext;
        this.mDataArray = dataArray;
    }

    // View types: 1 = simple product, 2 = combo, 3 = upgraded combo
    @Override
    public int getItemViewType(int position) {
        OrderItem orderItem = (OrderItem) this.mDataArray.get(position);
        if (orderItem instanceof SimpleOrderItem) {
            return 1;
        } else if (orderItem instanceof ComboOrderItem && !orderItem.getUpgrade()) {
            return 2;
        } else if (orderItem instanceof ComboOrderItem && orderItem.getUpgrade()) {
            return 3;
        } else {
            // Type 0 covers items that are neither simple nor combo. onCreateViewHolder gives it a
            // combo layout, and onBindViewHolder has no case for it.
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Upgraded combos use the simple-product layout because they are shown as a single product
        // line that carries an upgrade description.
        if (viewType == 1 || viewType == 3) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.viewholder_cart_simple_product, parent, false);
            return new SimpleProductViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.viewholder_cart_combo_product, parent, false);
            return new ComboProductViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                this.setupSimpleProductView(holder, position);
                break;
            case 2:
                this.setupComboProductView(holder, position);
                break;
            case 3:
                this.setupUpgradeComboProductView(holder, position);
                break;
        }
    }

    /**
     * Shows an upgraded combo as one line named after its first sub-item, with the combo's own
     * quantity, total, upgrade description and memo. The combo must hold at least one simple
     * order, since get(0) is read. The delete view is not hidden here; taps on it go to
     * mDeleteListener with this holder and position.
     */
    private void setupUpgradeComboProductView(RecyclerView.ViewHolder holder, int position) {
        final ComboOrderItem comboOrderItem = (ComboOrderItem) mDataArray.get(position);
        final OrderItem subOrderItem = comboOrderItem.getSimpleOrders().get(0);

        SimpleProductViewHolder simpleProductViewHolder = (SimpleProductViewHolder) holder;
        simpleProductViewHolder.productQuantity.setText(String.valueOf(comboOrderItem.getItemQuantity()));
        simpleProductViewHolder.productName.setText(subOrderItem.getEntree().getName());
        // The total uses the same formatting as the other row types.
        simpleProductViewHolder.productPrice.setText(comboOrderItem.getDisplayApiTotalStr());

        simpleProductViewHolder.productFlavor.setText(comboOrderItem.getUpgradeDescription());
        // INVISIBLE rather than GONE, so the last row keeps its height and only the line
        // disappears.
        int visible = this.isLastItem(position) ? View.INVISIBLE : View.VISIBLE;
        simpleProductViewHolder.dottedLine.setVisibility(visible);
        simpleProductViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteListener != null) {
                    mDeleteListener.onClickViewHolder(holder, position);
                }
            }
        });
        View productNoteView = simpleProductViewHolder.productNoteView;
        if (StringHelper.isEmpty(comboOrderItem.getMemo())) {
            productNoteView.setVisibility(View.GONE);
        } else {
            productNoteView.setVisibility(View.VISIBLE);
            simpleProductViewHolder.productNote.setText(comboOrderItem.getMemo());
        }
        // Bound last because it sets productPrice visibility, overriding anything set earlier for
        // the price.
        this.setupSimpleProductPointView(holder, position);
    }

    private void setupSimpleProductView(RecyclerView.ViewHolder holder, final int position) {
        OrderItem orderItem = (OrderItem) mDataArray.get(position);
        SimpleProductViewHolder simpleProductViewHolder = (SimpleProductViewHolder) holder;
        simpleProductViewHolder.productQuantity.setText(String.valueOf(orderItem.getItemQuantity()));
        simpleProductViewHolder.productName.setText(orderItem.getEntree().getName());
        // The original price is rebuilt as the paid total plus quantity times the point discount.
        // For example, a paid total of 80 at quantity 2 with a discount of 10 shows 100 struck
        // through, then 80 in red.
        if (orderItem.getApiPointDiscount() > 0.0d) {
            CharSequence charSequence = SpannableStringHelper.crossLineStr(
                    CurrencyHelper.getDisplayDecimalNumber(orderItem.getApiTotal() +
                            orderItem.getItemQuantity() * orderItem.getApiPointDiscount())
            );

            charSequence = TextUtils.concat(charSequence,
                    SpannableStringHelper.redColorStr(mContext, orderItem.getDisplayApiTotalStr()));
            simpleProductViewHolder.productPrice.setText(charSequence);
        } else {
            simpleProductViewHolder.productPrice.setText(orderItem.getDisplayApiTotalStr());
        }
        simpleProductViewHolder.productFlavor.setText(orderItem.getDescription());
        simpleProductViewHolder.deleteView.setVisibility(View.GONE);
        int visible = this.isLastItem(position) ? View.INVISIBLE : View.VISIBLE;
        simpleProductViewHolder.dottedLine.setVisibility(visible);
        View productNoteView = simpleProductViewHolder.productNoteView;
        if (StringHelper.isEmpty(orderItem.getMemo())) {
            productNoteView.setVisibility(View.GONE);
        } else {
            productNoteView.setVisibility(View.VISIBLE);
            simpleProductViewHolder.productNote.setText(orderItem.getMemo());
        }
        this.setupSimpleProductPointView(holder, position);
    }

    /**
     * A coupon-paid item shows the coupon mark in place of the price. The price is made INVISIBLE,
     * so its space stays, and the tag text is cleared. Otherwise the tag is built from
     * '#'-prefixed parts, and the rule and redeem views end up hidden.
     */
    private void setupSimpleProductPointView(RecyclerView.ViewHolder holder, int position) {
        final OrderItem orderItem = (OrderItem) mDataArray.get(position);
        if (orderItem.ismUseCoupon()) {
            ((SimpleProductViewHolder) holder).couponUseView.setVisibility(View.VISIBLE);
            ((SimpleProductViewHolder) holder).productPrice.setVisibility(View.INVISIBLE);
            ((SimpleProductViewHolder) holder).productTagView.setText("");
        } else {
            ((SimpleProductViewHolder) holder).couponUseView.setVisibility(View.GONE);
            ((SimpleProductViewHolder) holder).productPrice.setVisibility(View.VISIBLE);
            //標籤
            String tagText = StringHelper.isEmpty(orderItem.getmDiscountSettingsStr())
                    ? "" : "#" + orderItem.getmDiscountSettingsStr();
            //獲得集點
            ((SimpleProductViewHolder) holder).productPointGain.setVisibility(View.GONE);//訂單集點
            // Parts are appended in a fixed order: discount settings, then point gain, then the
            // order-exclusion tag. An empty discount setting adds nothing, so an item with only
            // point gain gets '#' followed by the gain string.
            if (isEntreePointGainEnable(orderItem)) {
                tagText += "#" + orderItem.getDisplayPointGainStr();//商品可以集點
            }
            if (isEnablePointGain(orderItem)) {
                tagText += "#不參與訂單集點";
            }
            //顯示商品兌換規則
            ((SimpleProductViewHolder) holder).productPointRuleTextView.setVisibility(View.VISIBLE);
            ((SimpleProductViewHolder) holder).productPointRuleTextView
                    .setText(orderItem.getEntree().getDisplayRedeemRuleText());
            //商品使用集點兌換
            ((SimpleProductViewHolder) holder).productPointRedeem.setVisibility(View.VISIBLE);
            ((SimpleProductViewHolder) holder).productTagView.setVisibility(View.VISIBLE);
            ((SimpleProductViewHolder) holder).productTagView.setText(tagText);
            ((SimpleProductViewHolder) holder).productPointRuleTextView.setVisibility(View.GONE);
            ((SimpleProductViewHolder) holder).productPointRedeem.setVisibility(View.GONE);
        }

    }

    /**
     * The point gain tag needs three things: the store's point module enabled, the item marked
     * point-eligible by the API, and the item not already redeemed. With no store entered, as in
     * the member area opened from the store list, there is no point module.
     */
    private boolean isEntreePointGainEnable(OrderItem orderItem) {
        // mStore is tested first, so getPointRule is never called on a null store.
        return ( mStore != null && mStore.getPointRule().isPointModuleEnable() )
                && orderItem.isEnableApiPointGain()
                &&  !orderItem.isRedeemed();
    }

    /**
     * Returns the item's order-point-exclusion flag. Any exception while reading it counts as
     * false, so the exclusion tag is then left off.
     */
    private boolean isEnablePointGain(OrderItem orderItem) {
        try {
            return orderItem.isExcludeOrderPointGain();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Uses the same store check as isEntreePointGainEnable, but reads the redeem flag from the
     * entree rather than from the order item.
     */
    private boolean isEntreePointRedeemEnable(OrderItem orderItem) {
        return (mStore != null && mStore.getPointRule().isPointModuleEnable())
                && orderItem.getEntree().isEnablePointRedeem();
    }

    /**
     * Binds the quantity, name and price, then the memo, one detail view per sub-item, and finally
     * the point labels.
     */
    private void setupComboProductView(RecyclerView.ViewHolder holder, int position) {
        ComboOrderItem comboOrderItem = (ComboOrderItem) mDataArray.get(position);
        ComboProductViewHolder comboViewHolder = (ComboProductViewHolder) holder;
        comboViewHolder.comboProductQuantity.setText(String.valueOf(comboOrderItem.getItemQuantity()));

        // The combo name is set from the entree, and cleared when the combo has no entree.
        if (comboOrderItem.getEntree() != null) {
            comboViewHolder.comboProductName.setText(comboOrderItem.getEntree().getName());
        } else {
            comboViewHolder.comboProductName.setText("");
        }

        // This is the same original-price rebuild as for simple rows. For example, a paid total of
        // 150 at quantity 1 with a discount of 30 shows 180 struck through, then 150 in red.
        if (comboOrderItem.getApiPointDiscount() > 0.0d) {
            CharSequence priceStr = SpannableStringHelper.crossLineStr(
                    CurrencyHelper.getDisplayDecimalNumber(comboOrderItem.getApiTotal() +
                            comboOrderItem.getItemQuantity() * comboOrderItem.getApiPointDiscount()));

            priceStr = TextUtils.concat(priceStr, SpannableStringHelper.redColorStr(mContext, comboOrderItem.getDisplayApiTotalStr()));
            comboViewHolder.comboProductPrice.setText(priceStr);
        } else {
            comboViewHolder.comboProductPrice.setText(comboOrderItem.getDisplayApiTotalStr());
        }

        comboViewHolder.deleteView.setVisibility(View.GONE);
        int visibility = isLastItem(position) ? View.INVISIBLE : View.VISIBLE;
        comboViewHolder.dottedLine.setVisibility(visibility);
        this.setupComboNoteView(holder, comboOrderItem);
        this.setupComboSubProductView(holder, comboOrderItem);
        this.setupComboProductPointView(holder, position);
    }

    /**
     * The gain label needs both a positive API point gain and an entree, because its text comes
     * from the entree. The redeem label shows whenever a point discount applied, matching the
     * struck-through price.
     */
    private void setupComboProductPointView(RecyclerView.ViewHolder holder, int position) {
        final ComboOrderItem orderItem = (ComboOrderItem) mDataArray.get(position);
        if (orderItem.getApiPointGain() > 0.0d && orderItem.getEntree() != null) {
            ((ComboProductViewHolder) holder).comboPointGainTextView.setVisibility(View.VISIBLE);
            ((ComboProductViewHolder) holder).comboPointGainTextView.setText(orderItem.getEntree().getDisplayPointGainStr());
        } else {
            ((ComboProductViewHolder) holder).comboPointGainTextView.setVisibility(View.GONE);
        }
        if (orderItem.getApiPointDiscount() > 0.0d) {
            ((ComboProductViewHolder) holder).comboPointRedeemTextView.setVisibility(View.VISIBLE);
        } else {
            ((ComboProductViewHolder) holder).comboPointRedeemTextView.setVisibility(View.GONE);
        }
    }

    /**
     * An empty memo hides the whole note container, so no blank note line takes space.
     */
    private void setupComboNoteView(RecyclerView.ViewHolder holder, ComboOrderItem comboOrderItem) {
        ComboProductViewHolder comboProductViewHolder = (ComboProductViewHolder) holder;
        View comboProductNoteView = comboProductViewHolder.comboProductNoteView;
        if (StringHelper.isEmpty(comboOrderItem.getMemo())) {
            comboProductNoteView.setVisibility(View.GONE);
        } else {
            comboProductNoteView.setVisibility(View.VISIBLE);
            comboProductViewHolder.comboProductNote.setText(comboOrderItem.getMemo());
        }
    }

    /**
     * Clears old children first, because a recycled holder still holds the detail views of the
     * combo it showed before; without this, sub-item lines would pile up. Every sub-item must have
     * an entree, since its name is read without a check.
     */
    private void setupComboSubProductView(RecyclerView.ViewHolder holder, ComboOrderItem comboOrderItem) {
        ViewGroup comboProductDetailView = ((ComboProductViewHolder) holder).comboProductDetailView;
        comboProductDetailView.removeAllViews();
        for (int i = 0; i < comboOrderItem.getSimpleOrders().size(); i++) {
            SimpleOrderItem orderItem = comboOrderItem.getSimpleOrderAt(i);
            ComboProductDetailView view = new ComboProductDetailView(mContext);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            String productName = orderItem.getEntree().getName();
            this.setupComboSubProductName(productName, view);
            this.setupComboSubProductFlavorView(orderItem.getDescription(), view);
            this.setupComboSubProductNoteView(orderItem.getMemo(), view);
            comboProductDetailView.addView(view);
        }
    }

    private void setupComboSubProductName(String productName, ComboProductDetailView detailView) {
        TextView productNameTextView = detailView.getProductNameTextView();
        productNameTextView.setText(productName);
    }

    private void setupComboSubProductNoteView(String note, ComboProductDetailView detailView) {
        View productNoteView = detailView.getProductNoteView();
        TextView productNoteTextView = detailView.getProductNoteTextView();
        if (StringHelper.isEmpty(note)) {
            productNoteView.setVisibility(View.GONE);
            productNoteTextView.setVisibility(View.GONE);
        } else {
            productNoteTextView.setVisibility(View.VISIBLE);
            productNoteView.setVisibility(View.VISIBLE);
            productNoteTextView.setText(note);
        }
    }

    /**
     * Follows the note's rule: an empty description hides both the container and its text view,
     * and the text is set only when shown.
     */
    private void setupComboSubProductFlavorView(String description, ComboProductDetailView detailView) {
        View productFlavorView = detailView.getProductFlavorView();
        TextView productFlavorTextView = detailView.getProductFlavorTextView();
        if (StringHelper.isEmpty(description)) {
            productFlavorView.setVisibility(View.GONE);
            productFlavorTextView.setVisibility(View.GONE);
        } else {
            productFlavorView.setVisibility(View.VISIBLE);
            productFlavorTextView.setVisibility(View.VISIBLE);
            productFlavorTextView.setText(description);
        }
    }

    @Override
    public int getItemCount() {
        if (ArrayListHelper.isEmpty(mDataArray)) {
            return 0;
        } else {
            return mDataArray.size();
        }
    }

    /**
     * Positions count from 0, so in a list of 4 only position 3 is last. An empty list reports
     * true.
     */
    private boolean isLastItem(int position) {
        if (ArrayListHelper.isEmpty(mDataArray)) {
            return true;
        } else {
            return position + 1 == mDataArray.size();
        }
    }
}

/*
 * Shows the items of an existing cart order in a RecyclerView, read-only, using one of two row
 * layouts per item. getItemViewType checks each element's class, and onCreateViewHolder inflates
 * the matching layout. onBindViewHolder then sends the row to a simple or a combo setup path,
 * which fills quantity, name, price or sub-products, memo and point badges. Both setup paths hide
 * the delete control. The list is shared by reference with the caller, and reloadData swaps it and
 * rebinds every row.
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
import com.norvinix.iorder.utility.SpannableStringHelper;
import com.norvinix.iorder.utility.StringHelper;
import com.norvinix.iorder.view.ComboProductDetailView;

import java.util.ArrayList;

class OrderCartAdaptor extends BaseCartV2Adaptor {

    private Context mContext;
    /**
     * Elements are read as OrderItem and then cast to SimpleOrderItem or ComboOrderItem, according
     * to the type getItemViewType computes for the same position. An element of any other subclass
     * gets type 0, which the create and bind steps handle on the combo path.
     */
    private ArrayList mDataArray;
    private Store mStore;

    private OnClickListener mDeleteListener;
    private OnClickListener mRedeemListener;


    /**
     * The reference is replaced, not copied, and notifyDataSetChanged rebinds all rows. A list
     * that ArrayListHelper reports as empty yields zero rows through getItemCount.
     */
    public void reloadData(ArrayList dataArray) {
        this.mDataArray = dataArray;
        notifyDataSetChanged();
    }

    /**
     * The context is kept for resources, the red price span and the sub-product views that are
     * built while binding.
     */
    public OrderCartAdaptor(Context context, ArrayList dataArray) {
        this.mContext = context;
        this.mDataArray = dataArray;
    }


    @Override
    public int getItemViewType(int position) {
        // Position indexes straight into mDataArray, so it must be below getItemCount.
        OrderItem orderItem = (OrderItem) mDataArray.get(position);
        // 1: simple product, 2: combo product
        if (orderItem instanceof SimpleOrderItem) {
            return 1;
        } else if (orderItem instanceof ComboOrderItem) {
            return 2;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        // Every type other than 1, including 0, gets the combo layout and holder.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_cart_simple_product, parent, false);// create a new view
            RecyclerView.ViewHolder vh = new SimpleProductViewHolder(view);
            return vh;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_cart_combo_product, parent, false);// create a new view
            RecyclerView.ViewHolder vh = new ComboProductViewHolder(view);
            return vh;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is recomputed from the element with the same test that onCreateViewHolder used,
        // so the holder cast in each setup method matches.
        if (getItemViewType(position) == 1) {
            setupSimpleProductView(holder, position);
        } else {
            setupComboProductView(holder, position);
        }
    }

    private void setupSimpleProductView(RecyclerView.ViewHolder holder, int position) {

        OrderItem simpleOrder = (OrderItem) mDataArray.get(position);
        SimpleProductViewHolder simpleHolder = (SimpleProductViewHolder) holder;

        simpleHolder.productQuantity.setText(String.valueOf(simpleOrder.getItemQuantity()));
        simpleHolder.productName.setText(simpleOrder.getEntree().getName());
        // A positive discount means points were redeemed. The price then reads as the subtotal
        // passed through crossLineStr, followed by the API total passed through redColorStr.
        // TextUtils.concat keeps each part's spans in the joined text.
        double pointDiscount = simpleOrder.getApiPointDiscount();
        // check if point redeemed
        if (pointDiscount > 0) {
            // redeemed point
            CharSequence newStr = TextUtils.concat(
                    SpannableStringHelper.crossLineStr(simpleOrder.getDisplaySubtotalStr()),
                    SpannableStringHelper.redColorStr(mContext, simpleOrder.getDisplayApiTotalStr())
            );
            simpleHolder.productPrice.setText(newStr);
        } else {
            // No point discount, so the plain display subtotal is shown.
            simpleHolder.productPrice.setText(simpleOrder.getDisplaySubtotalStr());
        }

        simpleHolder.productFlavor.setText(simpleOrder.getDescription());

        // The adaptor only displays an order that has already been placed, so the delete control
        // is hidden on every bind.
        simpleHolder.deleteView.setVisibility(View.GONE);

        View productNoteView = simpleHolder.productNoteView;
        // A blank memo hides the whole note row, not just its text, so no empty label is left
        // behind.
        if (StringHelper.isEmpty(simpleOrder.getMemo())) {
            productNoteView.setVisibility(View.GONE);
        } else {
            productNoteView.setVisibility(View.VISIBLE);
            simpleHolder.productNote.setText(simpleOrder.getMemo());
        }

        // setup point gain/discount view
        setupSimpleProductPointView(holder, position);
    }

    private void setupSimpleProductPointView(RecyclerView.ViewHolder holder, int position) {

        // The cast to SimpleOrderItem relies on the type-1 check in onBindViewHolder.
        SimpleOrderItem simpleOrder = (SimpleOrderItem) mDataArray.get(position);

        // setup point gain view
        if (simpleOrder.getApiPointGain() > 0) {
            ((SimpleProductViewHolder) holder).productPointGain.setVisibility(View.VISIBLE);
            ((SimpleProductViewHolder) holder).productPointGain.setText(simpleOrder.getEntree().getDisplayPointGainStr());
        } else {
            ((SimpleProductViewHolder) holder).productPointGain.setVisibility(View.GONE);
        }

        // setup point discount view
        if (simpleOrder.getApiPointDiscount() > 0) {
            ((SimpleProductViewHolder) holder).productPointRedeem.setVisibility(View.VISIBLE);
            ((SimpleProductViewHolder) holder).productPointRedeem.setText("已兌點");
            ((SimpleProductViewHolder) holder).productPointRedeem.setBackground(mContext.getResources().getDrawable(R.drawable.round_cornor_fff4fr));
        } else {
            ((SimpleProductViewHolder) holder).productPointRedeem.setVisibility(View.GONE);
        }
    }

    private void setupComboProductView(RecyclerView.ViewHolder holder, int position) {

        ComboOrderItem comboOrder = (ComboOrderItem) mDataArray.get(position);
        ComboProductViewHolder comboHolder = (ComboProductViewHolder) holder;

        comboHolder.comboProductQuantity.setText(String.valueOf(comboOrder.getItemQuantity()));

        // update combo name
        if (comboOrder.getEntree() != null) {
            // When the entree is null the name view is cleared.
            comboHolder.comboProductName.setText(comboOrder.getEntree().getName());
        } else {
            comboHolder.comboProductName.setText("");
        }
        // since here is view order mode, do hide delete button
        comboHolder.deleteView.setVisibility(View.GONE);
        // notes
        setupComboNoteView(holder, comboOrder);
        // combo sub products detail
        setupComboSubProductView(holder, comboOrder);

        // point gain/discount view
        setupComboProductPointView(holder, position);
    }

    private void setupComboProductPointView(RecyclerView.ViewHolder holder, int position) {
        ComboOrderItem comboOrder = (ComboOrderItem) mDataArray.get(position);

        // point gain view
        if (comboOrder.getApiPointGain() > 0 && comboOrder.getEntree() != null) {
            ((ComboProductViewHolder) holder).comboPointGainTextView.setVisibility(View.VISIBLE);
            ((ComboProductViewHolder) holder).comboPointGainTextView.setText(comboOrder.getEntree().getDisplayPointGainStr());
        } else {
            ((ComboProductViewHolder) holder).comboPointGainTextView.setVisibility(View.GONE);
        }

        // point discount view
        if (comboOrder.getApiPointDiscount() > 0) {
            ((ComboProductViewHolder) holder).comboPointRedeemTextView.setVisibility(View.VISIBLE);
        } else {
            ((ComboProductViewHolder) holder).comboPointRedeemTextView.setVisibility(View.GONE);
        }
    }


    private void setupComboNoteView(RecyclerView.ViewHolder holder, ComboOrderItem comboOrder) {

        ComboProductViewHolder comboHolder = (ComboProductViewHolder) holder;
        View productNoteView = comboHolder.comboProductNoteView;

        if (StringHelper.isEmpty(comboOrder.getMemo())) {
            productNoteView.setVisibility(View.GONE);
        } else {
            productNoteView.setVisibility(View.VISIBLE);
            comboHolder.comboProductNote.setText(comboOrder.getMemo());
        }
    }

    private void setupComboSubProductView(RecyclerView.ViewHolder holder, ComboOrderItem comboOrder) {


        ViewGroup layout = ((ComboProductViewHolder) holder).comboProductDetailView;
        // Sub-product rows are rebuilt on every bind. Clearing first stops a recycled holder from
        // keeping the rows of the combo it showed before.
        layout.removeAllViews();

        // One ComboProductDetailView is built per sub-order, in list order. For example, a combo
        // with 3 sub-orders gets 3 rows.
        for (int i = 0; i < comboOrder.getSimpleOrders().size(); i++) {
            SimpleOrderItem simpleOrder = comboOrder.getSimpleOrderAt(i);

            ComboProductDetailView view = new ComboProductDetailView(mContext);
            // Each row takes the full width and wraps its height.
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            setupComboSubProductName(simpleOrder.getEntree().getName(), view);
            setupComboSubProductFlavorView(simpleOrder.getDescription(), view);
            setupComboSubProductNoteView(simpleOrder.getMemo(), view);

            layout.addView(view);
        }
    }

    private void setupComboSubProductName(String name, ComboProductDetailView view) {
        TextView nameTextView = view.getProductNameTextView();
        nameTextView.setText(name);
    }

    private void setupComboSubProductNoteView(String note, ComboProductDetailView view) {
        View noteView = view.getProductNoteView();
        TextView tvProductNote = view.getProductNoteTextView();
        // The note wrapper and its text view are toggled together. When the note is empty, both
        // are gone and no text is set.
        if (StringHelper.isEmpty(note)) {
            noteView.setVisibility(View.GONE);
            tvProductNote.setVisibility(View.GONE);
        } else {
            tvProductNote.setVisibility(View.VISIBLE);
            noteView.setVisibility(View.VISIBLE);
            tvProductNote.setText(note);
        }
    }

    private void setupComboSubProductFlavorView(String flavor, ComboProductDetailView view) {
        View flavorView = view.getProductFlavorView();
        TextView tv = view.getProductFlavorTextView();

        // This works like the note: an empty flavor hides both the wrapper and the text view.
        if (StringHelper.isEmpty(flavor)) {
            flavorView.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
        } else {
            flavorView.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
            tv.setText(flavor);
        }
    }


    @Override
    public int getItemCount() {

        // A list that ArrayListHelper reports as empty gives 0 rows, so the bind methods never
        // index into it.
        if (ArrayListHelper.isEmpty(mDataArray)) {
            return 0;
        } else {
            return mDataArray.size();
        }
    }
}

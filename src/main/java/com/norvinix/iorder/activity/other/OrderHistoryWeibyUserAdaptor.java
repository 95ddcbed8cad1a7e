/*
 * Binds one HistoryOrder to each card in the order-history list. onBindViewHolder runs a fixed
 * series of setup methods, and each fills or hides one part of the card. Cart lines, totals, note
 * and action buttons are built as fresh child views on every bind. When a card's action view is
 * clicked, the adapter passes the clicked view and the row position to the one listener registered
 * by the activity. The list reference is shared with the owning screen and swapped through
 * reloadData after each fetch.
 */
package com.norvinix.iorder.activity.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.menu.BaseCartV2Adaptor;
import com.norvinix.iorder.listener.OnViewClickListener;
import com.norvinix.iorder.model.cart.order.other.HistoryOrder;
import com.norvinix.iorder.model.cart.order.type.OrderStatus;
import com.norvinix.iorder.model.cart.order.type.OrderType;
import com.norvinix.iorder.model.cart.order.type.PaymentStatus;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.DateHelper;
import com.norvinix.iorder.utility.StringHelper;
import com.norvinix.iorder.utility.UIUnitHelper;
import com.norvinix.iorder.view.HistoryOrderCartTotalView;
import com.norvinix.iorder.view.NoteView;
import com.norvinix.iorder.view.OrderHistoryActionView;

import java.util.ArrayList;

public class OrderHistoryWeibyUserAdaptor extends BaseCartV2Adaptor {

    /**
     * A raw list of HistoryOrder entries, cast back on bind. It is the same instance the activity
     * passes in, not a copy.
     */
    private ArrayList mDataArray;
    private Context mContext;
    private Store mStore;

    /**
     * The activity assigns a new list on each fetch, so the reference must be swapped here.
     * notifyDataSetChanged then rebinds every visible row.
     */
    public void reloadData(ArrayList array){
        mDataArray = array;
        this.notifyDataSetChanged();
    }

    public OrderHistoryWeibyUserAdaptor(Context context, ArrayList array, Store store){
        this.mContext = context;
        this.mDataArray = array;
        this.mStore = store;
    }

    /**
     * Holds only one listener: calling addOrderClickListener again replaces the previous one
     * instead of adding to it.
     */
    private OnViewClickListener mOrderActionListener;
    public void addOrderClickListener(OnViewClickListener l){
        this.mOrderActionListener = l;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewholder_order_history_record, parent, false);
        OrderRecordViewHolder viewHolder = new OrderRecordViewHolder(v);
        return viewHolder;
    }

    /**
     * Holders are recycled, so each setup method below sets visibility and content in every
     * branch, and the container-based ones clear old children first. A step that skipped this
     * would show another order's values.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final HistoryOrder order = (HistoryOrder) mDataArray.get(position);

        setupOrderStoreNameView(holder, order);
        setupOrderTypeView(holder, order);
        setupOrderStatusView(holder, order);

        setupPaymentTypeView(holder, order);
        setupTargetDateView(holder, order);
        setupOrderNumberView(holder, order);
        setupOrderSerial(holder, order);
        setupTableNumberView(holder, order);

        setupCartItemsView(holder, order);
        setupCartTotalView(holder, order);
        setupNoteView(holder, order);
        setupOrderActionView(holder, position, order, this.mStore);
    }

    /**
     * The text is the payment type followed by the status passed through StringHelper.withParenth.
     * For a total of 0 the field is INVISIBLE, which keeps its space in the layout, rather than
     * GONE.
     */
    private void setupPaymentTypeView(RecyclerView.ViewHolder holder, HistoryOrder order){
        PaymentStatus paymentStatus = order.getPaymentStatus();

        String paymentTypeStr =
                order.getPaymentType().getDisplayPaymentTypeStr()
                + StringHelper.withParenth(paymentStatus.getDisplayPaymentStatusStr());

        ((OrderRecordViewHolder) holder).paymentType.setText(paymentTypeStr);
        int value = View.VISIBLE;
        if(order.getTotal() == 0){
            value = View.INVISIBLE;
        }
        ((OrderRecordViewHolder) holder).paymentType.setVisibility(value);
    }

    private void setupOrderStoreNameView(RecyclerView.ViewHolder holder, HistoryOrder order){
        String storeName = order.getStoreName();
        if(StringHelper.isEmpty(storeName)){
            ((OrderRecordViewHolder) holder).orderStoreNameTextView.setVisibility(View.GONE);
        }else{
            ((OrderRecordViewHolder) holder).orderStoreNameTextView.setVisibility(View.VISIBLE);
            ((OrderRecordViewHolder) holder).orderStoreNameTextView.setText(storeName);
        }
    }

    private void setupOrderTypeView(RecyclerView.ViewHolder holder, HistoryOrder order){
        OrderType type = order.getOrderType();
        ((OrderRecordViewHolder) holder).orderTypeTextView.setText(type.getDisplayOrderTypeStr());
    }

    /**
     * Status codes 1 to 4 each set their own background and text colour pair. Any other code keeps
     * the defaults set first: very_light_pink background with white text.
     */
    private void setupOrderStatusView(RecyclerView.ViewHolder holder, HistoryOrder order){
        OrderStatus orderStatus = order.getOrderStatus();
        int bgColor = mContext.getResources().getColor(R.color.very_light_pink);
        int textColor = mContext.getResources().getColor(R.color.white);

        switch (orderStatus.getOrderStatusInt()){
            case 1:
                bgColor = mContext.getResources().getColor(R.color.yellow_fff);
                textColor = mContext.getResources().getColor(R.color.text_color);
                break;
            case 2:
                bgColor = mContext.getResources().getColor(R.color.green_5fa_color);
                textColor = mContext.getResources().getColor(R.color.white);
                break;
            case 3:
                bgColor = mContext.getResources().getColor(R.color.very_light_pink);
                textColor = mContext.getResources().getColor(R.color.text_color);
                break;
            case 4:
                bgColor = mContext.getResources().getColor(R.color.red_fff4f5);
                textColor = mContext.getResources().getColor(R.color.red_fb5470);
                break;
        }
        ((OrderRecordViewHolder) holder).orderStatusTextView.setTextColor(textColor);
        ((OrderRecordViewHolder) holder).orderStatusTextView.setBackgroundColor(bgColor);
        ((OrderRecordViewHolder) holder).orderStatusTextView.setText(orderStatus.getDisplayOrderStatusStr());
    }

    private void setupTargetDateView(RecyclerView.ViewHolder holder, HistoryOrder order){
        String targetDateStr = DateHelper.dateString3(order.getTargetDate());
        ((OrderRecordViewHolder) holder).targetTime.setText(targetDateStr);
    }

    /**
     * Only the last three characters are shown, so an id of "A10457" displays "457". Ids shorter
     * than three characters are shown whole.
     */
    private void setupOrderNumberView(RecyclerView.ViewHolder holder, HistoryOrder order){
        String orderNumberStr = order.getAWSOrderId();
        if(orderNumberStr.length() >= 3){
            orderNumberStr = orderNumberStr.substring(orderNumberStr.length() - 3);
        }
        ((OrderRecordViewHolder) holder).orderNumber.setText(orderNumberStr);
    }

    /**
     * The title and value are hidden together (INVISIBLE) so the slot keeps its place in the top
     * grid.
     */
    private void setupOrderSerial(RecyclerView.ViewHolder holder, HistoryOrder order){
        if(order.isSerialEmpty()){
            ((OrderRecordViewHolder) holder).serialTitle.setVisibility(View.INVISIBLE);
            ((OrderRecordViewHolder) holder).serial.setVisibility(View.INVISIBLE);
            return;
        }
        ((OrderRecordViewHolder) holder).serialTitle.setVisibility(View.VISIBLE);
        ((OrderRecordViewHolder) holder).serial.setVisibility(View.VISIBLE);

        String serial = order.getSerial();
        ((OrderRecordViewHolder) holder).serial.setText(serial);
    }

    /**
     * The table number shows only for dine-in orders that have a non-empty table text. Otherwise
     * both title and value are INVISIBLE.
     */
    private void setupTableNumberView(RecyclerView.ViewHolder holder, HistoryOrder order){
        if(!order.getOrderType().isDineIn()){
            ((OrderRecordViewHolder) holder).tableNumberTitle.setVisibility(View.INVISIBLE);
            ((OrderRecordViewHolder) holder).tableNumber.setVisibility(View.INVISIBLE);
            return;
        }

        String tableNumber = order.getTableNumberText();
        if(StringHelper.isEmpty(tableNumber)){
            ((OrderRecordViewHolder) holder).tableNumberTitle.setVisibility(View.INVISIBLE);
            ((OrderRecordViewHolder) holder).tableNumber.setVisibility(View.INVISIBLE);
        }else{
            ((OrderRecordViewHolder) holder).tableNumberTitle.setVisibility(View.VISIBLE);
            ((OrderRecordViewHolder) holder).tableNumber.setVisibility(View.VISIBLE);
            ((OrderRecordViewHolder) holder).tableNumber.setText(tableNumber);
        }
    }

    /**
     * Every bind clears the container and builds a new nested RecyclerView with its own
     * HistoryOrderCartAdaptor over this order's products. Without removeAllViews, a recycled card
     * would stack one list per bind.
     */
    private void setupCartItemsView(RecyclerView.ViewHolder viewHolder, HistoryOrder order){
        ViewGroup parentView = ((OrderRecordViewHolder) viewHolder).orderCartItemsView;
        parentView.removeAllViews();

        // Create Items
        RecyclerView listview = new RecyclerView(mContext);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext,
                RecyclerView.VERTICAL, false);

        listview.setLayoutManager(layoutManager);
        HistoryOrderCartAdaptor adaptor = new HistoryOrderCartAdaptor(mContext, this.mStore, order.getProducts());
        listview.setAdapter(adaptor);
        listview.setItemAnimator(new DefaultItemAnimator());

        int rightPadding = UIUnitHelper.toPx(mContext, 20);
        listview.setPadding(UIUnitHelper.toPx(mContext, 10), 0, rightPadding, 0);

        // These params are set on the container, not on the nested list, so the container matches
        // its parent's width and wraps the list's height.
        LinearLayout.LayoutParams listviewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parentView.setLayoutParams(listviewParams);
        parentView.addView(listview);
    }

    /**
     * A new total view is created per bind from the whole order. The total price is then set
     * explicitly from order.getTotal() after it is added.
     */
    private void setupCartTotalView(RecyclerView.ViewHolder viewHolder, HistoryOrder order){
        ViewGroup parentView = ((OrderRecordViewHolder) viewHolder).orderTotalView;
        parentView.removeAllViews();
        HistoryOrderCartTotalView cartTotal = new HistoryOrderCartTotalView(mContext, order);

        LinearLayout.LayoutParams listviewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cartTotal.setLayoutParams(listviewParams);

        int rightPadding = UIUnitHelper.toPx(mContext, 20);
        cartTotal.setPadding(UIUnitHelper.toPx(mContext, 10), 0, rightPadding, 0);
        parentView.addView(cartTotal);

        cartTotal.setTotalPriceText(order.getTotal());
    }

    /**
     * The note view is read-only, and its check listener is deliberately empty. The container is
     * made visible first because a recycled card may have been hidden, then set GONE when the note
     * is empty.
     */
    private void setupNoteView(RecyclerView.ViewHolder viewHolder, HistoryOrder order){
        ViewGroup parentView = ((OrderRecordViewHolder) viewHolder).orderUserNoteView;
        parentView.removeAllViews();
        NoteView noteView = new NoteView(mContext, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        parentView.setVisibility(View.VISIBLE);
        noteView.setEditable(false);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        noteView.setLayoutParams(params);
        // These padding values are raw pixels, unlike the other sections, which convert 10 and 20
        // through UIUnitHelper.toPx.
        noteView.setPadding(-15, 0, 50, 20);
        parentView.addView(noteView);
        noteView.setNote(order.getUserNote());

        if(StringHelper.isEmpty(order.getUserNote())){
            parentView.setVisibility(View.GONE);
        }
    }

    /**
     * position is captured when the card is bound and passed with the clicked view. The activity
     * uses it as an index into its own list and reads the action from the view's tag.
     */
    private void setupOrderActionView(RecyclerView.ViewHolder viewHolder, final int position, HistoryOrder order, Store store){
        ViewGroup parentView = ((OrderRecordViewHolder) viewHolder).orderActionView;
        parentView.removeAllViews();
        OrderHistoryActionView actionView = new OrderHistoryActionView(mContext, order, store);

        LinearLayout.LayoutParams listviewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        actionView.setLayoutParams(listviewParams);

        int rightPadding = UIUnitHelper.toPx(mContext, 20);
        actionView.setPadding(UIUnitHelper.toPx(mContext, 20), 0, rightPadding, 0);

        actionView.addClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the activity registers a listener are dropped.
                if(mOrderActionListener != null){
                    mOrderActionListener.onClickView(v, position);
                }
            }
        });
        parentView.addView(actionView);
    }

    /**
     * Returns 0 when ArrayListHelper reports the list empty, and otherwise its size.
     */
    @Override
    public int getItemCount() {
        if(ArrayListHelper.isEmpty(mDataArray)){
            return 0;
        }
        return mDataArray.size();
    }

    /**
     * Caches every view the setup methods write to, so onBindViewHolder does no lookups.
     */
    protected class OrderRecordViewHolder extends RecyclerView.ViewHolder{
        public TextView orderStoreNameTextView;
        public TextView orderTypeTextView;
        public TextView orderStatusTextView;

        public View orderTopView;
        public TextView targetTimeTitle;
        public TextView orderNumberTitle;
        public TextView serialTitle;
        public TextView targetTime;
        public TextView orderNumber;
        public TextView serial;

        public TextView paymentTypeTitle;
        public TextView tableNumberTitle;
        public TextView paymentType;
        public TextView tableNumber;

        public ViewGroup orderCartItemsView;
        public ViewGroup orderTotalView;

        public ViewGroup orderUserNoteView;

        public ViewGroup orderActionView;

        public OrderRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            orderStoreNameTextView = itemView.findViewById(R.id.store_name);
            orderTypeTextView = (TextView) itemView.findViewById(R.id.order_type_text_view);
            orderStatusTextView = (TextView) itemView.findViewById(R.id.order_status_textview);

            orderTopView = itemView.findViewById(R.id.order_history_top_view);
            // The top view's numbered slots are fixed: 1 is target time, 2 is order number, 3 is
            // serial, 4 is payment, and 5 is table number. Titles and contents share the same
            // number.
            targetTimeTitle = (TextView) orderTopView.findViewById(R.id.title1);
            orderNumberTitle = (TextView) orderTopView.findViewById(R.id.title2);
            serialTitle = (TextView) orderTopView.findViewById(R.id.title3);

            targetTime = (TextView) orderTopView.findViewById(R.id.content1);
            orderNumber = (TextView) orderTopView.findViewById(R.id.content2);
            serial = (TextView) orderTopView.findViewById(R.id.content3);

            paymentTypeTitle = (TextView) orderTopView.findViewById(R.id.title4);
            tableNumberTitle = (TextView) orderTopView.findViewById(R.id.title5);
            paymentType = (TextView) orderTopView.findViewById(R.id.content4);
            tableNumber = (TextView) orderTopView.findViewById(R.id.content5);

            orderCartItemsView = (ViewGroup) itemView.findViewById(R.id.order_history_cart_items_view);
            orderTotalView = (ViewGroup) itemView.findViewById(R.id.order_history_total_view);

            orderActionView = (ViewGroup) itemView.findViewById(R.id.order_history_action_view);
            orderUserNoteView= (ViewGroup) itemView.findViewById(R.id.order_user_note_view);

        }
    }
}

/*
 * Shows past orders as cards in a RecyclerView, one HistoryOrder per row. Each bind casts the
 * row's element to HistoryOrder and runs a series of setup helpers. Some fill fixed text fields in
 * the holder. Others clear a container and build fresh child views in it: the cart item list,
 * totals, note and action bar. The context, the store and the data list are shared by all rows;
 * the store supplies order-type cancel rules and is passed on to the child views. An optional
 * listener, set with addOrderClickListener, receives taps from each row's action view together
 * with that row's position.
 */
package com.norvinix.iorder.activity.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.coupon.HistoryOrderCouponAdaptor;
import com.norvinix.iorder.activity.menu.BaseCartV2Adaptor;
import com.norvinix.iorder.listener.OnViewClickListener;
import com.norvinix.iorder.model.cart.order.other.HistoryOrder;
import com.norvinix.iorder.model.cart.order.type.OrderStatus;
import com.norvinix.iorder.model.cart.order.type.OrderType;
import com.norvinix.iorder.model.cart.order.type.OrderTypeRule;
import com.norvinix.iorder.model.cart.order.type.PaymentStatus;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.DateHelper;
import com.norvinix.iorder.utility.StringHelper;
import com.norvinix.iorder.utility.UIUnitHelper;
import com.norvinix.iorder.view.CustomNoteView;
import com.norvinix.iorder.view.HistoryOrderCartTotalView;
import com.norvinix.iorder.view.OrderHistoryActionView;

import java.util.ArrayList;
import java.util.Date;

public class OrderHistoryAdaptor extends BaseCartV2Adaptor {
    /**
     * Raw list whose elements must be HistoryOrder instances, because onBindViewHolder casts each
     * one without checking.
     */
    private ArrayList mDataArray;
    private Context mContext;
    /**
     * Used on every bind: for the order-type rule lookup in setupOrderStatusView, by the cart item
     * adaptor and by the action view.
     */
    private Store mStore;

    /**
     * Read at click time rather than bind time, so a listener set after rows are bound is still
     * used.
     */
    private OnViewClickListener mOrderActionListener;

    /**
     * Replaces the list reference and rebinds every visible row through notifyDataSetChanged.
     */
    public void reloadData(ArrayList datas) {
        mDataArray = datas;
        notifyDataSetChanged();
    }

    public OrderHistoryAdaptor(Context context, ArrayList datas, Store store) {
        mContext = context;
        mDataArray = datas;
        mStore = store;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_order_history_record, parent, false);
        return new OrderHistoryAdaptor.OrderRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The helpers below each set or reset their own views, so a recycled holder keeps nothing
        // from the order it showed before.
        HistoryOrder historyOrder = (HistoryOrder)mDataArray.get(position);
        setupstoreNameView(holder, historyOrder);
        setupOrderTypeView(holder, historyOrder);
        setupOrderStatusView(holder, historyOrder);

        setupPaymentTypeView(holder, historyOrder);
        setupTargetDateView(holder, historyOrder);
        setupOrderNumberView(holder, historyOrder);
        setupOrderSerial(holder, historyOrder);
        setupOrderCoupon(holder, historyOrder);
        setupTableNumberView(holder, historyOrder);

        setupCartItemsView(holder, historyOrder);
        setupCartTotalView(holder, historyOrder);
        setupNoteView(holder, historyOrder);
        setupOrderActionView(holder, position, historyOrder, mStore);

    }

    private void setupOrderCoupon(RecyclerView.ViewHolder holder, HistoryOrder historyOrder) {
        // Only visibility depends on the coupon list; a new adaptor and layout manager are still
        // attached on every bind, even when the list is empty and the view is gone.
        if(ArrayListHelper.isEmpty(historyOrder.getmCouponDatas())){
            ((OrderRecordViewHolder)holder).orderCouponView.setVisibility(View.GONE);
        } else {
            ((OrderRecordViewHolder)holder).orderCouponView.setVisibility(View.VISIBLE);
        }
        HistoryOrderCouponAdaptor couponAdaptor = new HistoryOrderCouponAdaptor(mContext,historyOrder.getmCouponDatas());
        ((OrderRecordViewHolder)holder).orderUseCouponView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        ((OrderRecordViewHolder)holder).orderUseCouponView.setAdapter(couponAdaptor);
    }

    private void setupPaymentTypeView(RecyclerView.ViewHolder holder, HistoryOrder historyOrder) {
        PaymentStatus paymentStatus = historyOrder.getPaymentStatus();
        // Builds the payment method followed by its status, wrapped by StringHelper.withParenth.
        String paymentTypeStr = historyOrder.getPaymentType().getDisplayPaymentTypeStr() + StringHelper.withParenth(paymentStatus.getDisplayPaymentStatusStr());
        ((OrderRecordViewHolder)holder).paymentType.setText(paymentTypeStr);
        // A zero total hides the payment line with INVISIBLE rather than GONE, so the row keeps
        // its space in the layout.
        int visible = (historyOrder.getTotal() == 0) ? View.INVISIBLE : View.VISIBLE;
        ((OrderRecordViewHolder)holder).paymentType.setVisibility(visible);
    }

    private void setupOrderTypeView(RecyclerView.ViewHolder holder, HistoryOrder historyOrder) {
        OrderType orderType = historyOrder.getOrderType();
        ((OrderRecordViewHolder)holder).orderTypeTextView.setText(orderType.getDisplayOrderTypeStr());
    }

    private void setupstoreNameView(RecyclerView.ViewHolder holder, HistoryOrder historyOrder) {

        String storeNameStr = historyOrder.getStoreName();
        ((OrderRecordViewHolder)holder).storeNameTextView.setText(storeNameStr);

    }

    private void setupOrderStatusView(RecyclerView.ViewHolder holder, HistoryOrder historyOrder) {
        OrderStatus orderStatus = historyOrder.getOrderStatus();
        int statusTextColor = mContext.getResources().getColor(R.color.very_light_pink);
        int statusBackgroundColor = mContext.getResources().getColor(R.color.white);
        String statusText = orderStatus.getDisplayOrderStatusStr();
        // The rule for this order's type supplies getMinCancel, which is used only by status code
        // 1 below.
        OrderTypeRule orderTypeRule = mStore.getAppSetting().getOrderTypeRule(historyOrder.getOrderType());

        // Codes other than 1 to 4 keep the defaults set above: very_light_pink and white with the
        // unchanged status text.
        switch (orderStatus.getOrderStatusInt()) {
            case 1:
                statusTextColor = mContext.getResources().getColor(R.color.yellow_fff);
                statusBackgroundColor = mContext.getResources().getColor(R.color.text_color);
                // Too close to the target time to cancel: tell the user to contact the store
                if ((historyOrder.getTargetDate().after(new Date())) && (historyOrder.getTargetDate().getTime() - (new Date().getTime()) > (orderTypeRule.getMinCancel() * 1000 * 60))) {
                    break;
                }
                statusText = "訂單已在準備中，如需修改請聯絡店家";
                break;
            case 2:
                statusTextColor = mContext.getResources().getColor(R.color.green_5fa_color);
                statusBackgroundColor = mContext.getResources().getColor(R.color.white);
                break;
            case 3:
                statusTextColor = mContext.getResources().getColor(R.color.very_light_pink);
                statusBackgroundColor = mContext.getResources().getColor(R.color.text_color);
                break;
            case 4:
                statusTextColor = mContext.getResources().getColor(R.color.red_fff4f5);
                statusBackgroundColor = mContext.getResources().getColor(R.color.red_fb5470);
        }
        ((OrderRecordViewHolder)holder).orderStatusTextView.setTextColor(statusBackgroundColor);
        ((OrderRecordViewHolder)holder).orderStatusTextView.setBackgroundColor(statusTextColor);
        ((OrderRecordViewHolder)holder).orderStatusTextView.setText(statusText);
    }

    private void setupTargetDateView(RecyclerView.ViewHolder holder, HistoryOrder historyOrder) {
        Date targetDate = historyOrder.getTargetDate();
        String targetDateStr = DateHelper.dateString3(targetDate);
        ((OrderRecordViewHolder)holder).targetTime.setText(targetDateStr);
    }

    private void setupOrderNumberView(RecyclerView.ViewHolder holder, HistoryOrder historyOrder) {
        String awsOrderId = historyOrder.getAWSOrderId();
        // Shows only the last three characters as the order number. For example, "ORD12345"
        // becomes "345", while an id shorter than three characters is shown whole.
        String orderNumber = awsOrderId.length() >= 3 ? awsOrderId.substring(awsOrderId.length() - 3) : awsOrderId;
        ((OrderRecordViewHolder)holder).orderNumber.setText(orderNumber);
    }

    private void setupOrderSerial(RecyclerView.ViewHolder holder, HistoryOrder historyOrder) {
        // Hidden with INVISIBLE, so the title and value keep their space; the old text is not
        // cleared but cannot be seen.
        if (historyOrder.isSerialEmpty()){
            ((OrderRecordViewHolder)holder).serialTitle.setVisibility(View.INVISIBLE);
            ((OrderRecordViewHolder)holder).serial.setVisibility(View.INVISIBLE);
        } else {
            ((OrderRecordViewHolder)holder).serialTitle.setVisibility(View.VISIBLE);
            ((OrderRecordViewHolder)holder).serial.setVisibility(View.VISIBLE);
            String serial = historyOrder.getSerial();
            ((OrderRecordViewHolder)holder).serial.setText(serial);
        }
    }

    private void setupTableNumberView(RecyclerView.ViewHolder holder, HistoryOrder historyOrder) {
        // The table number is shown only for dine-in orders that also have non-empty table text;
        // both other cases hide the title and the value.
        if (!historyOrder.getOrderType().isDineIn()) {
            ((OrderRecordViewHolder)holder).tableNumberTitle.setVisibility(View.INVISIBLE);
            ((OrderRecordViewHolder)holder).tableNumber.setVisibility(View.INVISIBLE);
        } else {
            String tableNumber = historyOrder.getTableNumberText();
            if (StringHelper.isEmpty(tableNumber)) {
                ((OrderRecordViewHolder)holder).tableNumberTitle.setVisibility(View.INVISIBLE);
                ((OrderRecordViewHolder)holder).tableNumber.setVisibility(View.INVISIBLE);
            } else {
                ((OrderRecordViewHolder)holder).tableNumberTitle.setVisibility(View.VISIBLE);
                ((OrderRecordViewHolder)holder).tableNumber.setVisibility(View.VISIBLE);
                ((OrderRecordViewHolder)holder).tableNumber.setText(tableNumber);
            }
        }
    }

    private void setupCartItemsView(RecyclerView.ViewHolder holder, HistoryOrder historyOrder) {
        ViewGroup orderCartItemsView = ((OrderRecordViewHolder)holder).orderCartItemsView;
        // Clearing first matters because holders are recycled; without it each rebind would stack
        // another item list under the old one.
        orderCartItemsView.removeAllViews();
        // A new nested RecyclerView and HistoryOrderCartAdaptor are built on every bind for this
        // order's products.
        RecyclerView itemView = new RecyclerView(mContext);
        itemView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        HistoryOrderCartAdaptor adaptor = new HistoryOrderCartAdaptor(mContext, mStore, historyOrder.getProducts());
        itemView.setAdapter(adaptor);
        itemView.setItemAnimator(new DefaultItemAnimator());
        int right = UIUnitHelper.toPx(mContext,20);
        // The left inset is 10 and the right inset 20, both converted through UIUnitHelper.toPx;
        // the totals view below uses the same insets.
        itemView.setPadding(UIUnitHelper.toPx(mContext,10),0,right,0);
        orderCartItemsView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        orderCartItemsView.addView(itemView);
    }

    private void setupCartTotalView(RecyclerView.ViewHolder holder, HistoryOrder historyOrder) {
        ViewGroup orderTotalView = ((OrderRecordViewHolder)holder).orderTotalView;
        // Cleared for the same recycling reason as the cart items container.
        orderTotalView.removeAllViews();
        HistoryOrderCartTotalView totalView = new HistoryOrderCartTotalView(mContext, historyOrder);
        totalView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int right = UIUnitHelper.toPx(mContext,20);
        totalView.setPadding(UIUnitHelper.toPx(mContext,10),0,right,0);
        orderTotalView.addView(totalView);
        // The total is set after the view is added, using the same getTotal value that decides
        // whether the payment line is visible.
        totalView.setTotalPriceText(historyOrder.getTotal());
    }

    private void setupNoteView(RecyclerView.ViewHolder holder, HistoryOrder historyOrder) {
        ViewGroup userNoteContainerView = ((OrderRecordViewHolder)holder).orderUserNoteView;
        // Cleared so that recycled holders do not gather notes from earlier orders.
        userNoteContainerView.removeAllViews();
        CustomNoteView customNoteView = new CustomNoteView(mContext, historyOrder.getmCustomNotes(), false);
        // Made visible first so that a holder hidden for an earlier order is shown again when this
        // order has a note.
        userNoteContainerView.setVisibility(View.VISIBLE);
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT constants. The padding on the next line
        // is in raw pixels, unlike the other insets, which go through toPx.
        customNoteView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        customNoteView.setPadding(-15, 0, 50, 20);
        userNoteContainerView.addView(customNoteView);
        customNoteView.setNote(historyOrder.getUserNote());
        // Visibility depends only on the user note; the custom notes passed to CustomNoteView are
        // hidden along with it when the user note is empty.
        if(StringHelper.isEmpty(historyOrder.getUserNote())){
            userNoteContainerView.setVisibility(View.GONE);
        }
    }

    private void setupOrderActionView(RecyclerView.ViewHolder holder, int position, HistoryOrder historyOrder, Store store) {
        ViewGroup orderActionView = ((OrderRecordViewHolder)holder).orderActionView;
        // Cleared so that each bind holds exactly one action view.
        orderActionView.removeAllViews();
        OrderHistoryActionView actionView = new OrderHistoryActionView(
                mContext, historyOrder, store);
        actionView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int right = UIUnitHelper.toPx(mContext,20);
        actionView.setPadding(UIUnitHelper.toPx(mContext,20),0,right,0);
        actionView.addClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderActionListener != null) {
                    // Forwards the position captured when this row was bound, not a position
                    // looked up at click time.
                    mOrderActionListener.onClickView(v, position);
                }
            }
        });
        orderActionView.addView(actionView);
    }

    @Override
    public int getItemCount() {
        // Returns 0 whenever ArrayListHelper.isEmpty reports the list empty, so a list with no
        // items produces no rows.
        if (ArrayListHelper.isEmpty(mDataArray)) return 0;
        return mDataArray.size();
    }

    /**
     * Holds the views of one order card. The top section reuses generic title and content slots
     * numbered 1 to 5, so that slots 1 to 5 map to target time, order number, serial, payment type
     * and table number.
     */
    protected class OrderRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView storeNameTextView, orderTypeTextView;
        public TextView orderStatusTextView;
        public TextView targetTimeTitle, orderNumberTitle, serialTitle;
        public TextView targetTime, orderNumber, serial;
        public TextView paymentTypeTitle, tableNumberTitle;
        public TextView paymentType, tableNumber;
        public View orderTopView;

        public ViewGroup orderCartItemsView;
        public ViewGroup orderTotalView, orderActionView, orderUserNoteView;
        public RecyclerView orderUseCouponView;
        public View orderCouponView;


        public OrderRecordViewHolder(View viewHolder) {
            super(viewHolder);
            storeNameTextView = viewHolder.findViewById(R.id.store_name);
            orderTypeTextView = viewHolder.findViewById(R.id.order_type_text_view);
            orderStatusTextView = viewHolder.findViewById(R.id.order_status_textview);

            // The ten slot views are looked up inside orderTopView rather than the whole item,
            // because the ids title1 to content5 are matched only within that section.
            orderTopView = viewHolder.findViewById(R.id.order_history_top_view);
            targetTimeTitle = orderTopView.findViewById(R.id.title1);
            orderNumberTitle = orderTopView.findViewById(R.id.title2);
            serialTitle = orderTopView.findViewById(R.id.title3);
            targetTime = orderTopView.findViewById(R.id.content1);
            orderNumber = orderTopView.findViewById(R.id.content2);
            serial = orderTopView.findViewById(R.id.content3);
            paymentTypeTitle = orderTopView.findViewById(R.id.title4);
            tableNumberTitle = orderTopView.findViewById(R.id.title5);
            paymentType = orderTopView.findViewById(R.id.content4);
            tableNumber = orderTopView.findViewById(R.id.content5);

            // These four containers start empty; the setup helpers clear them and fill them with
            // new child views on each bind.
            orderCartItemsView = viewHolder.findViewById(R.id.order_history_cart_items_view);
            orderTotalView = viewHolder.findViewById(R.id.order_history_total_view);
            orderActionView = viewHolder.findViewById(R.id.order_history_action_view);
            orderUserNoteView = viewHolder.findViewById(R.id.order_user_note_view);

            orderUseCouponView = viewHolder.findViewById(R.id.rv_use_coupon);
            orderCouponView = viewHolder.findViewById(R.id.order_history_coupon_view);
        }
    }

    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    public void addOrderClickListener(OnViewClickListener listener) {
        mOrderActionListener = listener;
    }
}

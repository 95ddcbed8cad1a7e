/*
 * Binds a list of cart order items into a RecyclerView, choosing one of two row layouts per item
 * and filling in quantity, name, price, notes, stock warnings and point-program controls. Each
 * bind reads the item at its position from the shared data list, classifies it with
 * getItemViewType, and sends it to a setup routine for plain items, combos or upgraded combos;
 * upgraded combos reuse the plain layout. Whether point controls show depends on the entree's
 * flags and on whether the store's point rule enables the point module. Taps on delete, redeem and
 * the row itself go to the listeners given at construction, together with the holder and the
 * position it was bound at.
 */
package com.norvinix.iorder.activity.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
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

public class CartV2Adaptor extends BaseCartV2Adaptor {
    private Context mContext;
    private OnClickListener mDeleteListener;
    private OnClickListener mRedeemListener;
    /**
     * Raw list whose elements are cast to OrderItem or ComboOrderItem on every bind. getItemCount,
     * isLastItem and every setup routine read it by position, so it must match what the
     * RecyclerView was last told about.
     */
    private ArrayList mDataArray;
    private OnClickListener mItemListener;
    /**
     * Supplies the point rule that the point checks read each time a row is bound.
     */
    private Store mStore;

    /**
     * Swaps in a new list reference and asks for a full redraw. No per-item change events are
     * sent, so every visible row is rebound and its click listeners recapture fresh positions.
     */
    public void reloadData(ArrayList dataArray){
        mDataArray = dataArray;
        this.notifyDataSetChanged();
    }
    /**
     * Any of the three listeners may be null. Each click handler checks before forwarding, so a
     * null listener makes that tap do nothing.
     */
    public CartV2Adaptor(Context context, Store store, ArrayList dataArray, OnClickListener redeemListener, OnClickListener deleteListener, OnClickListener itemListener){
        mContext = context;
        mDataArray = dataArray;
        mDeleteListener = deleteListener;
        mRedeemListener = redeemListener;
        mItemListener = itemListener;
        mStore = store;
    }

    // 1: simple product, 2: combo product, 3: upgraded combo (has a main entree)
    @Override
    public int getItemViewType(int position) {
        // Any item that is neither a SimpleOrderItem nor a ComboOrderItem falls through every
        // branch and gets type 0.
        OrderItem item = (OrderItem) mDataArray.get(position);
        if(item instanceof SimpleOrderItem){
            return 1;
        }else if((item instanceof ComboOrderItem) && (item.getMainEntree().equals(""))){
            return 2;
        }else if((item instanceof ComboOrderItem) && (!item.getMainEntree().equals(""))){
            return 3;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Upgraded combos share the plain-product layout because they are shown as a single
        // product. Every other type, including 0, gets the combo layout.
        if(viewType == 1 || viewType == 3){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_cart_simple_product, parent, false);
            RecyclerView.ViewHolder vh = new SimpleProductViewHolder(v);
            return vh;
        }else{
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_cart_combo_product, parent, false);
            RecyclerView.ViewHolder vh = new ComboProductViewHolder(v);
            return vh;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Type 0 matches no case, so such a row is inflated with the combo layout but left
        // unfilled.
        switch (getItemViewType(position)){
            case 1:
                setupSimpleProductView(holder, position);
                break;
            case 2:
                setupComboProductView(holder, position);
                break;
            case 3:
                setupUpgradeComboProductView(holder, position);
                break;
        }
    }

    /**
     * Fills a plain row. Each visibility and listener is set in both branches because recycled
     * holders keep whatever the previous item left behind.
     */
    private void setupSimpleProductView(RecyclerView.ViewHolder holder, int position){
        OrderItem item = (OrderItem) mDataArray.get(position);
        SimpleProductViewHolder holder1 = (SimpleProductViewHolder) holder;
        holder1.productQuantity.setText(String.valueOf(item.getItemQuantity()));
        holder1.productName.setText(item.getEntree().getName());
        holder1.productPrice.setText(getDiscountPriceText(item));
        holder1.productFlavor.setText(item.getDescription());

        setupSimpleSoldOutView(holder, item);

        // INVISIBLE rather than GONE keeps the divider's space, so the last row stays the same
        // height as the others. For example, with three items, position 2 gives 2 + 1 == 3 and
        // hides the line.
        int isLast = (isLastItem(position)) ? View.INVISIBLE : View.VISIBLE;
        holder1.dottedLine.setVisibility(isLast);

        holder1.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDeleteListener != null){
                    // The position was captured at bind time, so the listener receives that index
                    // until the row is rebound, even if the list shifts first.
                    mDeleteListener.onClickViewHolder(holder, position);
                }
            }
        });
        View productNoteView = holder1.productNoteView;

        if(StringHelper.isEmpty(item.getMemo())){

            productNoteView.setVisibility(View.GONE);
        }else{

            productNoteView.setVisibility(View.VISIBLE);
            // The memo is wrapped in curly quotes here, while the combo memo is shown bare.
            holder1.productNote.setText("“"+item.getMemo()+"”");
        }

        setupSimpleProductPointView(holder, position);
        // Rows with a coupon applied get no row tap. The listener is cleared explicitly because a
        // recycled holder would otherwise keep the previous item's listener.
        if(!item.ismUseCoupon()){
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemListener != null){
                        mItemListener.onClickViewHolder(holder, position);
                    }
                }
            });
        }else{
            holder1.itemView.setOnClickListener(null);
        }
    }


    /**
     * Highlights the quantity when the requested quantity exceeds what is available. Available 2
     * with quantity 3 switches the badge drawable and shows the remaining-count label. Equal
     * values, such as 3 and 3, count as enough stock.
     */
    private void setupSimpleSoldOutView(RecyclerView.ViewHolder holder, OrderItem item){
        if(item.getAvailableQuantity() < item.getItemQuantity()){
            SimpleProductViewHolder holder1 = (SimpleProductViewHolder) holder;
            holder1.productQuantity.setBackground(mContext.getResources().getDrawable(R.drawable.arrow_down_blue));
            holder1.soldOutView.setVisibility(View.VISIBLE);
            String text = "剩餘可售數量："+String.valueOf(item.getAvailableQuantity());
            holder1.soldOutTextView.setText(text);

        }else{
            SimpleProductViewHolder holder1 = (SimpleProductViewHolder) holder;
            holder1.productQuantity.setBackground(mContext.getResources().getDrawable(R.drawable.round_cornor_brownish_grey));
            holder1.soldOutView.setVisibility(View.GONE);
        }

    }

    /**
     * For coupon rows, shows the coupon badge and hides delete and all point controls. Otherwise
     * it builds a hashtag line and configures the redeem button.
     */
    private void setupSimpleProductPointView(final RecyclerView.ViewHolder holder, final int position){
        OrderItem item = (OrderItem) mDataArray.get(position);

        if(item.ismUseCoupon()){
            SimpleProductViewHolder holder1 = (SimpleProductViewHolder) holder;
            holder1.couponUseView.setVisibility(View.VISIBLE);
            holder1.deleteView.setVisibility(View.GONE);
            holder1.productPointRuleTextView.setVisibility(View.GONE);
            holder1.productPointRedeem.setVisibility(View.GONE);

        }else{
            SimpleProductViewHolder holder1 = (SimpleProductViewHolder) holder;
            holder1.couponUseView.setVisibility(View.GONE);
            holder1.deleteView.setVisibility(View.VISIBLE);
            // Tags are appended in a fixed order, each prefixed with '#': discount settings, then
            // point gain, then the exclusion label. With all three present the text reads
            // "#<discount>#<gain>#<exclusion label>". With none it stays empty, which clears text
            // left from an earlier bind.
            String tagText = "";

            if(!StringHelper.isEmpty(item.getEntree().getmDiscountSettingsStr())){
                tagText = tagText + "#" + item.getEntree().getmDiscountSettingsStr();
            }
            if(isEntreePointGainEnable(item)){
                tagText = tagText + "#"+ item.getEntree().getDisplayPointGainStr();
                holder1.productPointGain.setVisibility(View.VISIBLE);
            }else{
                holder1.productPointGain.setVisibility(View.GONE);
            }

            // isEnablePointGain returns the entree's exclude-from-order-points flag, so the
            // exclusion tag is added when that flag is true.
            if(isEnablePointGain(item)){
                tagText = tagText + "#不參與訂單集點";
            }

            // The rule text and redeem button appear only when the store's point module is on and
            // the entree allows redemption. The redeemed state changes only the label and colors,
            // and the button keeps its click listener.
            if(!isEntreePointRedeemEnable(item)){
                holder1.productPointRuleTextView.setVisibility(View.GONE);
                holder1.productPointRedeem.setVisibility(View.GONE);
            }else{
                holder1.productPointRuleTextView.setVisibility(View.VISIBLE);
                holder1.productPointRuleTextView.setText(item.getEntree().getDisplayRedeemRuleText());
                holder1.productPointRedeem.setVisibility(View.VISIBLE);
                if(item.getEntree().isEntreeRedeemed()){
                    holder1.productPointRedeem.setText("已兌點");
                    holder1.productPointRedeem.setBackground(mContext.getResources().getDrawable(R.drawable.round_cornor_fff4fr));
                    holder1.productPointRedeem.setTextColor(mContext.getResources().getColor(R.color.black));
                    holder1.productPointRuleTextView.setTextColor(mContext.getResources().getColor(R.color.grey_500));
                }else{
                    holder1.productPointRedeem.setText("可兌點");
                    holder1.productPointRedeem.setBackground(mContext.getResources().getDrawable(R.drawable.radius_border_very_light_yellow));
                    holder1.productPointRedeem.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder1.productPointRuleTextView.setTextColor(mContext.getResources().getColor(R.color.red_fb5470));

                }
                holder1.productPointRedeem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mRedeemListener != null){
                            mRedeemListener.onClickViewHolder(holder, position);
                        }
                    }
                });
            }
            // The tag text is written for every non-coupon row.
            holder1.productTagView.setText(tagText);
        }


    }

    /**
     * When the point discount is above zero, joins the struck-through subtotal and the red API
     * total into one styled sequence with no separator between them. A discount of zero or below
     * returns the API total as plain text.
     */
    private CharSequence getDiscountPriceText(OrderItem item){
        if(item.getApiPointDiscount() > 0){
            return TextUtils.concat(SpannableStringHelper.crossLineStr(item.getDisplaySubtotalStr()), SpannableStringHelper.redColorStr(mContext,item.getDisplayApiTotalStr()));
        }else{
            return item.getDisplayApiTotalStr();
        }
    }

    /**
     * Expects the combo to hold at least one simple order, because the displayed name comes from
     * the first one. Quantity, price, description, memo and coupon state come from the combo
     * itself.
     */
    private void setupUpgradeComboProductView(RecyclerView.ViewHolder holder, int position){
        ComboOrderItem comboOrderItem = (ComboOrderItem) mDataArray.get(position);
        OrderItem simplerOrderItem = (OrderItem) comboOrderItem.getSimpleOrders().get(0);

        SimpleProductViewHolder holder1 = (SimpleProductViewHolder) holder;
        holder1.productQuantity.setText(String.valueOf(comboOrderItem.getItemQuantity()));
        holder1.productName.setText(simplerOrderItem.getEntree().getName());
        holder1.productPrice.setText(getDiscountPriceText(comboOrderItem));
        holder1.productFlavor.setText(comboOrderItem.getUpgradeDescription());

        setupSimpleSoldOutView(holder, comboOrderItem);
        int isLast = (isLastItem(position)) ? View.INVISIBLE : View.VISIBLE;
        holder1.dottedLine.setVisibility(isLast);

        holder1.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDeleteListener != null){
                    mDeleteListener.onClickViewHolder(holder, position);
                }
            }
        });
        View productNoteView = holder1.productNoteView;

        if(StringHelper.isEmpty(comboOrderItem.getMemo())){

            productNoteView.setVisibility(View.GONE);
        }else{

            productNoteView.setVisibility(View.VISIBLE);
            holder1.productNote.setText("“"+comboOrderItem.getMemo()+"”");
        }

        // This reads the combo stored at this position, so the point controls use the combo's own
        // entree flags, not the first simple order's.
        setupSimpleProductPointView(holder, position);
        if(!comboOrderItem.ismUseCoupon()){
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemListener != null){
                        mItemListener.onClickViewHolder(holder, position);
                    }
                }
            });
        }else{
            holder1.itemView.setOnClickListener(null);
        }

    }

    /**
     * Fills a combo row. The helpers below each cast the holder to ComboProductViewHolder, so they
     * only work with holders created for types other than 1 and 3.
     */
    private void setupComboProductView(RecyclerView.ViewHolder holder, int position){
        final ComboOrderItem item = (ComboOrderItem) mDataArray.get(position);
        ComboProductViewHolder holder1 = (ComboProductViewHolder) holder;
        holder1.comboProductQuantity.setText(String.valueOf(item.getItemQuantity()));
        holder1.comboProductName.setText(item.getEntree().getName());
        holder1.comboProductPrice.setText(getDiscountPriceText(item));

        holder1.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDeleteListener != null){
                    mDeleteListener.onClickViewHolder(holder, position);
                }
            }
        });
        // Same divider rule as the plain row: only the final position hides its line, and
        // INVISIBLE keeps its space.
        int isLast = (isLastItem(position)) ? View.INVISIBLE : View.VISIBLE;
        holder1.dottedLine.setVisibility(isLast);

        setupComboNoteView(holder, item);
        setupComboSubProductView(holder, item);
        setupComboProductPointView(holder, position);
        setupComboSoldOutView(holder, item);
        if(!item.ismUseCoupon()){
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemListener != null){
                        mItemListener.onClickViewHolder(holder, position);
                    }
                }
            });
        }else{
            holder1.itemView.setOnClickListener(null);
        }
    }


    /**
     * Uses the same threshold as the plain row, available below requested, but applies it to the
     * combo's quantity badge and sold-out views.
     */
    private void setupComboSoldOutView(RecyclerView.ViewHolder holder, OrderItem item){
        if(item.getAvailableQuantity() < item.getItemQuantity()){
            ComboProductViewHolder holder1 = (ComboProductViewHolder) holder;
            holder1.comboProductQuantity.setBackground(mContext.getResources().getDrawable(R.drawable.round_cornor_2radius_ref_fb));
            holder1.comboSoldOutVIew.setVisibility(View.VISIBLE);
            String text = "剩餘可售數量："+String.valueOf(item.getAvailableQuantity());
            holder1.comboSoldOutTextView.setText(text);
        }else{
            ComboProductViewHolder holder1 = (ComboProductViewHolder) holder;
            holder1.comboProductQuantity.setBackground(mContext.getResources().getDrawable(R.drawable.round_cornor_brownish_grey));
            holder1.comboSoldOutVIew.setVisibility(View.GONE);
        }


    }

    /**
     * When the point module is off, or the entree allows neither gain nor redemption, the whole
     * point area is made INVISIBLE so it keeps its space. Otherwise each part is shown according
     * to its own check.
     */
    private void setupComboProductPointView(final RecyclerView.ViewHolder holder, final int position){
        ComboOrderItem item = (ComboOrderItem) mDataArray.get(position);
        if(!isEntreePointRedeemEnable(item) && !isEntreePointGainEnable(item)){
            ComboProductViewHolder holder1 = (ComboProductViewHolder) holder;
            holder1.comboPointView.setVisibility(View.INVISIBLE);
        }else{
            ComboProductViewHolder holder1 = (ComboProductViewHolder) holder;
            holder1.comboPointView.setVisibility(View.VISIBLE);
            String tagText = "";
            if(isEntreePointGainEnable(item)){
                // Unlike the plain row, this holds only the gain tag, with no discount or
                // exclusion tags. It is written into the gain text view itself.
                tagText = "#"+ item.getEntree().getDisplayPointGainStr();
                holder1.comboPointGainTextView.setVisibility(View.VISIBLE);
            }else{
                holder1.comboPointGainTextView.setVisibility(View.GONE);
            }
            if(!isEntreePointRedeemEnable(item)){
                holder1.comboPointRuleTextView.setVisibility(View.GONE);
                holder1.comboPointRedeemTextView.setVisibility(View.GONE);
            }else{
                holder1.comboPointRuleTextView.setVisibility(View.VISIBLE);
                holder1.comboPointRuleTextView.setText(item.getEntree().getDisplayRedeemRuleText());
                holder1.comboPointRedeemTextView.setVisibility(View.VISIBLE);

                // The redeemed state here changes only the label and background; text colors are
                // not set for combo rows.
                if(item.getEntree().isEntreeRedeemed()){
                    holder1.comboPointRedeemTextView.setText("已兌點");
                    holder1.comboPointRedeemTextView.setBackground(mContext.getResources().getDrawable(R.drawable.round_cornor_fff4fr));
                }else{
                    holder1.comboPointRedeemTextView.setText("可兌點");
                    holder1.comboPointRedeemTextView.setBackground(mContext.getResources().getDrawable(R.drawable.round_cornor_yellow_fff));
                }

                holder1.comboPointRedeemTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mRedeemListener != null){
                            mRedeemListener.onClickViewHolder(holder, position);
                        }
                    }
                });
            }
            holder1.comboPointGainTextView.setText(tagText);



        }

    }

    /**
     * The combo memo is shown without quotation marks.
     */
    private void setupComboNoteView(RecyclerView.ViewHolder holder, ComboOrderItem item){
        ComboProductViewHolder holder1 = (ComboProductViewHolder) holder;
        View comboProductNoteView = holder1.comboProductNoteView;
        if(StringHelper.isEmpty(item.getMemo())){
            comboProductNoteView.setVisibility(View.GONE);
        }else{
            comboProductNoteView.setVisibility(View.VISIBLE);
            holder1.comboProductNote.setText(item.getMemo());
        }
    }

    /**
     * Rebuilds one detail row per simple order. Existing children are removed first because a
     * recycled holder still holds the previous combo's rows, which would otherwise be duplicated.
     * A combo with no simple orders leaves the area empty.
     */
    private void setupComboSubProductView(RecyclerView.ViewHolder holder, ComboOrderItem item){
        ComboProductViewHolder holder1 = (ComboProductViewHolder) holder;
        ViewGroup comboProductDetailView = holder1.comboProductDetailView;
        comboProductDetailView.removeAllViews();

        for(int i = 0; i< item.getSimpleOrders().size(); i++){
            SimpleOrderItem simpleOrderItem = item.getSimpleOrderAt(i);
            ComboProductDetailView detailView = new ComboProductDetailView(mContext);
            // Full width with height fitted to content, so each sub-item stacks as its own row.
            detailView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            setupComboSubProductName(simpleOrderItem.getEntree().getName(), detailView);
            setupComboSubProductFlavorView(simpleOrderItem.getDescription(), detailView);
            setupComboSubProductNoteView(simpleOrderItem.getMemo(), detailView);
            comboProductDetailView.addView(detailView);
        }
    }

    private void setupComboSubProductName(String name, ComboProductDetailView detailView){
        TextView comboSubProductName = detailView.getProductNameTextView();
        comboSubProductName.setText(name);
    }

    /**
     * When StringHelper reports the memo empty, hides both the note container and its text so no
     * blank gap remains.
     */
    private void setupComboSubProductNoteView(String memo, ComboProductDetailView detailView){
        View productNoteView = detailView.getProductNoteView();
        TextView productNoteTextView = detailView.getProductNoteTextView();

        if(StringHelper.isEmpty(memo)){
            productNoteView.setVisibility(View.GONE);
            productNoteTextView.setVisibility(View.GONE);
        }else{
            productNoteTextView.setVisibility(View.VISIBLE);
            productNoteView.setVisibility(View.VISIBLE);
            productNoteTextView.setText(memo);
        }
    }

    /**
     * Same pattern as the note view, applied to the flavor description: an empty description hides
     * both views, and otherwise both are shown with the text.
     */
    private void setupComboSubProductFlavorView(String description, ComboProductDetailView detailView){
        View productFlavorView = detailView.getProductFlavorView();
        TextView productFlavonrTextView = detailView.getProductFlavorTextView();

        if(StringHelper.isEmpty(description)){
            productFlavorView.setVisibility(View.GONE);
            productFlavonrTextView.setVisibility(View.GONE);
        }else{
            productFlavorView.setVisibility(View.VISIBLE);
            productFlavonrTextView.setVisibility(View.VISIBLE);
            productFlavonrTextView.setText(description);
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero when the helper reports the list empty, instead of reading its size.
        if(ArrayListHelper.isEmpty(mDataArray)){

            return 0;
        }
        return mDataArray.size();
    }

    /**
     * Gain needs three conditions: the store's point module is on, the entree allows gain, and the
     * item is not redeemed. Redeeming an item therefore hides its gain tag.
     */
    private boolean isEntreePointGainEnable(OrderItem item){
        return ((mStore.getPointRule().isPointModuleEnable()) && (item.getEntree().isEnablePointGain()) && !(item.isRedeemed()));
    }

    /**
     * Unlike the gain check, this ignores whether the item was redeemed, so redeemed items still
     * show the button with its redeemed label.
     */
    private boolean isEntreePointRedeemEnable(OrderItem item){
        return (mStore.getPointRule().isPointModuleEnable()) && (item.getEntree().isEnablePointRedeem());
    }

    /**
     * Returns the entree's exclusion flag. A true value adds the exclusion tag in plain rows only.
     */
    private boolean isEnablePointGain(OrderItem item){
        return item.getEntree().isExcludeOrderPointGain();
    }

    /**
     * An empty list counts as the last item. Otherwise only the final index does: a size of 4
     * gives true only for position 3.
     */
    private boolean isLastItem(int position){
        if(ArrayListHelper.isEmpty(mDataArray)){
            return true;
        }
        if(position + 1 == mDataArray.size()){
            return true;
        }

        return false;
    }

}

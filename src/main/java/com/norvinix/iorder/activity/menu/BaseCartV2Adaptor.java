/*
 * Holds the two cart row layouts, one for a single product and one for a combo, as view holders
 * that look up each row's child views once. The adaptor methods themselves report no items and
 * create no holders, so this class shows nothing unless they are overridden. Both holders are
 * inner classes, so creating one needs an enclosing adaptor instance. Their fields are public so
 * binding code can fill the rows directly.
 */
package com.norvinix.iorder.activity.menu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;

/**
 * Base cart adaptor holding the view holders for simple and combo products.
 */
public class BaseCartV2Adaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returning null is acceptable only while getItemCount reports zero, since RecyclerView
        // never asks for a holder when there are no items.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Zero items means onBindViewHolder is never called for this class as written.
        return 0;
    }

    /**
     * View holder for a single-product cart row; the constructor runs findViewById once per
     * inflated row, so rebinding a recycled row reuses these references instead of searching the
     * view tree again.
     */
    public class SimpleProductViewHolder extends RecyclerView.ViewHolder {

        public View productPointView;
        public TextView productPointRuleTextView;

        public TextView productPointGain;
        public TextView productPointRedeem;
        public TextView productQuantity;
        public TextView productName;
        public TextView productTagView;
        public TextView productPrice;
        public TextView productFlavor;
        public TextView productNote;

        public View productNoteView;
        public View deleteView;
        public View dottedLine;

        public View soldOutView;
        public TextView soldOutTextView;
        public View couponUseView;

        public SimpleProductViewHolder(View v) {
            super(v);
            productQuantity = v.findViewById(R.id.product_quantity_textview);
            productName = v.findViewById(R.id.product_name_textview);
            productPrice = v.findViewById(R.id.product_price_textview);
            productFlavor = v.findViewById(R.id.product_flavor_textview);
            productNote = v.findViewById(R.id.product_note_textview);

            productNoteView = v.findViewById(R.id.product_note_view);

            // The point section uses the id base_right_view, so a simple-product layout must
            // define that id for productPointView to be found.
            productPointView = v.findViewById(R.id.base_right_view);
            productPointRuleTextView = v.findViewById(R.id.item_point_rule_textview);
            productPointRedeem = v.findViewById(R.id.product_redeem_textview);
            productPointGain = v.findViewById(R.id.product_gain_point_textview);
            deleteView = v.findViewById(R.id.delete_view);
            dottedLine = v.findViewById(R.id.dotted_line);

            soldOutView = v.findViewById(R.id.cart_simple_item_soldout_view);
            soldOutTextView = v.findViewById(R.id.cart_simple_item_soldout_textview);

            // Any id missing from the inflated layout leaves its field null, so binding code must
            // either match the layout or check for null.
            couponUseView = v.findViewById(R.id.v_coupon_use);
            productTagView = v.findViewById(R.id.tv_product_tag);
        }
    }

    /**
     * View holder for a combo cart row; its id set differs from the simple row's except for
     * item_point_rule_textview, dotted_line and delete_view, which both layouts share.
     */
    public class ComboProductViewHolder extends RecyclerView.ViewHolder {

        public View comboPointView;
        public TextView comboPointRuleTextView;
        public TextView comboPointGainTextView;
        public TextView comboPointRedeemTextView;
        public TextView comboProductQuantity, comboProductName, comboProductPrice, comboProductNote;

        /**
         * Typed as ViewGroup because it is the container the combo's component product lines can
         * be placed into.
         */
        public ViewGroup comboProductDetailView;
        public View dottedLine;
        public View deleteView;
        public View comboProductNoteView, comboSoldOutVIew;
        public TextView comboSoldOutTextView;

        public ComboProductViewHolder(View v) {
            super(v);
            comboProductQuantity = v.findViewById(R.id.combo_product_quantity_textview);
            comboProductName = v.findViewById(R.id.combo_product_name_textview);
            comboProductPrice = v.findViewById(R.id.combo_product_price_textview);
            comboProductNoteView = v.findViewById(R.id.combo_product_note_view);
            comboProductNote = v.findViewById(R.id.combo_product_note_textview);

            comboProductDetailView = v.findViewById(R.id.combo_product_detail_view);

            comboPointView = v.findViewById(R.id.combo_product_point_view);
            // Same id as the simple row's rule text, so the two layouts must both use
            // item_point_rule_textview for the point rule label.
            comboPointRuleTextView = v.findViewById(R.id.item_point_rule_textview);
            comboPointRedeemTextView = v.findViewById(R.id.combo_product_redeem_textview);
            comboPointGainTextView = v.findViewById(R.id.combo_product_gain_point_textview);

            dottedLine = v.findViewById(R.id.dotted_line);
            deleteView = v.findViewById(R.id.delete_view);

            // The sold-out overlay and its text use combo-specific ids, separate from the simple
            // row's sold-out views.
            comboSoldOutVIew = v.findViewById(R.id.cart_combo_item_soldout_view);
            comboSoldOutTextView = v.findViewById(R.id.cart_combo_item_soldout_textview);
        }
    }


}

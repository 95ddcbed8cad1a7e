/*
 * Inflates the combo product detail layout into this LinearLayout and exposes its child views so a
 * caller can fill them and show or hide them; the class sets no text or visibility itself. Each
 * getter returns the instance looked up once in the constructor, so repeated calls hand back the
 * same views.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinix.iorder.R;

public class ComboProductDetailView extends LinearLayout {
    /**
     * After inflate attaches the layout to this, mainView is this view, so the lookups below
     * search this view's own children.
     */
    private View mainView, dottedLine;
    private ImageView dashImageView;

    private View productFlavorView;
    private TextView productNameTextView;
    private TextView productFlavorTextView;
    private TextView productRedeemTextView;
    private TextView productPointGainTextView;
    private View productNoteView;
    private TextView productNoteTextView;


    public ComboProductDetailView(Context context) {
        super(context);

        mainView = inflate(context, R.layout.view_combo_product_detail_v2, this);
        dottedLine = mainView.findViewById(R.id.dotted_line);
        dashImageView = (ImageView)mainView.findViewById(R.id.product_prefix_imageview);

        // The flavor and note rows are exposed both as whole views and as their text views, so a
        // caller can hide a row entirely rather than just clear its text.
        productFlavorView = mainView.findViewById(R.id.product_flavor_view);
        productNoteView = mainView.findViewById(R.id.product_note_view);
        productNameTextView = (TextView)mainView.findViewById(R.id.product_name_textview);
        productFlavorTextView = (TextView)mainView.findViewById(R.id.product_flavor_textview);
        productNoteTextView = (TextView)mainView.findViewById(R.id.product_note_textview);
        productRedeemTextView = (TextView)mainView.findViewById(R.id.product_redeem_textview);
        productPointGainTextView = (TextView)mainView.findViewById(R.id.product_gain_point_textview);
    }

    public View getDottedLine(){
        return dottedLine;
    }

    public ImageView getDashImageView(){
        return dashImageView;
    }

    public TextView getProductNameTextView() {
        return productNameTextView;
    }

    public TextView getProductFlavorTextView() {
        return productFlavorTextView;
    }

    public TextView getProductRedeemTextView() {
        return productRedeemTextView;
    }

    public TextView getProductPointGainTextView() {
        return productPointGainTextView;
    }

    public TextView getProductNoteTextView() {
        return productNoteTextView;
    }

    public View getProductFlavorView() {
        return productFlavorView;
    }

    public View getProductNoteView() {
        return productNoteView;
    }
}

/*
 * Confirmation screen shown after an order is submitted. It reads the submitted Order from the
 * launching intent, saves its payment type in user preferences, and fills the order summary views
 * from it. onCreate calls iOrder.resetProducts and sets mContext before setupData and then
 * setupView, which rely on mContext and on mSubmittedOrder in that order. The navigation-bar back
 * view, the system back and the back-to-main text all exit through didClickBackButton, which flags
 * the cart as finished and closes the screen.
 */
package com.norvinix.iorder.activity.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.BaseActivity;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.model.cart.order.Order;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.DateHelper;
import com.norvinix.iorder.utility.StringHelper;
import com.norvinix.iorder.utility.iOrderUserPrefHelper;

import java.util.ArrayList;

public class OrderSubmittedActivity extends BaseActivity {

    private Order mSubmittedOrder;

    private TextView mOrderTypeTextView;
    private TextView mOrderTypeSubTextView;
    private TextView mOrderTargetDateTextView;
    private TextView mOrderNumberTextView;
    private TextView mOrderTotalTextView;
    private ImageView mOrderStatusImageView;
    private TextView mPaymentStatusTextView;
    private TextView mBackToMainTextView;
    private TextView mOrderPaymentTypeTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submitted);
        // mContext comes from the base activity and must be set here, because setupData and
        // setupOrderView reach preferences and resources through it.
        mContext = this;
        iOrder.resetProducts();
        setupData();
        setupView();
    }

    private void setupData() {
        // The launching intent must carry the Order under this key, since the next line
        // dereferences the result.
        mSubmittedOrder = (Order)getIntent().getSerializableExtra("com.norvinix.intent.extra.SubmittedOrder");

        // Saves the order's payment type as an int in user preferences, so it is stored beyond
        // this screen.
        iOrderUserPrefHelper.updatePaymentTypeInt(mContext, mSubmittedOrder.getPaymentType().getPaymentTypeInt());
    }

    private void setupView() {
        setupNavi();
        setupOrderView();
        setupBackToMainView();
    }

    private void setupNavi() {
        mNaviView = findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);

        mNaviRightImageView = (ImageView) findViewById(R.id.right_imageview);
        mNaviTitleTextView = (TextView)findViewById(R.id.main_title_textview);

        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                didClickBackButton();
            }
        });
    }

    private void setupOrderView() {
        mOrderTypeTextView = (TextView)findViewById(R.id.order_type_textview);
        mOrderTypeTextView.setText(mSubmittedOrder.getOrderType().getDisplayOrderTypeStr());
        mOrderTypeSubTextView = (TextView)findViewById(R.id.order_type_sub_textview);
        if(mSubmittedOrder.getOrderType().isDineIn()) {
            ArrayList<String> tableNumberStrArray = iOrder.getLoginStore().getTableNames(mContext);
            // The table number is a zero-based index into the store's table names. With names [A,
            // B, C], table 2 shows C, while table 3 or an empty list leaves the sub text as the
            // layout set it.
            if (!ArrayListHelper.isEmpty(tableNumberStrArray) && (tableNumberStrArray.size() > mSubmittedOrder.getTableNumber())) {
                String tableNumberText = tableNumberStrArray.get(mSubmittedOrder.getTableNumber());
                mOrderTypeSubTextView.setText(tableNumberText);
            }
        }

        mOrderTargetDateTextView = (TextView)findViewById(R.id.order_target_time_textview);
        String targetDateStr = DateHelper.dateString3(mSubmittedOrder.getTargetDate());
        mOrderTargetDateTextView.setText(targetDateStr);

        mOrderNumberTextView = (TextView)findViewById(R.id.order_number_textview);
        mOrderNumberTextView.setText(mSubmittedOrder.getDisplayOrderId());

        mOrderTotalTextView = (TextView)findViewById(R.id.order_total_textview);
        mOrderTotalTextView.setText(String.valueOf(mSubmittedOrder.getDisplayIntTotalStr()));

        mOrderStatusImageView = (ImageView)findViewById(R.id.payment_status_imageview);
        mOrderPaymentTypeTextView = (TextView) findViewById(R.id.order_payment_type);
        // A paid order shows the check icon with blue payment text; any other status shows the
        // question mark with the normal text colour.
        if(mSubmittedOrder.getPaymentStatus().isPaid()) {
            mOrderStatusImageView.setBackground(mContext.getResources().getDrawable(R.drawable.ic_checked));
            mOrderPaymentTypeTextView.setTextColor(mContext.getResources().getColor(R.color.blue_4499));
        } else {
            mOrderStatusImageView.setBackground(mContext.getResources().getDrawable(R.drawable.ic_question_mark));
            mOrderPaymentTypeTextView.setTextColor(mContext.getResources().getColor(R.color.text_color));
        }

        // The payment type is followed by the display payment status, wrapped by
        // StringHelper.withParenth.
        mOrderPaymentTypeTextView.setText(mSubmittedOrder.getPaymentType().getDisplayPaymentTypeStr() + StringHelper.withParenth(mSubmittedOrder.getPaymentStatus().getDisplayPaymentStatusStr()));

        // A zero total hides the status icon and payment text with INVISIBLE, so both still keep
        // their space in the layout.
        int visibility = (mSubmittedOrder.getTotal() == 0.0) ? View.INVISIBLE : View.VISIBLE;
        mOrderStatusImageView.setVisibility(visibility);
        mOrderPaymentTypeTextView.setVisibility(visibility);
    }

    @Override
    public void onBackPressed() {
        didClickBackButton();
    }

    private void setupBackToMainView() {
        mBackToMainTextView = (TextView)findViewById(R.id.back_to_main_page_textview);
        mBackToMainTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                didClickBackButton();
            }
        });
    }

    /**
     * Sets iOrder's cart-finished flag and then closes this activity; all three exit paths on this
     * screen call it.
     */
    private void didClickBackButton() {
        iOrder.setCartfinish(true);
        finish();
    }

}

/*
 * Cart section that shows the user's points, what the order earns or redeems, a field for points
 * to redeem and a rule description that can be folded away. The constructor inflates the layout,
 * and setupView binds the views and wires the redeem field, the redeem button and the rule title
 * toggle. Outside code then fills in the texts through setUserPointText, updatePointRuleText and
 * updatePointView and the getters. Listeners are kept in fields and read when the event fires, so
 * addRedeemPointEditTextKeyListener also works after construction.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.model.cart.order.type.OrderType;
import com.norvinix.iorder.model.cart.order.type.PaymentType;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.utility.RegHelper;
import com.norvinix.iorder.utility.StringHelper;
import com.norvinix.iorder.utility.StringNumberHelper;

/**
 * <b>
 *     【我的集點】
 * </b>
 */
public class PointView
        extends BaseLinearLayoutView {

    private User mUser;
    private Context mContext;
    private String mUserCurrentDisplayPoint;
    private TextView.OnEditorActionListener mRedeemPointEditTextActionListener;
    private View.OnClickListener mClickRedeemButtonListener;
    /**
     * Whether the rule description is open; it starts false, so the description is folded.
     */
    private boolean mIsDisplayRule;
    private TextView gainPointTextView;
    private TextView redeemPointTextView;
    private EditText redeemPointEditText;
    private View tvGetPoint;
    private TextView tvNoPoint;
    private TextView userPointTextView;
    private TextView tvPointRule;
    private View PointDetailView;
    private TextView redeemButton;
    private View pointRuleTitleView;
    private View pointRuleDescView;
    private TextView pointOrderGainRuleTextView;
    private TextView pointOrderRedeemRuleTextView;

    public PointView(Context context,
                     String userDisplayPoint,
                     View.OnClickListener redeemButtonListener) {

        super(context);

        mContext = context;
        mainView = inflate(context, R.layout.viewholder_cart_point, this);
        mUserCurrentDisplayPoint = userDisplayPoint;
        mIsDisplayRule = false;
        mClickRedeemButtonListener = redeemButtonListener;

        setupView();
    }

    public void addRedeemPointEditTextKeyListener(TextView.OnEditorActionListener actionListener) {
        mRedeemPointEditTextActionListener = actionListener;
    }

    public void setUserPointText(String userPoint) {
        mUserCurrentDisplayPoint = userPoint;
        userPointTextView.setText(mUserCurrentDisplayPoint);
    }

    private void setupView() {

        userPointTextView = (TextView) mainView.findViewById(R.id.current_point_textview);
        userPointTextView.setText(mUserCurrentDisplayPoint);

        gainPointTextView = (TextView) mainView.findViewById(R.id.gain_point_textview);

        redeemPointTextView = (TextView) mainView.findViewById(R.id.item_redeem_point_textview);

        redeemPointEditText = (EditText) mainView.findViewById(R.id.order_redeem_edittext);
        redeemPointEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        tvGetPoint = mainView.findViewById(R.id.tv_get_point);
        tvNoPoint = (TextView) mainView.findViewById(R.id.tv_no_point);

        tvPointRule = (TextView) mainView.findViewById(R.id.cart_order_point_rule_textview);

        PointDetailView = mainView.findViewById(R.id.point_detal_view);

        redeemPointEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // The Done action is passed on and reported as handled even with no listener, so
                // the framework's own Done handling does not run; other actions return false and
                // keep the default behaviour.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (mRedeemPointEditTextActionListener != null)
                        mRedeemPointEditTextActionListener.onEditorAction(v, actionId, keyEvent);
                    return true; // return true, if you want to recieve ENTER from keyboard
                }
                return false;
            }
        });

        redeemButton = (TextView) mainView.findViewById(R.id.order_redeem_point_textview);
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the click to the listener given in the constructor; a null listener
                // ignores it.
                if (mClickRedeemButtonListener != null)
                    mClickRedeemButtonListener.onClick(v);
            }
        });

        // title
        pointRuleTitleView = mainView.findViewById(R.id.cart_point_rule_view);
        pointRuleTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and then reapplies the visibility.
                if (mIsDisplayRule) mIsDisplayRule = false;
                else mIsDisplayRule = true;
                updatePointRuleDescView();
            }
        });

        // detail
        pointRuleDescView = mainView.findViewById(R.id.cart_point_rule_desc_view);
        pointOrderGainRuleTextView = (TextView) pointRuleDescView.findViewById(R.id.cart_order_point_gain_rule_textview);
        pointOrderRedeemRuleTextView = (TextView) pointRuleDescView.findViewById(R.id.cart_order_point_redeem_rule_textview);

        // Applies the starting folded state.
        updatePointRuleDescView();
    }

    private void updatePointRuleDescView() {
        if (mIsDisplayRule) pointRuleDescView.setVisibility(View.VISIBLE);
        else pointRuleDescView.setVisibility(View.GONE);
    }

    public void updatePointRuleText(String rule, String gainRule, String redeemRule) {
        // An empty rule shows a fixed notice, hides the detail view and leaves the gain-rule text
        // unchanged; the redeem-rule text is set in both cases.
        if (StringHelper.isEmpty(rule)) {
            tvPointRule.setText("本店目前不提供集點服務");
            PointDetailView.setVisibility(View.GONE);
        }
        else {
            PointDetailView.setVisibility(View.VISIBLE);
            tvPointRule.setText(rule);
            pointOrderGainRuleTextView.setText(gainRule);
        }

        pointOrderRedeemRuleTextView.setText(redeemRule);
    }

    public void updatePointView(Store store,
                                OrderType orderType,
                                PaymentType paymentType) {

        // Asks the store's point rule whether this order type and payment type earn points, then
        // shows exactly one of the two labels; store must not be null.
        if (store.getPointRule().isGainEnable(orderType, paymentType)) {
            tvGetPoint.setVisibility(View.VISIBLE);
            tvNoPoint.setVisibility(View.GONE);
        }
        else {
            tvGetPoint.setVisibility(View.GONE);
            tvNoPoint.setVisibility(View.VISIBLE);
        }
    }

    public TextView getGainPointTextView() {
        return gainPointTextView;
    }

    public TextView getRedeemPointTextView() {
        return redeemPointTextView;
    }

    public EditText getRedeemPointEditText() {
        return redeemPointEditText;
    }

    public int getEditTextOrderRedeemPoint() {
        String text = "0";

        // Text that RegHelper.isDigit rejects, including an empty field, is replaced by "0" before
        // StringNumberHelper.stringNum converts it.
        if (RegHelper.isDigit(redeemPointEditText.getText().toString()))
            text = redeemPointEditText.getText().toString();

        return StringNumberHelper.stringNum(text);
    }
}

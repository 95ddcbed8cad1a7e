/*
 * Shows up to six payment-method buttons for a cart, marks one as selected and, below them, shows
 * either a store-credit panel or a card-entry form for that selection. The constructor finds the
 * start position and calls setupView, which binds the buttons, the sub panels and the card form,
 * then calls updatePaymentTypesToRadioButtons, which can be called again later with a new list and
 * position. Button clicks never change the selection here: they only pass the index and list to
 * the OnAdvanceClickListener, so the highlight moves only when the list is pushed in again. Card
 * form updates are cached in mTPDStatus and passed on to an optional outside listener.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.listener.OnAdvanceClickListener;
import com.norvinix.iorder.model.cart.order.type.PaymentType;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;

import tech.cherri.tpdirect.api.TPDForm;
import tech.cherri.tpdirect.callback.TPDFormUpdateListener;
import tech.cherri.tpdirect.model.TPDStatus;

/**
 * <b>
 * 【付款方式】
 * </b>
 */
public class PaymentTypeView
        extends BaseLinearLayoutView {

    private OnAdvanceClickListener mListener;
    private ArrayList<PaymentType> mPaymentTypes;
    /**
     * Set to the entry drawn as pressed in updatePaymentTypesToRadioButtons and read by the sub
     * panel updates; stays null while the list is empty.
     */
    private PaymentType mSelectedPaymentType;
    /**
     * Index into mPaymentTypes of the entry drawn as pressed when the view is built.
     */
    private int mCheckPosition;

    private TPDForm mCreditCardForm;
    private TPDFormUpdateListener mCardFormListener;
    /**
     * Credit minus the amount applied; it is not clamped, so it can be negative.
     */
    private int mUserRemaining;

    /**
     * Last status reported by the card form; null until the form reports for the first time.
     */
    private TPDStatus mTPDStatus;

    private View mPaymentTypeView;
    /**
     * Second button row; hidden when there are fewer than four payment types.
     */
    private View mPaymentTypeView1;
    private View mPaymentTypeView2;

    /**
     * The six buttons in order, so button i shows list entry i; entries past the sixth get no
     * button.
     */
    private ArrayList<WBButton> mPaymentButtons;
    private WBButton mPayment1;
    private WBButton mPayment2;
    private WBButton mPayment3;
    private WBButton mPayment4;
    private WBButton mPayment5;
    private WBButton mPayment6;

    private ViewGroup mSubView;
    private View mCreditCardView;
    private View mStoreCreditView;

    private TextView mStoreCreditTextView; // store credit
    private TextView mStoreCreditToatlTextView; // order total paid with store credit
    private TextView mStoreRemainingCreditTextView; // credit left after the order total

    /**
     * Total store credit of the user.
     */
    private int mUserStoreCredit;
    /**
     * Part of the order total paid with store credit; starts at 0 until setUserStoreCreditText is
     * called.
     */
    private int muserStoreTotal = 0;

    public TPDForm getTPDForm() {
        return mCreditCardForm;
    }

    /**
     * An empty or null list sets up the views hidden and returns with no selection. Otherwise the
     * check position is the index of the entry whose type int equals chechPaymentTypeInt, or 0 (the
     * first entry) when nothing matches.
     */
    public PaymentTypeView(Context context,
                           ArrayList<PaymentType> paymentTypes,
                           int chechPaymentTypeInt,
                           int totalCredit,
                           OnAdvanceClickListener listener) {

        super(context);

        mContext = context;
        mainView = inflate(context, R.layout.viewholder_cart_payment, this);

        mUserStoreCredit = totalCredit;
        mPaymentTypes = paymentTypes;

        // The early return leaves mSelectedPaymentType null, which is fine because
        // updatePaymentTypesToRadioButtons also returns early on an empty list before reading it.
        if (ArrayListHelper.isEmpty(paymentTypes)) {
            mListener = listener;
            setupView();
            return;
        }

        if (ArrayListHelper.isEmpty(paymentTypes)) {
            mCheckPosition = 0;
        }
        else {
            mCheckPosition = 0;
            // The loop does not break, so the last match wins: types [2, 1, 2] checked against 2
            // give position 2.
            for (int i = 0; i < mPaymentTypes.size(); ++i) {
                final PaymentType paymentType = mPaymentTypes.get(i);
                int paymentTypeInt = paymentType.getPaymentTypeInt();
                if (paymentTypeInt == chechPaymentTypeInt) {
                    mCheckPosition = i;
                }
            }
        }
        mSelectedPaymentType = mPaymentTypes.get(mCheckPosition);
        mListener = listener;

        setupView();
    }

    /**
     * Writes the amounts straight into the three text views whatever type is selected, so it needs
     * setupView to have run. Credit 100 and applied 150 show 100, 150 and -50, because only the
     * first two are clamped at "0".
     */
    public void setUserStoreCreditText(int totalCredit, int remainingCredit) {

        mUserStoreCredit = totalCredit;
        muserStoreTotal = remainingCredit;
        try {
            mUserRemaining = mUserStoreCredit - muserStoreTotal;
        }
        catch (Exception ignore) {
            mUserRemaining = 0;
        }

        final String credit, total, remain;

        if (mUserStoreCredit > 0)
            credit = String.valueOf(mUserStoreCredit);
        else
            credit = "0";

        if (muserStoreTotal > 0)
            total = String.valueOf(muserStoreTotal);
        else
            total = "0";

        remain = String.valueOf(mUserRemaining);

        mStoreCreditTextView.setText(credit);
        mStoreCreditToatlTextView.setText(total);
        mStoreRemainingCreditTextView.setText(remain);

    }

    public void addCardFormListener(TPDFormUpdateListener cardFormUpdateListener) {
        // A null argument keeps the earlier listener rather than clearing it.
        if (cardFormUpdateListener != null) {
            mCardFormListener = cardFormUpdateListener;
        }
    }

    private void setupView() {

        mPaymentTypeView = mainView.findViewById(R.id.payment_type_view);
        mPaymentTypeView1 = mPaymentTypeView.findViewById(R.id.payment_view1);
        mPaymentTypeView2 = mPaymentTypeView.findViewById(R.id.payment_view2);
        mPayment1 = (WBButton) mPaymentTypeView.findViewById(R.id.payment1);
        // Each button sends a fixed index 0 to 5 that matches its place in mPaymentButtons and so
        // in the list.
        mPayment1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clicked payment 1
                setupClickEvent(0);
            }
        });

        mPayment2 = (WBButton) mPaymentTypeView.findViewById(R.id.payment2);
        mPayment2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clicked payment 2
                setupClickEvent(1);
            }
        });

        mPayment3 = (WBButton) mPaymentTypeView.findViewById(R.id.payment3);
        mPayment3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clicked payment 3
                setupClickEvent(2);
            }
        });

        mPayment4 = (WBButton) mPaymentTypeView.findViewById(R.id.payment4);
        mPayment4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clicked payment 4
                setupClickEvent(3);
            }
        });

        mPayment5 = (WBButton) mPaymentTypeView.findViewById(R.id.payment5);
        mPayment5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clicked payment 5
                setupClickEvent(4);
            }
        });

        mPayment6 = (WBButton) mPaymentTypeView.findViewById(R.id.payment6);
        mPayment6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clicked payment 6
                setupClickEvent(5);
            }
        });

        mPaymentButtons = new ArrayList<WBButton>();
        mPaymentButtons.add(mPayment1);
        mPaymentButtons.add(mPayment2);
        mPaymentButtons.add(mPayment3);
        mPaymentButtons.add(mPayment4);
        mPaymentButtons.add(mPayment5);
        mPaymentButtons.add(mPayment6);

        // The sub panels must be bound before the next call, because it hides and shows them.
        setupSubView();

        updatePaymentTypesToRadioButtons(mPaymentTypes, mCheckPosition);
    }

    private void setupSubView() {

        // The whole sub panel starts hidden; updateSubView later decides whether it shows.
        mSubView = (ViewGroup) mainView.findViewById(R.id.payment_sub_view);
        mSubView.setVisibility(View.GONE);

        setupStoreCreditView(); // 店家現金點數
        setupCreditCardView(); // 直接串接 - 信用卡輸入
    }

    private void setupStoreCreditView() {
        mStoreCreditView = mSubView.findViewById(R.id.cart_payment_store_credit);
        mStoreCreditView.setVisibility(View.GONE);
        mStoreCreditTextView = (TextView) mSubView.findViewById(R.id.store_credit_textview);
        mStoreCreditToatlTextView = (TextView) mSubView.findViewById(R.id.credit_order_total_textview);
        mStoreRemainingCreditTextView = (TextView) mSubView.findViewById(R.id.store_remaining_credit_textview);
    }

    private void setupCreditCardView() {
        mCreditCardView = mSubView.findViewById(R.id.cart_payment_credit_card);
        mCreditCardView.setVisibility(View.GONE);
        mCreditCardForm = (TPDForm) mCreditCardView.findViewById(R.id.tpdForm);
        // Opaque red in ARGB for field error text.
        mCreditCardForm.setTextErrorColor(0xFFFF0000);
        mCreditCardForm.setOnFormUpdateListener(new TPDFormUpdateListener() {

            @Override
            public void onFormUpdated(TPDStatus tpdstatus) {
                // The status is cached before it is forwarded, so getTPDStatus and isCanGetPrime
                // stay current even when no outside listener was added.
                mTPDStatus = tpdstatus;

                if (mCardFormListener != null) {
                    mCardFormListener.onFormUpdated(tpdstatus);
                }
            }

        });
    }

    /*
        if you have to get prime in FormUpdate event,
        you have to using TPDStatus to know if it can or cannot get prime.
     */
    public TPDStatus getTPDStatus() {
        return mTPDStatus;
    }

    public boolean isCanGetPrime() {
        // Before the form's first update there is no status, so a prime cannot be requested yet.
        if (mTPDStatus == null)
            return false;
        return mTPDStatus.isCanGetPrime();
    }

    // Using this to display TPDStatus error string
    // if you have error, you can using this to get error string depend on error status code
    public String displayCardFormErrorStr() {
        // The fields are checked in a fixed order (card number, expiry date, CCV), and only the
        // first one with a non-zero status is reported, with the field label put in front of the
        // code's message. With no status, or with all statuses at 0, the general message is
        // returned.
        if (mTPDStatus == null)
            return "信用卡資訊輸入資訊錯誤";

        if (mTPDStatus.getCardNumberStatus() != 0) {
            return "信用卡號 " + displayTPDStatusErrorStr(mTPDStatus.getCardNumberStatus());
        }
        else if (mTPDStatus.getExpirationDateStatus() != 0) {
            return "到期日期 " + displayTPDStatusErrorStr(mTPDStatus.getExpirationDateStatus());
        }
        else if (mTPDStatus.getCcvStatus() != 0) {
            return "CCV " + displayTPDStatusErrorStr(mTPDStatus.getCcvStatus());
        }

        return "信用卡資訊輸入資訊錯誤";
    }

    private String displayTPDStatusErrorStr(int status) {

        // error message by status code
        switch (status) {
            case 0:
                break;
            case 1:
                return "不得為空";
            case 2:
            case 3:
                return "格式錯誤";
            default:
                return "錯誤";
        }

        return "錯誤";
    }

    private void updateStoreCreditView() {
        // Store credit has its own panel. The amounts shown here follow the same clamping rules
        // as setUserStoreCreditText.
        if (mSelectedPaymentType.getPaymentTypeInt() == PaymentType.STORE_CREDIT) {

            mStoreCreditView.setVisibility(View.VISIBLE);

            final String credit, total, remain;

            if (mUserStoreCredit > 0)
                credit = String.valueOf(mUserStoreCredit);
            else
                credit = "0";

            if (muserStoreTotal > 0)
                total = String.valueOf(muserStoreTotal);
            else
                total = "0";

            try {
                mUserRemaining = mUserStoreCredit - muserStoreTotal;
            }
            catch (Exception ignore) {
                mUserRemaining = 0;
            }
            remain = String.valueOf(mUserRemaining);

            mStoreCreditTextView.setText(credit);
            mStoreCreditToatlTextView.setText(total);
            mStoreRemainingCreditTextView.setText(remain);

        }
        else {
            mStoreCreditView.setVisibility(View.GONE);
        }
    }

    private void updateCreditCardView() {
        // Credit card shows the card form.
        if (mSelectedPaymentType.getPaymentTypeInt() == PaymentType.CREDIT_CARD) {
            mCreditCardView.setVisibility(View.VISIBLE);
        }
        else {
            mCreditCardView.setVisibility(View.GONE);
        }
    }

    private void updateSubView() {
        // 點數 vs 信用卡
        final PaymentType selectedPayment = mSelectedPaymentType;
        final int type = selectedPayment.getPaymentTypeInt();

        // Types 1 and 2 show the panel, while 0 and 3 to 6 hide it. Any other value matches no
        // case and leaves the panel as it was, which is hidden after setupSubView.
        switch (type) {
            case 0 :
            case 3 :
            case 4 :
            case 5 :
            case 6 :
                mSubView.setVisibility(View.GONE);
                break;

            case 1 :
            case 2 :
                mSubView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * All buttons are first made invisible; entries 0 to 5 are then filled, shown and styled, and
     * the one at checkPosition is pressed and becomes the selection. If checkPosition is outside
     * the list, no button is pressed and the previous selection is kept for the sub panels.
     */
    public void updatePaymentTypesToRadioButtons(ArrayList<PaymentType> paymentTypes,
                                                 int checkPosition) {

        mPaymentTypes = paymentTypes;

        // 1. hide first
        goneAllPaymentRadioButtons();

        if (ArrayListHelper.isEmpty(mPaymentTypes)) {
            // An empty list hides the whole section and keeps the old selection.
            if (mainView != null)
                mainView.setVisibility(View.GONE);
            return;
        }
        else {
            mainView.setVisibility(View.VISIBLE);
        }

        // 2. update text and visible
        for (int i = 0; i < mPaymentTypes.size(); ++i) {

            final PaymentType paymentType = mPaymentTypes.get(i);

            // Extra entries are skipped, so a seventh type can never be shown or chosen.
            if (i >= mPaymentButtons.size()) continue;

            final WBButton button = mPaymentButtons.get(i);

            if (paymentType.isGooglePay()) {
                button.isImageButton(true);
                button.getImageView().setImageDrawable(mContext.getDrawable(R.drawable.ic_google_pay_mark_800_gray));
            }
            else if (paymentType.isLinePay()) {
                button.isImageButton(true);
                button.getImageView().setImageDrawable(mContext.getDrawable(R.drawable.ic_line_pay));
            }
            else if (paymentType.isJKOPay()) {
                button.isImageButton(true);
                button.getImageView().setImageDrawable(mContext.getDrawable(R.drawable.ic_jko_pay));
            }
            else if (paymentType.isFAMIPay()) {
                button.isImageButton(true);
                button.getImageView().setImageDrawable(mContext.getDrawable(R.drawable.ic_fami_pay));
            }
            else {
                button.isImageButton(false);
                button.getImageView().setImageDrawable(null);
            }
            // The wallet marks are plain placeholders, so their buttons show the type's name too.
            button.getTextView().setText(paymentType.getDisplayPaymentTypeStr());
            button.getTextView().setVisibility(View.VISIBLE);

            button.setTag(paymentType);
            button.setVisibility(View.VISIBLE);

            if (i == checkPosition) {
                // The pressed state doubles as the selected flag that updatePaymentButtonUI reads
                // just below.
                button.setPressed(true);
                mSelectedPaymentType = paymentType;
            }
            else {
                button.setPressed(false);
            }

            updatePaymentButtonUI(button);
        }        

        // 3. update line
        if (mPaymentTypes.size() < 4) {
            // less then 4
            mPaymentTypeView2.setVisibility(View.GONE);
        }
        else {
            // 4 or more
            mPaymentTypeView2.setVisibility(View.VISIBLE);
        }

        // 4. upadte sub view
        updateSubView();

        // 5. update sub view content
        goneAllSubContentView();
        // Both panels are hidden first, so only the one for the current type shows again; a type
        // other than 1 or 2 leaves both hidden.
        updateSubViewContentView(mSelectedPaymentType);
    }

    private void updateSubViewContentView(final PaymentType selectedPayment) {
        // Types 1 and 2 send the panel to its update method, which checks against a PaymentType
        // constant again, so a panel shows only when both checks agree.
        final int type = selectedPayment.getPaymentTypeInt();

        switch (type) {
            case 1 :
                updateStoreCreditView();
                break;

            case 2 :
                updateCreditCardView();
                break;
        }
    }

    private void updatePaymentButtonUI(WBButton button) {
        // A pressed button gets the highlighted border and text colour, and any other button gets
        // the grey border and normal text colour.
        if (button.isPressed()) {
            button.setBackground(mContext.getResources().getDrawable(R.drawable.radius_border_yellowff));
            button.getTextView().setTextColor(mContext.getResources().getColor(R.color.yellowffbColor));
        }
        else {
            button.setBackground(mContext.getResources().getDrawable(R.drawable.radius_border_greyline));
            button.getTextView().setTextColor(mContext.getResources().getColor(R.color.text_color));
        }
    }

    private void goneAllSubContentView() {
        mStoreCreditView.setVisibility(View.GONE);
        mCreditCardView.setVisibility(View.GONE);
    }

    private void goneAllPaymentRadioButtons() {
        if (ArrayListHelper.isEmpty(mPaymentButtons)) return;

        for (int i = 0; i < mPaymentButtons.size(); ++i) {
            final WBButton button = mPaymentButtons.get(i);
            // INVISIBLE rather than GONE, so unused slots keep their space in the rows.
            button.setVisibility(View.INVISIBLE);
        }
    }

    private void setupClickEvent(int index) {
        // Without a listener a click does nothing; the first argument is always null.
        if (mListener != null) {
            mListener.onClickViewHolder(null, index, mPaymentTypes);
        }
    }
}

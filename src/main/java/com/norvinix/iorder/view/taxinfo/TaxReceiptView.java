/*
 * Shows a selector for four tax receipt types, an input field for the code the chosen type needs,
 * and checks that input. Each option's click handler records the chosen type, tags the clicked
 * view with it, restyles every option and then calls the listener set by addClickListener. The
 * current type in mSelectTaxType drives the styling, which input is read and which check runs.
 * Those checks go to the TwTaxReceiptHelper singleton, and getErrorMsg turns the result into a
 * message.
 */
package com.norvinix.iorder.view.taxinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.model.cart.order.type.TaxReceiptType;
import com.norvinix.iorder.utility.StringHelper;
import com.norvinix.iorder.view.taxinfo.TwTaxReceiptHelper.TAX_RECEIPT_VALIDATE_RESULT;

public class TaxReceiptView extends LinearLayout {

    protected Context mContext;
    protected View mainView;

    private TextView mBuyerTaxTextView;
    private TextView mCarrierTextView;
    private TextView mDonateTextView;
    private EditText mInputEditView;
    private View mUploadUserView;
    private Switch mUploadSwitch;
    private TextView mBaseTaxTextView;

    /**
     * Starts as TaxReceiptTypeBase in initData; every click handler and updateSelectType overwrite
     * it before the view is redrawn.
     */
    private TaxReceiptType mSelectTaxType;
    /**
     * Receives the clicked option view after its tag has been set to the newly selected
     * TaxReceiptType, so a caller can read the choice from v.getTag().
     */
    private View.OnClickListener mClickListener;
    /**
     * Gets Enter key-down events from the input field when it is non-null; it is not assigned by
     * any method shown here.
     */
    private View.OnKeyListener mKeyListener;

    public TaxReceiptView(Context context) {
        super(context);
        // initData must run before initView, because initView ends by drawing the state of
        // mSelectTaxType and that needs a non-null type.
        initData();
        initView(context);
    }

    public TaxReceiptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
        initView(context);
    }

    public TaxReceiptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
        initView(context);
    }

    public TaxReceiptView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initData();
        initView(context);
    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    public void addClickListener(View.OnClickListener listener)
    {
        this.mClickListener = listener;
    }

    private void initData(){
        this.mSelectTaxType = TaxReceiptType.TaxReceiptTypeBase;
    }

    private void initView(Context context) {
        mContext = context;
        // Passing this as the root attaches the inflated layout inside this LinearLayout, so every
        // findViewById below searches that content.
        mainView = inflate(context, R.layout.viewholder_cart_tax_receipt_content, this);
        mInputEditView = mainView.findViewById(R.id.tax_edittext);

        mBaseTaxTextView = (TextView)mainView.findViewById(R.id.normal_receipt_textview);
        mBuyerTaxTextView = (TextView)mainView.findViewById(R.id.business_receipt_textview);
        mCarrierTextView = (TextView)mainView.findViewById(R.id.carrier_textview);
        mDonateTextView = (TextView)mainView.findViewById(R.id.donatee_textview);

        // add click listener
        mBaseTaxTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectTaxType = TaxReceiptType.TaxReceiptTypeBase;
                v.setTag(mSelectTaxType);
                didClickListener(v);
            }
        });

        mBuyerTaxTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectTaxType = TaxReceiptType.TaxReceiptTypeBuyer;
                didClickListener(v);
            }
        });

        mCarrierTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectTaxType = TaxReceiptType.TaxReceiptTypeCarrier;
                didClickListener(v);
            }
        });

        mDonateTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectTaxType = TaxReceiptType.TaxReceiptTypeDonatee;
                didClickListener(v);
            }
        });

        mInputEditView = (EditText) mainView.findViewById(R.id.tax_edittext);
        // Sets the soft keyboard's action to Done, so the field does not show a next-field action.
        mInputEditView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mInputEditView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down Enter is handled, so one press is forwarded once and not again on
                // key-up.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    if (mKeyListener != null) {
                        mKeyListener.onKey(v, keyCode, event);
                    }
                    // Returning true consumes Enter even when no listener is set, so the field
                    // never gets a newline from it; other keys return false and reach the field as
                    // usual.
                    return true;
                }
                return false;
            }
        });

        mUploadUserView = mainView.findViewById(R.id.upload_userinfo_view);
        mUploadSwitch = mainView.findViewById(R.id.update_user_info_switch);

        // The upload-user section starts hidden, and choosing the base type hides it again.
        mUploadUserView.setVisibility(View.GONE);

        // Draws the starting state: base option highlighted and the input field hidden.
        updateTaxTypeToView(mSelectTaxType);
    }

    /**
     * Shared by the four option handlers: stores the type on the view, redraws through
     * updateSelectType and only then calls the external listener, so the listener already sees the
     * updated UI and selectedType().
     */
    private void didClickListener(View v){
        v.setTag(mSelectTaxType);
        updateSelectType(mSelectTaxType);

        if (mClickListener != null){
            mClickListener.onClick(v);
        }
    }

    /**
     * The pressed flag marks the selected option, and updateTaxButtonUI reads it later. All four
     * flags are cleared first so that only one option is marked.
     */
    private void updateTaxTypeToView(TaxReceiptType type) {

        mBuyerTaxTextView.setPressed(false);
        mCarrierTextView.setPressed(false);
        mDonateTextView.setPressed(false);
        mBaseTaxTextView.setPressed(false);

        // Each non-base type shows the input field with its own hint, so the same EditText holds a
        // business number, a carrier barcode or a donation code.
        if (type == TaxReceiptType.TaxReceiptTypeBuyer) {
            mBuyerTaxTextView.setPressed(true);
            mInputEditView.setVisibility(View.VISIBLE);
            mInputEditView.setHint("請輸入統一編號");
        }
        else if (type == TaxReceiptType.TaxReceiptTypeCarrier) {
            mCarrierTextView.setPressed(true);
            mInputEditView.setVisibility(View.VISIBLE);
            mInputEditView.setHint("請輸入手機載具條碼");
        }
        else if (type == TaxReceiptType.TaxReceiptTypeDonatee){
            mDonateTextView.setPressed(true);
            mInputEditView.setVisibility(View.VISIBLE);
            mInputEditView.setHint("請輸入愛心碼");
        }
        else {
            // Any type other than the three above, including a null type, falls back to the base
            // display: input and upload section hidden.
            mBaseTaxTextView.setPressed(true);
            mInputEditView.setVisibility(View.GONE);
            mUploadUserView.setVisibility(View.GONE);
        }

        // Styling must come after the pressed flags are set, because it reads isPressed() on each
        // option.
        updateTaxButtonUI(mBaseTaxTextView);
        updateTaxButtonUI(mBuyerTaxTextView);
        updateTaxButtonUI(mCarrierTextView);
        updateTaxButtonUI(mDonateTextView);
    }

    /**
     * Selected options get the yellow border and text colour, and the others get the grey border
     * and default text colour.
     */
    private void updateTaxButtonUI(TextView textView) {

        if (textView.isPressed()) {
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.radius_border_yellowff));
            textView.setTextColor(mContext.getResources().getColor(R.color.yellowffbColor));
        }
        else {
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.radius_border_greyline));
            textView.setTextColor(mContext.getResources().getColor(R.color.text_color));
        }
    }


    /**
     * Public entry to change the selection from outside without calling the click listener.
     */
    public void updateSelectType(TaxReceiptType type){
        mSelectTaxType = type;
        updateTaxTypeToView(type);
    }

    public TaxReceiptType selectedType(){
        return mSelectTaxType;
    }

    /**
     * Returns an empty string for the base type even if the field still holds text, so text typed
     * for another type is ignored once base is chosen.
     */
    public String getInput(){
        String inputString = "";

        if (mSelectTaxType != TaxReceiptType.TaxReceiptTypeBase) {
            inputString = mInputEditView.getText().toString();
        }

        return inputString;
    }

    /**
     * Empty input is caught here first so that each type gets its own error. The input then goes
     * to the helper's check for that type. Base needs no input, so it always passes.
     */
    public TAX_RECEIPT_VALIDATE_RESULT validateTaxInfo(){
        if (mSelectTaxType == TaxReceiptType.TaxReceiptTypeBuyer){
            if (StringHelper.isEmpty(getInput())) {
                return TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_BUYER_SERIAL;
            }

            return TwTaxReceiptHelper.getInstance().isValidTaiwanCompanySerial(getInput());
        }
        else if (mSelectTaxType == TaxReceiptType.TaxReceiptTypeCarrier){
            if (StringHelper.isEmpty(getInput())) {
                return TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_PHONE_CARRIER_LENGTH;
            }
            return TwTaxReceiptHelper.getInstance().validateCarrierID(getInput());
        }
        else if (mSelectTaxType == TaxReceiptType.TaxReceiptTypeDonatee){
            if (StringHelper.isEmpty(getInput())) {
                return TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_DONATEE_CHARACTER;
            }
            return TwTaxReceiptHelper.getInstance().validateDonatee(getInput());
        }

        return TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_SUCCESS;
    }

    /**
     * Only maps the result to text; the caller decides whether and how to show it.
     */
    public String getErrorMsg(TAX_RECEIPT_VALIDATE_RESULT errorEnum) {

        return TwTaxReceiptHelper.getInstance().taxReceiptByErrorString(errorEnum);
    }

    public TaxReceiptType getSelectTaxType() {
        return mSelectTaxType;
    }

    public EditText getInputEditView() {
        return mInputEditView;
    }
}

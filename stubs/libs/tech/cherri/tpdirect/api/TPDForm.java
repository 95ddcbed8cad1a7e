/*
 * Stand-in for TapPay TPDirect (tech.cherri:tpdirect), which no package registry here serves and
 * whose payment servers cannot be reached. It answers unpaid: no prime is ever given.
 * Only the members the app calls.
 */
package tech.cherri.tpdirect.api;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Calendar;

import tech.cherri.tpdirect.callback.TPDFormUpdateListener;
import tech.cherri.tpdirect.model.TPDStatus;

/**
 * The card form: card number, expiry date (MM/YY) and CCV fields, in that order. After each edit
 * the form checks the three fields and tells its listener their status (0 valid, 1 empty,
 * 2 bad format); TapPay's own checks are not here.
 */
public class TPDForm extends LinearLayout {

    private static final int STATUS_VALID = 0;
    private static final int STATUS_EMPTY = 1;
    private static final int STATUS_BAD = 2;

    private final EditText mCardNumber;
    private final EditText mExpirationDate;
    private final EditText mCcv;
    private TPDFormUpdateListener mListener;

    public TPDForm(Context context) {
        this(context, null);
    }

    public TPDForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mCardNumber = field(context, "Card number");
        mExpirationDate = field(context, "MM/YY");
        mCcv = field(context, "CCV");
    }

    private EditText field(Context context, String hint) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                update();
            }
        });
        addView(field);
        return field;
    }

    /** The form colours no field, so the colour is not kept. */
    public void setTextErrorColor(int color) {
    }

    /** The listener hears the form's status at once and after every edit. */
    public void setOnFormUpdateListener(TPDFormUpdateListener listener) {
        mListener = listener;
        update();
    }

    private void update() {
        if (mListener == null) {
            return;
        }
        mListener.onFormUpdated(new TPDStatus(cardNumberStatus(digits(mCardNumber)),
                expirationDateStatus(mExpirationDate.getText().toString().trim()), ccvStatus(digits(mCcv))));
    }

    private static String digits(EditText field) {
        return field.getText().toString().replaceAll("[\\s-]", "");
    }

    /** 13 to 19 digits passing the Luhn check. */
    private static int cardNumberStatus(String number) {
        if (number.isEmpty()) return STATUS_EMPTY;
        if (!number.matches("\\d{13,19}")) return STATUS_BAD;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0 ? STATUS_VALID : STATUS_BAD;
    }

    /** MM/YY (or MMYY) of this month or later. */
    private static int expirationDateStatus(String date) {
        if (date.isEmpty()) return STATUS_EMPTY;
        if (!date.matches("\\d{2}/?\\d{2}")) return STATUS_BAD;
        String mmyy = date.replace("/", "");
        int month = Integer.parseInt(mmyy.substring(0, 2));
        int year = 2000 + Integer.parseInt(mmyy.substring(2));
        Calendar now = Calendar.getInstance();
        if (month < 1 || month > 12) return STATUS_BAD;
        int thisMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        return year * 12 + month < thisMonth ? STATUS_BAD : STATUS_VALID;
    }

    /** 3 or 4 digits. */
    private static int ccvStatus(String ccv) {
        if (ccv.isEmpty()) return STATUS_EMPTY;
        return ccv.matches("\\d{3,4}") ? STATUS_VALID : STATUS_BAD;
    }
}

/*
 * Contact form with a required name field, a required phone field and a checkbox for remembering
 * the name. The constructor inflates the layout, and setupView fills the name with the given
 * default and tracks the checkbox. Callers read the entries through the getters and isRemembered.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.utility.StringHelper;

public class RealContactView
        extends BaseLinearLayoutView {

    private String mDefaultName;

    private View mNameView;
    private TextView mNameTitle;
    private EditText mNameEditText;

    private View mRememberView;
    private CheckBox mCheckBox;
    /**
     * Mirrors the checkbox: false at setup, then updated by its change listener, which also fires
     * when code calls setChecked.
     */
    private boolean mRemembered;

    private View mPhoneView;
    private TextView mPhoneTitle;
    private EditText mPhoneEditText;

    public RealContactView(Context context,
                           String defaultName) {

        super(context);

        mContext = context;
        mainView = inflate(context, R.layout.viewholder_cart_real_contact, this);
        mDefaultName = defaultName;

        setupData();
        setupView();
    }

    private void setupView() {
        mNameView = findViewById(R.id.name_view);
        // Both rows reuse the same inner ids, so each lookup is scoped to its own row container;
        // findViewById returns the first match, so a search from the root would find only the
        // first row.
        mNameTitle = (TextView) mNameView.findViewById(R.id.title_textview);
        mNameTitle.setText("*姓名");
        mNameEditText = (EditText) mNameView.findViewById(R.id.content_editview);
        // A null or empty default leaves the field as inflated.
        if (!StringHelper.isEmpty(mDefaultName)) {
            mNameEditText.setText(mDefaultName);
        }

        mRememberView = findViewById(R.id.remeber_user_name_view);
        mCheckBox = (CheckBox) mRememberView.findViewById(R.id.checkbox);
        mRemembered = false;
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mRemembered = isChecked;
            }
        });

        mPhoneView = findViewById(R.id.phone_view);
        mPhoneTitle = (TextView) mPhoneView.findViewById(R.id.title_textview);
        mPhoneTitle.setText("*電話");
        mPhoneEditText = (EditText) mPhoneView.findViewById(R.id.content_editview);
    }

    private void setupData() {

    }

    public EditText getNameEditText() {
        return mNameEditText;
    }

    public String getName() {
        // Returns the raw text, which may be empty, without trimming.
        return mNameEditText.getText().toString();
    }

    public EditText getPhoneEditText() {
        return mPhoneEditText;
    }

    public void setRememberViewVisible(boolean visible) {
        // GONE also frees the row's layout space.
        if (visible) mRememberView.setVisibility(View.VISIBLE);
        else mRememberView.setVisibility(View.GONE);
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    public boolean isRemembered() {
        return mRemembered;
    }
}

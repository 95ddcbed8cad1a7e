/*
 * Shows a custom dialog built from layout_alert_dialog, with an optional title, a content text and
 * up to two tappable labels. newInstance stores the title, content and listeners in static fields
 * and also copies the listeners onto the new instance. onCreateDialog fills the layout from the
 * statics, and updateActionView shows the confirm and cancel labels according to which instance
 * listeners are non-null. onDestroy keeps the statics through a configuration change, so the
 * fragment the system rebuilds can read them again.
 */
package com.norvinix.iorder.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norvinix.iorder.R;
import com.norvinix.iorder.utility.StringHelper;

public class AlertDialog extends DialogFragment {

    /**
     * Static, so each newInstance call overwrites the text that any earlier instance not yet built
     * uses.
     */
    static Context mContext;
    private static AlertDialog mInstance;
    private static String mTitle;
    private static String mContent;
    private static AlertDialogListener mPositiveListener;
    private static AlertDialogListener mNegativeListener;
    // The listeners this dialog was made with. One the system rebuilds takes the static ones.
    private AlertDialogListener positiveListener = mPositiveListener;
    private AlertDialogListener negativeListener = mNegativeListener;

    public interface AlertDialogListener {
        public void OnClickListener();
    }

    public static AlertDialog newInstance(Context context, String title, String content, AlertDialogListener positiveListener, AlertDialogListener negativeListener) {
        AlertDialog instance = null;
        mInstance = new AlertDialog();

        instance = mInstance;
        mTitle = title;
        mContent = content;
        mContext = context;
        mPositiveListener = positiveListener;
        mNegativeListener = negativeListener;
        // Construction above ran the field initializers before the statics were updated, so those
        // fields still hold the previous call's listeners until these two lines replace them.
        instance.positiveListener = positiveListener;
        instance.negativeListener = negativeListener;
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The four-way check gives these outcomes. During a configuration change, only mInstance
        // is cleared, and only if it is this fragment, so the context, title, content and
        // listeners survive for the rebuilt fragment. Otherwise, if this is the current instance
        // or none is recorded, the context, the instance and the listeners are cleared. If a newer
        // newInstance result has replaced mInstance, its state is left alone.
        boolean changing = getActivity() != null && getActivity().isChangingConfigurations();
        if (changing) {
            if (mInstance == this)
                mInstance = null;
        } else if (mInstance == this || mInstance == null) {
            mInstance = null;
            mContext = null;
            mPositiveListener = null;
            mNegativeListener = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // This acts on the dialog of the latest newInstance result, not necessarily this
        // fragment's dialog. When mInstance is null, for example after a configuration change
        // cleared it, outside taps are left at their default.
        if (mInstance != null && mInstance.getDialog() != null) {
            mInstance.getDialog().setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());

        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View contentView = inflater.inflate(R.layout.layout_alert_dialog, null);

        View topView = contentView.findViewById(R.id.alert_top_view);

        // If the title is empty, the whole top area is hidden rather than showing a blank title
        // bar.
        if (StringHelper.isEmpty(mTitle)) {
            topView.setVisibility(View.GONE);
        } else {
            TextView titleTextView = (TextView)topView.findViewById(R.id.alert_title_textview);
            titleTextView.setText(mTitle);
        }

        TextView contentTextView = (TextView)contentView.findViewById(R.id.alert_content_textview);
        contentTextView.setText(mContent);


        // Must run after the content is set, since it only toggles and wires views inside the same
        // inflated contentView.
        updateActionView(contentView);

        Drawable drawable = requireActivity().getResources().getDrawable(R.drawable.round_cornor_hollow_clear);
        contentView.setBackground(drawable);

        builder.setView(contentView);

        // Create the AlertDialog object and return it
        Dialog dialog = builder.create();
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        // The window background is transparent and inset by 40 pixels on every side, so the
        // rounded layout background shows with a margin around it.
        InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 40);
        dialog.getWindow().setBackgroundDrawable(insetDrawable);
        return dialog;
    }

    private void updateActionView(View contentView) {
        View actionLineView = contentView.findViewById(R.id.alert_action_line);
        TextView cancelTextView = (TextView)contentView.findViewById(R.id.alert_cancel_textview);
        TextView confirmTextView = (TextView)contentView.findViewById(R.id.alert_confirm_textview);
        View lineView = contentView.findViewById(R.id.alert_line);
        View bottomView = contentView.findViewById(R.id.alert_bottom_view);
        View paddingBottomView = contentView.findViewById(R.id.alert_padding_bottom_view);

        // Example for the no-listener case: both null hides the action row, shows the bottom
        // padding view, and makes the divider invisible so it still takes up its space.
        if (positiveListener == null && negativeListener == null) {
            paddingBottomView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);
            lineView.setVisibility(View.INVISIBLE);

        } else if (positiveListener != null && negativeListener == null) {
            // With only a positive listener, the cancel label and the separator between the labels
            // are removed, leaving confirm alone.
            cancelTextView.setVisibility(View.GONE);
            actionLineView.setVisibility(View.GONE);

            confirmTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The handler only calls the listener. Dismissing the dialog is up to the
                    // listener.
                    positiveListener.OnClickListener();
                }
            });
        } else if (negativeListener != null && positiveListener == null) {
            confirmTextView.setVisibility(View.GONE);
            actionLineView.setVisibility(View.GONE);

            cancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    negativeListener.OnClickListener();
                }
            });
        } else {
            // These views are set visible explicitly in the both-listeners case, so both labels
            // and the separator between them show.
            actionLineView.setVisibility(View.VISIBLE);
            cancelTextView.setVisibility(View.VISIBLE);
            confirmTextView.setVisibility(View.VISIBLE);

            confirmTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    positiveListener.OnClickListener();
                }
            });

            cancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    negativeListener.OnClickListener();
                }
            });
        }
    }


}

/*
 * Shows an alert dialog whose title, content and context sit in static fields that newInstance
 * fills and onCreateDialog reads later, so newInstance must run before the fragment is shown.
 * onCreateDialog inflates the custom layout and hides the title bar when the title is empty. It
 * then lets updateActionView choose the buttons from which listeners are set. Listeners are kept
 * both statically and per instance, so a dialog the system recreates picks up the static ones
 * through its field initializers. onDestroy decides whether to keep that static state for such a
 * rebuild or drop it.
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

public class MasterAlertDialog extends DialogFragment {

    public interface AlertDialogListener {
        public void OnClickListener();
    }

    /**
     * Shared by every instance. onCreateDialog reads title and content from here rather than from
     * fragment arguments, and onDestroy never clears these two strings.
     */
    private static String mTitle;
    private static String mContent;
    static Context mContext;

    private static AlertDialog.AlertDialogListener mPositiveListener;
    private static AlertDialog.AlertDialogListener mNegativeListener;
    // The listeners this dialog was made with. One the system rebuilds takes the static ones.
    private AlertDialog.AlertDialogListener positiveListener = mPositiveListener;
    private AlertDialog.AlertDialogListener negativeListener = mNegativeListener;

    /**
     * Every argument is kept in a static field, so the most recent newInstance call wins. Calling
     * it again before an earlier dialog is built overwrites that dialog's title and content; each
     * dialog keeps its own listeners.
     */
    private static MasterAlertDialog mInstance;
    static public MasterAlertDialog newInstance(Context context, String title, String content, AlertDialog.AlertDialogListener positive, AlertDialog.AlertDialogListener negative) {
        mInstance = new MasterAlertDialog();
        mTitle = title;
        mContent = content;
        mContext = context;
        mPositiveListener = positive;
        mNegativeListener = negative;
        mInstance.positiveListener = positive;
        mInstance.negativeListener = negative;

        return mInstance;
    }

    /**
     * Picks the button row from which of the two listeners are non-null. With neither, the action
     * area is hidden and a bottom padding view shows instead. With only one, just its own button
     * shows and the divider is gone. With both, confirm and cancel show with the divider between
     * them. The handlers only invoke the listener; none of them dismisses the dialog.
     */
    private void updateActionView(View layout) {
        View mActionLine = layout.findViewById(R.id.alert_action_line);
        TextView mCancelTextView = layout.findViewById(R.id.alert_cancel_textview);
        TextView mConfirmTextView = layout.findViewById(R.id.alert_confirm_textview);
        View mLine = layout.findViewById(R.id.alert_line);
        View mBottomView = layout.findViewById(R.id.alert_bottom_view);
        View mPaddingBottomView = layout.findViewById(R.id.alert_padding_bottom_view);

        if(positiveListener == null && negativeListener == null) {
            mPaddingBottomView.setVisibility(View.VISIBLE);
            mBottomView.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the line's space in the layout.
            mLine.setVisibility(View.INVISIBLE);
        } else if(positiveListener != null && negativeListener == null) {
            mCancelTextView.setVisibility(View.GONE);
            mActionLine.setVisibility(View.GONE);
            mConfirmTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    positiveListener.OnClickListener();
                }
            });
        } else if(negativeListener != null && positiveListener == null) {
            mConfirmTextView.setVisibility(View.GONE);
            mActionLine.setVisibility(View.GONE);
            mCancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    negativeListener.OnClickListener();
                }
            });
        } else {
            mActionLine.setVisibility(View.VISIBLE);
            mCancelTextView.setVisibility(View.VISIBLE);
            mConfirmTextView.setVisibility(View.VISIBLE);
            mConfirmTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    positiveListener.OnClickListener();
                }
            });
            mCancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    negativeListener.OnClickListener();
                }
            });
        }
    }

    public  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 lets the fragment choose the default theme for the normal style.
        setStyle(DialogFragment.STYLE_NORMAL, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // During a configuration change such as rotation, the static title, content, context and
        // listeners are kept so the recreated dialog can rebuild from them. Only the instance
        // pointer is dropped, and only if it points here.
        boolean changing = getActivity() != null && getActivity().isChangingConfigurations();
        if(changing) {
            if(mInstance == this)
                mInstance = null;
        } else if(mInstance == this || mInstance == null) {
            mInstance = null;
            mContext = null;
            mPositiveListener = null;
            mNegativeListener = null;
        }
    }

    public void onStart() {
        super.onStart();

        // Acts on the latest instance from newInstance rather than on this one. When that pointer
        // is null or its dialog does not exist yet, outside-touch cancelling is not set here.
        if(mInstance != null && mInstance.getDialog() != null)
            mInstance.getDialog().setCanceledOnTouchOutside(true);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_master_alert_dialog, null);
        View topView = layout.findViewById(R.id.alert_top_view);
        // An empty title hides the whole top section, so the dialog shows only content and
        // buttons.
        if(StringHelper.isEmpty(mTitle)) {
            topView.setVisibility(View.GONE);
        } else {
            TextView titleTextView = topView.findViewById(R.id.alert_title_textview);
            titleTextView.setText(mTitle);
        }
        TextView contentTextView = layout.findViewById(R.id.alert_content_textview);
        contentTextView.setText(mContent);

        updateActionView(layout);
        layout.setBackground(requireActivity().getResources().getDrawable(R.drawable.round_cornor_hollow_clear));

        builder.setView(layout);

        androidx.appcompat.app.AlertDialog dialog = builder.create();
        // A transparent window background inset by 40 pixels on every side lets the layout's
        // rounded background show with a margin instead of the default dialog frame.
        Drawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        Drawable inset = new InsetDrawable(colorDrawable, 40);
        dialog.getWindow().setBackgroundDrawable(inset);

        return dialog;
    }
}

/*
 * Shows a dialog whose content depends on which newInstance overload ran last, because every
 * overload writes into static fields that onCreateDialog reads when the dialog is built. The
 * three-argument overload sets a titled message with one button. The five-argument overload sets a
 * CODE_128 barcode image under a custom title, with an optional phone line. Button clicks are
 * passed to the AlertActionCallBack given through setupCallBack. onDestroy clears the static
 * context and image view.
 */
package com.norvinix.iorder.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.norvinix.iorder.R;
import com.norvinix.iorder.utility.BarcodeHelper;
import com.norvinix.iorder.utility.ViewUtils;

// Dialog whose content (buttons or barcode) depends on the alert type chosen in newInstance
public class AlertActionsFragment extends DialogFragment {

    /**
     * These values are compared, in this order, by the if chain in onCreateDialog, which reads
     * them from the static alertButtons.
     */
    public static final int ALERT_NO_BUTTON = 0;
    public static final int ALERT_ONE_BUTTON = 1;
    public static final int ALERT_TWO_BUTTON = 2;
    public static final int ALERT_THREE_BUTTON = 3;
    /**
     * Set only by the five-argument newInstance. It builds the custom title and barcode layout
     * instead of a message and buttons.
     */
    public static final int ALERT_BARCODE = 4;

    /**
     * This is the only per-instance state. It must be set through setupCallBack before any button
     * is pressed, because the click handlers call it without a null check.
     */
    private AlertActionCallBack mCallBack;

    private static AlertActionsFragment mInstance;
    static Context mContext;
    private static String mTitle;
    private static String mMessage;
    private static String mPositiveTitle;
    private static String mNegativeTitle;
    private static String mBarcodeString;
    /**
     * Starts at 0 (ALERT_NO_BUTTON). Only the three-argument and five-argument overloads change
     * it.
     */
    private static int alertButtons;
    private static String mPhoneSring;
    private static int mTitleGravity;
    private static ImageView mImageView;


    /**
     * Replaces only the instance and context. Title, message, barcode and alertButtons keep
     * whatever an earlier call left, or their defaults (null and ALERT_NO_BUTTON) if none ran.
     */
    public static AlertActionsFragment newInstance(Context context) {
        AlertActionsFragment instance = null;
        mInstance = new AlertActionsFragment();
        instance = mInstance;
        mContext = context;
        return instance;
    }

    /**
     * Selects ALERT_ONE_BUTTON, a title and message with one positive button labelled with the
     * system's OK text.
     */
    public static AlertActionsFragment newInstance(Context context, String title, String message) {
        AlertActionsFragment instance = null;
        mInstance = new AlertActionsFragment();

        instance = mInstance;
        mContext = context;
        mTitle = title;
        mMessage = message;
        mPositiveTitle = context.getString(android.R.string.ok);
        alertButtons = ALERT_ONE_BUTTON;
        return instance;
    }

    public static AlertActionsFragment newInstance(Context context, String title, String barcodeString
            , int titleGravity, String phoneNumber) {
        AlertActionsFragment instance = null;
        mInstance = new AlertActionsFragment();

        instance = mInstance;
        mContext = context;
        mTitle = title;
        mBarcodeString = barcodeString;
        mTitleGravity = titleGravity;
        mPhoneSring = phoneNumber;
        alertButtons = ALERT_BARCODE;
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 lets DialogFragment pick its default theme for STYLE_NORMAL.
        setStyle(DialogFragment.STYLE_NORMAL, 0);
    }

    public interface AlertActionCallBack {
        void alertActionPostive();
        void alertActionNagative();
    }

    /**
     * Builds the custom title from the static mTitle: white 20sp text on dark grey with 10px
     * padding, aligned by the gravity passed to the five-argument newInstance.
     */
    private TextView customTitleTextView(int gravity) {
        TextView titleView = new TextView(requireActivity());
        titleView.setText(mTitle);
        titleView.setBackgroundColor(Color.DKGRAY);
        titleView.setPadding(10, 10, 10, 10);
        titleView.setGravity(gravity);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(20);
        return titleView;
    }

    /**
     * The layout is inflated without a parent, so the AlertDialog builder sets its layout params.
     * The phone line is hidden when phoneNumber is null or empty, for example "" gives GONE.
     */
    private View barCodeImageView(String phoneNumber) {
        View rootView = LayoutInflater.from(requireActivity()).inflate(R.layout.view_bar_code
                , null, false);
        // Kept in a static field that onDestroy sets back to null.
        mImageView = rootView.findViewById(R.id.barCodeImgView);
        TextView phoneTextView = rootView.findViewById(R.id.barCodeuserPhoneTextView);
        phoneTextView.setText(phoneNumber);
        if(phoneNumber == null || phoneNumber.length() == 0) {
            phoneTextView.setVisibility(View.GONE);
        }

        try {
            // The 280 and 100 pass through ViewUtils.getPx with the activity, and the results size
            // the bitmap produced by BarcodeHelper.
            int width = ViewUtils.getPx(280, requireActivity());
            int height = ViewUtils.getPx(100, requireActivity());
            Bitmap bitmap = BarcodeHelper.encodeAsBitmap(mBarcodeString
                    , BarcodeFormat.CODE_128, width, height);
            mImageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return rootView;
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog returned by the superclass is discarded. The builder below makes the one that
        // is shown.
        super.onCreateDialog(savedInstanceState);
        // Use the Builder class for convenient dialog construction
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());

        if(alertButtons == ALERT_NO_BUTTON) {
            // do nothing


        }else if(alertButtons == ALERT_ONE_BUTTON) {
            builder.setTitle(mTitle)
                    .setMessage(mMessage)
                    .setPositiveButton(mPositiveTitle, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            mCallBack.alertActionPostive();
                        }
                    });
        }else if(alertButtons == ALERT_TWO_BUTTON) {
            builder.setTitle(mTitle)
                    .setMessage(mMessage)
                    .setPositiveButton(mPositiveTitle, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            mCallBack.alertActionPostive();
                        }
                    })
                    .setNegativeButton(mNegativeTitle, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The dialog is cancelled first, and only then is the callback
                            // notified.
                            AlertActionsFragment.this.getDialog().cancel();
                            mCallBack.alertActionNagative();
                        } });

        }else if(alertButtons == ALERT_THREE_BUTTON) {
            // do nothing
        }else if(alertButtons == ALERT_BARCODE) {
            // mPhoneSring and mTitleGravity come only from the five-argument newInstance.
            View dialogView = barCodeImageView(mPhoneSring);
            TextView dialogTitle = customTitleTextView(mTitleGravity);
            builder.setView(dialogView)
                    .setCustomTitle(dialogTitle);
        }

        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mContext and mImageView are cleared here, but the title, message and barcode statics
        // stay set for the next instance.
        mContext = null;
        mImageView = null;
    }

    public void setupCallBack(AlertActionCallBack callBack) {
        mCallBack = callBack;
    }



}

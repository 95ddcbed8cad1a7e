/*
 * Displays a message bar inflated from view_message, with a cross icon on the left, the message
 * text, and a see-more link on the right. Each of the three areas forwards its click to one
 * optional listener. The cross also hides the bar before forwarding.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinix.iorder.R;

public class MessageView extends LinearLayout {

    protected View mainView;

    private TextView mTextView;
    protected Context mContext;
    private View mLeftView;
    private ImageView mLeftImageView;
    private TextView mSeeMoreTextView;

    private OnClickListener mLeftClickListener;
    private OnClickListener mTextClickListener;
    private OnClickListener mRightClickListener;

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // With this as root, inflate attaches the layout and returns this view itself. So mainView
        // is the MessageView, and hiding it hides the whole bar.
        mainView = inflate(context, R.layout.view_message, this);
        mLeftView = mainView.findViewById(R.id.leftView);
        mLeftImageView = mainView.findViewById(R.id.leftImageView);
        mLeftImageView.setBackground(mContext.getResources().getDrawable(R.drawable.ic_icon_cross));

        mLeftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mainView.setVisibility(GONE);
                if(mLeftClickListener != null)
                    mLeftClickListener.onClick(view);
            }
        });

        mTextView = (TextView) mainView.findViewById(R.id.msgTextView);
        mTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mTextClickListener != null)
                    mTextClickListener.onClick(view);
            }
        });

        mSeeMoreTextView = mainView.findViewById(R.id.see_more_textview);
        mSeeMoreTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mRightClickListener != null)
                    mRightClickListener.onClick((view));
            }
        });
    }

    public void setText(String msg)
    {
        // Newlines become spaces so a multi-line message stays on one line. msg must not be null,
        // since replace is called on it directly.
        String tmpMsg = msg.replace("\n", " ");
        mTextView.setText(tmpMsg);
    }

    /**
     * Replaces any earlier listener, because only one text listener is held at a time. Passing
     * null turns text clicks back into no-ops.
     */
    public void addTextClickListener(OnClickListener listener) {
        mTextClickListener = listener;
    }

    public void addRightClickListener(OnClickListener listener) {
        mRightClickListener = listener;
    }
}

/*
 * Title bar built in code as a horizontal row: a left icon, a title that stretches over the free
 * width, a right icon, and a right text that stays hidden until shown. Setters change each child
 * and attach click handlers, so a screen configures the bar after inflation.
 */
package com.zalrezo.elfin.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏:左侧返回图标,标题,右侧图标和文字
 */
public class TitleView extends LinearLayout {

    private ImageView mImgLeft;
    private TextView mTvTitle;
    private ImageView mImgRight;
    private TextView mTvRight;

    /**
     * Only the two-argument constructor exists, which is the one layout inflation uses.
     */
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#2F6DB5"));
        mImgLeft = new ImageView(context);
        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(Color.WHITE);
        // 18 is in scaled pixels, the TextView default unit.
        mTvTitle.setTextSize(18);
        mTvTitle.setGravity(Gravity.CENTER);
        mImgRight = new ImageView(context);
        mTvRight = new TextView(context);
        mTvRight.setTextColor(Color.WHITE);
        // This padding is in raw pixels, not dp.
        mTvRight.setPadding(16, 0, 16, 0);
        mTvRight.setVisibility(View.GONE);
        addView(mImgLeft);
        // Width 0 with weight 1 lets the title take whatever width the icons and right text leave.
        addView(mTvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mImgRight);
        addView(mTvRight);
    }

    public void setTitleText(String title) {
        mTvTitle.setText(title);
    }

    public void setleftImage(int resId) {
        mImgLeft.setImageResource(resId);
    }

    public void setOnLeftImageViewListener(OnLeftImageViewListener listener) {
        mImgLeft.setOnClickListener(listener);
    }

    public void setVisibilityRightImage(int visibility) {
        mImgRight.setVisibility(visibility);
    }

    public void setRightTvText(String text) {
        mTvRight.setText(text);
    }

    public void setVisibilityTvRight(int visibility) {
        mTvRight.setVisibility(visibility);
    }

    /**
     * The right listener is not a View.OnClickListener, so it is wrapped in one that forwards the
     * clicked view.
     */
    public void setOnRightTextViewListener(final OnRightTextViewListener listener) {
        mTvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClicker(v);
            }
        });
    }

    /**
     * Extending OnClickListener lets the left listener be passed straight to the ImageView.
     */
    public interface OnLeftImageViewListener extends OnClickListener {
    }

    public interface OnRightTextViewListener {
        void onClicker(View view);
    }
}

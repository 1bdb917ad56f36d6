/*
 * Stacks two TextViews built in code, the text and a toggle link below it. setText and a tap on
 * the toggle only set flags and request a layout. onMeasure does the real work: it measures the
 * text at full length to count its lines and then, only when the count exceeds the limit, caps the
 * lines and shows the toggle. The mRelayout flag limits this double measure to once per change, so
 * ordinary measures pass straight through.
 */
package com.ixnovel.tiantianlianche.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的文字: a post's text shows at most MAX_COLLAPSED_LINES lines with "全文" under it when it
 * is longer; a tap on "全文" shows it whole and the link turns to "收起".
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 6;
    private static final String EXPAND = "全文";
    private static final String COLLAPSE = "收起";

    private TextView mContent;
    private TextView mToggle;
    /**
     * True while folded. Every setText resets it to true, so new text always starts folded.
     */
    private boolean mCollapsed = true;
    /**
     * Set whenever the text or the fold state changes; onMeasure clears it after one rework.
     */
    private boolean mRelayout;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        mContent = new TextView(context);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mContent.setTextColor(Color.parseColor("#333333"));
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mToggle = new TextView(context);
        mToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mToggle.setTextColor(Color.parseColor("#576B95"));
        // A 4 dp gap above the link, which is 8 px at density 2.0.
        mToggle.setPadding(0, (int) (4 * getResources().getDisplayMetrics().density), 0, 0);
        mToggle.setVisibility(GONE);
        mToggle.setOnClickListener(this);
        addView(mToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the text folded; the next measure decides whether "全文" is needed.
     */
    public void setText(CharSequence text) {
        mCollapsed = true;
        mRelayout = true;
        mContent.setText(text);
        requestLayout();
    }

    public CharSequence getText() {
        return mContent.getText();
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        mRelayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A GONE view is skipped and mRelayout stays set, so the rework happens on the first
        // measure after the view is shown again.
        if (!mRelayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        // Measure the whole text first to learn how many lines it takes at this width.
        mToggle.setVisibility(GONE);
        mContent.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Short text stops here, with the toggle hidden and no line cap. Text of 6 lines stays as
        // it is; text of 7 lines goes on.
        if (mContent.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        // When expanded, the unlimited max lines set above are kept.
        if (mCollapsed) {
            mContent.setMaxLines(MAX_COLLAPSED_LINES);
        }
        mToggle.setText(mCollapsed ? EXPAND : COLLAPSE);
        mToggle.setVisibility(VISIBLE);
        // A second measure is needed because the max lines and the toggle's visibility changed
        // after the first one.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Lays out children left to right and wraps them onto a new line when the next one would overflow
 * the width; it can also fill itself with clickable history tags. onMeasure measures each visible
 * child, groups the children into allLines and records each line's tallest child in lineHeights.
 * onLayout then places children from those lists, so it depends on the latest measure pass.
 * reverseHistoryRecords replaces all children with at most five TextViews, and a click on one
 * passes its text to the listener set through setOnClicItemListener.
 */
package com.zallazo.classchosen.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallazo.classchosen.R;
import com.zallazo.classchosen.listeners.OnClickItemListener;
import com.zallazo.classchosen.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    private static final String TAG = "FlowLayout";
    /**
     * 存放 所有的子view ,按照一行一行存放
     */
    private List<List<View>> allLines = new ArrayList<>();

    /**
     * 每一行的高度
     */
    List<Integer> lineHeights = new ArrayList<>();

    /**
     * 水平间距
     */
    private int mHorizontalSpacing = dp2px(16);
    /**
     * 垂直间距
     */
    private int mVerticalSpacing = dp2px(16);
    private OnClickItemListener mOnClicItemListener;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 每次测量的时候，需要清空"存放所有的子view"和"存放行高"的集合
     */
    private void clearMeasureParams() {
        allLines.clear();
        lineHeights.clear();
    }

    /**
     * 测量放在流式布局中View的大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without clearing, lines from earlier measure passes would pile up and be laid out again.
        clearMeasureParams();

        int selfWidth = 0;
        int selfHeight = 0;

        // 所有的子view的个数
        int itemCount = getChildCount();

        // 同样需要获取内边距的值，后面计算时需要使用
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // 流式布局的宽 ：需要宽方向的排列方式与 widthMeasureSpec 测出的宽 进行比较，得出最终宽
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 记录每一行的宽，行中所有子View的宽度 + 水平间距
        int lineWidth = 0;

        // 记录每一行的高度，行中最高的View来决定
        int lineHeight = 0;

        // 存储一行中所有的子View
        List<View> lineViews = new ArrayList<>();


        for (int i = 0; i < itemCount; i++) {
            View childView = getChildAt(i);
            // 通过子View自身的 LayoutParams 和 FlowLayout 的 padding 来获取子View的 MeasureSpec
            LayoutParams childLP = childView.getLayoutParams();

            // GONE children are neither measured nor put in any line, so they take no space.
            if (childView.getVisibility() != GONE) {

                int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, childLP.width);
                int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, childLP.height);

                childView.measure(childWidthMeasureSpec, childHeightMeasureSpec);

                // 获得子View的实际的 measure宽高，注意，一定得用 childView.getMeasuredWidth()测量结果
                int childWidth = childView.getMeasuredWidth();
                int childHeight = childView.getMeasuredHeight();

                // 换行的要求：如果这个View的宽度 + 当前行宽 + 水平间距 超出了布局的宽度，则换到下一行
                if (lineViews.size() > 0 && childWidth + lineWidth + mHorizontalSpacing > widthSize - paddingLeft - paddingRight) {
                    // 换行，则加上 所有的view集合 和 行高度集合
                    allLines.add(lineViews);
                    lineHeights.add(lineHeight);

                    // 累计 行高
                    selfHeight += lineHeight + mVerticalSpacing;

                    // 累计摆放View过程中最大的行宽度
                    selfWidth = Math.max(selfWidth, lineWidth + mHorizontalSpacing);

                    // 重置一行的view集合
                    lineViews = new ArrayList<>();

                    // 新一行的行宽和行高从0开始计算
                    lineWidth = 0;
                    lineHeight = 0;
                }

                // 每一行中每一个itemView的宽度 + 水平间距 是为了：留下一个水平间距 给之后的itemView
                lineWidth += childWidth + mHorizontalSpacing;
                // 每一行的高度，需要的是每一行中最高的itemView，单个item高度是为了决定行的高度
                lineHeight = Math.max(lineHeight, childHeight);

                // 将子View存入集合中
                lineViews.add(childView);

                // 如果这个子view是最后一个，没有下一个子View来触发换行了，这里就直接添加了，如果是正常换行，  前面的操作已经换行了
                if (isLastVisibleChild(i)) {
                    allLines.add(lineViews);
                    lineHeights.add(lineHeight);

                    // 累计 行高
                    selfHeight += lineHeight + mVerticalSpacing;

                    // 累计摆放View过程中最大的行宽度
                    selfWidth = Math.max(selfWidth, lineWidth + mHorizontalSpacing);
                }
            }
        }

        // widthMode 主要关注：1.mode是否是exactly精确 2.size的大小
        // 最终流式布局的宽度，只需要对waitMode进行比较
        int waitMode = MeasureSpec.getMode(widthMeasureSpec);
        // Only EXACTLY uses the spec size; AT_MOST and UNSPECIFIED both take the widest line, even
        // when it exceeds the given size.
        int finalWidth = (waitMode == MeasureSpec.EXACTLY) ? widthSize : selfWidth;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // selfHeight already includes a vertical spacing after every line, the last one too.
        int finalHeight = (heightMode == MeasureSpec.EXACTLY) ? heightSize : selfHeight + paddingTop + paddingBottom;

        // 记录流式布局容器自身的宽高
        setMeasuredDimension(finalWidth, finalHeight);
    }

    /**
     * 布局 所有的itemView
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 获取行数
        int lineCount = allLines.size();

        // left 是左边界x坐标 ： 开始摆放的位置
        int curLeft = getPaddingLeft();
        // 从顶部开始布局
        int curTop = getPaddingTop();
        for (int i = 0; i < lineCount; i++) {
            // 每一行的所有view
            List<View> lineViews = allLines.get(i);
            // 当前行的高度
            int lineHeight = lineHeights.get(i);

            // 开始布局每一行的view
            for (int j = 0; j < lineViews.size(); j++) {
                View childView = lineViews.get(j);
                // 获取要布局的范围，right,bottom
                int right = curLeft + childView.getMeasuredWidth();
                int bottom = curTop + childView.getMeasuredHeight();
                // Children are top-aligned within their line; a shorter child leaves space below
                // it, and the next line starts below the tallest child.
                childView.layout(curLeft, curTop, right, bottom);
                curLeft = right + mHorizontalSpacing;
            }
            curTop += lineHeight + mVerticalSpacing;
            curLeft = getPaddingLeft();
        }
    }

    /**
     * Converts with the system display metrics rather than this view's resources, and the cast
     * drops any fraction.
     */
    public static int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public void addViews(String[] histories) {
        // Null or empty input leaves the existing tags in place; only reverseHistoryRecords
        // removes them.
        if (histories == null || histories.length == 0)
            return;
        reverseHistoryRecords(histories);
    }

    /**
     * 设置标签
     */
    public void reverseHistoryRecords(String[] histories) {
        if (histories.length == 0)
            return;
        removeAllViews();
        // Only the first five entries become tags, so the caller's order decides which ones show.
        for (int i = 0; i < (histories.length >= 5 ? 5 : histories.length); i++) {
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,dp2px(24)));
            textView.setText(histories[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setBackground(getResources().getDrawable(R.drawable.search_history_item_bg));
            // These padding values are raw pixels, unlike the 24dp height.
            textView.setPadding(10, 5, 10, 5);
            final String textValue = textView.getText().toString();
            // getDpFromDimens returns getDimensionPixelSize, so the size is in pixels to match
            // COMPLEX_UNIT_PX.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDpFromDimens(R.dimen.main_choosen_course_center_search_history_size));
            textView.setTextColor(ToolUtils.getResColor(getContext(), R.color.main_course_choosen_search_history_color));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read when the tag is clicked, not when it is built, so
                    // a listener set after the tags exist still gets clicks.
                    mOnClicItemListener.onFlowItemClick(textValue);
                }
            });
            addView(textView);
        }
    }

    private int getDpFromDimens(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    /**
     * Scans forward past GONE children and returns true when no later child is visible, also when
     * index is the last child.
     */
    private boolean isLastVisibleChild(int index) {
        for (int k = index + 1; k < getChildCount(); k++) {
            if (getChildAt(k).getVisibility() != GONE) {
                return false;
            }
        }
        return true;
    }

    public void setOnClicItemListener(OnClickItemListener onClicItemListener) {
        mOnClicItemListener = onClicItemListener;
    }
}

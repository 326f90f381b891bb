/*
 * Constraint layout that, during layout, pushes itself down so its bottom edge sits a fixed gap
 * above its parent's bottom. onLayout compares its own bottom with the parent's bottom minus
 * mBottomMargin. If the view sits higher than that, it shifts top and bottom by the same amount,
 * then passes the adjusted bounds to the normal constraint layout pass.
 */
package com.zallazo.onlyclass.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallazo.onlyclass.utils.SchoolSizeUtils;

public class ListBottomView extends ConstraintLayout {
    /**
     * Gap in pixels kept above the parent's bottom, set from SchoolSizeUtils.DP_TO_PX_44 in init.
     */
    private int mBottomMargin;

    public ListBottomView(Context context) {
        super(context);
        init();
    }


    public ListBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public ListBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBottomMargin = SchoolSizeUtils.DP_TO_PX_44;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.d("ONLYCLASS--", "Last Bottom onLayout orgin left " + left + ",\ttop " + top + ",\tright " + right + ",\tbottom " + bottom);
        ViewParent parentView = getParent();
        if (parentView != null) {
            ViewGroup viewGroup = (ViewGroup) parentView;
            Log.d("ONLYCLASS--", "parent Bottom onLayout left " + viewGroup.getLeft() + ",\ttop " + viewGroup.getTop() + ",\tright " + viewGroup.getRight() + ",\tbottom " + viewGroup.getBottom());
            int parentViewBottom = viewGroup.getBottom();
            // The view only moves down, never up, and keeps its height. For example, with parent
            // bottom 1000, a 44 px gap, top 500 and bottom 600, it becomes top 856 and bottom 956.
            if (parentViewBottom-mBottomMargin > bottom) {
                top = parentViewBottom-mBottomMargin-(bottom-top);
                setTop(top);
                bottom = parentViewBottom - mBottomMargin;
                setBottom(bottom);
            }
        }
        Log.d("ONLYCLASS--", "Last Bottom onLayout changed left " + left + ",\ttop " + top + ",\tright " + right + ",\tbottom " + bottom);
        super.onLayout(changed, left, top, right, bottom);
    }
}

/*
 * Scroll listener for a RecyclerView with a LinearLayoutManager. It calls onLoadMore with an
 * increasing page number once the last item becomes visible. A loading flag blocks further calls
 * until the adapter's item count grows past the count recorded at the previous load.
 */
package com.zallazo.onlyclass.order;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 滑动到列表底部时回调 onLoadMore，用于分页加载。
 */

public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Starts at 0, so the first onLoadMore call receives page 1.
     */
    private int currentPage = 0;
    private int previousTotal = 0;
    /**
     * Starts true, so the first scroll only records the current item count as previousTotal.
     */
    private boolean loading = true;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    private LinearLayoutManager mLinearLayoutManager;

    public EndLessOnScrollListener(LinearLayoutManager layoutManager) {
        mLinearLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        if (loading) {
            // For example, with previousTotal 0 and 10 items, loading clears and previousTotal
            // becomes 10. If a page adds no items, loading stays true and no more pages are
            // requested.
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }

        //剩余未显示的 item 数不超过该值时加载下一页
        int visibleThreshold = 0;
        // With a threshold of 0, this fires when the last item is on screen: with 10 items, 4
        // visible children and first visible position 6, 10 - 4 <= 6 holds.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int pageIdx);
}

/*
 * Shows stored search history as tags in a FlowLayout, with a control that clears it. initView
 * reads the history string and turns it into tags. It also wires the delete image to clear both
 * the stored history and the tags.
 */
package com.zallazo.classchosen.widgets;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zallazo.classchosen.R;
import com.zallazo.classchosen.listeners.OnClickItemListener;
import com.zallazo.classchosen.utils.SearchHistoryManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

public class SearchLoginFragment extends BaseFragment {
    private OnClickItemListener mOnClicItemListener;
    private FlowLayout mFlowLayout;
    private ImageView mCancelImage;

    @Override
    protected void initView(View view) {
        mFlowLayout = view.findViewById(R.id.main_choosen_course_search_messages);
        // Passes the listener held at this moment, so setOnClicItemListener must be called before
        // the view is created for the tags to reach it.
        mFlowLayout.setOnClicItemListener(mOnClicItemListener);
        String[] reverseStrings = processHistory(SearchHistoryManager.getInstance().getSearchHistory());
        mFlowLayout.addViews(reverseStrings);
        mCancelImage = view.findViewById(R.id.main_choosen_course_search_delete_history);
        mCancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHistoryManager.getInstance().clearHistory();
                mFlowLayout.removeAllViews();
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.main_choosen_course_search_login;
    }

    public void setOnClicItemListener(OnClickItemListener onClicItemListener) {
        mOnClicItemListener = onClicItemListener;
    }


    /**
     * Splits the comma-separated history and reverses it so later entries come first. It then
     * drops duplicates, keeping the first one after reversal; e.g. "a,b,a,c" becomes c, a, b. Null
     * or empty input returns null, which addViews ignores.
     */
    public String[] processHistory(String string) {
        if (TextUtils.isEmpty(string))
            return null;
        String[] split = string.split(",");
        // Arrays.asList is backed by split, so reversing the list reverses the array itself.
        Collections.reverse(Arrays.asList(split));
        LinkedHashSet<String> strings = new LinkedHashSet<>();
        for (int i = 0; i < split.length; i++) {
            strings.add(split[i]);
        }
        String[] strings1 = strings.toArray(new String[0]);
        return strings1;
    }
}

package com.zallazo.onlyclass.course.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zallazo.classchosen.dataBean.SubjectBean;

import java.util.List;

/**
 * One page per subject fragment; the tab of a page is titled with the subject at the same index,
 * the fragments having been made from that same subject list.
 */
public class ClassListPageAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> mFragments;
    private List<SubjectBean> mClassPageTitles;

    /**
     * The fragment list is kept by reference, so fragments the caller changes in place are the
     * ones shown.
     */
    public ClassListPageAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    public void setClassPageTitles(List<SubjectBean> subjectBeans) {
        mClassPageTitles = subjectBeans;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mClassPageTitles.get(position).subjectValue;
    }
}

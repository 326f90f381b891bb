package com.zallazo.classchosen.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment whose screen is inflated from getLayoutRes and set up in initView. onFragmentLoad runs
 * each time the fragment becomes visible to the user and onFragmentLoadStop when it stops being
 * visible, whether that comes from resume/pause, hide/show in a transaction or the page hint of a
 * ViewPager.
 */
public abstract class BaseFragment extends Fragment {
    private boolean mIsShown = false;

    protected abstract int getLayoutRes();

    protected abstract void initView(View view);

    public void onFragmentLoad() {
    }

    public void onFragmentLoadStop() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchShown(isShownToUser());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchShown(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchShown(isResumed() && isShownToUser());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchShown(isResumed() && isShownToUser());
    }

    private boolean isShownToUser() {
        return !isHidden() && getUserVisibleHint();
    }

    /**
     * Calls onFragmentLoad or onFragmentLoadStop only when the state really changes, so a pause
     * after a hide does not stop twice.
     */
    private void dispatchShown(boolean shown) {
        if (shown == mIsShown) {
            return;
        }
        mIsShown = shown;
        if (shown) {
            onFragmentLoad();
        } else {
            onFragmentLoadStop();
        }
    }
}

/*
 * Base for fragments that inflate their layout from getLayoutId(), bind ButterKnife views and then
 * call initViews. The inflated root view is cached in a field and returned again if onCreateView
 * runs a second time, as long as the inflater and activity are still set. Visibility changes from
 * setUserVisibleHint go to onVisible and onInvisible, and by default onVisible calls lazyLoad. So
 * lazyLoad runs every time the fragment becomes visible, not just once, and nothing here checks
 * that the view already exists.
 */
package com.calnetix.cashflowguide.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.trello.rxlifecycle.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {

    private FragmentActivity activity;
    private View rootView;
    private LayoutInflater inflater;
    /**
     * Mirrors the latest user-visible hint, so subclasses can check it without calling
     * getUserVisibleHint.
     */
    protected boolean userVisible;

    @LayoutRes
    public abstract int getLayoutId();

    public FragmentActivity getHostActivity() {
        return super.getActivity();
    }

    public abstract void initViews(Bundle savedInstanceState);

    /**
     * Subclasses that override this without calling super stop lazyLoad from running.
     */
    protected void onVisible() {
        lazyLoad();
    }

    protected abstract void lazyLoad();

    protected void onInvisible() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This cast fails if the host is not a FragmentActivity.
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is inflated only when one of the three cached references is missing. After
        // onDetach clears activity, the next onCreateView inflates a fresh root.
        if (rootView == null || this.inflater == null || activity == null) {
            this.inflater = inflater;
            rootView = inflater.inflate(getLayoutId(), container, false);
            activity = getHostActivity();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen before initViews so the annotated fields are set when subclasses
        // use them.
        ButterKnife.bind(this, view);
        initViews(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The getter reads the value just stored by super, so it matches isVisibleToUser.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            onVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
    }
}

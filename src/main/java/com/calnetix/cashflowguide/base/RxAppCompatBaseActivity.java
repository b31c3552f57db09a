/*
 * Gives every activity one fixed startup order: set the window to pan for the soft keyboard,
 * inflate getLayoutId(), bind ButterKnife fields, call initViews and then initData, and adjust the
 * status bar last.
 */
package com.calnetix.cashflowguide.base;

import android.os.Bundle;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.calnetix.cashflowguide.utils.StatusBarCompat;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public abstract class RxAppCompatBaseActivity extends RxAppCompatActivity {

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(getLayoutId());
        // Must follow setContentView, because binding looks up views in the content that was just
        // set.
        ButterKnife.bind(this);
        initViews(savedInstanceState);
        // Runs after initViews, so data loading can rely on views that are already set up.
        initData();
        StatusBarCompat.compat(this);
    }
}

/*
 * Shows an about screen whose toolbar title and version label are set once in initViews. The label
 * is the installed version name prefixed with "v". If the version lookup throws, the stack trace
 * is printed and the label shows only "v". The toolbar back button finishes the screen, and
 * onPause and onResume report the screen to the analytics agent.
 */
package com.calnetix.cashflowguide.ui.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calnetix.cashflowguide.R;
import com.calnetix.cashflowguide.base.RxAppCompatBaseActivity;
import com.calnetix.cashflowguide.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends RxAppCompatBaseActivity {
    @BindView(R.id.toolbar_iv_back)
    ImageView toolbarIvBack;
    @BindView(R.id.toolbar_tv_name)
    TextView toolbarTvName;
    @BindView(R.id.about_tv_version)
    TextView aboutTvVersion;
    @BindView(R.id.about_layout_wechat)
    RelativeLayout aboutLayoutWechat;
    @BindView(R.id.about_layout_microblog)
    RelativeLayout aboutLayoutMicroblog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        toolbarTvName.setText("关于我们");
        // The empty default keeps the label valid, as "v" alone, when getVersionName throws.
        String packageVersionName = "";
        try {
            packageVersionName = CommonUtils.getVersionName(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        aboutTvVersion.setText("v" + packageVersionName);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @OnClick({R.id.toolbar_iv_back, R.id.about_layout_wechat, R.id.about_layout_microblog})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_iv_back:
                finish();
                break;
        }
    }
}

/*
 * Shows the user agreement text from a string resource under a toolbar with a fixed title. The
 * base activity asks for the layout through getLayoutId and then calls initViews, which needs the
 * bound views to be set by then. initData has nothing to load. The analytics agent is paused and
 * resumed with the activity, and the back icon closes the screen.
 */
package com.calnetix.cashflowguide.ui.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calnetix.cashflowguide.R;
import com.calnetix.cashflowguide.base.RxAppCompatBaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户协议
 */
public class ProtocolActivity extends RxAppCompatBaseActivity {
    @BindView(R.id.toolbar_iv_back)
    ImageView toolbarIvBack;
    @BindView(R.id.toolbar_tv_name)
    TextView toolbarTvName;
    @BindView(R.id.protocol_tv_content)
    TextView protocolTvContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        toolbarTvName.setText("用户协议");
        protocolTvContent.setText(R.string.user_agreement);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @OnClick(R.id.toolbar_iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_iv_back:
                finish();
                break;
        }
    }
}

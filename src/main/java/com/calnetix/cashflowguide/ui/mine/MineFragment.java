/*
 * Runs the "mine" tab. It shows the stored phone number, sets the message icon to its unread or
 * read image from the server's unread count, and routes taps. initViews(Bundle) reads userId and
 * phone from shared preferences and fetches the count through loadMineData only when a userId is
 * stored. Every bound tap first checks userId and sends a user without one to LoginActivity;
 * otherwise it opens messages, the guide, settings or the call dialog. Results from those screens
 * come back through onActivityResult by request code, and the call dialog waits for the CALL_PHONE
 * permission through pendingAction.
 */
package com.calnetix.cashflowguide.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calnetix.cashflowguide.R;
import com.calnetix.cashflowguide.api.ApiService;
import com.calnetix.cashflowguide.base.BaseFragment;
import com.calnetix.cashflowguide.datamodel.mine.MineData;
import com.calnetix.cashflowguide.datamodel.mine.MineRequestInfo;
import com.calnetix.cashflowguide.ui.common.LoginActivity;
import com.calnetix.cashflowguide.ui.mine.setting.SettingActivity;
import com.calnetix.cashflowguide.utils.CommonUtils;
import com.calnetix.cashflowguide.utils.SharedPreferencesPaser;
import com.umeng.analytics.MobclickAgent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MineFragment extends BaseFragment {


    @BindView(R.id.mine_tv_phone)
    TextView mineTvPhone;
    @BindView(R.id.mine_layout_newbie_guide)
    RelativeLayout mineLayoutNewbieGuide;
    @BindView(R.id.mine_layout_setting)
    RelativeLayout mineLayoutSetting;
    @BindView(R.id.mine_layout_phone)
    RelativeLayout mineLayoutPhone;
    @BindView(R.id.mine_iv_message)
    ImageView mineIvMessage;
    private Dialog loadingDialog;

    private String userId = "";
    private String phone = "";

    // 1 when the call dialog should open once the permission is granted
    private int pendingAction = -1;

    /**
     * Requests CALL_PHONE with code 10001 when it is not granted. When it is granted, opens the
     * call dialog only if action is 1. Because initViews passes -1, the first show can ask for the
     * permission without opening the dialog.
     */
    private void checkCallPermission(int action) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)  {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 10001);
        } else {
            if (action == 1) {
                showCallDialog();
            }
        }
    }

    private void openActivity(Class activity) {
        Intent intent = new Intent();
        intent.setClass(getContext(), activity);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        loadingDialog = CommonUtils.showLoading(getHostActivity(), false);
        userId = SharedPreferencesPaser.getInstance(getContext()).getUserId();
        phone = SharedPreferencesPaser.getInstance(getContext()).getPhone();
        mineTvPhone.setText(phone);
        checkCallPermission(pendingAction);
        // An empty userId is the same state onViewClicked sends to login, so no request is made.
        if (!"".equals(userId)) {
            loadMineData();
        }
    }

    /**
     * Only the unread count is used from the answer. With null data or a null count, the icon
     * keeps its current image.
     */
    private void loadMineData() {
        loadingDialog.show();
        MineRequestInfo mineRequestInfo = new MineRequestInfo(userId);
        ApiService.getApi().getMineData(mineRequestInfo).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MineData>() {
            @Override
            public void call(MineData mineData) {
                loadingDialog.dismiss();
                if ("success".equals(mineData.getStatus())) {
                    if (mineData.getData() != null && mineData.getData().getUnreadMsgNum() != null) {
                        // Any count above zero shows the unread icon: 3 gives the unread image and
                        // 0 gives the read image.
                        if (new Integer(mineData.getData().getUnreadMsgNum()) > 0) {
                            mineIvMessage.setBackgroundDrawable(getHostActivity().getResources().getDrawable(R.drawable.mine_message_icon_unread));
                        } else {
                            mineIvMessage.setBackgroundDrawable(getHostActivity().getResources().getDrawable(R.drawable.mine_message_icon_read));
                        }
                    }
                } else {
                    CommonUtils.showMyToast(getHostActivity(), mineData.getMsg(), 2000);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                loadingDialog.dismiss();
                CommonUtils.showMyToast(getHostActivity(), "连接服务器异常", 2000);
            }
        });
    }

    /**
     * Clears pendingAction first, so a later permission result does not open the dialog again. The
     * call view starts ACTION_CALL with a fixed tel: number, and ACTION_CALL needs CALL_PHONE to
     * be granted, which is why this dialog only opens after the permission check.
     */
    private void showCallDialog() {
        pendingAction = -1;
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_callphone);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView dialogCall = dialog.findViewById(R.id.dialog_callphone_tv_call);
        TextView dialogClose = dialog.findViewById(R.id.dialog_callphone_tv_close);

        dialogCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + "4000000000"));
                getActivity().startActivity(intent);

                dialog.dismiss();
            }
        });
        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Acts only on RESULT_OK with result=true. Code 10003 (login) re-reads the stored user and
     * reloads the count. Code 10000 (settings) re-reads the user and puts a fixed label in place
     * of the phone number, with no reload. Code 104 (messages) reloads the count so the icon
     * reflects messages read there.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10003 && resultCode == Activity.RESULT_OK) {
            if(data.getBooleanExtra("result", false)) {
                userId = SharedPreferencesPaser.getInstance(getContext()).getUserId();
                phone = SharedPreferencesPaser.getInstance(getContext()).getPhone();
                mineTvPhone.setText(phone);
                loadMineData();
            }
        } else if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            if(data.getBooleanExtra("result", false)) {
                userId = SharedPreferencesPaser.getInstance(getContext()).getUserId();
                phone = SharedPreferencesPaser.getInstance(getContext()).getPhone();
                mineTvPhone.setText("登录");
            }
        } else if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            boolean isLoad = data.getBooleanExtra("result", false);
            if (isLoad) {
                loadMineData();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Checks again with the saved pendingAction instead of reading grantResults, so the dialog
        // opens only if a tap on the phone row is still pending and the permission is now granted.
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        switch (requestCode){
            case 10001:
                checkCallPermission(pendingAction);
                break;
        }
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * mine_tv_phone has no case in the switch. A signed-in user tapping it gets nothing, and a
     * signed-out user is sent to login like the other views.
     */
    @OnClick({R.id.mine_iv_message, R.id.mine_layout_newbie_guide, R.id.mine_layout_setting, R.id.mine_layout_phone, R.id.mine_tv_phone})
    public void onViewClicked(View view) {
        if (userId == null || "".equals(userId)) {
            Intent intent = new Intent();
            intent.setClass(getContext(), LoginActivity.class);
            startActivityForResult(intent, 10003);
        } else {
            switch (view.getId()) {
                case R.id.mine_iv_message:
                    Intent intent = new Intent();
                    intent.setClass(getContext(), MessageActivity.class);
                    intent.putExtra("from", "mine");
                    startActivityForResult(intent, 104);
                    break;
                case R.id.mine_layout_newbie_guide:
                    openActivity(NewbieGuideActivity.class);
                    break;
                case R.id.mine_layout_setting:
                    Intent intentSetting = new Intent();
                    intentSetting.setClass(getContext(), SettingActivity.class);
                    startActivityForResult(intentSetting, 10000);
                    break;
                case R.id.mine_layout_phone:
                    // Remembers the request to call, so the dialog can still open after the
                    // permission prompt returns.
                    pendingAction = 1;
                    checkCallPermission(pendingAction);
                    break;
            }
        }

    }


    /**
     * onPause and onResume send paired end and start analytics events under the same page name.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
    }
}

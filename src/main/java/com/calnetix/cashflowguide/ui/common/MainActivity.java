/*
 * Hosts three bottom tabs and runs startup work: push notification styling, a storage permission
 * request and an update check. initViews must assign fragmentManager before selectTab, which
 * restyles the tab icons and labels and swaps in a lazily created fragment. The mine tab needs a
 * stored user id; without one LoginActivity opens for result, and a successful login selects that
 * tab in onActivityResult. The update path runs from checkForUpdate's async response to
 * showUpdateDialog, whose update button sets pendingPermissionAction and calls
 * checkStoragePermission. When the permission must be requested, onRequestPermissionsResult
 * re-enters checkStoragePermission with that action, which can lead to downloadAndInstallApk.
 */
package com.calnetix.cashflowguide.ui.common;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.calnetix.cashflowguide.R;
import com.calnetix.cashflowguide.api.ApiService;
import com.calnetix.cashflowguide.base.RxAppCompatBaseActivity;
import com.calnetix.cashflowguide.datamodel.common.UpdateInfo;
import com.calnetix.cashflowguide.datamodel.common.UpdateRequestData;
import com.calnetix.cashflowguide.ui.borrow.BorrowFragment;
import com.calnetix.cashflowguide.ui.home.HomeFragment;
import com.calnetix.cashflowguide.ui.mine.MineFragment;
import com.calnetix.cashflowguide.utils.CommonUtils;
import com.calnetix.cashflowguide.utils.DownloadUtil;
import com.calnetix.cashflowguide.utils.FileUtils;
import com.calnetix.cashflowguide.utils.FragmentUtils;
import com.calnetix.cashflowguide.utils.SharedPreferencesPaser;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainActivity extends RxAppCompatBaseActivity {

    /**
     * Values 1, 2 and 3 match selectTab's type argument, and -1 matches none of them.
     */
    private int currentTab = -1;                                            //当前tab页的位置，用于判断是否切换
    private FragmentManager fragmentManager;
    private HomeFragment homeFragment;                                      //home页的Fragment
    private BorrowFragment borrowFragment;                                  //borrow页的Fragment
    private MineFragment mineFragment;                                      //mine页的Fragment
    private String userId;
    /**
     * Starts at 0, which does nothing when the startup permission request returns.
     * showUpdateDialog sets it to -1, and only the update button sets 1.
     */
    private int pendingPermissionAction = 0;                                //权限回调后要执行的操作，1表示下载更新
    /**
     * Recomputed on every permission result, so it stays true only while the latest answer was a
     * refusal. While it is true, checkStoragePermission skips the request and goes straight to its
     * action check.
     */
    private boolean storageDenied = false;                                  //读写权限被拒绝后不再申请
    /**
     * Static, so it is not tied to one instance; only onResume and onPause change it.
     */
    public static boolean isForeground = false;                             //当前Activity是否处于前台
    private String channelName = "";                                        //渠道号
    private String forceUpdateFlag = "";                                    //是否强制更新的标志
    private String updateDescription = "";                                  //更新描述
    /**
     * Set for each download to the current time in milliseconds followed by shanbei.apk, e.g.
     * 12345shanbei.apk. It is read again in the success callback to locate the file for
     * installation.
     */
    private String apkFileName = "";                                        //下载的apk命名
    /**
     * Replaced each time showUpdateDialog runs; checkStoragePermission dismisses and nulls it
     * before a download starts.
     */
    private Dialog updateDialog;                                            //更新的弹框
    /**
     * Starts at 0, so the first back press is always more than 2000 ms later and only shows the
     * toast.
     */
    private long lastBackPressTime;                                         //按返回键退出程序的时间判断


    @BindView(R.id.main_iv_home)
    ImageView mainIvHome;
    @BindView(R.id.main_tv_home)
    TextView mainTvHome;
    @BindView(R.id.main_layout_home)
    LinearLayout mainLayoutHome;
    @BindView(R.id.main_iv_borrow)
    ImageView mainIvBorrow;
    @BindView(R.id.main_tv_borrow)
    TextView mainTvBorrow;
    @BindView(R.id.main_layout_borrow)
    LinearLayout mainLayoutBorrow;
    @BindView(R.id.main_iv_mine)
    ImageView mainIvMine;
    @BindView(R.id.main_tv_mine)
    TextView mainTvMine;
    @BindView(R.id.main_layout_mine)
    LinearLayout mainLayoutMine;
    @BindView(R.id.main_fragment)
    LinearLayout mainFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        //初始化推送服务
        initPush();
        //检查并获取手机的读写权限
        checkStoragePermission(0);

        channelName = CommonUtils.getChannelName(MainActivity.this);
        // Stays 0 if reading the installed version fails, so any server version above 0 then
        // offers the update.
        int versionCode = 0;
        try {
            versionCode = CommonUtils.getVersionCode(MainActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asynchronous: the response is handled later on the main thread while the rest of
        // initViews continues at once.
        checkForUpdate(channelName,versionCode);

        //读取缓存的用户ID
        userId = SharedPreferencesPaser.getInstance(MainActivity.this).getUserId();
        //获取FragmentManager
        fragmentManager = getSupportFragmentManager();
        //停留在首页
        selectTab(1);
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE with code 10001 when it is missing and has not been refused,
     * then returns and leaves the action to the permission callback. Otherwise it acts at once,
     * and only action 1 does anything: a toast if storage is still denied, or closing the update
     * dialog and starting the download. Trace: update is tapped without permission, the prompt
     * shows, the user refuses, storageDenied becomes true, and the re-entry skips the request and
     * shows the toast.
     */
    private void checkStoragePermission(int action) {
        //检查写的权限
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && !storageDenied) {
            //申请读写权限
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10001);
            // Without this return the download could start before the user answers the permission
            // prompt.
            return;
        }
        //已经获取到了权限的情况
        if (action == 1) {
            // The permission can only be missing here when storageDenied is true, that is, after
            // the user has already refused.
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                CommonUtils.showMyToast(MainActivity.this, "请确保您的存储权限已开启", 2000L);
            } else {
                //关闭弹框
                if (updateDialog != null) {
                    updateDialog.dismiss();
                    updateDialog = null;
                }
                downloadAndInstallApk(channelName);
            }
        }
    }

    /**
     * Shows a horizontal progress dialog and downloads the APK for the given channel under a fresh
     * file name. On success the file in the app's storage directory goes to the installer. Success
     * and failure both end by reopening the update dialog with the description and force flag
     * saved by checkForUpdate, which makes the update button available again.
     */
    private void downloadAndInstallApk(String channelName) {
        apkFileName = System.currentTimeMillis() + "shanbei.apk";
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // Renders progress as current/max, with the progress value supplied by onDownloading.
        progressDialog.setProgressNumberFormat("%1d/%2d");
        progressDialog.setTitle("下载");
        progressDialog.setMessage("正在下载，请稍后...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancellable, so Back or an outside tap cannot close it while the download runs.
        progressDialog.setCancelable(false);
        progressDialog.show();

        String url = "https://app.example/authbus/api/divideflow/apk?channel=" + channelName;
        DownloadUtil.get().download(MainActivity.this, url, apkFileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                progressDialog.dismiss();
                CommonUtils.installApk(MainActivity.this, new File(FileUtils.getInstance(MainActivity.this).getStorageDirectory()), apkFileName);
                showUpdateDialog(updateDescription, forceUpdateFlag);
            }

            @Override
            public void onDownloading(int progress) {
                progressDialog.setProgress(progress);
            }

            @Override
            public void onDownloadFailed() {
                progressDialog.dismiss();
                showUpdateDialog(updateDescription, forceUpdateFlag);
            }
        });
    }

    @Override
    public void initData() {

    }

    //检查手机上应用的版本是否需要更新
    private void checkForUpdate(String channel, int versionCode){
        // Sends the channel to the server and compares the returned version with the installed
        // one. The call runs on the io scheduler, delivers on the main thread and is tied to the
        // activity lifecycle through bindToLifecycle. Example: with 5 installed, a server version
        // of 6 shows the dialog, while 5 or lower shows nothing even though the flag and
        // description are still stored.
        UpdateRequestData data = new UpdateRequestData(channel);
        ApiService.getService()
                .checkUpdate(data)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UpdateInfo>() {
                               @Override
                               public void call(UpdateInfo updateInfo) {
                                   //请求成功则更改状态
                                   if (updateInfo.getStatus() == null ){
                                       // A response without a status is ignored entirely.
                                       return;
                                   } else {
                                       // Any other status, or a success missing the data,
                                       // description or mandatory flag, leaves every field
                                       // untouched.
                                       if (updateInfo.getStatus().equals("success")) {
                                           if (updateInfo.getData() != null  && updateInfo.getData().getDescInfo() != null && updateInfo.getData().getIsMandatoryUpdating() != null){
                                               int updateCode = updateInfo.getData().getVersion();
                                               // Stored in fields so downloadAndInstallApk can
                                               // reopen the same dialog after the download ends.
                                               forceUpdateFlag = updateInfo.getData().getIsMandatoryUpdating();
                                               updateDescription = updateInfo.getData().getDescInfo();
                                               if  (updateCode > versionCode){
                                                   //获取到版本更新的请求,而且新服务器的版本比现在的版本大
                                                   showUpdateDialog(updateDescription, forceUpdateFlag);
                                               }
                                           }
                                       }
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            // Failures are dropped without notice; supplying an error action still
                            // keeps RxJava from raising OnErrorNotImplementedException on a
                            // network error.
                            @Override
                            public void call(Throwable throwable) {
                                //请求版本更新失败
                            }
                        });
    }

    /**
     * Builds a new no-title dialog on every call. Only the flag Y makes it non-cancellable; N, an
     * empty string or any other value leaves it cancellable. The update button starts the
     * permission-then-download path, and the close button, relabeled, opens the app settings page
     * instead of closing the dialog.
     */
    private void showUpdateDialog(String description, String forceUpdateFlag){
        int forceUpdate = 0;//0代表不强制更新，1代表强制更新
        // Reset here so a permission result still pending from startup cannot start a download
        // before the user taps update.
        pendingPermissionAction = -1;  //弹框显示时重置权限回调后要执行的操作
        boolean isForceUpdate = "Y".equals(forceUpdateFlag);
        boolean isnotForceUpdate = "N".equals(forceUpdateFlag);
        if (isForceUpdate == true) {
            forceUpdate = 1;
        } else {
            if (isnotForceUpdate == true) {
                forceUpdate = 0;
            }
        }
        updateDialog = new Dialog(MainActivity.this);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);             //去除标题栏
        updateDialog.setContentView(R.layout.dialog_update);
        updateDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());    //让背景透明
        TextView tvUpdate = updateDialog.findViewById(R.id.dialog_update_update);
        TextView tvClose = updateDialog.findViewById(R.id.dialog_update_close);
        tvClose.setText("设置权限");          //关闭按钮改为设置权限
        TextView tvContent = updateDialog.findViewById(R.id.dialog_update_tv_content);
        // Example: a&b shows 1.a on one line and 2.b on the next. Text without & shows 1. followed
        // by the whole text, and empty text shows 1. alone. String.split drops trailing empty
        // pieces, so a&b& also yields two items.
        if (!description.isEmpty() && description.contains("&")) {
            //多条更新内容以&分隔，逐条编号显示
            String[] content = description.split("&");
            String result = "";
            for (int i = 0; i < content.length; i++) {
                result += (i + 1) + "." + content[i];
                if (i != content.length - 1) {
                    result += "\n";
                }
                // Set on every pass, so after the last item the view holds the full joined text.
                tvContent.setText(result);
            }
        } else {
            tvContent.setText("1." + description);
        }
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingPermissionAction = 1;
                checkStoragePermission(pendingPermissionAction);
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.startAppSettings(MainActivity.this);
            }
        });
        if (forceUpdate == 0) {
            updateDialog.setCancelable(true);
        } else {
            updateDialog.setCancelable(false);
        }
        updateDialog.show();
    }

    /**
     * Bound through MainActivity_ViewBinding with debounced clicks; tapping the tab already shown
     * does nothing.
     */
    @OnClick({R.id.main_layout_home, R.id.main_layout_borrow, R.id.main_layout_mine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main_layout_home:
                if (currentTab != 1) {
                    selectTab(1);
                }
                break;
            case R.id.main_layout_borrow:
                if (currentTab != 2) {
                    selectTab(2);
                }
                break;
            case R.id.main_layout_mine:
                if (currentTab != 3) {
                    // Read fresh from preferences on each tap instead of using the copy loaded in
                    // initViews. A null or empty id sends the user to LoginActivity.
                    userId = SharedPreferencesPaser.getInstance(MainActivity.this).getUserId();
                    if (userId != null && !"".equals(userId)) {
                        selectTab(3);
                    } else {
                        openLoginActivity();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a login started with request code 10000 that returns RESULT_OK and the boolean
        // extra result set to true switches to the mine tab. Any other result keeps the current
        // tab.
        if (requestCode == 10000 && resultCode == RESULT_OK && data.getBooleanExtra("result",false)) {
            selectTab(3);
        }
    }

    //切换Tab的方法
    private void selectTab(int type) {
        // Every call restyles all three icons and labels, so exactly one is highlighted for type 1
        // to 3. Any other type highlights none and changes no fragment.
        currentTab = type;
        //设置tab按钮背景
        mainIvHome.setBackgroundDrawable(getResources().getDrawable(type == 1 ? R.drawable.main_home_select : R.drawable.main_home_unselected));
        mainIvBorrow.setBackgroundDrawable(getResources().getDrawable(type == 2 ? R.drawable.main_borrow_select : R.drawable.main_borrow_unselected));
        mainIvMine.setBackgroundDrawable(getResources().getDrawable(type == 3 ? R.drawable.main_mine_select : R.drawable.main_mine_unselected));
        //设置tab文字的显示
        mainTvHome.setTextColor(getResources().getColor(type == 1 ? R.color.main_bottomtext_select : R.color.main_bottomtext_unselected));
        mainTvBorrow.setTextColor(getResources().getColor(type == 2 ? R.color.main_bottomtext_select : R.color.main_bottomtext_unselected));
        mainTvMine.setTextColor(getResources().getColor(type == 3 ? R.color.main_bottomtext_select : R.color.main_bottomtext_unselected));
        //根据不同的按钮设置不同的显示
        if (type == 1) {
            // Each fragment is created on first selection, and the same instance is reused on
            // later switches.
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
            }
            FragmentUtils.mainFragmentChange(fragmentManager, homeFragment);
            return;
        }
        if (type == 2) {
            if (borrowFragment == null) {
                borrowFragment = new BorrowFragment();
            }
            FragmentUtils.mainFragmentChange(fragmentManager, borrowFragment);
            return;
        }
        if (type == 3) {
            if (mineFragment == null) {
                mineFragment = new MineFragment();
            }
            FragmentUtils.mainFragmentChange(fragmentManager, mineFragment);
            return;
        }
    }

    private void openLoginActivity() {
        Intent loginIntent = new Intent();
        loginIntent.setClass(MainActivity.this, LoginActivity.class);
        // Request code 10000 is the value onActivityResult checks for.
        startActivityForResult(loginIntent, 10000);
    }

    //初始化推送通知的样式
    private void initPush() {
        // From API 24 the VM policy is replaced with one built from an empty builder, so no
        // VM-level StrictMode checks stay active.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        CustomPushNotificationBuilder builder = new
                CustomPushNotificationBuilder(this, R.layout.customer_notitfication_layout,
                R.id.icon, R.id.title, R.id.text);
        builder.layoutIconDrawable = R.mipmap.ic_launcher;
        builder.developerArg0 = "developerArg2";
        // Registered with JPush under builder id 2, which applies this custom notification layout
        // to pushes that name that builder id.
        JPushInterface.setPushNotificationBuilder(2, builder);
    }

    //点击返回键的操作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is handled and consumed; every other key returns false.
        // Example: a press at 10000 ms shows the toast. A second press at 11500 ms is within 2000
        // ms and exits, while one at 12500 ms would only show the toast again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            //间隔两秒内连续按两次返回键
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                this.finish();
                // After finish, System.exit(0) also ends the process, so static state such as
                // isForeground is discarded.
                System.exit(0);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, alongside the Umeng analytics session pause.
        isForeground = false;
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10001: //申请授权的回调
                // An empty result array, which the platform delivers when the request is
                // interrupted, counts as a refusal.
                storageDenied = grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED;
                // Re-entry with the saved action: 1 continues to the download or the toast, while
                // 0 and -1 do nothing further.
                checkStoragePermission(pendingPermissionAction);
                break;
        }
    }

    @Override
    protected void onResume() {
        isForeground = true;
        MobclickAgent.onResume(this);
        super.onResume();
    }
}

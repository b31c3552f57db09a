/*
 * Runs the settings screen: it shows the current version, asks the server whether a newer one
 * exists, and downloads and installs an update. initViews reads the version and channel, asks for
 * storage permission and starts the update check. A newer version code changes the label and lets
 * the update row open a dialog. Its update button goes through handleStoragePermission, which
 * either requests the permission, resuming from onRequestPermissionsResult with the kept
 * permissionAction, or starts downloadApk. The downloaded APK is installed only if its package and
 * signatures match the installed app. Back and exit both finish with a boolean "result" extra,
 * true only for exit.
 */
package com.calnetix.cashflowguide.ui.mine.setting;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calnetix.cashflowguide.R;
import com.calnetix.cashflowguide.api.ApiService;
import com.calnetix.cashflowguide.base.RxAppCompatBaseActivity;
import com.calnetix.cashflowguide.datamodel.common.UpdateInfo;
import com.calnetix.cashflowguide.datamodel.common.UpdateRequestData;
import com.calnetix.cashflowguide.utils.CommonUtils;
import com.calnetix.cashflowguide.utils.DownloadUtil;
import com.calnetix.cashflowguide.utils.FileUtils;
import com.calnetix.cashflowguide.utils.SharedPreferencesPaser;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SettingActivity extends RxAppCompatBaseActivity {
    @BindView(R.id.toolbar_iv_back)
    ImageView toolbarIvBack;
    @BindView(R.id.toolbar_tv_name)
    TextView toolbarTvName;
    @BindView(R.id.setting_layout_modify)
    RelativeLayout settingLayoutModify;
    @BindView(R.id.setting_layout_update)
    RelativeLayout settingLayoutUpdate;
    @BindView(R.id.setting_layout_aboutus)
    RelativeLayout settingLayoutAboutus;
    @BindView(R.id.setting_bt_exit)
    Button settingBtExit;
    @BindView(R.id.setting_tv_version)
    TextView settingTvVersion;
    // 1 means: start the download once the storage permission is granted
    private int permissionAction = -1;
    // Set when the storage permission is refused, so it is not asked for again
    private boolean storageDenied = false;
    /**
     * The update dialog showUpdateDialog built most recently; handleStoragePermission nulls it
     * before a download starts.
     */
    private Dialog updateDialog;
    /**
     * Installed version code, compared with latestVersionCode. It stays 0 if the lookup fails, and
     * then any positive server version counts as newer.
     */
    private int currentVersionCode = 0;
    /**
     * Set only by a successful update response, and 0 until then, so the update row does nothing
     * before an answer arrives.
     */
    private int latestVersionCode = 0;
    /**
     * Channel sent both in the update check request and as the download query parameter.
     */
    private String channelName = "";
    private String updateDesc = "";
    /**
     * The server's mandatory-update flag as returned, passed along to showUpdateDialog.
     */
    private String mandatoryFlag = "";
    /**
     * Timestamped name of the latest download; it is set before each download and read in
     * onDownloadSuccess to find the file.
     */
    private String apkFileName = "";

    /**
     * Requests the permission when it is neither granted nor refused before, and the answer
     * re-enters here through onRequestPermissionsResult. Action 1 with the permission denied shows
     * a toast and opens app settings; action 1 with it granted downloads. Example: first tap with
     * the permission missing sends a request, and granting it re-runs with action 1 and downloads.
     */
    private void handleStoragePermission(int action) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && !storageDenied) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10001);
        } else if (action == 1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                CommonUtils.showMyToast(this, "请确保您的存储权限已开启", 2000L);
                // The delay matches the toast's 2000 ms, so the message shows before the system
                // settings screen opens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.startAppSettings(SettingActivity.this);
                    }
                }, 2000L);
            } else {
                // The dialog is dismissed and dropped, so the next showUpdateDialog builds a fresh
                // one.
                if (updateDialog != null) {
                    updateDialog.dismiss();
                    updateDialog = null;
                }
                downloadApk(channelName);
            }
        }
    }

    private void openActivity(Class<?> activityClass) {
        Intent intent = new Intent();
        intent.setClass(this, activityClass);
        startActivity(intent);
    }

    /**
     * Fetches update info on the io scheduler and handles it on the main thread; bindToLifecycle
     * ties the request to the screen's lifecycle. Errors are ignored, so latestVersionCode keeps
     * its last value.
     */
    private void checkUpdate(String channel) {
        UpdateRequestData data = new UpdateRequestData(channel);
        ApiService.getService().checkUpdate(data)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UpdateInfo>() {
                    @Override
                    public void call(UpdateInfo updateInfo) {
                        // The response is used only when the status is "success" and the data,
                        // description and mandatory flag are all non-null.
                        if ((updateInfo.getStatus() != null) && ("success".equals(updateInfo.getStatus())) && (updateInfo.getData() != null) && (updateInfo.getData().getDescInfo() != null) && (updateInfo.getData().getIsMandatoryUpdating() != null)) {
                            updateDesc = updateInfo.getData().getDescInfo();
                            latestVersionCode = updateInfo.getData().getVersion();
                            mandatoryFlag = updateInfo.getData().getIsMandatoryUpdating();
                            if (latestVersionCode > currentVersionCode) {
                                settingTvVersion.setText("发现新版本");
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    private void showUpdateDialog(String description, final String updateType) {
        // Resetting to -1 means a permission result arriving before the update button is tapped
        // does not start a download.
        permissionAction = -1;
        updateDialog = new Dialog(this);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.setContentView(R.layout.dialog_update);
        // An empty bitmap drawable replaces the window background, so only the layout's own
        // background shows.
        updateDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView updateTextView = updateDialog.findViewById(R.id.dialog_update_update);
        TextView closeTextView = updateDialog.findViewById(R.id.dialog_update_close);
        TextView contentTextView = updateDialog.findViewById(R.id.dialog_update_tv_content);
        // Items separated by & are numbered one per line, so "a&b" becomes "1.a\n2.b". Text
        // without & becomes "1.text", and empty text leaves the layout's default content.
        if ((!description.isEmpty()) && (description.contains("&"))) {
            String[] items = description.split("&");
            String content = "";
            for (int i = 0; i < items.length; i++) {
                content += (i + 1) + "." + items[i];
                if (i != items.length - 1) {
                    content += "\n";
                }
                contentTextView.setText(content);
            }
        } else if (!description.isEmpty()) {
            contentTextView.setText("1." + description);
        }
        updateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording action 1 lets the permission-result path go on to the download as
                // well.
                permissionAction = 1;
                handleStoragePermission(permissionAction);
            }
        });
        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the dialog; updateDialog keeps the reference until the
                // next showUpdateDialog replaces it.
                updateDialog.dismiss();
            }
        });
        updateDialog.show();
    }

    private void downloadApk(String channel) {
        // Current milliseconds give each download a new file name. The non-cancelable progress
        // dialog below stays up until the download succeeds or fails.
        apkFileName = System.currentTimeMillis() + "shanbei.apk";
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // Shows progress as current and maximum numbers, for example "40/100".
        progressDialog.setProgressNumberFormat("%1d/%2d");
        progressDialog.setTitle("下载");
        progressDialog.setMessage("正在下载，请稍后...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
        DownloadUtil.get().download(this, "http://api.example/authbus/api/divideflow/apk?channel=" + channel, apkFileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadFailed() {
                progressDialog.dismiss();
                // On failure the update dialog reopens, so the user can try again or close it.
                showUpdateDialog(updateDesc, mandatoryFlag);
            }

            @Override
            public void onDownloadSuccess() {
                progressDialog.dismiss();
                // The file is looked up in FileUtils' storage directory under the saved name.
                File apkDir = new File(FileUtils.getInstance(SettingActivity.this).getStorageDirectory());
                File apkFile = new File(apkDir, apkFileName);
                if (hasMatchingSignature(apkFile)) {
                    CommonUtils.installApk(SettingActivity.this, apkDir, apkFileName);
                } else {
                    // A file that fails the signature check is deleted instead of installed, and
                    // the update dialog reopens either way.
                    apkFile.delete();
                }
                showUpdateDialog(updateDesc, mandatoryFlag);
            }

            @Override
            public void onDownloading(int progress) {
                // The progress value goes straight to the bar, whose default maximum is 100.
                progressDialog.setProgress(progress);
            }
        });
    }

    /**
     * Returns true only when the archive parses, declares this app's package name, and carries the
     * same set of signatures as the installed package. Null or empty signatures, or a failed
     * lookup, give false. The comparison ignores order: installed {A,B} matches archive {B,A}, but
     * {A} does not match {A,B}.
     */
    private boolean hasMatchingSignature(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // A default VmPolicy drops the file URI exposure check on Android N and later
    private void relaxVmPolicy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The VM policy is relaxed first, so it is already in place when a file is later handed to
        // the installer.
        relaxVmPolicy();
        String versionName;
        // If getVersionName throws, currentVersionCode keeps 0. If getVersionCode throws, the name
        // already read is replaced by "" below.
        try {
            versionName = CommonUtils.getVersionName(this);
            currentVersionCode = CommonUtils.getVersionCode(this);
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }
        channelName = CommonUtils.getChannelName(this);
        settingTvVersion.setText("当前版本：v" + versionName);
        // Action 0 only asks for the permission up front; nothing is downloaded.
        handleStoragePermission(0);
        checkUpdate(channelName);
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press finishes with result false, like the toolbar back button. The method
        // returns false for every key, back included.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            Intent intent = new Intent();
            intent.putExtra("result", false);
            setResult(RESULT_OK, intent);
            finish();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10001:
                // An empty grantResults, which happens when the request is interrupted, counts as
                // refused. The re-run then continues only for action 1, toward either the download
                // or the settings prompt.
                storageDenied = grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED;
                handleStoragePermission(permissionAction);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @OnClick({R.id.toolbar_iv_back, R.id.setting_layout_modify, R.id.setting_layout_update, R.id.setting_layout_aboutus, R.id.setting_bt_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_iv_back:
                Intent backIntent = new Intent();
                backIntent.putExtra("result", false);
                setResult(RESULT_OK, backIntent);
                finish();
                break;
            case R.id.setting_layout_update:
                // The dialog opens only after the server has reported a newer version code;
                // otherwise the tap does nothing.
                if (latestVersionCode > currentVersionCode) {
                    showUpdateDialog(updateDesc, mandatoryFlag);
                    return;
                }
                break;
            case R.id.setting_layout_aboutus:
                openActivity(AboutActivity.class);
                break;
            case R.id.setting_bt_exit:
                // Signs the analytics profile off and clears the stored user id before telling the
                // caller the user exited.
                MobclickAgent.onProfileSignOff();
                SharedPreferencesPaser.getInstance(this).setUserId("");
                Intent intent = new Intent();
                intent.putExtra("result", true);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}

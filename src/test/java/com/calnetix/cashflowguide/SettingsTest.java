/*
 * Exercises the update flow, the settings and about screens, logout, and the newbie guide page
 * against a stub server. Activities are built directly with Robolectric. Each permission request
 * appears as a started activity, which answer() replies to; when asked to, answer() also grants
 * the permission in the shadow application. Each update attempt replaces the latest dialog, so the
 * update tests wait for a new update dialog instance. A shadow supplies
 * FileChooserParams.parseResult, so the guide's file chooser can turn a picked result into URIs.
 */
package com.calnetix.cashflowguide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.calnetix.cashflowguide.ui.common.MainActivity;
import com.calnetix.cashflowguide.ui.mine.NewbieGuideActivity;
import com.calnetix.cashflowguide.ui.mine.setting.AboutActivity;
import com.calnetix.cashflowguide.ui.mine.setting.SettingActivity;
import com.calnetix.cashflowguide.utils.FileUtils;
import com.calnetix.cashflowguide.utils.SharedPreferencesPaser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsTest.ShadowFileChooserParams.class)
public class SettingsTest {

    /**
     * One back-key event, reused by every test that presses back.
     */
    private final KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The release notes the update dialog is expected to show verbatim, line breaks included.
     */
    private static final String NOTES = "1.新增消息中心\n2.借款列表支持按期限排序\n3.修复已知问题";
    private StubServer server;

    @Before
    public void startServer() {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        // The null check lets a test stop the server early through this method without a second
        // stop in tearDown.
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    @Test
    public void updateAtStartDownloadsOverHttpsAndInstalls() {
        // Opening the main screen triggers the update check and a storage permission request.
        MainActivity main = open(MainActivity.class, null);
        Dialog dialog = waitForUpdateDialog(null);
        assertEquals(NOTES, text(dialog.findViewById(R.id.dialog_update_tv_content)));
        assertTrue(shadowOf(dialog).isCancelable());
        answer(main, STORAGE, false);
        // Refused: not asked again; the update asks for it in the app's settings
        assertNull(shadowOf(main).peekNextStartedActivity());
        // With storage refused, the update button only shows a toast and starts nothing.
        click(dialog.findViewById(R.id.dialog_update_update));
        assertEquals("请确保您的存储权限已开启", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());

        // With storage still refused, closing the dialog is what opens the app's details page in
        // system settings.
        click(dialog.findViewById(R.id.dialog_update_close));
        Intent settings = nextStarted(main);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.calnetix.cashflowguide", settings.getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);

        // No idle here, so the progress dialog can be taken before the download runs.
        dialog.findViewById(R.id.dialog_update_update).performClick();
        ProgressDialog progress = (ProgressDialog) getLatestDialog();
        // When the download ends, a new update dialog replaces the latest one; waiting for a
        // dialog other than the first marks that end.
        Dialog again = waitForUpdateDialog(dialog);
        assertEquals(100, progress.getProgress());
        Intent install = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(FileUtils.getInstance(main).getStorageDirectory(), apk.getParent());
        // The saved file holds 16384 bytes, the full download.
        assertEquals(16384, apk.length());

        // With the server down the download fails: the progress dialog closes, an update dialog
        // returns, and no install starts.
        stopServer();
        again.findViewById(R.id.dialog_update_update).performClick();
        progress = (ProgressDialog) getLatestDialog();
        waitForUpdateDialog(again);
        assertFalse(progress.isShowing());
        assertNull(nextStarted(main));
    }

    @Test
    public void settingsUpdateDeletesAnApkThatDoesNotMatch() {
        SettingActivity activity = openSettingsWithNewerVersion();
        // The settings screen asks for storage when it opens; here the request is granted.
        answer(activity, STORAGE, true);
        click(activity.findViewById(R.id.setting_layout_update));
        Dialog dialog = getLatestDialog();
        assertEquals(NOTES, text(dialog.findViewById(R.id.dialog_update_tv_content)));

        dialog.findViewById(R.id.dialog_update_update).performClick();
        ProgressDialog progress = (ProgressDialog) getLatestDialog();
        Dialog again = waitForUpdateDialog(dialog);
        assertEquals(100, progress.getProgress());
        // Not this app's APK: deleted
        assertNull(nextStarted(activity));
        // The downloaded file is removed, so the storage directory ends up empty.
        assertEquals(0, new File(FileUtils.getInstance(activity).getStorageDirectory()).list().length);
        click(again.findViewById(R.id.dialog_update_close));
        assertFalse(again.isShowing());
    }

    @Test
    public void settingsRefusedStorageIsNotAskedAgainAndUpdateOpensTheAppSettings() {
        SettingActivity activity = openSettingsWithNewerVersion();
        answer(activity, STORAGE, false);
        assertNull(shadowOf(activity).peekNextStartedActivity());
        click(activity.findViewById(R.id.setting_layout_update));
        click(getLatestDialog().findViewById(R.id.dialog_update_update));
        assertEquals("请确保您的存储权限已开启", ShadowToast.getTextOfLatestToast());
        // The app settings page opens only after a delay, so the clock is stepped by 2000 ms.
        AppTestSupport.step(2000);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withNoNewerVersionTheUpdateRowDoesNothing() {
        // With no server, the version check fails, the row keeps the installed version, and a tap
        // on the update row shows no dialog.
        stopServer();
        SettingActivity activity = open(SettingActivity.class, null);
        AppTestSupport.step(500);
        assertEquals("当前版本：v1.0.0", text(activity.findViewById(R.id.setting_tv_version)));
        click(activity.findViewById(R.id.setting_layout_update));
        assertNull(getLatestDialog());
    }

    @Test
    public void aboutShowsTheVersionAndExitSignsOff() {
        // A stored user id lets the mine tab open without a login, so settings can be reached
        // directly.
        SharedPreferencesPaser.getInstance(RuntimeEnvironment.getApplication()).setUserId("100001");
        MainActivity main = open(MainActivity.class, null);
        answer(main, STORAGE, true);
        click(main.findViewById(R.id.main_layout_mine));
        // The mine tab asks for CALL_PHONE when it opens.
        answer(main, Manifest.permission.CALL_PHONE, true);
        click(main.findViewById(R.id.mine_layout_setting));
        Intent intent = nextStarted(main);
        SettingActivity settings = open(SettingActivity.class, intent);

        click(settings.findViewById(R.id.setting_layout_aboutus));
        AboutActivity about = open(AboutActivity.class, nextStarted(settings));
        assertEquals("v1.0.0", text(about.findViewById(R.id.about_tv_version)));
        click(about.findViewById(R.id.toolbar_iv_back));
        assertTrue(about.isFinishing());

        click(settings.findViewById(R.id.setting_bt_exit));
        // Logging out finishes settings with result true and leaves the stored id as an empty
        // string.
        assertResult(settings, true);
        assertEquals("", SharedPreferencesPaser.getInstance(settings).getUserId());
        shadowOf(main).receiveResult(intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals("登录", text(main.findViewById(R.id.mine_tv_phone)));

        // Leaving settings by the back key or by the back icon finishes it with result false.
        SettingActivity byKey = open(SettingActivity.class, null);
        byKey.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertResult(byKey, false);
        SettingActivity byIcon = open(SettingActivity.class, null);
        click(byIcon.findViewById(R.id.toolbar_iv_back));
        assertResult(byIcon, false);
    }

    @Test
    public void newbieGuideLoadsThePageAndHandlesItsLinks() {
        MainActivity main = open(MainActivity.class, null);
        click(main.findViewById(R.id.home_iv_question));
        NewbieGuideActivity guide = open(NewbieGuideActivity.class, nextStarted(main));
        WebView web = guide.findViewById(R.id.newbieguide_web);
        ShadowWebView page = shadowOf(web);
        assertEquals("http://api.example/authbus/api/divideflow/guidehtml/greenhand", page.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertNotNull(page.getJavascriptInterface("android"));

        // Both link forms are intercepted and become an ACTION_VIEW on a tel: URI with the same
        // number.
        for (String link : new String[]{"tel:4000000000", "telprompt:4000000000"}) {
            assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, link));
            Intent dial = nextStarted(guide);
            assertEquals(Intent.ACTION_VIEW, dial.getAction());
            assertEquals("tel:4000000000", dial.getDataString());
        }
        // A download from the page opens its URL through an intent.
        page.getDownloadListener().onDownloadStart("http://a.example/a", "", "", "", 1);
        assertEquals("http://a.example/a", nextStarted(guide).getDataString());

        // A one-slot array lets the lambda store the URIs the callback receives.
        final Uri[][] chosen = new Uri[1][];
        assertTrue(page.getWebChromeClient().onShowFileChooser(web, value -> chosen[0] = value, new Chooser()));
        Intent pick = shadowOf(guide).getNextStartedActivityForResult().intent;
        Uri file = Uri.parse("content://f/1");
        // The picked file's URI passes through parseResult on its way to the callback.
        shadowOf(guide).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, chosen[0]);

        // While the page can go back, the back icon and the back key each step back in the page
        // and keep the activity open; once it cannot, the back icon finishes the activity.
        page.setCanGoBack(true);
        click(guide.findViewById(R.id.toolbar_iv_back));
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(2, page.getGoBackInvocations());
        assertFalse(guide.isFinishing());
        page.setCanGoBack(false);
        click(guide.findViewById(R.id.toolbar_iv_back));
        assertTrue(guide.isFinishing());
    }

    // Settings, once the server's newer version is shown
    private static SettingActivity openSettingsWithNewerVersion() {
        SettingActivity activity = open(SettingActivity.class, null);
        // The version label changes only after the server's answer arrives, so the test waits for
        // it.
        AppTestSupport.waitUntil("the newer version",
                () -> "发现新版本".equals(text(activity.findViewById(R.id.setting_tv_version))));
        return activity;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // With a null intent, Robolectric builds a default intent for the activity class.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        // Idling the looper lets work posted by the click run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The next screen started, past the system's permission requests
    private static Intent nextStarted(Activity activity) {
        // Recursing skips permission-request entries; the result is null once nothing else has
        // been started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())
                ? nextStarted(activity) : intent;
    }

    // Answers the system's permission request as the user would
    private static void answer(Activity activity, String permission, boolean grant) {
        // Taking the request here consumes its entry and gives receiveResult the intent it needs
        // to find the request.
        Intent request = shadowOf(activity).getNextStartedActivity();
        String[] names = {permission};
        assertArrayEquals(names, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{grant ? 0 : -1}));
    }

    private static Dialog waitForUpdateDialog(Dialog before) {
        // A dialog counts only if it differs from the one passed in and has the update content
        // view; a progress dialog lacks that view.
        AppTestSupport.waitUntil("the update dialog", () -> getLatestDialog() != before
                && getLatestDialog().findViewById(R.id.dialog_update_tv_content) != null);
        return getLatestDialog();
    }

    private static void assertResult(Activity activity, boolean result) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default is the opposite of the expected value, so a missing extra fails the check.
        assertEquals(result, shadowOf(activity).getResultIntent().getBooleanExtra("result", !result));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Minimal chooser parameters; createIntent gives the GET_CONTENT intent the guide starts for a
     * result.
     */
    private static class Chooser extends WebChromeClient.FileChooserParams {
        public int getMode() { return 0; }
        public String[] getAcceptTypes() { return null; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
    }

    // The platform's parseResult, whose own needs a WebView provider
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // Returns null when the result is not OK or carries no data URI; otherwise returns
            // that single URI.
            return resultCode == Activity.RESULT_OK && data.getData() != null ? new Uri[]{data.getData()} : null;
        }
    }
}

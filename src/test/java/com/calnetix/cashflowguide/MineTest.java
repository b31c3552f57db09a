/*
 * Drives the mine tab and the message center through MainActivity against a stub server, step by
 * step as a user would. Each screen the main activity starts for a result is built by hand from
 * the recorded intent (open). Once that screen finishes, its result is fed back to the main
 * activity (handBack), so each step needs the previous screen to have finished. Login fills in the
 * captcha and SMS codes the server last issued. The server and the main activity are fields shared
 * by the helpers; setUp starts the server and grants both permissions, and tearDown stops
 * whichever server is current.
 */
package com.calnetix.cashflowguide;

import static com.calnetix.cashflowguide.AppTestSupport.step;
import static com.calnetix.cashflowguide.AppTestSupport.texts;
import static com.calnetix.cashflowguide.AppTestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnetix.cashflowguide.ui.common.LoginActivity;
import com.calnetix.cashflowguide.ui.common.MainActivity;
import com.calnetix.cashflowguide.ui.mine.MessageActivity;
import com.calnetix.cashflowguide.ui.mine.NewbieGuideActivity;
import com.calnetix.cashflowguide.ui.mine.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The mine tab and the message center, reached from MainActivity as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h400dp")
public class MineTest {

    /**
     * The number logged in by openMineTab; the tab is expected to show it afterwards.
     */
    private static final String PHONE = "13800000001";
    private static final String CALL = Manifest.permission.CALL_PHONE;

    /**
     * Replaced by a fresh server in the message center test after it stops this one, so tearDown
     * stops the latest one.
     */
    private StubServer server;
    /**
     * Set by openMineTab; every helper that reads the tab or hands results back needs it to be set
     * first.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        // Granted before: the start asks for nothing.
        app().grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, CALL);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void mineTabShowsTheLoggedInUserAndEveryTapWithoutOneLogsIn() {
        openMineTab();
        assertEquals(PHONE, phone());
        // Settings log the user out: the label asks to log in and each tap opens the login.
        tap(main.findViewById(R.id.mine_layout_setting));
        Activity settings = open(SettingActivity.class);
        tap(settings.findViewById(R.id.setting_bt_exit));
        // Only once the settings result is handed back does the tab redraw its label.
        handBack(settings);
        assertEquals("登录", phone());
        // With no user, each of these four entries starts the login screen for a result instead of
        // its own screen.
        for (int id : new int[]{R.id.mine_iv_message, R.id.mine_layout_newbie_guide, R.id.mine_layout_setting, R.id.mine_layout_phone}) {
            tap(main.findViewById(id));
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        }
        tap(main.findViewById(R.id.mine_tv_phone));
        handBack(logIn(open(LoginActivity.class), "13900000002"));
        // The tab shows a dialog while it reloads the unread count, so the dialog closing means
        // the count for the new user has arrived.
        waitUntil("the new user's count", () -> !dialog().isShowing());
        assertEquals("13900000002", phone());
        assertEquals(R.drawable.mine_message_icon_unread, icon());
        // The reload for the new user must not end in the app's user-not-found toast.
        assertNotEquals("用户不存在，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneRowAsksForCallPermissionThenOffersTheCall() {
        // Denied before the tab opens, so opening the tab makes it ask for CALL_PHONE.
        app().denyPermissions(CALL);
        openMineTab();
        // The tab asks on opening; that grant, with no tap waiting, opens nothing.
        answerPermission();
        assertFalse(callDialogShown());
        // The permission is now held, so the tap shows the call dialog directly.
        tap(main.findViewById(R.id.mine_layout_phone));
        assertTrue(callDialogShown());
        tap(dialog().findViewById(R.id.dialog_callphone_tv_close));
        assertFalse(callDialogShown());
        // Revoked since: the tap asks, and the grant coming back opens the dialog.
        app().denyPermissions(CALL);
        tap(main.findViewById(R.id.mine_layout_phone));
        assertFalse(callDialogShown());
        answerPermission();
        assertTrue(callDialogShown());
        tap(dialog().findViewById(R.id.dialog_callphone_tv_call));
        assertFalse(callDialogShown());
        // The call button starts an ACTION_CALL intent to the number the dialog offers.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void messageCenterPagesReloadsAndAsksAgainForAFailedPage() {
        openMineTab();
        final ListView list = openMessages().findViewById(R.id.message_listview);
        // The parent takes the pull gesture and holds the footer text, so both pull and texts act
        // on it.
        View layout = (View) list.getParent();
        // Page 1 holds five messages; page 2 adds two, for seven in all.
        waitUntil("page 1", () -> list.getCount() == 5);
        assertEquals("欢迎加入", title(list, 0));
        // With the server down, scrolling to the last row asks for page 2 and the request fails
        // with the connection toast.
        server.stop();
        list.setSelection(4);
        waitUntil("the failed page", () -> "连接服务器异常".equals(ShadowToast.getTextOfLatestToast()));
        // The failed page adds no rows, so the list keeps its five.
        assertEquals(5, list.getCount());
        // Back up (the user logs in again, same id), the end asks for page 2 again.
        server = AppTestSupport.startServer();
        // This login screen only has to finish; it is built outside the main activity and its
        // result is not handed on.
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), PHONE);
        // Leaving the end and stepping the clock before returning lets the list reach its end
        // afresh.
        list.setSelection(0);
        step(100);
        list.setSelection(4);
        waitUntil("page 2", () -> list.getCount() == 7);
        // With all seven rows loaded, the list shows the no-more-data footer.
        assertTrue(texts(layout).contains("没有更多数据了"));
        list.setSelection(0);
        step(100);
        pull(layout);
        // A tap while the reload runs acts on the row shown.
        list.performItemClick(null, 0, 0);
        // The wait needs both conditions together: the list back to five rows, and its first row
        // marked read.
        waitUntil("page 1 again, its first row read", () -> list.getCount() == 5 && !unread(row(list, 0)));
    }

    @Test
    public void tapReadsAndLongPressDeletesAMessage() {
        openMineTab();
        final MessageActivity center = openMessages();
        final ListView list = center.findViewById(R.id.message_listview);
        waitUntil("page 1", () -> list.getCount() == 5);
        list.setSelection(4);
        waitUntil("page 2", () -> list.getCount() == 7);
        // The first long press is dismissed with the dialog's close button, so only the second one
        // deletes.
        longPress(list, 0);
        tap(dialog().findViewById(R.id.dialog_message_delete_close));
        longPress(list, 0);
        tap(dialog().findViewById(R.id.dialog_message_delete_delete));
        // Deleting one of seven rows leaves six, and the old second row moves to position 0.
        waitUntil("the deletion", () -> list.getCount() == 6);
        assertEquals("新手指南", title(list, 0));
        // A row turns read asynchronously after its tap, so each tap waits for its own row before
        // the next.
        for (int i = 0; i < 6; i++) {
            final int position = i;
            assertTrue(unread(row(list, i)));
            list.performItemClick(null, i, i);
            waitUntil("message read", () -> !unread(row(list, position)));
        }
        // The back key finishes the center; handBack delivers its result, and with every message
        // read the tab shows the read icon.
        center.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        handBack(center);
        waitUntil("the read icon", () -> icon() == R.drawable.mine_message_icon_read);
    }

    @Test
    public void backReturnsTrueToTheMineTabAndGuideOpens() {
        openMineTab();
        MessageActivity center = openMessages();
        // The toolbar back icon finishes the center with a result, as the back key does.
        tap(center.findViewById(R.id.toolbar_iv_back));
        handBack(center);
        // Result true: the tab reloads its count.
        assertTrue(dialog().isShowing());
        waitUntil("the count reloaded", () -> !dialog().isShowing());
        tap(main.findViewById(R.id.mine_layout_newbie_guide));
        // The guide is started without a result, so it is taken with getNextStartedActivity.
        assertEquals(NewbieGuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the app, taps the mine tab and logs in; the tab then shows the unread icon. */
    private void openMineTab() {
        // No user is logged in yet, so the tap on the mine tab starts the login screen.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_layout_mine));
        handBack(logIn(open(LoginActivity.class), PHONE));
        // The unread icon appears only after the count has loaded for the logged-in user.
        waitUntil("the unread icon", () -> icon() == R.drawable.mine_message_icon_unread);
    }

    private MessageActivity openMessages() {
        tap(main.findViewById(R.id.mine_iv_message));
        return open(MessageActivity.class);
    }

    /** Builds the screen the last tap on the main screen started for a result. */
    private <T extends Activity> T open(Class<T> screen) {
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // Asserting the class catches a tap that started a different screen from the one expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building the screen with the recorded intent lets handBack pass that same intent back as
        // the request.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands a closed screen's result back to the main screen. */
    private void handBack(Activity screen) {
        // Only a finishing screen has set the result that is handed back.
        assertTrue(screen.isFinishing());
        // receiveResult finds the original request by its intent, so the screen's own start intent
        // is what identifies it.
        shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Logs in with the codes the server gave. */
    private Activity logIn(final Activity login, String phone) {
        // The captcha image is loaded from the server; its code can be read only after the server
        // has issued it.
        waitUntil("the captcha", () -> ((ImageView) login.findViewById(R.id.login_iv_graph_validate_code)).getDrawable() != null);
        ((TextView) login.findViewById(R.id.login_et_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.login_et_graph_validate_code)).setText(server.lastCaptchaCode());
        // A new toast marks the SMS step as done, so the count is taken before the tap.
        final int toasts = ShadowToast.shownToastCount();
        tap(login.findViewById(R.id.login_bt_getcode));
        waitUntil("the SMS code", () -> ShadowToast.shownToastCount() > toasts);
        ((TextView) login.findViewById(R.id.login_et_code)).setText(server.lastSmsCode());
        tap(login.findViewById(R.id.login_bt_next));
        // The login screen finishing is the sign that the login succeeded.
        waitUntil("the login", login::isFinishing);
        return login;
    }

    /** The looper runs after a tap, or the next tap would count as a double tap and be dropped. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user grants CALL_PHONE in the system's dialog, which answers the last request. */
    private void answerPermission() {
        // Guards that the pending request asks for CALL_PHONE alone.
        assertArrayEquals(new String[]{CALL}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        app().grantPermissions(CALL);
        // The names and results arrays are index-aligned, as the system returns them; the activity
        // reads the grant from them.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{CALL})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED});
        // The request was started as an activity for a result, so handing this answer to that
        // intent delivers the permission result.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * The latest dialog can be another one, such as the loading dialog, so the presence of the
     * call button identifies the call dialog.
     */
    private static boolean callDialogShown() {
        return dialog().isShowing() && dialog().findViewById(R.id.dialog_callphone_tv_call) != null;
    }

    private int icon() {
        // Reads which drawable resource the icon's background came from, so it can be compared
        // with the read and unread resource ids.
        return shadowOf(main.findViewById(R.id.mine_iv_message).getBackground()).getCreatedFromResId();
    }

    private String phone() {
        return ((TextView) main.findViewById(R.id.mine_tv_phone)).getText().toString();
    }

    private static String title(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.item_message_tv_title)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter, so it reflects the current data even for rows
        // not on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static boolean unread(View row) {
        return row.findViewById(R.id.item_message_unread).getVisibility() == View.VISIBLE;
    }

    private static void longPress(ListView list, int position) {
        // Calls the listener directly instead of simulating a held touch.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
    }

    /** A finger drags the list down from its top and lets go. */
    private static void pull(View layout) {
        // All four events share t as their down and event time.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The finger moves from y 100 to 150 and then 450 before release, a drag of 350 px down.
        float[] ys = {100, 150, 450, 450};
        for (int i = 0; i < 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0));
        }
    }
}

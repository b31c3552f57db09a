/*
 * Robolectric tests for LoginActivity: the captcha image, requesting an SMS code and its
 * countdown, the agreement tick, when the login button is enabled, and the result sent back. Each
 * test starts a StubServer, and the helpers read the captcha and SMS codes it last issued so they
 * can type them in as a user would. click idles the main looper before each tap, and clickForToast
 * resets the toast record and then waits for one exact toast. requestCode types the phone and
 * captcha, then waits for the countdown. shows compares a view's background with a drawable
 * resource by constant state.
 */
package com.calnetix.cashflowguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnetix.cashflowguide.ui.common.LoginActivity;
import com.calnetix.cashflowguide.ui.common.MainActivity;
import com.calnetix.cashflowguide.ui.common.ProtocolActivity;
import com.calnetix.cashflowguide.utils.SharedPreferencesPaser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Eleven digits starting with 1. The tests get the format error with ten digits, or with a
     * leading 2.
     */
    private static final String PHONE = "13800138000";

    private StubServer server;

    @Before
    public void startServer() {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        // Tests that stop the server themselves null the field, so it is not stopped twice.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void mineTabAsksForLoginAndShowsMineAfterIt() {
        // Storage was allowed on an earlier start, so no permission request is pending.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // While logged out, the mine tab starts the login screen for a result.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        click(main, R.id.main_layout_mine);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
        // null as the old drawable means any first captcha image ends the wait.
        captchaAfter(login, null);
        requestCode(login, PHONE);
        type(login, R.id.login_et_code, server.lastSmsCode());
        // Untick the agreement: login is refused until it is ticked again.
        click(login, R.id.lgoin_iv_protocol_select);
        // The tick's background now matches the unselected drawable, so the tap turned it off.
        assertTrue(shows(login.findViewById(R.id.lgoin_iv_protocol_select), R.drawable.protocol_unselect));
        clickForToast(login, R.id.login_bt_next, "请阅读并同意用户协议");
        // After the refusal toast, a further step of 300 shows the screen has not closed.
        AppTestSupport.step(300);
        assertFalse(login.isFinishing());
        // The tick is set again before the next tap. click idles the looper first, so the two taps
        // are handled separately.
        click(login, R.id.lgoin_iv_protocol_select);
        click(login, R.id.login_bt_next);
        AppTestSupport.waitUntil("the login to finish", login::isFinishing);

        // Success returns RESULT_OK with result true and stores user id and phone in preferences.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("result", false));
        SharedPreferencesPaser prefs = SharedPreferencesPaser.getInstance(login);
        assertEquals("100001", prefs.getUserId());
        assertEquals(PHONE, prefs.getPhone());
        // Passing the login's result to MainActivity must make it show the mine tab with the
        // stored phone and the selected tab icon.
        shadowOf(main).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        TextView phone = main.findViewById(R.id.mine_tv_phone);
        assertTrue(phone.isShown());
        assertEquals(PHONE, phone.getText().toString());
        assertTrue(shows(main.findViewById(R.id.main_iv_mine), R.drawable.main_mine_select));
    }

    @Test
    public void captchaIsShownScaledAndReloadedOnlyForAValidPhone() {
        LoginActivity login = open();
        ImageView image = login.findViewById(R.id.login_iv_graph_validate_code);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertNotNull(bitmap);
        // The bitmap's width and height equal the pixel sizes of the two dimensions, in that
        // order.
        assertEquals(login.getResources().getDimensionPixelSize(R.dimen.biaozhuanxiangsu60), bitmap.getWidth());
        assertEquals(login.getResources().getDimensionPixelSize(R.dimen.biaozhuanxiangsu25), bitmap.getHeight());
        String firstCode = server.lastCaptchaCode();

        type(login, R.id.login_et_phone, "1380013800");
        // A ten-digit phone fails the format check, so tapping the image shows the error. No new
        // captcha is fetched, and the server's last code is unchanged.
        clickForToast(login, R.id.login_iv_graph_validate_code, "手机号码格式错误");
        AppTestSupport.step(300);
        assertEquals(firstCode, server.lastCaptchaCode());

        // Kept so that captchaAfter waits for a drawable other than the one already shown.
        Drawable first = image.getDrawable();
        type(login, R.id.login_et_phone, PHONE);
        click(login, R.id.login_iv_graph_validate_code);
        captchaAfter(login, first);
    }

    @Test
    public void getCodeTagsThePhoneAndCountsDownToResend() {
        LoginActivity login = open();
        Button button = login.findViewById(R.id.login_bt_getcode);
        // requestCode returns once the button text is digits followed by s.
        requestCode(login, "13900139000");
        assertEquals("短信验证码已发送", ShadowToast.getTextOfLatestToast());
        // The phone must be among the tags JPushInterface.getTags returns after the request.
        assertTrue(JPushInterface.getTags().contains("13900139000"));
        assertFalse(button.isEnabled());
        // seconds strips the s, so for example 60s gives 60.
        int start = seconds(button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After 10 s of looper time the count has dropped by 10, with one second of slack for
        // where the tick fell.
        assertTrue(Math.abs(start - 10 - seconds(button)) <= 1);
        assertFalse(button.isEnabled());
        // 51 s more makes 61 s in total, after which the button must show the resend text and be
        // enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals("重发验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void getCodeErrorsShowTheirToastAndLeaveTheButtonUsable() {
        LoginActivity login = open();
        View button = login.findViewById(R.id.login_bt_getcode);
        // Eleven digits with a leading 2 still fails the phone format check.
        type(login, R.id.login_et_phone, "23800138000");
        type(login, R.id.login_et_graph_validate_code, server.lastCaptchaCode());
        clickForToast(login, R.id.login_bt_getcode, "手机号码格式错误");
        assertTrue(button.isEnabled());

        type(login, R.id.login_et_phone, PHONE);
        // A single space is treated as a badly formed captcha code.
        type(login, R.id.login_et_graph_validate_code, " ");
        clickForToast(login, R.id.login_bt_getcode, "图形验证码格式错误");
        assertTrue(button.isEnabled());

        // "0" is never drawn on a captcha.
        type(login, R.id.login_et_graph_validate_code, "0000");
        clickForToast(login, R.id.login_bt_getcode, "图形验证码错误");
        assertTrue(button.isEnabled());
        // A wrong captcha must not lead the server to issue any SMS code.
        assertEquals(null, server.lastSmsCode());

        server.stop();
        server = null;
        // With nothing listening, the request fails on connection, and the button stays enabled
        // for another try.
        clickForToast(login, R.id.login_bt_getcode, "连接服务器异常");
        assertTrue(button.isEnabled());
    }

    @Test
    public void loginButtonNeedsAllThreeFieldsAndAWrongCodeStays() {
        LoginActivity login = open();
        Button next = login.findViewById(R.id.login_bt_next);
        type(login, R.id.login_et_phone, PHONE);
        type(login, R.id.login_et_code, "1");
        // With phone and SMS code but no captcha code, the button is disabled and shows the
        // unclickable background.
        assertFalse(next.isEnabled());
        assertTrue(shows(next, R.drawable.login_bt_unclick));
        type(login, R.id.login_et_graph_validate_code, server.lastCaptchaCode());
        // Filling all three fields enables it and switches the background.
        assertTrue(next.isEnabled());
        assertTrue(shows(next, R.drawable.login_bt_click));
        // A space as the SMS code disables the button again.
        type(login, R.id.login_et_code, " ");
        assertFalse(next.isEnabled());

        requestCode(login, PHONE);
        // A leading x makes the SMS code wrong while keeping the real code's digits.
        type(login, R.id.login_et_code, "x" + server.lastSmsCode());
        clickForToast(login, R.id.login_bt_next, "短信验证码错误");
        assertFalse(login.isFinishing());
        // A wrong code leaves the screen open and stores no user id.
        assertEquals("", SharedPreferencesPaser.getInstance(login).getUserId());
    }

    @Test
    public void agreementLinkOpensProtocolAndBothBacksReturnFalse() {
        LoginActivity login = open();
        View tick = login.findViewById(R.id.lgoin_iv_protocol_select);
        // Two taps leave the tick selected again. click idles between them, so each tap counts.
        click(login, R.id.lgoin_iv_protocol_select);
        click(login, R.id.lgoin_iv_protocol_select);
        assertTrue(shows(tick, R.drawable.protocol_select));

        // The agreement link starts ProtocolActivity, which is built here to check its title and
        // that its content is the user_agreement string.
        click(login, R.id.lgoin_tv_protocol);
        Intent shown = shadowOf(login).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), shown.getComponent().getClassName());
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, shown).setup().get();
        assertTrue(AppTestSupport.texts(protocol.getWindow().getDecorView()).contains("用户协议"));
        assertEquals(protocol.getString(R.string.user_agreement),
                ((TextView) protocol.findViewById(R.id.protocol_tv_content)).getText().toString());

        // The title icon closes the screen with RESULT_OK and result false. The hardware back key
        // on a second screen must do the same.
        click(login, R.id.login_iv_title);
        assertReturnedFalse(login);
        LoginActivity other = open();
        other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertReturnedFalse(other);
    }

    private LoginActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        // Each screen waits for its first captcha, so server.lastCaptchaCode matches the image
        // shown.
        captchaAfter(login, null);
        return login;
    }

    /** Types the phone and the shown captcha, taps get code and waits for the countdown. */
    private void requestCode(LoginActivity login, String phone) {
        final Button button = login.findViewById(R.id.login_bt_getcode);
        type(login, R.id.login_et_phone, phone);
        type(login, R.id.login_et_graph_validate_code, server.lastCaptchaCode());
        click(login, R.id.login_bt_getcode);
        // The pattern accepts only digits then s, so the resend text does not end the wait.
        AppTestSupport.waitUntil("the countdown", () -> button.getText().toString().matches("\\d+s"));
    }

    private static void captchaAfter(LoginActivity login, final Drawable old) {
        final ImageView image = login.findViewById(R.id.login_iv_graph_validate_code);
        // The comparison is by identity, so any new drawable object counts, even one showing the
        // same picture.
        AppTestSupport.waitUntil("a captcha image", () -> image.getDrawable() != null && image.getDrawable() != old);
    }

    private static void assertReturnedFalse(Activity login) {
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // A default of true makes the check fail when the extra is missing.
        assertFalse(shadowOf(login).getResultIntent().getBooleanExtra("result", true));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps like a finger: the click handlers ignore a second tap until the looper has run. */
    private static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    private static void clickForToast(Activity activity, int id, final String toast) {
        ShadowToast.reset();
        click(activity, id);
        // Matching the exact text, not just any toast, lets the tests tell the error cases apart.
        AppTestSupport.waitUntil("the toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static int seconds(TextView button) {
        // Throws NumberFormatException when the button shows anything other than a countdown, such
        // as the resend text.
        return Integer.parseInt(button.getText().toString().replace("s", ""));
    }

    private static boolean shows(View view, int drawable) {
        // Drawables loaded from the same resource share a ConstantState, so == tells whether the
        // background came from that resource.
        return view.getBackground().getConstantState() == view.getResources().getDrawable(drawable).getConstantState();
    }
}

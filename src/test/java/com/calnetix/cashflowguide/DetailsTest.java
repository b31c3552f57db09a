/*
 * Robolectric tests for the borrow-details screen, each run against a StubServer that setUp starts
 * and tearDown stops. Each test builds activities with Robolectric and reads the intents they
 * start through shadows. It then opens the started screens itself by passing those intents to
 * buildActivity. The helpers share this flow: detailsIntent builds the intent the product lists
 * send, open waits until the amount is filled or a toast appears, and text reads a view's text as
 * null when the view is not visible. The apply test chains a real login through LoginActivity,
 * using the captcha and SMS codes the server last issued.
 */
package com.calnetix.cashflowguide;

import static com.calnetix.cashflowguide.AppTestSupport.step;
import static com.calnetix.cashflowguide.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.calnetix.cashflowguide.ui.common.BorrowDetailsActivity;
import com.calnetix.cashflowguide.ui.common.LoginActivity;
import com.calnetix.cashflowguide.ui.common.MainActivity;
import com.calnetix.cashflowguide.ui.common.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The product details screen, its apply button and the product's web page. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * Server for the current test. A test that stops it itself sets this to null, which is why
     * tearDown checks before stopping.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void hotRowOpensDetailsWithEveryField() {
        // setup() takes the activity through create, start and resume, so the home request is
        // already under way when the wait begins.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The hot list exists once the home info has come.
        waitUntil("the hot rows", () -> main.findViewById(R.id.hotrecommend_list) != null
                && ((RecyclerView) main.findViewById(R.id.hotrecommend_list)).getChildCount() > 0);
        ((RecyclerView) main.findViewById(R.id.hotrecommend_list)).getChildAt(0).performClick();
        // The click only records the start in the shadow. The details screen is not created until
        // open builds it from this intent. The first hot row sends its name and id as string
        // extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BorrowDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("闪电借", intent.getStringExtra("name"));
        assertEquals("1", intent.getStringExtra("id"));

        // open returns once the amount view has text or a toast was shown. The other fields are
        // read straight after that.
        Activity details = open(intent);
        assertEquals("闪电借", text(details, R.id.borrowdetails_tv_title));
        assertEquals("500-3000", text(details, R.id.borrowdetails_tv_amount));
        assertEquals("12580", text(details, R.id.borrowdetails_tv_number));
        assertEquals("0.98%起", text(details, R.id.borrowdetails_day_rate));
        assertEquals("0.3元起", text(details, R.id.borrowdetails_tv_daily_expenses));
        // The unit label follows the product: this product uses days, while the next test expects
        // months for id 4 and weeks for id 7.
        assertEquals("期限范围（日）", text(details, R.id.borrowdetails_tv_deadline_range_unit));
        assertEquals("7-30", text(details, R.id.borrowdetails_tv_deadline_range));
        assertEquals("年满18周岁，实名手机号使用满6个月", text(details, R.id.borrowdetails_tv_requirement));
        assertEquals("填写资料-在线审核-放款到卡", text(details, R.id.borrowdetails_tv_process));
        assertEquals("审核周期：最快5分钟", text(details, R.id.borrowdetails_tv_introductions_period));
        assertEquals("放款时间：审核通过后1小时内", text(details, R.id.borrowdetails_tv_introductions_time));
        assertEquals("还款方式：到期一次还本付息", text(details, R.id.borrowdetails_tv_payment_method));
        assertEquals("小额短期周转，全程线上办理。", text(details, R.id.borrowdetails_tv_product));
        // The downloaded logo, faded in over the placeholder unless it came from memory.
        final ImageView logo = details.findViewById(R.id.borrowdetails_iv_logo);
        // Either drawable passes: a GlideDrawable set directly, or a TransitionDrawable whose
        // layer at index 1 is the GlideDrawable. && binds tighter than ||, so the cast is reached
        // only when the drawable is a TransitionDrawable.
        waitUntil("the logo", () -> logo.getDrawable() instanceof GlideDrawable
                || logo.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) logo.getDrawable()).getDrawable(1) instanceof GlideDrawable);
    }

    @Test
    public void termUnitAndOptionalLinesFollowTheProduct() {
        // Product 4 uses months, and its review period and payout time lines are hidden, so text
        // returns null for them rather than their text.
        Activity months = open(detailsIntent("薪享贷", "4"));
        assertEquals("期限范围（月）", text(months, R.id.borrowdetails_tv_deadline_range_unit));
        assertEquals("6-24", text(months, R.id.borrowdetails_tv_deadline_range));
        assertNull(text(months, R.id.borrowdetails_tv_introductions_period));
        assertNull(text(months, R.id.borrowdetails_tv_introductions_time));
        assertEquals("还款方式：等额本息", text(months, R.id.borrowdetails_tv_payment_method));

        // Product 7 uses weeks. It shows the review period but hides payout time and repayment
        // method, so each optional line is shown or hidden on its own.
        Activity weeks = open(detailsIntent("卡还宝", "7"));
        assertEquals("期限范围（周）", text(weeks, R.id.borrowdetails_tv_deadline_range_unit));
        assertEquals("审核周期：最快10分钟", text(weeks, R.id.borrowdetails_tv_introductions_period));
        assertNull(text(weeks, R.id.borrowdetails_tv_introductions_time));
        assertNull(text(weeks, R.id.borrowdetails_tv_payment_method));
    }

    @Test
    public void unknownIdOrUnreachableServerShowsToastThenCloses() {
        // Id 999 is sent while the server runs and gives its own toast. The second call sends a
        // known id with nothing listening, so the expected toast differs.
        closesAfterToast(detailsIntent("无此产品", "999"), "产品不存在");
        server.stop();
        // Nulling the field keeps tearDown from stopping the same server a second time.
        server = null;
        closesAfterToast(detailsIntent("闪电借", "1"), "连接服务器异常");
    }

    @Test
    public void applyCountsAndAsksLoginBeforeOpeningTheProductPage() {
        // Counts come from a freshly started MainActivity before any apply: zero today and zero in
        // total.
        assertEquals("0笔 0笔", homeCounts());
        Activity details = open(detailsIntent("闪电借", "1"));
        ShadowActivity shadow = shadowOf(details);

        // While logged out, the first tap starts LoginActivity for a result instead of the web
        // page.
        details.findViewById(R.id.borrowdetails_bt_next).performClick();
        ShadowActivity.IntentForResult toLogin = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        // receiveResult hands the login's own result intent to the details activity as if the
        // login screen had returned to it. logIn drives a real login to produce that intent.
        shadow.receiveResult(toLogin.intent, Activity.RESULT_OK, logIn(toLogin.intent));

        // The second tap, now logged in, starts WebActivity directly, with the product's URL and
        // name as extras.
        details.findViewById(R.id.borrowdetails_bt_next).performClick();
        Intent toWeb = shadow.getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), toWeb.getComponent().getClassName());
        assertEquals("https://partner.example/apply?product=1", toWeb.getStringExtra("url"));
        assertEquals("闪电借", toWeb.getStringExtra("title"));
        // Two taps were made, one before login and one after, and the counts must reach two today
        // and two in total. So the tap made while logged out is counted too.
        waitUntil("both applies counted on the home tab", () -> "2笔 2笔".equals(homeCounts()));
    }

    @Test
    public void webPageShowsUrlUnderTitleAndBackCloses() {
        // WebActivity is built directly from an intent carrying the same extras the apply button
        // sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "https://partner.example/apply?product=1").putExtra("title", "闪电借");
        Activity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("闪电借", text(web, R.id.toolbar_tv_name));
        WebView page = web.findViewById(R.id.web_webview);
        // The WebView shadow records the last URL the page was asked to load.
        assertEquals("https://partner.example/apply?product=1", shadowOf(page).getLastLoadedUrl());
        web.findViewById(R.id.toolbar_iv_back).performClick();
        // isFinishing turns true once finish() has been called, which is what the back tap must
        // cause.
        assertTrue(web.isFinishing());
    }

    @Test
    public void shareDoesNothingAndBackCloses() {
        Activity details = open(detailsIntent("闪电借", "1"));
        ImageView share = details.findViewById(R.id.borrowdetails_iv_share);
        // The share icon has an image set, yet tapping it must start nothing and keep the screen
        // open.
        assertNotNull(share.getDrawable());
        share.performClick();
        // step(20) lets any work the tap posted run before the test checks that nothing was
        // started.
        step(20);
        assertNull(shadowOf(details).getNextStartedActivity());
        assertFalse(details.isFinishing());
        details.findViewById(R.id.borrowdetails_iv_back).performClick();
        assertTrue(details.isFinishing());
    }

    /** The intent that the product lists send. */
    private static Intent detailsIntent(String name, String id) {
        // Only name and id are sent. The details screen gets the rest from the server, as the
        // unreachable-server case shows.
        return new Intent(RuntimeEnvironment.getApplication(), BorrowDetailsActivity.class)
                .putExtra("name", name).putExtra("id", id);
    }

    /** Opens the details screen and waits until its fields are filled or it gives up. */
    private static Activity open(Intent intent) {
        // The wait also ends on any toast, so error cases return too. A toast left from earlier
        // would end it early as well, which is why closesAfterToast resets the toast record first.
        final Activity details = Robolectric.buildActivity(BorrowDetailsActivity.class, intent).setup().get();
        waitUntil("the details", () -> text(details, R.id.borrowdetails_tv_amount).length() > 0
                || ShadowToast.shownToastCount() > 0);
        return details;
    }

    private static void closesAfterToast(Intent intent, String toast) {
        // Reset so that open's toast check and getTextOfLatestToast see only toasts from this
        // screen.
        ShadowToast.reset();
        Activity details = open(intent);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // The screen must still be open after a step of 2000 and be finishing after a further 300,
        // which places the close in that window after the toast.
        step(2000);
        assertFalse(details.isFinishing());
        step(300);
        assertTrue(details.isFinishing());
    }

    /** Logs in through the login screen as a user does; gives the result it returns. */
    private Intent logIn(Intent intent) {
        // The login screen is built from the intent the details screen started, so its result
        // belongs to that request.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        final ImageView captcha = login.findViewById(R.id.login_iv_graph_validate_code);
        // The captcha code is read only after an image is shown, so the server's last code belongs
        // to the image on screen.
        waitUntil("the captcha", () -> captcha.getDrawable() != null);
        ((EditText) login.findViewById(R.id.login_et_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_et_graph_validate_code)).setText(server.lastCaptchaCode());
        // Requesting the SMS code needs the phone and captcha typed first. Waiting for the sent
        // toast makes sure the server has issued a code before lastSmsCode is read.
        login.findViewById(R.id.login_bt_getcode).performClick();
        waitUntil("the SMS code", () -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.login_et_code)).setText(server.lastSmsCode());
        login.findViewById(R.id.login_bt_next).performClick();
        // The login screen finishes on success, and its result intent can then be read from the
        // shadow.
        waitUntil("the login", login::isFinishing);
        return shadowOf(login).getResultIntent();
    }

    /** The home tab's today and total apply counts, from a fresh start of the app. */
    private static String homeCounts() {
        // Each call builds a new MainActivity, so the counts come from a fresh load rather than an
        // older screen.
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the home counts", () -> text(main, R.id.home_tv_all_record).length() > 0);
        // Joined with one space. For example, two applies today and two in total read back as the
        // string the apply test waits for.
        return text(main, R.id.home_tv_today_record) + " " + text(main, R.id.home_tv_all_record);
    }

    /** The text of a shown text view; null when it is hidden. */
    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Hidden optional lines come back as null, which the assertNull checks rely on. Both GONE
        // and INVISIBLE count as hidden.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }
}

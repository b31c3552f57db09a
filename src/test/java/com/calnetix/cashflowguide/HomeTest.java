/*
 * Robolectric tests for MainActivity's home tab, each run against a StubServer started in setUp.
 * setUp also grants storage permission so the activity starts without a pending permission
 * request. tearDown stops the server and nulls the field, so tests can also call it partway
 * through. startHome builds the activity and waits for the record counts and hot rows, and later
 * checks read views from the main field it sets. The tests cover the banner timing, both product
 * lists and their tabs, the retry after a failed load, the guide icon, and which list asks for
 * login before opening details.
 */
package com.calnetix.cashflowguide;

import static com.calnetix.cashflowguide.AppTestSupport.step;
import static com.calnetix.cashflowguide.AppTestSupport.texts;
import static com.calnetix.cashflowguide.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnetix.cashflowguide.ui.common.BorrowDetailsActivity;
import com.calnetix.cashflowguide.ui.common.LoginActivity;
import com.calnetix.cashflowguide.ui.common.MainActivity;
import com.calnetix.cashflowguide.ui.mine.NewbieGuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The home tab's jobs, from MainActivity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class HomeTest {

    private StubServer server;
    /**
     * Set by startHome or directly by a test. text() reads from it, so it must be built first.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        // Storage was allowed on an earlier start, so no permission request is pending.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
            // Nulling makes a second call harmless: tests stop the server partway through, and
            // tearDown runs again after them.
            server = null;
        }
    }

    @Test
    public void homeShowsRotatingBannersCountsAndBothLists() {
        startHome();
        View banner = main.findViewById(R.id.home_banner);
        assertTrue(banner.isShown());
        // The banner view's first child is taken as its ViewPager, and an adapter count of 3 means
        // three banners.
        ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager's child 0 is the page image checked below. logo is the first view with that
        // row-icon id found in the activity.
        final ImageView page = (ImageView) pager.getChildAt(0);
        final ImageView logo = main.findViewById(R.id.home_item_iv_icon);
        // The carousel moves on every five seconds, from the last banner back to the first.
        final List<Integer> shown = new ArrayList<>();
        final List<Long> times = new ArrayList<>();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                shown.add(position);
                times.add(SystemClock.uptimeMillis());
            }
        });
        // Advances the main looper in 100 ms slices through 21 seconds of clock time, so posted
        // timers fire in order. With a page turn every 5 seconds, that yields four selections.
        for (long end = SystemClock.uptimeMillis() + 21000; SystemClock.uptimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Starting on page 0, four turns select 1, then 2, then wrap to 0, then 1 again.
        assertEquals(Arrays.asList(1, 2, 0, 1), shown);
        for (int i = 1; i < times.size(); i++) {
            // Each gap between selections must be 5000 ms within 100 ms, which is the size of one
            // idle slice.
            assertEquals(5000, times.get(i) - times.get(i - 1), 100);
        }
        // loaded holds once an image is set and was not made from the given default drawable, so a
        // placeholder keeps the wait going.
        waitUntil("the banner and logo images", () -> loaded(page, R.drawable.home_banner_error)
                && loaded(logo, R.drawable.queshengtu));

        assertEquals("0笔", text(R.id.home_tv_today_record));
        assertEquals("0笔", text(R.id.home_tv_all_record));
        TabLayout tabs = main.findViewById(R.id.home_Tabs);
        assertEquals("热门推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("最新推荐", tabs.getTabAt(1).getText().toString());
        RecyclerView hot = main.findViewById(R.id.hotrecommend_list);
        // names counts only attached row views, so every row must be laid out. The class
        // qualifiers give a screen 1280dp high.
        assertEquals(Arrays.asList("闪电借", "随手花", "信而贷", "车主分期"), names(hot));
        // texts lists the row's text views in order. The labels keep their trailing space, and
        // this row's amount has spaced dashes while the new-list row's does not.
        assertEquals(Arrays.asList("闪电借", "申请人数 ", "12580人", "额度(元) ", "500 - 3000", "日利率 ", "0.98%",
                "极速放款", "无需抵押", "芝麻分600+"), texts(hot.getChildAt(0)));

        // Selecting the second tab moves home_viewpager to page 1, where the new list lives.
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.home_viewpager)).getCurrentItem());
        RecyclerView fresh = main.findViewById(R.id.newrecommend_list);
        assertEquals(Arrays.asList("随手花", "薪享贷", "卡还宝", "应急钱包", "装修分期"), names(fresh));
        assertEquals(Arrays.asList("随手花", "申请人数 ", "8632人", "额度(元) ", "1000-5000", "日利率 ", "1.2%",
                "当天到账", "随借随还"), texts(fresh.getChildAt(0)));
    }

    @Test
    public void failedLoadShowsErrorAndOnlyThenATapLoadsAgain() {
        // Stopping the server before the first start makes the home load fail.
        tearDown();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the error toast", () -> "连接服务器异常".equals(ShadowToast.getTextOfLatestToast()));
        ImageView load = main.findViewById(R.id.home_iv_load);
        View banner = main.findViewById(R.id.home_banner);
        assertTrue(load.isShown());
        // The retry image has the banner error drawable as its background, checked through the
        // resource id the shadow recorded.
        assertEquals(R.drawable.home_banner_error, shadowOf(load.getBackground()).getCreatedFromResId());
        assertFalse(banner.isShown());
        // After the failure the counts stay empty.
        assertEquals("", text(R.id.home_tv_today_record));

        // With a server running again, a tap on the retry image loads the home data.
        server = AppTestSupport.startServer();
        load.performClick();
        waitUntil("the home counts", () -> text(R.id.home_tv_today_record).length() > 0);
        assertTrue(banner.isShown());
        assertFalse(load.isShown());
        // The adapter holds all four hot products, whether or not each row is laid out.
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.hotrecommend_list)).getAdapter().getItemCount());

        // With the server gone again, a load would fail and say so.
        tearDown();
        ShadowToast.reset();
        // After a successful load the retry image is hidden. A tap then starts no load, so no
        // toast appears within step(1000) and the banner stays shown.
        load.performClick();
        step(1000);
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(banner.isShown());
    }

    @Test
    public void questionIconOpensTheNewbieGuide() {
        startHome();
        // The question icon starts NewbieGuideActivity as a plain start, not for a result.
        main.findViewById(R.id.home_iv_question).performClick();
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(NewbieGuideActivity.class.getName(), guide.getComponent().getClassName());
        NewbieGuideActivity screen = Robolectric.buildActivity(NewbieGuideActivity.class, guide).setup().get();
        assertEquals("新手指南", ((TextView) screen.findViewById(R.id.toolbar_tv_name)).getText().toString());
    }

    @Test
    public void hotProductOpensItsDetailsWithoutLogin() {
        startHome();
        ((RecyclerView) main.findViewById(R.id.hotrecommend_list)).getChildAt(2).performClick();
        // The third hot row opens its details at once, with no login check.
        assertDetails(shadowOf(main).getNextStartedActivity(), "信而贷", "3");
    }

    @Test
    public void newProductAsksForLoginFirstThenOpensItsDetails() {
        startHome();
        RecyclerView fresh = main.findViewById(R.id.newrecommend_list);
        fresh.getChildAt(1).performClick();
        // While logged out, a new-list row starts the login screen instead, and nothing else is
        // queued behind it.
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Logs in through the real screen, reading the captcha code and then the SMS code back
        // from the server after each is issued.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        final ImageView captcha = login.findViewById(R.id.login_iv_graph_validate_code);
        waitUntil("a captcha", () -> captcha.getDrawable() != null);
        type(login, R.id.login_et_phone, "13800138000");
        type(login, R.id.login_et_graph_validate_code, server.lastCaptchaCode());
        login.findViewById(R.id.login_bt_getcode).performClick();
        waitUntil("an SMS code", () -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.login_et_code, server.lastSmsCode());
        login.findViewById(R.id.login_bt_next).performClick();
        waitUntil("the login", login::isFinishing);
        // The login's result code and intent go back to MainActivity as if the login screen had
        // returned to it.
        shadowOf(main).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        // The same row tapped again, now logged in, opens the details of the second new product.
        fresh.getChildAt(1).performClick();
        assertDetails(shadowOf(main).getNextStartedActivity(), "薪享贷", "4");
    }

    private void startHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both the counts and at least one hot row must exist. The list is looked up on each poll
        // and null-checked because it may not exist when polling starts.
        waitUntil("the home counts and the hot rows", () -> text(R.id.home_tv_today_record).length() > 0
                && main.findViewById(R.id.hotrecommend_list) != null
                && ((RecyclerView) main.findViewById(R.id.hotrecommend_list)).getChildCount() > 0);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Reads the name view of each attached row, in child order.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.home_item_tv_name)).getText().toString());
        }
        return names;
    }

    /** An image from the server is shown, not the stand-in for one. */
    private static boolean loaded(ImageView view, int standIn) {
        Drawable shown = view.getDrawable();
        // getCreatedFromResId gives the resource a drawable was loaded from. A drawable not made
        // from standIn reports a different id and counts as loaded.
        return shown != null && shadowOf(shown).getCreatedFromResId() != standIn;
    }

    private static void assertDetails(Intent details, String name, String id) {
        // Checks only the target class and the two extras the details screen reads.
        assertEquals(BorrowDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(name, details.getStringExtra("name"));
        assertEquals(id, details.getStringExtra("id"));
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }
}

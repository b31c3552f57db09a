/*
 * Drives the borrow tab of MainActivity under Robolectric against a stub server started for each
 * test. The tests cover the rows, sort tabs, type filter sheet, pull to refresh, paging and a
 * stopped server. Expected ids are computed from the same stub-server-data.json the server serves,
 * through ofType and sorted, so the assertions follow the data file. Each step acts by a tap, or
 * by a touch drag on the refresh layout. waitUntil then runs the main looper until the adapter's
 * ids match and settled() reports the refresh header hidden. Every expectation assumes pages of 6
 * rows.
 */
package com.calnetix.cashflowguide;

import static com.calnetix.cashflowguide.AppTestSupport.step;
import static com.calnetix.cashflowguide.AppTestSupport.texts;
import static com.calnetix.cashflowguide.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.calnetix.cashflowguide.datamodel.borrow.BorrowInfo;
import com.calnetix.cashflowguide.ui.common.BorrowDetailsActivity;
import com.calnetix.cashflowguide.ui.common.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer;

/** The borrow tab: its rows, sorting, type filter, refresh, paging and a server that is gone. */
@RunWith(RobolectricTestRunner.class)
public class BorrowTest {

    /** Every product id in the data file's order, which is the server's default order. */
    private static final List<String> ALL = ofType(null);

    /**
     * Tests that stop the server and start a new one store the new one here, so tearDown stops
     * whichever is running.
     */
    private StubServer server;
    private MainActivity main;
    private ListView list;
    /**
     * The layout that wraps the list. drag() sends touches to it, and settled() reads the
     * visibility of its first child, the header.
     */
    private ViewGroup refresh;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first requests are sent.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_layout_borrow).performClick();
        // The lookups sit inside the poll because the borrow views appear only once the tab switch
        // has been applied and the rows have arrived.
        waitUntil("the borrow rows", () -> {
            list = main.findViewById(R.id.borrow_listview);
            refresh = main.findViewById(R.id.refreshLayout);
            return list != null && list.getChildCount() > 0 && settled();
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tabShowsFirstPageInServerOrder() {
        // The first page is the first six ids in file order.
        assertEquals(ALL.subList(0, 6), ids());
        // texts() skips hidden and empty text views, so the number of tags differs per row: three
        // for the first product, two for the second.
        assertEquals(Arrays.asList("闪电借", "12580人", "500-3000", "额度范围(元)", "0.98%", "日利率", "极速放款",
                "无需抵押", "芝麻分600+"), texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("随手花", "8632人", "1000-5000", "额度范围(元)", "1.2%", "日利率", "当天到账",
                "随借随还"), texts(list.getChildAt(1)));
        final ImageView logo = list.getChildAt(0).findViewById(R.id.item_borrow_iv_logo);
        // Only an image that Glide has actually loaded is a GlideDrawable, so this waits for the
        // network load of the logo.
        waitUntil("the logo", () -> logo.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void sortTabsReorderAndIconTapsFlip() {
        // A text tap picks that sort, largest first, underlines the tab and sets the low icon.
        tap(R.id.borrow_text_quota, sorted("amountMax", true));
        assertEquals(View.VISIBLE, main.findViewById(R.id.borrow_quota_line).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.borrow_default_line).getVisibility());
        assertEquals(R.drawable.borrow_low, icon(R.id.borrow_image_quota2));
        // A first icon tap on the chosen tab keeps largest first. The next icon tap flips to
        // smallest first and the high icon.
        tap(R.id.borrow_image_quota, sorted("amountMax", true));
        tap(R.id.borrow_image_quota, sorted("amountMax", false));
        assertEquals(R.drawable.borrow_high, icon(R.id.borrow_image_quota2));
        // Picking another tab resets the earlier tab's icon to noselect.
        tap(R.id.borrow_text_rate, sorted("costLimit", true));
        assertEquals(R.drawable.noselect, icon(R.id.borrow_image_quota2));
        assertEquals(R.drawable.borrow_low, icon(R.id.borrow_image_rate2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.borrow_tate_line).getVisibility());
        // On the term tab an icon tap picks largest first, and a text tap on the now chosen tab
        // turns it to smallest first.
        tap(R.id.borrow_image_term, sorted("divideDayNumber", true));
        tap(R.id.borrow_text_term, sorted("divideDayNumber", false));
        // The default tab returns the file order and resets the other icons.
        tap(R.id.borrow_default, ALL.subList(0, 6));
        assertEquals(View.VISIBLE, main.findViewById(R.id.borrow_default_line).getVisibility());
        assertEquals(R.drawable.dai_icon_moren2, icon(R.id.borrow_image_default2));
        assertEquals(R.drawable.noselect, icon(R.id.borrow_image_term2));
    }

    @Test
    public void filterSheetMarksAndConfirmsType() {
        ListView sheet = openSheet();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sheet.getChildCount(); i++) {
            // The first text of each sheet row is its type name.
            names.add(texts(sheet.getChildAt(i)).get(0));
        }
        assertEquals(Arrays.asList("所有类型", "小额速贷", "信用贷款", "大额分期", "卡贷"), names);
        // With no type chosen, index 0, "所有类型", is the marked row.
        assertEquals(0, marked(sheet));
        sheet.getChildAt(3).performClick();
        // The mark moves at once, but nothing is applied until the sure button is pressed.
        step(50);
        assertEquals(3, marked(sheet));
        // Cancel drops the pick, so the reopened sheet marks index 0 again.
        ShadowDialog.getLatestDialog().findViewById(R.id.borrow_pop_cancel).performClick();
        sheet = openSheet();
        assertEquals(0, marked(sheet));
        sheet.getChildAt(3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.borrow_pop_sure).performClick();
        List<String> defq = ofType("DEFQ");
        // The whole DEFQ list is expected on screen, so it has no more rows than one page and an
        // end drag loads nothing more.
        waitUntil("the DEFQ rows", () -> ids().equals(defq) && settled());
        // Paging and a pull keep to the chosen type.
        drag(-3000);
        step(1500);
        assertEquals(defq, ids());
        // A pull installs a new adapter, so a change of adapter object marks the end of the
        // reload.
        Object shown = list.getAdapter();
        // The first drag scrolls back to the top, and the second pulls the header down to start a
        // refresh.
        drag(3000);
        drag(400);
        waitUntil("the reload", () -> list.getAdapter() != shown && settled());
        assertEquals(defq, ids());
        sheet = openSheet();
        assertEquals(3, marked(sheet));
        sheet.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        long t = SystemClock.uptimeMillis();
        // A touch outside closes the sheet without confirming, so the earlier choice, index 3,
        // stays marked.
        dialog.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(dialog.isShowing());
        assertEquals(3, marked(openSheet()));
        // The default tab drops the filter.
        ShadowDialog.getLatestDialog().findViewById(R.id.borrow_pop_cancel).performClick();
        tap(R.id.borrow_default, ALL.subList(0, 6));
        assertEquals(0, marked(openSheet()));
    }

    @Test
    public void sortAndFilterWorkAfterAFailedFirstLoad() {
        // The server is stopped before the new activity exists, so its first load fails and no
        // type list arrives.
        server.stop();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_layout_borrow).performClick();
        list = main.findViewById(R.id.borrow_listview);
        refresh = main.findViewById(R.id.refreshLayout);
        step(500);
        waitUntil("the failed load", this::settled);
        // With no type list from the server, the filter sheet and the sort tabs still work.
        openSheet();
        ShadowDialog.getLatestDialog().findViewById(R.id.borrow_pop_sure).performClick();
        main.findViewById(R.id.borrow_image_quota).performClick();
        step(500);
        // With the server back, the last tap checks that sorting still fetches the right rows.
        server = AppTestSupport.startServer();
        tap(R.id.borrow_text_rate, sorted("costLimit", true));
    }

    @Test
    public void pullReloadsAndEndLoadsPagesUntilShort() {
        // A long upward drag reaches the end of the list and loads page 2. ALL fits in two pages,
        // so page 2 completes it.
        drag(-3000);
        waitUntil("page 2", () -> ids().equals(ALL));
        drag(-3000);
        waitUntil("the end of the list", () -> texts(refresh).contains("没有更多数据了"));
        // Once the end text shows, a further end drag requests nothing and the rows stay the same.
        drag(-3000);
        step(1500);
        assertEquals(ALL, ids());
        // A pull after paging replaces the rows with page 1 alone.
        drag(3000);
        drag(400);
        waitUntil("page 1 again", () -> ids().equals(ALL.subList(0, 6)) && settled());
    }

    @Test
    public void backToTopFromFourthRowAndRowTapOpensDetails() {
        View top = main.findViewById(R.id.image_top);
        assertEquals(View.GONE, top.getVisibility());
        // A 400 px drag scrolls past the third row, which shows the back-to-top icon.
        drag(-400);
        assertTrue(list.getFirstVisiblePosition() > 2);
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        step(50);
        assertEquals(0, list.getFirstVisiblePosition());
        assertEquals(View.GONE, top.getVisibility());
        // Position 1 is the second product in the data, id "2", named "随手花".
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(BorrowDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("随手花", details.getStringExtra("name"));
        assertEquals("2", details.getStringExtra("id"));
    }

    @Test
    public void serverGoneShowsToastEndsRefreshAndRetriesPage() {
        server.stop();
        ShadowToast.reset();
        drag(400);
        // A failed pull still hides the header and leaves the rows already shown in place.
        waitUntil("the toast", () -> "连接服务器异常".equals(ShadowToast.getTextOfLatestToast()) && settled());
        assertEquals(ALL.subList(0, 6), ids());
        ShadowToast.reset();
        drag(-3000);
        // A failed page load shows a toast as well.
        waitUntil("the second toast", () -> ShadowToast.shownToastCount() > 0);
        server = AppTestSupport.startServer();
        // With the server back, a later scroll to the end loads page 2 in full.
        drag(300);
        drag(-3000);
        waitUntil("page 2", () -> ids().equals(ALL));
    }

    private void tap(int id, List<String> rows) {
        main.findViewById(id).performClick();
        // Also waiting on settled() keeps the next step from starting while a refresh is still
        // running.
        waitUntil("the rows " + rows, () -> ids().equals(rows) && settled());
    }

    /** Whether the refresh header is hidden, that is, no refresh is running. */
    private boolean settled() {
        // This depends on the header being the layout's first child.
        return refresh.getChildAt(0).getVisibility() != View.VISIBLE;
    }

    private int icon(int id) {
        // Robolectric records the resource each drawable was created from, so icons are compared
        // by resource id.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private ListView openSheet() {
        main.findViewById(R.id.borrow_text_screen).performClick();
        step(50);
        // The latest dialog is the sheet this tap just opened.
        return ShadowDialog.getLatestDialog().findViewById(R.id.borrow_pop_listview);
    }

    private static int marked(ListView sheet) {
        for (int i = 0; i < sheet.getChildCount(); i++) {
            // Returns the first marked row. -1 means none is marked, and any row past the visible
            // children is not checked.
            if (sheet.getChildAt(i).findViewById(R.id.item_borrow_select_tv_mark).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    private List<String> ids() {
        List<String> out = new ArrayList<>();
        // Reads the adapter, not the visible children, so rows off screen count too. A missing
        // adapter gives an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((BorrowInfo.DataBean.LoanproductBean) list.getAdapter().getItem(i)).id);
        }
        return out;
    }

    /** A finger drag by dy pixels on view, as a user scrolls (dy < 0) or pulls (dy > 0). */
    private void drag(float dy) {
        View view = refresh;
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Ten moves of dy/10 each, 30 ms apart, end with the up at 330 ms. For dy = -400, the
        // finger moves 40 px per step.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Lets the scroll and any request it starts begin running before the caller checks.
        step(100);
    }

    /** The first page of ids the server's data gives in the order of field. */
    private static List<String> sorted(final String field, boolean desc) {
        List<JsonObject> all = products();
        // Collections.sort is stable, so products with equal values keep file order. The server is
        // expected to order them the same way.
        Comparator<JsonObject> by = Comparator.comparingDouble(p -> p.get(field).getAsDouble());
        Collections.sort(all, desc ? by.reversed() : by);
        List<String> out = new ArrayList<>();
        // Only the first page is compared, which assumes the data holds at least six products.
        for (JsonObject p : all.subList(0, 6)) {
            out.add(p.get("id").getAsString());
        }
        return out;
    }

    private static List<String> ofType(String type) {
        List<String> out = new ArrayList<>();
        for (JsonObject p : products()) {
            // A null type matches every product, which is how ALL gets the full list.
            if (type == null || type.equals(p.get("type").getAsString())) {
                out.add(p.get("id").getAsString());
            }
        }
        return out;
    }

    private static List<JsonObject> products() {
        List<JsonObject> out = new ArrayList<>();
        // The file is parsed again on each call, so sorting one result cannot reorder another.
        JsonObject data = new JsonParser().parse(new InputStreamReader(
                BorrowTest.class.getResourceAsStream("/stub-server-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement p : data.getAsJsonArray("products")) {
            out.add(p.getAsJsonObject());
        }
        return out;
    }
}

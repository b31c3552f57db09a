/*
 * Checks that the launcher intent resolves to MainActivity and that its bottom bar switches
 * panels. With a stub server running, it builds the activity from that intent and expects the home
 * tabs to be visible with the home label in the selected color. It then clicks the borrow tab and
 * waits for the list to fill from the server. Finally it expects the borrow list to show in place
 * of the home tabs, with the borrow label selected.
 */
package com.calnetix.cashflowguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calnetix.cashflowguide.ui.common.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsOnHomeAndTheBorrowTabShowsTheBorrowList() {
        // The finally block stops the server whether or not an assertion fails.
        StubServer server = AppTestSupport.startServer();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Resolving the intent through the package manager proves that the manifest's launcher
            // entry points at MainActivity, not just that the class can be built.
            assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(launch, 0).activityInfo.name);
            final MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            // The selected color is read from resources, so the comparison follows the resource
            // value rather than a fixed number.
            int selected = main.getResources().getColor(R.color.main_bottomtext_select);
            assertTrue(main.findViewById(R.id.home_Tabs).isShown());
            assertEquals(selected, ((TextView) main.findViewById(R.id.main_tv_home)).getCurrentTextColor());

            main.findViewById(R.id.main_layout_borrow).performClick();
            final ListView list = main.findViewById(R.id.borrow_listview);
            // Rows arrive from the server asynchronously, so the test waits for a child view
            // before it reads the first row's text.
            AppTestSupport.waitUntil("the borrow rows", () -> list.getChildCount() > 0);
            assertTrue(list.isShown());
            assertEquals("闪电借", AppTestSupport.texts(list.getChildAt(0)).get(0));
            assertFalse(main.findViewById(R.id.home_Tabs).isShown());
            assertEquals(selected, ((TextView) main.findViewById(R.id.main_tv_borrow)).getCurrentTextColor());
        } finally {
            server.stop();
        }
    }
}

/*
 * Launches the app from the manifest's launcher entry under Robolectric, with the stub server
 * started first and stopped in the finally block, so it is stopped even when a wait or the file
 * write throws. After setup, it waits until the home tab's counts and first product logo appear.
 * It then prints the screen's texts and those of any dialog still showing. Last, it draws the
 * decor view into a bitmap twice and saves the second drawing as a PNG.
 */
package com.calnetix.cashflowguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start: launches the app as a phone does, from the manifest's launcher entry, with the
 * server stand-in running on this machine, prints the texts on the screen and writes a picture
 * of it to target/start-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = AppTestSupport.startServer();
        try {
            // The intent is resolved as a home screen would resolve it, so whichever activity the
            // manifest marks MAIN/LAUNCHER is started. If none matches, entry is null and the next
            // line throws a NullPointerException.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(launch, 0);
            Class<? extends Activity> launcher = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
            launch.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
            // setup() runs create, start, postCreate, resume and visible, so the activity is laid
            // out and resumed before any wait begins.
            final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            final View screen = activity.getWindow().getDecorView();
            // The counts text is empty until the home request has been answered, so an empty text
            // means the data is not yet shown.
            AppTestSupport.waitUntil("the home tab's counts", () -> {
                TextView today = screen.findViewById(R.id.home_tv_today_record);
                return today != null && today.getText().length() > 0;
            });
            // A drawable created from R.drawable.queshengtu counts as not loaded yet. Any other
            // drawable passes, including one that was not made from a resource.
            AppTestSupport.waitUntil("the first product's logo", () -> {
                ImageView logo = screen.findViewById(R.id.home_item_iv_icon);
                return logo != null && logo.getDrawable() != null
                        && shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.queshengtu;
            });
            AppTestSupport.step(500);
            System.out.println("Started " + launcher.getName() + " (resumed), the screen shows:");
            for (String text : AppTestSupport.texts(screen)) {
                System.out.println("  " + text.replace('\n', ' '));
            }
            // getLatestDialog can return a dialog that was already dismissed, hence the isShowing
            // check.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Over it, a dialog shows:");
                for (String text : AppTestSupport.texts(dialog.getWindow().getDecorView())) {
                    System.out.println("  " + text.replace('\n', ' '));
                }
            }
            // createBitmap throws if the decor view has zero width or height, which is why this
            // waits until after setup has laid it out.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // Glide fades each image in from the first frame that draws it: draw once, let the
            // fade run, then draw the picture that is kept.
            screen.draw(new Canvas(picture));
            AppTestSupport.step(500);
            // Clearing to transparent keeps the pixels of the first drawing from showing through
            // translucent parts of the second.
            picture.eraseColor(0);
            screen.draw(new Canvas(picture));
            // The relative path resolves against the working directory. If target does not exist
            // there, FileOutputStream throws.
            File out = new File("target/start-screen.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // PNG is lossless, so the quality argument is ignored.
                picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Picture of the screen: " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}

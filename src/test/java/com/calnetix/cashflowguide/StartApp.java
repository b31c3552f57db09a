package com.calnetix.cashflowguide;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(launch, 0);
            Class<? extends Activity> launcher = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
            launch.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
            final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            final View screen = activity.getWindow().getDecorView();
            AppTestSupport.waitUntil("the home tab's counts", () -> {
                TextView today = screen.findViewById(R.id.home_tv_today_record);
                return today != null && today.getText().length() > 0;
            });
            AppTestSupport.step(1000);
            System.out.println("Started " + launcher.getName() + " (resumed), the screen shows:");
            for (String text : AppTestSupport.texts(screen)) {
                System.out.println("  " + text.replace('\n', ' '));
            }
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            File out = new File("target/start-screen.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Picture of the screen: " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}

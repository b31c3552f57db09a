package com.calnetix.cashflowguide.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

import com.calnetix.cashflowguide.R;

public class StatusBarCompat {

    private StatusBarCompat() {
    }

    /**
     * Colours the status bar with the app's main colour on API 21 and later; older versions keep
     * the system default.
     */
    public static void compat(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.main_bottomtext_select));
        }
    }
}

package com.calnetix.cashflowguide.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Locates the app's folder on external storage.
 */
public class FileUtils {

    private static FileUtils instance;

    private Context appContext;

    private FileUtils(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * One instance per application context, so a new Application gets a fresh one.
     */
    public static synchronized FileUtils getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new FileUtils(appContext);
        }
        return instance;
    }

    /**
     * External storage + "/" + package name, created when missing.
     */
    public String getStorageDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + appContext.getPackageName());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}

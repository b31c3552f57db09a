package com.calnetix.cashflowguide;

import android.app.Application;

/**
 * The application object. It hands out the process-wide application Context.
 */
public class CashFlowGuideApp extends Application {

    private static CashFlowGuideApp instance;

    public static CashFlowGuideApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}

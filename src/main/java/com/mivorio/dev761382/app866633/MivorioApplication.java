package com.mivorio.dev761382.app866633;

import android.app.Application;

/**
 * The app's Application. It keeps itself reachable for code that has no context at hand.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}

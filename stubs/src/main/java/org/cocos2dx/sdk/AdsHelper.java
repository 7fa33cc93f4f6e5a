package org.cocos2dx.sdk;

import android.app.Activity;

/**
 * Stand-in for the game's ad service, which is not rebuilt here: it keeps the activity and whether
 * ads are paused.
 */
public class AdsHelper {

    private static AdsHelper instance;

    final Activity activity;
    boolean paused;

    private AdsHelper(Activity activity) {
        this.activity = activity;
    }

    public static void init(Activity activity) {
        instance = new AdsHelper(activity);
    }

    public static AdsHelper getInstance() {
        return instance;
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }
}

package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Cocos2d-x engine's game activity, which is not rebuilt here: a plain Activity
 * whose onCreate calls the initThirdSdk hook that the game's activity overrides.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initThirdSdk(savedInstanceState);
    }

    protected void initThirdSdk(Bundle savedInstanceState) {
    }
}

/*
 * Forwards Android lifecycle, activity-result, permission, configuration, back-press and
 * new-intent callbacks to the matching static YeeKooSDK hooks, each time after the parent
 * AppActivity has handled the call. During third-party setup it publishes itself as the static
 * instance, which HappyoSDK.onPay later uses as the host for the charge view. It then initialises
 * AdsHelper and HappyoSDK, which registers the SDK listeners and calls YeeKooSDK.onCreate. Ads
 * receive pause and resume only once AdsHelper has an instance.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.meltalix.sdk.YeeKooSDK;

import org.cocos2dx.sdk.AdsHelper;
import org.cocos2dx.sdk.HappyoSDK;

public class HappyoActivity extends AppActivity {

    final static String TAG = "HappyoActivity";
    /**
     * Holds null until initThirdSdk runs; HappyoSDK.onPay reads it to open the charge view.
     */
    public static HappyoActivity instance;

    @Override
    protected void initThirdSdk(Bundle savedInstanceState) {
        Log.d(TAG, "initThirdSdk start ");
        // Assigned before any SDK setup, so the static reference is already in place when
        // HappyoSDK starts.
        instance = this;
        super.initThirdSdk(savedInstanceState);

        AdsHelper.init(this);
        // HappyoSDK keeps this activity and registers its user and pay listeners here, so login
        // and pay results are handled only after this call.
        HappyoSDK.getInstance().init(this ,savedInstanceState);

        Log.d(TAG, "initThirdSdk end ");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YeeKooSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YeeKooSDK.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YeeKooSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        YeeKooSDK.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        YeeKooSDK.onStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When AdsHelper has no instance yet, the resume is skipped instead of failing.
        if(null != AdsHelper.getInstance())
            AdsHelper.getInstance().onResume();
        YeeKooSDK.onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YeeKooSDK.onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(null != AdsHelper.getInstance())
            AdsHelper.getInstance().onPause();

        YeeKooSDK.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        YeeKooSDK.onDestroy(this);
    }

    @Override
    public void onBackPressed() {
        // The parent handles the back press first, and the SDK is told afterwards.
        super.onBackPressed();
        YeeKooSDK.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YeeKooSDK.onNewIntent(intent);
    }
}

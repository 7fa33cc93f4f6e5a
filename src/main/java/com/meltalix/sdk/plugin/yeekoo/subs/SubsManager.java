/*
 * Looks up a page address in the config cache by key and opens it in GetInfoActivity over the
 * cached activity. A missing address or a missing activity is logged, and nothing opens.
 */
package com.meltalix.sdk.plugin.yeekoo.subs;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.meltalix.sdk.GetInfoActivity;
import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.lib.utils.LogUtils;

/**
 * Opens the subscription agreements, whose addresses the SDK config holds, in the SDK's web page.
 */
public class SubsManager {
    private static final String TAG = "SubsManager";
    private static SubsManager instance;

    /**
     * Built on the first call and kept for the life of the process.
     */
    public static SubsManager getInstance() {
        if (instance == null) {
            instance = new SubsManager();
        }
        return instance;
    }

    public void openAgreement(String key) {
        String url = ConfigCache.getInstance().getValue(key);
        Activity activity = ConfigCache.getInstance().getActivity();
        if (TextUtils.isEmpty(url) || activity == null) {
            LogUtils.error(TAG, "no page for " + key);
            return;
        }
        Intent intent = new Intent(activity, GetInfoActivity.class);
        // The address travels to the page as the getInfoUrl extra.
        intent.putExtra("getInfoUrl", url);
        activity.startActivity(intent);
    }
}

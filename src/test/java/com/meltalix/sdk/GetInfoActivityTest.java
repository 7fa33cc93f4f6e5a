/*
 * Drives GetInfoActivity under Robolectric, always building AppHarness first. The first test
 * checks that the URL in the getInfoUrl extra is loaded and that its progress bar hides once
 * loading passes a threshold. It also checks that a new intent reloads the page and shows the bar
 * again, and that exit closes the activity. The second test checks that an intent: link from the
 * page starts with its component and selector removed, its package kept and the browsable category
 * added.
 */
package com.meltalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.yeekoo.library.R;

import org.cocos2dx.lua.AppHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GetInfoActivityTest {

    @Test
    public void showsThePageWithItsProgressUntilLoadedAndThePageClosesIt() throws Exception {
        new AppHarness();
        // Port 1 on the loopback address; the asserts read back only the last requested URL.
        String url = "http://127.0.0.1:1/pay/page?productId=com.game.web_pack";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GetInfoActivity.class)
                .putExtra("getInfoUrl", url);
        ActivityController<GetInfoActivity> controller = Robolectric.buildActivity(GetInfoActivity.class, start).setup();
        GetInfoActivity page = controller.get();
        WebView web = page.findViewById(R.id.webView2);
        View progress = page.findViewById(R.id.progress);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, progress.getVisibility());
        // 50 keeps the bar visible and 96 hides it, so the hiding threshold lies above 50 and at
        // or below 96.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 96);
        assertEquals(View.GONE, progress.getVisibility());

        // A new address brings the bar back until it has loaded.
        controller.newIntent(new Intent().putExtra("getInfoUrl", url + "&step=2"));
        assertEquals(url + "&step=2", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 96);
        assertEquals(View.GONE, progress.getVisibility());

        // exit on a JsInteractiveUtil built on the page must finish the activity.
        new JsInteractiveUtil(page).exit();
        assertTrue(page.isFinishing());
    }

    @Test
    public void anIntentLinkOfThePageReachesOnlyBrowsableActivities() throws Exception {
        new AppHarness();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GetInfoActivity.class)
                .putExtra("getInfoUrl", "http://127.0.0.1:1/page");
        GetInfoActivity page = Robolectric.buildActivity(GetInfoActivity.class, start).setup().get();
        WebView web = page.findViewById(R.id.webView2);
        // The link names another package and an explicit component. The asserts expect the
        // component dropped and the package kept.
        String link = "intent://open#Intent;scheme=game;package=com.other.app;"
                + "component=com.cq.games/org.cocos2dx.lua.HappyoActivity;end";
        // A true return means the client handled the link itself instead of letting the WebView
        // load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent opened = shadowOf(page).getNextStartedActivity();
        // With no component and no selector, the link cannot pick a class. The browsable category
        // limits it to activities that accept links from a browser.
        assertNull(opened.getComponent());
        assertNull(opened.getSelector());
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("com.other.app", opened.getPackage());
    }
}

/*
 * Tests login and account binding against the local SdkServer. It covers guest login, Google and
 * Facebook sign-in answered through AppHarness.answerRequest, a server failure and retry, linking
 * from the account centre, and switching to a linked account. Each login adds one result to
 * app.userResults, so the helpers wait for a given total count. Changing the device id makes the
 * next guest login a different user, which is how the tests get a second account.
 */
package com.meltalix.sdk.plugin.yeekoo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;

import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.lib.utils.SpUtils;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.meltalix.sdk.plugin.yeekoo.YeekooPlugin;
import com.meltalix.sdk.plugin.yeekoo.login.user.UserBindingListener;
import com.meltalix.sdk.plugin.yeekoo.login.user.YeeKooUserInfo;
import com.meltalix.sdk.plugin.yeekoo.login.view.BindingAccountView;
import com.meltalix.sdk.plugin.yeekoo.login.view.EntryView;
import com.yeekoo.library.R;

import org.cocos2dx.lua.AppHarness;
import org.cocos2dx.sdk.HappyoSDK;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.SdkServer;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class LoginUtilsTest {
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        // The Google stand-in keeps its last account in this JVM: begin signed out.
        GoogleSignIn.getClient(RuntimeEnvironment.getApplication(), GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
    }

    /**
     * Google's sign-in activity is answered on request code 1000, with the account id in the id
     * extra.
     */
    private void answerGoogle(String id) {
        app.answerRequest(1000, Activity.RESULT_OK, new Intent().putExtra("id", id));
    }

    /**
     * Facebook's login activity is answered on LoginManager.REQUEST_CODE, with the account id in
     * the user_id extra.
     */
    private void answerFacebook(String id) {
        app.answerRequest(LoginManager.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("user_id", id));
    }

    /** Opens the account centre and one of its screens, as the player taps them. */
    private Dialog openCentre(int button) {
        // The looper is run with idle only, so the centre must be open after one pass. The
        // returned dialog is still the centre after the tap, because the screens change inside it.
        YeekooPlugin.getInstance().logout(app.activity);
        AppHarness.idle();
        Dialog centre = ShadowDialog.getLatestDialog();
        centre.findViewById(button).performClick();
        AppHarness.idle();
        return centre;
    }

    private JSONObject lastUser() throws Exception {
        return new JSONObject(app.userResults.get(app.userResults.size() - 1).data);
    }

    /**
     * results is the total number of user results expected after this login, not the number of new
     * ones. startLoggedIn leaves 2 (codes 0 and 1), so a first call here waits for 3.
     */
    private void loginAgain(int results) {
        HappyoSDK.getInstance().showLogin();
        AppHarness.settle(() -> app.userResults.size() == results);
    }

    private String bind(int type, String id) {
        // A thread-safe list collects the listener's answers, and only the first is returned. Type
        // 3 is answered as Google, and any other type as Facebook.
        final List<String> answers = new CopyOnWriteArrayList<String>();
        LoginUtils.bindAccount(app.activity, type, new UserBindingListener() {
            public void error(int code, String message) { answers.add("error"); }
            public void hasBind(String message) { answers.add("hasBind"); }
            public void ok(String message) { answers.add("ok"); }
            public void bindCancle() { answers.add("cancel"); }
        });
        if (type == 3) answerGoogle(id);
        else answerFacebook(id);
        AppHarness.settle(() -> !answers.isEmpty());
        return answers.get(0);
    }

    private void useDevice(String id) {
        // Changing ANDROID_ID makes the next guest login a different user, as the tests below
        // assert.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    @Test
    public void guestLoginGivesTheUserAndTheNextLoginRepeatsIt() throws Exception {
        app.startLoggedIn();
        JSONObject user = lastUser();
        // The guest's userId matches the one saved under userID, and googleBindStatus is no before
        // any link.
        assertEquals(SpUtils.getString("userID"), user.getString("userId"));
        assertEquals("no", user.getString("googleBindStatus"));
        assertNotNull(user.getString("token"));
        // The third user result must be code 1 for the same user.
        loginAgain(3);
        assertEquals(1, app.userResults.get(2).code);
        assertEquals(user.getString("userId"), lastUser().getString("userId"));
    }

    @Test
    public void unboundGoogleIdGivesTwoAndTheNextLoginIsAGuest() throws Exception {
        app.start();
        AppHarness.settle(app::hasNewPermissionRequest);
        // loginType 3 is saved after start-up asks for permissions but before they are granted, so
        // the login that follows uses Google.
        SpUtils.putValue("loginType", 3);
        app.answerPermissions(true);
        answerGoogle("google-nobody");
        AppHarness.settle(() -> app.hasUserCode(1));
        // google-nobody is bound to no account. After the 0, the Google login gives 2, then the
        // app falls back to a guest login with 1 and saves loginType 1.
        assertEquals(List.of(0, 2, 1), app.userResults.stream().map(r -> r.code).collect(java.util.stream.Collectors.toList()));
        assertEquals(1, SpUtils.getInt("loginType"));
        assertEquals(1, HappyoSDK.getLoginState());
    }

    @Test
    public void aServerFailureGivesThreeAndLoginIsShownAgainUntilItAnswers() throws Exception {
        // The port is read before the server stops, so the server can be restarted on the same
        // port the app's server_url names.
        int port = URI.create(ConfigCache.getInstance().getValue("server_url")).getPort();
        app.server.stop();
        app.start();
        app.answerPermissions(true);
        AppHarness.settle(() -> app.hasUserCode(3));
        assertEquals(3, HappyoSDK.getLoginState());
        // No new login call is made here: after code 3 the app shows login again on its own, and
        // it succeeds once the server answers.
        SdkServer.start(port);
        AppHarness.settle(() -> app.hasUserCode(1));
    }

    @Test
    public void linkingShowsLinkedAndTheSameIdOnASecondAccountGivesHasBind() throws Exception {
        useDevice("device-a");
        app.startLoggedIn();
        Dialog centre = openCentre(EntryView.ID_LINK_ACCOUNT);
        ImageView facebook = centre.findViewById(BindingAccountView.FACEBOOK_BUTTON_ID);
        facebook.performClick();
        answerFacebook("facebook-1");
        // The link is done once the cached user's facebookBindStatus turns to yes; the button then
        // shows has_linked_facebook.
        AppHarness.settle(() -> "yes".equals(((YeeKooUserInfo) ConfigCache.getInstance().getUserInfo()).facebookBindStatus));
        assertEquals(R.drawable.has_linked_facebook, shadowOf(facebook.getDrawable()).getCreatedFromResId());
        useDevice("device-b");
        loginAgain(3);
        // On device-b a new guest user is logged in, and binding facebook-1 there answers hasBind
        // because that id is already linked to the first user.
        assertEquals("hasBind", bind(4, "facebook-1"));
    }

    @Test
    public void switchToGoogleGivesSevenThenThatUserAndItsTypeNextTime() throws Exception {
        useDevice("device-a");
        app.startLoggedIn();
        String first = lastUser().getString("userId");
        // google-1 is bound to the first user; the login on device-b then gives a second user.
        assertEquals("ok", bind(3, "google-1"));
        useDevice("device-b");
        loginAgain(3);
        assertNotEquals(first, lastUser().getString("userId"));

        // Switching through the centre with google-1 gives code 7 as the fourth user result. The
        // fifth login then returns the first user and saves loginType 3.
        openCentre(EntryView.ID_SWITCH_ACCOUNT).findViewById(BindingAccountView.GOOGLE_BUTTON_ID).performClick();
        answerGoogle("google-1");
        AppHarness.settle(() -> app.hasUserCode(7));
        loginAgain(5);
        assertEquals(1, app.userResults.get(4).code);
        assertEquals(first, lastUser().getString("userId"));
        assertEquals(3, SpUtils.getInt("loginType"));

        // The next login repeats the saved Google type, with the account Google kept.
        loginAgain(6);
        assertEquals(first, lastUser().getString("userId"));
    }
}

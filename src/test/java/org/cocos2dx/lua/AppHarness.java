/*
 * Starts HappyoActivity under Robolectric against a local SdkServer and records every result the
 * game's user and pay listeners receive. The constructor resets the SDK's static state and
 * singletons by reflection, reruns the application's onCreate and starts the server on the port
 * from server_url. start() then builds the activity and wraps its listeners. Tests drive the app
 * through answerPermissions and answerRequest, while settle and idle run the main looper and the
 * SDK's api handler thread until a condition holds, so work that passes between the two threads
 * gets done.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.plugin.PluginListener;
import com.evvivan.sdk.result.Result;
import com.evvivan.sdk.result.UserListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.server.SdkServer;

/**
 * Starts the app as Android does under Robolectric, with the server stand-in, and records what
 * the game's listeners receive.
 */
public class AppHarness {

    /**
     * These lists are safe to write from the api thread while tests read them. Each keeps every
     * result in arrival order and is never cleared.
     */
    public final List<Result> userResults = new CopyOnWriteArrayList<Result>();
    public final List<Result> payResults = new CopyOnWriteArrayList<Result>();
    public SdkServer server;
    public ActivityController<HappyoActivity> controller;
    public HappyoActivity activity;
    /**
     * The permission request answered last; hasNewPermissionRequest compares against it by
     * identity.
     */
    private ShadowActivity.PermissionsRequest answered;

    /** Clears the statics a previous app run left in this JVM and starts the server stand-in. */
    public AppHarness() throws Exception {
        set("com.meltalix.sdk.BaseSdk", "hasInit", false);
        set("com.meltalix.sdk.BaseSdk", "mHandler", new Handler(Looper.getMainLooper()));
        // Each harness gets a fresh api thread and handler, so idle always posts to a running
        // looper.
        HandlerThread thread = new HandlerThread("api_call_thread");
        thread.start();
        set("com.meltalix.sdk.BaseSdk", "sApiHandler", new Handler(thread.getLooper()));
        set("com.meltalix.sdk.plugin.yeekoo.YeekooPlugin", "isInit", false);
        set("com.meltalix.sdk.plugin.yeekoo.YeekooPlugin", "isSwitch", false);
        set("com.evvivan.sdk.lib.config.SdkConfig", "isLoggedIn", false);
        set("org.cocos2dx.sdk.HappyoSDK", "sInstance", null);
        set("org.cocos2dx.sdk.HappyoSDK", "LOGINSTATE", 3);
        set("com.evvivan.sdk.lib.utils.ContextUtils", "lastClickTime", Long.MIN_VALUE / 2);
        // Nulling each listed class's static instance field drops the singleton an earlier test
        // left behind.
        for (String singleton : new String[]{"com.meltalix.sdk.plugin.yeekoo.YeekooPlugin",
                "com.evvivan.sdk.lib.cache.ConfigCache",
                "com.meltalix.sdk.plugin.basic.BasicPlugin", "com.evvivan.sdk.plugin.PluginManager",
                "com.meltalix.sdk.plugin.yeekoo.floatmenu.FloatMenuManager",
                "com.meltalix.sdk.plugin.yeekoo.google.GoogleBillingUtil"}) {
            set(singleton, "instance", null);
        }
        // The application Robolectric created for this test ran with the old plug-ins: load anew.
        RuntimeEnvironment.getApplication().onCreate();
        // server_url is read only after onCreate has loaded the config. The server is started on
        // that port so the app reaches it, and it is reset before the test begins.
        int port = URI.create(ConfigCache.getInstance().getValue("server_url")).getPort();
        server = SdkServer.start(port);
        server.reset();
    }

    /**
     * Writes a static field by class and field name, even a private one; a wrong name makes the
     * constructor throw.
     */
    private static void set(String type, String field, Object value) throws Exception {
        Field f = Class.forName(type).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Creates HappyoActivity as Android does and records the game's listener calls. */
    public HappyoActivity start() {
        // setup() takes the activity through create, start and resume, and the SDK sets its
        // listeners during these steps, so they are read only afterwards.
        controller = Robolectric.buildActivity(HappyoActivity.class).setup();
        activity = controller.get();
        final ConfigCache cache = ConfigCache.getInstance();
        final UserListener user = (UserListener) cache.getUserListener();
        final PluginListener pay = (PluginListener) cache.getChargeListener();
        // One recorder serves as both user and login listener, so both paths land in userResults,
        // and each call is passed on to the original listener.
        UserListener recordingUser = new UserListener() {
            @Override
            public void onFinished(Result result) {
                userResults.add(result);
                user.onFinished(result);
            }
        };
        cache.setUserListener(recordingUser);
        cache.setLoginListener(recordingUser);
        cache.setChargeListener(new PluginListener() {
            @Override
            public void onFinished(Result result) {
                payResults.add(result);
                pay.onFinished(result);
            }
        });
        return activity;
    }

    /** Answers the pending permission request as the user would, granting or denying all. */
    public void answerPermissions(boolean grant) {
        settle(this::hasNewPermissionRequest);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        answered = request;
        // One result per requested permission, all granted or all denied.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Granting in the application's shadow as well makes later permission checks agree with
        // this answer.
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // The system hands the request's intent back with the names and results Android reads.
        PackageManager pm = activity.getPackageManager();
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(activity).receiveResult(pm.buildRequestPermissionsIntent(request.requestedPermissions),
                Activity.RESULT_OK, answer);
    }

    /** Whether the app asked for permissions since the last answer. */
    public boolean hasNewPermissionRequest() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // An answered request is the same object as answered, so it does not count as new.
        return request != null && request != answered;
    }

    /** Start-up through to the game's code 0 and the login it asks for. */
    public HappyoActivity startLoggedIn() {
        start();
        answerPermissions(true);
        settle(() -> hasUserCode(1));
        return activity;
    }

    /** Waits for the app to start an activity for this request code and answers it as that activity would. */
    public void answerRequest(int requestCode, int resultCode, Intent data) {
        // The match is held in an array so the lambda can assign it. Each poll removes one started
        // activity, and those with other request codes are dropped.
        final ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        settle(() -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && next.requestCode == requestCode) request[0] = next;
            return request[0] != null;
        });
        // The result is returned with the request's own intent, so the activity receives it under
        // that request code.
        shadowOf(activity).receiveResult(request[0].intent, resultCode, data);
    }

    /**
     * Looks through every result recorded so far, not only the last one.
     */
    public boolean hasUserCode(int code) {
        for (Result result : userResults) {
            if (result.code == code) return true;
        }
        return false;
    }

    /**
     * Returns null until the first pay result arrives.
     */
    public Result lastPay() {
        return payResults.isEmpty() ? null : payResults.get(payResults.size() - 1);
    }

    /** Runs the main looper and the SDK's api thread until the condition holds (10 s at most). */
    public static void settle(BooleanSupplier until) {
        // The deadline is 10 s from the call. The condition is checked after each idle, so a
        // condition that already holds returns after a single idle.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (until.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // The 20 ms pause between rounds gives the server and network threads time to
                // answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs what is queued on the api thread and the main looper, twice over. */
    public static void idle() {
        // Two rounds let work the api thread posts to the main looper run, and also any work the
        // main looper then posts back to the api thread.
        for (int i = 0; i < 2; i++) {
            try {
                Field f = Class.forName("com.meltalix.sdk.BaseSdk").getDeclaredField("sApiHandler");
                f.setAccessible(true);
                final CountDownLatch latch = new CountDownLatch(1);
                ((Handler) f.get(null)).post(latch::countDown);
                latch.await(5, TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // Runs everything due on the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

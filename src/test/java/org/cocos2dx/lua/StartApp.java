/*
 * After `start()`, the permission answer and a settle that waits for `hasUserCode(1)`, the test
 * walks three lists in order. First come the harness's `userResults`, printed as code and data.
 * Then come the dialogs in Robolectric's `ShadowDialog` record and the toasts shown in the
 * application, each reduced to its visible text by `texts`. Nothing is asserted, so the run fails
 * only if one of these calls throws.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivan.sdk.result.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start here: `mvn -B test -Dtest=StartApp`. Starts the server stand-in, creates
 * HappyoActivity as Android does, grants the permissions it asks for, runs start-up and the login
 * it triggers, and prints what the game received and the dialogs and toasts shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHarness app = new AppHarness();
        app.start();
        app.answerPermissions(true);
        AppHarness.settle(() -> app.hasUserCode(1));
        for (Result result : app.userResults) {
            System.out.println("game user listener: code " + result.code + " data " + result.data);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            System.out.println("toast: " + texts(toast.getView()));
        }
    }

    /**
     * Builds the text of a view tree depth-first. A `TextView`, buttons included, gives its text
     * and a space, a `ViewGroup` gives its children's texts in order, and any other view, null
     * included, gives nothing. For example, a layout holding "Quit?" and a button "OK" gives
     * "Quit? OK ".
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}

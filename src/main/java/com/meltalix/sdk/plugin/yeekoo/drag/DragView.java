/*
 * A floating overlay that holds one draggable icon. On release the icon snaps to the nearer side
 * edge, and two seconds later it slides half off that edge and dims. init reads the screen size,
 * orientation and resources, and restores the icon's saved side and Y from the "igame"
 * preferences, which keep separate keys for portrait and landscape. The inner icon's touch
 * handling cancels any queued hide on down, clamps the icon on screen while it moves, and on up
 * snaps, saves and requeues the hide. Every step reads the icon's live left and top rather than
 * stored coordinates.
 */
package com.meltalix.sdk.plugin.yeekoo.drag;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.lib.internal.ResourceManager;

public class DragView extends AbsoluteLayout {

    /**
     * Filled by initLibrary; loadDrawable reads from it, so initLibrary must run first.
     */
    private ResourceManager resourceLoader;
    /**
     * Button size in pixels
     */
    private int btnSize;
    private Context context;
    /**
     * Holds the icon's saved side and Y, one pair of keys per orientation.
     */
    private SharedPreferences prefs;

    /**
     * Captured at construction; it picks the _p or _l keys, and in any other orientation nothing
     * is saved and the icon starts at 0, 0.
     */
    private int orientation;

    private Handler handler;
    /**
     * Read once in init from the default display and never refreshed; clamping, edge choice and
     * hiding all use these values.
     */
    private int screenWidth;
    private int screenHeight;

    private ImageView iconView;
    private int touchSlop;

    /**
     * Slides the icon so half of it hangs past its current edge, by targetLeft - currentLeft.
     * Example: width 1080, size 135, icon at 945 gives target 1013 and delta 68.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Final so the listener below reuses the position captured when the hide began.
            final int[] location = new int[2];

            getIconLocation(location);
            int currentLeft = 0;
            int targetLeft = 0;
            if (location[0] < screenWidth / 2) {
                targetLeft = -btnSize / 2;
                currentLeft = location[0];
            } else {
                targetLeft = screenWidth - btnSize / 2;
                currentLeft = location[0];
            }

            // TranslateAnimation only moves what is drawn, so the listener lays the icon out at
            // the target when the animation ends.
            TranslateAnimation ta = new TranslateAnimation(0, targetLeft - currentLeft, 0, 0);
            ta.setDuration(300);
            ta.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {

                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationEnd(Animation animation) {
                    iconView.clearAnimation();
                    if (location[0] < screenWidth / 2) {
                        iconView.layout(-btnSize / 2, location[1],
                                btnSize / 2, location[1] + btnSize);
                    } else {
                        iconView.layout(screenWidth - btnSize / 2,
                                location[1], screenWidth + btnSize / 2,
                                location[1] + btnSize);
                    }
                    log("hide end");
                    // This ImageView setAlpha takes 0 to 255; cancelAutoHide and show set it back
                    // to 255.
                    iconView.setAlpha(69);
                }
            });
            iconView.startAnimation(ta);
        }
    };
    private boolean pendingHide = false;
    private boolean logEnabled = false;


    public DragView(Activity context) {
        super(context);

        init(context, null, 0);
    }

    public int getBtnHeight() {
        return btnSize;
    }

    public ImageView getImageBtn() {
        return iconView;
    }


    /**
     * Queues hideRunnable 2000 ms ahead without removing a copy already queued.
     */
    private void scheduleAutoHide() {
        handler.postDelayed(hideRunnable, 2000);
    }

    /**
     * Called at touch down so a queued hide cannot slide the icon away during a drag.
     */
    private void cancelAutoHide() {
        iconView.setAlpha(255);
        handler.removeCallbacks(hideRunnable);
    }

    /**
     * Removing first leaves a single queued hide. The icon turns opaque now and hides two seconds
     * later; a half-hidden icon is not moved back.
     */
    public void show() {
        handler.removeCallbacks(hideRunnable);
        iconView.setAlpha(255);
        scheduleAutoHide();
    }


    /**
     * initLibrary must precede loadDrawable, and screen width and btnSize must be set before
     * loadLocation, which uses them to place a right-side icon.
     */
    private void init(Activity activity, AttributeSet attrs, int defStyle) {
        this.context = activity;
        handler = new Handler(context.getMainLooper());
        orientation = activity.getResources().getConfiguration().orientation;

        initLibrary(activity);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        //Load the configuration
        prefs = activity.getSharedPreferences("igame",
                Activity.MODE_PRIVATE);


        iconView = new FloatIcon(context);

        // At density 3.0 this is 135 px: 45 * 3 + 0.5, truncated.
        btnSize = dpToPx(context, 45);
        int[] location = new int[2];

        loadLocation(location);
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                btnSize, btnSize, location[0], location[1]);
        iconView.setLayoutParams(lp);

        iconView.setImageDrawable(loadDrawable("float_icon.png"));
        iconView.setClickable(true);
        addView(iconView);

        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Copies the live left and top into the layout params so a later layout pass keeps the icon
     * there, then stores its side and Y for the current orientation. Only the side is kept, so a
     * restored icon sits flush at that edge: with width 1080, left 400 stores true because 400 <
     * 540. commit() writes synchronously.
     */
    private void saveLocation() {

        int[] location = new int[2];
        getIconLocation(location);
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) iconView
                .getLayoutParams();
        lp.x = location[0];
        lp.y = location[1];

        SharedPreferences.Editor editor = prefs.edit();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (location[0] < screenWidth / 2) {
                editor.putBoolean("floatLeft_p", true);
            } else {
                editor.putBoolean("floatLeft_p", false);
            }
            editor.putInt("floatY_p", location[1]);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (location[0] < screenWidth / 2) {
                editor.putBoolean("floatLeft_l", true);
            } else {
                editor.putBoolean("floatLeft_l", false);
            }
            editor.putInt("floatY_l", location[1]);
        }
        editor.commit();
    }

    /**
     * The draggable icon; its touch events drive the outer view's hide timer, snapping and saving.
     */
    private class FloatIcon extends AppCompatImageView {

        private float startX;
        private float startY;
        private float downRawX;
        private float downRawY;
        private int posX;
        private int posY;

        public FloatIcon(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    cancelAutoHide();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    log("down x=" + downRawX + "***y=" + downRawY);
                    int[] location = new int[2];
                    getIconLocation(location);
                    startX = location[0];
                    startY = location[1];
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    // The new spot is the start plus the finger's travel: start 0, down at 50 and
                    // now at 250 gives 200.
                    posX = (int) (startX + event.getRawX() - downRawX);
                    posY = (int) (startY + event.getRawY() - downRawY);
                    // Keeps the whole icon on screen; with width 1080 and size 135, x stays within
                    // 0..945.
                    if (posX < 0)
                        posX = 0;
                    if (posX > screenWidth - btnSize)
                        posX = screenWidth - btnSize;
                    if (posY < 0)
                        posY = 0;
                    if (posY > screenHeight - btnSize)
                        posY = screenHeight - btnSize;
                    // layout() moves the icon without changing its params; saveLocation brings
                    // them in line after release.
                    iconView.layout(posX, posY, posX + btnSize,
                            posY + btnSize);
                }
                break;
                case MotionEvent.ACTION_UP: {
                    float upX = event.getRawX();
                    float upY = event.getRawY();
                    log("up x=" + upX + "***y" + upY);
                    // Runs for taps too, so a click also re-snaps, saves and restarts the hide
                    // timer.
                    snapToEdge(event);

                    // Travel over 2 px on either axis counts as a drag, and returning true keeps
                    // the up from the superclass so no click fires; smaller travel falls through
                    // to super.
                    if (Math.abs(upX - downRawX) > 2 ||
                            Math.abs(upY - downRawY) > 2) {
                        log("no click");
                        return true;
                    }
                }
                break;
                default:
                    break;
            }
            return super.onTouchEvent(event);
        }

        /**
         * Duration is half the distance in ms: width 1080, size 135 and left 700 give x = 245 and
         * 122 ms; left 200 gives x = -200 and 100 ms.
         */
        private void snapToEdge(MotionEvent event) {
            // This save records the dragged spot before animating; the save in the listener
            // records the final edge spot.
            saveLocation();
            final int[] location = new int[2];

            getIconLocation(location);
            log("top=" + location[1] + "***left=" + location[0]);
            int x = 0;
            if (location[0] < screenWidth / 2) {
                x = -location[0];
            } else {
                x = screenWidth - btnSize - location[0];
            }
            TranslateAnimation ta = new TranslateAnimation(0, x, 0, 0);
            ta.setDuration(Math.abs(x / 2));
            ta.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {

                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationEnd(Animation animation) {
                    iconView.clearAnimation();
                    if (location[0] < screenWidth / 2) {
                        iconView.layout(0, location[1], btnSize, location[1] + btnSize);
                    } else {
                        iconView.layout(screenWidth - btnSize,
                                location[1], screenWidth,
                                location[1] + btnSize);
                    }
                    saveLocation();
                    scheduleAutoHide();
                }
            });
            iconView.startAnimation(ta);
        }
    }

    /**
     * The icon's place in this overlay, the coordinates that its layout and saved Y use.
     */
    private void getIconLocation(int[] location) {
        location[0] = iconView.getLeft();
        location[1] = iconView.getTop();
    }

    private void log(String message) {
        if (!logEnabled)
            return;
        Log.d("igame", message);
    }

    /**
     * Registers drawables and the strings file values_<language>.xml under "igame/user", using the
     * language from ConfigCache, then commits.
     */
    private void initLibrary(Activity activity) {
        resourceLoader = new ResourceManager(activity);
        resourceLoader.loadResources("igame/user",
                new String[]{"drawable"});
        resourceLoader.loadValues(
                "igame/user",
                "string",
                "values_"
                        + ConfigCache.getInstance().getLanguage() + ".xml");
        resourceLoader.commit();

    }

    private void hideToEdge() {
        pendingHide = false;
        log("after need hide");
        int[] location = new int[2];
        getIconLocation(location);
        iconView.clearAnimation();
        if (location[0] < screenWidth / 2) {
            iconView.layout(-btnSize / 2, location[1], btnSize / 2,
                    location[1] + btnSize);
        } else {
            iconView.layout(screenWidth - btnSize / 2, location[1],
                    screenWidth + btnSize / 2, location[1] + btnSize);
        }
    }


    /**
     * Left, the default when nothing is saved, gives x 0, and right gives screenWidth - btnSize
     * (1080 - 135 = 945); Y defaults to 0.
     */
    private void loadLocation(int[] location) {

        //positive coordinate value respect to the top left of parent
        int left = 0;
        int top = 0;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            left = prefs.getBoolean("floatLeft_p", true) ? 0 : screenWidth
                    - btnSize;
            top = prefs.getInt("floatY_p", 0);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            left = prefs.getBoolean("floatLeft_l", true) ? 0 : screenWidth
                    - btnSize;
            top = prefs.getInt("floatY_l", 0);
        }
        log("init loc, left=" + left + "***top=" + top);
        location[0] = left;
        location[1] = top;
    }


    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 45 dp at density 2.625 is 118.125
     * + 0.5, truncated to 118.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private Drawable loadDrawable(String fileName) {
        return resourceLoader.getDrawable(fileName);
    }

}

/*
 * Shows a modal progress overlay: a dimmed full-screen layer with a centred, rounded dark panel
 * that holds a spinner and a message. The public class only wraps a private Dialog subclass,
 * guarding calls so that show never throws and dismiss is skipped when the dialog is not showing.
 * The message reads "Loading..." until setMessage replaces it.
 */
package com.evvivan.sdk.lib.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvivan.sdk.lib.utils.ContextUtils;
import com.evvivan.sdk.lib.utils.ShapeUtils;

public class LoadingDialog {
    private LoadingView dialog;

    /**
     * When isCanDismiss is false, the back key does nothing while the overlay is up.
     */
    public LoadingDialog(Context context, boolean isCanDismiss) {
        dialog = new LoadingView(context, isCanDismiss);
        dialog.setMessage("Loading...");
    }

    public void setMessage(String msg) {
        if (dialog == null) return;
        dialog.setMessage(msg);
    }

    /**
     * Any exception from Dialog.show is printed and swallowed, so callers get no signal that the
     * overlay failed to appear.
     */
    public void show() {
        try {
            if (dialog != null)
                dialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }


    private class LoadingView extends Dialog {
        private Context context;
        private TextView messageView;
        private boolean isCanDismiss = true;

        public LoadingView(Context context, boolean isCanDismiss) {
            super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            this.isCanDismiss = isCanDismiss;
            buildLayout(context);
        }

        /**
         * Builds the view tree once per dialog, in the constructor. messageView is kept as a field
         * so setMessage can change the text after the layout exists. Sizes go through dpToPx, so
         * the 25 dp side padding becomes 50 px at density 2.0.
         */
        private void buildLayout(Context context) {
            this.context = context;
            RelativeLayout root = new RelativeLayout(context);
            root.setBackgroundColor(Color.parseColor("#80000000"));
            root.setGravity(Gravity.CENTER);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            Drawable drawable = ShapeUtils.createRoundDrawable(Color.parseColor("#424242"), dpToPx(context, 4f));

            layout.setBackgroundDrawable(drawable);
            layout.setPadding(dpToPx(context, 25f), dpToPx(context, 20f), dpToPx(context, 25f), dpToPx(context, 20f));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(layoutParams);
            ProgressBar progressBar = new ProgressBar(ContextUtils.getThemeContext(context));
            layout.addView(progressBar);
            messageView = new TextView(context);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            messageView.setTextColor(0xffc7c7c7);

            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentParams.leftMargin = dpToPx(context, 25f);
            layout.addView(messageView, contentParams);

            root.addView(layout);

            addContentView(root, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));


        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // When isCanDismiss is false the back key is consumed and the dialog stays open;
            // otherwise the default Dialog handling runs.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!isCanDismiss) {
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }

        public void setMessage(String message) {
            if (messageView != null) {
                messageView.setText(message);
            }
        }
    }

    /**
     * Adds 0.5 before the int cast so positive results round to nearest instead of truncating. For
     * example, 25 dp at density 1.5 is 37.5, plus 0.5 gives 38, while 4 dp at density 1.5 is 6.0,
     * plus 0.5 still gives 6.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (0.5F + context.getResources().getDisplayMetrics().density * dp);
    }
}

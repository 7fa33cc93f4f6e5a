/*
 * Builds a confirmation card in code, anchored to the bottom of the screen, and shows it as a
 * translucent dialog. The constructor lays out a dimmed full-screen root that holds a vertical
 * card: an optional bold title, a message, a divider and a row of two equal-width buttons.
 * showDialog fills in the four texts, stores the back-key lock and the listener, sets the message
 * spacing by whether a title is present, and shows the dialog. Both buttons reach the
 * ConfirmListener through onClick. The dialog never dismisses itself, so the listener has to close
 * it.
 */
package com.meltalix.sdk.plugin.yeekoo.drag;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evvivan.sdk.lib.utils.DensityUtils;
import com.evvivan.sdk.lib.utils.ShapeUtils;

public class ConfirmDialog
        extends Dialog
        implements View.OnClickListener {
    private TextView cancelButton;// 取消
    private TextView confirmButton;// 确定
    private TextView messageView;// 消息内容
    private TextView titleView;// 提示标题
    private Context context;// 上下文
    /**
     * When true, onKeyDown swallows every key, so the back key cannot close the dialog. Each
     * showDialog call sets this value again.
     */
    private boolean keyLocked = false;// 是否禁用后退
    private ConfirmListener listener;// 回调监听
    private LinearLayout contentLayout;

    public ConfirmDialog(Context context, boolean fullscreen) {
        // Both themes are translucent and have no title bar, so the root layout's dim colour shows
        // over the activity. The fullscreen one also hides the status bar.
        super(context, fullscreen ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
                : android.R.style.Theme_Translucent_NoTitleBar);
        // The context must be stored before buildLayout runs, because toPx reads it for every dp
        // size in the layout.
        this.context = context;
        setContentView(buildLayout());
    }


    private RelativeLayout buildLayout() {
        // Moves the card up by one of its own heights (Y goes from 1.0 to 0, relative to itself)
        // over 150 ms. It is started on the card here, before the dialog is shown.
        TranslateAnimation contentAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        contentAnimation.setDuration(150);

        RelativeLayout rootLayout = new RelativeLayout(context);
        rootLayout.setBackgroundColor(0x80000000);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rootLayout.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        contentLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams contentParams = null;

        // Landscape uses a fixed 384dp card, centred by the root's horizontal gravity. Portrait
        // stretches the card to the screen width minus 8dp on each side, so on a 360dp-wide screen
        // the card is 344dp.
        if (DensityUtils.isLandscape(context)) {
            contentParams = new RelativeLayout.LayoutParams(toPx(384), LayoutParams.WRAP_CONTENT);
        } else {
            contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            contentParams.rightMargin = contentParams.leftMargin = toPx(8);
        }
        // Pins the card to the bottom edge, 8dp above it.
        contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        contentParams.bottomMargin = toPx(8);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundDrawable(ShapeUtils.createRoundDrawable(0xfff7f7f7, toPx(3)));
        contentLayout.startAnimation(contentAnimation);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        titleView.setTextColor(0xff000000);
        // 设置粗体
        titleView.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = toPx(30);
        contentLayout.addView(titleView, titleParams);

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        messageView.setTextColor(0xff4b4b4b);
        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 20dp is the gap below a title. showDialog rewrites this margin to 30dp when there is no
        // title, so the gap above the message then equals the title's own top margin.
        msgParams.topMargin = toPx(20);
        msgParams.leftMargin = msgParams.rightMargin = toPx(40);
        contentLayout.addView(messageView, msgParams);

        View divider = new View(context);
        // A 1px line between the message and the button row.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.topMargin = toPx(30);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(0xffc2c2c2);
        contentLayout.addView(divider);

        LinearLayout buttonLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, toPx(50));
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        cancelButton = new TextView(context);
        cancelButton.setClickable(true);
        cancelButton.setOnClickListener(this);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        cancelButton.setTextColor(0xff737373);
        // Of the eight radii, only the last pair is nonzero. The grey drawable is therefore
        // rounded at a single corner, using the card's 3dp radius. The other selector drawable has
        // no rounding.
        cancelButton.setBackgroundDrawable(ShapeUtils.createSelector(ShapeUtils.createCornerDrawable(
                0xffe6e6e6, new float[]{0, 0, 0, 0, 0, 0,
                        toPx(3), toPx(3)}), ShapeUtils.createRoundDrawable(0, 0)));
        // Both buttons use zero width with weight 1, so they share the row evenly around the 1px
        // divider. On a 344dp card each button gets (344dp − 1px) / 2.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT);
        cancelParams.weight = 1.0f;
        buttonLayout.addView(cancelButton, cancelParams);

        View buttonDivider = new View(context);
        buttonDivider.setLayoutParams(new LinearLayout.LayoutParams(1,
                LayoutParams.MATCH_PARENT));
        buttonDivider.setBackgroundColor(0xffc2c2c2);
        buttonLayout.addView(buttonDivider);

        confirmButton = new TextView(context);
        confirmButton.setClickable(true);
        confirmButton.setOnClickListener(this);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        confirmButton.setTextColor(0xff33aaff);

        // Same pattern as cancel, except that the third pair of radii is nonzero. This rounds a
        // different corner for the second cell of the row.
        confirmButton.setBackgroundDrawable(ShapeUtils.createSelector(ShapeUtils.createCornerDrawable(
                0xffe6e6e6, new float[]{0, 0, 0, 0, toPx(3), toPx(3),
                        0, 0}), ShapeUtils.createRoundDrawable(0, 0)));
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT);
        confirmParams.weight = 1.0f;
        buttonLayout.addView(confirmButton, confirmParams);

        contentLayout.addView(buttonLayout, buttonParams);
        rootLayout.addView(contentLayout);
        return rootLayout;
    }

    /**
     * 点击事件回调
     */
    @Override
    public void onClick(View v) {
        // With no listener, clicks do nothing, and they do not close the dialog either.
        if (listener == null) return;
        // Compares by reference against the two button views made in buildLayout. Any other view
        // is ignored.
        if (v == cancelButton) {
            listener.onCancel();
        } else if (v == confirmButton) {
            listener.onConfirm();
        }
    }

    /**
     * 返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the event as handled, so the base Dialog never sees the back key
        // and never cancels the dialog.
        if (keyLocked) return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * dp转px
     */
    private int toPx(float dp) {
        // Every size in buildLayout goes through here and is converted with the context's screen
        // density.
        return DensityUtils.dip2px(context, dp);
    }

    /**
     * 显示提示框
     *
     * @param texts 标题、消息、取消按钮和确定按钮的文字
     */
    public void showDialog(String[] texts, Boolean keyLocked,
                           ConfirmListener listener) {
        // The array must hold title, message, cancel text and confirm text, in that order. A
        // shorter array logs an error and leaves the dialog hidden. Extra entries are ignored.
        if (texts.length < 4) {
            Log.e("Alert", "数组长度必须大于4");
            return;
        }
        this.keyLocked = keyLocked;
        this.listener = listener;
        // Both branches reset the margin because one dialog can be shown many times. For example,
        // after a call with no title sets 30dp, a later call with a title must restore 20dp.
        if (!TextUtils.isEmpty(texts[0])) {
            titleView.setText(texts[0]);
            titleView.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) messageView.getLayoutParams()).topMargin = toPx(20);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageView
                    .getLayoutParams();
            params.topMargin = toPx(30);
            // GONE, unlike INVISIBLE, frees the title's space. The card then shrinks by the
            // title's height and its 30dp top margin.
            titleView.setVisibility(View.GONE);
        }
        messageView.setText(texts[1]);
        cancelButton.setText(texts[2]);
        confirmButton.setText(texts[3]);
        // show() comes last so that the texts and margins are already in place when the dialog
        // appears.
        show();
    }

    /**
     * 回调接口
     */
    public static interface ConfirmListener {
        void onCancel();

        void onConfirm();
    }

}

/*
 * Builds the agreement dialog content and turns the user's choice into either a callback or a
 * process exit. createView builds an AgreementView once, wires its Cancel and Agree buttons to
 * onClick, and refills the body text on each call. That text is the agreement message followed by
 * two clickable links; each link posts, through BasicPlugin, a start of CustomWebViewController
 * with a bundle holding a url and a title. Agree calls the AgreementCallback set by setCallback
 * and then dismisses the dialog, while Cancel and the back key both open an exit confirmation.
 */
package com.meltalix.sdk.plugin.basic.composition;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.meltalix.sdk.plugin.basic.BasicPlugin;
import com.evvivan.sdk.lib.internal.ResourceManager;
import com.evvivan.sdk.lib.ui.ViewFrame;
import com.evvivan.sdk.lib.utils.DialogUtils;
import com.yeekoo.library.R;

public class AgreementDialog extends ViewFrame implements View.OnClickListener {

    /**
     * Set by setCallback. It must be set before Agree is tapped, or onClick throws
     * NullPointerException.
     */
    AgreementCallback callback;

    /**
     * Built once by createView and returned on every later call.
     */
    private AgreementView agreementView;

    private TextView contentText;
    private TextView cancelButton;
    private TextView agreeButton;

    /**
     * Replaced on each createView call; the link handlers and the exit dialog use whichever
     * context was set last.
     */
    private Context context;

    /**
     * Fills contentText with the message, then the service link, then the privacy link, each link
     * styled and made clickable across its full length.
     */
    private void setupAgreementText() {
        String contentString = context.getResources().getString(R.string.agreement_dialog_tv_text);
        // setText replaces any earlier content, so calling this again on a reused view does not
        // pile up duplicate links.
        contentText.setText(contentString);
        String serviceString = context.getResources().getString(R.string.agreement_dialog_tv_user_terms_of_service);
        String privacyString = context.getResources().getString(R.string.agreement_dialog_tv_user_privacy_policy);
        ForegroundColorSpan serviceForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#00DEFF"));
        ForegroundColorSpan privacyForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#00DEFF"));
        // Each link gets its own span objects; 0XFF333333 is the same value AgreementView uses for
        // its rounded background.
        BackgroundColorSpan serviceBackgroundColorSpan = new BackgroundColorSpan(0XFF333333);
        BackgroundColorSpan privacyBackgroundColorSpan = new BackgroundColorSpan(0XFF333333);
        // 创建 SpannableString 对象
        SpannableString serviceSpannableString = new SpannableString(serviceString);
        // 设置文字的单击事件
        serviceSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The click handler only posts the work; startFrame then runs through
                // BasicPlugin's post.
                BasicPlugin.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", "http://www.studio.example/service.html");
                        bundle.putString("title", context.getResources().getString(R.string.agreement_dialog_tv_user_terms_of_service));
                        startFrame(CustomWebViewController.class, bundle);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link color but drops the default underline ClickableSpan draws.
                ds.setUnderlineText(false); // 去除下划线
            }

        }, 0, serviceSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置文字的前景色
        serviceSpannableString.setSpan(serviceForegroundColorSpan, 0, serviceSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        serviceSpannableString.setSpan(serviceBackgroundColorSpan, 0, serviceSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 创建 SpannableString 对象
        SpannableString privacySpannableString = new SpannableString(privacyString);
        // 设置文字的单击事件
        privacySpannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BasicPlugin.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", "http://www.studio.example/privacy.html");
                        bundle.putString("title", context.getResources().getString(R.string.agreement_dialog_tv_user_privacy_policy));
                        startFrame(CustomWebViewController.class, bundle);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

        }, 0, privacySpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置文字的前景色
        privacySpannableString.setSpan(privacyForegroundColorSpan, 0, privacySpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacySpannableString.setSpan(privacyBackgroundColorSpan, 0, privacySpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentText.append(serviceSpannableString);
        contentText.append(privacySpannableString);
        //固定断句
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentText.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
        }
        // Without LinkMovementMethod the ClickableSpan handlers receive no touches.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void refreshAgreementText() {
        setupAgreementText();
    }

    /**
     * Exit kills the current process after closing the dialog; Back only closes the confirmation
     * and leaves the agreement dialog showing.
     */
    private void showExitConfirm() {
        DialogUtils.showConfirmDialog(context, context.getResources().getString(R.string.agreement_dialog_tv_user_agreement), context.getResources().getString(R.string.EXIT), context.getResources().getString(R.string.BACK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtils.dismiss();
                if (context != null) android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtils.dismiss();
            }
        });
    }

    @Override
    protected boolean interceptsBack() {
        showExitConfirm();
        return true;
    }

    @Override
    public void onClick(View view) {
        // The ids come from AgreementView, so they must stay in step with the values set there.
        switch (view.getId()) {
            case AgreementView.CANCEL_ID:
                showExitConfirm();
                break;
            case AgreementView.AGREE_ID:
                // The callback runs before the dialog is dismissed.
                callback.onAgree();
                getDialog().dismiss();
                break;
        }
    }

    @Override
    public View createView(Context ctx, ResourceManager resourceManager) {
        // context is updated on every call, but the view is built only once and reused; later
        // calls only rebuild the text.
        this.context = ctx;
        if (agreementView == null) {
            agreementView = new AgreementView(ctx, resourceManager);
            contentText = agreementView.findViewById(AgreementView.CONTENT_ID);
            cancelButton = agreementView.findViewById(AgreementView.CANCEL_ID);
            cancelButton.setOnClickListener(this);
            agreeButton = agreementView.findViewById(AgreementView.AGREE_ID);
            agreeButton.setOnClickListener(this);

            // Gives Agree the link color, while Cancel keeps the white text set by AgreementView.
            agreeButton.setTextColor(Color.parseColor("#FF00DEFF"));
        }
        refreshAgreementText();
        return agreementView;
    }

    public void setCallback(AgreementCallback agreementCallback) {
        callback = agreementCallback;
    }
}

/*
 * Runs the account screen. createView reads the from argument into mode, builds BindingAccountView
 * once and registers this class as click listener for the back, Google and Facebook images. In
 * link mode, tapping an unlinked provider starts a bind through LoginUtils and swaps in the linked
 * image on success. In any other mode the tap logs in with that provider; on success, if a user
 * listener is registered, it reports code 7 and closes the dialog half a second later. Every other
 * outcome becomes a toast through YeekooPlugin.
 */
package com.meltalix.sdk.plugin.yeekoo.login.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltalix.sdk.plugin.yeekoo.YeekooPlugin;
import com.meltalix.sdk.plugin.yeekoo.login.user.UserBindingListener;
import com.meltalix.sdk.plugin.yeekoo.login.user.YeeKooUserInfo;
import com.meltalix.sdk.plugin.yeekoo.login.user.YeeKooUserInfoListener;
import com.meltalix.sdk.plugin.yeekoo.util.LoginUtils;
import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.lib.internal.ResourceManager;
import com.evvivan.sdk.lib.ui.ViewFrame;
import com.evvivan.sdk.lib.utils.ContextUtils;
import com.evvivan.sdk.plugin.MainThreadUtils;
import com.evvivan.sdk.result.Result;
import com.evvivan.sdk.result.UserListener;
import com.yeekoo.library.R;

public class BindingAccountViewController extends ViewFrame implements View.OnClickListener {
    private BindingAccountView bindingView;

    private ImageView backButton;
    private ImageView googleButton;
    private ImageView facebookButton;
    private Context context;

    /**
     * Re-read from the from argument on every createView call, even when the cached view is
     * reused. Clicks follow the latest argument, while the images keep the mode the view was built
     * with.
     */
    private int mode;
    private ImageView titleImage;
    private ImageView middleImage;
    private TextView label;

    private void refreshBindStatus() {
        if (mode == BindingAccountView.LINK_MODE) {
            // 获取绑定信息
            YeeKooUserInfo userInfo = (YeeKooUserInfo) ConfigCache.getInstance().getUserInfo();
            if ("yes".equals(userInfo.googleBindStatus)) {
                googleButton.setClickable(false);
                googleButton.setImageResource(R.drawable.has_linked_google);

            }
            if ("yes".equals(userInfo.facebookBindStatus)) {
                facebookButton.setClickable(false);
                facebookButton.setImageResource(R.drawable.has_linked_facebook);
            }

        } else {
            googleButton.setClickable(true);
            facebookButton.setClickable(true);
        }
    }

    private void updateImages() {
        if (mode == BindingAccountView.LINK_MODE) {
            titleImage.setImageResource(R.drawable.link_account_title);
            middleImage.setImageResource(R.drawable.link_middle);
        } else {
            titleImage.setImageResource(R.drawable.switch_account_title);
            middleImage.setImageResource(R.drawable.switch_middle);
        }
    }

    private void refresh() {
        updateImages();
        refreshBindStatus();
    }

    /**
     * Dispatches on the ID constants from BindingAccountView. The Google and Facebook branches are
     * identical except for the provider number given to LoginUtils (3 or 4), the status field they
     * read and the button they update.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case BindingAccountView.BACK_BUTTON_ID:
                goBack();
                break;
            case BindingAccountView.GOOGLE_BUTTON_ID:
                // Repeated taps are throttled by ContextUtils.isClickAllowed; a rejected tap does
                // nothing.
                if (ContextUtils.isClickAllowed()) {
                    if (mode == BindingAccountView.LINK_MODE) {
                        YeeKooUserInfo userInfo = (YeeKooUserInfo) ConfigCache.getInstance().getUserInfo();
                        // With no cached user, no bind is attempted and the tap gives no feedback.
                        if (userInfo == null) {
                            return;
                        }
                        // Binds only when the status is exactly "no". "yes", null or any other
                        // value does nothing.
                        if ("no".equals(userInfo.googleBindStatus)) {
                            LoginUtils.bindAccount(context, 3, new UserBindingListener() {
                                @Override
                                public void error(int code, String message) {
                                    YeekooPlugin.getInstance().makeToast(message);
                                }

                                @Override
                                public void hasBind(String message) {
                                    YeekooPlugin.getInstance().makeToast(message);
                                }

                                @Override
                                public void ok(String message) {
                                    YeekooPlugin.getInstance().makeToast(message);
                                    // Only the image changes and the button stays clickable, so a
                                    // later tap is filtered by the status check above.
                                    googleButton.setImageResource(R.drawable.has_linked_google);

                                }

                                @Override
                                public void bindCancle() {
                                }
                            });
                        }
                    } else {
                        YeeKooUserInfo userInfo = (YeeKooUserInfo) ConfigCache.getInstance().getUserInfo();
                        // Switching also requires a cached user, though the record itself isn't
                        // passed to the login.
                        if (userInfo != null) {
                            LoginUtils.login(context, true, 3, new YeeKooUserInfoListener() {


                                @Override
                                public void loginSuccess(YeeKooUserInfo userinfo) {
                                    // The static flag is set before onFinished runs, so listener
                                    // code already sees the switch.
                                    YeekooPlugin.isSwitch = true;
                                    UserListener userListener = (UserListener) ConfigCache.getInstance().getUserListener();
                                    // With no listener registered, nothing is reported and the
                                    // dialog stays open.
                                    if (userListener != null) {
                                        Result result = new Result();
                                        result.code = 7;
                                        userListener.onFinished(result);
                                        // Dismissal waits 500 ms on the main thread after the
                                        // listener returns, and is skipped if getDialog returns
                                        // null by then.
                                        MainThreadUtils.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getDialog() != null) {
                                                    getDialog().dismiss();
                                                }
                                            }
                                        }, 500);
                                    }
                                }

                                @Override
                                public void loginFail(String reason) {
                                    YeekooPlugin.getInstance().makeToast(reason);
                                }

                                @Override
                                public void loginUnBind(String reason) {
                                    YeekooPlugin.getInstance().makeToast(reason);
                                }

                                @Override
                                public void loginCancle() {
                                    // Cancel shows a fixed string resource instead of a message
                                    // from LoginUtils.
                                    YeekooPlugin.getInstance().makeToast(context.getString(R.string.login_dialog_tip_login_cancle));
                                }
                            });
                        }
                    }
                }
                break;
            case BindingAccountView.FACEBOOK_BUTTON_ID:
                // Same flow as the Google branch, using provider 4, facebookBindStatus and the
                // linked Facebook image.
                if (ContextUtils.isClickAllowed()) {
                    if (mode == BindingAccountView.LINK_MODE) {
                        YeeKooUserInfo userInfo = (YeeKooUserInfo) ConfigCache.getInstance().getUserInfo();
                        if (userInfo == null) {
                            return;
                        }
                        if ("no".equals(userInfo.facebookBindStatus)) {
                            LoginUtils.bindAccount(context, 4, new UserBindingListener() {
                                @Override
                                public void error(int code, String message) {
                                    YeekooPlugin.getInstance().makeToast(message);
                                }

                                @Override
                                public void hasBind(String message) {
                                    YeekooPlugin.getInstance().makeToast(message);
                                }

                                @Override
                                public void ok(String message) {
                                    YeekooPlugin.getInstance().makeToast(message);
                                    facebookButton.setImageResource(R.drawable.has_linked_facebook);
                                }

                                @Override
                                public void bindCancle() {
                                }
                            });
                        }
                    } else {
                        YeeKooUserInfo userInfo = (YeeKooUserInfo) ConfigCache.getInstance().getUserInfo();
                        if (userInfo != null) {
                            LoginUtils.login(context, true, 4, new YeeKooUserInfoListener() {


                                @Override
                                public void loginSuccess(YeeKooUserInfo userinfo) {
                                    YeekooPlugin.isSwitch = true;
                                    UserListener userListener = (UserListener) ConfigCache.getInstance().getUserListener();
                                    if (userListener != null) {
                                        Result result = new Result();
                                        result.code = 7;
                                        userListener.onFinished(result);
                                        MainThreadUtils.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getDialog() != null) {
                                                    getDialog().dismiss();
                                                }
                                            }
                                        }, 500);
                                    }
                                }

                                @Override
                                public void loginFail(String reason) {
                                    YeekooPlugin.getInstance().makeToast(reason);
                                }

                                @Override
                                public void loginUnBind(String reason) {
                                    YeekooPlugin.getInstance().makeToast(reason);
                                }

                                @Override
                                public void loginCancle() {
                                    YeekooPlugin.getInstance().makeToast(context.getString(R.string.login_dialog_tip_login_cancle));
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    /**
     * Only the first call builds the view and wires the three listeners; later calls reuse them
     * and update only context and mode.
     */
    @Override
    public View createView(Context context, ResourceManager resourceManager) {
        this.context = context;
        mode = getArguments().getInt("from");
        if (bindingView == null) {
            bindingView = new BindingAccountView(context, resourceManager, mode);
            backButton = (ImageView) bindingView.findViewById(BindingAccountView.BACK_BUTTON_ID);
            backButton.setOnClickListener(this);
            googleButton = (ImageView) bindingView.findViewById(BindingAccountView.GOOGLE_BUTTON_ID);
            googleButton.setOnClickListener(this);
            facebookButton = (ImageView) bindingView.findViewById(BindingAccountView.FACEBOOK_BUTTON_ID);
            facebookButton.setOnClickListener(this);
        }
        return bindingView;
    }
}

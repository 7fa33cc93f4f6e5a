/*
 * Supplies the content frame of the floating menu. createView builds the entry view once, connects
 * its back button to goBack, and makes sure DragController's shared loading dialog and main-thread
 * handler exist. Account data is read from ConfigCache into the text fields. A confirmed logout,
 * or a result code of 4, closes the host dialog and notifies the DragCallback that
 * DragController.setCallback passes in. onResult acts only on results that carry REQUEST_CODE.
 */
package com.meltalix.sdk.plugin.yeekoo.drag;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.lib.internal.ResourceManager;
import com.evvivan.sdk.lib.ui.LoadingDialog;
import com.evvivan.sdk.lib.ui.ViewFrame;
import com.evvivan.sdk.plugin.bean.UserInfo;

import java.util.ArrayList;

public class DragMenuController
        extends ViewFrame implements View.OnClickListener {

    /**
     * Set through DragController.setCallback. It may stay null, so every use checks it first.
     */
    private DragController.DragCallback callback;


    /**
     * Only results that carry this request code reach the branches in onResult.
     */
    public static final int REQUEST_CODE = 10;
    private boolean menuVisible = false;
    private boolean dataLoaded = false;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView iconView;
    private TextView nameText;
    private TextView uidText;
    private TextView serverText;
    private TextView roleText;
    private TextView bindPhoneText;
    private TextView qqGroupText;
    private View qqRow;
    private View qqDivider;
    private View spacerView;
    private FloatEntryView entryView;// 入口View


    /**
     * The order is account, gift, message. The account entry is null because createAccountPage
     * only binds data and builds no view.
     */
    private ArrayList<View> createPageViews() {
        ArrayList<View> views = new ArrayList<View>();
        views.add(createAccountPage());
        views.add(createGiftPage());
        views.add(createMessagePage());
        return views;
    }

    /**
     * 创建礼包界面
     */
    private View createGiftPage() {
        return new GiftView(getContext(), getResourceManager());
    }

    /**
     * 创建消息界面
     */
    private View createMessagePage() {
        return new MessageView(getContext(), getResourceManager());
    }

    /**
     * 绑定用户信息，不创建界面
     *
     * @return null
     */
    private View createAccountPage() {
        bindUserInfo();
        return null;
    }

    /**
     * 将用户信息绑定到UI
     */
    private void bindUserInfo() {
        // When no user is cached, every field keeps its current content.
        UserInfo userInfo = (UserInfo) ConfigCache.getInstance().getUserInfo();
        if (userInfo == null) return;
        nameText.setText(userInfo.userName);
        String qqQun = ConfigCache.getInstance().getValue("qqQun");
        // The QQ group row is shown only when the configured value is all digits. Otherwise the
        // row and its divider are hidden together, so no stray line is left behind.
        if (TextUtils.isDigitsOnly(qqQun)) {
            qqGroupText.setText(qqQun);
        } else {
            qqRow.setVisibility(View.GONE);
            qqDivider.setVisibility(View.GONE);
        }
        refreshUserInfo();
        refreshLayout();
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        UserInfo userInfo = (UserInfo) ConfigCache.getInstance().getUserInfo();
    }


    /**
     * 显示登出确认页
     */
    private void showLogoutConfirm() {
        // The fullscreen variant, with back not locked. The back key can therefore close it as
        // well, but without calling onCancel.
        final ConfirmDialog dialog = new ConfirmDialog(getContext(), true);
        String[] confirmMsg = {"注销", "您确定要注销吗？", "取消", "确定"};
        dialog.showDialog(confirmMsg, false, new ConfirmDialog.ConfirmListener() {

            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // Confirm closes both the confirm box and the menu dialog, and only then notifies
                // the callback.
                dialog.dismiss();
                getDialog().dismiss();
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }


    private void refreshLayout() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == FloatEntryView.BACK_BUTTON_ID) {// 关闭
            goBack();
        }
    }


    private void initViews(){
    }

    @Override
    public View createView(Context context, ResourceManager r) {
        // Built only once per frame. Later calls return the same view with its listeners already
        // attached.
        if (this.entryView == null) {
            // 初始化数据
            if (DragController.loadingDialog == null) {
                DragController.loadingDialog = new LoadingDialog(context, true);
            }
            if (DragController.mainHandler == null) {
                DragController.mainHandler = new Handler(context.getMainLooper());
            }
            this.entryView = new FloatEntryView(context, r);
            RelativeLayout closeBtn = entryView.findViewById(FloatEntryView.BACK_BUTTON_ID);
            this.tabLayout = entryView.findViewById(FloatEntryView.TAB_LAYOUT_ID);
            this.viewPager = entryView.findViewById(FloatEntryView.PAGER_ID);
            closeBtn.setOnClickListener(this);
            initViews();
        }

        return this.entryView;
    }


    public void setCallback(DragController.DragCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onResult(int requestCode, int resultCode, Bundle data) {
        // Base handling runs first. Each branch also requires REQUEST_CODE, so results from other
        // requests are ignored. Code 4 ends the menu the same way a confirmed logout does.
        super.onResult(requestCode, resultCode, data);
        if (resultCode == 2 && requestCode == REQUEST_CODE) {
            refreshLayout();
        }
        if (resultCode == 3 && requestCode == REQUEST_CODE) {
            refreshUserInfo();
        }
        if (resultCode == 4 && requestCode == REQUEST_CODE) {
            getDialog().dismiss();
            if (callback != null) {
                callback.onFinished();
            }
        }
        if (resultCode == 5 && requestCode == REQUEST_CODE) {
            refreshLayout();
        }
    }
}

/*
 * Builds the white full-screen account screen in one of two modes, chosen by the constructor's
 * from argument. LINK_MODE shows the link artwork and any other value shows the switch artwork.
 * The layout has a back arrow and a title at the top, a centered middle image, and Google and
 * Facebook buttons near the bottom. In link mode each button shows its linked image when that
 * provider's status in the cached user info is "yes". BindingAccountViewController finds the
 * children through the public IDs and handles their clicks.
 */
package com.meltalix.sdk.plugin.yeekoo.login.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltalix.sdk.plugin.yeekoo.login.user.YeeKooUserInfo;
import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.lib.internal.ResourceManager;
import com.evvivan.sdk.lib.ui.BaseView;
import com.evvivan.sdk.lib.utils.ContextUtils;
import com.evvivan.sdk.lib.utils.ShapeUtils;
import com.yeekoo.library.R;

public class BindingAccountView extends BaseView {
    private Context context;
    private ResourceManager resourceManager;
    /**
     * True only for LINK_MODE; SWITCH_MODE and any other value give the switch layout.
     */
    private boolean isLink = false;
    public static final int LINK_MODE = 1;
    public static final int SWITCH_MODE = 2;

    /**
     * Base height in dp for both social buttons.
     */
    private static final int BUTTON_HEIGHT = 48;

    public final static int BACK_BUTTON_ID = 0x05;
    public final static int GOOGLE_BUTTON_ID = 0x06;
    public final static int FACEBOOK_BUTTON_ID = 0x07;
    public final static int TITLE_IMAGE_ID = 0x08;
    private ImageView googleImg;
    private ImageView facebookImg;

    public BindingAccountView(Context context, ResourceManager resourceManager, int from) {
        super(context, resourceManager);
        this.context = context;
        this.resourceManager = resourceManager;
        isLink = from == LINK_MODE;
        initLayout();
    }

    /**
     * 300 dp wide and 150 dp below the top. adjustViewBounds lets the height follow the image's
     * aspect ratio.
     */
    private void addTitle() {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(isLink ? R.drawable.link_middle : R.drawable.switch_middle);
        imageView.setAdjustViewBounds(true);
        imageView.setId(TITLE_IMAGE_ID);
        RelativeLayout.LayoutParams titleImgParams = new RelativeLayout.LayoutParams(dip2px(300), LayoutParams.WRAP_CONTENT);
        titleImgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        titleImgParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        titleImgParams.topMargin = dip2px(150);
        addView(imageView, titleImgParams);

    }

    private void addSocialButtons() {
        googleImg = new ImageView(context);
        googleImg.setId(GOOGLE_BUTTON_ID);
        facebookImg = new ImageView(context);
        facebookImg.setId(FACEBOOK_BUTTON_ID);
        boolean isGoogleBinded = false;
        boolean isFacebookBinded = false;
        if (isLink) {
            // Link mode needs cached user info; without it, reading the statuses throws
            // NullPointerException. In switch mode both buttons always show the sign-in images.
            YeeKooUserInfo userInfo = (YeeKooUserInfo) ConfigCache.getInstance().getUserInfo();
            isGoogleBinded = "yes".equals(userInfo.googleBindStatus);
            isFacebookBinded = "yes".equals(userInfo.facebookBindStatus);
        }
        googleImg.setImageResource(isGoogleBinded ? R.drawable.has_linked_google : R.drawable.sign_in_with_google);
        facebookImg.setImageResource(isFacebookBinded ? R.drawable.has_linked_facebook : R.drawable.sign_in_with_facebook);
        RelativeLayout.LayoutParams facebookImgParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(BUTTON_HEIGHT));
        facebookImgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Both buttons align to the parent bottom, and Facebook's 160 dp margin places it above
        // Google's 95 dp.
        facebookImgParams.bottomMargin = dip2px(160);
        addView(facebookImg, facebookImgParams);
        // The unlinked Google image is taller: 1.135 × 48 ≈ 54.5 dp, against exactly 48 dp once
        // linked.
        RelativeLayout.LayoutParams googleImgParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dip2px((isGoogleBinded ? 1.0f : 1.135f) * BUTTON_HEIGHT));
        googleImgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        googleImgParams.bottomMargin = dip2px(95);
        addView(googleImg, googleImgParams);

    }

    /**
     * The back arrow sits 23 dp from the left and 32 dp from the top, and the title is centered 40
     * dp from the top. Only the arrow gets an ID, so the controller can find it but not the title.
     */
    private void addHeader() {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.back);
        imageView.setClickable(true);
        imageView.setId(BACK_BUTTON_ID);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(26.59f));
        imageParams.leftMargin = dip2px(23);
        imageParams.topMargin = dip2px(32);
        imageView.setLayoutParams(imageParams);
        addView(imageView);

        ImageView titleImg = new ImageView(context);
        titleImg.setImageResource(isLink ? R.drawable.link_account_title : R.drawable.switch_account_title);
        RelativeLayout.LayoutParams titleImgParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(16.39f));
        titleImgParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        titleImgParams.topMargin = dip2px(40);
        titleImg.setLayoutParams(titleImgParams);
        addView(titleImg);
    }

    /**
     * No child is placed relative to a sibling, so the order of the add calls only sets drawing
     * order.
     */
    private void initLayout() {
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ContextUtils.setBackground(this,ShapeUtils.createDrawable(Color.WHITE));
        addHeader();
        addTitle();
        addSocialButtons();
    }

    public ImageView getFbImg() {
        return facebookImg;
    }

    public ImageView getGoogleImg() {
        return googleImg;
    }
}

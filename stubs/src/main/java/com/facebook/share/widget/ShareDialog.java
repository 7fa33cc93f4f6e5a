/*
 * Stand-in for the Facebook SDK's ShareDialog (see com.facebook.CallbackManager): shows link and
 * photo content as a request from the activity it was made for; a photo without an image fails
 * at once.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 64207;
    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Answers from the content class alone, while the Facebook SDK also checks whether the
     * Facebook app or its web dialog can show that content.
     */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (data != null && data.hasExtra("error")) {
                    callback.onError(new FacebookException(data.getStringExtra("error")));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("post_id")));
                }
            }
        });
    }

    public void show(ShareLinkContent content) {
        activity.startActivityForResult(new Intent("com.facebook.SHARE")
                .putExtra("link", String.valueOf(content.getContentUrl())), REQUEST_CODE);
    }

    public void show(SharePhotoContent content) {
        for (SharePhoto photo : content.getPhotos()) {
            if (photo.getBitmap() == null) {
                if (callback != null)
                    callback.onError(new FacebookException("photo has no image"));
                return;
            }
        }
        activity.startActivityForResult(new Intent("com.facebook.SHARE")
                .putExtra("photos", content.getPhotos().size()), REQUEST_CODE);
    }
}

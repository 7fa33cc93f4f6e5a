/*
 * Handles Facebook login and sharing through the Facebook SDK. init must be called with an
 * Activity before login or share, because the login launch and the ShareDialog both cast the
 * stored context to Activity. The host must also forward onActivityResult so the shared
 * CallbackManager can deliver login and share results. A successful login, or an unexpired saved
 * token, leads to fetchProfile, which requests the user's Graph profile and reports only the id.
 * share asks ShareUtils for content by key, then opens a photo or link dialog and reports each
 * outcome to the listener given to share.
 */
package com.meltalix.sdk.plugin.yeekoo.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.meltalix.sdk.plugin.yeekoo.YeekooPlugin;
import com.meltalix.sdk.plugin.yeekoo.util.ShareUtils;
import com.evvivan.sdk.lib.utils.BitmapLoader;
import com.evvivan.sdk.lib.utils.LogUtils;
import com.yeekoo.library.R;

import java.util.Arrays;

import org.json.JSONObject;

public class FaceBookManager {
    private static final String TAG = "FaceBookManager";
    /**
     * Read when a login callback fires, so the listener from the most recent login call receives
     * the result.
     */
    private OnFbLoginSuccessListener loginListener;
    private Context context;
    /**
     * Static and created once in init. The login callback and every share dialog callback are
     * registered on it.
     */
    private static CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private static FaceBookManager instance;
    OnShareStatusListenter shareStatusListener;

    private FaceBookManager() {
    }

    public static FaceBookManager getInstance() {
        if (instance == null) {
            synchronized (FaceBookManager.class) {
                if (instance == null) {
                    instance = new FaceBookManager();
                }
            }
        }
        return instance;
    }

    /**
     * 登录
     *
     * @param isDialog
     * @param loginListener
     */
    public void login(boolean isDialog, OnFbLoginSuccessListener loginListener) {
        this.loginListener = loginListener;
        // With isDialog true, any current session is ended first, so the login screen is always
        // shown. Otherwise a saved token is reused when it exists and has not expired.
        if (isDialog) {
            LoginManager.getInstance().logOut();
            LoginManager.getInstance().logInWithReadPermissions((Activity) context, Arrays.asList("public_profile"));

        } else {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
            // A valid token with a null listener falls through to a fresh login request instead of
            // a profile fetch.
            if (isLoggedIn && this.loginListener != null) {
                fetchProfile(accessToken,loginListener);
            } else {
                LoginManager.getInstance().logInWithReadPermissions((Activity) context, Arrays.asList("public_profile"));
            }
        }

    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        // context is updated on every call. The login callback is registered only on the first
        // call, because callbackManager is static; shareDialog is built for each Activity.
        this.context = context;
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {

                    // Fetches the profile with the new token. A null result or a null listener
                    // leaves the login unreported.
                    if (loginResult != null && loginListener != null) {
                        fetchProfile(loginResult.getAccessToken(),loginListener);
                    }
                }

                @Override
                public void onCancel() {
                    //取消

                    if (loginListener != null)
                        loginListener.onCancel();

                }

                @Override
                public void onError(FacebookException error) {
                    if (loginListener != null)
                        loginListener.onError(error);
                }
            });
        }
        // The dialog is bound to the latest Activity passed to init.
        shareDialog = new ShareDialog((Activity) context);

        // Each init registers a new share callback for the new dialog. Outcomes go to whichever
        // shareStatusListener share set most recently.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                //成功
                LogUtils.log(TAG,"分享成功:" + result.getPostId() );
                if (shareStatusListener!=null){
                    shareStatusListener.shareFbSuccess(result.getPostId());
                }

            }

            @Override
            public void onCancel() {
                //取消
                LogUtils.log(TAG, "取消分享");
                if (shareStatusListener!=null){
                    shareStatusListener.shareFbCancle();
                }
            }

            @Override
            public void onError(FacebookException error) {
                //错误
                LogUtils.log(TAG, "分享失败:" + error.getMessage());
                if (shareStatusListener!=null){
                    shareStatusListener.shareFbFail(error.getMessage());
                }
            }
        });

    }
    /**
     * The Graph request runs asynchronously, and the listener is called from its completion
     * callback.
     */
    public void fetchProfile(AccessToken token, OnFbLoginSuccessListener successListener){
        GraphRequest request = GraphRequest.newMeRequest(
                token,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null object means the request failed. The session is logged out so the
                        // next login starts fresh, and the error carries the connection-error
                        // string from the stored context.
                        if (object != null) {
                            String id = object.optString("id");
                            String name = object.optString("name");
                            String gender = object.optString("gender");
                            String email = object.optString("email");
                            String thumbnailURL = object.optJSONObject("picture").optJSONObject("data").optString("url");
                            String country = object.optString("locale");

                            if (successListener != null) {
                                successListener.onSuccess(id);
                            }
                        } else {
                            //请求失败
                            LoginManager.getInstance().logOut();
                            if (successListener != null) {
                                successListener.onError(new FacebookException(context.getString(R.string.login_dialog_tip_connection_error)));
                            }
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // Field list for the me request. Which fields come back depends on the permissions
        // granted, and login asks only for public_profile.
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Must be called from the host Activity's onActivityResult. Before init there is no
     * CallbackManager, so the result is dropped.
     */
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * 分享
     *
     * @param activity
     * @param contentUrl
     */
    private void shareLink(Activity activity, String contentUrl) {
        //以链接
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new
                    ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(contentUrl))
                    .build();
            // shareDialog is null only if init never ran. In that case, as when the dialog cannot
            // show link content, share_error goes to the listener.
            if (shareDialog != null) {
                shareDialog.show(linkContent);
            } else {
                if (shareStatusListener!=null){
                    shareStatusListener.shareFbFail(context.getString(R.string.share_error));
                }
            }
        } else {
            if (shareStatusListener!=null){
                shareStatusListener.shareFbFail(context.getString(R.string.share_error));
            }
        }
    }

    /**
     * @param activity
     * @param resBitmap
     * @Description 分享单张
     */
    private void sharePhoto(Activity activity, Bitmap resBitmap) {
        // Works like shareLink but with a single photo built from the bitmap, and it reports
        // share_error the same way.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(resBitmap)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            if (shareDialog != null) {
                shareDialog.show(content);
            } else {
                if (shareStatusListener!=null){
                    shareStatusListener.shareFbFail(context.getString(R.string.share_error));
                }
            }
        } else {
            if (shareStatusListener!=null){
                shareStatusListener.shareFbFail(context.getString(R.string.share_error));
            }
        }
    }


    /**
     * 分享
     *
     * @param activity
     * @param contentKey 分享内容的标识
     * @param listener   分享回调
     */
    public void share(Activity activity, String contentKey, OnShareStatusListenter listener) {
        // Stored before the request, so the dialog callbacks registered in init report to this
        // listener.
        this.shareStatusListener = listener;
        ShareUtils.requestShareInfo(activity, contentKey, new OnShareInfoListener() {
            @Override
            public void shareinfoSuccess(ShareInfo shareInfo) {
                // A photo is shared only when there is an image URL and no content URL, so the
                // link wins when both are set. For example, an empty contentUrl with imgUrl set
                // gives sharePhoto, both set gives shareLink, and both empty gives
                // share_content_error.
                if (TextUtils.isEmpty(shareInfo.contentUrl) && !TextUtils.isEmpty(shareInfo.imgUrl)) {
                    // 分享单张
                    if (!TextUtils.isEmpty(shareInfo.imgUrl)) {
                        // 加载图片
                        Bitmap bitmap = BitmapLoader.getInstance().loadBitmap(shareInfo.imgUrl);
                        sharePhoto(activity, bitmap);
                    }
                } else {
                    // 分享链接
                    if (!TextUtils.isEmpty(shareInfo.contentUrl)) {
                        // 可以分享
                        shareLink(activity,shareInfo.contentUrl);
                    } else {
                        // Both URLs are empty here, so the listener gets share_content_error and
                        // the user also sees it as a toast.
                        if (shareStatusListener!=null){
                            listener.shareFbFail(context.getString(R.string.share_content_error));
                        }
                        YeekooPlugin.getInstance().makeToast(context.getString(R.string.share_content_error));
                    }
                }
            }

            @Override
            public void shareError(String msg) {
                //网络请求失败,分享失败,并提示用户从因为网络错误导致分享失败
                if (shareStatusListener!=null){
                    // A failed share-info request is reported as a connection error, both to the
                    // listener and as a toast.
                    listener.shareFbFail(context.getString(R.string.login_dialog_tip_connection_error));
                }
                YeekooPlugin.getInstance().makeToast(context.getString(R.string.login_dialog_tip_connection_error));

            }
        });

    }
}

/*
 * Stand-in for the Facebook SDK's GraphRequest (see CallbackManager): the "me" request answers on
 * the main looper from the token's account, with the asked-for fields among id, name and
 * picture.data.url (id and name when none are asked); a missing or expired token answers null.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        JSONObject me = null;
        if (token != null && !token.isExpired()) {
            List<String> fields = Arrays.asList(parameters.getString("fields", "id,name").split(","));
            try {
                me = new JSONObject();
                if (fields.contains("id"))
                    me.put("id", token.userId);
                if (fields.contains("name"))
                    me.put("name", token.name);
                // Only the bare field "picture" matches, so "picture.type(large)", which the Graph
                // API accepts, adds nothing here.
                if (fields.contains("picture"))
                    me.put("picture", new JSONObject().put("data", new JSONObject().put("url", token.pictureUrl)));
            } catch (JSONException e) {
                me = null;
            }
        }
        final JSONObject object = me;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This `GraphResponse` is always empty, so failures show only as a null object;
                // the SDK's response carries the error.
                callback.onCompleted(object, new GraphResponse());
            }
        });
    }
}

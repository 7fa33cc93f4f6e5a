/* Stand-in for the Facebook SDK's AccessToken (see CallbackManager): the signed-in account and its expiry. */
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    final String userId;
    final String name;
    final String pictureUrl;
    private final String token;
    private final long expiresAt;

    public AccessToken(String token, String userId, String name, String pictureUrl, long expiresAt) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.pictureUrl = pictureUrl;
        this.expiresAt = expiresAt;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * The token is kept only in this static field; the SDK also persists and broadcasts it.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }
}

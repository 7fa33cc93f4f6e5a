package com.evvivan.sdk.plugin;

/**
 * Callback of a third-party or background login (UserPlugin).
 */
public interface LoginCallback {
}

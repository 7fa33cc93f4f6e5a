package com.evvivan.sdk.result;

import com.evvivan.sdk.plugin.PluginListener;

/**
 * Receives the user results (init, login, logout, share).
 */
public interface UserListener extends PluginListener {
}

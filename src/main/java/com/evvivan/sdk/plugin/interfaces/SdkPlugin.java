package com.evvivan.sdk.plugin.interfaces;

/**
 * A plug-in PluginManager loads; the lifecycle interfaces it also implements say which calls
 * reach it.
 */
public interface SdkPlugin {
}

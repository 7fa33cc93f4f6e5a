/*
 * Exposes a plug-in's config as a map from a name to its string key-value pairs.
 */
package com.evvivan.sdk.plugin.interfaces.pluginsinterface;

import java.util.Map;

public interface BasicInterface {
    Map<String, Map<String, String>> getConfigParam();
}

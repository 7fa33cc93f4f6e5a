/*
 * Charge-result callback that AbstractCooperate fetches from ConfigCache and calls.
 */
package com.evvivan.sdk.plugin;

import com.evvivan.sdk.common.proguard.Keep;
import com.evvivan.sdk.result.Result;

/**
 * 插件请求结果监听器
 *
 */
public interface PluginListener extends Keep {

    void onFinished(Result result);
}

/*
 * Keys naming the current channel and the basic-info plugin looked up through PluginManager.
 */
package com.evvivan.sdk.plugin;

public interface ServiceKeys {

    /**
     * 当前渠道的key
     */
    public static final String CHANNEL_NAME = "yeekoo";

    /**
     * 基础信息配置服务 key
     */
    public static final String BASIC_SERVICE = "basic_service";
}

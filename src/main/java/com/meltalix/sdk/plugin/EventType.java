/*
 * Holds string constants naming game lifecycle, login, purchase, server, permission and
 * subscription events. Interface fields are implicitly public, static and final, so callers read
 * them as EventType.LOGIN and compare them by exact string value.
 */
package com.meltalix.sdk.plugin;

public interface EventType {
    String LOAD_RESOURCES_BEFORE = "af_loadresourcesbefore";//游戏资源加载前

    String LOAD_RESOURCES_END = "af_loadresourcesend";//游戏资源加载完成

    String CREATE_ROLE_START = "af_beforecreaterole";//开始创建角色

    String CREATE_ROLE_COMPLETION = "af_createrolecompletion";//创建角色完成

    String TUTORIAL_START = "af_tutorial_start";//新手教程开始

    String TUTORIAL_COMPLETION = "af_tutorial_completion";//新手教程完成

    String LOGIN = "af_login";//用户登录

    String OPEN = "af_open";//游戏启动

    /**
     * The purchase names use camel case after the af_ prefix, unlike the lower-case lifecycle
     * names above, so any match must copy the exact casing.
     */
    String PURCHASE_START = "af_startPurchase";

    String PURCHASE_SUCCEED = "af_purchase";

    String PURCHASE_FAILED = "af_purchaseFailed";

    String PURCHASE_CANCELED = "af_purchaseCanceled";

    String SELECT_SERVER = "af_selectserver";

    String START_GAME = "af_startgame";

    String BEFORE_REQEUST_PERMISSION = "af_beforeRequestPermission";

    String AFTER_REQEUST_PERMISSION = "af_afterRequestPermission";

    String SUBSCRIBE_SUCCEED = "af_subscribe";
}

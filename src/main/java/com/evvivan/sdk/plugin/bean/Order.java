package com.evvivan.sdk.plugin.bean;

/**
 * A channel order handed to ChannelPlugin.onShowChargeView.
 */
public class Order {
}

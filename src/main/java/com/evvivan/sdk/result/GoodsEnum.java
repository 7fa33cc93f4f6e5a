package com.evvivan.sdk.result;

/**
 * Marker for the goods parameters handed to a payment.
 */
public interface GoodsEnum {
}

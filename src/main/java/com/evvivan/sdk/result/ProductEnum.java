package com.evvivan.sdk.result;

/**
 * Marker for the product descriptions of a payment.
 */
public interface ProductEnum {
}

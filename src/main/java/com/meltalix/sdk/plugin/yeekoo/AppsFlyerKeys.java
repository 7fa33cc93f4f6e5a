/*
 * String constants naming event parameter keys, each prefixed "af_", for goods, revenue, currency,
 * order identifiers, reason and info type.
 */
package com.meltalix.sdk.plugin.yeekoo;

public interface AppsFlyerKeys {
    String goodsIdKey = "af_goodsId";
    String goodsNameKey = "af_goodsName";
    String revenueKey = "af_revenue";
    String goodsTypeKey = "af_goodsType";
    String currencyKey = "af_currency";
    String cpOrderIdKey = "af_cpOrderId";
    String orderSnKey = "af_order_sn";
    String reasonKey = "af_reason";
    String getInfoTypeKey = "af_getInfoType";
}

/*
 * Gson-mapped response holding a code, a message and a list of goods entries; fromJson parses a
 * JSON string into it and toString writes it back as JSON.
 */
package com.meltalix.sdk.plugin.yeekoo.pay;

import com.google.gson.Gson;
import com.evvivan.sdk.common.proguard.Keep;

import java.util.List;

public class GoodsInfos implements Keep {

	public String msg = "";
	public int code;
	/**
	 * Left null when the JSON has no goodsInfo key, while msg keeps its empty-string default.
	 */
	public List<GoodsInfo> goodsInfo;


 	public static GoodsInfos fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, GoodsInfos.class);
	}

 	@Override
 	public String toString() {
 		Gson gson = new Gson();
 		return gson.toJson(this);
 	}


	// Field names double as JSON keys for Gson
	public static class GoodsInfo{
		public String a;
		public int b;
	}

}

package com.quaralia.jycgt.util;

import android.text.TextUtils;

import com.quaralia.frame.core.utils.JsonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply JSON into the jycgt models: each member of a record fills the model's field of the same
 * name (as JsonUtil does for the frame); fields the record lacks keep their defaults.
 */
public class JsonHelp {

	/**
	 * 解析单条记录, e.g. UserArea or UserArea.Items.SingleItem, into an object of class c
	 */
	public static Object DocumentJson(JsonObject jsonObj, Class c) {
		return new Gson().fromJson(jsonObj, c);
	}

	/**
	 * 解析列表 into objects of class c. itemName names the member that wraps each record, as in
	 * JsonUtil.DocumentJson; "" means each entry of the array is the record itself.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> DocumentJson(JsonArray array, Class<T> c, String itemName) {
		if (!TextUtils.isEmpty(itemName)) {
			return JsonUtil.DocumentJson(array, c, itemName);
		}
		List<T> list = new ArrayList<T>();
		for (JsonElement element : array) {
			list.add((T) DocumentJson(element.getAsJsonObject(), c));
		}
		return list;
	}
}

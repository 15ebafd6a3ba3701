package com.quaralia.frame.core.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

	/**
	 * Turns a reply list into objects of class c. Each entry of the array wraps its record in a
	 * member named itemName, e.g. [{"Info":{...}},{"Info":{...}}] with itemName "Info"; the
	 * record's members fill the fields of the same name.
	 */
	public static List DocumentJson(JsonArray array, Class c, String itemName) {
		List list = new ArrayList();
		Gson gson = new Gson();
		for (JsonElement element : array) {
			list.add(gson.fromJson(element.getAsJsonObject().get(itemName), c));
		}
		return list;
	}
}

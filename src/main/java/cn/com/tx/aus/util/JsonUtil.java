package cn.com.tx.aus.util;

import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** fastjson helpers; the readers answer null for text that is not JSON of the asked shape. */
public class JsonUtil {

	public static String Object2Json(Object obj) {
		return JSON.toJSONString(obj);
	}

	public static JSONObject Object2JsonObject(Object obj) {
		return (JSONObject) JSON.toJSON(obj);
	}

	public static <T> T Json2T(String json, Class<T> clazz) {
		try {
			return JSON.parseObject(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> List<T> Json2List(String json, Class<T> clazz) {
		try {
			return JSON.parseArray(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	public static JSONObject json2JsonObject(String json) {
		try {
			return JSON.parseObject(json);
		} catch (Exception e) {
			return null;
		}
	}
}

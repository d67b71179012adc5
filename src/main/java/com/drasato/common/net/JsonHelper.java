package com.drasato.common.net;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps reply bodies onto the parcels. Keys a parcel does not declare are ignored, so one reply
 * can be read as different parcels (a /news body as Page and as Articles).
 */
public class JsonHelper {
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static <T> T parseJsonObject(String json, Class<T> type) throws IOException {
		return MAPPER.readValue(json, type);
	}

	/**
	 * A top-level JSON array.
	 */
	public static <T> List<T> parseJsonArray(String json, Class<T> type) throws IOException {
		return MAPPER.readValue(json, listType(type));
	}

	/**
	 * An object whose array values are lists of the type; other values are skipped.
	 */
	public static <T> Map<String, List<T>> parseJsonListMap(String json, Class<T> type) throws IOException {
		Map<String, List<T>> map = new LinkedHashMap<String, List<T>>();
		JavaType listType = listType(type);
		Iterator<Map.Entry<String, JsonNode>> fields = MAPPER.readTree(json).fields();
		while (fields.hasNext()) {
			Map.Entry<String, JsonNode> field = fields.next();
			if (field.getValue().isArray()) {
				map.put(field.getKey(), MAPPER.<List<T>>convertValue(field.getValue(), listType));
			}
		}
		return map;
	}

	/**
	 * An object with every value as a string (numbers too); a JSON null stays null.
	 */
	public static Map<String, String> parseJsonMap(String json) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		Iterator<Map.Entry<String, JsonNode>> fields = MAPPER.readTree(json).fields();
		while (fields.hasNext()) {
			Map.Entry<String, JsonNode> field = fields.next();
			JsonNode value = field.getValue();
			map.put(field.getKey(), value.isNull() ? null : value.isValueNode() ? value.asText() : value.toString());
		}
		return map;
	}

	private static JavaType listType(Class<?> type) {
		return MAPPER.getTypeFactory().constructCollectionType(List.class, type);
	}
}

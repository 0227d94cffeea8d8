/*
 * Tab record that is built from and saved to JSON, and compared by value across all six fields.
 */
package io.topstory.news.data;

import com.caribbean.util.aq;

import io.topstory.news.common.data.DisplayStyle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类信息
 */
public class NewsTab implements Serializable {

	public final int id;
	public final String name;
	public final int feature;
	public final int type;
	/**
	 * order and enabled are mutable, so equals and hashCode change with them; don't change a tab
	 * while it sits in a hash set or map.
	 */
	public int order;
	public boolean enabled;

	public NewsTab(int id, String name, int feature, int order, boolean enabled, int type) {
		this.id = id;
		this.name = name;
		this.feature = feature;
		this.order = order;
		this.enabled = enabled;
		this.type = type;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof NewsTab) {
			NewsTab that = (NewsTab) o;
			return this.id == that.id && aq.a(this.name, that.name)
					&& this.feature == that.feature && this.order == that.order
					&& this.enabled == that.enabled && this.type == that.type;
		}
		return false;
	}

	@Override
	public int hashCode() {
		int result = 17;

		result = 31 * result + this.id;
		result = 31 * result + name.hashCode();
		result = 31 * result + this.feature;
		result = 31 * result + this.order;
		result = 31 * result + (this.enabled ? 1 : 0);
		result = 31 * result + this.type;

		return result;
	}

	/**
	 * Returns null for null input, for a missing or mistyped id, name or order, and for a type
	 * that DisplayStyle does not accept. feature defaults to 0, "on" to true, and a missing or
	 * null type to NORMAL's code.
	 */
	public static NewsTab fromJson(JSONObject json) {
		try {
			if (json != null) {
				int id = json.getInt("id");
				String name = json.getString("name");
				int feature = json.optInt("feature");
				int order = json.getInt("order");
                boolean enabled = json.optBoolean("on", true);
				int type;
				if (json.isNull("type")) {
					type = DisplayStyle.NORMAL.getCode();
				} else {
					type = json.getInt("type");
				}
				return DisplayStyle.isValidCode(type) ? new NewsTab(id, name, feature, order, enabled, type) : null;
			}
		} catch (JSONException e) {
            // ignore
		}
		return null;
	}

	/**
	 * Writes the same keys fromJson reads, so a tab round-trips; enabled is stored under "on".
	 */
	public JSONObject toJson() {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("name", name);
			jobj.put("order", order);
			jobj.put("id", id);
			jobj.put("feature", feature);
			jobj.put("on", enabled);
			jobj.put("type", type);
		} catch (JSONException e) {
			// ignore
		}
		return jobj;
	}


}

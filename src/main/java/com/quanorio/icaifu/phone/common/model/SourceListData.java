/*
 * One subscription source for the selection list, parsed from JSON by fromJson. The key
 * icon_selected maps to iconSelected, and missing keys become empty strings or false. Equality and
 * hashing depend on source alone.
 */
package com.quanorio.icaifu.phone.common.model;

import org.json.JSONObject;

/**
 * 订阅源数据
 */
public final class SourceListData extends BaseData {

	public String name;
	public String icon;
	public String iconSelected;
	public String description;
	public String source;
	public boolean selected;

	public final void fromJson(final JSONObject json) {
		if (json != null) {
			name = json.optString("name");
			icon = json.optString("icon");
			iconSelected = json.optString("icon_selected");
			description = json.optString("description");
			source = json.optString("source");
			selected = json.optBoolean("selected");
		}
	}

	@Override
	public final boolean equals(Object o) {
		boolean equals = false;

		if (o instanceof SourceListData)
			equals = ((SourceListData) o).source.equals(this.source);
		return equals;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// With prime 31 and a start of 1, the result is 31 + source.hashCode(), or 31 when source
		// is null.
		result = prime * result + ((source == null) ? 0 : source.hashCode());
		return result;
	}

	@Override
	public final String toString() {
		// iconSelected is not printed.
		return "SourceListData [name=" + name + ", icon=" + icon
				+ ", description=" + description + ", source=" + source
				+ ", selected=" + selected + "]";
	}
}

/*
 * Named container of a raw items list, shaped the same as SourceListGroupData.
 */
package com.quanorio.icaifu.phone.common.model;

import java.util.ArrayList;

/**
 * 订阅源列表
 */
public final class SourceSampleData extends BaseData {

	public String name;
	public ArrayList items = new ArrayList();

	@Override
	public final String toString() {
		return "SourceSampleData [name=" + name + ", list=" + items + "]";
	}
}

/*
 * Named group holding a raw items list. toString prints the name and the whole list.
 */
package com.quanorio.icaifu.phone.common.model;

import java.util.ArrayList;

/**
 * 订阅源分组类
 */
public final class SourceListGroupData extends BaseData {

	public String name;
	public ArrayList items = new ArrayList();

	@Override
	public final String toString() {
		return "SourceListGroupData [name=" + name + ", list=" + items + "]";
	}
}

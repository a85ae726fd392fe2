/*
 * Callback that receives the IndexData picked from the search results.
 */
package com.quanorio.icaifu.phone.app.fragments;

import com.quanorio.icaifu.phone.common.model.IndexData;

/**
 * 搜索条目被选中时的事件监听器
 * 
 */
public interface SearchSelectListener {
	void onItemSelected(IndexData source);
}

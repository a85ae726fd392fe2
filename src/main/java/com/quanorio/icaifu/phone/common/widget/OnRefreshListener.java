package com.quanorio.icaifu.phone.common.widget;

/**
 * Told by RefreshListView when the list has been pulled down far enough and let go; the owner
 * reloads and then calls onRefreshComplete.
 */
public interface OnRefreshListener {
	/**
	 * This is called once per refresh. Pulls are ignored until onRefreshComplete.
	 */
	void onRefresh();
}

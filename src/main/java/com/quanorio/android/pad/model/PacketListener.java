package com.quanorio.android.pad.model;

import com.quanorio.android.pad.model.base.BaseBody;

/**
 * <p> 当数据项收到后，将触发该接口的方法 </p>
 */
public interface PacketListener {
	/**
	 * <p> 当数据项收到后该方法会被调用 </p>
	 * @param item 新收到的数据项
	 */
	void onItemReceived(final BaseBody item);
}

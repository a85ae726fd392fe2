package com.quanorio.icaifu.phone.common.bannerad;

public	interface	LoadListener	{
	/**
	 * callback for start of task.
	 */
	void	onStart();
	/**
	 * callback for success of task.
	 * @param  response : http content. 
	 */
	void	onSuccess(ByteResponse response);
	
	void onFailure();
}

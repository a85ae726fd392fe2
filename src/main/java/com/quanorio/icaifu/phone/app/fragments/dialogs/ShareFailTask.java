/*
 * Runs on the UI thread after a share request fails and acts on the status code from the error; it
 * always hides the progress dialog first. A 400 shows the fail toast with an extra repeat note
 * appended after a comma. A 403 clears the stored login and, inside an ArticleBrowserFragment,
 * restarts sharing there and closes this dialog. Any other code shows the plain fail toast.
 */
package com.quanorio.icaifu.phone.app.fragments.dialogs;

import android.widget.Toast;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.fragments.ArticleBrowserFragment;
import com.quanorio.icaifu.phone.common.weibo.LoginHelper;

final class ShareFailTask implements Runnable {
	private final int statusCode;
	final WeiboShareDialog dialog;

	ShareFailTask(WeiboShareDialog dialog, int statusCode) {
		this.dialog = dialog;
		this.statusCode = statusCode;
	}

	public final void run() {
		this.dialog.dismissProgress();
		if (statusCode == 400) {
			Toast.makeText(dialog.getActivity(), new StringBuilder(dialog.getString(R.string.weibo_share_fail)).append(",").append(dialog.getString(R.string.weibo_share_repeat)).toString(), Toast.LENGTH_LONG).show();
		} else if (this.statusCode == 403) {
			LoginHelper.clear(dialog.getActivity());
			// With any other parent, or none, nothing happens after the login is cleared and this
			// dialog stays open.
			if (dialog.getParentFragment()!=null && dialog.getParentFragment() instanceof ArticleBrowserFragment) {
				ArticleBrowserFragment browser = (ArticleBrowserFragment)dialog.getParentFragment();
				browser.initWeibo();
				browser.shareToWeibo();
				dialog.dismiss();
			}
		} else {
			Toast.makeText(dialog.getActivity(), this.dialog.getString(R.string.weibo_share_fail), Toast.LENGTH_LONG).show();
		}
	}
}

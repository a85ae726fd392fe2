/*
 * A dialog fragment for writing a post or a repost through the Weibo SDK's StatusesAPI. The caller
 * sets content, tip, image key and retweet id before showing it. onCreateView builds the views,
 * attaches CharCountWatcher and writes any cached image to a file for upload. onActivityCreated
 * creates the API client from ArticleBrowserFragment's token and fills in the text. Send chooses
 * repost, upload or plain update and shows a progress dialog. The SDK answers through onComplete
 * or onError, which post ShareSuccessTask or ShareFailTask to the UI thread; those tasks use the
 * package-private views and dismissProgress.
 */
package com.quanorio.icaifu.phone.app.fragments.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.fragments.ArticleBrowserFragment;
import com.quanorio.icaifu.phone.common.image.ImageLoader;
import com.quanorio.icaifu.phone.common.util.Logger;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.api.WeiboAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.FileOutputStream;

public final class WeiboShareDialog extends DialogFragment implements
		View.OnClickListener, RequestListener {

	/**
	 * Empty defaults let the views be filled, and content's length be taken, even when no setter
	 * was called.
	 */
	private String tip = "";
	private String content = "";
	public ImageView previewImage;
	private String emptyText = "";
	public View imageLayout;
	public ImageView deleteButton;
	CheckBox repostCheckBox;
	Button sendButton;
	EditText contentEdit;
	TextView titleText;
	TextView tipText;
	/**
	 * Created in onActivityCreated; onClick needs it to be set.
	 */
	StatusesAPI statusesApi;
	private ProgressDialog progressDialog;
	private String imageKey;
	private String retweetId;
	TextView limitText;

	/**
	 * Does nothing when no progress dialog exists or it is already hidden, so the tasks and
	 * onClick can call it at any time.
	 */
	public void dismissProgress() {
		if (this.progressDialog != null && this.progressDialog.isShowing())
			this.progressDialog.dismiss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.weibosdk_share_mblog_view, container, false);
		titleText = ((TextView) view.findViewById(R.id.weibosdk_text_title));
		previewImage = ((ImageView) view.findViewById(R.id.weibosdk_image));
		imageLayout = view.findViewById(R.id.weibosdk_layout_image);
		deleteButton = ((ImageView) view.findViewById(R.id.weibosdk_del));
		deleteButton.setOnClickListener(this);
		sendButton = ((Button) view.findViewById(R.id.weibosdk_btnSend));
		sendButton.setOnClickListener(this);
		repostCheckBox = (CheckBox) view.findViewById(R.id.weibosdk_checkbox);
		((LinearLayout) view.findViewById(R.id.weibosdk_ll_text_limit_unit)).setOnClickListener(this);
		limitText = ((TextView) view.findViewById(R.id.weibosdk_tv_text_limit));
		tipText = ((TextView) view.findViewById(R.id.weibosdk_tv_text_tip));
		contentEdit = ((EditText) view.findViewById(R.id.weibosdk_etEdit));
		// The watcher is attached before setText, so the initial text also sets the counter and
		// the send button.
		contentEdit.addTextChangedListener(new CharCountWatcher(this));
		contentEdit.setText(this.content);
		tipText.setText(this.tip);
		Bitmap bitmap;
		// The preview shows only when the key names a bitmap already in the loader's cache; with
		// an empty key, the image layout keeps the visibility its layout file gives it.
		if (!TextUtils.isEmpty(this.imageKey)) {
			bitmap = ImageLoader.getInstance(getActivity()).getCachedBitmap(this.imageKey);
			if (bitmap != null) {
				imageLayout.setVisibility(View.VISIBLE);
				previewImage.setImageBitmap(bitmap);
				// keep a copy on disk for the upload request
				try {
					Context context = getActivity();
					// Written to the app's files directory under the same name that onClick passes
					// to upload.
					FileOutputStream fos = new FileOutputStream(new File(context.getFilesDir().getPath(), "sina.jpg"));
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				this.imageLayout.setVisibility(View.GONE);
			}
		}

		View checkboxLayout = view.findViewById(R.id.weibosdk_layout_checkbox);
		// A non-empty retweet id puts the dialog in repost mode: the comment checkbox shows and
		// the second title is used.
		if (!TextUtils.isEmpty(retweetId)) {
			checkboxLayout.setVisibility(View.VISIBLE);
			titleText.setText(R.string.weibosdk_share_dialog_title_2);
		} else {
			checkboxLayout.setVisibility(View.GONE);
			titleText.setText(R.string.weibosdk_share_dialog_title);
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No title bar; theme 0 keeps the default dialog theme.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public void onError(WeiboException e) {
		System.out.println(e);
		Logger.debug("weibo error "+e.getStatusCode());
		int statusCode = e.getStatusCode();
		// Results go to the UI thread; once the fragment is detached getActivity is null, so the
		// result is dropped and the progress dialog is left as it is.
		if (getActivity() != null)
			getActivity().runOnUiThread(new ShareFailTask(this, statusCode));
	}

	@Override
	public void onComplete(String content) {
		if (getActivity() != null)
			getActivity().runOnUiThread(new ShareSuccessTask(this));
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A transparent window lets the layout's own background give the dialog its shape.
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		statusesApi = new StatusesAPI(ArticleBrowserFragment.weiboToken);
		contentEdit.setText(this.content);
		contentEdit.requestFocus();
		// The counter starts at 140 minus the content length; a 100-character content shows 40.
		limitText.setText(getString(R.string.text_limit_count, (140 - this.content.length())));
	}

	public void setRetweetId(String retweetId) {
		this.retweetId = retweetId;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setImageKey(String imageKey) {
		this.imageKey = imageKey;
	}

	public void onClick(View v) {
		if (v.getId() == R.id.weibosdk_btnSend) {
			// The field takes the edited text; an empty repost falls back to a default text, while
			// an empty new post is refused with a toast.
			content = contentEdit.getText().toString();
			if (!TextUtils.isEmpty(retweetId) && TextUtils.isEmpty(content))
				content = "转发微博";

			if (TextUtils.isEmpty(content)) {
				Toast.makeText(getActivity(), "请输入内容!", Toast.LENGTH_LONG).show();
				return;
			}
			if (!TextUtils.isEmpty(retweetId)) {
				// A checked box sends the repost with COMMENTS_TYPE.BOTH and an unchecked one with
				// NONE; the retweet id must parse as a decimal long.
				if (repostCheckBox.isChecked()) {
					statusesApi.repost(Long.parseLong(retweetId), content, WeiboAPI.COMMENTS_TYPE.BOTH, this);
				} else {
					statusesApi.repost(Long.parseLong(retweetId), content, WeiboAPI.COMMENTS_TYPE.NONE, this);
				}
			} else {
				// isShown is true only while the image layout and all its ancestors are visible,
				// so a deleted image leads to a text-only update.
				if (imageLayout.isShown()) {
					statusesApi.upload(content, getActivity().getFilesDir().getPath()+"/sina.jpg", this);
				} else {
					statusesApi.update(content, this);
				}
			}
			
			String waitingTip = getString(R.string.waiting_tip);
			// Any earlier progress dialog is closed so only one is tracked. Cancelling this one
			// only hides it; nothing here stops the request.
			dismissProgress();
			progressDialog = ProgressDialog.show(getActivity(), null, waitingTip, true);
			progressDialog.setCancelable(true);
		} else if (v.getId() == R.id.weibosdk_del) {
			// Hiding the layout is what removes the image from the post; the file written to disk
			// is left in place.
			this.imageLayout.setVisibility(View.GONE);
		}
	}
}

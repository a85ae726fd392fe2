/*
 * Banner view that fetches an ad description, then its image, and reacts to taps according to the
 * ad type. loadAd fetches JSON from the AdUrls address with this view as listener. onSuccess reads
 * the image url, type and target, then fetches the image through AdLayoutLoadListener, which makes
 * the view visible and clears imagePending. The view stays GONE until that image arrives, and a
 * config failure hides it.
 */
package com.quanorio.icaifu.phone.common.bannerad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ad banner widget.
 */
public class AdLayout extends FrameLayout implements View.OnClickListener, LoadListener {
	ImageView imageView;
	/**
	 * Meaning depends on adType: an image url for type 1, a page url for type 2, a file url for
	 * type 3.
	 */
	String	target;	
	private String	adUrl;
	private String	imageUrl;
	private int					adType		= 0x0;
	private AdDialog				dialog;
	/**
	 * True until the image fetch succeeds; taps are ignored while it is set.
	 */
	boolean	imagePending	= true;

	public AdLayout(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		imageView = new ImageView(getContext());
		imageView.setOnClickListener(this);
		imageView.setTag("adImage");
		addView(imageView);
		setVisibility(View.GONE);
	}

	public AdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public AdLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public final void onStart() {
	}

	public final void onSuccess(ByteResponse response) {
		String json = ByteResponse.toText(response);
		try {
			JSONObject jsonObject = new JSONObject(json);
			imageUrl = jsonObject.optString("img");
			adType = jsonObject.optInt("type");
			target = jsonObject.optString("field");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new UrlFetchThread(imageUrl, new AdLayoutLoadListener(this)).startLoad();
	}

	/**
	 * load ad config.
	 * 
	 * @param adPath
	 */
	public final void loadAd(String adPath) {
		adUrl = AdUrls.buildAdUrl(getContext(), adPath);
		new UrlFetchThread(adUrl, this).startLoad();
	}

	public final void onFailure() {
		setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (!v.getTag().equals("adImage") || imagePending) {
			return;
		}

		switch (adType) {
		case 0x1:
			// The first tap only creates the dialog, which fetches its image and shows itself once
			// it arrives; later taps call show() on it.
			if (dialog == null) {
				dialog = new AdDialog(getContext(), target);
			} else {
				dialog.show();
			}
			break;
		case 0x2:
			Intent intent = new Intent(getContext(), LargeAdActivity.class);
			intent.putExtra("url", target);
			getContext().startActivity(intent);
			break;
		case 0x3:
			// Type 3 asks for confirmation first; the positive button downloads target with
			// FileDownloadTask.
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
					.setTitle("").setCancelable(true)
					.setPositiveButton("", new LayoutDownloadListener(this))
					.setNegativeButton("", new LayoutCancelListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		// Any other type, including the default 0, makes taps do nothing.
		default:
			break;
		}
	}
}

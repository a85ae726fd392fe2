/*
 * Sends a source search after each edit of the search field. The text is trimmed, and only
 * non-empty text while the owner is resumed builds a code 1006 request with searchName set.
 * RequestSender delivers the reply to SearchFragment.onSuccess, so every qualifying edit sends its
 * own request.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.quanorio.icaifu.phone.common.RequestFactory;
import com.quanorio.icaifu.phone.common.RequestSender;
import com.quanorio.icaifu.phone.common.request.SourceSearchBody;
import com.quanorio.icaifu.phone.common.util.Logger;

final class SearchTextWatcher implements TextWatcher {
	final SearchFragment owner;

	SearchTextWatcher(SearchFragment searchFragment) {
		this.owner = searchFragment;
	}

	public void afterTextChanged(Editable s) {
		String text = s.toString().trim();
		if (!TextUtils.isEmpty(text)) {
			if (owner.resumed ) {
				Logger.error("test", " sendQueryReq " + owner.searchEdit.getText());
				SourceSearchBody req = (SourceSearchBody) RequestFactory.create(1006);
				req.searchName = text;
				new RequestSender(owner.getActivity(), owner, req).send();
			}
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}

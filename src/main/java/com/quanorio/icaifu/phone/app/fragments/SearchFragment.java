/*
 * Shows a full-screen, untitled dialog where typing searches sources and picking a result reports
 * it. onActivityCreated sizes the window to the display, binds an adapter to the results list and
 * hooks up the text watcher, the item listener and the cancel button. SearchTextWatcher sends a
 * search on each edit, onSuccess refills the results in place, and SearchItemClickListener
 * dismisses the dialog and passes the picked item to selectListener. The resumed flag, set in
 * onResume and cleared in onDismiss, gates the requests.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.adapter.SourceSearchAdapter;
import com.quanorio.icaifu.phone.common.SendListener;
import com.quanorio.icaifu.phone.common.request.CommonBody;
import com.quanorio.icaifu.phone.common.request.SourceSearchBody;
import com.quanorio.icaifu.phone.common.model.IndexData;
import com.quanorio.icaifu.phone.common.util.Logger;

import java.util.ArrayList;

/**
 * 搜索界面,以全屏对话框显示搜索框和搜索结果列表
 * 
 */
public final class SearchFragment extends DialogFragment implements View.OnClickListener, SendListener {

	protected EditText searchEdit;
	/**
	 * May stay null; item clicks then only dismiss the dialog.
	 */
	SearchSelectListener selectListener;
	private TextWatcher textWatcher = new SearchTextWatcher(this);
	private ListView resultList;
	public SourceSearchAdapter resultAdapter;
	/**
	 * The adapter holds this same list, so it is changed in place and never reassigned.
	 */
	public ArrayList<IndexData> results = new ArrayList<IndexData>();
	private Button cancelButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A theme of 0 keeps the default dialog theme.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);

	/**
	 * 设置点击搜索条目时的事件监听器
	 */
	public void setSelectListener(SearchSelectListener listener) {
		selectListener = listener;
	}

	@Override
	public void onSuccess(CommonBody body) {
		// Replies of other types are ignored; an empty result clears the list, so stale matches
		// are not kept.
		if (body != null && body instanceof SourceSearchBody) {
			SourceSearchBody sourceSearchBody = (SourceSearchBody) body;
			if(!sourceSearchBody.searchResults.isEmpty()) {
				results.clear();
				results.addAll(sourceSearchBody.searchResults);
				resultAdapter.notifyDataSetChanged();
			} else {
				results.clear();
				resultAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onFailure(CommonBody body) {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Width and height take the full display size with y at 0, so the dialog covers the
		// screen, and the transparent background leaves only the layout's own drawing.
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		Display display = getDialog().getWindow().getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		params.y = 0;
		params.width = screenWidth;
		params.height = screenHeight;
		getDialog().getWindow().setAttributes(params);
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		View rootView = getView();
		searchEdit = (EditText) rootView.findViewById(R.id.edit_dialog_search);
		resultList = (ListView) rootView.findViewById(R.id.listview_source_search);
		// Old matches are dropped before the new adapter is built over the same list, so a
		// recreated view starts empty.
		if(results != null && results.size() > 0) {
			results.clear();
		}
		resultAdapter = new SourceSearchAdapter(getActivity(), results);
		
		resultList.setAdapter(resultAdapter);
		searchEdit.addTextChangedListener(textWatcher);
		resultList.setOnItemClickListener(itemClickListener);
		cancelButton = (Button) rootView.findViewById(R.id.search_btn_cancle);
		cancelButton.setOnClickListener(this);
		searchEdit.requestFocus();
		// ShowKeyboardTask taps the focused field 100 ms later; searchEdit is already assigned,
		// which that task needs.
		new Handler().postDelayed(new ShowKeyboardTask(this), 100);

	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.search_btn_cancle) {
			dismiss();
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Clearing the flag stops the watcher from sending requests after the dialog closes.
		resumed = false;
		Logger.error("test"," dismiss ");
	}
	
	boolean resumed = false;

	@Override
	public void onResume() {
		super.onResume();
		Logger.error("SearchFragment onresume");
		// The flag is set before the text is cleared. Clearing fires afterTextChanged with empty
		// text, which sends nothing.
		resumed = true;
		if(searchEdit != null) {
			searchEdit.setText("");
		}
	}
}

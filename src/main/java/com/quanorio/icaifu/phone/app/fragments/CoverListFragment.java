/*
 * Cover channel list screen with a banner ad header and pull-to-refresh. initView first fills the
 * list from the cached JSON for the channel. onResume then sends a fresh request while dataLoaded
 * is false. onSuccess swaps in a new adapter, or shows the no-result text for an empty list.
 * Tapping a row opens ArticleBrowserFragment on top of the activity's fragment container. Both the
 * refresh and click listeners are small classes that call back into this fragment.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanorio.aggregate.R;
import com.quanorio.android.pad.net.SafeJsonObject;
import com.quanorio.icaifu.phone.app.activitys.MainActivity;
import com.quanorio.icaifu.phone.app.adapter.CoverAdapter;
import com.quanorio.icaifu.phone.common.RequestFactory;
import com.quanorio.icaifu.phone.common.UserInfo;
import com.quanorio.icaifu.phone.common.bannerad.AdLayout;
import com.quanorio.icaifu.phone.common.cache.CoverCache;
import com.quanorio.icaifu.phone.common.model.ContentData;
import com.quanorio.icaifu.phone.common.model.IndexData;
import com.quanorio.icaifu.phone.common.request.CommonBody;
import com.quanorio.icaifu.phone.common.request.ContentBody;
import com.quanorio.icaifu.phone.common.util.DateUtils;
import com.quanorio.icaifu.phone.common.util.Logger;
import com.quanorio.icaifu.phone.common.widget.OnRefreshListener;
import com.quanorio.icaifu.phone.common.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CoverListFragment extends BaseFragment
{
	/**
	 * The channel source serves as the request source, the cache key in initView and the "title"
	 * argument of opened articles. setChannel can replace it.
	 */
	private IndexData coverChannel = new IndexData("封面", "封面");
	CoverAdapter adapter;
	RefreshListView listView;
	TextView resultText;
	private LinearLayout headerView;

	public final IndexData getChannel()
	{
		return coverChannel;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated without a parent so that initViews can attach it to the list as a header row.
		headerView = (LinearLayout) inflater.inflate(R.layout.item_banner_ad, null, false);
		return inflater.inflate(R.layout.fragment_cover_list, container, false);
	}

	public void loadData()
	{
		ContentBody body = (ContentBody) RequestFactory.create(1019);
		UserInfo user = getApp().getSavedUser();
		if (user != null)
		{
			body.userId = user.userId;
		}
		body.source = this.coverChannel.source;
		sendRequest(body);
	}

	public final void openItem(int position)
	{
		// List positions count header rows. With the single banner header, position 0 is ignored,
		// and position 3 maps to adapter entry 2.
		if ((adapter != null) && (position > this.listView.getHeaderViewsCount() - 1))
		{
			ContentData item = adapter.getEntry(position - this.listView.getHeaderViewsCount());
			Bundle bundle = new Bundle();
			bundle.putString("title", coverChannel.source);
			bundle.putString("article", item.id);
			bundle.putString("imageurl", item.firstImage);
			bundle.putString("newstitle", item.title);
			bundle.putString("newscontent", item.content);
			bundle.putBoolean("isWeibo", item.type.equals("weibo"));
			ArticleBrowserFragment browserWebFragment = new ArticleBrowserFragment();
			FragmentManager fm = getFragmentManager();
			// While a browser fragment with this tag is still in the manager, a click only logs,
			// so repeated taps cannot stack a second one.
			Fragment f = fm.findFragmentByTag("BrowserWebFragment");
			if (f != null)
			{
				Logger.error("BrowserWebFragment != null");
			}
			else
			{
				// The new fragment inherits this fragment's own target, with request code 10001.
				browserWebFragment.setTargetFragment(getTargetFragment(), 10001);
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				browserWebFragment.setArguments(bundle);
				// app.browserTipShown only chooses which enter animation the transaction uses.
				if (app.browserTipShown)
				{
					transaction.setCustomAnimations(R.anim.slide, R.anim.slide_right_out, R.anim.slide, R.anim.slide_right_out);
				}
				else
				{
					transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_right_out);
				}
				transaction.add(R.id.fragment_container, browserWebFragment, "BrowserWebFragment");
				transaction.addToBackStack(null);
				// Unlike commit, this commit does not throw if the activity state is already
				// saved, but the transaction can then be lost on restore.
				transaction.commitAllowingStateLoss();
			}
		}
	}

	void initViews(View root)
	{
		resultText = ((TextView) root.findViewById(R.id.cover_list_result));
		listView = ((RefreshListView) root.findViewById(R.id.cover_list));
		AdLayout adLayout = (AdLayout) headerView.findViewById(R.id.my_stock_adlayout);
		adLayout.loadAd("1008025");
		listView.addHeaderView(headerView);
		// The list header starts with the update time stored on the app, until stopLoading stamps
		// the current time.
		listView.setUpdateTime(app.getListShowTime());
	}

	@Override
	public final void onSuccess(CommonBody body)
	{
		if ((body != null) && ((body instanceof ContentBody)))
		{
			// Set even for an empty result, so onResume does not reload until onDestroyView() clears it.
			dataLoaded = true;
			ContentBody list = (ContentBody) body;
			if (list.list != null)
			{
				// An empty result shows the no-result text and clears the cached rows. It returns
				// early, so the list keeps its adapter with no entries.
				if (list.list.size() == 0)
				{
					String noResultText = getString(R.string.cover_no_result);
					resultText.setVisibility(View.VISIBLE);
					resultText.setText(noResultText);
					stopLoading();
					if (adapter != null)
					{
						adapter.clear();
					}
					return;
				}
				hideResultText();
				// A non-empty result replaces the adapter built from the cache in initView.
				adapter = new CoverAdapter(getActivity(), list.list);
				listView.setAdapter(adapter);
			}
		}
		// Reached for a null body, a non-content body or a null list too, so the refresh spinner
		// always ends.
		stopLoading();
	}

	public final void setChannel(IndexData channel)
	{
		this.coverChannel = channel;
	}

	public void hideResultText()
	{
		resultText.setVisibility(View.GONE);
	}

	@Override
	protected final void initView(View root, Bundle savedInstanceState)
	{
		initViews(root);
		// Cached JSON for this channel is shown before any network reply arrives. A parse failure
		// is only printed, and the adapter gets whatever list the body holds.
		String result = new CoverCache(getActivity()).getCover(coverChannel.source);
		ContentBody body = new ContentBody();
		try
		{
			SafeJsonObject obj = new SafeJsonObject(result);
			body.parseResult(obj);
			body.parseResponse(obj);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		ArrayList<ContentData> list = body.list;
		adapter = new CoverAdapter(getActivity(), list);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public final void onFailure(CommonBody body)
	{
		if (body != null)
		{
			dismissWaitingDialog();
			// Status 20003 shows the server's description, closes the other activities and starts
			// MainActivity in place of this screen. Any other failure only ends the refresh.
			if (body.status == 20003)
			{
				app.showToast(body.description);
				app.finishOtherActivities(getActivity());
				Intent intent = new Intent();
				intent.setClass(getActivity(), MainActivity.class);
				getActivity().startActivity(intent);
				getActivity().finish();
			}
		}
		stopLoading();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Clearing the flag makes a recreated view reload in onResume instead of keeping only
		// cached data.
		dataLoaded = false;
		if (adapter != null)
		{
			adapter.clear();
			adapter = null;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Logger.error("img", "coverlist onResume" + dataLoaded);
		// Loads only when no content reply has arrived since the view was created.
		if (!dataLoaded)
		{
			loadData();
		}
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
	}

	public List items = new ArrayList();
	public boolean dataLoaded;
	/**
	 * Called on every reply path to end the pull-to-refresh state and stamp the list with the
	 * current time.
	 */
	private void stopLoading()
	{
		Logger.error("aaa", "stop list");
		this.listView.onRefreshComplete();
		this.listView.setUpdateTime(DateUtils.formatNow());
	}

	/**
	 * Both listeners are built with the fragment and hold a reference back to it. initView
	 * attaches them to the list.
	 */
	OnRefreshListener refreshListener = new CoverListRefreshListener(this);
	AdapterView.OnItemClickListener itemClickListener = new CoverListItemClickListener(this);
}

/*
 * Runs a bar that shows the current cover's name at an adjustable alpha, with a heart button for
 * subscribing to that cover and two buttons that act on the target CoverFragment. The index button
 * slides that fragment's indexFragment in and points it at the channel of the last entry in
 * covers, and the search button calls openCustomize(). A heart tap flips the cover's cached flag,
 * adds or removes the cover in indexFragment's list, and sends a request built by RequestFactory.
 * initView() must run before setCover() or showCover(), since both write to the views it finds.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.common.RequestFactory;
import com.quanorio.icaifu.phone.common.UserInfo;
import com.quanorio.icaifu.phone.common.model.IndexData;
import com.quanorio.icaifu.phone.common.request.CommonBody;
import com.quanorio.icaifu.phone.common.request.IndexBody;
import com.quanorio.icaifu.phone.common.util.Logger;

public final class CoverTitleFragment extends BaseFragment
    
    implements View.OnClickListener{
	
	public final IndexData getCover() {
		return cover;
	}

	private IndexData cover = new IndexData("封面", "封面");

	protected TextView titleText;
	protected Button indexButton;
	protected Button searchButton;
	protected Button addButton;
	
	
	
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_cover_title, container, false);
    }
	

	/**
	 * Alpha runs 0 to 255, as Color.argb takes it; the title text becomes grey 90,90,90 at that
	 * alpha and the heart's background drawable gets the same value.
	 */
	public final void applyAlpha(int alpha) {
		titleText.setTextColor(Color.argb(alpha, 90, 90, 90));

		Drawable d = addButton.getBackground();
		d.setAlpha(alpha);
	}

	
	private void updateHeartIcon(boolean isFav) {
		
		if (isFav) {
			addButton.setBackgroundResource(R.drawable.bg_heart_select);
		} else {
			addButton.setBackgroundResource(R.drawable.bg_heart);
		}
	}
	
    @Override
    public final void onSuccess(CommonBody request) {
          
		
    }

	/**
	 * Stores the cover and shows it fully opaque, at alpha 255.
	 */
	public final void setCover(IndexData newCover) {
		cover = newCover;

		showCover(cover, 255);
	}

	/**
	 * Right padding read from the layout; it is reapplied only while the heart is visible.
	 */
	int titlePaddingRight;
	ViewGroup titleLayout;
	
	protected final void initView(View view, Bundle savedInstanceState)
	{
		
		titleLayout = (ViewGroup) view.findViewById(R.id.cover_title_lay);
	    indexButton = (Button) view.findViewById(R.id.cover_title_index);
		searchButton = (Button) view.findViewById(R.id.cover_title_search);
		titleText = (TextView) view.findViewById(R.id.cover_title_text);
		
		indexButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		
		addButton = (Button)view.findViewById(R.id.cover_title_add);
		addButton.setOnClickListener(this);
		// This is read before the next line zeroes the padding, or the saved padding would be 0.
		titlePaddingRight = titleText.getPaddingRight();
		titleText.setPadding(0, 0, 0, 0);
		setCover(cover);
	}

	
	/**
	 * Only the argument is displayed; the cover field keeps its value, so heart clicks still act
	 * on the field. A name equal to the cover string resource hides the heart and drops the right
	 * padding; any other name shows the heart, filled or empty according to cached.
	 */
	public final void showCover(IndexData cover, int alpha) {
		
		if(cover.name.equals(getString(R.string.cover))){
			titleText.setPadding(0, 0, 0, 0);
			addButton.setVisibility(View.GONE);
		}else{
			
			titleText.setPadding(0, 0, titlePaddingRight, 0);
			addButton.setVisibility(View.VISIBLE);						
			updateHeartIcon(cover.cached);
		}
		
		titleText.setText(cover.name);
		applyAlpha(alpha);
	}

	@Override
	public final void onClick(View view) {
		
		
		int viewId = view.getId();
		if (viewId == R.id.cover_title_index) {

			CoverFragment coverFragment = (CoverFragment) getTargetFragment();

			if (coverFragment != null) {

				// A busy index panel ignores the click and starts no transaction.
				if(coverFragment.indexFragment.isBusy()){
					return;
				}
				
				coverFragment.transaction = coverFragment.getFragmentManager().beginTransaction();

				coverFragment.transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
	
				coverFragment.transaction
						.show(coverFragment.indexFragment);
			
				coverFragment.transaction.commit();
				coverFragment.isShow = true;

				// The last element of covers is the top one; the index panel is told to mark its
				// channel.
				if (coverFragment.covers != null
						&& coverFragment.covers.size() > 0) {
					CoverListFragment fragment = (CoverListFragment) coverFragment.covers.get(coverFragment.covers.size() - 1);

					coverFragment.indexFragment.setPendingItem(fragment
							.getChannel());
				}

			}

		} else if (viewId == R.id.cover_title_search) {

			CoverFragment coverFragment = (CoverFragment) getTargetFragment();

			if (coverFragment != null) {
				coverFragment.openCustomize();
			}

		} else {


			// Only the heart button reaches this branch, as it is the one other view given this
			// listener in initView().
			CoverFragment coverFragment = (CoverFragment) getTargetFragment();

			if (coverFragment != null) {

				IndexData item = cover;
				// For example, cached false gives add true: the item is appended to dataList if
				// missing, a request with add set to its name goes out, and cached then becomes
				// true.
				boolean add = !cover.cached;
				if (coverFragment.indexFragment != null) {
					IndexFragment indexFragment = coverFragment.indexFragment;

					if (indexFragment.dataList != null && indexFragment.adapter != null) {

						// Adding skips an item already listed and removing skips one that is not,
						// so this path never duplicates an entry.
						boolean isItemExist = indexFragment.containsItem(item);

						if (add) {

							if (!isItemExist) {								
								indexFragment.dataList.add(item);
								indexFragment.selectItem(item);
								indexFragment.adapter.notifyDataSetChanged();

								indexFragment.getApp().showToast(indexFragment.getString(R.string.customize_success));
							}

						} else {
							
							if (isItemExist) {
								indexFragment.dataList.remove(item);
								indexFragment.selectItem(item);
								indexFragment.adapter.notifyDataSetChanged();
							
								indexFragment.getApp().showToast(indexFragment.getString(R.string.customize_cancle));
							}
						}

					}

				}

				// Reads cached before the flip below: true sends del and false sends add. With no
				// saved user nothing is sent, yet the flag and the icon still toggle.
				if (cover.cached) {
					IndexBody sub = (IndexBody) RequestFactory
							.create(1021);

					UserInfo ui = getApp().getSavedUser();

					if (ui != null) {
						sub.userId = ui.userId;

						sub.del = item.name;

						sub.source = item.source;

						sendRequest(sub);

					}

				} else {
					IndexBody sub = (IndexBody) RequestFactory
							.create(1021);

					UserInfo ui = getApp().getSavedUser();

					if (ui != null) {
						sub.userId = ui.userId;

						sub.add = item.name;

						sub.source = item.source;
						sendRequest(sub);

					}			
					
				}
								
				cover.cached = !cover.cached;
				updateHeartIcon(cover.cached);				
				
			}
			
			Logger.error("aaa", "padding " + addButton.getWidth());
		}

	}

}

/*
 * Keeps a stack of channel cover fragments in the list container, with the last element of
 * `covers` as the top cover whose channel the title fragment shows. showCover, removeTopCover,
 * trimCovers and initView change `covers` and the fragment manager together, and showCover assumes
 * an index in `covers` is also the child index in coverList. Back presses go through consumeBack,
 * which first hides the index panel, then flips the customize panel closed, and otherwise pops the
 * top cover. Drag offsets from the cover list cross-fade the title between the top and second
 * covers. initView assigns indexFragment, titleFragment, coverList and customizeContainer, which
 * the other methods dereference, so it has to run before them.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.activitys.BackPressHandler;
import com.quanorio.icaifu.phone.common.model.IndexData;
import com.quanorio.icaifu.phone.common.request.CommonBody;
import com.quanorio.icaifu.phone.common.util.Logger;
import com.quanorio.icaifu.phone.common.widget.CoverChangeListener;
import com.quanorio.icaifu.phone.common.widget.DragCoverLayout;
import com.quanorio.icaifu.phone.common.widget.DragLayerLayout;
import com.quanorio.icaifu.phone.common.widget.animation.Rotate3dAnimation;

import java.util.ArrayList;

public final class CoverFragment extends BaseFragment implements
		BackPressHandler, CoverChangeListener {

	protected View titleContainer;

	View customizeContainer;

	CoverTitleFragment titleFragment;
	CustomizeFragment customizeFragment;
	DragLayerLayout coverList;
	DragCoverLayout dragLayout;

	TextView coverText, tipText;
	/**
	 * Compared with equals to decide when a channel gets a StockIndexFragment and the "coverhome"
	 * tag; loadArguments replaces it whenever an arguments bundle exists.
	 */
	private IndexData homeCover = new IndexData("封面", "封面");
	/**
	 * Holds CoverListFragment instances in stacking order: index 0 is the oldest cover and the
	 * last element is the one on top.
	 */
	ArrayList covers = new ArrayList();
	IndexFragment indexFragment;

	/**
	 * Called at the start of showCover and in initView, so homeCover is read from the arguments
	 * again before each comparison.
	 */
	private void loadArguments() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			homeCover = (IndexData) arguments.getSerializable("IndexData");
		}
	}

	/**
	 * Whether the index panel is showing; saved in onSaveInstanceState and read back in initView
	 * to decide whether to hide it again.
	 */
	boolean isShow = false;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cover, container, false);
	}

	@Override
	public final void onSuccess(CommonBody rsp) {

	}

	/**
	 * Brings the chosen channel to the top: an existing cover is moved to the end of the stack,
	 * otherwise a new one is added and the stack is cut to MAX_COVERS.
	 */
	public final void showCover(Object data) {
		// Both calls run before the channel lookup, so an open index panel or customize panel is
		// put away whichever channel is chosen.
		clearCovers();
		closeCustomize();
		loadArguments();
		if (data != null && data instanceof IndexData) {
			IndexData channel = (IndexData) data;
			int foundIndex = -1;
			// Matches by equals, then switches `channel` to the stored instance so
			// updateCoverState sets `cached` on the object the fragment actually holds.
			for (int i = 0; i < covers.size(); i++) {
				CoverListFragment f = (CoverListFragment) covers.get(i);
				if (f.getChannel().equals(channel)) {
					foundIndex = i;
					channel = f.getChannel();
					break;
				}
			}
			if (foundIndex != -1) {
				// Example: covers [A, B, C] and showCover(A) remove child 0 and append it, giving
				// [B, C, A] in both the layout and the list, so they stay aligned.
				View coverView = coverList.getChildAt(foundIndex);
				coverList.removeViewNoAnimation(coverView);
				coverList.addView(coverView);
				CoverListFragment f = (CoverListFragment) covers.remove(foundIndex);
				covers.add(f);
			} else {
				CoverListFragment clf;
				if (channel.equals(homeCover)) {
					clf = new StockIndexFragment();
				} else {
					clf = new CoverListFragment();
				}
				clf.setChannel(channel);
				clf.setTargetFragment(this, 1000);
				covers.add(clf);
				transaction = getFragmentManager().beginTransaction();
				String tag = "cover=" + channel.source;
				// The home cover always uses the fixed tag "coverhome", which initView and onSaveInstanceState look
				// up by name.
				if(channel.equals(homeCover)) {
					tag = "coverhome";
				}
				transaction.add(R.id.cover_container_list, clf,
						tag);
				commitTransaction();
				// Runs after the new cover is committed, so the newest cover is never the one
				// trimmed.
				trimCovers();
			}
			updateCoverState(channel);
			titleFragment.setCover(channel);
			if (indexFragment != null) {
				indexFragment.selectItem(channel);
			}
		}
	}

	private static final int MAX_COVERS = 10;

	/**
	 * Drops the oldest covers from the front in one transaction. Example: 12 covers, so the loop
	 * runs 12 - 10 = 2 times, removing whatever is at index 0 each time.
	 */
	private void trimCovers() {
		if (covers != null && covers.size() > 0) {
			int size = covers.size();
			if (size > MAX_COVERS) {
				transaction = getFragmentManager().beginTransaction();
				for (int i = 0; i < size - MAX_COVERS; i++) {
					CoverListFragment f = (CoverListFragment) covers.get(0);
					transaction.remove(f);
					covers.remove(0);
				}
				transaction.commit();
			}
		}
	}

	/**
	 * Returns false and changes nothing when the index panel is hidden; otherwise it hides the
	 * panel with a slide animation, refreshes every cover's cached flag and puts the top cover
	 * back in the title.
	 */
	private boolean clearCovers() {
		// ── 若首页未显示，则不做任何操作
		if (!indexFragment.isVisible()) {
			return false;
		}
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
		transaction.hide(indexFragment);
		transaction.commit();
		isShow = false;
		for (int i = 0; i < covers.size(); i++) {
			CoverListFragment cf = (CoverListFragment) covers.get(i);
			IndexData indexData = cf.getChannel();
			updateCoverState(indexData);
			// Only the last iteration, the top cover, sets the title.
			if(i == covers.size() - 1) {
				titleFragment.setCover(indexData);
			}
		}

		return true;
	}

	/**
	 * Reports whether a closing flip (side 1, 0 to 90 degrees) was started, which lets consumeBack
	 * treat the back press as handled.
	 */
	private boolean closeCustomize() {
		boolean closed = false;
		if (customizeContainer.isShown()) {
			closed = true;
			flipCustomize(1, 90);
		}
		return closed;
	}

	public final void openCustomize() {
		if (!customizeContainer.isShown()) {
			flipCustomize(-1, -90);
		}
	}

	/**
	 * Rotates the whole fragment view about its centre from 0 to `degrees` over 300 ms,
	 * accelerating; setFillAfter keeps the end pose, and `side` is handed to FlipAnimationListener
	 * for when the rotation ends.
	 */
	private void flipCustomize(final int side, final float degrees) {
		float centerX = getView().getWidth() / 2.0f;
		float centerY = getView().getHeight() / 2.0f;
		Rotate3dAnimation rotation = new Rotate3dAnimation(0, degrees, centerX, centerY, true);

		rotation.setDuration(300);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new FlipAnimationListener(this, side));

		getView().startAnimation(rotation);
	}

	/**
	 * Uses the same test that consumeBack uses to decide between popping a cover and closing a
	 * panel.
	 */
	public final boolean canRemoveCover() {
		if (!indexFragment.isVisible() && !customizeContainer.isShown()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sets the channel's cached flag to whether the index list contains it, and returns that flag.
	 */
	private boolean updateCoverState(IndexData channel) {
		boolean indexed = indexFragment.containsItem(channel);
		if (indexed) {
			channel.cached = true;
			return true;
		} else {
			channel.cached = false;
			return false;
		}

	}

	@Override
	public final void refreshTitle() {
		if (covers.size() > 0) {
			CoverListFragment clf = (CoverListFragment) covers.get(covers
					.size() - 1);
			titleFragment.setCover(clf.getChannel());
		}
	}

	@Override
	public final boolean removeTopCover() {
		// At least one cover always remains: with [A, B], B is removed and A goes to the title and
		// the index selection; with one cover it returns false.
		if (covers.size() > 1) {
			Logger.error("sd", "onRemove");
			transaction = getFragmentManager().beginTransaction();
			CoverListFragment f = (CoverListFragment) covers.get(covers.size() - 1);
			transaction.remove(f);
			covers.remove(covers.size() - 1);
			transaction.commit();
			IndexData channel = ((CoverListFragment) covers.get(covers.size() - 1))
					.getChannel();
			titleFragment.setCover(channel);
			indexFragment.selectItem(channel);
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public final boolean showPreviousCover() {
		// ── 显示上一封面
		if(covers.size() > 1) {
			CoverListFragment f = (CoverListFragment)covers.get(covers.size() - 2);
			titleFragment.setCover(f.getChannel());
			// With fadingIn true and fadingOut false, the next onDragOffset at or below -0.5 swaps
			// the title to the second cover once; the method returns false in every case.
			fadingIn = true;
			fadingOut = false;
		}
		return false;
	}

	/**
	 * Position in indexFragment.dataList of the channel a completed drag opens; DragListener
	 * writes it in onDragStart and reads it in onDragComplete.
	 */
	int currentIndex = 1;
	/**
	 * The two flags switch the title's channel only when the offset crosses -0.5, not on every
	 * drag event.
	 */
	boolean fadingIn = true;
	boolean fadingOut = true;

	@Override
	public final void onDragOffset(float offset) {
		// Alpha reaches 0 at offset -0.5 and grows on both sides of it: -0.2 gives (0.3 × 255) =
		// 76, and -0.8 gives |−0.3| × 255 = 76, but with the second cover's channel. An offset of
		// 0, or fewer than two covers, is ignored.
		if (covers.size() > 1 && offset != 0) {
			if (offset > -0.5f) {
				int alpha = (int) ((offset + 0.5f) * 255f);
				titleFragment.applyAlpha(alpha);
				if (fadingOut) {
					fadingOut = false;
					fadingIn = true;
					CoverListFragment f = (CoverListFragment) covers.get(covers
							.size() - 1);
					titleFragment.showCover(f.getChannel(), alpha);
				}
			} else {
				int alpha = (int) (Math.abs(offset + 0.5f) * 255f);
				if (fadingIn) {
					fadingIn = false;
					fadingOut = true;
					CoverListFragment f = (CoverListFragment) covers.get(covers
							.size() - 2);
					titleFragment.showCover(f.getChannel(), alpha);
				}
				titleFragment.applyAlpha(alpha);
			}
		}
	}

	@Override
	public final boolean consumeBack() {
		// Pops a cover only when no panel is open; otherwise it hides the index panel first and
		// closes customize second, returning true for whichever acted and false when nothing did.
		if (!indexFragment.isVisible() && !customizeContainer.isShown()) {
			if (removeTopCover()) {
				return true;
			} else {
				return false;
			}
		} else {
			if (clearCovers()) {
				return true;
			}
			if (closeCustomize()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Defaults to true, so a fresh instance with no saved state creates the home cover; after
	 * restore it records whether a "coverhome" fragment existed when state was saved.
	 */
	boolean hasCover = true;
	@Override
	protected final void initView(View view, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			isShow = savedInstanceState.getBoolean("isShow", false);
			hasCover = savedInstanceState.getBoolean("hasCover", false);
		}

		// Looks the title fragment up by tag first, so a restored one is reused and a second one
		// is not added.
		titleFragment = (CoverTitleFragment) getFragmentManager().findFragmentByTag(
				"CoverTitleFragment");
		if (titleFragment == null) {
			titleContainer = view.findViewById(R.id.cover_container_title);
			transaction = getFragmentManager().beginTransaction();
			titleFragment = new CoverTitleFragment();
			titleFragment.setTargetFragment(this, 1000);
			transaction.add(R.id.cover_container_title, titleFragment,
					"CoverTitleFragment");
			transaction.commit();
		}
		coverList = (DragLayerLayout) view.findViewById(R.id.cover_container_list);
		tipText = (TextView) view.findViewById(R.id.cover_text_tip);
		coverList.setSwipeListener(this);
		dragLayout = (DragCoverLayout) view.findViewById(R.id.cover_drag_layout);
		coverText = (TextView) view.findViewById(R.id.cover_text);
		dragLayout.setPageListener(new DragListener(this));
		// 拖拽封面

		StockIndexFragment homeFragment = (StockIndexFragment)getFragmentManager().findFragmentByTag("coverhome");
		Logger.debug("lx", "coverListFragment-------" + hasCover + " " + homeFragment);

		// When this instance already holds covers from an earlier initView, each one is removed in
		// its own committed transaction and replaced by a new fragment with the same channel and
		// tag, in the same order.
		ArrayList oldCovers = new ArrayList();
		for(int i=0;i<this.covers.size();i++) {
			transaction = getFragmentManager().beginTransaction();
			CoverListFragment clf = (CoverListFragment)this.covers.get(i);
			transaction.remove(clf);
			transaction.commit();
			oldCovers.add(clf);
		}
		covers.clear();

		for(int i=0;i<oldCovers.size();i++) {
			CoverListFragment oldF = (CoverListFragment)oldCovers.get(i);
			Logger.debug("lx", "temp "+oldF);
			CoverListFragment clf;
			if(oldF.getChannel().equals(homeCover)) {
				clf = new StockIndexFragment();
			}
			else {
				clf = new CoverListFragment();
			}
			clf.setChannel(oldF.getChannel());
			clf.setTargetFragment(this, 1000);
			transaction = getFragmentManager().beginTransaction();
			String tag = oldF.getTag();
			transaction.add(R.id.cover_container_list, clf, tag);
			commitTransaction();
			covers.add(clf);
		}
		Logger.debug("lx", "listsize "+this.covers.size());
		// Cover fragments that the fragment manager restored from saved state into a new instance
		// are tracked again, in the fragment manager's order.
		if (covers.isEmpty() && getFragmentManager().getFragments() != null) {
			for (Object f : getFragmentManager().getFragments()) {
				if (f instanceof CoverListFragment) {
					covers.add(f);
				}
			}
		}
		// homeFragment was looked up before the re-adding above, so the home cover is created only
		// if no "coverhome" fragment existed at that point and hasCover is true.
		if(hasCover && homeFragment == null) {
			StockIndexFragment clf;
			clf = new StockIndexFragment();
			clf.setTargetFragment(this, 1000);
			clf.setChannel(homeCover);
			// This local transaction shadows the field and is committed directly.
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			String tag = "coverhome";
			transaction.add(R.id.cover_container_list, clf, tag);
			transaction.commit();
			covers.add(clf);
		}
		// ─── 首页入口
		loadArguments();
		indexFragment = (IndexFragment) getFragmentManager().findFragmentByTag("IndexFragment");
		if (indexFragment == null) {
			transaction = getFragmentManager().beginTransaction();
			indexFragment = new IndexFragment();
			indexFragment.setTargetFragment(this, 1000);
			transaction.add(R.id.cover_container_index, indexFragment,
					"IndexFragment");
			transaction.hide(indexFragment);
			isShow = false;
			transaction.commit();
		}
		// Leaves the index panel visible only when isShow was restored as true; a newly created
		// index fragment has already set isShow to false.
		if (!isShow) {
			transaction = getFragmentManager().beginTransaction();
			transaction.hide(indexFragment);
			isShow = false;
			transaction.commit();
		}
		customizeContainer = view.findViewById(R.id.cover_container_customize);
		customizeFragment = (CustomizeFragment) getFragmentManager().findFragmentByTag(
				"CustomizeFragment");
		// Created with request code 1001, unlike the 1000 the other child fragments use, and a
		// "from" argument of 1.
		if (customizeFragment == null) {
			customizeFragment = new CustomizeFragment();
			transaction = getFragmentManager().beginTransaction();
			customizeFragment.setTargetFragment(this,
					1001);
			Bundle bundle = new Bundle();
			bundle.putInt("from", 1);
			customizeFragment.setArguments(bundle);
			transaction.add(R.id.cover_container_customize,
					customizeFragment, "CustomizeFragment");
			transaction.commit();
		}

		// The tip dialog is shown whenever app.coverTipShown is true.
		if(app.coverTipShown) {
			new CoverTipDialogFragment().show(getFragmentManager().beginTransaction(), "tip");
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isShow", isShow);
		if(getFragmentManager().findFragmentByTag("coverhome") != null) {
			hasCover = true;
		}
		else {
			hasCover = false;
		}
		outState.putBoolean("hasCover", hasCover);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("test", "savedInstanceState");
	}
}

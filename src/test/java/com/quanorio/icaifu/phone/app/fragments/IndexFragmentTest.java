/*
 * Tests the index of subscribed sources opened from the cover: in edit mode a row is deleted in
 * two taps and another dragged up, and leaving edit mode saves the order to the server, which a
 * fresh request reads back. A tap on a row opens that source as a cover, and deleting a row above
 * the chosen one keeps the mark on the chosen one.
 */
package com.quanorio.icaifu.phone.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

import android.view.View;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.common.RequestFactory;
import com.quanorio.icaifu.phone.common.RequestSender;
import com.quanorio.icaifu.phone.common.SendListener;
import com.quanorio.icaifu.phone.common.model.IndexData;
import com.quanorio.icaifu.phone.common.request.CommonBody;
import com.quanorio.icaifu.phone.common.request.IndexBody;

public class IndexFragmentTest extends CoverTestCase {

	@Test
	public void indexIsEditedReorderedSavedAndOpensACover() throws Exception {
		final CoverFragment cover = openCover();
		final IndexFragment index = openIndex(cover);
		assertEquals("[封面, 股市观察, 宏观经济, 科技前沿]", names(index.dataList));

		index.editButton.performClick();
		assertTrue(index.adapter.isEditMode());
		// Deleting takes two taps: the delete image first, then the delete button on that row.
		tap(row(index, 2).findViewById(R.id.item_img_del));
		tap(row(index, 2).findViewById(R.id.item_btn_del));
		assertEquals("[封面, 股市观察, 科技前沿]", names(index.dataList));
		// The sort handle of row 2 is dragged from its middle to 1.5 of its own height above its
		// top, moving it above row 1.
		drag(row(index, 2).findViewById(R.id.item_img_sort), 0.5f, 0.5f, 0.5f, -1.5f);
		assertEquals("[封面, 科技前沿, 股市观察]", names(index.dataList));
		index.editButton.performClick();
		assertFalse(index.adapter.isEditMode());
		// The server's list holds only the two sources, without the first "封面" entry.
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "[科技前沿, 股市观察]".equals(serverIndex());
			}
		});

		// Row 2 is now "股市观察", so the tap opens the "stock" cover.
		tap(row(index, 2));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !index.isVisible() && cover.covers.size() == 2;
			}
		});
		assertEquals("stock", awaitTopLoaded(cover).getChannel().source);
		assertEquals("股市观察", cover.titleFragment.titleText.getText().toString());
	}

	@Test
	public void deletingARowAboveTheChosenOneKeepsTheMarkOnIt() throws Exception {
		final CoverFragment cover = openCover();
		final IndexFragment index = openIndex(cover);
		// Choosing row 3 ("科技前沿") marks it; after row 2 is deleted that row moves up to position 2
		// and must still be marked.
		tap(row(index, 3));
		await(() -> !index.isVisible() && cover.covers.size() == 2);
		cover.titleFragment.indexButton.performClick();
		await(() -> index.isVisible());

		index.editButton.performClick();
		tap(row(index, 2).findViewById(R.id.item_img_del));
		tap(row(index, 2).findViewById(R.id.item_btn_del));
		index.editButton.performClick();
		settle();
		assertEquals("[封面, 股市观察, 科技前沿]", names(index.dataList));
		assertEquals(View.VISIBLE, row(index, 2).findViewById(R.id.item_index_choice).getVisibility());
	}

	/** Opens the index from the loaded cover and waits for its four rows. */
	private IndexFragment openIndex(CoverFragment cover) throws Exception {
		awaitTopLoaded(cover);
		cover.titleFragment.indexButton.performClick();
		IndexFragment index = cover.indexFragment;
		await(() -> index.isVisible() && index.listView.getChildCount() == 4);
		return index;
	}

	private View row(IndexFragment index, int position) {
		// Child views cover only the shown rows, so the first visible position is subtracted from
		// the list position.
		return index.listView.getChildAt(position - index.listView.getFirstVisiblePosition());
	}

	private static String names(List<?> items) {
		List<String> names = new ArrayList<String>();
		for (Object item : items) {
			names.add(((IndexData) item).name);
		}
		return names.toString();
	}

	/** The index the stand-in holds for the user, asked for with a fresh 1021. */
	private String serverIndex() throws Exception {
		// The reply fills indexList on the same body, which onSuccess reads; onFailure leaves
		// reply empty, so the wait goes on.
		final IndexBody body = (IndexBody) RequestFactory.create(1021);
		body.userId = app.getSavedUser().userId;
		final String[] reply = new String[1];
		new RequestSender(app, new SendListener() {
			public void onSuccess(CommonBody result) {
				reply[0] = names(body.indexList);
			}

			public void onFailure(CommonBody failed) {
			}
		}, body).send();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return reply[0] != null;
			}
		});
		return reply[0];
	}
}

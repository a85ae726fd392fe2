/*
 * Opens the cover, goes from the title's search button through the customize screen's search field
 * into SearchFragment, and types queries into it. Blank input must leave the list empty. A
 * matching word gives one result, and tapping that row must close the search and load that source
 * and its title into the cover.
 */
package com.quanorio.icaifu.phone.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

import android.widget.EditText;
import android.widget.ListView;

import com.quanorio.aggregate.R;

public class SearchFragmentTest extends CoverTestCase {

	@Test
	public void typedTextIsSearchedAndAResultOpensItsSource() throws Exception {
		final CoverFragment cover = openCover();
		awaitTopLoaded(cover);
		cover.titleFragment.searchButton.performClick();
		settle();
		cover.customizeFragment.searchEdit.performClick();
		final SearchFragment search = awaitFragment(cover.getActivity(), SearchFragment.class);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return search.resumed;
			}
		});
		EditText text = (EditText) search.getView().findViewById(R.id.edit_dialog_search);
		ListView list = (ListView) search.getView().findViewById(R.id.listview_source_search);

		// Input made only of spaces must produce no rows.
		text.setText("  ");
		settle();
		assertEquals(0, list.getCount());

		text.setText("科技");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return search.results.size() == 1;
			}
		});
		settle();
		// The row is found by the source's display title, not by its position in the list.
		tap(row(list, "科技前沿"));
		settle();
		assertFalse(search.isAdded());
		assertEquals("tech", awaitTopLoaded(cover).getChannel().source);
		assertEquals("科技前沿", cover.titleFragment.titleText.getText().toString());
		assertTrue(cover.canRemoveCover());
	}
}

/*
 * Shows a sectioned, fast-scrolling city list and narrows it as the user types. Each edit to the
 * search box cancels any unfinished SearchListTask and starts a new one with the trimmed text. The
 * task filters cityList in the background by substring match on each item's nick name. Then, on
 * the UI thread, it swaps in a new ListAdapter: the matches in search mode, or the full list when
 * the text is empty.
 */
package com.belrero.yxw;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.widget.sectionindex.ExampleContactItem;
import com.belrero.yxw.widget.sectionindex.ExampleDataSource;
import com.belrero.yxw.widget.sectionindex.ExampleSectionIndexListView;
import com.belrero.yxw.widget.sectionindex.IndexItem;
import com.belrero.yxw.widget.sectionindex.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchCityNameActivity extends BaseActivity implements TextWatcher {
	private String searchString;
	private ExampleSectionIndexListView listview;
	private List<IndexItem> cityList;
	private EditText searchEt;
	private List<IndexItem> filterCityList = new ArrayList<IndexItem>();

	private Object searchLock = new Object();
	private boolean inSearchMode2;
	private SearchListTask curSearchTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.citynamelayout);
		cityList = ExampleDataSource.getSampleContactList();

		ListAdapter adapter = new ListAdapter(getApplicationContext(),
				R.layout.city_item, cityList);

		listview = (ExampleSectionIndexListView) findViewById(R.id.exampleSectionIndexListView1);
		listview.setFastScrollEnabled(true);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {

			}
		});
		searchEt = (EditText) this.findViewById(R.id.input_search_query);
		searchEt.addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimming makes whitespace-only input count as empty, which brings back the full list.
		searchString = searchEt.getText().toString().trim();
		if (curSearchTask != null
				&& curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
			try {
				// An AsyncTask cancelled before it finishes gets no onPostExecute call, so its
				// stale results never replace the adapter; any exception from cancel is ignored.
				curSearchTask.cancel(true);

			} catch (Exception e) {
			}
		}
		curSearchTask = new SearchListTask();
		curSearchTask.execute(searchString);
	}

	private class SearchListTask extends AsyncTask<String, Void, String> {
		boolean inSearchMode = false;
		List<IndexItem> filtered = new ArrayList<IndexItem>();

		@Override
		protected String doInBackground(String... params) {
			String filterStr = params[0];
			// Each task fills its own list on the background thread; it becomes filterCityList
			// on the UI thread and is then passed to the adapter.
			inSearchMode = filterStr.length() > 0;
			// Copies the latest task's mode onto the activity; this write happens on the
			// background thread.
			inSearchMode2 = inSearchMode;

			if (inSearchMode) {
				for (IndexItem iiIndexItem : cityList) {

					// Every item in cityList must be an ExampleContactItem or this cast throws.
					// The match is case-sensitive, so the filter "an" matches a nick name
					// containing "an" but not one containing only "An".
					ExampleContactItem c = (ExampleContactItem) iiIndexItem;
					if (c.getNickName().indexOf(filterStr) > -1) {
						filtered.add(iiIndexItem);
					}

				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			synchronized (searchLock) {
				// Both branches build a fresh adapter and set the same search-mode flag on it and
				// on the list view before attaching it.
				if (inSearchMode) {
					filterCityList = filtered;
					ListAdapter la = new ListAdapter(
							SearchCityNameActivity.this, R.layout.city_item,
							filterCityList);
					la.setInSearchMode(true);
					listview.setInSearchMode(true);
					listview.setAdapter(la);
				} else {
					ListAdapter la = new ListAdapter(
							SearchCityNameActivity.this, R.layout.city_item,
							cityList);
					la.setInSearchMode(false);
					listview.setInSearchMode(false);
					listview.setAdapter(la);
				}
			}
		}
	}
}

package com.belrero.yxw.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of menu titles; a title opens the list of its column below the row, and the item picked
 * becomes the title (checked when shown again) and goes to the listener as (row, column).
 */
public class DropDownMenu extends LinearLayout {
	private int menuCount, showCount = 5, arrowMargin;
	private boolean showCheck, showDivider;
	private int titleSize = 14, titleColor = Color.DKGRAY, listSize = 14, listColor = Color.BLACK;
	private int backColor = Color.WHITE, pressedBackColor = Color.LTGRAY, pressedTitleColor = Color.BLACK;
	private int listBackColor = Color.WHITE, listSelectorRes, checkIcon, upArrow, downArrow;
	private List<String[]> items = new ArrayList<String[]>();
	private final List<TextView> titles = new ArrayList<TextView>();
	private final List<Integer> checked = new ArrayList<Integer>();
	private OnMenuSelectedListener listener;
	private PopupWindow popup;

	public DropDownMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** Builds one title per column with the given texts. */
	public void setDefaultMenuTitle(String[] texts) {
		removeAllViews();
		titles.clear();
		checked.clear();
		setBackgroundColor(backColor);
		for (int i = 0; i < Math.max(menuCount, texts.length); i++) {
			final int column = i;
			TextView title = new TextView(getContext());
			title.setText(i < texts.length ? texts[i] : "");
			title.setGravity(Gravity.CENTER);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
			title.setTextColor(titleColor);
			title.setCompoundDrawablePadding(arrowMargin);
			title.setCompoundDrawablesWithIntrinsicBounds(0, 0, downArrow, 0);
			title.setPadding(0, 20, 0, 20);
			title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					open(column);
				}
			});
			addView(title, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			if (showDivider && i > 0) {
				View line = new View(getContext());
				line.setBackgroundColor(Color.LTGRAY);
				addView(line, getChildCount() - 1, new LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			titles.add(title);
			checked.add(-1);
		}
	}

	private void open(final int column) {
		if (column >= items.size()) {
			return;
		}
		final TextView title = titles.get(column);
		ListView list = new ListView(getContext());
		list.setBackgroundColor(listBackColor);
		if (listSelectorRes != 0) {
			list.setSelector(listSelectorRes);
		}
		list.setChoiceMode(showCheck ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
		list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items.get(column)) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setTextSize(TypedValue.COMPLEX_UNIT_SP, listSize);
				row.setTextColor(listColor);
				boolean on = showCheck && checked.get(column) == position;
				row.setCompoundDrawablesWithIntrinsicBounds(0, 0, on ? checkIcon : 0, 0);
				return row;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				checked.set(column, position);
				title.setText(items.get(column)[position]);
				popup.dismiss();
				if (listener != null) {
					listener.onSelected(parent, position, column);
				}
			}
		});
		int rowHeight = (int) (48 * getResources().getDisplayMetrics().density);
		int height = Math.min(items.get(column).length, showCount) * rowHeight;
		popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
		popup.setBackgroundDrawable(new ColorDrawable(listBackColor));
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				title.setTextColor(titleColor);
				title.setBackgroundColor(backColor);
				title.setCompoundDrawablesWithIntrinsicBounds(0, 0, downArrow, 0);
			}
		});
		title.setTextColor(pressedTitleColor);
		title.setBackgroundColor(pressedBackColor);
		title.setCompoundDrawablesWithIntrinsicBounds(0, 0, upArrow, 0);
		popup.showAsDropDown(this);
	}

	public List<TextView> getmTvMenuTitles() {
		return titles;
	}

	public void setMenuSelectedListener(OnMenuSelectedListener listener) {
		this.listener = listener;
	}

	public void setmMenuItems(List<String[]> items) {
		this.items = items;
	}

	public void setmMenuCount(int count) {
		menuCount = count;
	}

	public void setmShowCount(int count) {
		showCount = count;
	}

	public void setShowCheck(boolean show) {
		showCheck = show;
	}

	public void setShowDivider(boolean show) {
		showDivider = show;
	}

	public void setmMenuTitleTextSize(int sp) {
		titleSize = sp;
	}

	public void setmMenuTitleTextColor(int color) {
		titleColor = color;
	}

	public void setmMenuListTextSize(int sp) {
		listSize = sp;
	}

	public void setmMenuListTextColor(int color) {
		listColor = color;
	}

	public void setmMenuBackColor(int color) {
		backColor = color;
	}

	public void setmMenuPressedBackColor(int color) {
		pressedBackColor = color;
	}

	public void setmMenuPressedTitleTextColor(int color) {
		pressedTitleColor = color;
	}

	public void setmCheckIcon(int res) {
		checkIcon = res;
	}

	public void setmUpArrow(int res) {
		upArrow = res;
	}

	public void setmDownArrow(int res) {
		downArrow = res;
	}

	public void setmMenuListBackColor(int color) {
		listBackColor = color;
	}

	public void setmMenuListSelectorRes(int res) {
		listSelectorRes = res;
	}

	public void setmArrowMarginTitle(int px) {
		arrowMargin = px;
		for (TextView title : titles) {
			title.setCompoundDrawablePadding(px);
		}
	}
}

/*
 * Dialog that shows a list of categories. The header view and the adapter are created in onCreate,
 * and fill copies each category's title into the adapter whenever the adapter exists. Values set
 * before onCreate are kept in fields and applied when it runs; later calls update the views
 * directly. configType goes to both the menu listener and the click listener, and list positions
 * map back to the categories list by index.
 */
package com.calnolix.apps.kuke.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnolix.apps.lib.resource.LibStyles;
import com.mitaro.apps.data.Category;
import com.mitaro.apps.widget.ContainerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup listing the categories of one type (1 grade, 2 subject) under a header. Opening it
 * tells the menu listener, choosing a category tells the sort listener and closes it, and closing
 * it tells the click listener.
 */
public class CategoryPopup extends ContainerDialog implements AdapterView.OnItemClickListener,
		DialogInterface.OnDismissListener {
	private List categories;
	private int configType;
	private String headerText;
	private ToolbarSortListener sortListener;
	private ToolbarMenuListener menuListener;
	private ToolbarClickListener clickListener;
	private TextView header;
	private ArrayAdapter<String> adapter;

	public CategoryPopup(Context context, List categories) {
		super(context, LibStyles.LibTheme_CategoryDialog);
		// The list is kept as given and read by position on click, so it must match what fill last
		// showed.
		this.categories = categories;
		// The dialog is its own dismiss listener, so every close, whether from a choice or from
		// Back, reaches onDismiss.
		setOnDismissListener(this);
	}

	public void setSortListener(ToolbarSortListener listener) {
		sortListener = listener;
	}

	public void setMenuListener(ToolbarMenuListener listener) {
		menuListener = listener;
	}

	public void setClickListener(ToolbarClickListener listener) {
		clickListener = listener;
	}

	public void setCategories(List categories) {
		this.categories = categories;
		fill();
	}

	public void setConfigType(int configType) {
		this.configType = configType;
	}

	public void setHeaderText(String text) {
		headerText = text;
		if (header != null) {
			header.setText(text);
		}
	}

	private void fill() {
		// Before onCreate there is no adapter; the categories are only stored, and are shown when
		// onCreate calls this method.
		if (adapter != null) {
			List<String> titles = new ArrayList<String>();
			for (Object c : categories) {
				// Every element must be a Category, or this cast throws ClassCastException.
				titles.add(((Category) c).getTitle());
			}
			adapter.clear();
			adapter.addAll(titles);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		header = new TextView(getContext());
		int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
		header.setPadding(pad, pad, pad, pad);
		header.setText(headerText);
		ListView list = new ListView(getContext());
		adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		layout.addView(header);
		layout.addView(list);
		getContainer().addView(layout);
		fill();
	}

	@Override
	public void show() {
		// On the first show, super.show runs onCreate, so the list is already built and filled
		// when the menu listener is called.
		super.show();
		if (menuListener != null) {
			menuListener.onSelectedTabChanged(configType);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The chosen Category is taken by position before the dialog closes; the sort listener
		// receives that object, not its title.
		Category category = (Category) categories.get(position);
		dismiss();
		if (sortListener != null) {
			sortListener.onCategoryChanged(category);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (clickListener != null) {
			clickListener.onCategoryTabChanged(configType);
		}
	}
}

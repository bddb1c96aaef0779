/*
 * Shows a course collection in a three-column pull-to-refresh grid and in a list, and opens a
 * CourseDetailsFragment in the browse panel when a row or its details link is tapped. Load tasks
 * hand pages of CourseInfo to showCourseList, which puts folders ahead of files, wraps each item
 * in a CourseItem and feeds two FileListAdapters. Category choices made in CategoryPopup dialogs
 * are stored per config type in categoryMap and relayed to the listeners set from outside. Scroll
 * positions taken in onPause are put back once on the next data bind, and selectedCourse lets a
 * successful login reopen the same details.
 */
package com.calnolix.apps.kuke.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.MyApplication;
import com.calnolix.apps.kuke.widget.CategoryPopup;
import com.calnolix.apps.kuke.widget.ToolbarClickListener;
import com.calnolix.apps.kuke.widget.ToolbarMenuListener;
import com.calnolix.apps.kuke.widget.ToolbarSortListener;
import com.calnolix.apps.library.imageloader.ImageLoader;
import com.mitaro.apps.cache.CategoryCache;
import com.mitaro.apps.data.Category;
import com.mitaro.apps.data.CourseDetails;
import com.mitaro.apps.data.CourseInfo;
import com.mitaro.apps.data.LoginResult;
import com.mitaro.apps.data.UserInfo;
import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.fragment.MixedListFragment;
import com.mitaro.apps.net.LoginListener;
import com.mitaro.apps.tasks.CategoryLibraryTask;
import com.mitaro.apps.widget.TitlebarClickListener;
import com.mitaro.common.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseCourseListFragment extends MixedListFragment 
		implements ToolbarClickListener, ToolbarSortListener, ToolbarMenuListener, LoginListener, TitlebarClickListener {

	private UserInfo currentUser;
	/**
	 * Maps a config type (1 grade, 2 subject) to the last Category chosen for it; filled by
	 * putCategory and onCategoryChanged, read by getCategory and by the subject popup.
	 */
	private Map categoryMap = new HashMap();
	/**
	 * Holds one CategoryPopup per config type, created on first show and reused with fresh
	 * categories afterwards.
	 */
	private Map popupMap = new HashMap();
	/**
	 * Each of these three listeners receives one kind of event that this fragment relays from its
	 * popups: categoryListener gets tab changes, gridListener gets non-root category picks and
	 * listListener gets selected tab changes.
	 */
	private ToolbarClickListener categoryListener;
	private ToolbarSortListener gridListener;
	private ToolbarMenuListener listListener;
	ImageLoader imageLoader;
	private FileListAdapter gridAdapter;
	private FileListAdapter listAdapter;
	/**
	 * First visible position to restore on the next grid bind; -1 means nothing is pending. It is
	 * set in onPause and setScrollPosition and cleared after use.
	 */
	private int gridScrollPosition = -1;
	private int listScrollPosition = -1;
	private int itemSize;
	/**
	 * The course whose details were opened last, kept so that onLoginResult can show it again.
	 */
	CourseDetails selectedCourse;
	private boolean withCategoryPanel;
	/**
	 * Applied to both views in onCreateView, so it has to be set before the view is created.
	 */
	private Mode pullMode = Mode.PULL_FROM_START;
	/**
	 * Passed to each CourseDetailsFragment; BaseCourseLoadTask limits paging when it is 1.
	 */
	int categoryType;

	/**
	 * The no-argument form uses the file_grid_list layout and shows the category panel.
	 */
	public BaseCourseListFragment() {
		this(true);
	}
	
	public BaseCourseListFragment(int layoutId, boolean withCategoryPanel) {
		super(layoutId);
		this.withCategoryPanel = withCategoryPanel;
	}
	
	public BaseCourseListFragment(boolean withCategoryPanel) {
		this(R.layout.file_grid_list, withCategoryPanel);
	}
	
	/**
	 * Replaces the browse panel with the details and adds the swap to the back stack, so Back
	 * returns to this list; forward(this) routes the details title bar clicks to onTitlebarClick.
	 */
	void showDetails(CourseDetails info) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		CourseDetailsFragment fragment = new CourseDetailsFragment(info, false, categoryType);
		fragment.forward(this);
		fragment.setListener(getListener());
		transaction.replace(R.id.browse_panel, fragment, CourseDetailsFragment.TAG);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	/**
	 * Runs the category library task quietly, with no progress or error dialog, and starts it even
	 * without network. It does nothing while the fragment is not attached.
	 */
	private void loadCategories() {
		Activity activity = getActivity();
		if (activity != null) {
			CategoryLibraryTask task = new CategoryLibraryTask(activity);
			task.setShowDialog(false);
			task.setRequireNetwork(false);
			task.setShowErrorDialog(false);
			task.execute((Void[]) null);
		}
	}
	
	/**
	 * Sets both pending positions, so the next grid bind and the next list bind each scroll there
	 * once.
	 */
	protected void setScrollPosition(int scrollPosition) {
		listScrollPosition = gridScrollPosition = scrollPosition;
	}
	
	/**
	 * Shows the popup for a category column at the given window offsets. While the cache has no
	 * library it only starts loading, so nothing appears and the caller has to ask again later.
	 * The popup is shown only for a non-empty category list.
	 */
	public void showCategoryPopup(int configType, int offsetX, int offsetY) {
		CategoryCache categoryCache = getCacheHolder().getCache();
		List categories = null;
		String title = null;
		if (!categoryCache.hasLibrary()) {
			loadCategories();
		} else {
			// 1 is the grade column, 2 the subject column
			if (configType == 1) {
				DataList data = categoryCache.getDataList();
				categories = data.getItems();
				title = getString(R.string.grade_category) + ">";
			} else if (configType == 2) {
				// The subject column lists the children of the grade stored under key 1; with no
				// grade, or a root or unset one, there is nothing to list and no popup appears.
				Category parentCategory = (Category) categoryMap.get(1);
				if (parentCategory != null) {
					if (!parentCategory.isRoot() && !parentCategory.isUnset()) {
						DataList data = categoryCache.getCategoryData(parentCategory.getId());
						categories = data.getItems();
					}
					title = parentCategory.getTitle() + ">";
				}
				title += getString(R.string.subject_category);
			}
			
			if (categories != null && categories.size() > 0) {
				// Reuses the popup from an earlier call for this column and gives it the current
				// list.
				CategoryPopup popup = (CategoryPopup) popupMap.get(configType);
				if (popup == null) {
					popup = new CategoryPopup(getActivity(), categories);
					popup.setSortListener(this);
					popup.setMenuListener(this);
					popup.setClickListener(this);
					popupMap.put(configType, popup);
				} else {
					popup.setCategories(categories);
				}
				popup.setConfigType(configType);
				popup.setHeaderText(title);
				WindowManager.LayoutParams wlp = popup.getWindow().getAttributes();
				// Pinned to the top-left so that x and y act as window offsets; dimming is turned
				// on with an amount of 0, so nothing behind the popup darkens.
				wlp.gravity = Gravity.TOP|Gravity.LEFT;
				wlp.x = offsetX;
				wlp.y = offsetY;
				wlp.flags = 0;
				wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				wlp.dimAmount = 0.0f;
				popup.show();
			}
		}
	}

	public void putCategory(int configType, Category category) {
		categoryMap.put(configType, category);
	}
	
	@Override
	public void onGridItemClick(GridView gridView, View view, int position, long id) {
	}

	/**
	 * The tag is the ItemHolder that FileListAdapter.getView sets; a view without one is ignored.
	 */
	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		Object tag = view.getTag();
		ItemHolder holder = null;
		if (tag != null) {
			holder = (ItemHolder) tag;
			selectedCourse = new CourseDetails().copyFrom(((CourseItem) holder.item).course);
			showDetails(selectedCourse);
		}
	}

	public void setCategoryListener(ToolbarClickListener listener) {
		this.categoryListener = listener;
	}
	
	public void setGridListener(ToolbarSortListener listener) {
		this.gridListener = listener;
	}
	
	public void setListListener(ToolbarMenuListener listener) {
		this.listListener = listener;
	}
	
	/**
	 * Stores the pick under its own config type, so a grade pick changes what the subject popup
	 * lists next time; root picks are stored but not passed on.
	 */
	@Override
	public void onCategoryChanged(Category category) {
		if (category != null) {
			categoryMap.put(category.getConfigType(), category);
			if (!category.isRoot()) {
				if (gridListener != null) {
					gridListener.onCategoryChanged(category);
				}
			}
		}
	}

	/**
	 * Pops the top back stack entry when there is one and then reopens the details for
	 * selectedCourse; a failed or null result changes nothing.
	 */
	public void onLoginResult(LoginResult result) {
		if (result != null && result.isSuccess()) {
			FragmentManager fragmentManager = getFragmentManager();
			if (fragmentManager.getBackStackEntryCount() > 0) {
				fragmentManager.popBackStack();
			}
			
			// show details again
			showDetails(selectedCourse);
		}
	}
	
	/**
	 * A null list returns without touching the adapters. The list view gets the folders (type 8)
	 * followed by the other items, and the grid gets the folders padded to a full row of three,
	 * followed by the other items. Example: F1, A, F2, B gives the list F1, F2, A, B and the grid
	 * F1, F2, blank, A, B, so A starts a new row. With no folders both views get the same list in
	 * its original order.
	 */
	protected void showCourseList(DataList data) {
		if (data == null || data.getItems() == null) {
			return;
		}
		
		List tempItems = new ArrayList();
		List folders = new ArrayList();
		List files = new ArrayList();
		for (Object object : data.getItems()) {
			tempItems.add(object);
		}
		
		// type 8 marks a folder
		Iterator iterator = tempItems.iterator();
		while (iterator.hasNext()) {
			CourseInfo info = (CourseInfo) iterator.next();
			if (info.getType() == 8) {
				iterator.remove();
				folders.add(info);
				files.add(info);
			}
		}
		
		List list = new ArrayList();
		if (files.size() > 0) {
			files.addAll(tempItems);
			
			for (CourseInfo course : (List<CourseInfo>) files) {
				CourseItem courseItem = new CourseItem();
				courseItem.course = course;
				list.add(courseItem);
			}
			
			showListList(list);

			// pad the folders so that they fill the last grid row
			int remnant = folders.size() % 3;
			if (remnant > 0) {
				int padding = 3 - remnant;
				// One bare type-8 entry is added as many times as needed; 3 matches the column
				// count set in onCreateView.
				CourseInfo folder = new CourseInfo();
				folder.setType(8);
				while (padding-- > 0) {
					folders.add(folder);
				}
			}
			
			folders.addAll(tempItems);
			
			list = new ArrayList();
			for (CourseInfo course : (List<CourseInfo>) folders) {
				CourseItem item = new CourseItem();
				item.course = course;
				list.add(item);
			}
		
			showGridList(list);
		} else {
			for (CourseInfo course : (List<CourseInfo>) data.getItems()) {
				CourseItem courseItem = new CourseItem();
				courseItem.course = course;
				list.add(courseItem);
			}
			
			showGridList(list);
			showListList(list);
		}
	}
	
	/**
	 * The first call creates the grid adapter; later calls swap its items and scroll once to a
	 * pending position, which is then reset to -1.
	 */
	protected void showGridList(List list) {
		if (gridAdapter == null) {
			gridAdapter = new FileListAdapter(this, getActivity(), list, 0);
			gridAdapter.setViewType(0);
			setGridAdapter(gridAdapter);
		} else {
			gridAdapter.setItems(list);
			gridAdapter.setViewType(0);
			setGridAdapter(gridAdapter);
			if (gridScrollPosition >= 0) {
				GridView gridView = getGridView().getRefreshableView();
				gridView.setSelection(gridScrollPosition);
				gridScrollPosition = -1;
			}
		}
	}

	protected void setWithCategoryPanel(boolean withCategoryPanel) {
		this.withCategoryPanel = withCategoryPanel;
	}

	protected boolean isWithCategoryPanel() {
		return withCategoryPanel;
	}

	/**
	 * Whether the grid and list that onCreateView sets up start with pull-to-refresh on; the load
	 * tasks set their modes again once data arrives.
	 */
	protected void setPullToRefresh(boolean pullToRefresh) {
		pullMode = pullToRefresh ? Mode.PULL_FROM_START : Mode.DISABLED;
	}
	
	public int getCategoryType() {
		return categoryType;
	}
	
	@Override
	public void onSelectedTabChanged(int index) {
		if (listListener != null) {
			listListener.onSelectedTabChanged(index);
		}
	}
	
	/**
	 * Works like showGridList but for the list, with view type 1 so that rows use the list
	 * layouts.
	 */
	protected void showListList(List list) {
		if (listAdapter == null) {
			listAdapter = new FileListAdapter(this, getActivity(), list, 0);
			listAdapter.setViewType(1);
			setListAdapter(listAdapter);
		} else {
			listAdapter.setItems(list);
			listAdapter.setViewType(1);
			setListAdapter(listAdapter);
			if (listScrollPosition >= 0) {
				ListView listView = getListView().getRefreshableView();
				listView.setSelection(listScrollPosition);
				listScrollPosition = -1;
			}
		}
	}
	
	@Override
	public void onCategoryTabChanged(int configType) {
		if (categoryListener != null) {
			categoryListener.onCategoryTabChanged(configType);
		}
	}

	public Category getCategory(int configType) {
		return (Category) categoryMap.get(configType);
	}
	
	@Override
	public void onLoginDone(Result result) {
		onLoginResult((LoginResult) result);
	}
	
	public void setCategoryType(int categoryType) {
		this.categoryType = categoryType;
	}

	@Override
	public void setMode(int i){
		super.setMode(i);
		// keep the first visible item when switching between grid and list
		if(getListView() != null && getGridView() != null){
			// Mode 0 copies the list's first visible row to the grid, and any other mode copies
			// the grid's first visible row to the list; this is skipped while either view is
			// unset.
			if(i == 0){
				
				ListView lv = getListView().getRefreshableView();
				GridView gv = getGridView().getRefreshableView();
				
				int firstIndex = lv.getFirstVisiblePosition();
				gv.setSelection(firstIndex);
				
			} else {
				
				ListView lv = getListView().getRefreshableView();
				GridView gv = getGridView().getRefreshableView();
				
				int firstIndex = gv.getFirstVisiblePosition();
				lv.setSelection(firstIndex);

			}
		}
	}

	/**
	 * Re-binds data already held, so a view recreated on return from the back stack shows the
	 * earlier results without a new load.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadCategories();
		if (getData() != null) {
			showCourseList(getData());
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		MyApplication app = (MyApplication) getActivity().getApplication();
		int screenHeight = MyApplication.getScreenHeight(getActivity());
		// A quarter of the screen height; for example, 1920 px gives 480.
		itemSize = screenHeight >> 2;
		imageLoader = app.obtainLibraryHelper(getActivity());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		currentUser = getBaseApplication().getUserInfo();
		View view = super.onCreateView(inflater, container, savedInstanceState);
		PullToRefreshGridView gridView = (PullToRefreshGridView) view.findViewById(R.id.file_grid);
		setGridView(gridView);
		gridView.setMode(pullMode);
		GridView list = getGridView().getRefreshableView();
		// Three columns, the row width that showCourseList pads folders to.
		list.setNumColumns(3);
		PullToRefreshListView listView = (PullToRefreshListView) view.findViewById(R.id.file_list);
		setListView(listView);
		listView.setMode(pullMode);
		return view;
	}

	/**
	 * Remembers where both views stood, so the next bind after resuming scrolls back there.
	 */
	@Override
	public void onPause() {
		super.onPause();
		GridView gridView = getGridView().getRefreshableView();
		gridScrollPosition = gridView.getFirstVisiblePosition();
		ListView listView = getListView().getRefreshableView();
		listScrollPosition = listView.getFirstVisiblePosition();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Matches the tag that TitleBarFragment gives its cancel button when the fragment class is
	 * CourseDetailsFragment; a match pops the details at once, and any other title bar click is
	 * ignored.
	 */
	@Override
	public void onTitlebarClick(View v) {
		if (Logger.buildTag(CourseDetailsFragment.class, "cancel").equals(v.getTag())) {
			getFragmentManager().popBackStackImmediate();
		}
	}
}

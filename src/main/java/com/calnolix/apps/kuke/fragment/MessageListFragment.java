/*
 * Pull-to-refresh list of Message rows whose behaviour depends on three switches: editMode turns
 * row taps into selection toggles, detailMode changes rendering and which ids are sent, and
 * getState() == 1 chooses notice ids over receiver ids. Selection lives on each Message in
 * getData(), and deleteSelected and markSelected build comma-joined id strings from it, start a
 * task, and on success update the local items and notify the host through MessageListCallback.
 * Before a redraw, callers record the first visible row in scrollPosition and showMessages
 * restores it once. onAttach runs first; onActivityCreated then sets currentUser and replaces the
 * image loader MessageAdapter uses.
 */
package com.calnolix.apps.kuke.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.MyApplication;
import com.calnolix.apps.library.imageloader.ImageLoader;
import com.mitaro.apps.data.Message;
import com.mitaro.apps.data.UserInfo;
import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.fragment.PullListFragment;
import com.mitaro.apps.net.MarkReadListener;
import com.mitaro.apps.net.DeleteMessagesListener;
import com.mitaro.apps.task.LoadTask;
import com.mitaro.apps.tasks.MarkReadTask;
import com.mitaro.apps.tasks.DeleteMessagesTask;
import com.mitaro.common.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Message list with an edit mode for selecting rows to mark as read or delete, and a detail mode
 * for a single conversation. Delete results arrive through DeleteMessagesListener and mark results
 * through MarkReadListener.
 */
public class MessageListFragment extends PullListFragment implements DeleteMessagesListener, MarkReadListener {
	/**
	 * Created on the first showMessages call and reused afterwards.
	 */
	private MessageAdapter adapter;
	ImageLoader imageLoader;
	boolean editMode;
	private boolean selectAll = false;
	/**
	 * First visible row to restore on the next showMessages; -1 means nothing to restore.
	 */
	private int scrollPosition = -1;
	/**
	 * Thumbnail edge in pixels from R.dimen.message_image_size, also given to the image loader
	 * built in onAttach.
	 */
	int imageSize;
	boolean detailMode = false;
	
	private MessageListCallback callback;
	
	UserInfo currentUser;
	
	/**
	 * Returned by isRefreshEnabled; the no-argument constructor sets it to true.
	 */
	private boolean refreshEnabled;

	private boolean loading;
	
	public MessageListFragment() {
		this(true);
	}
	
	public MessageListFragment(boolean refreshEnabled) {
		this(R.layout.file_list, refreshEnabled);
	}
	
	public MessageListFragment(int layoutId, boolean refreshEnabled) {
		super(layoutId);
		this.refreshEnabled = refreshEnabled;
	}

	/**
	 * Opens the notice detail in R.id.browse_panel, but commits nothing when a fragment tagged
	 * NoticeDetailFragment.TAG is already present.
	 */
	private void showBrowseFragment(boolean addToBackStack, Message message) {
		 FragmentManager fm = getFragmentManager();
	     FragmentTransaction ft = getFragmentManager().beginTransaction();
	     if (fm.findFragmentByTag(NoticeDetailFragment.TAG) == null) {
	    	 NoticeDetailFragment browseFragment = new NoticeDetailFragment(message);
	         ft.replace(R.id.browse_panel, browseFragment, NoticeDetailFragment.TAG);
	         if (addToBackStack)
	        	 ft.addToBackStack(null);
	         ft.commit();
	     }
	}
	
	/**
	 * Opens the conversation with targetId as a MessageInfoFragment in detail mode and state 2,
	 * skipped when one is already present.
	 */
	private void showContentFragment(boolean addToBackStack, String targetId) {
		 FragmentManager fm = getFragmentManager();
	     FragmentTransaction ft = getFragmentManager().beginTransaction();
	     if (fm.findFragmentByTag(MessageInfoFragment.TAG) == null) {
	    	 MessageInfoFragment fragment = new MessageInfoFragment(true, targetId);
	    	 fragment.setState(2);
	    	 fragment.setDetailMode(true);
	         ft.replace(R.id.browse_panel, fragment, MessageInfoFragment.TAG);
	         if (addToBackStack)
	        	 ft.addToBackStack(null);
	         ft.commit();
	     }
	}
	
	/**
	 * Joins the ids of selected items with commas; with all false, read items are skipped.
	 * Example: selected a (read) and b (unread) give "a,b" for all and "b" otherwise. No selection
	 * gives an empty string, which callers treat as nothing to act on.
	 */
	private String getSelectedIds(boolean all) {
		StringBuilder string = new StringBuilder();
		DataList data = getData();
		if (data != null) {
			List<Message> items = data.getItems();
			if (items != null && items.size() > 0) {
				for (Message item : items) {
					if (item != null && item.isSelected()) {
						if (all) {
							string.append(item.getId() + ",");
						} else {
							if (!item.isRead()) {
								string.append(item.getId() + ",");
							}
						}
					}
				}
			}
		}
		String result = string.toString();
		if (!TextUtils.isEmpty(result)) {
			// Drops the trailing comma the loop leaves after the last id.
			if (result.endsWith(","))
				result = result.substring(0, result.length() - 1);
		}
		return result;
	}
	
	/**
	 * Builds comma-joined ids of the other parties. Detail mode takes the creator id of every
	 * unread item, selected or not. Otherwise only selected items count: with all true, an item
	 * whose creator name matches the current user's name gives its recipient id and any other its
	 * creator id; with all false, the creator id is added when the item has pending messages or is
	 * unread. Example: selected items from me to x and from y to me give "x,y" for all.
	 */
	private String getReceiverIds(boolean all) {
		StringBuilder string = new StringBuilder();
		DataList data = getData();
		String userName = null;
		if (currentUser != null) {
			userName = currentUser.getName();
		}
		if (data != null) {
			List<Message> items = data.getItems();
			if (items != null && items.size() > 0) {
				for (Message item : items) {
					if (detailMode) {
						// in detail mode every unread message counts, selected or not
						if (item != null && !item.isRead()) {
							string.append(item.getCreateId() + ",");
						}
					} else {
						if (item != null && item.isSelected()) {
							if (all) {
								// With no name to compare, the creator id is used.
								if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(item.getCreateName())) {
									if (userName.equals(item.getCreateName())) {
										string.append(item.getToId() + ",");
									} else {
										string.append(item.getCreateId() + ",");
									}
								} else {
									string.append(item.getCreateId() + ",");
								}
							} else {
								if (item.getMessageCount() > 0 || !item.isRead()) {
									string.append(item.getCreateId() + ",");
								}
							}
						}
					}
				}
			}
		}
		String result = string.toString();
		if (!TextUtils.isEmpty(result)) {
			if (result.endsWith(","))
				result = result.substring(0, result.length() - 1);
		}
		return result;
	}
	
	/**
	 * selectAll becomes true only when every item is selected, counting null entries as
	 * unselected; an empty or missing list leaves it unchanged.
	 */
	private void updateSelectAllState() {
		DataList data = getData();
		if (data != null) {
			List<Message> items = data.getItems();
			if (items != null && items.size() > 0) {
				int count = 0;
				for (Message item : items) {
					if (item != null && item.isSelected()) {
						count++;
					}
				}
				if (count == items.size()) {
					selectAll = true;
				}
				else {
					selectAll = false;
				}
			}
		}
	}
	
	/**
	 * Mirrors a successful mark request locally: type 1 items become read, other types drop their
	 * message count to zero, which hides their badge when the row is next bound.
	 */
	private void markAllRead() {
		DataList data = getData();
		if (data != null) {
			List<Message> items = data.getItems();
			if (items != null && items.size() > 0) {
				for (Message item : items) {
					if (item != null && item.isSelected()) {
						if (item.getType() == 1) {
							if (!item.isRead()) {
								item.setRead(true);
							}
						} else {
							if (item.getMessageCount() > 0) {
								item.setMessageCount(0);
							}
						}
					}
				}
			}
		}
	}
	
	private void removeSelectedItems() {
		DataList data = getData();
		if (data != null) {
			List<Message> items = data.getItems();
			List<Message> temp = new ArrayList<Message>();
			if (items != null && items.size() > 0) {
				// Walking a copy lets items.remove run without a ConcurrentModificationException
				// on the list being iterated.
				temp.addAll(items);
				for (Message item : temp) {
					if (item != null && item.isSelected()) {
						if (item.isSelected()) {
							items.remove(item);
						}
					}
				}
				// Reports the remaining count to the host, so 10 items with 3 selected report 7.
				if (callback != null && items != null) {
					callback.onCountChanged(items.size());
				}
			}
		}
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// MessageAdapter.getView tagged this holder onto the row.
		MessageViewHolder holder = (MessageViewHolder)v.getTag();
		if (holder != null) {
			if (editMode) {
				((Message) holder.item).setSelected(!((Message) holder.item).isSelected());
				updateSelectAllState();
				scrollPosition = getListView().getRefreshableView().getFirstVisiblePosition();
				if (getData() != null) {
				    showList(getData());
				}
			}
			else if (!detailMode) {
				// Outside edit and detail mode, state 1 opens the notice detail; otherwise the
				// conversation opens with whichever party is not the current user, compared by
				// user id. Taps in detail mode do nothing.
				if (getState() == 1)
					showBrowseFragment(true, (Message) holder.item);
				else {
					String createId = ((Message) holder.item).getCreateId();
					String userId = getUserInfo().getUserId();
					if (!TextUtils.isEmpty(createId) && !TextUtils.isEmpty(userId)) {
						if (createId.equals(userId))
							showContentFragment(true, ((Message) holder.item).getToId());
						else
							showContentFragment(true, createId);
					}
				}
			}
		}
	}
	
	/**
	 * Redraws from the data's items, including an empty list.
	 */
	protected void showList(DataList data) {
		if (data != null && data.getItems() != null) {
			if (data.getItems().size() >= 0) {
				showMessages(data.getItems());
			}
		}
	}

	@Override
	public void onMarkReadResult(Result result) {
		// Detail mode stays silent on both outcomes; otherwise success clears the marked counts
		// locally and tells the host nothing is selected.
		if (result != null && result.isSuccess()) {
			if (!detailMode) {
				UiUtils.showToast(getActivity(), getString(R.string.mark_success));
				markAllRead();
				if (callback != null) {
					callback.onSelectionChanged(false);
				}
			}
		} else {
			if (!detailMode) {
				UiUtils.showToast(getActivity(), getString(R.string.mark_failure));
			}
		}
	}

	protected void showMessages(List items) {
		// Later calls give the same adapter the new items and set it again, then apply the saved
		// scroll position once and clear it.
		if (adapter == null) {
			adapter = new MessageAdapter(this, getActivity(), items, R.layout.message_list_item);
			setListAdapter(adapter);
		}
		else {
		    adapter.setItems(items);
		    setListAdapter(adapter);
		    if (scrollPosition >= 0) {
		        getListView().getRefreshableView().setSelection(scrollPosition);
		        scrollPosition = -1;
		    }
		}
	}
	
	public void setEditMode(boolean edit) {
		editMode = edit;
		// Entering edit mode starts with nothing selected; leaving it keeps the flags but hides
		// the indicators.
		if (edit)
		    setItemsChecked(false);
		scrollPosition = getListView().getRefreshableView().getFirstVisiblePosition();
		if (getData() != null) {
			showList(getData());
		}
	}
	
	/** True from the start of a list load until its result arrives. */
	boolean isLoading() {
		return loading;
	}

	@Override
	public void forward(LoadTask task) {
		// loading brackets a load: it is set before the base starts the task and cleared before
		// the base handles its result.
		loading = true;
		super.forward(task);
	}

	@Override
	public void forwardResult(LoadTask task, Result result) {
		loading = false;
		super.forwardResult(task, result);
	}

	protected boolean isRefreshEnabled() {
		return refreshEnabled;
	}

	@Override
	public void onDeleteMessagesResult(Result result) {
		// Success removes the selected items locally and tells the host the new count and that
		// nothing is selected; failure leaves the list as it is.
		if (result != null && result.isSuccess()) {
			UiUtils.showToast(getActivity(), getString(R.string.delete_success));
			removeSelectedItems();
			if (callback != null) {
				callback.onSelectionChanged(false);
			}
		} else {
			UiUtils.showToast(getActivity(), getString(R.string.delete_failure));
		}
	}
	
	/**
	 * Sets every non-null item's flag without redrawing; callers run showList when rows must
	 * update.
	 */
	public void setItemsChecked(boolean checked) {
		DataList data = getData();
		if (data != null) {
			List<Message> items = data.getItems();
			if (items != null && items.size() > 0) {
				for (Message item : items) {
					if (item != null) {
						item.setSelected(checked);
					}
				}
			}
		}
	}
	
	public boolean isSelectAll() {
		return selectAll;
	}
	
	/**
	 * State 1 and detail mode send the selected notice ids, the plain conversation list sends
	 * receiver ids of the other parties. An empty selection shows select_empty and stops; without
	 * a user or token no request is made. The scroll position is saved so the redrawn list can
	 * reopen where it was.
	 */
	public void deleteSelected() {
		String noticeIds = null, receiverIds = null;
		if (getState() == 1) {
			noticeIds = getSelectedIds(true);
			if (TextUtils.isEmpty(noticeIds)) {
				UiUtils.showToast(getActivity(), getString(R.string.select_empty));
				return;
			}
		}
		else {
			if (detailMode) {
				noticeIds = getSelectedIds(true);
				if (TextUtils.isEmpty(noticeIds)) {
					UiUtils.showToast(getActivity(), getString(R.string.select_empty));
					return;
				}
			} else {
				receiverIds = getReceiverIds(true);
				if (TextUtils.isEmpty(receiverIds)) {
					UiUtils.showToast(getActivity(), getString(R.string.select_empty));
					return;
				}
			}
		}
		if (getUserInfo() != null) {
			String usrToken = getUserInfo().getToken();
			if (!TextUtils.isEmpty(usrToken)) {
				DeleteMessagesTask deleteTask = new DeleteMessagesTask(getActivity(), usrToken, noticeIds, receiverIds);
				deleteTask.setListener(this);
				deleteTask.setShowErrorDialog(true);
				deleteTask.setShowDialog(true);
				deleteTask.execute((Void[])null);
				scrollPosition = getListView().getRefreshableView().getFirstVisiblePosition();
			}
		}
	}
	
	/**
	 * Acts only when the value changes, setting every item's flag and redrawing the list.
	 */
	public void setSelectAll(boolean selected) {
		if (selected != selectAll) {
			selectAll = selected;
			setItemsChecked(selected);
			if (getData() != null) {
				showList(getData());
			}
		}
	}
	
	public void setDetailMode(boolean detail) {
		detailMode = detail;
	}
	
	/**
	 * Requests mark-as-read for unread selected items, or in detail mode for every unread item.
	 * forceRequest sends the request even when no ids qualify and leaves out the progress dialog;
	 * without it an empty set shows mark_empty and stops.
	 */
	public void markSelected(boolean forceRequest) {
		String noticeIds = null, receiverIds = null;
		if (getState() == 1) {
			noticeIds = getSelectedIds(false);
			if (TextUtils.isEmpty(noticeIds) && !forceRequest) {
				UiUtils.showToast(getActivity(), getString(R.string.mark_empty));
				return;
			}
		} else {
			receiverIds = getReceiverIds(false);
			if (TextUtils.isEmpty(receiverIds) && !forceRequest) {
				UiUtils.showToast(getActivity(), getString(R.string.mark_empty));
				return;
			}
		}
		if (getUserInfo() != null) {
			String usrToken = getUserInfo().getToken();
			if (!TextUtils.isEmpty(usrToken)) {
				MarkReadTask markTask = new MarkReadTask(getActivity(), usrToken, noticeIds, receiverIds);
				markTask.setListener(this);
				markTask.setShowErrorDialog(true);
				if (!forceRequest)
				    markTask.setShowDialog(true);
				markTask.execute((Void[])null);
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This loader replaces the one made in onAttach; currentUser, read by MessageAdapter and
		// getReceiverIds, is set here.
		imageLoader = ((MyApplication)getActivity().getApplication()).obtainLibraryHelper(getActivity());
        currentUser = getUserInfo();
        if (getData() != null) {
			showList(getData());
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement MessageListCallback, otherwise this cast throws
		// ClassCastException during attach.
		imageSize = (int)getResources().getDimension(R.dimen.message_image_size);
        imageLoader = new ImageLoader(activity, imageSize, imageSize, 0);
        callback = (MessageListCallback)activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// getListView is used throughout the fragment, so the list must be bound here before any
		// load or redraw.
		setListView((PullToRefreshListView)view.findViewById(R.id.file_list));
		return view;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Saves the scroll position so the next showMessages returns to it.
		scrollPosition = getListView().getRefreshableView().getFirstVisiblePosition();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}

/*
 * Shows a grid of menu entries in one of two modes fixed at construction: course entries with a
 * running banner, or user entries with an account header that loads the user's details and
 * thumbnail. Grid clicks report the tapped entry's id to the MenuSelectListener unless clicks are
 * disabled. In account mode, a click on the header pushes the account settings screen, whose
 * results come back through onResult and go on to the listener set by setListener. The banner
 * starts in setupViews, stops in onStop and restarts in onStart, and bannerStopped records which
 * of these happened last.
 */
package com.calnolix.apps.kuke.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.MyApplication;
import com.calnolix.apps.kuke.widget.BannerView;
import com.calnolix.apps.kuke.widget.HolographicImageView;
import com.calnolix.apps.library.imageloader.ImageLoader;
import com.mitaro.common.util.Utils;
import com.mitaro.apps.data.UserDetails;
import com.mitaro.apps.data.UserInfo;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.fragment.GridFragment;
import com.mitaro.apps.task.LoadTask;
import com.mitaro.apps.tasks.UserDetailsTask;
import com.mitaro.apps.widget.TitlebarClickListener;

import java.util.ArrayList;
import java.util.List;

public class MainMenuFragment extends GridFragment implements
        ResultCallback, TitlebarClickListener {

    public static final String TAG = MainMenuFragment.class.getSimpleName();

    /**
     * Both lists are static and shared by every instance, filled once in the static block below,
     * and their order is the order handed to the adapter.
     */
    private static final List courseMenuItems = new ArrayList();
    private static final List userMenuItems = new ArrayList();

    static {
        MenuItem item = new MenuItem();
        // onGridItemClick passes itemId, not the list position, to
        // MenuSelectListener.onItemSelected.
        item.itemId = 0;
        item.iconRes = R.drawable.menu_course_hall;
        item.titleRes = R.string.course_hall;
        courseMenuItems.add(item);

        item = new MenuItem();
        item.itemId = 1;
        item.iconRes = R.drawable.menu_latest_course;
        item.titleRes = R.string.latest_course;
        courseMenuItems.add(item);

        item = new MenuItem();
        item.itemId = 2;
        item.iconRes = R.drawable.menu_boutique_course;
        item.titleRes = R.string.boutique_course;
        courseMenuItems.add(item);

        item = new MenuItem();

        // User entries are added with ids 7, 6, 5 and 9, so their ids do not match their list
        // positions.
        item = new MenuItem();
        item.itemId = 7;
        item.titleRes = R.string.my_course;
        item.iconRes = R.drawable.menu_course_library;
        userMenuItems.add(item);

        item = new MenuItem();
        item.itemId = 6;
        item.titleRes = R.string.my_favorite;
        item.iconRes = R.drawable.menu_favorite_course;
        userMenuItems.add(item);

        item = new MenuItem();
        item.itemId = 5;
        item.iconRes = R.drawable.menu_play_history;
        item.titleRes = R.string.history;
        userMenuItems.add(item);

        item = new MenuItem();
        item.itemId = 9;
        item.iconRes = R.drawable.menu_qrcode;
        item.titleRes = R.string.qrcode;
        userMenuItems.add(item);
    }

    private MenuItemAdapter adapter;
    /**
     * Set to the first entry of the active list in setupViews and replaced on each grid click.
     */
    private MenuItem selectedItem;
    private MenuSelectListener menuSelectListener;
    private ResultCallback resultListener;
    private boolean clickDisabled = false;

    /**
     * Package-private so AccountClickListener can read it. It is fixed at construction and picks
     * the menu list, shows either the header or the banner, and decides whether the banner runs.
     */
    boolean isAccountMode = false;

    /**
     * True once onStop has stopped the banner, and reset when a new view is created or onStart
     * restarts the banner.
     */
    private boolean bannerStopped;

    public MainMenuFragment() {
        this(0, false);
    }

    public MainMenuFragment(int imageRes, boolean isAccountMode) {
        super(0);
        this.isAccountMode = isAccountMode;
    }

    /**
     * Must run before the view is returned. It binds the grid, picks the list by mode, shows
     * either the account header or the banner, fills the account texts from the stored user and,
     * in account mode, starts loading the user's details.
     */
    private void setupViews(View rootView) {
        setGridView((PullToRefreshGridView)rootView.findViewById(R.id.menu_grid));

        if (!isAccountMode) {
            adapter = new MenuItemAdapter(this, getActivity(), courseMenuItems, R.layout.menu_item);
            selectedItem = (MenuItem)courseMenuItems.get(0);
        } else {
            adapter = new MenuItemAdapter(this, getActivity(), userMenuItems, R.layout.menu_item);
            selectedItem = (MenuItem)userMenuItems.get(0);
        }

        getGridView().setAdapter(adapter);

        LinearLayout accountLayout = (LinearLayout) rootView.findViewById(R.id.account_layout);
        BannerView bannerView = (BannerView) rootView.findViewById(R.id.banner_view);

        if (accountLayout != null) {
            // The listener acts only in account mode, so in course mode clicks on the hidden
            // header do nothing.
            accountLayout.setOnClickListener(new AccountClickListener(this));
        }

        // In account mode the banner is hidden and stopped, and onStart checks the same mode, so
        // it never restarts the banner there.
        if (isAccountMode) {
            accountLayout.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.GONE);
            bannerView.stop();
        } else {
            accountLayout.setVisibility(View.GONE);
            bannerView.setVisibility(View.VISIBLE);
            bannerView.start();
        }

        TextView accountView = (TextView) rootView.findViewById(R.id.account);
        TextView nicknameView = (TextView) rootView.findViewById(R.id.nickname);
        UserInfo userInfo = getBaseApplication().getUserInfo();
        if (userInfo != null) {
            accountView.setText(userInfo.getEmail());
            nicknameView.setText(userInfo.getName());
            if (isAccountMode) {
                // Runs only in account mode, and the thumbnail it fetches arrives through
                // forwardResult.
                loadUserDetails();
            }
        }

        HolographicImageView gotoImageButton = (HolographicImageView) rootView.findViewById(R.id.goto_btn);
        gotoImageButton.setDefaultColor(getActivity().getResources().getColor(R.color.dark_green));
        gotoImageButton.setHighlightColor(getActivity().getResources().getColor(R.color.dark_green));
    }

    /**
     * The tag lookup stops a second settings screen from being added while one already exists.
     * isFromMain adds a back-stack entry so Back returns to this menu, and the only caller here,
     * AccountClickListener, passes true.
     */
    final void showBrowseFragment(boolean isFromMain) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.findFragmentByTag(AccountSettingsFragment.TAG) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            AccountSettingsFragment accountSettingsFragment = new AccountSettingsFragment();
            accountSettingsFragment.setResultCallback(this);
            accountSettingsFragment.setListener(getListener());
            accountSettingsFragment.forward(this);
            transaction.replace(R.id.browse_panel, accountSettingsFragment, AccountSettingsFragment.TAG);
            if (isFromMain) {
                transaction.addToBackStack(null);
            }
            transaction.commit();
        }
    }

    private void loadUserDetails() {
        UserInfo userInfo = getUserInfo();
        // Needs a logged-in user with an id and a token; otherwise nothing loads and the user icon
        // is left as it is.
        if (userInfo != null && userInfo.isAuthenticated()) {
            UserDetailsTask userDetailsTask = new UserDetailsTask(getActivity(), userInfo.getUserId(), userInfo.getToken());
            userDetailsTask.setShowDialog(false);
            userDetailsTask.setCallback(this);
            userDetailsTask.setRequireNetwork(false);
            userDetailsTask.setShowErrorDialog(false);
            userDetailsTask.execute((Void[])null);
        }
    }

    @Override
    public void onGridItemClick(GridView gridView, View view, int position, long id) {
        // A tap while clickDisabled is set, or on a view with no MenuViewHolder tag, changes
        // nothing. For example, tapping the second course entry selects the item with itemId 1 and
        // reports 1.
        if (!clickDisabled) {
           MenuViewHolder holder = (MenuViewHolder) view.getTag();
            if (holder != null) {
                selectedItem = (MenuItem) holder.item;
                if (menuSelectListener != null) {
                    menuSelectListener.onItemSelected(selectedItem.itemId);
                }
            }
        }
    }

    public void setMenuSelectListener(MenuSelectListener menuSelectListener) {
        this.menuSelectListener = menuSelectListener;
    }

    @Override
    public void forward(LoadTask task) {
        super.forward(task);
    }

    @Override
    public void forwardResult(LoadTask task, Result tr) {
        super.forwardResult(task, tr);
        // A result that arrives after the fragment has detached from its activity is dropped
        // before any view or the application is touched.
        if (getActivity() == null) return;
        // Only a UserDetails result with a non-empty thumbnail string changes the screen. The
        // image loader then draws it into the user icon view, if that view still exists.
        if (tr != null && tr instanceof UserDetails) {
            UserDetails userInfo = (UserDetails) tr;
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getDetailsThumbnail())) {
                ImageLoader imageLoader = ((MyApplication) getActivity().getApplication()).obtainLibraryHelper(getActivity());
                View rootView = getView();
                if (rootView != null) {
                    ImageView imageView = (ImageView) rootView.findViewById(R.id.user_icon);
                    if (imageView != null) {
                        imageLoader.displayImage(userInfo.getDetailsThumbnail(), imageView);
                    }
                }
            }

        }
    }

    @Override
    public void onResult(Result tr) {
        // Forwards results, such as those from the account settings screen, to the listener set by
        // setListener; with no listener set they are dropped.
        if (resultListener != null) {
            resultListener.onResult(tr);
        }
    }

    public void setListener(ResultCallback resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * onTitlebarClick sends title-bar clicks to this delegate; with no delegate set they are
     * ignored.
     */
    protected TitlebarClickListener titlebarListener;
    public void setTitlebarListener(TitlebarClickListener titlebarDelegate) {
        this.titlebarListener = titlebarDelegate;
    }

    public void setClickDisabled(boolean disabled) {
        clickDisabled = disabled;
    }

    public boolean isClickDisabled() {
        return clickDisabled;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Utils.logInfo(TAG, "#### onCreateView");
        View rootView = inflater.inflate(R.layout.menu_container, container, false);
        setupViews(rootView);
        // setupViews has started a new view's banner.
        bannerStopped = false;
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A banner that onStop stopped runs again when the menu shows once more.
        if (bannerStopped && !isAccountMode) {
            bannerStopped = false;
            ((BannerView) getView().findViewById(R.id.banner_view)).start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the banner sets bannerStopped, so onStart can restart the banner when the menu
        // shows again.
        BannerView bannerView = (BannerView) getView().findViewById(R.id.banner_view);
        if (bannerView != null) {
            bannerView.stop();
            bannerStopped = true;
        }
    }

    @Override
    public void onTitlebarClick(View view) {
        if (titlebarListener != null) {
            titlebarListener.onTitlebarClick(view);
        }
    }
}

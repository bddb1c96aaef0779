/*
 * Runs the main screen: one panel (browse_panel) shows a single fragment at a time, chosen from
 * the bottom toolbar tabs (mine, home, more) or from main-menu items. Content fragments are tagged
 * with their numeric state as a string, so later sort, category, edit, delete and refresh actions
 * find the current one through currentTab. Menu states 3, 6 and 7 need an authenticated user;
 * otherwise createFragment yields null and the login fragment is shown. Background tasks report
 * back through the TaskCallback methods, which lock menu clicks while loading and update the
 * message badge. Changing the avatar runs through request codes 1 or 2, then crop, then 3, which
 * saves and uploads the image.
 */
package com.calnolix.apps.kuke;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.fragment.AccountSettingsFragment;
import com.calnolix.apps.kuke.fragment.CategoryListFragment;
import com.calnolix.apps.kuke.fragment.DeleteToolbarFragment;
import com.calnolix.apps.kuke.fragment.DeleteToolbarListener;
import com.calnolix.apps.kuke.fragment.FolderFileListFragment;
import com.calnolix.apps.kuke.fragment.HistoryCourseListFragment;
import com.calnolix.apps.kuke.fragment.LoginFragment;
import com.calnolix.apps.kuke.fragment.MainMenuFragment;
import com.calnolix.apps.kuke.fragment.MenuSelectListener;
import com.calnolix.apps.kuke.fragment.MoreFragment;
import com.calnolix.apps.kuke.fragment.PagedListFragment;
import com.calnolix.apps.kuke.fragment.ResultCallback;
import com.calnolix.apps.kuke.fragment.SharedCourseListFragment;
import com.calnolix.apps.kuke.fragment.TodayCourseFragment;
import com.calnolix.apps.kuke.fragment.UserCourseListFragment;
import com.calnolix.apps.kuke.fragment.UserFolderListFragment;
import com.calnolix.apps.kuke.fragment.BaseCourseListFragment;
import com.calnolix.apps.kuke.widget.CategoryView;
import com.calnolix.apps.kuke.widget.ToolbarBottomView;
import com.calnolix.apps.kuke.widget.ToolbarClickListener;
import com.calnolix.apps.kuke.widget.ToolbarMenuListener;
import com.calnolix.apps.kuke.widget.ToolbarSortListener;
import com.calnolix.apps.kuke.widget.ToolbarTopView;
import com.calnolix.apps.utils.ActivityLauncher;
import com.calnolix.apps.utils.Utils;
import com.mitaro.apps.data.Category;
import com.mitaro.apps.data.LoginResult;
import com.mitaro.apps.data.MessageCountResult;
import com.mitaro.apps.data.RegisterResult;
import com.mitaro.apps.data.UserInfo;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.fragment.ContainerFragment;
import com.mitaro.apps.fragment.FragmentLifecycleListener;
import com.mitaro.apps.net.UploadThumbnailListener;
import com.mitaro.apps.net.LoginListener;
import com.mitaro.apps.net.RegisterListener;
import com.mitaro.apps.tasks.MessageCountTask;
import com.mitaro.apps.tasks.UploadThumbnailTask;
import com.mitaro.apps.task.LoadTask;
import com.mitaro.apps.task.TaskCallback;
import com.mitaro.apps.widget.TitlebarClickListener;
import com.mitaro.common.Logger;
import com.mitaro.common.UiUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class HomeActivity extends MyActivity implements DeleteToolbarListener,
    MenuSelectListener,
    ToolbarClickListener,
    ToolbarSortListener,
    ToolbarMenuListener,
    TaskCallback,
    UploadThumbnailListener,
    LoginListener,
    ResultCallback,
    RegisterListener,
    TitlebarClickListener,
    com.mitaro.apps.widget.ToolbarClickListener {
  private static final String logTag = HomeActivity.class.getSimpleName();
  private ToolbarTopView topToolbar;
  private ToolbarBottomView bottomToolbar;
  /**
   * Last position passed to onItemSelected; it is the tag key (as a decimal string) that toolbar
   * actions use to reach the active content fragment, so it must match the tag used in
   * showFragment.
   */
  CategoryView categoryView;
  int currentTab;
  /**
   * Bottom tab last clicked: 0 mine, 1 home, 2 more; it starts at 0, and onLoginResult rebuilds
   * the home menu only while it is below 2.
   */
  private int tabMode;
  /**
   * True when the main menu was built in its "mine" form; updateToolbarForFragment picks the title
   * from it and onLoginResult rebuilds the menu in the same form.
   */
  private boolean showingMine;
  /**
   * Filled at the end of initViews and indexed by updateTitleForMenu.
   */
  private String[] menuNames;
  /**
   * One lifecycle listener shared by every fragment this activity creates.
   */
  private FragmentLifecycleListener dataListener = new HomeFragmentCallback(this);

  /**
   * Looks up the fragment tagged with the index (index 2 gives tag "2") and passes the value to
   * setColumns only if it is a ContainerFragment; any other fragment, or none, is left alone.
   */
  private void notifyFragmentByTag(int index, int refresh) {
    FragmentManager fm = getFragmentManager();
    Fragment f = fm.findFragmentByTag(String.valueOf(index));
    if (f != null && f instanceof ContainerFragment) {
      ((ContainerFragment) f).setColumns(refresh);
    }
  }

  /**
   * Opens the content fragment for a menu state unless menu clicks are locked by showLoading; an
   * existing fragment with the same tag is kept rather than recreated.
   */
  private void showFragment(int state, boolean save) {
    FragmentManager fm = getFragmentManager();
    MainMenuFragment menuFragment = (MainMenuFragment) fm
        .findFragmentByTag(MainMenuFragment.TAG);
    if (menuFragment != null && menuFragment.isClickDisabled()) {
      return;
    }
    if (fm.findFragmentByTag(String.valueOf(state)) == null) {
      Fragment fragment = createFragment(state);
      // Null for states createFragment does not map, and for 3, 6 and 7 without login, so no
      // transaction is made in those cases.
      if (fragment != null) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.browse_panel, fragment, String.valueOf(state));
        if (save) {
          ft.addToBackStack(null);
        }
        ft.commit();
      }
    }
    // Runs even when nothing was added, so a protected state without login still ends on the login
    // fragment.
    checkLoginForTab(state);
  }

  /**
   * Hides sort, back and icon views first, then turns back on only what the fragment type needs;
   * any type not listed falls to the last branch with back visible and a left-aligned title.
   */
  void updateToolbarForFragment(Fragment f) {
    topToolbar.getSortLayout().setVisibility(View.GONE);
    topToolbar.getBackView().setVisibility(View.GONE);
    topToolbar.getIconView().setVisibility(View.GONE);
    if (f instanceof MainMenuFragment) {
      if (!showingMine) {
        topToolbar.getTitleView().setText(R.string.home);
      } else {
        topToolbar.getTitleView().setText(R.string.mine);
      }
      topToolbar.getTitleView().setGravity(Gravity.CENTER);
    } else if (f instanceof LoginFragment) {
      topToolbar.getTitleView().setText(R.string.mine);
      topToolbar.getTitleView().setGravity(Gravity.CENTER);
    } else if (f instanceof MoreFragment) {
      topToolbar.getTitleView().setText(R.string.more);
      topToolbar.getTitleView().setGravity(Gravity.CENTER);
    } else if (f instanceof UserFolderListFragment) {
      topToolbar.getTitleView().setText(R.string.course_library);
      topToolbar.getBackView().setVisibility(View.VISIBLE);
    } else {
      topToolbar.getBackView().setVisibility(View.VISIBLE);
      topToolbar.getTitleView().setGravity(Gravity.LEFT);
    }
  }

  /**
   * Writes the bitmap as JPEG at quality 100 to zoom_icon.jpg inside Utils.iconDir, first deleting
   * any earlier copy. The path is built by plain concatenation, so iconDir has to end with a
   * separator for the file to land inside that directory.
   */
  private void saveZoomIcon(Bitmap bitmap) {
    File dir = new File(Utils.iconDir);
    if (!dir.exists()) {
      Utils.ensureDirectory(Utils.iconDir);
    }
    File file = new File(Utils.iconDir + "zoom_icon.jpg");
    if (file.exists()) {
      file.delete();
    }
    try {
      file.createNewFile();
    } catch (IOException e) {
      e.printStackTrace();
    }
    FileOutputStream fileOutputStream = null;
    // If the stream cannot be opened, the method gives up and the later upload finds no readable
    // file.
    try {
      fileOutputStream = new FileOutputStream(file);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      // Nothing to write into.
      return;
    }
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
    try {
      fileOutputStream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Starts the thumbnail upload only when the file exists and is readable; otherwise nothing
   * happens and no callback fires. The result arrives in onUploadThumbnailResult, with no progress
   * dialog but with an error dialog.
   */
  private void uploadUserIcon(String userId, String token, String iconPath) {
    File file = new File(iconPath);
    if (file != null && file.exists() && file.canRead()) {
      UploadThumbnailTask task = new UploadThumbnailTask(getMyApplication(), userId, token, iconPath);
      task.setListener(this);
      task.setShowDialog(false);
      task.setShowErrorDialog(true);
      task.execute((Void[]) null);
    }
  }

  private void showMineFragmentDefault(boolean save) {
    showMineFragment(save, this, this);
  }

  /**
   * Adds a LoginFragment only if none with its tag is present, wiring it to the login receiver,
   * the titlebar listener (null when called from checkLoginForTab) and the shared lifecycle
   * listener.
   */
  private void showMineFragment(boolean backstack, LoginListener receiver,
      TitlebarClickListener listener) {
    FragmentManager fm = getFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    if (fm.findFragmentByTag(LoginFragment.TAG) == null) {
      LoginFragment lf = new LoginFragment();
      lf.setListener(receiver);
      lf.forward(listener);
      lf.setListener(dataListener);
      ft.replace(R.id.browse_panel, lf, LoginFragment.TAG);
      if (backstack) {
        ft.addToBackStack(null);
      }
      ft.commit();
    }
  }

  /**
   * Clears the back stack, then puts a fresh MainMenuFragment in the panel. The pops are queued
   * ahead of this commit, so with backstack true the menu ends as the single stack entry, which
   * onBackPressed treats as the last screen.
   */
  private void showHomeTab(boolean backstack, boolean my) {
    FragmentManager fm = getFragmentManager();
    int count = fm.getBackStackEntryCount();
    while (count-- > 0) {
      fm.popBackStack();
    }
    showingMine = my;
    FragmentTransaction ft = fm.beginTransaction();
    MainMenuFragment f = new MainMenuFragment(3, my);
    f.setMenuSelectListener(this);
    f.setListener(dataListener);
    // Only the "mine" form also reports results to onResult(Result) and titlebar clicks to
    // onTitlebarClick.
    if (my) {
      f.setListener((ResultCallback) this);
      f.setTitlebarListener(this);
    }
    ft.replace(R.id.browse_panel, f, MainMenuFragment.TAG);
    if (backstack) {
      ft.addToBackStack(null);
    }
    ft.commit();
  }

  /**
   * Opens the category popup of the fragment tagged with the state, placed at the indicator
   * position from categoryView ({0,0} if there is no view). Only BaseCourseListFragment instances
   * react.
   */
  private void updateCategoryFragment(int state, int category) {
    int[] location = { 0, 0 };
    if (categoryView != null) {
      // Category 2 (subject) needs category 1 (grade) set first; with grade missing or unset, a
      // subject tap does nothing.
      if (category == 2) {
        Category c = categoryView.getCategory(1);
        if (c == null || (c != null && c.isUnset())) {
          // only display subject category if grade category is set
          return;
        }
      }
      location = categoryView.getIndicatorLocation(category);
    }
    FragmentManager fm = getFragmentManager();
    Fragment f = fm.findFragmentByTag(String.valueOf(state));
    if (f != null && f instanceof BaseCourseListFragment) {
      ((BaseCourseListFragment) f).showCategoryPopup(category, location[0], location[1]);
    }
  }

  /**
   * Only a HistoryCourseListFragment can enter edit mode. Entering also puts DeleteToolbarFragment
   * in toolbar_panel as a back-stack entry. Leaving only clears the flag and leaves that toolbar
   * in place.
   */
  private void setFragmentEditMode(int state, boolean set) {
    FragmentManager fm = getFragmentManager();
    Fragment f = fm.findFragmentByTag(String.valueOf(state));
    if (f != null && f instanceof HistoryCourseListFragment) {
      ((HistoryCourseListFragment) f).setEditMode(set);

      if (set) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        DeleteToolbarFragment tf = new DeleteToolbarFragment();
        tf.setListener(this);
        ft.replace(R.id.toolbar_panel, tf, DeleteToolbarFragment.TAG);
        ft.addToBackStack(null);
        ft.commit();
      }
    }
  }

  /**
   * Same stack clearing as showHomeTab, then the More fragment becomes the panel content.
   */
  private void showMoreTab(boolean backstack) {
    FragmentManager fm = getFragmentManager();
    int count = fm.getBackStackEntryCount();
    while (count-- > 0) {
      fm.popBackStack();
    }
    FragmentTransaction ft = fm.beginTransaction();
    MoreFragment f = new MoreFragment();
    f.setListener(dataListener);
    ft.replace(R.id.browse_panel, f, MoreFragment.TAG);
    if (backstack) {
      ft.addToBackStack(null);
    }
    ft.commit();
  }

  /**
   * Maps a menu state to a new content fragment, or null for states without a case (4, 8, 9,
   * etc.). Every fragment gets its sort value from the settings retry limit and its mode from the
   * heartbeat interval, which initViews sets to 1.
   */
  private Fragment createFragment(int state) {
    Fragment f = null;
    switch (state) {
      case 0:
        CategoryListFragment useri = new CategoryListFragment(true);
        useri.setColumns(getSettings().getRetryLimit());
        useri.setMode(getSettings().getHeartbeatInterval());
        useri.setState(state);
        useri.setListener((TaskCallback) this);
        useri.setGridListener(this);
        useri.setListListener(this);
        useri.setCategoryListener(this);
        useri.setListener(dataListener);
        f = useri;
        break;
      case 1:
        SharedCourseListFragment foldersFragment = new SharedCourseListFragment(true);
        foldersFragment.setColumns(getSettings().getRetryLimit());
        foldersFragment.setMode(getSettings().getHeartbeatInterval());
        foldersFragment.setState(state);
        foldersFragment.setListener((TaskCallback) this);
        foldersFragment.setGridListener(this);
        foldersFragment.setListListener(this);
        foldersFragment.setCategoryListener(this);
        foldersFragment.setListener(dataListener);
        f = foldersFragment;
        break;
      case 2:
        PagedListFragment courseFragment = new PagedListFragment(true);
        courseFragment.setColumns(getSettings().getRetryLimit());
        courseFragment.setMode(getSettings().getHeartbeatInterval());
        courseFragment.setState(state);
        courseFragment.setListener((TaskCallback) this);
        courseFragment.setGridListener(this);
        courseFragment.setListListener(this);
        courseFragment.setCategoryListener(this);
        courseFragment.setListener(dataListener);
        f = courseFragment;
        break;
      case 3:
        // Without login this case returns null; showFragment then relies on checkLoginForTab to
        // show the login fragment.
        if (getUserInfo().isAuthenticated()) {
          // today's select
          boolean canDelete = getUserInfo().isAuthenticated();
          TodayCourseFragment fragment = new TodayCourseFragment(canDelete);
          fragment.setColumns(getSettings().getRetryLimit());
          fragment.setMode(getSettings().getHeartbeatInterval());
          fragment.setState(state);
          fragment.setListener((TaskCallback) this);
          fragment.setGridListener(this);
          fragment.setListListener(this);
          fragment.setCategoryListener(this);
          fragment.setListener(dataListener);
          f = fragment;
        }
        break;
      case 5:
        // History
        HistoryCourseListFragment historyFragment = new HistoryCourseListFragment();
        historyFragment.setColumns(getSettings().getRetryLimit());
        historyFragment.setMode(getSettings().getHeartbeatInterval());
        historyFragment.setListener(this);
        historyFragment.setListener(dataListener);
        f = historyFragment;
        break;
      case 6:
        if (getUserInfo().isAuthenticated()) {
          // user course list
          boolean canDelete = getUserInfo().isAuthenticated();
          UserCourseListFragment listFragment = new UserCourseListFragment(canDelete);
          listFragment.setColumns(getSettings().getRetryLimit());
          listFragment.setMode(getSettings().getHeartbeatInterval());
          listFragment.setState(state);
          listFragment.setListener((TaskCallback) this);
          listFragment.setListener(dataListener);
          f = listFragment;
        }
        break;
      case 7:
        if (getUserInfo().isAuthenticated()) {
          boolean showCourses = getUserInfo().isAuthenticated();
          UserInfo ui = getUserInfo();
          // Opens the user's own folder tree at folder id "0", using the signed-in user's type, id
          // and name.
          FolderFileListFragment mineFragment = new FolderFileListFragment(
              ui.getUserType(), ui.getUserId(), ui.getName(),
              String.valueOf(0), showCourses);
          mineFragment.setColumns(getSettings().getRetryLimit());
          mineFragment.setMode(getSettings().getHeartbeatInterval());
          mineFragment.setListener(dataListener);
          mineFragment.setState(state);
          mineFragment.setListener((TaskCallback) this);
          f = mineFragment;
        }
        break;
    }
    return f;
  }

  /**
   * Shows the menu name for a state with back and sort visible; any state of 7 or above is shown
   * as menuNames[4]. For example, state 7 shows the fifth name, and states 0 to 6 need at least
   * seven entries in the array.
   */
  final
  void updateTitleForMenu(int state) {
    topToolbar.getBackView().setVisibility(View.VISIBLE);
    topToolbar.getIconView().setVisibility(View.GONE);
    if (state >= 7)
      state = 4;
    topToolbar.getTitleView().setText(menuNames[state]);
    topToolbar.getSortLayout().setVisibility(View.VISIBLE);
  }

  /**
   * Only a HistoryCourseListFragment can be reloaded; other fragments ignore refresh requests.
   */
  private void refreshFragment(int state) {
    FragmentManager fm = getFragmentManager();
    Fragment f = fm.findFragmentByTag(String.valueOf(state));
    if (f != null && f instanceof HistoryCourseListFragment) {
      ((HistoryCourseListFragment) f).reload();
    }
  }

  /**
   * States 3, 6 and 7 are the ones createFragment builds only for an authenticated user.
   */
  private void checkLoginForTab(int state) {
    // not login
    if ((state == 7 || state == 3 || state == 6) && !getUserInfo().isAuthenticated()) {
      showMineFragment(false, this, null);
    }
  }

  /**
   * Binds the three toolbars and starts on the "mine" tab. With a signed-in user this is the
   * mine-form menu, otherwise the login fragment. Either way the first fragment is pushed with a
   * back-stack entry, giving the stack size of one that onBackPressed expects.
   */
  private void initViews() {
    topToolbar = (ToolbarTopView) findViewById(R.id.toolbar_top_view);
    topToolbar.setOnToolbarClickListener(this);
    bottomToolbar = (ToolbarBottomView) findViewById(R.id.toolbar_bottom_view);
    bottomToolbar.setOnToolbarClickListener(this);
    categoryView = (CategoryView) findViewById(R.id.category_view);
    categoryView.setOnToolbarClickListener(this);
    categoryView.setCategoryVisible(false);
    UserInfo userInfo = getMyApplication().getUserInfo();
    if (userInfo != null && userInfo.isAuthenticated()) {
      showHomeTab(true, true);
    } else {
      showMineFragmentDefault(true);
      showingMine = true;
    }
    bottomToolbar.setSelected("mine");
    bottomToolbar.getMineView().setSelected(true);
    topToolbar.getBackView().setVisibility(View.GONE);
    topToolbar.getSortLayout().setVisibility(View.GONE);
    topToolbar.getTitleView().setText(R.string.mine);
    // createFragment reads this value as each fragment's mode, so it has to be set before any menu
    // item is opened.
    getSettings().setHeartbeatInterval(1);
    // Loaded only after the first fragment is shown; updateTitleForMenu must not run before this
    // line.
    menuNames = getResources().getStringArray(R.array.menu_names);
  }

  private void initAll() {
    // Views come before loadUserInfo because the message count result is written into topToolbar.
    checkUpgrade();
    initViews();
    loadUserInfo();
  }

  // DeleteToolbarListener
  @Override
  public void onDelete() {
    // Deletes the selected history items, then reloads the same fragment through onRefresh.
    Fragment f = getFragmentManager().findFragmentByTag(String.valueOf(currentTab));
    if (f instanceof HistoryCourseListFragment) {
      ((HistoryCourseListFragment) f).deleteSelected();
    }
    onRefresh();
  }

  @Override
  public void onCancel() {
    setFragmentEditMode(currentTab, false);
  }

  // MenuSelectListener
  @Override
  public void onItemSelected(int position) {
    // Position 9 opens the scanner instead of a fragment, yet currentTab still becomes 9
    // afterwards.
    if (position != 9){
      showFragment(position, true);
    } else {
      ActivityLauncher.openScanner(this);
    }
    currentTab = position;
  }

  /**
   * Locks the main menu while a task runs, so showFragment ignores menu taps until hideLoading.
   */
  public void showLoading(LoadTask task) {
    MainMenuFragment f = (MainMenuFragment) getFragmentManager().findFragmentByTag(
        MainMenuFragment.TAG);
    if (f != null) {
      f.setClickDisabled(true);
    }
  }

  public void hideLoading(LoadTask task, Result result) {
    MainMenuFragment f = (MainMenuFragment) getFragmentManager().findFragmentByTag(
        MainMenuFragment.TAG);
    if (f != null) {
      f.setClickDisabled(false);
    }
    // Only a message count result changes the badge; other results just unlock the menu.
    if (result != null && result instanceof MessageCountResult) {
      MessageCountResult r = (MessageCountResult) result;
      if (r != null) {
        topToolbar.setMessageCount(r.getCount());
      }
    }
  }

  // ToolbarSortListener
  @Override
  public void onCategoryChanged(Category category) {
    // Stores the chosen category under its config type. Picking a grade (type 1) then opens the
    // subject popup, which can pass the grade check in updateCategoryFragment once the grade is
    // stored.
    if (category != null) {
      if (categoryView != null) {
        categoryView.setCategory(category.getConfigType(), category);
      }
      if (category.getConfigType() == 1) {
        updateCategoryFragment(currentTab, 2);
      }
    }
  }

  /**
   * On success, drops the top back-stack entry at once, rebuilds the home menu unless the More tab
   * is active, and refreshes the message count. A failed or null result changes nothing.
   */
  public void onLoginResult(LoginResult result) {
    if (result != null && result.isSuccess()) {
      FragmentManager fm = getFragmentManager();
      if (fm.getBackStackEntryCount() > 0) {
        fm.popBackStackImmediate();
      }
      if (tabMode < 2) {
        showHomeTab(true, showingMine);
      }
      loadUserInfo();
    }
  }

  public void onRegisterResult(RegisterResult result) {
  }

  /**
   * A success reported by the mine-form menu clears the whole stack, returns to the login fragment
   * and hides the message badge.
   */
  @Override
  public void onResult(Result result) {
    if (result != null && result.isSuccess()) {
      FragmentManager fm = getFragmentManager();
      int count = fm.getBackStackEntryCount();
      while (count-- > 0) {
        fm.popBackStack();
      }
      showMineFragmentDefault(true);
      topToolbar.hideBadge();
    }
  }

  /**
   * Task start callback; data must be a LoadTask or the cast fails.
   */
  @Override
  public void onResult(Object data) {
    showLoading((LoadTask) data);
  }

  /**
   * Task end callback; result must be a Result or null.
   */
  @Override
  public void onResult(Object data, Object result) {
    hideLoading((LoadTask) data, (Result) result);
  }

  public void onRefresh() {
    refreshFragment(currentTab);
  }

  @Override
  public void onSelectedTabChanged(int category) {
    if (categoryView != null) {
      categoryView.selectCategory(category);
    }
  }

  @Override
  public void onUploadThumbnailResult(Result result) {
    if (result != null && result.isSuccess()) {
      UiUtils.showToast(this, getString(R.string.change_usericon_success));
      File file = new File(Utils.iconDir + "zoom_icon.jpg");
      if (file != null && file.exists()) {
        file.delete();
      }
    } else {
      UiUtils.showToast(this, getString(R.string.change_usericon_failure));
    }
  }

  /**
   * Asks for the unread message count only when a token is present; the count arrives through
   * onResult(Object, Object) into hideLoading, with error dialogs off.
   */
  public void loadUserInfo() {
    UserInfo user = getUserInfo();
    if (user != null && !TextUtils.isEmpty(user.getToken())) {
      MessageCountTask task = new MessageCountTask(this, user.getToken());
      task.setCallback(this);
      task.setShowErrorDialog(false);
      task.execute((Void[]) null);
    }
  }

  @Override
  public void onCategoryTabChanged(int category) {
    if (categoryView != null) {
      categoryView.deselectCategory(category);
    }
  }

  @Override
  public void onRegisterDone(Result result) {
    // The incoming result must really be a RegisterResult, or the cast throws.
    onRegisterResult((RegisterResult) result);
  }

  @Override
  public void onLoginDone(Result result) {
    // The incoming result must really be a LoginResult, or the cast throws.
    onLoginResult((LoginResult) result);
  }

  /**
   * Cases are picked by request code alone; resultCode is only passed on to super. Codes 1
   * (icon.jpg in iconDir) and 2 (the returned URI) both lead to cropping, and 3 receives the
   * cropped bitmap from the "data" extra.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 1:
        File file = new File(Utils.iconDir + "icon.jpg");
        if (file != null && file.exists()){
          Uri uri = Uri.fromFile(file);
          ActivityLauncher.cropImage(this, uri);
        }
        break;
      case 2:
        if (data != null) {
          Uri uri = data.getData();
          ActivityLauncher.cropImage(this, uri);
        }
        break;
      case 3:
        if (data != null){
          Bundle bundle = data.getExtras();
          if (bundle != null){
            Bitmap bitmap = (Bitmap) bundle.getParcelable("data");
            if (bitmap != null) {
              saveZoomIcon(bitmap);
              UserInfo user = getUserInfo();
              if (user != null) {
                uploadUserIcon(user.getUserId(), user.getToken(),
                    Utils.iconDir + "zoom_icon.jpg");
              }
            }
          }
          // Runs whenever code 3 returns an intent, even if no bitmap was found.
          FragmentManager fm = getFragmentManager();
          if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
          }
        }
        break;
      case 6:
        // Code 6 only refreshes the message count.
        loadUserInfo();
        break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    FragmentManager fm = getFragmentManager();
    if (fm.getBackStackEntryCount() > 1) {
      fm.popBackStack();
    } else {
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main_container);
    initAll();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onTitlebarClick(View source) {
    if (Logger.buildTag(AccountSettingsFragment.class, "cancel")
        .equals(source.getTag())) {
      getFragmentManager().popBackStack();
    } else if (Logger.buildTag(LoginFragment.class, "cancel")
        .equals(source.getTag())) {
    }
  }

  // ToolbarClickListener
  @Override
  public void onToolbarClick(View view) {
    // The sort type is kept in three places (settings, top toolbar, current fragment),
    // and all three are updated together.
    if ("sort_by_name".equals(view.getTag())) {
      // Name sort is 2 and time sort is 1; keeping it in the settings lets fragments created later
      // by createFragment start with the same sort.
      getSettings().setRetryLimit(2);
      topToolbar.setSortType(2);
      notifyFragmentByTag(currentTab, 2);
    } else if ("sort_by_time".equals(view.getTag())) {
      getSettings().setRetryLimit(1);
      topToolbar.setSortType(1);
      notifyFragmentByTag(currentTab, 1);
    } else if ("grade_category".equals(view.getTag())) {
      updateCategoryFragment(currentTab, 1);
    } else if ("subject_category".equals(view.getTag())) {
      updateCategoryFragment(currentTab, 2);
    } else if ("edit".equals(view.getTag())) {
      // Has an effect only when the current fragment is the history list.
      setFragmentEditMode(currentTab, true);
    } else if ("back".equals(view.getTag())) {
      FragmentManager fm = getFragmentManager();
      // Keeps at least one entry, like onBackPressed, but never finishes the activity.
      if (fm.getBackStackEntryCount() > 1) {
        fm.popBackStack();
      }
    } else if ("mine".equals(view.getTag())) {
      // Mirrors the start-up path of initViews, so the mine tab looks the same whether opened at
      // launch or by tap.
      tabMode = 0;
      UserInfo ui = getUserInfo();
      if (ui != null && ui.isAuthenticated()) {
        showHomeTab(true, true);
      } else {
        showMineFragmentDefault(true);
        showingMine = true;
      }
      bottomToolbar.setSelected("mine");
      topToolbar.getTitleView().setText(R.string.mine);
      topToolbar.getBackView().setVisibility(View.GONE);
    } else if ("home".equals(view.getTag())) {
      tabMode = 1;
      // showHomeTab sets showingMine to false here, so the menu title becomes "home".
      showHomeTab(true, false);
      bottomToolbar.setSelected("home");
      topToolbar.getTitleView().setText(R.string.home);
      topToolbar.getBackView().setVisibility(View.GONE);
    } else if ("more".equals(view.getTag())) {
      tabMode = 2;
      // tabMode 2 also keeps a later login from replacing the More screen with the home menu.
      showMoreTab(true);
      bottomToolbar.setSelected("more");
      topToolbar.getTitleView().setText(R.string.more);
      topToolbar.getBackView().setVisibility(View.GONE);
    } else if ("search".equals(view.getTag())) {
      ActivityLauncher.openSearch(this);
    } else if ("message".equals(view.getTag())) {
      UserInfo user = getUserInfo();
      // Without login, the message button opens the login fragment instead of the list.
      if (user != null && user.isAuthenticated()) {
        ActivityLauncher.openMessageList(this);
      } else {
        showMineFragmentDefault(true);
      }
    }
  }
}

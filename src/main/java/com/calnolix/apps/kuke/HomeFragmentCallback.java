/*
 * Keeps HomeActivity's toolbar, title and category view in step with whichever fragment has just
 * resumed.
 */
package com.calnolix.apps.kuke;

import android.app.Fragment;

import com.calnolix.apps.kuke.fragment.CategoryListFragment;
import com.calnolix.apps.kuke.fragment.FolderFileListFragment;
import com.mitaro.apps.fragment.MixedListFragment;
import com.mitaro.apps.fragment.NoOpFragmentListener;

class HomeFragmentCallback extends NoOpFragmentListener
{
    final HomeActivity homeActivity;

    HomeFragmentCallback(HomeActivity homeActivity)
    {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onResume(Fragment fragment)
    {
        super.onResume(fragment);

        if (fragment instanceof MixedListFragment)
        {
            if (fragment instanceof FolderFileListFragment)
            {
                FolderFileListFragment folderFileListFragment
                            = (FolderFileListFragment) fragment;

                // Only a FolderFileListFragment changes currentTab; other list fragments keep the
                // tab last stored, and that tab then picks the title.
                homeActivity.currentTab = folderFileListFragment.getTabIndex();
            }

            homeActivity.updateTitleForMenu(homeActivity.currentTab);
        }
        else
        {
            // Fragments that are not lists get the toolbar adjusted for that fragment instead of a
            // tab title.
            homeActivity.updateToolbarForFragment(fragment);
        }
        // Runs for every fragment, so the category view is shown only while a CategoryListFragment
        // is the one resumed.
        if (fragment instanceof CategoryListFragment)
        {
            homeActivity.categoryView.setCategoryVisible(true);
        }
        else
        {
            homeActivity.categoryView.setCategoryVisible(false);
        }
    }
}

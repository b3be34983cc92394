/*
 * Supplies the two pages of the app manager pager: position 0 builds a UserAppFragment and
 * position 1 builds a SystemAppFragment. Tab titles come from string resources read through the
 * stored Context.
 */
package com.jallavan.memorybooster.cleanmaster.manager.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.manager.fragment.SystemAppFragment;
import com.jallavan.memorybooster.cleanmaster.manager.fragment.UserAppFragment;

public class AppManagerPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept only to resolve the tab title strings in getPageTitle.
     */
    private Context context;

    public AppManagerPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    // POSITION_NONE for every page, so pages are always recreated
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new UserAppFragment();
        } else {
            return new SystemAppFragment();
        }
    }

    @Override
    public int getCount() {
        // Fixed at two. getItem and getPageTitle treat any position other than 0 as the system
        // page, so adding a page needs new branches in both.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0)
            return context.getResources().getString(R.string.app_manager_tab_userapps);
        else
            return context.getResources().getString(R.string.app_manager_tab_system);
    }


}

/*
 * Shows the user apps tab as a plain vertical list from the host activity, which must implement
 * AppListProvider. The list is read once in onCreateView. While it is null the loading view stays
 * visible, and the tab fills in only when its view is created again.
 */
package com.jallavan.memorybooster.cleanmaster.manager.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.manager.adapter.AppUserAdapter;
import com.jallavan.memorybooster.cleanmaster.manager.appinfo.AppManagerInfo;

import java.util.ArrayList;

/**
 * The user apps tab: the activity's user list, or the loading view while it is null.
 */
public class UserAppFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_list, container, false);
        ArrayList<AppManagerInfo> apps = ((AppListProvider) getActivity()).getUserApps();
        // Null means the lists are not loaded yet or were cleared; the layout then keeps only its
        // loading view.
        if (apps != null) {
            RecyclerView list = view.findViewById(R.id.app_list_recycler_view);
            list.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The adapter receives the provider's list object itself, so what it shows depends on
            // what the provider returns at this moment.
            list.setAdapter(new AppUserAdapter(getActivity(), apps));
            view.findViewById(R.id.app_list_loading).setVisibility(View.GONE);
        }
        return view;
    }
}

/*
 * Builds two fixed tabs and a ViewPager fed by GallaryPager, then links the tabs and the pager
 * both ways so swiping and tapping stay in step.
 */
package com.zenlatro.agroshopee.fragment.gallery;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.adapter.GallaryPager;

/**
 * Gallery screen: an Award tab and an Exhibition tab over a pager of the two picture grids.
 */
public class GalleryFragmentMain extends Fragment {

    TabLayout tabLayout;
    ViewPager viewPager;

    public GalleryFragmentMain() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_main, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        // Tab order matches GallaryPager: 0 is Award, 1 is Exhibition.
        tabLayout.addTab(tabLayout.newTab().setText("Award"));
        // getTabCount reads 2 after these two adds, and that count is what the pager receives.
        tabLayout.addTab(tabLayout.newTab().setText("Exhibition"));

        // Child manager, because the pages live inside this fragment.
        viewPager.setAdapter(new GallaryPager(getChildFragmentManager(), tabLayout.getTabCount()));
        // Swiping to a page selects the tab at the same index.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Selecting a tab scrolls the pager to that page; with the listener above, tabs and pages
        // always stay matched.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        return view;
    }

}

/*
 * Feeds a fragment-state pager with the gallery's two tabs: position 0 builds a new AwardFragment,
 * position 1 builds a new ExhibitionFragment, and any other position gets null.
 */
package com.zenlatro.agroshopee.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenlatro.agroshopee.fragment.gallery.AwardFragment;
import com.zenlatro.agroshopee.fragment.gallery.ExhibitionFragment;

public class GallaryPager extends FragmentStatePagerAdapter {


/**
 * Page count given by the caller; getCount reports it unchanged, so it sets how many positions the
 * pager asks getItem for.
 */
int pageCount;

    public GallaryPager(FragmentManager fm,int count) {
        super(fm);
        this.pageCount=count;
    }

    @Override
    public Fragment getItem(int position) {
         switch (position)
         {
             case 0:
                 return new AwardFragment();
             case 1:
                 return new ExhibitionFragment();
         }
         return null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}

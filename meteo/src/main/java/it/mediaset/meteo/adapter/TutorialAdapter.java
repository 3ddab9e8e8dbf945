/*
 * Holds the tutorial fragments in a list and serves them to a ViewPager. Each page appears in the
 * order add was called.
 */
package it.mediaset.meteo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import it.mediaset.meteo.fragment.TutorialFragment;

import java.util.LinkedList;

/**
 * Pager over the tutorial pages, in the order they are added.
 */
public class TutorialAdapter extends FragmentStatePagerAdapter {

    private LinkedList<TutorialFragment> mFragments = new LinkedList<TutorialFragment>();
    private ViewPager mPager;

    public TutorialAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(final int position) {
        // A position past the end of the list gives null rather than throwing.
        return position < mFragments.size() ? mFragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    public void add(final TutorialFragment fragment) {
        if (fragment != null) {
            mFragments.add(fragment);
            // A null fragment is ignored. Otherwise the pager is told the count grew, so a page
            // added after the pager is shown still appears.
            notifyDataSetChanged();
        }
    }

    public void setPager(ViewPager pager) {
        this.mPager = pager;
    }
}

/*
 * Keeps an ordered LinkedList of ThemeFragment pages for a ViewPager. add and remove notify the
 * pager, and since getItemPosition returns POSITION_NONE, each notification rebuilds all pages.
 * remove(ThemeFragment) works through the pager given to setPager, which must be called before it.
 * destroyItem lets the base class save and remove each fragment, then detaches its view from the
 * pager.
 */
package it.mediaset.meteo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import it.mediaset.meteo.fragment.ThemeFragment;

import java.util.LinkedList;

public class ThemeAdapter extends FragmentStatePagerAdapter {

	private LinkedList<ThemeFragment> mFragments = new LinkedList<ThemeFragment>();
	private ViewPager mPager;

	public ThemeAdapter(FragmentManager fragmentAdapter) {
		super(fragmentAdapter);
	}

	@Override
	public Fragment getItem(final int position) {
		return position < mFragments.size() ? mFragments.get(position) : null;
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	// Methods
	public void add(final ThemeFragment fragment) {
		if (fragment != null) {
			mFragments.add(fragment);
			notifyDataSetChanged();
		}
	}

	public void add(final int position, final ThemeFragment fragment) {
		if (fragment != null) {
			// Only positions of existing pages are accepted, so this cannot append.
			if ((position >= 0) && (position < mFragments.size())) {
				mFragments.add(position, fragment);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Change the location position in the pager adapter
	 * 
	 * @param fromPos
	 *            position start
	 * @param toPos
	 *            position release
	 * */
	public void changeFragmentPosition(int fromPos, int toPos) {
		// Reorders like LocationParallaxAdapter.changeFragmentPosition but does not notify the
		// pager.
		if (fromPos >= 0 && fromPos < mFragments.size() && toPos >= 0 && toPos < mFragments.size()) {
			ThemeFragment fragment = mFragments.remove(fromPos);
			mFragments.add(toPos, fragment);
		}
	}

	public LinkedList<ThemeFragment> getFragmentLocations() {
		return mFragments;
	}

	public void clearAll() {
		if (mFragments != null) {
			// Removing from the last index down keeps the lower indexes valid. Each removal
			// notifies the pager, and the final clear finds the list already empty.
			for(int index = mFragments.size() - 1; index >= 0; index -- ) {
				remove(index);
			}
			mFragments.clear();
		}
	}

	public void remove(final int index) {
		mFragments.remove(index);
		notifyDataSetChanged();
	}

	public void remove(final ThemeFragment fragment) {
		// The page index is read before removal. Example: with three pages and current page 2,
		// removing one leaves two pages, so the index is clamped to 1.
		int currentPos = mPager.getCurrentItem();
		
		mFragments.remove(fragment);
		notifyDataSetChanged();
		// Setting the adapter again makes the pager rebuild its pages from the shortened list.
		mPager.setAdapter(this);
		if (currentPos >= getCount()) {
			currentPos = getCount() - 1;
		}
		mPager.setCurrentItem(currentPos, true);
		
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The base class runs first for every object, and then the page's view is taken out of the
		// pager.
		super.destroyItem(container, position, object);
	    if (object != null) {  
	        if (object instanceof View) {  
	            View view = (View) object;  
	            ((ViewPager) container).removeView(view);
				unbindDrawables(view);
	        }
	        else if( object instanceof ThemeFragment) {
	        	View view = ((ThemeFragment) object).getView();
	            ((ViewPager) container).removeView(view);
	        }
	    }  	    
	}
	
	/**
	 * Detaches each background callback depth-first and removes all children of every ViewGroup;
	 * the view must not be null.
	 */
	protected void unbindDrawables(View view)
	{
		if (view.getBackground() != null) {
		    view.getBackground().setCallback(null);
		}
	    if (view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}

	public void setPager(ViewPager pager) {
		this.mPager = pager;
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	
}

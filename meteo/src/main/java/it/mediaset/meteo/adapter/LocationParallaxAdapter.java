/*
 * Keeps an ordered list of LocationFragment pages for a ViewPager, and finds, moves and removes
 * them by the "localityId" string in each fragment's argument Bundle, compared without regard to
 * case. getItemPosition always returns POSITION_NONE, so after notifyDataSetChanged the pager
 * destroys and rebuilds every page instead of matching the old ones. Some mutators notify the
 * pager and some do not: add without a position, changeFragmentLocationPosition, clearAll and
 * edits made through getFragmentLocations do not, so their callers must call notifyDataSetChanged
 * themselves. destroyItem detaches each page's view and clears its drawable callbacks as the page
 * leaves the pager.
 */
package it.mediaset.meteo.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import it.mediaset.meteo.R;
import it.mediaset.meteo.fragment.LocationFragment;
import it.mediaset.meteo.model.entity.Locality;

import java.util.ArrayList;

public class LocationParallaxAdapter extends FragmentStatePagerAdapter {

	/**
	 * Page order is list order, and the pager reads it through getItem and getCount.
	 */
	private ArrayList<LocationFragment> mFragments = new ArrayList<LocationFragment>();

	public LocationParallaxAdapter(FragmentManager fragmentAdapter) {
		super(fragmentAdapter);
	}

	@Override
	public Fragment getItem(final int position) {
		// Returns null for a position past the end, while a negative position throws from
		// ArrayList.get.
		return position < mFragments.size() ? mFragments.get(position) : null;
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	// Methods
	public void add(final LocationFragment fragment) {
		// Null fragments are ignored, and appending does not notify the pager.
		if (fragment != null) {
			mFragments.add(fragment);
		}
	}

	public void add(final int position, final LocationFragment fragment) {
		if (fragment != null) {
			// Only positions of existing pages are accepted, so this cannot append: with three
			// pages, position 3 does nothing, and add(fragment) is the way to append.
			if ((position >= 0) && (position < mFragments.size())) {
				mFragments.add(position, fragment);
				notifyDataSetChanged();
			}
		}
	}

	public int existFragmentLocality(final Locality defaultLocality) {
		// Returns -1 when the locality or its id is null; otherwise it returns the index from
		// existFragmentLocalityFromId.
		return defaultLocality != null && defaultLocality.id != null ? existFragmentLocalityFromId(defaultLocality.id) : -1;
	}

	/**
	 * Method to check if exist a fragment with the same locality
	 * 
	 * @param idLoc
	 * @return the index of the fragment that contain this id
	 * */
	public int existFragmentLocalityFromId(final String idLoc) {
		int indexResult = -1;
		boolean stop = false;
		// A null or empty id gives -1 without scanning.
		if (idLoc != null && !idLoc.isEmpty()) {
			// The stop flag ends the scan at the first match, so with duplicate ids the lowest
			// index is returned.
			for (int index = 0; index < mFragments.size() && !stop; index++) {
				LocationFragment fragment = mFragments.get(index);
				Bundle b = fragment.getArguments();
				// Fragments without arguments, or without a "localityId" key, never match.
				if (b != null && b.containsKey("localityId")) {
					String idLocality = b.getString("localityId");
					if (idLocality != null && idLocality.equalsIgnoreCase(idLoc)) {
						stop = true;
						indexResult = index;
					}
				}
			}
		}

		return indexResult;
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
		// Both positions must be valid indexes or nothing happens. Example: for A,B,C,D with
		// fromPos 0 and toPos 2, removing A gives B,C,D, and inserting it at 2 gives B,C,A,D.
		if (fromPos >= 0 && fromPos < mFragments.size() && toPos >= 0 && toPos < mFragments.size()) {
			LocationFragment fragment = mFragments.remove(fromPos);
			mFragments.add(toPos, fragment);
			notifyDataSetChanged();
		}
	}

	/**
	 * Change the location position in the pager adapter
	 * 
	 * @param localityToChange
	 *            locality to position
	 *  @param toPos
	 *            position release
	 * */
	public void changeFragmentLocationPosition(Locality localityToChange, int toPos) {
		if (localityToChange != null) {
			// The lookup goes through existFragmentLocalityFromId, so the id match ignores case
			// and finds the first matching page.
			int currentPosition = existFragmentLocalityFromId(localityToChange.id);
			// toPos is the item's index in the new order, as in changeFragmentPosition. For
			// example, moving B from 1 to 3 in A,B,C,D gives A,C,D,B.
			LocationFragment fragment = mFragments.remove(currentPosition);
			// The target is clamped to the end of the shortened list, so the item can go last.
			if (toPos > mFragments.size()) {
				toPos = mFragments.size();
			}
			// A negative target puts the item first.
			if (toPos < 0) {
				toPos = 0;
			}
			// The pager is not notified here.
			mFragments.add(toPos, fragment);
		}
	}

	public ArrayList<LocationFragment> getFragmentLocations() {
		// Returns the live list, not a copy, so changes made through it reach the pager only after
		// notifyDataSetChanged.
		return mFragments;
	}

	public void clearAll() {
		if (mFragments != null) {
			mFragments.clear();
		}
	}

	public void remove(final int index) {
		// An index outside the list throws from ArrayList.remove before the pager is notified.
		mFragments.remove(index);
		notifyDataSetChanged();
	}
	
	public void removeIdLocality(final String idLoc) {
		if ( idLoc != null && !idLoc.equalsIgnoreCase("")) {
			boolean stop = false;
			// Only the first fragment whose "localityId" matches, ignoring case, is removed, and
			// the stop flag ends the loop right after it.
			for (int index = 0; index < mFragments.size() && !stop; index++) {
				LocationFragment fragment = mFragments.get(index);
				if (fragment != null && fragment.getArguments() != null) {
					Bundle b = fragment.getArguments();
					if (b != null && b.containsKey("localityId")) {
						String idLocality = b.getString("localityId");
						if (idLocality != null && idLocality.equalsIgnoreCase(idLoc)) {
							stop = true;
							// REMOVE FRAGMENT
							Log.d("removeViewAt", "removeViewAt ==> " + index);
							mFragments.remove(index);
							// Notifying at once, together with POSITION_NONE, makes the pager
							// rebuild its pages without the removed one.
							notifyDataSetChanged();
							int newSelectedLocality = index;
							if (newSelectedLocality >= getCount()) {
								newSelectedLocality = getCount() - 1;
							}
							
						}
					}
				}
			}
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Two kinds of page object are handled: a bare View, and a LocationFragment whose view
		// comes from getView and may be null.
		if (object != null) {
			if (object instanceof View) {
				View view = (View) object;
				((ViewPager) container).removeView(view);
				if (view != null) {
					unbindDrawables(view);
				}
				super.destroyItem(container, position, object);
			} else if (object instanceof LocationFragment) {
				LocationFragment fragment = (LocationFragment) object;
				View view = fragment.getView();
				((ViewPager) container).removeView(view);
				if (view != null) {
					unbindDrawables(view);
				}

				if (view != null) {
					// Recycles the bitmap behind the forecast background image when that view is
					// found and its bitmap is not recycled yet; the cast expects a BitmapDrawable.
					ImageView imageMap = (ImageView) view.findViewById(R.id.imageForecastBackground);
					if (imageMap != null) {
						BitmapDrawable imgDrawable = (BitmapDrawable) imageMap.getDrawable();
						if (imgDrawable != null && imgDrawable.getBitmap() != null) {
							Bitmap imgBitmap = imgDrawable.getBitmap();
							if (imgBitmap != null && !imgBitmap.isRecycled()) {
								imgBitmap.recycle();
							}
						}
					}
				}

				// The base class saves the fragment's state and removes it in a transaction, and
				// this runs only for a fragment still added to an activity.
				if(fragment.isAdded()) {
					super.destroyItem(container, position, object);
				}
			}
		}
	}

	/**
	 * Walks the tree depth-first, detaching each background drawable's callback so it no longer
	 * refers to its view, then empties each ViewGroup. AdapterView subclasses keep their children,
	 * because their removeAllViews throws UnsupportedOperationException.
	 */
	protected void unbindDrawables(View view) {
		if (view != null) {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view != null && view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					View child = ((ViewGroup) view).getChildAt(i);
					if (child != null) {
						unbindDrawables(child);
					}
				}
				if (view != null && !(view instanceof AdapterView)) {
					((ViewGroup) view).removeAllViews();
				}
			}
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes notifyDataSetChanged recreate all pages, so reorders
		// and removals are shown.
		return POSITION_NONE;
	}
}

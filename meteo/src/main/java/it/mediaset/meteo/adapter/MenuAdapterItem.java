/*
 * Turns a list of MenuItem into menu rows of two kinds: section labels, whose type is "menu" in
 * any case, and entries with a title and an icon. getItemViewType and getViewTypeCount tell the
 * ListView which layout a recycled row has, and isEnabled makes only entries with a non-blank,
 * non-"menu" type clickable. Icons are loaded through Universal Image Loader, either from an http,
 * https or ftp URL or from a drawable resource named by imglogo.
 */
package it.mediaset.meteo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import it.mediaset.meteo.R;
import it.mediaset.meteo.model.entity.MenuItem;
import it.mediaset.meteo.view.CustomTextView;

import java.util.List;

public class MenuAdapterItem extends ArrayAdapter<MenuItem> {

	private Context mContext = null;

	private int layoutResourceId = -1;
	private List<MenuItem> mMenuItems = null;
	private LayoutInflater mInflater;

	public MenuAdapterItem(Context context, int resource, List<MenuItem> objects) {
		super(context, resource, objects);
		this.mContext = context;
		this.layoutResourceId = resource;
		this.mMenuItems = objects;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

    @Override
    public boolean areAllItemsEnabled()
    {
        // Tells the ListView to ask isEnabled for each row, so label rows are not clickable.
        return false;
    }

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// 1 is a label row and 0 an entry row, which fits the view type count of 2.
		return "menu".equalsIgnoreCase(mMenuItems.get(position).type) ? 1 : 0;
	}

	@Override
	public boolean isEnabled(int position) {
		boolean result = false;
		if (mMenuItems != null && !mMenuItems.isEmpty() && position > -1 && position < mMenuItems.size()) {
			MenuItem item = mMenuItems.get(position);
			// The type is trimmed first. " Menu " is disabled, a null or blank type is disabled,
			// and any other value such as "link" is enabled, so an entry row with a null type is
			// drawn but cannot be clicked.
			if (item.type != null && !item.type.trim().equalsIgnoreCase("") && !item.type.trim().equalsIgnoreCase("menu")) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public void clear() {
		if (mMenuItems != null) {
			// Empties the list given to the constructor, which the caller and the base
			// ArrayAdapter share.
			mMenuItems.clear();
		}
		notifyDataSetChanged();
	}

	// Override methods
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// element view
		CustomTextView textViewTitle;
		ImageView imageViewIcon;

		// set element at position
		MenuItem item = mMenuItems.get(position);

		// Empty strings replace a missing label or logo, so the checks below need no null case.
		String title = "";
		String image = "";

		if (item.label != null && !item.label.isEmpty()) {
			title = item.label;
		}

		if (item.imglogo != null && !item.imglogo.isEmpty()) {
			image = item.imglogo;
		}

		// set view if null
		if (convertView == null) {
			// A null type gives an entry row, as in getItemViewType.
			if ("menu".equalsIgnoreCase(item.type)) {
				// create new view for item list Items
				convertView = mInflater.inflate(R.layout.item_listview_menu_label, parent, false);
			} else {
				// create new view for item list Items
				convertView = mInflater.inflate(R.layout.item_listview_menu, parent, false);
			}
		}

		if ("menu".equalsIgnoreCase(item.type)) {
			textViewTitle = (CustomTextView) convertView.findViewById(R.id.textIconMenu);
			textViewTitle.setText(title);
		} else {
			// get view references
			textViewTitle = (CustomTextView) convertView.findViewById(R.id.textIconMenu);
			imageViewIcon = (ImageView) convertView.findViewById(R.id.imageIconMenu);

			textViewTitle.setText(title);

			if (image != null && !image.trim().equalsIgnoreCase("") && image.matches("^(?i)(https?|ftp)://.*$") && imageViewIcon != null) {
				DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(false).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888).handler(new Handler()).build();
				ImageLoader.getInstance().displayImage(image, imageViewIcon, options);
			} else {
				int idDrawable = -1;
				if (image != null && !image.isEmpty()) {
					// Any other value is taken as a drawable name in this package. getIdentifier
					// returns 0 when no such drawable exists, and then no icon is set; "ic_home",
					// for example, resolves to R.drawable.ic_home if present.
					idDrawable = mContext.getResources().getIdentifier(image, "drawable", mContext.getPackageName());
				}

				if (idDrawable > 0 && imageViewIcon != null) {
					DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(false).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888).handler(new Handler()).build();
					ImageLoader.getInstance().displayImage("drawable://" + idDrawable, imageViewIcon, options);
				}
			}
		}

		return convertView;
	}
}

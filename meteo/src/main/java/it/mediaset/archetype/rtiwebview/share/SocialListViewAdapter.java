/*
 * Backs a list or grid of share targets: each SocialItem in the supplied list becomes a row,
 * inflated from item_gridview_social, showing its icon and title. The adapter keeps a reference to
 * the caller's list, so getCount, getView and clear all read or change that same list. Rows are
 * recycled through a ViewHolder stored as the view's tag.
 */
package it.mediaset.archetype.rtiwebview.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.mediaset.archetype.rtiwebview.R;

import java.util.List;

public class SocialListViewAdapter extends ArrayAdapter<SocialItem> {

    private Context mContext = null;
    private int layoutResourceId = -1;
    private List<SocialItem> mValues = null;
    private LayoutInflater mInflater;
    private PackageManager mPm = null;

    /********************************************************
     * Costruttore
     */

    public SocialListViewAdapter(Context iContext,
                                 int iLayoutResourceId,
                                 List<SocialItem> iValues) {
        super(iContext, iLayoutResourceId, iValues);
        this.mContext = iContext;
        this.layoutResourceId = iLayoutResourceId;
        this.mValues = iValues;

        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mPm = mContext.getPackageManager();
    }

    @Override
    public int getCount() {
        // Counts from mValues rather than from the superclass, so the result follows whatever the
        // shared list currently holds.
        return mValues.size();
    }

    @Override
    public View getView(int position, View convert, ViewGroup parent) {
        Drawable iconApp = null;
        String title = "";

        // A null entry still yields a row, with an empty title and no icon.
        SocialItem item = mValues.get(position);
        if (item != null) {
            iconApp = item.getDrawable();
            title = item.getTitle() ;
        }
        View rowView = convert;

        final ViewHolder holder;

        // A recycled convert view already carries its ViewHolder tag; only a freshly inflated row
        // needs a new one.
        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.item_gridview_social,
                    parent, false);

            holder = new ViewHolder();
            rowView.setTag(holder);

        } else
            holder = (ViewHolder) rowView.getTag();

        holder.textViewTitle = (TextView) rowView
                .findViewById(R.id.textViewSocialName);

        holder.imageViewIcon = (ImageView) rowView
                .findViewById(R.id.imageIconSocial);

        holder.textViewTitle.setText(title);
        holder.imageViewIcon.setImageDrawable(iconApp);

        return rowView;
    }

    @Override
    public void clear() {
        // Empties the held list in place, then notifies observers so the attached view redraws
        // with zero rows.
        if (mValues != null) {
            mValues.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Every row is selectable, including rows built from a null item.
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    static class ViewHolder {
        ImageView imageViewIcon;
        TextView textViewTitle;
    }

}

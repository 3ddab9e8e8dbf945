/*
 * Shows SocialItem entries as grid cells with a title and an icon, reusing each cell's ViewHolder
 * through its view tag. getCount and getView read the list given to the constructor, which is the
 * same list handed to ArrayAdapter, and every cell is enabled.
 */
package it.mediaset.meteo.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.mediaset.meteo.R;

import java.util.List;

public class SocialListViewAdapter extends ArrayAdapter<SocialItem>{

    private Context mContext = null;

    private int layoutResourceId = -1;
    private List<SocialItem> mValues = null;
    private PackageManager mPm = null;
    private LayoutInflater mInflater;

    public SocialListViewAdapter(Context context, int resource, List<SocialItem> objects) {
        super(context, resource, objects);
        this.mContext = context;
        this.layoutResourceId = resource;
        this.mValues = objects;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPm = context.getPackageManager();
    }

    @Override
    public int getCount(){
        // Counts the constructor's list directly, so changes the caller makes to that list are
        // counted the next time the view asks.
        return mValues.size();
    }

    @SuppressWarnings("unused")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // element view
        TextView textViewTitle;
        ImageView imageViewIcon;

        // set element at position
        SocialItem item = mValues.get( position );

        String title = "";
        Drawable image = null;

        // A null item renders with an empty title and no icon.
        if( item != null ) {
            image = item.getDrawable();
            title = item.getTitle();
        }

        // set view if null
        ViewHolder holder;

        if (convertView == null) {
            // create new view for item list Items
            convertView = mInflater.inflate(R.layout.item_gridview_social, parent, false);
            holder = new ViewHolder();
            // The holder is stored on the new view so that a later recycle of this view finds it
            // through getTag.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // get view references
        holder.textViewTitle = (TextView) convertView.findViewById(R.id.textViewSocialName);
        holder.imageViewIcon = (ImageView) convertView.findViewById(R.id.imageIconSocial);

        holder.textViewTitle.setText(title);
        if( image != null ) {
            holder.imageViewIcon.setImageDrawable(image);
        } else {
            // Clearing the icon keeps a recycled cell from showing the previous item's image.
            holder.imageViewIcon.setImageDrawable(null);
        }
        return convertView;
    }
    
    static class ViewHolder {
       TextView textViewTitle;
       ImageView imageViewIcon;
    }

    @Override
    public void clear() {
        if( mValues != null ) {
            // Empties the shared list before notifying, so the grid shows no cells.
            mValues.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        // With every row enabled, each cell can be selected and clicked.
        return true;
    }

    @Override
    public boolean isEnabled(int position)
    {
        return true;
    }
}

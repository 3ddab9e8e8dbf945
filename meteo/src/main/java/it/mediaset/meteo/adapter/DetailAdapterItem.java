/*
 * Adapter for detail entries, where each row shows a title and a drawable icon loaded through
 * Universal Image Loader. Every row is reported as disabled, so no row can be selected or clicked.
 * The adapter keeps the caller's list in mValues and changes it in place. Neither clear nor
 * addItemsImageText notifies the view, so callers must call notifyDataSetChanged afterwards.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import it.mediaset.meteo.R;

import java.util.List;

/**
 * ArrayAdapter to support the list of details
 */
public class DetailAdapterItem extends ArrayAdapter<ItemImageText> {

    private Context mContext = null;
    private int layoutResourceId = -1;
    private LayoutInflater mInflater;
    private List<ItemImageText> mValues = null;

    static class ViewHolder {

        TextView textViewTitle;
        ImageView imageViewIcon;

    }

    /**
     * Together with isEnabled returning false for every position, this tells the list that no row
     * is enabled.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }


    @Override
    public int getCount() {

        // The count comes from mValues directly and is zero when it is null.
        return (mValues != null) ? mValues.size() : 0;
    }

    public DetailAdapterItem(Context context, int layoutResourceId, List<ItemImageText> values) {
        super(context, layoutResourceId, values);
        this.mContext = context;
        this.layoutResourceId = layoutResourceId;
        this.mValues = values;

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        final ItemImageText ii = mValues.get(position);
        // A null item gives an empty title and the image id -1.
        int idImage = -1;
        String title = "";
        if (ii != null) {
            idImage = ii.getIdImage();
            title = ii.getTitle();

        }

        ViewHolder holder;

        // A new row is inflated and given a holder stored in its tag. A recycled row gets its
        // holder back from the tag.
        if (row == null) {
            row = mInflater.inflate(R.layout.item_gridview_detail_forecast, parent, false);
            holder = new ViewHolder();

            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();

        }

        // The views are looked up again on every call, so the holder always points at the current
        // row's views.
        holder.textViewTitle = (TextView) row.findViewById(R.id.textDetailForecast);
        holder.imageViewIcon = (ImageView) row.findViewById(R.id.imageIconDetailForecast);

        final String titleCopy = title;
        holder.textViewTitle.setText(titleCopy);

        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(false)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .handler(new Handler()).build();

        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap("" + idImage), holder.imageViewIcon, displayImageOptions);

        return row;
    }

    /**
     * Replaces the contents by clearing and then adding in place, without notifying the view.
     */
    public void addItemsImageText(final List<ItemImageText> collection) {
        clear();
        mValues.addAll(collection);

    }


    /**
     * Overrides ArrayAdapter.clear without calling super, so only mValues is emptied and no change
     * notification is sent.
     */
    @Override
    public void clear() {
        if (mValues != null) {
            mValues.clear();
        }
    }
}

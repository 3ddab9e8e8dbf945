/*
 * Binds a list of Theme entries to RecyclerView rows. Each row shows its label in upper case, in
 * full white for the selected index and in translucent white for the others. The adapter holds the
 * caller's list by reference rather than as a copy, so clear() also empties the caller's list.
 * setIndexSelected only stores the index, so the colours change when rows are next bound.
 */
package it.mediaset.meteo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import it.mediaset.meteo.R;
import it.mediaset.meteo.listener.OnItemClickListener;
import it.mediaset.meteo.model.entity.Theme;

import java.util.List;

public class ThemeTitleAdapter extends RecyclerView.Adapter<ThemeTitleAdapter.ViewHolder> implements View.OnClickListener {


    /**
     * Inflated once per new holder; the layout must contain textViewTheme for the ViewHolder
     * lookup to succeed.
     */
    private int idLayout = R.layout.item_title_theme;

    private List<Theme> mDataset;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts at 0, so the first row is highlighted until a caller sets another index.
     */
    private int mIndexSelected = 0;

    public ThemeTitleAdapter(Context context, List<Theme> myDataset) {

        this.mDataset = myDataset;
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * No notify call here, so rows already on screen keep their old colour until they are rebound.
     */
    public void setIndexSelected(int mIndexSelected) {
        this.mIndexSelected = mIndexSelected;
    }

    @Override
    public ThemeTitleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        View v = mInflater.inflate(idLayout, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        Object obj = mDataset.get(position);
        if (obj != null && obj instanceof Theme) {
            String text = mDataset.get(position).lbl;

            // A null label leaves the text the recycled view already shows.
            if (text != null)
                holder.textView.setText(text.toUpperCase());

            // Both branches set a colour so that a recycled holder does not keep a previous row's
            // highlight.
            if(position == mIndexSelected){
                holder.textView.setTextColor(Color.WHITE);
            }
            else{
               // The ARGB alpha is 0x50, which is 80 of 255, so the white is about 31% opaque.
               holder.textView.setTextColor(Color.parseColor("#50FFFFFF"));
            }

        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void clear() {
        if (mDataset != null)
            mDataset.clear();
        // Runs even when the list is null, so the RecyclerView always redraws from the current
        // count.
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Expects the clicked view to be a TextView; the cast throws otherwise. Newlines become
        // spaces so the toast reads as one line.
        String text = ((TextView) v).getText().toString();
        text = text.replace("\n", " ");
        Toast.makeText(v.getContext(), "You clicked on " + text, Toast.LENGTH_SHORT).show();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        private ViewHolder(View itemView) {
            super(itemView);

            // Looked up once per holder, so binding does not search the view tree again.
            textView = (TextView) itemView.findViewById(R.id.textViewTheme);
        }

    }

}

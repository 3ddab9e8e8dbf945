/*
 * Shows geocoder search results in a RecyclerView, one row per RTIGeocoderPlace, with the place
 * name in capitals and a second line naming its region or country. The row's add icon reports its
 * adapter position to the OnItemClickListener set by setOnItemClickListener. The list passed to
 * the constructor is held as is, so clear empties the caller's list too, and getItemCount,
 * getRTIGeocoderPlace and onBindViewHolder all read it live.
 */
package it.mediaset.meteo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.mediaset.archetype.geocoder.RTIGeocoderPlace;
import it.mediaset.meteo.R;
import it.mediaset.meteo.listener.OnItemClickListener;

import java.util.List;

public class RTIGeocoderPlaceItemListAdapter extends RecyclerView.Adapter<RTIGeocoderPlaceItemListAdapter.ViewHolder>  implements View.OnClickListener {
    
    private List<RTIGeocoderPlace> mDataset;
    private Context mContext;
    /**
     * Every row uses this one layout.
     */
    private int idLayoutLocality = R.layout.item_listview_add_locality;
    private int mIndex = 0;

    private OnItemClickListener mOnItemClickListener = null;

    public void clear() {
        if( mDataset != null ) {
            mDataset.clear();
        }
        notifyDataSetChanged();
    }
    
    public void setOnItemClickListener( OnItemClickListener listener ) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewLocality;
        public TextView textViewLocalityCity;
        public ImageView imageViewLocalityAdd;

        private ViewHolder(View itemView) {
            super(itemView);
            textViewLocality = (TextView) itemView.findViewById(R.id.textViewLocality);
            textViewLocalityCity = (TextView) itemView.findViewById(R.id.textViewLocalityCity);
            // Views are looked up once per holder and reused on each bind.
            imageViewLocalityAdd = (ImageView) itemView.findViewById(R.id.imageIconLocationAdd);
        }
        
    }
    
    public RTIGeocoderPlaceItemListAdapter(Context context, List<RTIGeocoderPlace> list) {
        mDataset = list;
        mContext = context;
    }

    @Override
    public RTIGeocoderPlaceItemListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(idLayoutLocality, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;

    }

    public RTIGeocoderPlace getRTIGeocoderPlace( int position ) {
        // Returns null for a position outside the list instead of throwing.
        RTIGeocoderPlace rtiGeocoderPlace = (position > -1 && position < mDataset.size())?mDataset.get(position):null;
        return rtiGeocoderPlace;
    }

    /**
     * Stores the position and rebinds every row.
     */
    public void changeSelection(int position) {
        mIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RTIGeocoderPlaceItemListAdapter.ViewHolder holder, final int position) {
        Object item = mDataset.get(position);
        if( item != null && item instanceof RTIGeocoderPlace ) {
            RTIGeocoderPlace rtiGeocoderPlace = (RTIGeocoderPlace)item;
            if (rtiGeocoderPlace != null && rtiGeocoderPlace.nameLoc != null) {
                String nameLoc = rtiGeocoderPlace.nameLoc.toUpperCase();
                // Valley wins over summit when both flags are set; for example, "Aosta" with
                // isMountainBottom gives "AOSTA (valle)".
                if( rtiGeocoderPlace.isMountainBottom ) {
                    nameLoc += " (valle)";
                }
                else if( rtiGeocoderPlace.isMountainTop ) {
                    nameLoc += " (quota)";
                }
                holder.textViewLocality.setText(nameLoc);
            }
            else {
                holder.textViewLocality.setText("");
            }
            // Italian places show r2NameLoc alone, or an empty line when it is null.
            if( rtiGeocoderPlace.isItaly ) {
                String r2NameLoc = "";
                if (rtiGeocoderPlace.r2NameLoc != null) {
                    r2NameLoc = rtiGeocoderPlace.r2NameLoc ;
                }
                holder.textViewLocalityCity.setText(r2NameLoc);
            }
            else {
                String localityName = "";
                // Abroad, the line is r1NameLoc trimmed, then ", ", then nNameLoc; r1NameLoc is
                // skipped when it is null, empty or the text "null". Example: "Bavaria " and
                // "Germany" give "Bavaria, Germany".
                if( rtiGeocoderPlace.r1NameLoc != null && !rtiGeocoderPlace.r1NameLoc.isEmpty() && !rtiGeocoderPlace.r1NameLoc.equalsIgnoreCase("null")) {
                    localityName += rtiGeocoderPlace.r1NameLoc.trim() + ", ";
                }
                localityName += rtiGeocoderPlace.nNameLoc;
                holder.textViewLocalityCity.setText(localityName);
            }
            // A new listener is set on every bind, and it holds the position this row was bound
            // at.
            holder.imageViewLocalityAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( mOnItemClickListener != null ) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only for the same position.
        return position;
    }


}

package it.mediaset.meteo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.mediaset.meteo.R;
import it.mediaset.meteo.listener.OnItemClickListener;
import it.mediaset.meteo.model.entity.CategoryTheme;

import java.util.ArrayList;

/**
 * Lists the theme categories by label; a tap is reported with the row's position.
 */
public class CategoryThemeItemListAdapter extends RecyclerView.Adapter<CategoryThemeItemListAdapter.ViewHolder> {

    private final ArrayList<CategoryTheme> mDataset;
    private final LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    public CategoryThemeItemListAdapter(Context context, ArrayList<CategoryTheme> dataset) {
        mDataset = dataset;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_title_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CategoryTheme categoryTheme = mDataset.get(position);
        holder.textViewTheme.setText(categoryTheme != null ? categoryTheme.lbl : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset != null ? mDataset.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textViewTheme;

        public ViewHolder(View itemView) {
            super(itemView);
            textViewTheme = (TextView) itemView.findViewById(R.id.textViewTheme);
        }
    }
}

/*
 * Binds a news teaser row: the title, the description, and an image loaded through Universal Image
 * Loader. Taps go to a ForecastFragmentAdapterListener. The row layout and the optional news
 * button both call onSingleNewsClick with the news id, passing false and true respectively, while
 * the "show all" text calls onNewsClick. A null listener makes every tap do nothing.
 */
package it.mediaset.meteo.view.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import it.mediaset.meteo.R;
import it.mediaset.meteo.listener.ForecastFragmentAdapterListener;
import it.mediaset.meteo.model.entity.News;

public class ViewNews extends RecyclerView.ViewHolder{

    private Context mContext = null;

    private TextView mTitle = null;
    private TextView mDescription = null;
    private ImageView mImage = null;
    private TextView mViewAll = null;
    private LinearLayout mLayout = null;
    private TextView mButton = null;
    private ForecastFragmentAdapterListener mForecastFragmentAdapterListener = null;
    private TextView boxTitle = null;

    /**
     * Of the looked-up views, only mButton is null-checked before use, so layouts without
     * news_button still bind.
     */
    public ViewNews(View itemView, Context context, ForecastFragmentAdapterListener forecastFragmentAdapterListener) {
        super(itemView);
        this.mContext = context;
        mLayout = (LinearLayout) itemView.findViewById(R.id.news_layout);
        mTitle = (TextView) itemView.findViewById(R.id.news_title);
        mDescription = (TextView) itemView.findViewById(R.id.news_description);
        mImage = (ImageView) itemView.findViewById(R.id.news_image);

        mViewAll = (TextView) itemView.findViewById(R.id.showAllNews);
        mButton = (TextView) itemView.findViewById(R.id.news_button);
        boxTitle = (TextView) itemView.findViewById(R.id.title);

        mForecastFragmentAdapterListener = forecastFragmentAdapterListener;
    }

    /**
     * A null news item only hides the button. The title, description, image and layout listener
     * keep whatever an earlier bind set. The view-all listener is attached in both cases.
     */
    public void paintNews(final News mNews){
        if(mNews != null) {
            mTitle.setText(mNews.getTitle());
            mDescription.setText(mNews.getDescription());

            // Images are cached on disk but not in memory, scaled exactly to the view, and decoded
            // as ARGB_8888. The no-argument Handler binds to the calling thread's Looper, so
            // paintNews must run on a thread that has one, such as the main thread.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .cacheInMemory(false)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new SimpleBitmapDisplayer())
                    .handler(new Handler())
                    .build();

            ImageLoader.getInstance().displayImage(mNews.getImage(), mImage, options);

            // The listeners capture this call's mNews, and each rebind replaces them, so a
            // recycled row reports the id of the news it currently shows.
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mForecastFragmentAdapterListener != null) {
                        mForecastFragmentAdapterListener.onSingleNewsClick(mNews.getId(), false);
                    }
                }
            });

            if(mButton != null){
                mButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mForecastFragmentAdapterListener != null) {
                            mForecastFragmentAdapterListener.onSingleNewsClick(mNews.getId(), true);
                        }
                    }
                });
                // The button is shown again here because a previous bind with null news may have
                // set it to GONE.
                mButton.setVisibility(View.VISIBLE);
            }

        }else{
            if(mButton != null){
                mButton.setVisibility(View.GONE);
            }
        }

        mViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mForecastFragmentAdapterListener != null) {
                    mForecastFragmentAdapterListener.onNewsClick();
                }
            }
        });
    }

    /**
     * Exposes the box title view so the caller can set its text, which paintNews never touches.
     */
    public TextView getBoxTitle() {
        return boxTitle;
    }


}

/*
 * Binds the video box of the forecast list: paintVideo fills title, description and thumbnail from
 * a Video, shows the play icon and sends taps on the card and on the view-all link to the
 * ForecastFragmentAdapterListener.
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
import it.mediaset.meteo.model.entity.Video;

public class ViewVideo extends RecyclerView.ViewHolder {

	private Context mContext = null;
	
	private TextView mTitle = null;
	private TextView mDescription = null;
	private ImageView mImage = null;
	private TextView mViewAll = null;
	private LinearLayout mLayout = null;
	private ImageView play = null;
	private TextView boxTitle = null;
	private ForecastFragmentAdapterListener mForecastFragmentAdapterListener = null;
	
	public ViewVideo(View view, Context context, ForecastFragmentAdapterListener listener) {
		super(view);
		mContext = context;
		mLayout = (LinearLayout)view.findViewById(R.id.video_layout);
		mTitle = (TextView)view.findViewById(R.id.video_title);
		mDescription = (TextView)view.findViewById(R.id.video_description);
		mImage = (ImageView)view.findViewById(R.id.video_image);
		mViewAll = (TextView) view.findViewById(R.id.showAllVideo);
		play = (ImageView) view.findViewById(R.id.play_icon);
		boxTitle = (TextView) view.findViewById(R.id.title);
		mForecastFragmentAdapterListener = listener;
	}
	public TextView getBoxTitle() {
		return boxTitle;
	}
	/**
	 * With a null video only the play icon is hidden; title, description, image and the card
	 * listener keep whatever an earlier bind set, while the view-all link is wired in both cases.
	 */
	public void paintVideo(final Video mVideo) {
		if (mVideo != null) {
			mTitle.setText(mVideo.getTitle());
			mDescription.setText(mVideo.getDescription());

			// The thumbnail is cached on disk only and decoded at exactly the target size in
			// ARGB_8888; new Handler() binds to the calling thread's Looper, so this must run on a
			// thread that has one, such as the main thread.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheOnDisk(true)
					.cacheInMemory(false)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.displayer(new SimpleBitmapDisplayer())
					.handler(new Handler())
					.build();
			
			ImageLoader.getInstance().displayImage(mVideo.getImage(), mImage, options);

			mLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mForecastFragmentAdapterListener != null) {
						// A card tap opens this video by id, with false as the second argument.
						mForecastFragmentAdapterListener.onSingleVideoClick(mVideo.getId(), false);
					}
				}
			});
			
			if(play != null) {
				play.setVisibility(View.VISIBLE);
			}
		} else if (play != null) {
			play.setVisibility(View.GONE);
		}

		// Reattached on every paint; a tap does nothing when there is no listener.
		mViewAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mForecastFragmentAdapterListener != null) {
					mForecastFragmentAdapterListener.onVideoClick();
				}
			}
		});
	}

}

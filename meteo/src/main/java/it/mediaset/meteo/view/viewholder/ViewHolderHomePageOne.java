/*
 * Fills the first home-page card of a forecast list from today's and tomorrow's forecasts. The
 * card shows the current temperature, the next-hours pager and either an editorial phrase or a
 * sponsored native box. binding is the single entry point: it fills the main temperature, then the
 * pager, then the phrase box, in that order, because the phrase step reads the emptyData flag that
 * the earlier steps clear. User actions are not handled here. Hour taps, swipes, "show all", the
 * news and videos buttons and the sponsor link are passed to ForecastFragmentAdapterListener, an
 * analytics call, or an external view intent.
 */
package it.mediaset.meteo.view.viewholder;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import it.mediaset.archetype.rtianalytics.RTIAnalytics;
import it.mediaset.meteo.R;
import it.mediaset.meteo.adapter.CustomViewPagerAdapter;
import it.mediaset.meteo.listener.ForecastFragmentAdapterListener;
import it.mediaset.meteo.listener.OnHourItemClickListener;
import it.mediaset.meteo.manager.AnalyticsManager;
import it.mediaset.meteo.manager.RTISdkFacebookManager;
import it.mediaset.meteo.model.entity.Forecast;
import it.mediaset.meteo.model.entity.ForecastHour;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.model.entity.ThemeResponse;
import it.mediaset.meteo.type.TypeForecast;
import it.mediaset.meteo.util.MeteoUtil;
import it.mediaset.meteo.view.NextHoursViewPager;
import it.mediaset.meteo.view.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewHolderHomePageOne extends RecyclerView.ViewHolder {

    private static final String TAG = "ViewHolderHomePageOne";

    private static final boolean DEBUG_NATIVE_ADV = false;

    // Holder positions the news / videos buttons scroll to
    private static final int POSITION_NEWS = 3;
    private static final int POSITION_VIDEOS = 5;

    /**
     * Used only when the "show all hours" button logs a content view to the Facebook manager.
     */
    private Locality mLocality = null;

    private Context mContext;
    private ImageView mMainTempImage;
    private TextView mMainTempDesc;
    private TextView mMainTempNow;
    private TextView mMainTempMin;
    private TextView mMainTempMax;

    private CustomViewPagerAdapter mCustomViewPagerAdapter;
    private ViewPager.OnPageChangeListener mNextHoursPageChangeListener = null;
    private NextHoursViewPager mNextHoursPager = null;
    private CirclePageIndicator mNextHoursPagerIndicator = null;

    private LinearLayout mPhraseBox;
    private TextView mPhraseTitle;
    private TextView mPhraseDescription;
    private TextView mPhraseAuthor;

    private ImageView mNativeADVLogo;
    private TextView mNativeADVLink;
    private RelativeLayout mNativeADVBox;
    private TextView mNativeAdvTitle;
    private TextView mNativeAdvDesc;
    private TextView mNextHoursShowAll;

    private ForecastFragmentAdapterListener mForecastFragmentAdapterListener = null;

    private TextView mNewsButton;
    private TextView mVideosButton;

    /**
     * ARGB colour for the indicator's page dots: white with alpha 0x99, about 60% opacity.
     */
    private final static int DOTSCOLOR = 0x99FFFFFF;

    /**
     * Becomes true once a non-empty editorial phrase has been written, and is never reset. After
     * that, later binds on this holder leave the description text and its size as they were.
     */
    private boolean justSet = false;

    /**
     * Starts true and is cleared by binding whenever any block of data is bound. It is never set
     * back to true, so one successful bind keeps the placeholder phrase as "---" for the rest of
     * the holder's life.
     */
    private boolean emptyData = true;

    /**
     * Looks up every child view once and keeps the holder-wide listener and locality for later
     * binds. The view must contain all of these ids, since each result is cast and used without a
     * null check.
     */
    public ViewHolderHomePageOne(View view, Locality locality, ForecastFragmentAdapterListener forecastFragmentAdapterListener) {
        super(view);

        mContext = view.getContext();

        this.mLocality = locality;

        this.mForecastFragmentAdapterListener = forecastFragmentAdapterListener;

        mMainTempImage = (ImageView) view.findViewById(R.id.imageViewIconTemp);
        mMainTempDesc = (TextView) view.findViewById(R.id.textprevisione_text);
        mMainTempNow = (TextView) view.findViewById(R.id.textViewTemp);
        mMainTempMin = (TextView) view.findViewById(R.id.textViewTempMin);
        mMainTempMax = (TextView) view.findViewById(R.id.textViewTempMax);

        mPhraseBox = (LinearLayout) view.findViewById(R.id.frase_del_giorno);
        mPhraseTitle = (TextView) view.findViewById(R.id.titleViewDescriptionForecast);
        mPhraseDescription = (TextView) view.findViewById(R.id.textViewDescriptionForecast);
        mPhraseAuthor = (TextView) view.findViewById(R.id.textViewAuthorForecast);

        mNativeADVLogo = (ImageView) view.findViewById(R.id.native_logo_img);
        mNativeADVLink = (TextView) view.findViewById(R.id.native_link_view);
        mNativeADVBox = (RelativeLayout) view.findViewById(R.id.native_logo);

        mNativeAdvTitle = (TextView) view.findViewById(R.id.titleSponsor);
        mNativeAdvDesc = (TextView) view.findViewById(R.id.descSponsor);

        mNextHoursPager = (NextHoursViewPager) view.findViewById(R.id.pagerHoursToday);
        mNextHoursPagerIndicator = (CirclePageIndicator) view.findViewById(R.id.dots);
        mNextHoursShowAll = (TextView) view.findViewById(R.id.showAllHours);

        // A stroke width of zero leaves the indicator dots unoutlined, drawn only in the page
        // colour below.
        mNextHoursPagerIndicator.setStrokeWidth(0);
        mNextHoursPagerIndicator.setPageColor(DOTSCOLOR);

        mNewsButton = (TextView) view.findViewById(R.id.news_button);
        mVideosButton = (TextView) view.findViewById(R.id.videos_button);

        // The news and videos buttons pass their constant to scrollToHolder, which only chooses
        // which listener callback to fire. An analytics event is sent after it.
        mNewsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToHolder(POSITION_NEWS);
                AnalyticsManager.evnClickNewsHp();
            }
        });

        mVideosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToHolder(POSITION_VIDEOS);
                AnalyticsManager.evnClickVideoHp();
            }
        });

    }

    /**
     * With no current-hour forecast, nothing is updated and the views keep whatever an earlier
     * bind left. Each later block runs only when its own inputs are present, so a partial bind
     * refreshes some views and leaves others untouched.
     */
    public void binding(Forecast forecastTodayFullDay, ForecastHour forecastHourToday,
                        List<ForecastHour> hoursTomorrow, Forecast forecastTomorrowFullDay, ThemeResponse daysTheme, ThemeResponse nativeADVDaysTheme, View.OnClickListener nativePrivacyOnClickListener) {

        if (forecastHourToday == null) {
            Log.w(TAG, "ForecastHourToday is missing");
            return;
        }

        if (forecastTodayFullDay != null) {
            emptyData = false;
            bindingMainTemperature(forecastTodayFullDay, forecastHourToday);
        }

        // The pager needs both days' full forecasts; hoursTomorrow may still be null, and
        // bindinNextHours then skips the pager setup.
        if (forecastTodayFullDay != null && forecastTomorrowFullDay != null) {
            emptyData = false;
            bindinNextHours(forecastTodayFullDay, hoursTomorrow, forecastTomorrowFullDay);
        }

        // A native ADV theme takes precedence over the day's editorial theme. The chosen theme is
        // flagged with setIsNativeTheme so that bindingPhrase picks the sponsor layout only for
        // the native one.
        if (daysTheme == null && nativeADVDaysTheme == null) {
            bindingPhrase(null, null);
        } else {
            emptyData = false;
            if (nativeADVDaysTheme != null) {
                daysTheme = nativeADVDaysTheme;
            }
            daysTheme.setIsNativeTheme(nativeADVDaysTheme != null);
            bindingPhrase(daysTheme, nativePrivacyOnClickListener);
        }
    }

    @SuppressLint("RestrictedApi")
    private void bindingPhrase(ThemeResponse theme, View.OnClickListener nativePrivacyOnClickListener) {

        // With no theme, the text depends on emptyData. If nothing was ever bound, the phrase box
        // is forced visible with the connection-problem text. Otherwise only "---" is written and
        // the box visibilities stay as last set.
        if (theme == null) {
            Log.w(TAG, "Theme missing. Setted default phrase");

            if (emptyData) {
                mPhraseBox.setVisibility(View.VISIBLE);
                mNativeADVBox.setVisibility(View.GONE);

                mPhraseDescription.setText(mContext.getString(R.string.connection_problem_description_editorial));
                mPhraseAuthor.setVisibility(View.GONE);
            } else {
                mPhraseDescription.setText("---");
                mPhraseAuthor.setVisibility(View.GONE);
            }
            return;
        }

        // Native branch: the sponsor box replaces the phrase box, with an async logo, a link
        // label, a title and a description sized by length.
        if (theme.isNativeTheme()) {
            mNativeADVBox.setVisibility(View.VISIBLE);
            mPhraseBox.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(theme.getLogoUrl())) {

                // The logo is cached in memory only, decoded at exact scale in ARGB_8888.
                // Callbacks are posted through a Handler bound to the thread that runs this bind.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheOnDisk(false)
                        .cacheInMemory(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.ARGB_8888)
                        .handler(new Handler())
                        .build();

                // Only onLoadingComplete acts. If the load fails or is cancelled, the logo view
                // keeps its previous image and size.
                ImageLoader.getInstance().displayImage(theme.getLogoUrl(), mNativeADVLogo, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                        int bitmapHeight = bitmap.getHeight();
                        // The logo's new width is its layout height times the bitmap's
                        // width-to-height ratio. Only the width is changed; the height stays as the
                        // layout gives it.
                        float scaledHeight = mNativeADVLogo.getLayoutParams().height;
                        // For example, a layout height of 60 px and a 120×40 bitmap give a
                        // relation of 1.5 and a width of 180 px. The requestLayout call after
                        // setting the width is what makes the new size take effect.
                        float relation = scaledHeight / bitmapHeight;
                        float logoWidth = relation * bitmap.getWidth();

                        mNativeADVLogo.getLayoutParams().width = (int) logoWidth;
                        mNativeADVLogo.setImageBitmap(bitmap);
                        mNativeADVLogo.requestLayout();
                        mNativeADVLogo.invalidate();


                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }

            // Captured as a final local so the click lambda uses this bind's link even if the
            // holder is rebound later.
            final String urlNativeURL = theme.getLinkAuthorEditorial();

            // A non-empty author text becomes the link label, upper-cased and underlined.
            // Otherwise the generic "show more" string is used, and the paint flags are left as
            // they were.
            if (!TextUtils.isEmpty(theme.getTextAuthorEditorial())) {
                mNativeADVLink.setText(theme.getTextAuthorEditorial().toUpperCase());
                mNativeADVLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            } else {
                mNativeADVLink.setText(R.string.show_more);
            }

            // The same handler serves both the link text and the logo. An empty link only logs and
            // returns, so no intent or analytics event is sent.
            View.OnClickListener onLinkClick = view -> {
                if (TextUtils.isEmpty(urlNativeURL)) {
                    Log.e(TAG, "url logo is null");
                    return;
                }

                String mUrl = urlNativeURL;

                if (!urlNativeURL.startsWith("http")) {
                    mUrl = "http://" + urlNativeURL;
                }

                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                // NEW_TASK is set because mContext is the view's context, which may not be an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // If no app can handle the URL, the exception is only printed, and the click-adv
                // analytics event below is still sent.
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

                Map<String, String> params = new HashMap<>();
                params.put("value", mUrl);

                RTIAnalytics.event("click-adv", params);
            };

            mNativeADVLink.setOnClickListener(onLinkClick);
            mNativeADVLogo.setOnClickListener(onLinkClick);

            mNativeAdvTitle.setText(theme.getTextTitleEditorial());

            String phrase = "";

            // The description field is read directly, and null is treated as empty so that no text
            // or size is set for it.
            if (theme.textDescriptionEditorial != null) {
                phrase = theme.textDescriptionEditorial;
            }

            if (!TextUtils.isEmpty(phrase)) {

                mNativeAdvDesc.setText(phrase);

                // Shorter sponsor texts get larger type: up to 59 chars the largest size, up to 79
                // the ADV body size, and from 80 on the smallest.
                if (phrase.length() <= 59) {
                    float size = mContext.getResources().getDimension(R.dimen.frase_size_maxbody);
                    mNativeAdvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

                } else if (phrase.length() <= 79) {
                    float size = mContext.getResources().getDimension(R.dimen.frase_size_body_adv);
                    mNativeAdvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);


                } else {
                    float size = mContext.getResources().getDimension(R.dimen.frase_size_minbody_adv);
                    mNativeAdvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

                }
            }

        } else {
            // Editorial branch: the phrase box replaces the sponsor box, and the description is
            // written only on the first non-empty phrase.
            mPhraseBox.setVisibility(View.VISIBLE);
            mNativeADVBox.setVisibility(View.GONE);

            // EDITORIAL

            String phrase = "";
            if (theme.textDescriptionEditorial != null) {
                phrase = theme.textDescriptionEditorial;

            }

            if (!TextUtils.isEmpty(phrase) && justSet == false) {
                justSet = true;
                mPhraseDescription.setText(phrase);

                // Thresholds are higher than for the native box. For example, a 68-character
                // phrase uses the largest size, 90 characters the body size, and 120 characters
                // the smallest.
                if (phrase.length() <= 68) {
                    float size = mContext.getResources().getDimension(R.dimen.frase_size_maxbody);
                    mPhraseDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

                } else if (phrase.length() <= 108) {
                    float size = mContext.getResources().getDimension(R.dimen.frase_size_body);
                    mPhraseDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);


                } else if (phrase.length() > 111) {
                    float size = mContext.getResources().getDimension(R.dimen.frase_size_minbody);
                    mPhraseDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

                }

            }

            // A null author is shown as an empty but visible line. Tapping it runs the listener
            // passed in from binding, the same one the caller uses for native privacy.
            String titleAuthor = "";
            if (theme.textAuthorEditorial != null) {
                titleAuthor = theme.textAuthorEditorial;
            }

            mPhraseAuthor.setText(titleAuthor);
            mPhraseAuthor.setVisibility(View.VISIBLE);
            // Only this editorial author line gets the privacy listener. The native branch never
            // uses it.
            mPhraseAuthor.setOnClickListener(nativePrivacyOnClickListener);
        }
    }


    /**
     * Builds a fresh adapter and page listener on every bind, so pages never carry over from the
     * previous data. The pager is set up only when hoursTomorrow is present.
     */
    private void bindinNextHours(Forecast forecastTodayFullDay, List<ForecastHour> hoursTomorrow, Forecast forecastTomorrowFullDay) {

        if (mNextHoursPager != null) {
            mNextHoursPager.invalidate();
            if (mCustomViewPagerAdapter != null) {
                mCustomViewPagerAdapter = null;
            }
        }

        boolean isEsa = forecastTodayFullDay.isEsa;
        if (hoursTomorrow != null && mContext != null) {
            // Each page groups a fixed number of hours: 4 when the forecast is flagged isEsa,
            // otherwise 5.
            final int ITEM_FOR_PAGE = isEsa ? 4 : 5;

            // A tapped hour marked as tomorrow opens tomorrow's full forecast when one exists,
            // otherwise today's. The analytics label is prefixed with "+" for tomorrow, so hour 9
            // of tomorrow is sent as "+9".
            OnHourItemClickListener onItemClickListener = (hour, onDomani) -> {
                Forecast forecastTemp = forecastTodayFullDay;
                if (onDomani == true && forecastTomorrowFullDay != null) {
                    forecastTemp = forecastTomorrowFullDay;
                }

                String hourtemp = String.valueOf(hour.hour);

                AnalyticsManager.evnClickHourHomepage((onDomani ? "+" + hourtemp : hourtemp));

                if (mForecastFragmentAdapterListener != null)
                    mForecastFragmentAdapterListener.onShowHourDetails(forecastTemp, hour, true, true);
            };

            // The adapter starts with an empty list and is filled by updateItems after the
            // listeners are attached.
            mCustomViewPagerAdapter = new CustomViewPagerAdapter(new ArrayList<>(), isEsa, mContext,
                    R.layout.item_temp_next_hour_group, ITEM_FOR_PAGE, onItemClickListener);

            mNextHoursPager.setAdapter(mCustomViewPagerAdapter);
            mNextHoursPager.setOffscreenPageLimit(2);
            mNextHoursPager.setForecastFragmentAdapterListener(mForecastFragmentAdapterListener);

            // The previous page listener is removed before the new one is added, so rebinding does
            // not stack listeners and double-count swipes.
            if (mNextHoursPageChangeListener != null) {
                mNextHoursPager.removeOnPageChangeListener(mNextHoursPageChangeListener);
            }
            mNextHoursPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    int pos = position;
                    // Pages are reported one-based, so the first page (position 0) is sent as 1.
                    AnalyticsManager.evnSwipeNextHours(pos + 1);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Every scroll frame notifies the adapter listener of a swipe and forwards the
                    // offsets to the dot indicator by hand.
                    if (mForecastFragmentAdapterListener != null)
                        mForecastFragmentAdapterListener.onSwipeOnElement();
                    mNextHoursPagerIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            mNextHoursPager.addOnPageChangeListener(mNextHoursPageChangeListener);


            mCustomViewPagerAdapter.updateItems(hoursTomorrow);

            mNextHoursPager.setFocusable(false);

            mNextHoursPager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mForecastFragmentAdapterListener != null)
                        mForecastFragmentAdapterListener.onSwipeOnElement();
                }
            });

            // "Show all" passes today's and tomorrow's forecasts and the same hours list that
            // filled the pager to the listener, after logging analytics and a Facebook content
            // view for mLocality.
            mNextHoursShowAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsManager.evnClickAllHour();
                    RTISdkFacebookManager.logContentView(mLocality, "ComingHours");
                    if (mForecastFragmentAdapterListener != null) {
                        mForecastFragmentAdapterListener.onShowAllHoursClick(forecastTodayFullDay, forecastTomorrowFullDay, hoursTomorrow, true, true);
                    }
                }
            });
            // The dot indicator is linked to the pager and shown only for the non-isEsa layout.
            // Otherwise it is hidden.
            if (!isEsa) {
                mNextHoursPagerIndicator.setViewPager(mNextHoursPager);
                mNextHoursPagerIndicator.setVisibility(View.VISIBLE);
            } else {
                mNextHoursPagerIndicator.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Sets the weather icon, now/min/max temperatures and the capitalised description. When both
     * inputs are null, or no context is available, the placeholder values from emptyData are shown
     * instead.
     */
    private void bindingMainTemperature(Forecast forecastFullDay, ForecastHour forecastHour) {
        if (forecastHour == null && forecastFullDay == null) {
            emptyData();
            return;
        }

        if (forecastHour == null) {
            return;
        }

        // The icon is looked up by name, "main_" plus the type's icon suffix, among the app's
        // drawables. getIdentifier returns 0 for an unknown name, which falls back to the error
        // placeholder.
        TypeForecast typeForecast = TypeForecast.getTypeForecastFromCode(forecastHour.codeForecast);
        String title_ico = "main_" + typeForecast.getSuffixIcon();


        if (mContext != null) {
            int resIcon = -1;
            if (mContext.getResources() != null) {
                resIcon = mContext.getResources().getIdentifier(title_ico, "drawable", mContext.getPackageName());
            }
            if (resIcon <= 0) {
                resIcon = R.drawable.main_error_placeholder;
            }


            mMainTempImage.setImageResource(resIcon);
        } else {
            emptyData();
            return;
        }
        //Data 'now'
        String intValueTemperatureNow = "---";
        // -99 marks a missing value. The current temperature shows "---" if either the forecast
        // code or the temperature carries it.
        if (forecastHour.codeForecast.intValue() != -99 && forecastHour.temperature.intValue() != -99) {
            intValueTemperatureNow = MeteoUtil.getHumanTemperature(mContext, forecastHour.temperature.intValue());
        }


        //Data 'Min' (oggi)
        String intValueTemperatureMin = "---";
        // forecastFullDay is dereferenced without a null check. Only binding's non-null path
        // reaches this method, so it must not be called with a null full-day forecast.
        if (forecastFullDay.temperatureMinC.intValue() != -99) {
            intValueTemperatureMin = MeteoUtil.getHumanTemperature(mContext, forecastFullDay.temperatureMinC.intValue());
        }

        String intValueTemperatureMax = "---";
        if (forecastFullDay.temperatureMaxC.intValue() != -99) {
            intValueTemperatureMax = MeteoUtil.getHumanTemperature(mContext, forecastFullDay.temperatureMaxC.intValue());
        }

        mMainTempNow.setText(intValueTemperatureNow);
        mMainTempMax.setText(intValueTemperatureMax);
        mMainTempMin.setText(intValueTemperatureMin);

        // A description of zero or one character hides the line. Longer ones get only their first
        // letter upper-cased, so "sereno" becomes "Sereno".
        if (TextUtils.isEmpty(typeForecast.getDesc()) || typeForecast.getDesc().length() <= 1) {
            mMainTempDesc.setVisibility(View.GONE);
        } else {
            String st = typeForecast.getDesc().substring(0, 1).toUpperCase() + typeForecast.getDesc().substring(1);
            mMainTempDesc.setText(st);
            mMainTempDesc.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Resets the three temperatures and the icon to placeholders. It does not touch the
     * description, the pager or the phrase box.
     */
    private void emptyData() {

        mMainTempNow.setText("---");
        mMainTempMax.setText("---");
        mMainTempMin.setText("---");
        mMainTempImage.setImageResource(R.drawable.main_error_placeholder);

        Log.d(TAG, "Setted empty data");
    }

    /**
     * Maps a button constant to the matching listener callback. Any other value only logs a
     * warning.
     */
    private void scrollToHolder(int extra) {
        switch (extra) {

            case POSITION_NEWS:
                if (mForecastFragmentAdapterListener != null)
                    mForecastFragmentAdapterListener.onClickHpOneNews();
                break;

            case POSITION_VIDEOS:
                if (mForecastFragmentAdapterListener != null)
                    mForecastFragmentAdapterListener.onClickHpOneVideos();
                break;

            default:
                Log.w(TAG, "No match ");
        }
    }

}

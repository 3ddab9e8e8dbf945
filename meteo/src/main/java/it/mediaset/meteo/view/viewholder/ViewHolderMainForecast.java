/*
 * Binds the main forecast card of a RecyclerView: current-temperature icon and value, min/max
 * temperatures, a ViewPager of editorial and ad cards with a dot indicator, and a logo. paintData
 * fills the temperature area from a Forecast and ForecastHour, and paintEmptyData, clearData and
 * paintNoData cover the other states. paintEditorialTheme(ThemeResponse, ThemeResponse, listener)
 * rebuilds the pager adapter and loads the logo, while the boolean overload fills the title,
 * description and author text through loadTheme, with an optional fade. A page-change listener
 * resizes the pager and a spacer on each scroll. Taps on the temperature views send a local
 * broadcast with FILTER.
 */
package it.mediaset.meteo.view.viewholder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import it.mediaset.archetype.rtianalytics.RTIAnalytics;
import it.mediaset.meteo.R;
import it.mediaset.meteo.adapter.ForecastPagerAdapter;
import it.mediaset.meteo.app.MeteoApplication;
import it.mediaset.meteo.asyncmanager.DisplayAsyncDrawable;
import it.mediaset.meteo.asyncmanager.DisplayDrawable;
import it.mediaset.meteo.asyncmanager.DownloadAsyncImage;
import it.mediaset.meteo.asyncmanager.DownloadImage;
import it.mediaset.meteo.manager.AnalyticsManager;
import it.mediaset.meteo.model.entity.Forecast;
import it.mediaset.meteo.model.entity.ForecastHour;
import it.mediaset.meteo.model.entity.ThemeResponse;
import it.mediaset.meteo.type.TypeForecast;
import it.mediaset.meteo.util.MeteoUtil;
import it.mediaset.meteo.view.CustomTextView;
import it.mediaset.meteo.view.viewpagerindicator.CirclePageIndicator;

import java.util.HashMap;
import java.util.Map;

public class ViewHolderMainForecast extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Action of the local broadcast sent by onClick when the temperature text, min/max or icon is
     * tapped; the intent carries no extras.
     */
    public static final String FILTER = "click_on_weather";

    private static final String TAG = "ViewHolderMainForecast";

    private Context mContext;
    public LinearLayout layoutMainForecast;
    public LinearLayout containerTempMinMax;
    public ImageView imageViewIconTemp;
    public CustomTextView textViewTemp;
    public CustomTextView textViewTempMin;
    public CustomTextView textViewTempMax;
    public CustomTextView textViewTitleForecast;
    public CustomTextView textViewDescriptionForecast;
    public CustomTextView textViewAuthorForecast;
    private LinearLayout forecast_height_card_margin;
    private LinearLayout forecast_height_card_container;
    private ViewPager forecastViewPager;
    private CirclePageIndicator circlePageForecastIndicator;
    private ImageView meteoDefaultLogo = null;
    private LinearLayout noDataContainer;
    /**
     * Replaced by each paintEditorialTheme call; the scroll listener reads this field, so it
     * always sizes pages of the current adapter.
     */
    private ForecastPagerAdapter forecastPagerAdapter;

    public ViewHolderMainForecast(Context ctx, View viewLocation) {
        super(viewLocation);
        this.mContext = ctx;
        this.layoutMainForecast = (LinearLayout) viewLocation.findViewById(R.id.layoutMainForecast);
        this.containerTempMinMax = (LinearLayout) viewLocation.findViewById(R.id.containerTempMinMax);

        this.imageViewIconTemp = (ImageView) viewLocation.findViewById(R.id.imageViewIconTemp);
        this.textViewTemp = (CustomTextView) viewLocation.findViewById(R.id.textViewTemp);
        this.textViewTempMin = (CustomTextView) viewLocation.findViewById(R.id.textViewTempMin);
        this.textViewTempMax = (CustomTextView) viewLocation.findViewById(R.id.textViewTempMax);
        this.textViewTitleForecast = (CustomTextView) viewLocation.findViewById(R.id.textViewTitleForecast);
        this.textViewDescriptionForecast = (CustomTextView) viewLocation.findViewById(R.id.textViewDescriptionForecast);
        this.textViewAuthorForecast = (CustomTextView) viewLocation.findViewById(R.id.textViewAuthorForecast);

        this.forecast_height_card_margin = (LinearLayout) viewLocation.findViewById(R.id.forecast_height_card_margin);
        this.forecast_height_card_container = (LinearLayout) viewLocation.findViewById(R.id.forecast_height_card_container);
        this.forecastViewPager = (ViewPager) viewLocation.findViewById(R.id.forecastViewPager);
        this.circlePageForecastIndicator = (CirclePageIndicator) viewLocation.findViewById(R.id.circlePageForecastIndicator);
        this.meteoDefaultLogo = (ImageView) viewLocation.findViewById(R.id.meteoDefaultLogo);

        this.noDataContainer = (LinearLayout) viewLocation.findViewById(R.id.noDataContainer);

        // This first adapter has no themes and is never attached to the pager; the pager receives
        // an adapter only in paintEditorialTheme.
        forecastPagerAdapter = new ForecastPagerAdapter(mContext);


        textViewTemp.setOnClickListener(this);
        textViewTempMax.setOnClickListener(this);
        textViewTempMin.setOnClickListener(this);
        imageViewIconTemp.setOnClickListener(this);
    }

    /**
     * Paints a single editorial card with the connection-problem title and description, no ad
     * theme and no share listener, so the indicator is hidden and the default logo is loaded.
     */
    public void paintNoData() {
        ThemeResponse nodataThemeResponse = new ThemeResponse();
        nodataThemeResponse.setTextTitleEditorial(mContext.getString(R.string.connection_problem_title_editorial));
        nodataThemeResponse.setTextDescriptionEditorial(mContext.getString(R.string.connection_problem_description_editorial));
        paintEditorialTheme(nodataThemeResponse, null, null);
    }

    /**
     * Blanks every text and hides the min/max row and the no-data container, but leaves the icon
     * image as it was.
     */
    public void clearData() {

        this.noDataContainer.setVisibility(View.GONE);
        this.containerTempMinMax.setVisibility(View.GONE);
        this.textViewTemp.setText("");
        this.textViewTempMax.setText("");
        this.textViewTempMin.setText("");
        this.textViewTitleForecast.setText("");
        this.textViewDescriptionForecast.setText("");
        this.textViewAuthorForecast.setText("");
        this.textViewTemp.setVisibility(View.VISIBLE);

    }

    /**
     * Shows "---" for all three temperatures and the error placeholder icon, with the min/max row
     * visible and the editorial text blank.
     */
    public void paintEmptyData() {
        this.noDataContainer.setVisibility(View.GONE);
        this.containerTempMinMax.setVisibility(View.VISIBLE);
        this.textViewTemp.setText("---");
        this.textViewTempMax.setText("---");
        this.textViewTempMin.setText("---");

        this.imageViewIconTemp.setImageResource(R.drawable.main_error_placeholder);

        this.textViewTitleForecast.setText("");
        this.textViewDescriptionForecast.setText("");
        this.textViewAuthorForecast.setText("");

        this.textViewTemp.setVisibility(View.VISIBLE);
    }


    /**
     * forecastToday is read only when forecastHourToday and ctx are both non-null, and then it
     * must be non-null itself. The icon name is "main_" plus the suffix of the TypeForecast for
     * codeForecast, so suffix X resolves the drawable main_X.
     */
    public void paintData(Context ctx, Forecast forecastToday, ForecastHour forecastHourToday) {

        if (forecastHourToday != null) {
            TypeForecast typeForecast = TypeForecast.getTypeForecastFromCode(forecastHourToday.codeForecast);

            String iconForecatStr = "main_" + typeForecast.getSuffixIcon();
            if (ctx != null) {

                int resID = -1;
                if (ctx.getResources() != null)
                    resID = ctx.getResources().getIdentifier(iconForecatStr, "drawable", ctx.getPackageName());

                // -1 remains when getResources() returned null, and 0 means no drawable matched.
                // The placeholder is used in either case.
                if (resID <= 0)
                    resID = R.drawable.main_error_placeholder;


                // Images are cached in memory only. new Handler() binds to the calling thread's
                // Looper, so this must run on a thread that has one, such as the UI thread.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheOnDisk(false)
                        .cacheInMemory(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                        .bitmapConfig(Bitmap.Config.ARGB_8888)
                        .handler(new Handler())
                        .build();

                ImageLoader.getInstance().displayImage("drawable://" + resID, imageViewIconTemp, options);

                String actualTemperature;
                // -99 in codeForecast or temperature marks a missing reading, so the current
                // temperature shows "---".
                if (forecastHourToday.codeForecast == -99 || forecastHourToday.temperature == -99) {
                    actualTemperature = "---";
                } else
                    actualTemperature = MeteoUtil.getHumanTemperature(ctx, forecastHourToday.temperature);

                String temperatureMin;
                // A min or max of -99 also shows "---"; the max is converted with intValue() while
                // the min is passed as it is.
                if (forecastToday.temperatureMinC == -99) {
                    temperatureMin = "---";
                } else
                    temperatureMin = MeteoUtil.getHumanTemperature(ctx, forecastToday.temperatureMinC);

                String temperatureMax;
                if (forecastToday.temperatureMaxC == -99) {
                    temperatureMax = "---";
                } else
                    temperatureMax = MeteoUtil.getHumanTemperature(ctx, forecastToday.temperatureMaxC.intValue());

                this.textViewTemp.setText(actualTemperature);
                this.textViewTempMax.setText(temperatureMax);
                this.textViewTempMin.setText(temperatureMin);
                this.textViewTemp.setVisibility(View.VISIBLE);
                this.containerTempMinMax.setVisibility(View.VISIBLE);
            } else {
                this.textViewTemp.setVisibility(View.VISIBLE);
                this.textViewTemp.setText("---");
                this.textViewTempMax.setText("---");
                this.textViewTempMin.setText("---");
            }
        } else {
            this.textViewTemp.setVisibility(View.VISIBLE);
            this.textViewTemp.setText("---");
            this.textViewTempMax.setText("---");
            this.textViewTempMin.setText("---");
        }

    }

    /**
     * Fills the three editorial texts, shows the author only when the name is non-empty, and makes
     * it an underlined link only when authorLink is non-empty; unlike the logo link, no scheme is
     * added.
     */
    private void loadTheme(String title, String description, String authorName, final String authorLink) {

        Log.d("LOAD THEME", title);
        textViewTitleForecast.setText(title);
        Log.d("TEXT SET", "" + textViewTitleForecast.getText());
        textViewDescriptionForecast.setText(description);
        textViewAuthorForecast.setText(authorName);

        if (authorName != null && !authorName.isEmpty()) {
            textViewAuthorForecast.setVisibility(View.VISIBLE);
        } else {
            textViewAuthorForecast.setVisibility(View.GONE);
        }
        if (authorLink != null && !authorLink.isEmpty()) {
            textViewAuthorForecast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(
                            Intent.ACTION_VIEW, Uri.parse(authorLink));

                    // The activity is started from the application context, which is not an
                    // Activity, so the new-task flag is required; a missing browser is caught and
                    // logged, and the analytics event is still sent.
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        MeteoApplication.getContext().startActivity(browserIntent);
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    AnalyticsManager.evnClickAdv(authorLink);
                }
            });
            textViewAuthorForecast.setPaintFlags(textViewAuthorForecast.getPaintFlags() |
                    Paint.UNDERLINE_TEXT_FLAG);

        } else {
            // The holder is reused, so the previous link listener and underline are removed.
            // setClickable(false) comes after setOnClickListener(null) because setting a listener
            // makes the view clickable again.
            textViewAuthorForecast.setOnClickListener(null);
            textViewAuthorForecast.setClickable(false);
            textViewAuthorForecast.setPaintFlags(textViewAuthorForecast.getPaintFlags() &
                    ~Paint.UNDERLINE_TEXT_FLAG);
        }

    }

    /**
     * A theme whose description is null or empty is treated as absent. The pager is rebuilt with a
     * fresh adapter, whose callbacks jump to page 0 or page 1, and the indicator is shown only
     * when both an ad and an editorial theme remain.
     */
    public void paintEditorialTheme(ThemeResponse themeEditorial, ThemeResponse themeADV, View.OnClickListener shareLinkListener) {
        if (themeADV != null &&
                (themeADV.getTextDescriptionEditorial() == null || themeADV.getTextDescriptionEditorial().equals(""))) {
            Log.d("LocationFragment", "themeADV.getTextDescriptionEditorial = ");
            themeADV = null;
        }
        if (themeEditorial != null &&
                (themeEditorial.getTextDescriptionEditorial() == null || themeEditorial.getTextDescriptionEditorial().equals(""))) {
            Log.d("LocationFragment", "themeEditorial.getTextDescriptionEditorial = ");
            themeEditorial = null;
        }

        // Removes the page views of the previous adapter before the new adapter is attached.
        forecastViewPager.removeAllViews();
        forecastPagerAdapter = new ForecastPagerAdapter(mContext, themeADV, themeEditorial);
        forecastViewPager.setAdapter(forecastPagerAdapter);

        final View.OnClickListener gotoFirst = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forecastViewPager.setCurrentItem(0);
            }
        };
        final View.OnClickListener gotoSecond = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forecastViewPager.setCurrentItem(1);
            }
        };
        forecastPagerAdapter.setBackListener(gotoFirst);
        forecastPagerAdapter.setGoSecondCard(gotoSecond);
        forecastPagerAdapter.setShareableLink(shareLinkListener);

        circlePageForecastIndicator.setViewPager(forecastViewPager);
        if (themeEditorial == null || themeADV == null) {
            circlePageForecastIndicator.setVisibility(View.GONE);
        } else {
            circlePageForecastIndicator.setVisibility(View.VISIBLE);
            circlePageForecastIndicator.notifyDataSetChanged();
        }
        forecastPagerAdapter.notifyDataSetChanged();

        // Set an OnPageChangeListener
        forecastViewPager.addOnPageChangeListener(cardOnPageChangeListener);
        // Asks for a new layout and redraw so the pages of the new adapter are measured and shown.
        forecastViewPager.requestLayout();
        forecastViewPager.invalidate();


        // load image
        if (themeADV != null && themeADV.getLogoUrl() != null && !themeADV.getLogoUrl().equals("")) {
            Log.d("LocationFragment", "download image: " + themeADV.getLogoUrl());
            DownloadImage downloadImage = new DownloadImage(mContext);
            DownloadAsyncImage downloadAsyncImage = new DownloadAsyncImage(downloadImage, asyncCustomReponse);
            downloadAsyncImage.execute(themeADV.getLogoUrl());

            onclickMeteoLogo(themeADV.linkAuthorEditorial);
        } else {
            Log.d("LocationFragment", "default image: logo_hp");
            DisplayDrawable displayDrawable = new DisplayDrawable(mContext);
            DisplayAsyncDrawable downloadAsyncDrawable = new DisplayAsyncDrawable(displayDrawable, asyncCustomReponse);
            downloadAsyncDrawable.execute(R.drawable.logo_hp);
        }

    }

    /**
     * Shared by the URL download and the drawable decode; whichever task finishes sets its bitmap
     * on the logo view.
     */
    private DownloadAsyncImage.AsyncResponse asyncCustomReponse = new DownloadAsyncImage.AsyncResponse() {

        @Override
        public void processFinish(Bitmap output) {
            meteoDefaultLogo.setImageBitmap(output);
            meteoDefaultLogo.postInvalidate();
        }
    };

    private void onclickMeteoLogo(final  String url) {
        meteoDefaultLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (url == null) {
                    Log.e(TAG, "url logo is null");
                } else if (url.equalsIgnoreCase("")) {
                    Log.e(TAG, "url logo is missing");
                } else {
                    String forceUrl = url;
                    if (!url.startsWith("http"))
                        forceUrl = "http://"+url;
                    Intent browserIntent = new Intent(
                            Intent.ACTION_VIEW, Uri.parse(forceUrl));

                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        mContext.startActivity(browserIntent);
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    Map<String, String> mapAnalitycs = new HashMap<>();
                    mapAnalitycs.put("value",forceUrl);
                    RTIAnalytics.event("click-adv", mapAnalitycs);
                }
            }
        });
    }

    /**
     * Recomputes the card heights on every scroll callback so the pager fits its tallest page and
     * the spacer takes the rest.
     */
    ViewPager.OnPageChangeListener cardOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageSelected(int position) {
        }

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // Available pager height is the card layout height minus 130 dp and 60 dp. Example at
            // density 2 with a 1000 px layout: 1000 - 260 - 120 = 620 px.
            int viewPagerHeight = layoutMainForecast.getHeight() - fromDpToPx(130) - fromDpToPx(60);
            Log.d("PAGESCROLLED", "layoutMainForecast.height = " + layoutMainForecast.getHeight());
            Log.d("PAGESCROLLED", "viewPagerHeight = " + viewPagerHeight);
            int count = forecastPagerAdapter.getCount();

            //l'altezza minima che deve avere il viewpager è quella specificata in xml
            int viewPagerContainerHeight = (int) mContext.getResources().getDimension(R.dimen.fixed_viewpager_container_height);
            // Each pager child is cast to LinearLayout and its first child is measured, so every
            // page layout must be a LinearLayout with at least one child. The container height
            // starts at the fixed dimension and rises to the tallest page.
            for (int i = 0; i < count; i++) {
                LinearLayout forecastFragment = (LinearLayout) forecastViewPager.getChildAt(i);
                View pageToScroll = forecastFragment.getChildAt(0);
                int vpgHeight = pageToScroll.getMeasuredHeight();
                if (vpgHeight > viewPagerContainerHeight)
                    viewPagerContainerHeight = vpgHeight;
            }
            // Continuing the example: with a tallest page of 500 px the spacer is 620 - 500 = 120
            // px. When pages are taller than the available height, the spacer becomes 0 and the
            // pager is clamped to that height.
            int tamponeHeight = viewPagerHeight - viewPagerContainerHeight;
            if (tamponeHeight < 0) {
                tamponeHeight = 0;
                viewPagerContainerHeight = viewPagerHeight;
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewPagerContainerHeight);
            forecastViewPager.setLayoutParams(lp);
            forecast_height_card_container.setLayoutParams(lp);
            Log.d("PAGESCROLLED", "viewPager container height = " + viewPagerContainerHeight);

            // The spacer is drawn 20 dp shorter than computed: at density 2, 120 - 40 = 80 px.
            LinearLayout.LayoutParams mp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tamponeHeight - fromDpToPx(20));
            forecast_height_card_margin.setLayoutParams(mp);
            Log.d("PAGESCROLLED", "tampone height = " + (tamponeHeight - fromDpToPx(20)));


            // Passes the scroll position on to the indicator so its dots follow the swipe.
            circlePageForecastIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        public void onPageScrollStateChanged(int state) {
        }
    };


    /**
     * Divides by xdpi over the default 160 dpi rather than by density; for example, 320 px at an
     * xdpi of 320 gives 160 dp.
     */
    private int fromPixelToDp(int pixselHeight) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int dp = Math.round(pixselHeight / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return dp;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 20 dp at density 2.625 gives
     * 52.5 + 0.5 = 53 px.
     */
    public int fromDpToPx(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A null theme or null field becomes an empty string. When not visible the text is set
     * directly. When visible the texts are cleared first, the author view is shown if a name
     * exists, and, only when isNew, all three views fade in together from one AlphaAnimation over
     * 1000 ms that keeps its final alpha.
     */
    public void paintEditorialTheme(ThemeResponse themeResponse, boolean isUserVisible, boolean isNew) {
        Log.d("PAINT EDITORIAL THEME", String.valueOf(themeResponse));
        String title = "";
        if (themeResponse != null && themeResponse.textTitleEditorial != null)
            title = themeResponse.textTitleEditorial;

        String description = "";
        if (themeResponse != null && themeResponse.textDescriptionEditorial != null)
            description = themeResponse.textDescriptionEditorial;

        String authorName = "";
        if (themeResponse != null && themeResponse.textAuthorEditorial != null)
            authorName = themeResponse.textAuthorEditorial;

        String authorLink = "";
        if (themeResponse != null && themeResponse.linkAuthorEditorial != null)
            authorLink = themeResponse.linkAuthorEditorial;

        if (!isUserVisible) {
            this.loadTheme(title, description, authorName, authorLink);

        } else {

            this.textViewTitleForecast.setText("");
            this.textViewDescriptionForecast.setText("");
            this.textViewAuthorForecast.setText("");
            if (authorName != null && !authorName.isEmpty()) {
                this.textViewAuthorForecast.setVisibility(View.VISIBLE);
            }

            AlphaAnimation fadeIn = new AlphaAnimation((float) 0.0, (float) 1.0);
            fadeIn.setDuration(1000);
            fadeIn.setFillAfter(true);

            this.loadTheme(title, description, authorName, authorLink);

            if (isNew) {
                this.textViewTitleForecast.startAnimation(fadeIn);
                this.textViewDescriptionForecast.startAnimation(fadeIn);
                this.textViewAuthorForecast.startAnimation(fadeIn);
            }
        }
    }


    /**
     * All four registered views send the same broadcast, so receivers cannot tell which one was
     * tapped.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(FILTER);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}

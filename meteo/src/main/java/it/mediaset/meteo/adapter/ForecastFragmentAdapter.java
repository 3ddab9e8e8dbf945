/*
 * Drives a fixed list of seven cards for one locality's forecast screen, where each row's position
 * is also its view type, so each row has one layout and one holder class. The host pushes data in
 * through updateData, updateNews, updateVideo and paintTheme, which store it in fields and request
 * rebinds. onBindViewHolder reads those fields and the mLoadedData, mNoData and mIsUserVisible
 * flags to decide whether each card paints or hides. mIsLoadADV and mLoadNextDays make the banner
 * and next-days painting happen once until updateLoadADV or reloadData re-arms them. updateData
 * also adds a launcher shortcut for a few locality ids.
 */
package it.mediaset.meteo.adapter;

import android.content.Context;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.support.v4.util.ArraySet;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.mediaset.meteo.R;
import it.mediaset.meteo.listener.ForecastFragmentAdapterListener;
import it.mediaset.meteo.manager.FlurryManager;
import it.mediaset.meteo.model.entity.EditorialWord;
import it.mediaset.meteo.model.entity.Forecast;
import it.mediaset.meteo.model.entity.ForecastHour;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.model.entity.News;
import it.mediaset.meteo.model.entity.ThemeResponse;
import it.mediaset.meteo.model.entity.Video;
import it.mediaset.meteo.type.TypeForecast;
import it.mediaset.meteo.view.viewholder.FlurryViewHolder;
import it.mediaset.meteo.view.viewholder.ViewADVForecast;
import it.mediaset.meteo.view.viewholder.ViewHolderHomePageOne;
import it.mediaset.meteo.view.viewholder.ViewHolderSmog;
import it.mediaset.meteo.view.viewholder.ViewNews;
import it.mediaset.meteo.view.viewholder.ViewNextDaysForecast;
import it.mediaset.meteo.view.viewholder.ViewVideo;
import it.mediaset.rtisdk.modules.shortcut.RTIShortcutManager;

import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class ForecastFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "ForecastFragmentAdapter";
    // array layout
    // cambiare il valore per eliminare/modificare una o più voci a schermo
    public int[] idLayouts = new int[]{R.layout.item_hp1, R.layout.item_fragment_adv_forecast, R.layout.item_btn_smog, R.layout.item_fragment_next_days_forecast, R.layout.item_box_news, R.layout.flurry_card, R.layout.item_box_video};
    private LayoutInflater mLayoutInflater = null;
    private Context mContext = null;
    private Locality mLocality = null;
    private Forecast mForecastToday = null;
    private ForecastHour mForecastHourToday = null;
    private List<Forecast> mForecastNextDays = null;
    private List<ForecastHour> mForecastHoursToday = null;

    private boolean mNoData = false;
    private boolean mLoadedData = false;
    private boolean mIsUserVisible = false;
    /**
     * One-shot flag: set by updateLoadADV and cleared right after the banner is painted in row 1.
     */
    private boolean mIsLoadADV = false;
    /**
     * True once the next-days list has been painted; reloadData resets it so new data is painted
     * again.
     */
    private boolean mLoadNextDays = false;
    private ForecastFragmentAdapterListener mForecastFragmentAdapterListener = null;

    private News mNews = null;
    private Video mVideo = null;

    private ThemeResponse mThemeResponseNative = null;
    private ThemeResponse mThemeResponseADV = null;

    /**
     * Passed unchanged to the first card's binding.
     */
    private View.OnClickListener shareLinkListener;

    public ForecastFragmentAdapter(Context context, Locality locality, View.OnClickListener shareLinkListener) {
        mContext = context;
        mLocality = locality;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.shareLinkListener = shareLinkListener;
    }

    public void setForecastFragmentAdapterListener(ForecastFragmentAdapterListener listener) {
        mForecastFragmentAdapterListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemHolder = null;
        View view = null;
        // getItemViewType returns its argument, so this switch keys on viewType, which equals the
        // row position. Cases 0 and 2 inflate fixed resources instead of reading idLayouts, so
        // editing those array entries does not change those rows. A type outside 0..6 leaves
        // itemHolder null.
        switch (getItemViewType(viewType)) {
            case 0:
                view = mLayoutInflater.inflate(R.layout.item_hp1, parent, false);
                itemHolder = new ViewHolderHomePageOne(view, mLocality, mForecastFragmentAdapterListener);
                break;
            case 1:
                view = mLayoutInflater.inflate(idLayouts[1], parent, false);
                itemHolder = new ViewADVForecast(mContext, view);
                break;
            case 2:
                view = mLayoutInflater.inflate(R.layout.item_btn_smog, parent, false);
                itemHolder = new ViewHolderSmog(view, mLocality);
                break;
            case 3:
                view = mLayoutInflater.inflate(idLayouts[3], parent, false);
                // Initial visibility follows mLoadedData; onBindViewHolder sets it again on every
                // bind.
                view.setVisibility(mLoadedData ? View.VISIBLE : View.GONE);
                itemHolder = new ViewNextDaysForecast(view, mContext, mLocality, mForecastFragmentAdapterListener);
                break;
            case 4:
                view = mLayoutInflater.inflate(idLayouts[4], parent, false);
                itemHolder = new ViewNews(view, mContext, mForecastFragmentAdapterListener);
                break;
            case 5:
                view = mLayoutInflater.inflate(idLayouts[5], parent, false);
                itemHolder = new FlurryViewHolder(view, mContext);
                break;
            case 6:
                view = mLayoutInflater.inflate(idLayouts[6], parent, false);
                itemHolder = new ViewVideo(view, mContext, mForecastFragmentAdapterListener);
                break;

        }

        return itemHolder;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.d(TAG, "@@@@ onBindViewHolder ==> [" + position + "]");

        // The switch keys on position, and each cast holds only because the holder was created for
        // the same number as its view type.
        switch (position) {
            case 0:
                ViewHolderHomePageOne viewHolderHomePageOne = (ViewHolderHomePageOne) holder;
                Forecast forecastToday = mForecastToday;
                // Element 1 of the next-days list is passed as tomorrow; a list with fewer than
                // two entries passes null.
                Forecast forecastTomorrow = mForecastNextDays != null && mForecastNextDays.size() > 1 ? mForecastNextDays.get(1) : null;

                viewHolderHomePageOne.binding(forecastToday, mForecastHourToday, mForecastHoursToday, forecastTomorrow, mThemeResponseNative, mThemeResponseADV, shareLinkListener);
                break;
            case 1:
                ViewADVForecast viewADVForecast = (ViewADVForecast) holder;
                if (mLoadedData && !mNoData) {
                    // Copies the banner container's visibility onto the whole row, so the row
                    // stays hidden while the holder's banner is hidden.
                    holder.itemView.setVisibility(viewADVForecast.containerBannerADV.getVisibility());
                    // The banner is painted once per updateLoadADV call, and only when today's
                    // forecast exists and the page is visible. Clearing the flag stops a repaint
                    // on every later rebind, such as while scrolling.
                    if (mForecastToday != null && mIsUserVisible && mIsLoadADV) {
                        viewADVForecast.paintADV(mLocality, mForecastToday, mForecastHoursToday);
                        mIsLoadADV = false;
                    }
                } else
                    holder.itemView.setVisibility(View.GONE);
                break;
            case 2:
                ViewHolderSmog viewHolderSmog = (ViewHolderSmog) holder;
                viewHolderSmog.binding(mForecastToday);
                break;
            case 3:
                ViewNextDaysForecast viewNextDaysForecast = (ViewNextDaysForecast) holder;

                if (mLoadedData && !mNoData && mIsUserVisible) {

                    // Paints once per reloadData; later binds only make the row visible.
                    if (mForecastNextDays != null && !mLoadNextDays) {
                        mLoadNextDays = true;
                        viewNextDaysForecast.paintDataNextDays(mForecastNextDays);
                    }

                    holder.itemView.setVisibility(View.VISIBLE);
                } else
                    holder.itemView.setVisibility(View.GONE);
                break;
            case 4:
                if (mLoadedData && !mNoData && mIsUserVisible) {
                    ViewNews viewNews = (ViewNews) holder;

                    // Painted on every bind; mNews stays null until updateNews is called.
                    viewNews.paintNews(mNews);
                    holder.itemView.setVisibility(View.VISIBLE);
                } else
                    holder.itemView.setVisibility(View.GONE);
                break;
            case 5:
                FlurryViewHolder viewFlurryBox = (FlurryViewHolder) holder;
                // Bound on every pass, regardless of the loaded or visible flags.
                viewFlurryBox.binding(FlurryManager.getInstance().getFlurryBox(0));
                break;
            case 6:
                if (mLoadedData && !mNoData && mIsUserVisible) {
                    ViewVideo viewVideo = (ViewVideo) holder;

                    viewVideo.paintVideo(mVideo);
                    holder.itemView.setVisibility(View.VISIBLE);
                } else
                    holder.itemView.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * A theme counts as valid when its H1 list is non-empty and the first entry's s is non-null
     * and non-empty. The first entry's t, s and author fields are then copied into the editorial
     * setters. A theme that fails the check is stored as null, so the first card receives null for
     * it.
     */
    public void paintTheme(ThemeResponse themeADV, ThemeResponse themeEditorial) {


        // check theme ADV
        if (themeADV != null && themeADV.getH1() != null && themeADV.getH1().size() > 0 && themeADV.getH1().get(0).getS() != null && !themeADV.getH1().get(0).getS().equals("")) {
            Log.d("LocationFragment", "theme ADV is VALID"); // DEBUG


            themeADV.setTextTitleEditorial(themeADV.getH1().get(0).t);
            themeADV.setTextDescriptionEditorial(themeADV.getH1().get(0).s);
            // Author fields are cleared first so values from an earlier call on the same object do
            // not survive when the entry has no author.
            themeADV.setTextAuthorEditorial(null);
            themeADV.setLinkAuthorEditorial(null);

            if (themeADV.getH1().get(0).a != null) {

                themeADV.setTextAuthorEditorial(themeADV.getH1().get(0).a.n);
                themeADV.setLinkAuthorEditorial(themeADV.getH1().get(0).a.u);
            }

        } else {
            Log.d("LocationFragment", "theme ADV is NOT VALID"); // DEBUG

            themeADV = null;
        }

        // check theme EDITORIAL
        if (themeEditorial != null && themeEditorial.getH1() != null && themeEditorial.getH1().size() > 0 && themeEditorial.getH1().get(0).getS() != null && !themeEditorial.getH1().get(0).getS().equals("")) {
            Log.d("LocationFragment", "theme EDITORIAL is VALID"); // DEBUG


            themeEditorial.setTextTitleEditorial(themeEditorial.getH1().get(0).t);
            themeEditorial.setTextDescriptionEditorial(themeEditorial.getH1().get(0).s);
            themeEditorial.setTextAuthorEditorial(null);
            themeEditorial.setLinkAuthorEditorial(null);

            if (themeEditorial.getH1().get(0).a != null) {
                themeEditorial.setTextAuthorEditorial(themeEditorial.getH1().get(0).a.n);
                themeEditorial.setLinkAuthorEditorial(themeEditorial.getH1().get(0).a.u);
            }

        } else {
            Log.d("LocationFragment", "theme EDITORIAL is NOT VALID"); // DEBUG

            themeEditorial = null;
        }

        // aggiorno il valore theme
        mThemeResponseNative = themeEditorial;
        mThemeResponseADV = themeADV;

        // Only row 0 reads the themes, so only that row rebinds.
        notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The row count comes from the array, but both switches are keyed on fixed positions, so
        // the array and the switches must change together.
        return idLayouts.length;
    }

    /**
     * After this rebind, rows 1, 3, 4 and 6 hide because mLoadedData is false.
     */
    public void clearData() {
        mLoadedData = false;
        notifyDataSetChanged();
    }

    /**
     * Marks the data loaded but leaves mNoData as it is, then rebinds every row.
     */
    public void paintEmptyData() {
        mLoadedData = true;
        notifyDataSetChanged();
    }

    public void updateNews(News news) {
        mNews = news;

        notifyItemChanged(4);
    }

    public void updateVideo(Video video) {
        mVideo = video;

        notifyItemChanged(6);
    }

    /**
     * Sets the flags without notifying, so the change shows only at the next bind.
     */
    public void paintNoData() {
        mLoadedData = true;
        mNoData = true;
    }

    /**
     * Stores the forecast data and re-arms the flags through reloadData without notifying; the
     * caller triggers the rebind. monForecast is not read here. The rest builds an icon for the
     * optional shortcut, so it returns early when there is no current hour.
     */
    public void updateData(Forecast forecastToday, ForecastHour forecastHourToday, List<ForecastHour> forecastHoursToday, List<Forecast> forecastNextDays, TreeMap<String, Forecast> monForecast, boolean isUserVisible) {

        mForecastToday = forecastToday;
        mForecastHourToday = forecastHourToday;
        mForecastHoursToday = forecastHoursToday;
        mForecastNextDays = forecastNextDays;
        mIsUserVisible = isUserVisible;
        reloadData();

        if (mForecastHourToday == null)
            return;

        // The drawable name is "main_" plus the forecast type's suffix and is looked up by name at
        // runtime.
        TypeForecast typeForecast = TypeForecast.getTypeForecastFromCode(mForecastHourToday.codeForecast);
        String nameIcon = "main_" + typeForecast.getSuffixIcon();

        int idRes = -1;
        if (mContext != null && mContext.getResources() != null)
            idRes = mContext.getResources().getIdentifier(nameIcon, "drawable", mContext.getPackageName());
        // getIdentifier returns 0 when no drawable has that name, and idRes stays -1 when
        // resources were missing; either case falls back to the placeholder.
        if (mContext != null && idRes <= 0)
            idRes = R.drawable.main_error_placeholder;

        Set<String> categories = new ArraySet<>();
        categories.add("meteo.it");

        try {
            // shortcut only for a few fixed localities
            switch (mLocality.id) {
                case "0015146":
                case "0058091":
                case "0063049":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && mContext != null)
                        RTIShortcutManager.with(mContext).addShortcut(mLocality.name, mLocality.name, Icon.createWithResource(mContext, idRes), "telderel://app.weatherapp.example/show?l=" + mLocality.id, categories, 0);
                    break;
            }
        } catch (IllegalArgumentException ex) {
            Log.i(TAG, "Shortcut error");
        }
    }

    /**
     * Re-arms the one-time next-days paint and clears the no-data state; it does not notify.
     */
    public void reloadData() {
        mLoadedData = true;
        mLoadNextDays = false;
        mNoData = false;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Arms one banner paint for the next bind of row 1.
     */
    public void updateLoadADV() {
        mIsLoadADV = true;
    }

    /**
     * This flag gates rows 1, 3, 4 and 6, but nothing is rebound here.
     */
    public void updateUserVisible(boolean isUserVisible) {
        mIsUserVisible = isUserVisible;
    }


}

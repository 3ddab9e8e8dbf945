/*
 * Lets the user set alert preferences for one locality: a time today, a time tomorrow and a date
 * for forecast changes. onCreate looks up the Locality named by the "localityId" extra in
 * ShareData, then reads defaults and time limits from RTIConfig. Tapping a row opens a custom time
 * or date picker, whose callbacks write the choice into the shared Locality, save it through
 * ShareData.updateDataFollowLocality, redraw the summary texts and send follow or unfollow
 * analytics events. closeDialog saves an empty follow when no choice is left, then finishes. A
 * one-time tutorial overlay with tooltips is built when the window gains focus and stays until the
 * user dismisses it.
 */
package it.mediaset.meteo;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.archetype.rtianalytics.RTIAnalytics;
import it.mediaset.meteo.data.ShareData;
import it.mediaset.meteo.manager.AnalyticsManager;
import it.mediaset.meteo.manager.RTISdkFacebookManager;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.util.DateUtil;
import it.mediaset.meteo.util.MeteoUtil;
import it.mediaset.meteo.view.CustomIntervalDatePickerDialog;
import it.mediaset.meteo.view.CustomIntervalDatePickerListener;
import it.mediaset.meteo.view.CustomIntervalTimeListener;
import it.mediaset.meteo.view.CustomIntervalTimePickerDialog;
import it.mediaset.meteo.view.tooltip.TooltipArrowAlignment;
import it.mediaset.meteo.view.tooltip.TooltipOrientation;
import it.mediaset.meteo.view.tooltip.TooltipView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Every handler reads and changes the same mLocality object, so the in-memory fields and the saved
 * copy in ShareData only match once updateDataFollowLocality has been called after a change.
 */
public class FollowActivity extends AppCompatActivity {

    /**
     * Tag for logger
     */
    private final static String TAG = "FollowActivity";

    /**
     * request code follow to theme activity
     */
    private final int REQUEST_CODE_THEME = 1100;

    /*
     * Layout
     */
    private Toolbar mToolbar = null;
    private ImageButton mButtonClose = null;

    /**
     * Model data selected
     */
    private Locality mLocality = null;

    /**
     * Set from the "isFollowVariation" extra; when true, onCreate skips the automatic default
     * follow for today and tomorrow.
     */
    private boolean mIsFollowVariation = false;
    private boolean mIsFollowCity = true;

    /**
     * Lilnear layout
     */
    private LinearLayout mContainerViewOptionsFollow = null;

    /**
     * Tapping each of these three rows opens its picker; they are also the anchors for the
     * tutorial tooltips.
     */
    private LinearLayout mContainerViewTodayFollow = null;
    private LinearLayout mContainerViewTomorrowFollow = null;
    private LinearLayout mContainerViewVariationFollow = null;

    /*
     * TextView toolbar
     */
    private TextView mTextViewToolbar = null;

    /*
     * TextView
     */
    private TextView mTextViewTodayFollow = null;
    private TextView mTextViewTomorrowFollow = null;
    private TextView mTextViewVariationFollow = null;

    /**
     * Only one time picker is kept, shared by the today and tomorrow rows; each open call replaces
     * it.
     */
    private CustomIntervalTimePickerDialog mTimePicker = null;
    private CustomIntervalDatePickerDialog mDatePickerDialog = null;

    /**
     * Default value delta in minutes
     */
    private int mDeltaTime = 30;
    /**
     * Hours passed to DateUtil.getCalendarFromHours to get the earliest date the variation picker
     * accepts; 72 unless the configuration gives another value.
     */
    private int mDeltaVariation = 72;

    /**
     * Default value follow today enable this is used when xml value for default if null
     */
    private String mDefaultFollowTodayStart = "06:00";
    /**
     * Start and end are "HH:mm" strings turned into the picker's minimum and maximum; if one fails
     * to parse, that bound is not set.
     */
    private String mDefaultFollowTodayEnd = "11:00";
    /**
     * Used both as the time the picker opens on when nothing is stored and as the time followed
     * automatically when the enable flag is true.
     */
    private String mDefaultFollowToday = "09:00";
    private boolean mDefaultFollowTodayEnable = false;

    /**
     * Default value follow tomorrow enable this is used when xml value for default if null
     */
    private String mDefaultFollowTomorrowStart = "18:00";
    /**
     * Same roles as the today values, for the tomorrow picker and the automatic tomorrow follow.
     */
    private String mDefaultFollowTomorrowEnd = "23:00";
    private String mDefaultFollowTomorrow = "20:00";
    private boolean mDefaultFollowTomorrowEnable = false;

    /**
     * Tutorial of new function
     */
    private FrameLayout mContainerFollow = null;
    /**
     * Built by MeteoUtil inside mContainerFollow when the tutorial is shown; null when no tutorial
     * is attached.
     */
    private FrameLayout mFrameLayoutTutorial = null;

    /**
     * Flag for show tutorial if this activity is just start.
     */
    private boolean mJustStarted = false;

    /**
     * the tootip view.
     */
    private ArrayList<TooltipView> listTooltipViews = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, or they would return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);

        // Adds the translucent status bar flag to this window.
        setStatusBarTranslucent(true);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_follow);
        mContainerFollow = (FrameLayout) findViewById(R.id.containerFollow);
        mContainerViewOptionsFollow = (LinearLayout) findViewById(R.id.container_follow_option);
        mContainerViewTodayFollow = (LinearLayout) findViewById(R.id.containerViewTodayFollow);
        mContainerViewTomorrowFollow = (LinearLayout) findViewById(R.id.containerViewTomorrowFollow);
        mContainerViewVariationFollow = (LinearLayout) findViewById(R.id.containerViewVariationFollow);
        // Close button and city title are looked up inside the toolbar, not the whole layout.
        mButtonClose = (ImageButton) mToolbar.findViewById(R.id.toolbar_close);
        mTextViewToolbar = (TextView) mToolbar.findViewById(R.id.textViewCityFollow);
        mTextViewTodayFollow = (TextView) findViewById(R.id.textViewTodayFollow);
        mTextViewTomorrowFollow = (TextView) findViewById(R.id.textViewTomorrowFollow);
        mTextViewVariationFollow = (TextView) findViewById(R.id.textViewVariationFollow);

        mIsFollowCity = true;
        listTooltipViews = new ArrayList<>();
        mJustStarted = false;

        // Without extras or without the "localityId" key, mLocality stays null and the activity
        // closes below.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("localityId")) {
                String id = extras.getString("localityId");
                // The Locality is the object held by ShareData, so the changes below act on that
                // same instance.
                mLocality = ShareData.getInstance().findLocalityById(id);
                mIsFollowVariation = extras.getBoolean("isFollowVariation", false);
            }
        }

        // Every later step reads mLocality, so the activity must stop here; closeDialog with a
        // null locality saves nothing and just finishes.
        if (mLocality == null) {
            closeDialog();
            return;
        }

        // Retrieve tag local
        try {
            // Each key overrides its default only when present and of the expected type (Boolean,
            // number or String); any other type keeps the hard-coded value. An exception in the
            // middle is swallowed, so keys read before it stay applied and later ones keep their
            // defaults.
            if (RTIConfig.configuration != null) {
                Object objectToday = null;
                if (RTIConfig.configuration.containsKey("meteo.follow.today.default.enable"))
                    objectToday = RTIConfig.configuration.get("meteo.follow.today.default.enable");
                if (objectToday != null && objectToday instanceof Boolean)
                    mDefaultFollowTodayEnable = Boolean.valueOf(RTIConfig.configuration.get("meteo.follow.today.default.enable").toString());

                Object objectTomorrow = null;
                if (RTIConfig.configuration.containsKey("meteo.follow.tomorrow.default.enable"))
                    objectTomorrow = RTIConfig.configuration.get("meteo.follow.tomorrow.default.enable");
                if (objectTomorrow != null && objectTomorrow instanceof Boolean)
                    mDefaultFollowTomorrowEnable = Boolean.valueOf(RTIConfig.configuration.get("meteo.follow.tomorrow.default.enable").toString());

                Object objectDelta = null;
                if (RTIConfig.configuration.containsKey("meteo.follow.deltatime"))
                    objectDelta = RTIConfig.configuration.get("meteo.follow.deltatime");
                if (objectDelta != null) {
                    // A Double value is cut down to an int by the cast, so 45.9 becomes 45
                    // minutes.
                    if (objectDelta instanceof Double)
                        mDeltaTime = (int) Double.parseDouble(RTIConfig.configuration.get("meteo.follow.deltatime").toString());
                    else if (objectDelta instanceof Integer)
                        mDeltaTime = Integer.parseInt(RTIConfig.configuration.get("meteo.follow.deltatime").toString());
                }

                Object objectVariationDefault = null;
                if (RTIConfig.configuration.containsKey("meteo.follow.variation.default"))
                    objectVariationDefault = RTIConfig.configuration.get("meteo.follow.variation.default");
                if (objectVariationDefault != null) {
                    // Same Double or Integer handling as the delta time: a configured 48.0 gives
                    // 48 hours.
                    if (objectVariationDefault instanceof Double)
                        mDeltaVariation = (int) Double.parseDouble(RTIConfig.configuration.get("meteo.follow.variation.default").toString());
                    else if (objectVariationDefault instanceof Integer)
                        mDeltaVariation = Integer.parseInt(RTIConfig.configuration.get("meteo.follow.variation.default").toString());
                }

                Object objectTs = null;
                if (RTIConfig.configuration.containsKey("meteo.follow.today.start"))
                    objectTs = RTIConfig.configuration.get("meteo.follow.today.start");
                // The time strings are not checked here; a value that is not "HH:mm" only fails
                // later, when a picker parses it and catches the ParseException.
                if (objectTs != null && objectTs instanceof String)
                    mDefaultFollowTodayStart = RTIConfig.configuration.get("meteo.follow.today.start").toString();

                Object objectTe = null;
                if (RTIConfig.configuration.containsKey("meteo.follow.today.end"))
                    objectTe = RTIConfig.configuration.get("meteo.follow.today.end");
                if (objectTe != null && objectTe instanceof String)
                    mDefaultFollowTodayEnd = RTIConfig.configuration.get("meteo.follow.today.end").toString();

                Object objectTdv = null;
                if (RTIConfig.configuration.containsKey("meteo.follow.today.default"))
                    objectTdv = RTIConfig.configuration.get("meteo.follow.today.default");
                if (objectTdv != null && objectTdv instanceof String)
                    mDefaultFollowToday = RTIConfig.configuration.get("meteo.follow.today.default").toString();

                Object objectFtom = null;
                if (RTIConfig.configuration.containsKey("meteo.follow.tomorrow.start"))
                    objectFtom = RTIConfig.configuration.get("meteo.follow.tomorrow.start");
                if (objectFtom != null && objectFtom instanceof String)
                    mDefaultFollowTomorrowStart = RTIConfig.configuration.get("meteo.follow.tomorrow.start").toString();

                Object objectFtte = null;
                if (RTIConfig.configuration.containsKey("meteo.follow.tomorrow.end"))
                    objectFtte = RTIConfig.configuration.get("meteo.follow.tomorrow.end");
                if (objectFtte != null && objectFtte instanceof String)
                    mDefaultFollowTomorrowEnd = RTIConfig.configuration.get("meteo.follow.tomorrow.end").toString();

                Object objectTdom = null;
                if (RTIConfig.configuration.containsKey("meteo.follow.tomorrow.default"))
                    objectTdom = RTIConfig.configuration.get("meteo.follow.tomorrow.default");
                if (objectTdom != null && objectTdom instanceof String)
                    mDefaultFollowTomorrow = RTIConfig.configuration.get("meteo.follow.tomorrow.default").toString();
            }
        } catch (Exception e) {
        }

        // The locality name is shown in the toolbar title.
        mTextViewToolbar.setText(mLocality.name);

        mButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });

        /**
         * Open time picker for today follow
         */
        mContainerViewTodayFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTimeToday();
            }
        });

        /**
         * Open time picker for tomorrow
         */
        mContainerViewTomorrowFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTimeTomorow();
            }
        });

        /**
         * Open date picker for variation follow
         */
        mContainerViewVariationFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDateVariation();
            }
        });

        /**
         * Check follow default for today and tomorrow
         */
        if (!mIsFollowVariation) {
            // Automatic follow happens only when it is enabled, no time is stored yet and a
            // default exists, so an existing user choice is never replaced.
            if (mDefaultFollowTodayEnable && (mLocality.timeTodayFollow == null || mLocality.timeTodayFollow.isEmpty())) {
                if (mDefaultFollowToday != null && !mDefaultFollowToday.isEmpty()) {
                    mLocality.timeTodayFollow = mDefaultFollowToday;
                    // followToday(true) sends the follow event and saves the locality as followed
                    // with the new time.
                    followToday(true);
                }
            }

            // Same rule as today, but followTomorrow only sends the event; the default time is
            // saved later by whichever call next writes this locality through ShareData, such as
            // closeDialog when nothing else is set, or a picker callback.
            if (mDefaultFollowTomorrowEnable && (mLocality.timeTomorrowFollow == null || mLocality.timeTomorrowFollow.isEmpty())) {
                if (mDefaultFollowTomorrow != null && !mDefaultFollowTomorrow.isEmpty()) {
                    mLocality.timeTomorrowFollow = mDefaultFollowTomorrow;
                    followTomorrow(true);
                }
            }
        }
        // update view primary
        updateView(true);

        /** send tag for statistics **/
        AnalyticsManager.screen("localizzazione", "segui");
    }

    /**
     * Function for foollow time
     *
     * @param notify
     */
    public void followToday(boolean notify) {
        // Nothing happens when no today time is stored; a string that is not "HH:mm" throws
        // ParseException, so no event is sent and nothing is saved.
        if (mLocality.timeTodayFollow != null) {
            // Set time in calendar
            Calendar calendar = Calendar.getInstance();

            // Get time calendar follow
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            try {
                Date date = sdf.parse(mLocality.timeTodayFollow);
                Calendar time = Calendar.getInstance();
                time.setTime(date);
                calendar.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                // The locality's time zone is set on the calendar when known; the formatter below
                // uses its own default zone for the "z" part.
                if (mLocality.timezone != null) {
                    calendar.setTimeZone(mLocality.timezone);
                }

                /* send follow analytics */
                SimpleDateFormat sdfubdl = new SimpleDateFormat("HH:mm z");
                Map<String, String> mapOfSendGartetro = new HashMap<>();
                mapOfSendGartetro.put("location", mLocality.id);
                mapOfSendGartetro.put("value", sdfubdl.format(calendar.getTime()));

                // notify true sends the follow tag; false sends the unfollow tag, used before a
                // time is changed or removed.
                String tag = notify ?
                        "meteo.follow.today" :
                        "meteo.unfollow.today";

                RTIAnalytics.bigData(tag, mapOfSendGartetro);

                //update List
                mLocality.isFollow = true;
                ShareData.getInstance().updateDataFollowLocality(mLocality.id, mLocality.isFollow, mLocality.timeTodayFollow, mLocality.timeTomorrowFollow, mLocality.dateVariationFollow);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Function for foollow time
     *
     * @param notify
     */
    public void followTomorrow(boolean notify) {
        // Same parsing and event as followToday with the tomorrow tags, but this method does not
        // change isFollow or save anything.
        if (mLocality.timeTomorrowFollow != null) {
            // Set time in calendar
            Calendar calendar = Calendar.getInstance();

            // Get time calendar follow
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            try {
                Date date = sdf.parse(mLocality.timeTomorrowFollow);
                Calendar time = Calendar.getInstance();
                time.setTime(date);
                calendar.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                if (mLocality.timezone != null) {
                    calendar.setTimeZone(mLocality.timezone);
                }

                /* send follow analytics */
                SimpleDateFormat sdfubdl = new SimpleDateFormat("HH:mm z");
                Map<String, String> mapOfSendGartetro = new HashMap<>();
                mapOfSendGartetro.put("location", mLocality.id);
                mapOfSendGartetro.put("value", sdfubdl.format(calendar.getTime()));

                String tag = notify ?
                        "meteo.follow.tomorrow" :
                        "meteo.unfollow.tomorrow";

                RTIAnalytics.bigData(tag, mapOfSendGartetro);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Function for foollow time
     *
     * @param notify
     */
    public void followVariation(boolean notify) {
        // Sends an event only when a variation date is stored; the value carries date and time,
        // like "yyyy-MM-dd'T'HH:mm" plus a zone name.
        if (mLocality.dateVariationFollow != null) {
            // Set date calendar
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mLocality.dateVariationFollow);
            if (mLocality.timezone != null) {
                calendar.setTimeZone(mLocality.timezone);
            }

            /* send follow analytics */
            SimpleDateFormat sdfubdl = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm z");
            Map<String, String> mapOfSendGartetro = new HashMap<>();
            mapOfSendGartetro.put("location", mLocality.id);
            mapOfSendGartetro.put("value", sdfubdl.format(calendar.getTime()));

            String tag = notify ?
                    "meteo.follow.location" :
                    "meteo.unfollow.location";

            RTIAnalytics.bigData(tag, mapOfSendGartetro);
        }
    }

    //----------------------------------------------------------------------------------------------
    // PRIVATE FUNCTION
    //----------------------------------------------------------------------------------------------

    /**
     * Function for set text to view
     *
     * @param text
     * @param hour
     * @param minutes
     * @param sec
     * @return
     */
    public String formatString(String text, int hour, int minutes, int sec) {
        // Fills the placeholders {{partOfDay}} and {{ore}} in a template string with the part of
        // the day and an "HH:mm" time.
        String _text = text;
        // Seconds since midnight, turned into milliseconds for DateUtil.PartOfDay; 14:30:00 gives
        // 52200 s, so 52,200,000 ms is passed.
        int totalTime = (hour * 3600) + (minutes * 60) + sec;

        // Stays empty if the returned part is none of the four cases, so the placeholder is
        // replaced with nothing.
        String partOfDay = "";
        switch (DateUtil.PartOfDay.getPartOfDay(totalTime * 1000)) {
            case MOORNING:
                partOfDay = "mattina";
                break;
            case AFTERNOON:
                partOfDay = "pomeriggio";
                break;
            case EVENING:
                partOfDay = "sera";
                break;
            case NIGHT:
                partOfDay = "notte";
                break;
        }

        _text = _text.replace("{{partOfDay}}", partOfDay);
        // Pads one-digit values: hour 9 and minute 5 give "09:05", hour 14 and minute 30 give
        // "14:30". Seconds are not shown.
        _text = _text.replace("{{ore}}", ((hour < 10) ? "0" + hour : hour) + ":" + ((minutes < 10) ? "0" + minutes : minutes));
        return _text;
    }

    /**
     * Function for update view
     */
    public void updateView(final boolean showFollow) {

        // These plain labels are what the rows show when nothing is set, a parse fails or
        // showFollow is false.
        String textToday = getString(R.string.label_follow_summary_forecast_today);
        String textTomorrow = getString(R.string.label_follow_summary_forecast_tomorrow);
        String textVariation = getString(R.string.label_follow_summary_forecast_variation);

        // When false, the options container is hidden and every row gets its plain label.
        if (showFollow) {
            mContainerViewOptionsFollow.setVisibility(View.VISIBLE);

            /***
             * Setting text today
             */
            if (mLocality.timeTodayFollow != null && !mLocality.timeTodayFollow.isEmpty()) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                try {
                    Date date = sdf.parse(mLocality.timeTodayFollow);
                    Calendar time = Calendar.getInstance();
                    time.setTime(date);
                    int ore_ndl = time.get(Calendar.HOUR_OF_DAY);
                    int mtn_ndl = time.get(Calendar.MINUTE);
                    // Always 0 for a value parsed from "HH:mm", so the part of day depends on hour
                    // and minute only.
                    int sec_ndl = time.get(Calendar.SECOND);

                    textToday = formatString(getString(R.string.label_follow_summary_forecast_today_hours), ore_ndl, mtn_ndl, sec_ndl);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            /***
             * Setting text tomorrow
             */
            if (mLocality.timeTomorrowFollow != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                try {
                    Date date = sdf.parse(mLocality.timeTomorrowFollow);
                    Calendar time = Calendar.getInstance();
                    time.setTime(date);
                    int ore_notte = time.get(Calendar.HOUR_OF_DAY);
                    int mtn_notte = time.get(Calendar.MINUTE);
                    int sec_notte = time.get(Calendar.SECOND);

                    textTomorrow = formatString(getString(R.string.label_follow_summary_forecast_tomorrow_hours), ore_notte, mtn_notte, sec_notte);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            /***
             * Setting text variation
             */
            Calendar nowCalendar = Calendar.getInstance();
            // Only a variation date still in the future gets the detailed label; a past date keeps
            // the plain text.
            if (mLocality.dateVariationFollow != null && nowCalendar.getTime().getTime() < mLocality.dateVariationFollow.getTime()) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

                Calendar localeVariationCalendarFollow;
                if (mLocality.timezone != null) {
                    // The day, month and year are read in the locality's zone when known, so the
                    // shown day can differ from the device's day near midnight.
                    localeVariationCalendarFollow = GregorianCalendar.getInstance(mLocality.timezone);
                } else {
                    localeVariationCalendarFollow = GregorianCalendar.getInstance();
                }
                localeVariationCalendarFollow.setTime(mLocality.dateVariationFollow);

                StringBuilder sb = new StringBuilder();
                String dayOfWeek = localeVariationCalendarFollow.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
                // The builder is empty at this point, so the first letter of the weekday name is
                // always upper-cased; the result reads weekday, day number, month name and year,
                // in the device locale.
                sb.append(sb.length() == 0 ? dayOfWeek.substring(0, 1).toUpperCase() + dayOfWeek.substring(1) : dayOfWeek.toLowerCase());
                sb.append(" ");
                sb.append(localeVariationCalendarFollow.get(Calendar.DAY_OF_MONTH));
                sb.append(" ");
                sb.append(localeVariationCalendarFollow.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));
                sb.append(" ");
                sb.append(localeVariationCalendarFollow.get(Calendar.YEAR));

                textVariation = getString(R.string.label_follow_summary_forecast_variation_date);
                // The built date goes into the {{date}} placeholder of the variation template.
                textVariation = textVariation.replace("{{date}}", sb.toString());
            }
        } else {
            mContainerViewOptionsFollow.setVisibility(View.GONE);
        }

        // Set value on textview description
        mTextViewTodayFollow.setText(Html.fromHtml(textToday));
        mTextViewTomorrowFollow.setText(Html.fromHtml(textTomorrow));
        mTextViewVariationFollow.setText(Html.fromHtml(textVariation));
    }

    /**
     * Function open time picker for today select
     */
    public void openTimeToday() {
        // An older picker is closed before a new one is made; it is only dismissed while showing
        // and the activity is not finishing, but the reference is always cleared.
        if (mTimePicker != null) {
            if (mTimePicker.isShowing() && !isFinishing()) {
                mTimePicker.dismiss();
            }
            mTimePicker = null;
        }
        // Set time in calendar
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the current time only if neither the stored time nor the default
        // parses.
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);

        if (mLocality.timeTodayFollow != null && !mLocality.timeTodayFollow.isEmpty()) {
            // Get time calendar follow
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            try {
                // Parsing "HH:mm" gives a date on the epoch day, but only hour and minute are read
                // from it. The same calendar is reused below for the limits.
                Date date = sdf.parse(mLocality.timeTodayFollow);
                calendar.setTime(date);
                hours = calendar.get(Calendar.HOUR_OF_DAY);
                minutes = calendar.get(Calendar.MINUTE);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Get time calendar for default today follow
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            try {
                Date date = sdf.parse(mDefaultFollowToday);
                calendar.setTime(date);
                hours = calendar.get(Calendar.HOUR_OF_DAY);
                minutes = calendar.get(Calendar.MINUTE);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The arguments after the listener are the start hour and minute, 24-hour mode, and
        // mDeltaTime as the interval value.
        mTimePicker = new CustomIntervalTimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // The unfollow event is sent first, while the old time is still stored;
                        // with no old time it does nothing.
                        followToday(false);
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        // The chosen time is stored as "HH:mm": 7 and 30 give "07:30".
                        mLocality.timeTodayFollow = sdf.format(calendar.getTime());
                        mLocality.isFollow = true;
                        // A locality followed by hand is no longer marked as the geolocation one.
                        mLocality.isGeoLocation = false;
                        ShareData.getInstance().updateDataFollowLocality(mLocality.id, mLocality.isFollow, mLocality.timeTodayFollow, mLocality.timeTomorrowFollow, mLocality.dateVariationFollow);
                        updateView(true);

                        //send notification
                        followToday(true);

                        // Analytics
                        AnalyticsManager.evnNotifiche("oggi" + " - " + mLocality.timeTodayFollow);
                        // Facebook event with the locality and the FOLLOW action.
                        RTISdkFacebookManager.logEventTime("MeteoFollowToday", mLocality, RTISdkFacebookManager.FOLLOW);
                    }
                }, hours, minutes, true, mDeltaTime);
        // The custom onTimeSet is empty; a chosen time is handled by the OnTimeSetListener above.
        // Removing sends the unfollow event while the old time is still set, then clears and
        // saves it; closeDialog clears the stored follow when nothing remains.
        mTimePicker.setCustomIntervalTimeListener(new CustomIntervalTimeListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {

            }

            @Override
            public void onTimeRemove() {
                followToday(false);
                mLocality.timeTodayFollow = null;
                ShareData.getInstance().updateDataFollowLocality(mLocality.id, mLocality.isFollow, mLocality.timeTodayFollow, mLocality.timeTomorrowFollow, mLocality.dateVariationFollow);
                updateView(true);

                // Analytics
                RTISdkFacebookManager.logEventTime("MeteoFollowToday", mLocality, RTISdkFacebookManager.UNFOLLOW);
            }
        });

        // Setting minimum time for follow today (limit time)
        if (mDefaultFollowTodayStart != null && !mDefaultFollowTodayStart.isEmpty()) {
            // Get time calendar follow
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            try {
                Date date = sdf.parse(mDefaultFollowTodayStart);
                calendar.setTime(date);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                // The configured start becomes the earliest selectable time, "06:00" by default.
                mTimePicker.setMin(hour, minute);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Setting maximum time for follow today (limit time)
        if (mDefaultFollowTodayEnd != null && !mDefaultFollowTodayEnd.isEmpty()) {
            // Get time calendar follow
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            try {
                Date date = sdf.parse(mDefaultFollowTodayEnd);
                calendar.setTime(date);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                // The configured end becomes the latest selectable time, "11:00" by default.
                mTimePicker.setMax(hour, minute);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Shown only after the listeners and limits are in place.
        mTimePicker.show();
    }

    /**
     * Function open time picker for tomorrow select
     */
    public void openTimeTomorow() {
        if (mTimePicker != null) {
            // Unlike the today picker, the reference is cleared only when it was showing; it is
            // replaced by the new dialog below in either case.
            if (!isFinishing() && mTimePicker.isShowing()) {
                mTimePicker.dismiss();
                mTimePicker = null;
            }
        }

        // Set time in calendar
        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);

        // The picker opens on the stored tomorrow time, or on the default ("20:00" unless
        // configured) when none is stored.
        if (mLocality.timeTomorrowFollow != null && !mLocality.timeTomorrowFollow.isEmpty()) {
            // Get time calendar follow
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            try {
                Date date = sdf.parse(mLocality.timeTomorrowFollow);
                calendar.setTime(date);
                hours = calendar.get(Calendar.HOUR_OF_DAY);
                minutes = calendar.get(Calendar.MINUTE);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Get time calendar default for tomorrow follow
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            try {
                Date date = sdf.parse(mDefaultFollowTomorrow);
                calendar.setTime(date);
                hours = calendar.get(Calendar.HOUR_OF_DAY);
                minutes = calendar.get(Calendar.MINUTE);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Same flow as the today picker: unfollow for the old time, store and save the new "HH:mm"
        // value, redraw, then send the follow event.
        mTimePicker = new CustomIntervalTimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        followTomorrow(false);
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        mLocality.timeTomorrowFollow = sdf.format(calendar.getTime());
                        mLocality.isFollow = true;
                        mLocality.isGeoLocation = false;
                        ShareData.getInstance().updateDataFollowLocality(mLocality.id, mLocality.isFollow, mLocality.timeTodayFollow, mLocality.timeTomorrowFollow, mLocality.dateVariationFollow);
                        updateView(true);

                        //send notification
                        followTomorrow(true);

                        // Analytics
                        AnalyticsManager.evnNotifiche("domani" + " - " + mLocality.timeTomorrowFollow);
                        RTISdkFacebookManager.logEventTime("MeteoFollowTomorrow", mLocality, RTISdkFacebookManager.FOLLOW);
                    }
                }, hours, minutes, true, mDeltaTime);
        // As for today, the custom onTimeSet does nothing; removing sends the tomorrow unfollow
        // event, clears the time and saves.
        mTimePicker.setCustomIntervalTimeListener(new CustomIntervalTimeListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {

            }

            @Override
            public void onTimeRemove() {
                followTomorrow(false);
                mLocality.timeTomorrowFollow = null;
                ShareData.getInstance().updateDataFollowLocality(mLocality.id, mLocality.isFollow, mLocality.timeTodayFollow, mLocality.timeTomorrowFollow, mLocality.dateVariationFollow);
                updateView(true);

                // Analytics
                RTISdkFacebookManager.logEventTime("MeteoFollowTomorrow", mLocality, RTISdkFacebookManager.UNFOLLOW);
            }
        });

        // Setting minimum time for follow tomorrow (limit time)
        if (mDefaultFollowTomorrowStart != null && !mDefaultFollowTomorrowStart.isEmpty()) {
            // Get time calendar follow
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            try {
                Date date = sdf.parse(mDefaultFollowTomorrowStart);
                calendar.setTime(date);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                // Tomorrow's range runs from the configured start to the end, "18:00" to "23:00"
                // by default.
                mTimePicker.setMin(hour, minute);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Setting maximum time for follow tomorrow (limit time)
        if (mDefaultFollowTomorrowEnd != null && !mDefaultFollowTomorrowEnd.isEmpty()) {
            // Get time calendar follow
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            try {
                Date date = sdf.parse(mDefaultFollowTomorrowEnd);
                calendar.setTime(date);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                mTimePicker.setMax(hour, minute);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        mTimePicker.show();
    }

    /**
     * Function open date picker for variation
     */
    public void openDateVariation() {
        // As with the tomorrow picker, the old dialog is dismissed and dropped only when it is
        // showing.
        if (mDatePickerDialog != null) {
            if (!isFinishing() && mDatePickerDialog.isShowing()) {
                mDatePickerDialog.dismiss();
                mDatePickerDialog = null;
            }
        }

        // Setting minimum date
        Calendar minDate = DateUtil.getCalendarFromHours(mDeltaVariation);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(minDate.getTimeInMillis());
        int day = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        // A stored date is kept as the start date only if it is not earlier than the minimum;
        // otherwise it is cleared in memory, and the picker opens on the minimum date.
        if (mLocality.dateVariationFollow != null && calendar.getTimeInMillis() <= mLocality.dateVariationFollow.getTime()) {
            calendar.setTime(mLocality.dateVariationFollow);
            day = calendar.get(Calendar.DATE);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
        } else {
            // This is not saved here; it reaches ShareData only when a later call writes the
            // locality.
            mLocality.dateVariationFollow = null;
        }

        mDatePickerDialog = new CustomIntervalDatePickerDialog(this, R.style.TimePickerDialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                        // Sends the unfollow event for the previous date before it is replaced.
                        followVariation(false);
                        // Only year, month and day are set, so the stored date keeps the current
                        // time of day; Calendar and DatePicker both count months from 0.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, selectedYear);
                        calendar.set(Calendar.MONTH, selectedMonth);
                        calendar.set(Calendar.DAY_OF_MONTH, selectedDay);

                        mLocality.dateVariationFollow = calendar.getTime();
                        mLocality.isGeoLocation = false;
                        mLocality.isFollow = true;
                        ShareData.getInstance().updateDataFollowLocality(mLocality.id, mLocality.isFollow, mLocality.timeTodayFollow, mLocality.timeTomorrowFollow, mLocality.dateVariationFollow);
                        updateView(true);

                        // Send notification
                        followVariation(true);

                        // Send analytic
                        Calendar localeVariationCalendarFollow = Calendar.getInstance();
                        localeVariationCalendarFollow.setTime(mLocality.dateVariationFollow);
                        if (mLocality.timezone != null) {
                            localeVariationCalendarFollow.setTimeZone(mLocality.timezone);
                        }

                        SimpleDateFormat sdfubdl = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm z");
                        // Only the "variazione" label is sent to the analytics manager here.
                        AnalyticsManager.evnNotifiche("variazione");
                    }
                }, year, month, day);
        mDatePickerDialog.setCustomIntervalDatePickerListener(new CustomIntervalDatePickerListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {

            }

            // Sends the unfollow event while the old date is still set, then clears and saves it.
            @Override
            public void onDateRemove() {
                // The unfollow event must go out before the date is cleared, because
                // followVariation does nothing on a null date.
                followVariation(false);
                mLocality.dateVariationFollow = null;
                ShareData.getInstance().updateDataFollowLocality(mLocality.id, mLocality.isFollow, mLocality.timeTodayFollow, mLocality.timeTomorrowFollow, mLocality.dateVariationFollow);
                updateView(true);
            }
        });

        /*
         * Setting minimum date selectable
         */
        long minTimeDate = 0;
        if (minDate != null) {
            minTimeDate = minDate.getTimeInMillis();
        }

        // Days before the minimum cannot be picked; with no minimum, 0 milliseconds would be used.
        mDatePickerDialog.getDatePicker().setMinDate(minTimeDate);
        mDatePickerDialog.show();
    }

    //------------------------------------------------------------------------------------------------
    // LIFE CYCLE ACTIVITY
    //------------------------------------------------------------------------------------------------

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Check if this activity has started now
        if (mJustStarted && !MeteoUtil.isViewedTutorialFollow(this)) {
            showTutorialSearchFollow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // The tutorial frame is fully detached when the activity stops; the next focus or resume
        // rebuilds it if needed.
        removeTutorialView(true);
    }

    //----------------------------------------------------------------------------------------------
    // NAVIGATION ACTIVITY
    //----------------------------------------------------------------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches close on a first back press; only the second one returns true and consumes
        // the key, while the first also passes it to super.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR)
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            closeDialog();
        } else if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            closeDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button closes like back; every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            closeDialog();
        }
        return true;
    }

    //----------------------------------------------------------------------------------------------
    // PUBLIC FUNCTION
    //----------------------------------------------------------------------------------------------

    /**
     * Function for close activity dialog
     */
    public void closeDialog() {

        // Remove follow to view list
        if (mLocality != null &&
                (mLocality.timeTodayFollow == null || (mLocality.timeTodayFollow != null && mLocality.timeTodayFollow.isEmpty())) &&
                (mLocality.timeTomorrowFollow == null || (mLocality.timeTomorrowFollow != null && mLocality.timeTomorrowFollow.isEmpty())) &&
                (mLocality.dateVariationFollow == null || (mLocality.dateVariationFollow != null && mLocality.dateVariationFollow.getTime() < (new Date()).getTime())
                )) {
            ShareData.getInstance().updateDataFollowLocality(mLocality.id, false, null, null, null);
        }
        // Always reports RESULT_OK with an empty Intent, even when the locality was never found.
        setResult(RESULT_OK, new Intent());
        finish();
        // Applied after finish so the closing screen slides down with no entering animation.
        overridePendingTransition(R.anim.no_animation, R.anim.slide_out_down);
    }

    //----------------------------------------------------------------------------------------------
    // PRIVATE FUNCTION
    //----------------------------------------------------------------------------------------------

    private void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    //----------------------------------------------------------------------------------------------
    // ON ACTIVITY RESULT
    //----------------------------------------------------------------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only REQUEST_CODE_THEME is handled; a successful result closes this screen too.
        switch (requestCode) {
            // request theme
            case REQUEST_CODE_THEME:

                if (resultCode == RESULT_OK) {
                    closeDialog();
                }
                break;
        }
    }

    /**
     * finish true detaches the frame from its parent and drops the reference; false only empties
     * it so it can be rebuilt in place.
     */
    private void removeTutorialView(boolean finish) {

        // Remove view and tooltips on this
        if (listTooltipViews != null) {
            for (TooltipView view : listTooltipViews) {
                // Tooltips are dismissed only while the activity is not finishing, but the list is
                // cleared in both cases so no old tooltip is kept.
                if (view != null && !isFinishing()) {
                    view.dismiss();
                }
            }
            listTooltipViews.clear();
        }
        if (mFrameLayoutTutorial != null) {
            // Both removal calls are made so the children are gone with and without a layout
            // request.
            mFrameLayoutTutorial.removeAllViewsInLayout();
            mFrameLayoutTutorial.removeAllViews();

            ViewGroup viewParent = (ViewGroup) mFrameLayoutTutorial.getParent();
            if (viewParent != null && finish) {
                viewParent.removeView(mFrameLayoutTutorial);
                mFrameLayoutTutorial = null;
            }
        }

    }

    //----------------------------------------------------------------------------------------------
    // TUTORIAL
    //----------------------------------------------------------------------------------------------

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Check if we must show toltips
        if (hasFocus && !MeteoUtil.isViewedTutorialFollow(this)) {
            showTutorialSearchFollow();

            // This activity has started now
            mJustStarted = true;
        }
    }

    /**
     * Show tutorial on follow options
     */
    private void showTutorialSearchFollow() {

        // Remove tootip look
        removeTutorialView(false);

        // Then Settings
        mFrameLayoutTutorial = MeteoUtil.createFrameTutorialToolTips(this, mContainerFollow);
        // MeteoUtil may return null, in which case no tooltips are added.
        if (mFrameLayoutTutorial != null) {
            final Button buttonNext = (Button) mFrameLayoutTutorial.findViewById(R.id.tooltipButtonNext);
            // The next button text is underlined through the paint flags.
            buttonNext.setPaintFlags(buttonNext.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // Dimension values give pixel offsets for placing the tooltip and its arrow.
            int delta_top = (int) this.getResources().getDimension(R.dimen.tooltip_notification_delta_position_top_switch);
            int delta_left = (int) this.getResources().getDimension(R.dimen.tooltip_notification_delta_position_left_switch);
            int delta_left_arrow = (int) this.getResources().getDimension(R.dimen.tooltip_notification_delta_arrow_position_switch);

            // This tooltip is configured and put in the list, so removeTutorialView dismisses it
            // with the others.
            TooltipView tooltipSwitch = new TooltipView(this);
            tooltipSwitch.setTooltipVerticalPositioning(TooltipOrientation.CENTER);
            tooltipSwitch.setTooltipHorizontalPositioning(TooltipOrientation.CENTER);
            tooltipSwitch.setArrowAlignment(TooltipArrowAlignment.END);
            tooltipSwitch.setDeltaTopPosition(delta_top);
            tooltipSwitch.setDeltaLeftPosition(delta_left);
            tooltipSwitch.setDeltaLeftArrowPosition(delta_left_arrow);

            listTooltipViews.add(tooltipSwitch);

            // Date variation tooltip
            delta_top = (int) this.getResources().getDimension(R.dimen.tooltip_notification_delta_position_top_date_variation);
            delta_left = (int) this.getResources().getDimension(R.dimen.tooltip_notification_delta_position_left_date_variation);
            delta_left_arrow = (int) this.getResources().getDimension(R.dimen.tooltip_notification_delta_arrow_position_date_variation);

            TooltipView tooltipDateVariation = new TooltipView(this);
            tooltipDateVariation.setTooltipVerticalPositioning(TooltipOrientation.TOP);
            tooltipDateVariation.setTooltipHorizontalPositioning(TooltipOrientation.LEFT_START);
            tooltipDateVariation.setArrowAlignment(TooltipArrowAlignment.START);
            tooltipDateVariation.setDeltaTopPosition(delta_top);
            tooltipDateVariation.setDeltaLeftPosition(delta_left);
            tooltipDateVariation.setDeltaLeftArrowPosition(delta_left_arrow);
            // The variation tooltip points at the variation row and is drawn inside the tutorial
            // frame.
            tooltipDateVariation.showToolTip(R.string.tooltip_notification_date_variation, mContainerViewVariationFollow, mFrameLayoutTutorial);

            listTooltipViews.add(tooltipDateVariation);

            buttonNext.setText(R.string.tooltip_notification_next_action);
            buttonNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (buttonNext != null)
                        buttonNext.setOnClickListener(null);

                    closeTutorial();
                }
            });
        }
    }

    /**
     * Function for close tutorial view
     */
    public void closeTutorial() {
        // Marked as viewed before the overlay is removed, so later focus or resume events do not
        // show it again.
        MeteoUtil.setViewedTutorialFollow(this, true);
        removeTutorialView(true);
    }

    //----------------------------------------------------------------------------------------------
    // HELPER FUNCTION
    //----------------------------------------------------------------------------------------------

    /**
     * Function for set status bar translucent
     *
     * @param makeTranslucent
     */
    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        // true adds the translucent status bar flag to this window; false clears it.
        if (makeTranslucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}

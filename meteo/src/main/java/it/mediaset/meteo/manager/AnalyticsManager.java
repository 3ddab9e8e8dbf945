/*
 * Static helpers that report screen views and user clicks to RTIAnalytics. The screen overloads
 * build one set of screen properties from a section, an optional group and a location string. When
 * a Locality is given, the location string is made from its name and ids. The event methods put
 * one entry under the key "value" in a map and send it with an event name that is fixed or chosen
 * from flags. The class keeps no mutable state; it has only constants and stateless static methods
 * that can be called in any order.
 */
package it.mediaset.meteo.manager;

import android.text.TextUtils;
import android.util.Log;

import it.mediaset.archetype.rtianalytics.RTIAnalytics;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.rtisdk.modules.analytics.RTIAnalyticsBuilder;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager {

    private final static String TAG = AnalyticsManager.class.getSimpleName();

    /**
     *
     * GROUPS
     */

    public static final String VIDEO = "video";
    public static final String NEWS = "news";

    /**
     *
     * CLICK
     */

    private static final String  CLICK_NEWS= "meteo news";
    private static final String  CLICK_VIDEO= "tg meteo";

    private static final String  CLICK_ORARIO= "click-orario";
    private static final String  CLICK_GIORNO= "click-giorno";

    private static final String SHORTCUT = "shortcut";
    private static final String PROSSIME_ORE = "prossime-ore";

    private static final String  CLICK_HP= "click-hp";

    public static final String NEWS_TITLE = "NEWS";
    public static final String VIDEO_TITLE = "VIDEO";

    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_NEWS = "notizia";

    private static final String SHOW_ALL = "show-all";

    /**
     *
     * SCREEN
     */

    public static void screenHomePagePosition(Locality locality, int position, int gionoOrario){

        // Position and page index are turned into labels, e.g. position 2 and gionoOrario 1 give
        // section "homepage 2" and group "pagina 1". These go to the Locality overload, so the
        // location is encoded from the locality's ids.
        String sezione = "homepage " + position;
        String sottosezione = "pagina "+ gionoOrario;

        AnalyticsManager.screen(sezione, sottosezione, locality);
    }

    public static void screen(String sezione){
        // Screens with no location use the literal "altro" as the location value; this overload
        // also sends no group.
        AnalyticsManager.screen(sezione, null, "altro");
    }

    public static void screen(String sezione, String group){
        AnalyticsManager.screen(sezione, group, "altro");
    }

    public static void screen( String sezione, String group, String location ) {


        // Only section, group and location vary here. The other positional arguments are left null
        // or 0, and refresh is fixed at norefresh.
        RTIAnalytics.screen(null, RTIAnalytics.createScreenProperties(sezione, group,
                null, location,
                RTIAnalytics.Refresh.norefresh, null,
                null, null, null,
                0, null,
                null, 0));
    }

    public static void screen(String sezione, Locality locality) {
        screen(sezione, null, locality);
    }

    public static void screen(String sezione, String group, Locality locality) {

        // locality and its idName must be non-null, because idName is unboxed without a check. A
        // value of -99 is written as 0, and any other idName is kept as is.
        int idName = locality.idName.intValue() == -99 ? 0 : locality.idName.intValue();
        // The three optional ids map null or -99 to 0 and shift any other value up by one, so a
        // real id 0 becomes 1 and stays distinct from "absent". Example: name "Roma", idName 5,
        // idAltimeterZone 2, idLitoral null, idMontain -99 gives "Roma_5_3_0_0".
        int idAltimeterZone = locality.idAltimeterZone != null ? (locality.idAltimeterZone.intValue() == -99 ? 0 : locality.idAltimeterZone.intValue()+1) : 0;
        int idLitoral = locality.idLitoral != null ? (locality.idLitoral.intValue() == -99 ? 0 : locality.idLitoral.intValue()+1) : 0;
        int idMontain = locality.idMontain != null ? (locality.idMontain.intValue() == -99 ? 0 : locality.idMontain.intValue()+1) : 0;

        RTIAnalytics.screen(null, RTIAnalytics.createScreenProperties(sezione, group,
                null, locality.name + "_" + idName + "_" + idAltimeterZone + "_" + idLitoral + "_" + idMontain,
                RTIAnalytics.Refresh.norefresh, null,
                null, null, null,
                0, null,
                null, 0));
    }

    /**
     *
     * EVENT
     */


    public static void evnRefresh(){

        Map<String, String> evento = new HashMap<>();
        evento.put("value", "on");

        RTIAnalytics.event("click-refresh", evento);
    }

    public static void  evnClickHourHomepage(String value){

        Map<String, String> evento = new HashMap<>();
        evento.put("value", value);

        RTIAnalytics.event("click-orario", evento);
    }

    public static void evnClickDayHomepage(String value){

        Map<String, String> evento = new HashMap<>();
        evento.put("value", value);

        RTIAnalytics.event(CLICK_GIORNO, evento);
    }


    public static void evnClickAllHour(){

        Map<String, String> evento = new HashMap<>();
        evento.put("value", "prossime ore");

        RTIAnalytics.event("click-vedi tutte", evento);
    }

    public static void evnClickAllDay(){

        Map<String, String> evento = new HashMap<>();
        evento.put("value", "prossimi giorni");

        RTIAnalytics.event("click-vedi tutti", evento);
    }

    public static void evnClickShortcut(){

        Map<String, String> evento = new HashMap<>();
        evento.put("value", "prossime-ore");

        RTIAnalytics.event("shortcut", evento);
    }

    public static void evnSwipeNextHours(int hour){

        // The map is a raw type here, but it holds the same single "value" entry as the others.
        // Hour 3 is sent as "orario-3".
        Map evento = new HashMap<>();
        evento.put("value", "orario-" + hour);

        RTIAnalytics.event("swipe", evento);
    }

    public static void evnClickMenu(String value){

        Map<String, String> evento = new HashMap<>();
        evento.put("value", value);

        RTIAnalytics.event("click-menu", evento);
    }

    public static void evnClickChiudi(){

        Map<String, String> evento = new HashMap<>();
        evento.put("value", "ok");

        RTIAnalytics.event("click-chiudi", evento);
    }

    public static void evnClickBack(){

        Map<String, String> evento = new HashMap<>();
        evento.put("value", "ok");

        RTIAnalytics.event("click-back", evento);
    }

    public static void evnClickSmog(String value){

        Map<String, String> evento = new HashMap<>();
        evento.put("value", value);

        RTIAnalytics.event("click-smog", evento);
    }

    public static void evnClickSettingsPreference(String preferenceTag, String value){

        // TextUtils.isEmpty is true for null as well as "", so a missing tag or value logs an
        // error and sends nothing. Otherwise the event name is built from the tag, e.g. tag
        // "unita" gives "click-unita".
        if(!TextUtils.isEmpty(preferenceTag) && !TextUtils.isEmpty(value)){
            String eventTracked = "click-"+preferenceTag;
            Map<String, String> evento = new HashMap<>();
            evento.put("value", value);

            RTIAnalytics.event(eventTracked, evento);
        }else {
            Log.e(TAG, "empty tag");
        }
    }

    public static void evnClickRateIt(){

        Map<String, String> evento = new HashMap<>();
        evento.put("value", "ok");

        RTIAnalytics.event("click-store", evento);
    }

    public static void evnClickOpenTutorial(){

        Map<String, String> evento = new HashMap<>();
        evento.put("value", "ok");

        RTIAnalytics.event("click-tutorial", evento);
    }

    public static void evnClickChooseTheme(String theme){

        Map<String, String> evento = new HashMap<>();
        evento.put("value", theme);

        RTIAnalytics.event("click-tema", evento);

    }

    public static void evnClickNews(boolean isFromNative, boolean isBox, boolean isReader){

        Map<String, String> evento = new HashMap<>();

        // The defaults cover the non-native path: "click-menu" with value "news", whatever isBox
        // and isReader are. From native, a box sends "click-leggi" when isReader is true and
        // "click-box" otherwise. A non-box sends "click-vedi tutte". Both native cases send the
        // value "meteo news".
        String eventTracked = "click-menu";
        String value = "news";

        if(isFromNative){

            if(isBox){
                value = CLICK_NEWS;
                eventTracked =  isReader ? "click-leggi" : "click-box";
            }else {
                eventTracked = "click-vedi tutte";
                value = CLICK_NEWS;
            }
        }

        evento.put("value", value);

        RTIAnalytics.event(eventTracked, evento);
    }

    public static void evnClickVideo(boolean isFromNative, boolean isBox, boolean isPlay){

        Map<String, String> evento = new HashMap<>();

        // The defaults cover the non-native path: "click-menu" with value "video". From native,
        // isPlay sets the value to "play" instead of "tg meteo". In a box, isPlay also changes the
        // event to "click-video" instead of "click-box". Outside a box the event is "click-vedi
        // tutti".
        String eventTracked = "click-menu";
        String value = VIDEO;

        if(isFromNative){

            if(isBox){
                value = isPlay ? "play" : CLICK_VIDEO;
                eventTracked =  isPlay ? "click-video" : "click-box";
            }else {
                eventTracked = "click-vedi tutti";
                value = isPlay ? "play" : CLICK_VIDEO;
            }
        }

        evento.put("value", value);

        RTIAnalytics.event(eventTracked, evento);
    }

    public static void evnClickSearchLocation(boolean isFromHome){

        Map<String, String> evento = new HashMap<>();
        // The same value "localizzazione" is sent under a different event name depending on where
        // the search was opened.
        String nameEvent  = isFromHome? "click-home" : "click-menu";

        evento.put("value", "localizzazione");

        RTIAnalytics.event(nameEvent, evento);
    }

    public static void evnSwitchGeolocation(boolean isOn){

        Map<String, String> evento = new HashMap<>();

        evento.put("value", isOn ? "on" : "off");

        RTIAnalytics.event("click-localizzazione", evento);
    }

    public static void evnClickSearchLocationModify(){

        Map<String, String> evento = new HashMap<>();

        evento.put("value", "ok");

        RTIAnalytics.event("click-edit", evento);
    }

    public static void evnClickSearchLocationMove(){

        Map<String, String> evento = new HashMap<>();

        evento.put("value", "ok");

        RTIAnalytics.event("click-sposta", evento);
    }

    public static void evnClickOpenFollow(String name){

        Map<String, String> evento = new HashMap<>();

        evento.put("value", name);

        RTIAnalytics.event("click-segui-int", evento);
    }

    public static void evnNotifiche(String value){

        Map<String, String> evento = new HashMap<>();

        evento.put("value", value);

        RTIAnalytics.event("click-notifiche", evento);
    }

    public static void evnClickLocationRemove(String location){

        Map<String, String> evento = new HashMap<>();

        evento.put("value", location);

        RTIAnalytics.event("click-elimina", evento);
    }

    public static void evnClickBollettinoNeve(String location){

        Map<String, String> evento = new HashMap<>();

        evento.put("value", location);

        RTIAnalytics.event("click-bollettino", evento);
    }


    public static void evnClickToggleDays(boolean on){

        Map<String, String> evento = new HashMap<>();

        evento.put("value", on ? "on" : "off");

        RTIAnalytics.event("split giorni", evento);
    }

    public static void evnBackground(boolean on){

        Map<String, String> evento = new HashMap<>();

        evento.put("value", on ? "on" : "off");

        RTIAnalytics.event("background", evento);
    }

    public static void evnLaunch(){

        Map<String, String> evento = new HashMap<>();

        evento.put("value", "on");

        RTIAnalytics.event("launch", evento);
    }

    public static void evnClickAdv(String banner){

        Map<String, String> evento = new HashMap<>();

        evento.put("value", banner);

        RTIAnalytics.event("click-adv", evento);
    }


    public static void evnClickNativeAdv(String banner){

        Map<String, String> evento = new HashMap<>();

        evento.put("value", banner);

        RTIAnalytics.event("click-nativeadv", evento);
    }

    public static void evnClickLink(String origin){

        Map<String, String> evento = new HashMap<>();

        evento.put("value", origin);

        RTIAnalytics.event("click-link", evento);
    }

    public static void screeNews(String title){

        // Unlike the map-based screen calls, this goes through RTIAnalyticsBuilder. Section and
        // title are both "news" and the type is "notizia". The caller's title string is passed as
        // the url. create().screen() then sends the screen view.
        RTIAnalyticsBuilder rtiAnalyticsScreenBuilder = new RTIAnalyticsBuilder()
                .setSezione(NEWS)
                .setTitolo(NEWS)
                .setTipologia(TYPE_NEWS)
                .setUrl(title)
                .setRefresh(RTIAnalytics.Refresh.norefresh);

        rtiAnalyticsScreenBuilder.create().screen();
    }

    public static void screeVideo(String title){

        // Mirrors screeNews with section and title "video" and type "video", again passing the
        // title argument as the url.
        RTIAnalyticsBuilder rtiAnalyticsScreenBuilder = new RTIAnalyticsBuilder()
                .setSezione(VIDEO)
                .setTitolo(VIDEO)
                .setTipologia(TYPE_VIDEO)
                .setUrl(title)
                .setRefresh(RTIAnalytics.Refresh.norefresh);

        rtiAnalyticsScreenBuilder.create().screen();
    }

    public static void evnClickNewsHp(){

        Map<String, String> evento = new HashMap<>();

        evento.put("value", CLICK_NEWS);

        // News and video clicks on the home page share the event name "click-hp" and differ only
        // in value: "meteo news" or "tg meteo".
        RTIAnalytics.event(CLICK_HP, evento);
    }

    public static void evnClickVideoHp(){

        Map<String, String> evento = new HashMap<>();

        evento.put("value", CLICK_VIDEO);

        RTIAnalytics.event(CLICK_HP, evento);
    }

}

package it.evrovik.telderel.page;

/**
 * Utility class with resources
 * see {@link R.drawable}
 * see {@link R.raw}
 */
public final class R {
    private R() {
    }

    public static final class color {
        public static int push_color = 0x7f0500ed;
        public static int white = 0x7f0500ff;

        private color() {
        }
    }

    public static final class drawable {
        public static int background = 0x7f070128;
        public static int ic_baseline_check_24 = 0x7f070169;
        public static int ic_baseline_refresh_24 = 0x7f07016a;
        public static int ic_baseline_settings_24 = 0x7f07016b;
        public static int ic_clear_hight_100px_22 = 0x7f070172;
        public static int ic_cloudy_day_100px_10_26 = 0x7f070173;
        public static int ic_cloudy_night_100px_11_27 = 0x7f070174;
        public static int ic_coperto_100px_01_28 = 0x7f070175;
        public static int ic_day_low_rain_100px_15 = 0x7f070176;
        public static int ic_day_rain_high_100px_17 = 0x7f070177;
        public static int ic_day_rain_mid_100px_16 = 0x7f070178;
        public static int ic_fog_100px_03_29 = 0x7f070179;
        public static int ic_foggy_day_100px_06 = 0x7f07017a;
        public static int ic_foggy_hight_100px_04 = 0x7f07017b;
        public static int ic_launcher_background = 0x7f07017c;
        public static int ic_launcher_foreground = 0x7f07017d;
        public static int ic_logo_widget = 0x7f07017e;
        public static int ic_low_rain_night_100px_12 = 0x7f07017f;
        public static int ic_night_high_rain_100px_14 = 0x7f070184;
        public static int ic_night_mid_rain_100px_13 = 0x7f070185;
        public static int ic_parz_day_100px_21 = 0x7f070187;
        public static int ic_rain_high_100px_20_35 = 0x7f07018a;
        public static int ic_rain_low_100px_18_33 = 0x7f07018b;
        public static int ic_rain_mid_100px_21_34 = 0x7f07018c;
        public static int ic_sereno_notte_100px_02 = 0x7f07018d;
        public static int ic_snow_high_100px_09_32 = 0x7f07018e;
        public static int ic_snow_low_100px_07_30 = 0x7f07018f;
        public static int ic_snow_mid_100px_08_31 = 0x7f070190;
        public static int ic_storm_day_100px_25 = 0x7f070191;
        public static int ic_storm_night_100px_24 = 0x7f070192;
        public static int ic_sun_lev1_100px_05 = 0x7f070193;
        public static int ic_sun_lev2_100px_05 = 0x7f070194;
        public static int ic_sun_lev3_100px_05 = 0x7f070195;
        public static int ic_sun_lev4_100px_05 = 0x7f070196;
        public static int ic_thunder_100px_23_36 = 0x7f070197;
        public static int launch_background = 0x7f07019a;
        public static int medium = 0x7f0701a2;
        public static int small = 0x7f0701c6;
        public static int widget_background = 0x7f0701d0;
        public static int widget_background_round_bottom = 0x7f0701d1;

        private drawable() {
        }
    }

    public static final class id {
        public static int btn_refresh = 0x7f09007a;
        public static int btn_settings = 0x7f09007b;
        public static int btn_start = 0x7f09007c;
        public static int iv_graph = 0x7f090119;
        public static int iv_logo = 0x7f09011a;
        public static int iv_prevision = 0x7f09011b;
        public static int iv_prevision_first = 0x7f09011c;
        public static int iv_prevision_forth = 0x7f09011d;
        public static int iv_prevision_second = 0x7f09011e;
        public static int iv_prevision_third = 0x7f09011f;
        public static int iv_selected = 0x7f090120;
        public static int ll_day_parts = 0x7f09012f;
        public static int ll_first = 0x7f090130;
        public static int ll_forth = 0x7f090131;
        public static int ll_main_prevision = 0x7f090132;
        public static int ll_second = 0x7f090133;
        public static int ll_third = 0x7f090134;
        public static int rl_error = 0x7f090197;
        public static int rl_graph = 0x7f090198;
        public static int rl_loading = 0x7f090199;
        public static int rl_location = 0x7f09019a;
        public static int rl_widget_click_intent = 0x7f09019b;
        public static int rv_prefs_location = 0x7f0901a0;
        public static int tv_annulla = 0x7f09021c;
        public static int tv_day = 0x7f09021d;
        public static int tv_label_widget_prefs = 0x7f09021e;
        public static int tv_location = 0x7f09021f;
        public static int tv_max_temp = 0x7f090220;
        public static int tv_max_temp_v = 0x7f090221;
        public static int tv_min_temp = 0x7f090222;
        public static int tv_min_temp_v = 0x7f090223;
        public static int tv_minutes = 0x7f090224;
        public static int tv_no_prefs = 0x7f090225;
        public static int tv_now_temp = 0x7f090226;
        public static int tv_prevision_first = 0x7f090227;
        public static int tv_prevision_forth = 0x7f090228;
        public static int tv_prevision_second = 0x7f090229;
        public static int tv_prevision_third = 0x7f09022a;
        public static int web_frag_progress_bar = 0x7f09023b;
        public static int web_frag_title_text = 0x7f09023c;
        public static int web_frag_web_frame = 0x7f09023d;
        public static int web_frag_web_view = 0x7f09023e;

        private id() {
        }
    }

    public static final class layout {
        public static int appwidget_configure = 0x7f0c0023;
        public static int gigya_fragment_webview = 0x7f0c0041;
        public static int recyclerview_item_row = 0x7f0c008c;
        public static int widget_layout = 0x7f0c00a1;
        public static int widget_layout_medium = 0x7f0c00a2;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0e0000;
        public static int ic_push = 0x7f0e0001;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int diagnostic_cas = 0x7f100000;

        private raw() {
        }
    }

    public static final class string {
        public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f110042;
        public static int default_web_client_id = 0x7f11006e;
        public static int facebook_app_id = 0x7f110080;
        public static int facebook_client_token = 0x7f110081;
        public static int firebase_database_url = 0x7f110086;
        public static int gcm_defaultSenderId = 0x7f11008c;
        public static int google_api_key = 0x7f11009b;
        public static int google_app_id = 0x7f11009c;
        public static int google_client_id = 0x7f11009d;
        public static int google_crash_reporting_api_key = 0x7f11009e;
        public static int google_storage_bucket = 0x7f11009f;
        public static int project_id = 0x7f1100e9;

        private string() {
        }
    }

    public static final class style {
        public static int LaunchTheme = 0x7f1200e9;
        public static int Theme_AppCompat_Translucent = 0x7f1201ce;

        private style() {
        }
    }

    public static final class xml {
        public static int gma_ad_services_config = 0x7f140001;
        public static int network_security_config = 0x7f140003;
        public static int widget_info = 0x7f14000a;
        public static int widget_info2 = 0x7f14000b;

        private xml() {
        }
    }
}

package com.gartetro.iab.sdk;

public final class R {
    private R() {
        // Prevent instantiation of R
    }

    public static final class drawable {
        public static int gartetro_ic_refresh = 2131165592;
        public static int gartetro_popup_background = 2131165593;

        private drawable() {
            // Prevent instantiation of drawable
        }
    }

    public static final class id {
        public static int bottom_blank_view = 2131296367;
        public static int close_button = 2131296408;
        public static int gartetro_overlay = 2131296533;
        public static int gartetro_progress = 2131296534;
        public static int gartetro_reload = 2131296535;
        public static int gartetro_webview = 2131296536;
        public static int top_blank_view = 2131296786;

        private id() {
            // Prevent instantiation of id
        }
    }

    public static final class layout {
        public static int gartetro_cmp_activity_consent = 2131492936;

        private layout() {
            // Prevent instantiation of layout
        }
    }

    public static final class raw {
        public static int gartetro_javascript = 2131755011;

        private raw() {
            // Prevent instantiation of raw
        }
    }

    public static final class string {
        public static int close_text = 2131820609;
        public static int gartetro_webview_error = 2131820714;

        private string() {
            // Prevent instantiation of string
        }
    }

    public static final class style {
        public static int GartetroConsentPopupStyle = 2131886312;

        private style() {
            // Prevent instantiation of style
        }
    }
}

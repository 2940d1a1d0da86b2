package com.dravator.share;

public final class R {
    private R() {
    }

    public static final class string {
        public static int facebook_app_id = 2131952050;
        public static int app_share_title = 2131951738;
        public static int com_facebook_internet_permission_error_message = 2131951878;
        public static int com_facebook_image_download_unknown_error = 2131951877;
        public static int app_name = 2131951737;
        public static int com_facebook_loginview_logged_in_as = 2131951888;
        public static int com_facebook_loginview_logged_in_using_facebook = 2131951889;
        public static int com_facebook_loginview_log_out_action = 2131951886;
        public static int com_facebook_internet_permission_error_title = 2131951879;
        public static int share_success_base = 2131952482;
        public static int share_failed_base = 2131952468;
        public static int com_facebook_like_button_not_liked = 2131951881;
        public static int com_facebook_loading = 2131951882;
        public static int com_facebook_share_button_text = 2131951894;
        public static int com_facebook_like_button_liked = 2131951880;
        public static int com_facebook_send_button_text = 2131951893;
        public static int com_facebook_tooltip_default = 2131951895;
        public static int share_cancel_base = 2131952465;
        public static int com_facebook_loginview_cancel_action = 2131951883;
        public static int com_facebook_loginview_log_in_button = 2131951884;
        public static int com_facebook_loginview_log_out_button = 2131951887;
        public static int com_facebook_loginview_log_in_button_long = 2131951885;

        private string() {
        }
    }

    public static final class layout {
        public static int view_toast = 2131558999;

        private layout() {
        }
    }

    public static final class id {
        public static int tv_toast = 2131363730;

        private id() {
        }
    }

    public static final class drawable {
        public static int shape_toast_bg = 2131232210;
        public static int share_default = 2131232224;

        private drawable() {
        }
    }
}

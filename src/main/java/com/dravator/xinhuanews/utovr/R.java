package com.dravator.xinhuanews.utovr;

public final class R {
    private R() {}

    public static final class dimen {
        public static int large_spacing = 2131165508;
        public static int little_spacing = 2131165542;
        public static int middle_spacing = 2131165975;
        public static int small_spacing = 2131166296;
        public static int voide_tool_large = 2131166321;
        public static int voide_tool_middle = 2131166322;

        private dimen() {}
    }

    public static final class drawable {
        public static int gyroscope_btn_off = 2131231129;
        public static int gyroscope_btn_on = 2131231130;
        public static int loading_1 = 2131231744;
        public static int loading_10 = 2131231745;
        public static int loading_11 = 2131231746;
        public static int loading_12 = 2131231747;
        public static int loading_2 = 2131231748;
        public static int loading_3 = 2131231749;
        public static int loading_4 = 2131231750;
        public static int loading_5 = 2131231751;
        public static int loading_6 = 2131231752;
        public static int loading_7 = 2131231753;
        public static int loading_8 = 2131231754;
        public static int loading_9 = 2131231755;
        public static int loading_blue_1 = 2131231757;
        public static int loading_blue_10 = 2131231758;
        public static int loading_blue_11 = 2131231759;
        public static int loading_blue_12 = 2131231760;
        public static int loading_blue_2 = 2131231761;
        public static int loading_blue_3 = 2131231762;
        public static int loading_blue_4 = 2131231763;
        public static int loading_blue_5 = 2131231764;
        public static int loading_blue_6 = 2131231765;
        public static int loading_blue_7 = 2131231766;
        public static int loading_blue_8 = 2131231767;
        public static int loading_blue_9 = 2131231768;
        public static int pause_btn_nor = 2131231980;
        public static int play_btn_nor = 2131232054;
        public static int play_buffer_anim = 2131232055;
        public static int progress_thumb = 2131232068;
        public static int screen_btn_off = 2131232139;
        public static int screen_btn_on = 2131232140;
        public static int video_back_btn = 2131232333;
        public static int video_fullscreen = 2131232345;
        public static int video_toolbar_sb_style = 2131232362;
        public static int video_toolbar_tb_gyro = 2131232363;
        public static int video_toolbar_tb_play = 2131232364;
        public static int video_toolbar_tb_screen = 2131232365;

        private drawable() {}
    }

    public static final class id {
        public static int fragment_imgBack = 2131362289;
        public static int fragment_imgBuffer = 2131362290;
        public static int fragment_rlPlayView = 2131362291;
        public static int fragment_rlToolbar = 2131362292;
        public static int live_state = 2131362717;
        public static int load_icon = 2131362781;
        public static int video_tool_Seekbar = 2131363809;
        public static int video_tool_imgFullscreen = 2131363810;
        public static int video_tool_tbtnGyro = 2131363811;
        public static int video_tool_tbtnPlayPause = 2131363812;
        public static int video_tool_tbtnVR = 2131363813;
        public static int video_tool_tvTime = 2131363814;
        public static int video_tools = 2131363815;

        private id() {}
    }

    public static final class layout {
        public static int player_fragment = 2131558897;
        public static int video_play_tools = 2131558982;

        private layout() {}
    }

    public static final class string {
        public static int app_name = 2131951737;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2132017170;
        public static int AppTheme_NoActionBar = 2132017172;

        private style() {}
    }
}

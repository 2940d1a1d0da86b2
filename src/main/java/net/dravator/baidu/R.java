package net.dravator.baidu;

public final class R {
    private R() {}

    public static final class drawable {
        public static  int bdar_drawable_btn_camera_selector=0x7f080089;
        private drawable() {}
    }

    public static final class layout {
        public static  int activity_baidu_ar=0x7f0d0020;
        public static  int record=0x7f0d01f8;
        private layout() {}
    }

    public static final class id {
        public static  int bdar_gui_prompt_root=0x7f0a00a0;
        public static  int bdar_titlebar_camera=0x7f0a00a1;
        public static  int bdar_titlebar_tips=0x7f0a00a2;
        public static  int glSurfaceView=0x7f0a0221;
        public static  int ivBack=0x7f0a02a5;
        public static  int ll_share_container=0x7f0a03c7;
        public static  int recordlayout=0x7f0a050e;
        public static  int rootView=0x7f0a058b;
        public static  int sendMsgTolua=0x7f0a05c0;
        public static  int speechCancelBtn=0x7f0a05e8;
        public static  int speechStratBtn=0x7f0a05e9;
        public static  int startrecord=0x7f0a0607;
        public static  int stoprecord=0x7f0a0617;
        public static  int takepicture=0x7f0a063f;
        public static  int v_placeholder=0x7f0a07cf;
        private id() {}
    }

}

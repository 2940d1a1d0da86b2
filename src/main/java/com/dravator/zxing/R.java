package com.dravator.zxing;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int dravator_zxing_animTime = 2130970625;
        public static int dravator_zxing_barCodeTipText = 2130970626;
        public static int dravator_zxing_barcodeRectHeight = 2130970627;
        public static int dravator_zxing_borderColor = 2130970628;
        public static int dravator_zxing_borderSize = 2130970629;
        public static int dravator_zxing_cornerColor = 2130970630;
        public static int dravator_zxing_cornerDisplayType = 2130970631;
        public static int dravator_zxing_cornerLength = 2130970632;
        public static int dravator_zxing_cornerSize = 2130970633;
        public static int dravator_zxing_customGridScanLineDrawable = 2130970634;
        public static int dravator_zxing_customScanLineDrawable = 2130970635;
        public static int dravator_zxing_isAutoZoom = 2130970636;
        public static int dravator_zxing_isBarcode = 2130970637;
        public static int dravator_zxing_isOnlyDecodeScanBoxArea = 2130970638;
        public static int dravator_zxing_isScanLineReverse = 2130970639;
        public static int dravator_zxing_isShowDefaultGridScanLineDrawable = 2130970640;
        public static int dravator_zxing_isShowDefaultScanLineDrawable = 2130970641;
        public static int dravator_zxing_isShowLocationPoint = 2130970642;
        public static int dravator_zxing_isShowTipBackground = 2130970643;
        public static int dravator_zxing_isShowTipTextAsSingleLine = 2130970644;
        public static int dravator_zxing_isTipTextBelowRect = 2130970645;
        public static int dravator_zxing_maskColor = 2130970646;
        public static int dravator_zxing_qrCodeTipText = 2130970647;
        public static int dravator_zxing_rectWidth = 2130970648;
        public static int dravator_zxing_scanLineColor = 2130970649;
        public static int dravator_zxing_scanLineMargin = 2130970650;
        public static int dravator_zxing_scanLineSize = 2130970651;
        public static int dravator_zxing_tipBackgroundColor = 2130970652;
        public static int dravator_zxing_tipTextBackgroundRadius = 2130970653;
        public static int dravator_zxing_tipTextColor = 2130970654;
        public static int dravator_zxing_tipTextMargin = 2130970655;
        public static int dravator_zxing_tipTextPaddingHorizontal = 2130970656;
        public static int dravator_zxing_tipTextPaddingVertical = 2130970657;
        public static int dravator_zxing_tipTextSize = 2130970658;
        public static int dravator_zxing_toolbarHeight = 2130970659;
        public static int dravator_zxing_topOffset = 2130970660;
        public static int dravator_zxing_verticalBias = 2130970661;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 2131099715;
        public static int black_20 = 2131099718;
        public static int black_40 = 2131099726;
        public static int black_alpha_144 = 2131099736;
        public static int black_alpha_160 = 2131099738;
        public static int trans = 2131101187;
        public static int white = 2131101203;
        public static int dravator_zxing_scan_style_a_border = 2131101238;
        public static int dravator_zxing_scan_style_a_corner = 2131101239;
        public static int dravator_zxing_scan_style_a_tip_text = 2131101240;

        private color() {
        }
    }

    public static final class drawable {
        public static int dravator_zxing_btn_back_selector = 2131232405;
        public static int dravator_zxing_permission_inform_dialog_bg = 2131232406;
        public static int dravator_zxing_title_icon_bg = 2131232407;

        private drawable() {
        }
    }

    public static final class id {
        public static int center = 2131362027;
        public static int inside = 2131362454;
        public static int iv_back = 2131362507;
        public static int iv_gallery = 2131362549;
        public static int iv_light = 2131362578;
        public static int previewView = 2131363040;
        public static int rl_title_bar = 2131363199;
        public static int tv_inform_content = 2131363610;
        public static int tv_inform_title = 2131363611;
        public static int tv_title = 2131363727;
        public static int v_status_bar_bg = 2131363793;
        public static int zxingLight = 2131363890;
        public static int zxingLightContainer = 2131363891;
        public static int zxingLightTip = 2131363892;
        public static int zxingRootView = 2131363893;
        public static int zxing_fl_title_bar = 2131363894;
        public static int zxing_iv_back = 2131363895;
        public static int zxing_iv_gallery = 2131363896;
        public static int zxing_scan_view = 2131363897;
        public static int zxing_tv_title = 2131363898;

        private id() {
        }
    }

    public static final class layout {
        public static int dravator_zxing_activity_base_camera_scan = 2131559009;
        public static int dravator_zxing_activity_scan = 2131559010;
        public static int dravator_zxing_activity_scan_base = 2131559011;
        public static int dravator_zxing_activity_scan_base_style_a = 2131559012;
        public static int dravator_zxing_activity_scan_style_a = 2131559013;
        public static int dravator_zxing_layout_permission_apply_inform = 2131559014;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int dravator_zxing_ic_back_normal = 2131755173;
        public static int dravator_zxing_ic_back_pressed = 2131755174;
        public static int dravator_zxing_ic_back_white = 2131755175;
        public static int dravator_zxing_ic_gallery_circle = 2131755176;
        public static int dravator_zxing_ic_light_off = 2131755177;
        public static int dravator_zxing_ic_light_on = 2131755178;
        public static int dravator_zxing_ic_qrcode_default_grid_scan_line = 2131755179;
        public static int dravator_zxing_ic_qrcode_default_scan_line = 2131755180;
        public static int dravator_zxing_ic_scan_line_style_a = 2131755181;
        public static int dravator_zxing_style_a_ic_gallery = 2131755182;
        public static int dravator_zxing_style_a_ic_light = 2131755183;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131951737;
        public static int cancel = 2131951783;
        public static int sure = 2131952516;
        public static int dravator_zxing_album_permission_apply_tip = 2131952606;
        public static int dravator_zxing_album_permission_use_instructions = 2131952607;
        public static int dravator_zxing_camera_permission_apply_tip = 2131952608;
        public static int dravator_zxing_camera_permission_tip = 2131952609;
        public static int dravator_zxing_camera_permission_use_instructions = 2131952610;
        public static int dravator_zxing_go_open = 2131952611;
        public static int dravator_zxing_requests_for_permissions = 2131952612;
        public static int dravator_zxing_scan_empty_tip = 2131952613;
        public static int dravator_zxing_scan_style_a_qrcode_tip = 2131952614;
        public static int dravator_zxing_touch_light_off_tip = 2131952615;
        public static int dravator_zxing_touch_light_on_tip = 2131952616;

        private string() {
        }
    }

    public static final class style {
        public static int Dravator_Zxing_Theme_Dialog = 2132018382;
        public static int Dravator_Zxing_Theme_Scan = 2132018383;

        private style() {
        }
    }

    public static final class styleable {
        public static int ScanView_dravator_zxing_animTime = 0;
        public static int ScanView_dravator_zxing_barCodeTipText = 1;
        public static int ScanView_dravator_zxing_barcodeRectHeight = 2;
        public static int ScanView_dravator_zxing_borderColor = 3;
        public static int ScanView_dravator_zxing_borderSize = 4;
        public static int ScanView_dravator_zxing_cornerColor = 5;
        public static int ScanView_dravator_zxing_cornerDisplayType = 6;
        public static int ScanView_dravator_zxing_cornerLength = 7;
        public static int ScanView_dravator_zxing_cornerSize = 8;
        public static int ScanView_dravator_zxing_customGridScanLineDrawable = 9;
        public static int ScanView_dravator_zxing_customScanLineDrawable = 10;
        public static int ScanView_dravator_zxing_isAutoZoom = 11;
        public static int ScanView_dravator_zxing_isBarcode = 12;
        public static int ScanView_dravator_zxing_isOnlyDecodeScanBoxArea = 13;
        public static int ScanView_dravator_zxing_isScanLineReverse = 14;
        public static int ScanView_dravator_zxing_isShowDefaultGridScanLineDrawable = 15;
        public static int ScanView_dravator_zxing_isShowDefaultScanLineDrawable = 16;
        public static int ScanView_dravator_zxing_isShowLocationPoint = 17;
        public static int ScanView_dravator_zxing_isShowTipBackground = 18;
        public static int ScanView_dravator_zxing_isShowTipTextAsSingleLine = 19;
        public static int ScanView_dravator_zxing_isTipTextBelowRect = 20;
        public static int ScanView_dravator_zxing_maskColor = 21;
        public static int ScanView_dravator_zxing_qrCodeTipText = 22;
        public static int ScanView_dravator_zxing_rectWidth = 23;
        public static int ScanView_dravator_zxing_scanLineColor = 24;
        public static int ScanView_dravator_zxing_scanLineMargin = 25;
        public static int ScanView_dravator_zxing_scanLineSize = 26;
        public static int ScanView_dravator_zxing_tipBackgroundColor = 27;
        public static int ScanView_dravator_zxing_tipTextBackgroundRadius = 28;
        public static int ScanView_dravator_zxing_tipTextColor = 29;
        public static int ScanView_dravator_zxing_tipTextMargin = 30;
        public static int ScanView_dravator_zxing_tipTextPaddingHorizontal = 31;
        public static int ScanView_dravator_zxing_tipTextPaddingVertical = 32;
        public static int ScanView_dravator_zxing_tipTextSize = 33;
        public static int ScanView_dravator_zxing_toolbarHeight = 34;
        public static int ScanView_dravator_zxing_topOffset = 35;
        public static int ScanView_dravator_zxing_verticalBias = 36;
        public static int[] ScanView = new int[]{
                2130970625, 2130970626, 2130970627, 2130970628, 2130970629, 2130970630,
                2130970631, 2130970632, 2130970633, 2130970634, 2130970635, 2130970636,
                2130970637, 2130970638, 2130970639, 2130970640, 2130970641, 2130970642,
                2130970643, 2130970644, 2130970645, 2130970646, 2130970647, 2130970648,
                2130970649, 2130970650, 2130970651, 2130970652, 2130970653, 2130970654,
                2130970655, 2130970656, 2130970657, 2130970658, 2130970659, 2130970660,
                2130970661};

        private styleable() {
        }
    }
}

package com.dravator.xinhuasdk;

public final class R {
  private R() {}

  public static final class anim {
    public static int bottom_in = 2130771982;
    public static int bottom_out = 2130771983;
    public static int fade_in = 2130772002;
    public static int fade_out = 2130772003;
    public static int keyboard_anim_dismiss = 2130772010;
    public static int keyboard_anim_start = 2130772011;
    public static int mate10_fade_out = 2130772024;
    public static int pl_slide_from_right = 2130772050;
    public static int pl_slide_in_from_left = 2130772051;
    public static int pl_slide_out_to_left = 2130772052;
    public static int pl_slide_out_to_right = 2130772053;
    public static int right_in = 2130772054;
    public static int right_out = 2130772055;
    public static int test = 2130772056;

    private anim() {}
  }

  public static final class array {
    public static int g_default_loading_fg = 2130903043;

    private array() {}
  }

  public static final class attr {
    public static int SwipeBackLayoutStyle = 2130968580;
    public static int angleCount = 2130968633;
    public static int borderRadius = 2130968723;
    public static int canLoop = 2130968764;
    public static int clip_background = 2130968884;
    public static int currentAngle = 2130969033;
    public static int dashColor = 2130969048;
    public static int dashGap = 2130969049;
    public static int dashHeight = 2130969050;
    public static int dashOrientation = 2130969051;
    public static int dashWidth = 2130969052;
    public static int drawable_first_gif = 2130969100;
    public static int drawable_first_img = 2130969101;
    public static int drawable_net_error = 2130969102;
    public static int drawable_no_data = 2130969103;
    public static int edge_flag = 2130969112;
    public static int edge_size = 2130969113;
    public static int etHint = 2130969147;
    public static int etHintColor = 2130969148;
    public static int etLineColor = 2130969149;
    public static int etMaxLength = 2130969150;
    public static int etPromptTextColor = 2130969151;
    public static int etPromptTextSize = 2130969152;
    public static int etPromptTextVisible = 2130969153;
    public static int etText = 2130969154;
    public static int etTextColor = 2130969155;
    public static int etTextSize = 2130969156;
    public static int etType = 2130969157;
    public static int etv_EllipsisHint = 2130969177;
    public static int etv_EnableToggle = 2130969178;
    public static int etv_GapImageHint = 2130969179;
    public static int etv_GapToExpandHint = 2130969180;
    public static int etv_GapToShrinkHint = 2130969181;
    public static int etv_InitState = 2130969182;
    public static int etv_MaxLinesOnShrink = 2130969183;
    public static int etv_ShowUnderLine = 2130969184;
    public static int etv_ToExpandHint = 2130969185;
    public static int etv_ToExpandHintColor = 2130969186;
    public static int etv_ToExpandHintColorBgPressed = 2130969187;
    public static int etv_ToExpandHintShow = 2130969188;
    public static int etv_ToExpandImage = 2130969189;
    public static int etv_ToShrinkHint = 2130969190;
    public static int etv_ToShrinkHintColor = 2130969191;
    public static int etv_ToShrinkHintColorBgPressed = 2130969192;
    public static int etv_ToShrinkHintShow = 2130969193;
    public static int etv_ToShrinkImage = 2130969194;
    public static int gAutoRun = 2130969292;
    public static int gBackgroundColor = 2130969293;
    public static int gBackgroundLineSize = 2130969294;
    public static int gForegroundColor = 2130969295;
    public static int gForegroundLineSize = 2130969296;
    public static int gProgressFloat = 2130969297;
    public static int height_ratio = 2130969321;
    public static int hs_isscrollable = 2130969375;
    public static int imgBtnTxtColor = 2130969399;
    public static int imgBtnTxtSize = 2130969400;
    public static int ios = 2130969453;
    public static int leftSwipe = 2130969594;
    public static int lineColor = 2130969599;
    public static int mv_backgroundColor = 2130969804;
    public static int mv_cornerRadius = 2130969805;
    public static int mv_isRadiusHalfHeight = 2130969806;
    public static int mv_isWidthHeightEqual = 2130969807;
    public static int mv_strokeColor = 2130969808;
    public static int mv_strokeWidth = 2130969809;
    public static int oscMinTextSize = 2130969833;
    public static int ptr_content = 2130969930;
    public static int ptr_duration_to_close = 2130969931;
    public static int ptr_duration_to_close_header = 2130969932;
    public static int ptr_header = 2130969933;
    public static int ptr_keep_header_when_refresh = 2130969934;
    public static int ptr_pull_to_fresh = 2130969935;
    public static int ptr_ratio_of_header_height_to_refresh = 2130969936;
    public static int ptr_resistance = 2130969937;
    public static int ptr_rotate_ani_time = 2130969938;
    public static int pv_centerPKLogo = 2130969939;
    public static int pv_negativeDefaultBg = 2130969940;
    public static int pv_negativeDefaultTextColor = 2130969941;
    public static int pv_negativeProgressBg = 2130969942;
    public static int pv_positiveDefaultBg = 2130969943;
    public static int pv_positiveDefaultTextColor = 2130969944;
    public static int pv_positiveProgressBg = 2130969945;
    public static int pv_supportedTextColor = 2130969946;
    public static int pv_supporterIcon = 2130969947;
    public static int pzv_isParallax = 2130969948;
    public static int pzv_isZoomEnable = 2130969949;
    public static int pzv_sensitive = 2130969950;
    public static int pzv_zoomTime = 2130969951;
    public static int round_as_circle = 2130969990;
    public static int round_corner = 2130969991;
    public static int round_corner_bottom_left = 2130969992;
    public static int round_corner_bottom_right = 2130969993;
    public static int round_corner_top_left = 2130969994;
    public static int round_corner_top_right = 2130969995;
    public static int sb_background = 2130969997;
    public static int sb_border_width = 2130969998;
    public static int sb_button_color = 2130969999;
    public static int sb_checked = 2130970000;
    public static int sb_checked_color = 2130970001;
    public static int sb_checkline_color = 2130970002;
    public static int sb_checkline_width = 2130970003;
    public static int sb_effect_duration = 2130970004;
    public static int sb_enable_effect = 2130970005;
    public static int sb_shadow_color = 2130970006;
    public static int sb_shadow_effect = 2130970007;
    public static int sb_shadow_offset = 2130970008;
    public static int sb_shadow_radius = 2130970009;
    public static int sb_show_indicator = 2130970010;
    public static int sb_uncheck_color = 2130970011;
    public static int sb_uncheckcircle_color = 2130970012;
    public static int sb_uncheckcircle_radius = 2130970013;
    public static int sb_uncheckcircle_width = 2130970014;
    public static int shadow_bottom = 2130970053;
    public static int shadow_left = 2130970054;
    public static int shadow_right = 2130970055;
    public static int sml_auto_open_percent = 2130970104;
    public static int sml_scroller_duration = 2130970105;
    public static int sml_scroller_interpolator = 2130970106;
    public static int srlAccentColor = 2130970162;
    public static int srlClassicsSpinnerStyle = 2130970163;
    public static int srlDrawableArrow = 2130970167;
    public static int srlDrawableArrowSize = 2130970168;
    public static int srlDrawableMarginRight = 2130970169;
    public static int srlDrawableProgress = 2130970170;
    public static int srlDrawableProgressSize = 2130970171;
    public static int srlDrawableSize = 2130970172;
    public static int srlFinishDuration = 2130970192;
    public static int srlPrimaryColor = 2130970205;
    public static int srlTextFailed = 2130970208;
    public static int srlTextFinish = 2130970209;
    public static int srlTextLoading = 2130970210;
    public static int srlTextNothing = 2130970211;
    public static int srlTextPulling = 2130970212;
    public static int srlTextRefreshing = 2130970213;
    public static int srlTextRelease = 2130970214;
    public static int srlTextSizeTitle = 2130970217;
    public static int stroke_color = 2130970279;
    public static int stroke_width = 2130970280;
    public static int swipeEnable = 2130970303;
    public static int text_loading = 2130970404;
    public static int text_net_error = 2130970405;
    public static int text_no_data = 2130970406;
    public static int text_retry = 2130970407;
    public static int text_retry_color = 2130970408;
    public static int tl_bar_color = 2130970459;
    public static int tl_bar_stroke_color = 2130970460;
    public static int tl_bar_stroke_width = 2130970461;
    public static int tl_divider_color = 2130970462;
    public static int tl_divider_padding = 2130970463;
    public static int tl_divider_width = 2130970464;
    public static int tl_head_orientation = 2130970465;
    public static int tl_head_show = 2130970466;
    public static int tl_head_textGap = 2130970467;
    public static int tl_head_textNum = 2130970468;
    public static int tl_head_textSelectSize = 2130970469;
    public static int tl_head_textSize = 2130970470;
    public static int tl_iconGravity = 2130970471;
    public static int tl_iconHeight = 2130970472;
    public static int tl_iconMargin = 2130970473;
    public static int tl_iconVisible = 2130970474;
    public static int tl_iconWidth = 2130970475;
    public static int tl_indicator_anim_duration = 2130970476;
    public static int tl_indicator_anim_enable = 2130970477;
    public static int tl_indicator_bounce_enable = 2130970478;
    public static int tl_indicator_color = 2130970479;
    public static int tl_indicator_corner_radius = 2130970480;
    public static int tl_indicator_end_color = 2130970481;
    public static int tl_indicator_gravity = 2130970482;
    public static int tl_indicator_height = 2130970483;
    public static int tl_indicator_margin_bottom = 2130970484;
    public static int tl_indicator_margin_left = 2130970485;
    public static int tl_indicator_margin_right = 2130970486;
    public static int tl_indicator_margin_top = 2130970487;
    public static int tl_indicator_middle_color = 2130970488;
    public static int tl_indicator_select_filter_color = 2130970489;
    public static int tl_indicator_start_color = 2130970490;
    public static int tl_indicator_style = 2130970491;
    public static int tl_indicator_unselect_filter_color = 2130970492;
    public static int tl_indicator_width = 2130970493;
    public static int tl_indicator_width_equal_title = 2130970494;
    public static int tl_tab_padding = 2130970495;
    public static int tl_tab_space_equal = 2130970496;
    public static int tl_tab_width = 2130970497;
    public static int tl_textAllCaps = 2130970498;
    public static int tl_textBold = 2130970499;
    public static int tl_textSelectColor = 2130970500;
    public static int tl_textSelectSize = 2130970501;
    public static int tl_textUnselectColor = 2130970502;
    public static int tl_textsize = 2130970503;
    public static int tl_underline_color = 2130970504;
    public static int tl_underline_gravity = 2130970505;
    public static int tl_underline_height = 2130970506;
    public static int type = 2130970547;
    public static int vote_SelectBg = 2130970583;
    public static int vote_SelectIcon = 2130970584;
    public static int vote_SelectProgressViewBg = 2130970585;
    public static int vote_SelectTextColor = 2130970586;
    public static int vote_UnSelectBg = 2130970587;
    public static int vote_UnSelectProgressViewBg = 2130970588;
    public static int vote_UnSelectTextColor = 2130970589;
    public static int widget_imgindicator_pointWidth = 2130970605;
    public static int widget_imgindicator_rationwh = 2130970606;
    public static int widget_rollingtextview_textcolor = 2130970609;
    public static int widget_rollingtextview_textsize = 2130970610;
    public static int width_ratio = 2130970611;

    private attr() {}
  }

  public static final class color {
    public static int aliceblue = 2131099676;
    public static int all_transparent = 2131099677;
    public static int amber_100 = 2131099678;
    public static int amber_200 = 2131099679;
    public static int amber_300 = 2131099680;
    public static int amber_400 = 2131099681;
    public static int amber_50 = 2131099682;
    public static int amber_500 = 2131099683;
    public static int amber_600 = 2131099684;
    public static int amber_700 = 2131099685;
    public static int amber_800 = 2131099686;
    public static int amber_900 = 2131099687;
    public static int amber_a100 = 2131099688;
    public static int amber_a200 = 2131099689;
    public static int amber_a400 = 2131099690;
    public static int amber_a700 = 2131099691;
    public static int antiquewhite = 2131099694;
    public static int aqua = 2131099697;
    public static int aquamarine = 2131099698;
    public static int azure = 2131099704;
    public static int beige = 2131099709;
    public static int bisque = 2131099714;
    public static int black = 2131099715;
    public static int black_alpha_112 = 2131099734;
    public static int black_alpha_128 = 2131099735;
    public static int black_alpha_144 = 2131099736;
    public static int black_alpha_16 = 2131099737;
    public static int black_alpha_160 = 2131099738;
    public static int black_alpha_176 = 2131099739;
    public static int black_alpha_192 = 2131099740;
    public static int black_alpha_208 = 2131099741;
    public static int black_alpha_224 = 2131099742;
    public static int black_alpha_240 = 2131099743;
    public static int black_alpha_32 = 2131099744;
    public static int black_alpha_48 = 2131099745;
    public static int black_alpha_64 = 2131099746;
    public static int black_alpha_80 = 2131099747;
    public static int black_alpha_96 = 2131099748;
    public static int blanchedalmond = 2131099749;
    public static int blue = 2131099750;
    public static int blue_100 = 2131099751;
    public static int blue_200 = 2131099753;
    public static int blue_300 = 2131099754;
    public static int blue_400 = 2131099755;
    public static int blue_50 = 2131099760;
    public static int blue_500 = 2131099761;
    public static int blue_600 = 2131099762;
    public static int blue_700 = 2131099763;
    public static int blue_800 = 2131099765;
    public static int blue_900 = 2131099766;
    public static int blue_a100 = 2131099768;
    public static int blue_a200 = 2131099769;
    public static int blue_a400 = 2131099770;
    public static int blue_a700 = 2131099771;
    public static int blue_grey_100 = 2131099772;
    public static int blue_grey_200 = 2131099773;
    public static int blue_grey_300 = 2131099774;
    public static int blue_grey_400 = 2131099775;
    public static int blue_grey_50 = 2131099776;
    public static int blue_grey_500 = 2131099777;
    public static int blue_grey_600 = 2131099778;
    public static int blue_grey_700 = 2131099779;
    public static int blue_grey_800 = 2131099780;
    public static int blue_grey_900 = 2131099781;
    public static int blueviolet = 2131099782;
    public static int brown = 2131099790;
    public static int brown_100 = 2131099791;
    public static int brown_200 = 2131099792;
    public static int brown_300 = 2131099793;
    public static int brown_400 = 2131099794;
    public static int brown_50 = 2131099795;
    public static int brown_500 = 2131099796;
    public static int brown_600 = 2131099797;
    public static int brown_700 = 2131099798;
    public static int brown_800 = 2131099799;
    public static int brown_900 = 2131099800;
    public static int burlywood = 2131099801;
    public static int cadetblue = 2131099804;
    public static int chartreuse = 2131099835;
    public static int chocolate = 2131099836;
    public static int colorAccent = 2131099837;
    public static int colorPrimary = 2131099839;
    public static int coral = 2131099891;
    public static int cornflowerblue = 2131099892;
    public static int cornsilk = 2131099893;
    public static int crimson = 2131099894;
    public static int cyan = 2131099901;
    public static int cyan_100 = 2131099902;
    public static int cyan_200 = 2131099903;
    public static int cyan_300 = 2131099904;
    public static int cyan_400 = 2131099905;
    public static int cyan_50 = 2131099906;
    public static int cyan_500 = 2131099907;
    public static int cyan_600 = 2131099908;
    public static int cyan_700 = 2131099909;
    public static int cyan_800 = 2131099910;
    public static int cyan_900 = 2131099911;
    public static int cyan_a100 = 2131099912;
    public static int cyan_a200 = 2131099913;
    public static int cyan_a400 = 2131099914;
    public static int cyan_a700 = 2131099915;
    public static int darkblue = 2131099916;
    public static int darkcyan = 2131099917;
    public static int darkgoldenrod = 2131099918;
    public static int darkgray = 2131099919;
    public static int darkgreen = 2131099920;
    public static int darkgrey = 2131099921;
    public static int darkkhaki = 2131099922;
    public static int darkmagenta = 2131099923;
    public static int darkolivegreen = 2131099924;
    public static int darkorange = 2131099925;
    public static int darkorchid = 2131099926;
    public static int darkred = 2131099927;
    public static int darksalmon = 2131099928;
    public static int darkseagreen = 2131099929;
    public static int darkslateblue = 2131099930;
    public static int darkslategray = 2131099931;
    public static int darkslategrey = 2131099932;
    public static int darkturquoise = 2131099933;
    public static int darkviolet = 2131099934;
    public static int deep_orange_100 = 2131099936;
    public static int deep_orange_200 = 2131099937;
    public static int deep_orange_300 = 2131099938;
    public static int deep_orange_400 = 2131099939;
    public static int deep_orange_50 = 2131099940;
    public static int deep_orange_500 = 2131099941;
    public static int deep_orange_600 = 2131099942;
    public static int deep_orange_700 = 2131099943;
    public static int deep_orange_800 = 2131099944;
    public static int deep_orange_900 = 2131099945;
    public static int deep_orange_a100 = 2131099946;
    public static int deep_orange_a200 = 2131099947;
    public static int deep_orange_a400 = 2131099948;
    public static int deep_orange_a700 = 2131099949;
    public static int deep_purple_100 = 2131099950;
    public static int deep_purple_200 = 2131099951;
    public static int deep_purple_300 = 2131099952;
    public static int deep_purple_400 = 2131099953;
    public static int deep_purple_50 = 2131099954;
    public static int deep_purple_500 = 2131099955;
    public static int deep_purple_600 = 2131099956;
    public static int deep_purple_700 = 2131099957;
    public static int deep_purple_800 = 2131099958;
    public static int deep_purple_900 = 2131099959;
    public static int deep_purple_a100 = 2131099960;
    public static int deep_purple_a200 = 2131099961;
    public static int deep_purple_a400 = 2131099962;
    public static int deep_purple_a700 = 2131099963;
    public static int deeppink = 2131099964;
    public static int deepskyblue = 2131099965;
    public static int dialog_line = 2131100008;
    public static int dialog_qrcode_analyz_divide_color = 2131100009;
    public static int dialog_qrcode_analyz_text_color = 2131100010;
    public static int dimgray = 2131100015;
    public static int dimgrey = 2131100016;
    public static int dodgerblue = 2131100018;
    public static int firebrick = 2131100031;
    public static int floralwhite = 2131100033;
    public static int forestgreen = 2131100039;
    public static int fuchsia = 2131100040;
    public static int gainsboro = 2131100041;
    public static int ghostwhite = 2131100042;
    public static int global_bg = 2131100043;
    public static int gold = 2131100044;
    public static int goldenrod = 2131100045;
    public static int gray = 2131100046;
    public static int gray_e5e5e5 = 2131100050;
    public static int green = 2131100053;
    public static int green_100 = 2131100054;
    public static int green_200 = 2131100055;
    public static int green_300 = 2131100056;
    public static int green_400 = 2131100057;
    public static int green_50 = 2131100058;
    public static int green_500 = 2131100059;
    public static int green_600 = 2131100060;
    public static int green_700 = 2131100061;
    public static int green_800 = 2131100062;
    public static int green_900 = 2131100063;
    public static int green_a100 = 2131100064;
    public static int green_a200 = 2131100065;
    public static int green_a400 = 2131100066;
    public static int green_a700 = 2131100067;
    public static int greenyellow = 2131100068;
    public static int grey = 2131100069;
    public static int grey_100 = 2131100070;
    public static int grey_200 = 2131100071;
    public static int grey_300 = 2131100072;
    public static int grey_400 = 2131100073;
    public static int grey_50 = 2131100074;
    public static int grey_500 = 2131100075;
    public static int grey_600 = 2131100076;
    public static int grey_700 = 2131100077;
    public static int grey_800 = 2131100078;
    public static int grey_900 = 2131100079;
    public static int head_more_bg = 2131100080;
    public static int honeydew = 2131100086;
    public static int hotpink = 2131100087;
    public static int indianred = 2131100090;
    public static int indigo = 2131100092;
    public static int indigo_100 = 2131100093;
    public static int indigo_200 = 2131100094;
    public static int indigo_300 = 2131100095;
    public static int indigo_400 = 2131100096;
    public static int indigo_50 = 2131100097;
    public static int indigo_500 = 2131100098;
    public static int indigo_600 = 2131100099;
    public static int indigo_700 = 2131100100;
    public static int indigo_800 = 2131100101;
    public static int indigo_900 = 2131100102;
    public static int indigo_a100 = 2131100103;
    public static int indigo_a200 = 2131100104;
    public static int indigo_a400 = 2131100105;
    public static int indigo_a700 = 2131100106;
    public static int ivory = 2131100127;
    public static int keyboard_background = 2131100128;
    public static int keyboard_key_normal = 2131100129;
    public static int keyboard_key_pressed = 2131100130;
    public static int khaki = 2131100131;
    public static int lavender = 2131100132;
    public static int lavenderblush = 2131100133;
    public static int lawngreen = 2131100134;
    public static int lemonchiffon = 2131100135;
    public static int light_blue_100 = 2131100137;
    public static int light_blue_200 = 2131100138;
    public static int light_blue_300 = 2131100139;
    public static int light_blue_400 = 2131100140;
    public static int light_blue_50 = 2131100141;
    public static int light_blue_500 = 2131100142;
    public static int light_blue_600 = 2131100143;
    public static int light_blue_700 = 2131100144;
    public static int light_blue_800 = 2131100145;
    public static int light_blue_900 = 2131100146;
    public static int light_blue_a100 = 2131100147;
    public static int light_blue_a200 = 2131100148;
    public static int light_blue_a400 = 2131100149;
    public static int light_blue_a700 = 2131100150;
    public static int light_green_100 = 2131100152;
    public static int light_green_200 = 2131100153;
    public static int light_green_300 = 2131100154;
    public static int light_green_400 = 2131100155;
    public static int light_green_50 = 2131100156;
    public static int light_green_500 = 2131100157;
    public static int light_green_600 = 2131100158;
    public static int light_green_700 = 2131100159;
    public static int light_green_800 = 2131100160;
    public static int light_green_900 = 2131100161;
    public static int light_green_a100 = 2131100162;
    public static int light_green_a200 = 2131100163;
    public static int light_green_a400 = 2131100164;
    public static int light_green_a700 = 2131100165;
    public static int lightblue = 2131100166;
    public static int lightcoral = 2131100167;
    public static int lightcyan = 2131100168;
    public static int lightgoldenrodyellow = 2131100169;
    public static int lightgray = 2131100170;
    public static int lightgreen = 2131100171;
    public static int lightgrey = 2131100172;
    public static int lightpink = 2131100173;
    public static int lightsalmon = 2131100174;
    public static int lightseagreen = 2131100175;
    public static int lightskyblue = 2131100176;
    public static int lightslategray = 2131100177;
    public static int lightslategrey = 2131100178;
    public static int lightsteelblue = 2131100179;
    public static int lightyellow = 2131100180;
    public static int lime = 2131100181;
    public static int lime_100 = 2131100182;
    public static int lime_200 = 2131100183;
    public static int lime_300 = 2131100184;
    public static int lime_400 = 2131100185;
    public static int lime_50 = 2131100186;
    public static int lime_500 = 2131100187;
    public static int lime_600 = 2131100188;
    public static int lime_700 = 2131100189;
    public static int lime_800 = 2131100190;
    public static int lime_900 = 2131100191;
    public static int lime_a100 = 2131100192;
    public static int lime_a200 = 2131100193;
    public static int lime_a400 = 2131100194;
    public static int lime_a700 = 2131100195;
    public static int limegreen = 2131100196;
    public static int line_color = 2131100199;
    public static int linen = 2131100200;
    public static int magenta = 2131100637;
    public static int main_activity_bg = 2131100638;
    public static int main_bg_color = 2131100639;
    public static int main_color = 2131100640;
    public static int maroon = 2131100642;
    public static int mediumaquamarine = 2131100807;
    public static int mediumblue = 2131100808;
    public static int mediumorchid = 2131100809;
    public static int mediumpurple = 2131100810;
    public static int mediumseagreen = 2131100811;
    public static int mediumslateblue = 2131100812;
    public static int mediumspringgreen = 2131100813;
    public static int mediumturquoise = 2131100814;
    public static int mediumvioletred = 2131100815;
    public static int midnightblue = 2131100816;
    public static int mintcream = 2131100817;
    public static int mistyrose = 2131100818;
    public static int moccasin = 2131100819;
    public static int navajowhite = 2131100895;
    public static int navy = 2131100896;
    public static int navy_blue = 2131100897;
    public static int navy_blue_dis = 2131100898;
    public static int navy_blue_on = 2131100899;
    public static int oldlace = 2131100903;
    public static int olive = 2131100904;
    public static int olivedrab = 2131100905;
    public static int orange = 2131100906;
    public static int orange_100 = 2131100907;
    public static int orange_200 = 2131100908;
    public static int orange_300 = 2131100909;
    public static int orange_400 = 2131100910;
    public static int orange_50 = 2131100911;
    public static int orange_500 = 2131100912;
    public static int orange_600 = 2131100913;
    public static int orange_700 = 2131100914;
    public static int orange_800 = 2131100915;
    public static int orange_900 = 2131100916;
    public static int orange_a100 = 2131100917;
    public static int orange_a200 = 2131100918;
    public static int orange_a400 = 2131100919;
    public static int orange_a700 = 2131100920;
    public static int orangered = 2131100921;
    public static int orchid = 2131100922;
    public static int palegoldenrod = 2131100923;
    public static int palegreen = 2131100924;
    public static int paleturquoise = 2131100925;
    public static int palevioletred = 2131100926;
    public static int papayawhip = 2131100927;
    public static int peachpuff = 2131100929;
    public static int peru = 2131100976;
    public static int pink = 2131101045;
    public static int pink_100 = 2131101046;
    public static int pink_200 = 2131101047;
    public static int pink_300 = 2131101048;
    public static int pink_400 = 2131101049;
    public static int pink_50 = 2131101050;
    public static int pink_500 = 2131101051;
    public static int pink_600 = 2131101052;
    public static int pink_700 = 2131101053;
    public static int pink_800 = 2131101054;
    public static int pink_900 = 2131101055;
    public static int pink_a100 = 2131101056;
    public static int pink_a200 = 2131101057;
    public static int pink_a400 = 2131101058;
    public static int pink_a700 = 2131101059;
    public static int plum = 2131101060;
    public static int powderblue = 2131101061;
    public static int purple = 2131101070;
    public static int purple_100 = 2131101071;
    public static int purple_200 = 2131101072;
    public static int purple_300 = 2131101073;
    public static int purple_400 = 2131101074;
    public static int purple_50 = 2131101075;
    public static int purple_500 = 2131101076;
    public static int purple_600 = 2131101077;
    public static int purple_700 = 2131101078;
    public static int purple_800 = 2131101079;
    public static int purple_900 = 2131101080;
    public static int purple_a100 = 2131101081;
    public static int purple_a200 = 2131101082;
    public static int purple_a400 = 2131101083;
    public static int purple_a700 = 2131101084;
    public static int red = 2131101085;
    public static int red_100 = 2131101086;
    public static int red_200 = 2131101087;
    public static int red_300 = 2131101088;
    public static int red_400 = 2131101089;
    public static int red_50 = 2131101090;
    public static int red_500 = 2131101091;
    public static int red_600 = 2131101092;
    public static int red_700 = 2131101093;
    public static int red_800 = 2131101094;
    public static int red_900 = 2131101095;
    public static int red_a100 = 2131101097;
    public static int red_a200 = 2131101098;
    public static int red_a400 = 2131101099;
    public static int red_a700 = 2131101100;
    public static int rosybrown = 2131101104;
    public static int royalblue = 2131101105;
    public static int saddlebrown = 2131101106;
    public static int salmon = 2131101107;
    public static int sandybrown = 2131101108;
    public static int seagreen = 2131101111;
    public static int seashell = 2131101115;
    public static int sienna = 2131101128;
    public static int silver = 2131101131;
    public static int skyblue = 2131101132;
    public static int slateblue = 2131101133;
    public static int slategray = 2131101134;
    public static int slategrey = 2131101135;
    public static int snow = 2131101136;
    public static int springgreen = 2131101139;
    public static int steelblue = 2131101144;
    public static int tab_text_focus = 2131101155;
    public static int tab_text_normal = 2131101156;
    public static int tag_txt = 2131101157;
    public static int tan = 2131101158;
    public static int teal = 2131101159;
    public static int teal_100 = 2131101160;
    public static int teal_200 = 2131101161;
    public static int teal_300 = 2131101162;
    public static int teal_400 = 2131101163;
    public static int teal_50 = 2131101164;
    public static int teal_500 = 2131101165;
    public static int teal_600 = 2131101166;
    public static int teal_700 = 2131101167;
    public static int teal_800 = 2131101168;
    public static int teal_900 = 2131101169;
    public static int teal_a100 = 2131101170;
    public static int teal_a200 = 2131101171;
    public static int teal_a400 = 2131101172;
    public static int teal_a700 = 2131101173;
    public static int text_color = 2131101174;
    public static int thistle = 2131101181;
    public static int title_bar_bg = 2131101182;
    public static int tomato = 2131101183;
    public static int toutiao_text_color = 2131101186;
    public static int trans = 2131101187;
    public static int transparent = 2131101188;
    public static int turquoise = 2131101191;
    public static int violet = 2131101197;
    public static int voiceProgressBg = 2131101198;
    public static int voice_bar_bg = 2131101199;
    public static int wheat = 2131101200;
    public static int white = 2131101203;
    public static int white_alpha_112 = 2131101216;
    public static int white_alpha_128 = 2131101217;
    public static int white_alpha_144 = 2131101218;
    public static int white_alpha_16 = 2131101219;
    public static int white_alpha_160 = 2131101220;
    public static int white_alpha_176 = 2131101221;
    public static int white_alpha_192 = 2131101222;
    public static int white_alpha_208 = 2131101223;
    public static int white_alpha_224 = 2131101224;
    public static int white_alpha_240 = 2131101225;
    public static int white_alpha_32 = 2131101226;
    public static int white_alpha_48 = 2131101227;
    public static int white_alpha_64 = 2131101228;
    public static int white_alpha_80 = 2131101229;
    public static int white_alpha_96 = 2131101230;
    public static int whitesmoke = 2131101233;
    public static int xh_color_error_tip = 2131101235;
    public static int yellow = 2131101241;
    public static int yellow_100 = 2131101242;
    public static int yellow_200 = 2131101243;
    public static int yellow_300 = 2131101244;
    public static int yellow_400 = 2131101245;
    public static int yellow_50 = 2131101246;
    public static int yellow_500 = 2131101247;
    public static int yellow_600 = 2131101248;
    public static int yellow_700 = 2131101249;
    public static int yellow_800 = 2131101250;
    public static int yellow_900 = 2131101251;
    public static int yellow_a100 = 2131101252;
    public static int yellow_a200 = 2131101253;
    public static int yellow_a400 = 2131101254;
    public static int yellow_a700 = 2131101255;

    private color() {}
  }

  public static final class dimen {
    public static int actionBarSize = 2131165265;
    public static int activity_horizontal_margin = 2131165266;
    public static int activity_vertical_margin = 2131165268;
    public static int boxing_activity_horizontal_margin = 2131165270;
    public static int boxing_activity_vertical_margin = 2131165271;
    public static int boxing_corner_radius = 2131165272;
    public static int boxing_item_half_spacing = 2131165273;
    public static int boxing_item_spacing = 2131165274;
    public static int boxing_media_margin = 2131165275;
    public static int boxing_text_size_large = 2131165276;
    public static int boxing_text_size_medium = 2131165277;
    public static int boxing_text_size_small = 2131165278;
    public static int boxing_text_size_xlarge = 2131165279;
    public static int comment_popwindow_height = 2131165321;
    public static int comment_popwindow_width_per = 2131165322;
    public static int dialog_qrcode_analyz_text_size = 2131165382;
    public static int font_10 = 2131165447;
    public static int font_112 = 2131165448;
    public static int font_12 = 2131165449;
    public static int font_14 = 2131165450;
    public static int font_16 = 2131165452;
    public static int font_17 = 2131165453;
    public static int font_18 = 2131165454;
    public static int font_20 = 2131165455;
    public static int font_22 = 2131165456;
    public static int font_24 = 2131165457;
    public static int font_34 = 2131165458;
    public static int font_4 = 2131165459;
    public static int font_45 = 2131165460;
    public static int font_56 = 2131165461;
    public static int font_6 = 2131165462;
    public static int font_8 = 2131165463;
    public static int g_loading_maxSize = 2131165464;
    public static int g_loading_minSize = 2131165465;
    public static int image_indicator_title_height = 2131165490;
    public static int keyboard_letter_horizontal_gap = 2131165500;
    public static int keyboard_letter_key_height = 2131165501;
    public static int keyboard_letter_key_width = 2131165502;
    public static int keyboard_letter_vertical_gap = 2131165503;
    public static int keyboard_number_horizontal_gap = 2131165504;
    public static int keyboard_number_key_height = 2131165505;
    public static int keyboard_number_key_width = 2131165506;
    public static int keyboard_number_vertical_gap = 2131165507;
    public static int lay_1 = 2131165509;
    public static int lay_10 = 2131165510;
    public static int lay_12 = 2131165511;
    public static int lay_14 = 2131165512;
    public static int lay_16 = 2131165513;
    public static int lay_17 = 2131165514;
    public static int lay_2 = 2131165515;
    public static int lay_20 = 2131165516;
    public static int lay_24 = 2131165517;
    public static int lay_28 = 2131165518;
    public static int lay_32 = 2131165519;
    public static int lay_36 = 2131165520;
    public static int lay_4 = 2131165521;
    public static int lay_40 = 2131165522;
    public static int lay_44 = 2131165523;
    public static int lay_48 = 2131165524;
    public static int lay_52 = 2131165525;
    public static int lay_56 = 2131165526;
    public static int lay_6 = 2131165527;
    public static int lay_60 = 2131165528;
    public static int lay_64 = 2131165529;
    public static int lay_68 = 2131165530;
    public static int lay_72 = 2131165531;
    public static int lay_76 = 2131165532;
    public static int lay_8 = 2131165533;
    public static int lay_80 = 2131165534;
    public static int lay_84 = 2131165535;
    public static int lay_88 = 2131165536;
    public static int lay_92 = 2131165537;
    public static int lay_96 = 2131165538;
    public static int phone_title_maxwidth = 2131166208;
    public static int size_0_5 = 2131166240;
    public static int size_1 = 2131166241;
    public static int size_10 = 2131166242;
    public static int size_100 = 2131166243;
    public static int size_116 = 2131166244;
    public static int size_12 = 2131166245;
    public static int size_128 = 2131166246;
    public static int size_14 = 2131166249;
    public static int size_15 = 2131166250;
    public static int size_156 = 2131166251;
    public static int size_16 = 2131166252;
    public static int size_160 = 2131166253;
    public static int size_172 = 2131166254;
    public static int size_18 = 2131166255;
    public static int size_2 = 2131166256;
    public static int size_20 = 2131166257;
    public static int size_200 = 2131166258;
    public static int size_22 = 2131166259;
    public static int size_224 = 2131166260;
    public static int size_24 = 2131166262;
    public static int size_256 = 2131166263;
    public static int size_28 = 2131166265;
    public static int size_290 = 2131166266;
    public static int size_3 = 2131166267;
    public static int size_30 = 2131166268;
    public static int size_32 = 2131166269;
    public static int size_35 = 2131166271;
    public static int size_36 = 2131166272;
    public static int size_4 = 2131166273;
    public static int size_40 = 2131166274;
    public static int size_415 = 2131166275;
    public static int size_44 = 2131166276;
    public static int size_45 = 2131166277;
    public static int size_48 = 2131166278;
    public static int size_5 = 2131166279;
    public static int size_50 = 2131166280;
    public static int size_52 = 2131166281;
    public static int size_56 = 2131166282;
    public static int size_6 = 2131166283;
    public static int size_60 = 2131166284;
    public static int size_64 = 2131166285;
    public static int size_68 = 2131166286;
    public static int size_72 = 2131166287;
    public static int size_76 = 2131166288;
    public static int size_8 = 2131166289;
    public static int size_80 = 2131166290;
    public static int size_84 = 2131166291;
    public static int size_88 = 2131166292;
    public static int size_9 = 2131166293;
    public static int size_92 = 2131166294;
    public static int size_96 = 2131166295;
    public static int srl_bottom_line_board_margin = 2131166298;
    public static int srl_bottom_line_height = 2131166299;
    public static int srl_bottom_line_text_margin = 2131166300;
    public static int tag_corner_radius = 2131166305;
    public static int tag_horizontal_spacing = 2131166306;
    public static int tag_stroke_width = 2131166307;
    public static int tag_vertical_spacing = 2131166308;
    public static int title_gradient_height = 2131166310;

    private dimen() {}
  }

  public static final class drawable {
    public static int bg_edittext = 2131230863;
    public static int bg_error_retry = 2131230864;
    public static int btn_back_dark_selector = 2131230871;
    public static int btn_back_selector = 2131230872;
    public static int btn_text_color_selector = 2131230883;
    public static int color_progressbar = 2131230949;
    public static int default_wap_back_press = 2131231002;
    public static int default_wap_back_press_enable = 2131231003;
    public static int default_wap_forward_press = 2131231004;
    public static int default_wap_forward_press_enable = 2131231005;
    public static int default_wap_refresh_press = 2131231006;
    public static int dialog_bg = 2131231012;
    public static int font_bar_bg = 2131231111;
    public static int font_bar_clip_bg = 2131231112;
    public static int font_bar_seekbar_horizontal = 2131231113;
    public static int ic_player_big_start = 2131231499;
    public static int icon_keyboard_capital_default = 2131231609;
    public static int icon_keyboard_capital_selected = 2131231610;
    public static int icon_keyboard_delete = 2131231611;
    public static int icon_keyboard_shift_lowercase = 2131231612;
    public static int icon_keyboard_shift_uppercase = 2131231613;
    public static int icon_keyboard_space = 2131231614;
    public static int icon_shuzi_keyboard_del_default = 2131231673;
    public static int icon_yingwen_fuhao_keyboard_del_default = 2131231677;
    public static int keyboard_enlarge = 2131231721;
    public static int keyboard_number_selector_bg = 2131231722;
    public static int keyboard_selector_bg = 2131231723;
    public static int keyboard_selector_blue_bg = 2131231724;
    public static int keyboard_word_del_layerlist = 2131231725;
    public static int keyboard_word_del_layerlist2 = 2131231726;
    public static int keyboard_word_shift_layerlist = 2131231727;
    public static int keyboard_word_shift_layerlist_da = 2131231728;
    public static int negative_progress_bar_bg = 2131231938;
    public static int pk_default_negative_cover = 2131232050;
    public static int pk_default_positive_cover = 2131232051;
    public static int pk_negative_progress_view_bg = 2131232052;
    public static int pk_positive_progress_view_bg = 2131232053;
    public static int positive_progress_bar_bg = 2131232061;
    public static int preview_icon_keyboard_delete = 2131232062;
    public static int preview_icon_keyboard_shift_lowercase = 2131232063;
    public static int preview_icon_keyboard_shift_uppercase = 2131232064;
    public static int preview_icon_keyboard_space = 2131232065;
    public static int ripple_title_bar_btn = 2131232135;
    public static int selector_keyboard_key_bg = 2131232150;
    public static int shadow_bottom = 2131232165;
    public static int shadow_left = 2131232166;
    public static int shadow_right = 2131232167;
    public static int shape_qr_dialog = 2131232201;
    public static int shape_title_bar_btn_click = 2131232209;
    public static int title_gradient_bg = 2131232293;
    public static int voice_seek_bar_bg = 2131232369;
    public static int vote_select_bg = 2131232380;
    public static int vote_select_progress_view_bg = 2131232381;
    public static int vote_unselect_bg = 2131232387;
    public static int vote_unselect_progress_view_bg = 2131232390;

    private drawable() {}
  }

  public static final class id {
    public static int BLOCK = 2131361793;
    public static int BOTH = 2131361794;
    public static int BOTTOM = 2131361795;
    public static int HORIZONTAL = 2131361807;
    public static int LEFT = 2131361808;
    public static int NONE = 2131361811;
    public static int NORMAL = 2131361812;
    public static int RIGHT = 2131361814;
    public static int SELECT = 2131361815;
    public static int TOP = 2131361823;
    public static int TRIANGLE = 2131361826;
    public static int VERTICAL = 2131361828;
    public static int all = 2131361909;
    public static int animProgress = 2131361916;
    public static int base_viewPager = 2131361950;
    public static int bottom = 2131361963;
    public static int bottomView = 2131361965;
    public static int bottom_container = 2131361966;
    public static int bucket_end = 2131361984;
    public static int bucket_start = 2131361985;
    public static int cb_item_tag = 2131362024;
    public static int circle = 2131362041;
    public static int day = 2131362106;
    public static int dialog_loading_view = 2131362121;
    public static int error_empty_layout = 2131362167;
    public static int etContent = 2131362170;
    public static int et_input = 2131362175;
    public static int expand = 2131362230;
    public static int fl_content = 2131362266;
    public static int fl_root = 2131362274;
    public static int getui_big_bigtext_defaultView = 2131362299;
    public static int getui_big_bigview_defaultView = 2131362300;
    public static int getui_big_defaultView = 2131362301;
    public static int getui_big_default_Content = 2131362302;
    public static int getui_big_imageView_headsup = 2131362303;
    public static int getui_big_imageView_headsup2 = 2131362304;
    public static int getui_big_notification = 2131362305;
    public static int getui_big_notification_content = 2131362306;
    public static int getui_big_notification_date = 2131362307;
    public static int getui_big_notification_icon = 2131362308;
    public static int getui_big_notification_icon2 = 2131362309;
    public static int getui_big_notification_title = 2131362310;
    public static int getui_big_notification_title_center = 2131362311;
    public static int getui_big_text_headsup = 2131362312;
    public static int getui_bigview_banner = 2131362313;
    public static int getui_bigview_expanded = 2131362314;
    public static int getui_headsup_banner = 2131362315;
    public static int getui_icon_headsup = 2131362316;
    public static int getui_message_headsup = 2131362317;
    public static int getui_notification__style2_title = 2131362318;
    public static int getui_notification_bg = 2131362319;
    public static int getui_notification_date = 2131362320;
    public static int getui_notification_download_content = 2131362321;
    public static int getui_notification_download_progressbar = 2131362322;
    public static int getui_notification_headsup = 2131362323;
    public static int getui_notification_icon = 2131362324;
    public static int getui_notification_icon2 = 2131362325;
    public static int getui_notification_style1 = 2131362326;
    public static int getui_notification_style1_content = 2131362327;
    public static int getui_notification_style1_title = 2131362328;
    public static int getui_notification_style2 = 2131362329;
    public static int getui_notification_style3 = 2131362330;
    public static int getui_notification_style3_content = 2131362331;
    public static int getui_notification_style4 = 2131362332;
    public static int getui_time_headsup = 2131362333;
    public static int getui_title_headsup = 2131362334;
    public static int horizontal = 2131362363;
    public static int hour = 2131362365;
    public static int image_view_upload = 2131362407;
    public static int img_error_layout = 2131362417;
    public static int ivEmptyError = 2131362474;
    public static int ivEmptyNoData = 2131362475;
    public static int ivEmptyNoNetWork = 2131362476;
    public static int ivErrorMsg = 2131362477;
    public static int ivFristAnim = 2131362478;
    public static int iv_big_start = 2131362513;
    public static int iv_image = 2131362573;
    public static int iv_negative = 2131362589;
    public static int iv_pk = 2131362602;
    public static int iv_player_cover = 2131362607;
    public static int iv_positive = 2131362609;
    public static int iv_tab_icon = 2131362636;
    public static int keyboard_back_hide = 2131362671;
    public static int keyboard_finish = 2131362672;
    public static int keyboard_header = 2131362673;
    public static int keyboard_header_complete = 2131362674;
    public static int keyboard_header_title = 2131362675;
    public static int keyboard_title = 2131362676;
    public static int keyboard_view = 2131362677;
    public static int keyboard_view_2 = 2131362678;
    public static int keyboardview = 2131362679;
    public static int lay_content = 2131362681;
    public static int layout_error = 2131362688;
    public static int left = 2131362695;
    public static int ll_btn_container = 2131362728;
    public static int ll_container = 2131362731;
    public static int ll_tab_title_container = 2131362761;
    public static int ll_tap = 2131362762;
    public static int ll_text = 2131362763;
    public static int ll_toast_container = 2131362766;
    public static int ll_web_code_analyze = 2131362772;
    public static int ll_web_image_save = 2131362773;
    public static int ll_web_image_share = 2131362774;
    public static int loadingProgress = 2131362787;
    public static int m_title_bar_center_container = 2131362801;
    public static int m_title_bar_container = 2131362802;
    public static int m_title_bar_elevation = 2131362803;
    public static int m_title_bar_left_container = 2131362804;
    public static int m_title_bar_right_container = 2131362805;
    public static int min = 2131362838;
    public static int month = 2131362842;
    public static int multi = 2131362939;
    public static int name_text_view = 2131362943;
    public static int nav_title_bar = 2131362945;
    public static int number_text_view = 2131362971;
    public static int percentage = 2131363016;
    public static int pk_negative_progress_bar = 2131363031;
    public static int pk_positive_progress_bar = 2131363032;
    public static int progressBarWeb = 2131363050;
    public static int progress_view = 2131363055;
    public static int recyclerView = 2131363089;
    public static int refreshLayout = 2131363099;
    public static int right = 2131363107;
    public static int rlNormalLoading = 2131363124;
    public static int rlResultView = 2131363125;
    public static int rl_top_bar = 2131363202;
    public static int round = 2131363215;
    public static int rtv_msg_tip = 2131363220;
    public static int rtv_tab_icon = 2131363221;
    public static int second = 2131363256;
    public static int shrink = 2131363278;
    public static int singular = 2131363280;
    public static int smContentView = 2131363285;
    public static int smMenuViewBottom = 2131363286;
    public static int smMenuViewLeft = 2131363287;
    public static int smMenuViewRight = 2131363288;
    public static int smMenuViewTop = 2131363289;
    public static int srl_classics_arrow = 2131363320;
    public static int srl_classics_no_more_data_line_left = 2131363322;
    public static int srl_classics_no_more_data_line_right = 2131363323;
    public static int srl_classics_progress = 2131363324;
    public static int srl_classics_title = 2131363325;
    public static int swipe = 2131363367;
    public static int tab_item_layout_icon = 2131363371;
    public static int tab_item_layout_title = 2131363372;
    public static int tab_nav = 2131363374;
    public static int timepicker = 2131363422;
    public static int tipTextView = 2131363423;
    public static int title_bar_container = 2131363426;
    public static int title_btn_image = 2131363427;
    public static int title_btn_text = 2131363428;
    public static int title_left_btn = 2131363429;
    public static int title_right_btn = 2131363431;
    public static int title_text = 2131363433;
    public static int tvEmptyError = 2131363469;
    public static int tvEmptyLoading = 2131363470;
    public static int tvEmptyNoData = 2131363471;
    public static int tvEmptyNoNetWork = 2131363472;
    public static int tvErrorMsg = 2131363473;
    public static int tvLoading = 2131363477;
    public static int tvNum = 2131363483;
    public static int tvTryAgain = 2131363500;
    public static int tv_analyzCancel = 2131363509;
    public static int tv_analyzeQrCode = 2131363510;
    public static int tv_cancel = 2131363532;
    public static int tv_confirm = 2131363551;
    public static int tv_content = 2131363552;
    public static int tv_error_layout = 2131363578;
    public static int tv_negative_name = 2131363641;
    public static int tv_positive_name = 2131363659;
    public static int tv_refresh = 2131363668;
    public static int tv_refresh_time = 2131363669;
    public static int tv_tab_title = 2131363708;
    public static int tv_tab_title_head = 2131363709;
    public static int tv_time = 2131363715;
    public static int tv_title = 2131363727;
    public static int tv_toast_text = 2131363731;
    public static int tv_webImageSave = 2131363746;
    public static int tv_webImageShare = 2131363747;
    public static int v_line_horizontal = 2131363786;
    public static int v_line_vertical = 2131363787;
    public static int vertical = 2131363802;
    public static int view_content = 2131363825;
    public static int view_gradient_divider = 2131363835;
    public static int wapBack = 2131363860;
    public static int wapForward = 2131363861;
    public static int wapRefresh = 2131363862;
    public static int webView = 2131363867;
    public static int week = 2131363868;
    public static int year = 2131363888;

    private id() {}
  }

  public static final class integer {
    public static int imgBtnWithTxt_complex_unit = 2131427342;

    private integer() {}
  }

  public static final class layout {
    public static int activity_base_recycler_view = 2131558433;
    public static int activity_base_title = 2131558434;
    public static int activity_base_title_v = 2131558435;
    public static int dialog_qrcode_analyz = 2131558533;
    public static int fj_edittext_count = 2131558554;
    public static int fragment_base_recycler_view = 2131558568;
    public static int fragment_base_title = 2131558571;
    public static int fragment_base_title_v = 2131558572;
    public static int fragment_base_viewpager = 2131558573;
    public static int fragment_base_webview = 2131558574;
    public static int fragment_base_x5webview = 2131558575;
    public static int getui_notification = 2131558601;
    public static int keyboard_key_board_popu = 2131558713;
    public static int keyboard_key_preview_layout = 2131558714;
    public static int layout_dialog_common = 2131558731;
    public static int layout_dialog_loading = 2131558732;
    public static int layout_empty_error = 2131558733;
    public static int layout_empty_loading = 2131558734;
    public static int layout_empty_no_data = 2131558735;
    public static int layout_empty_no_network = 2131558736;
    public static int layout_keyboard_key_preview = 2131558740;
    public static int layout_keycoard_header = 2131558741;
    public static int layout_swipeback_xhmm = 2131558748;
    public static int layout_tab = 2131558749;
    public static int layout_tab_bottom = 2131558750;
    public static int layout_tab_left = 2131558751;
    public static int layout_tab_right = 2131558752;
    public static int layout_tab_segment = 2131558753;
    public static int layout_tab_top = 2131558754;
    public static int layout_time_picker = 2131558755;
    public static int layout_title_bar_common = 2131558756;
    public static int layout_toast = 2131558757;
    public static int list_item_resource_not_found = 2131558769;
    public static int safekeyboardview = 2131558928;
    public static int srl_xh_classics_footer = 2131558952;
    public static int tab_item_layout = 2131558964;
    public static int title_bar = 2131558966;
    public static int video_player_cover_default_view = 2131558983;
    public static int view_error_layout = 2131558988;
    public static int view_image_button = 2131558991;
    public static int view_loading_layout = 2131558993;
    public static int vote_pk_view = 2131559002;
    public static int vote_sub_view = 2131559003;
    public static int xhmm_empty_layout = 2131559005;
    public static int xinhua_activity_fragment_container = 2131559007;
    public static int xinhua_layout_empty_container = 2131559008;

    private layout() {}
  }

  public static final class mipmap {
    public static int font_bar_seek_thumb = 2131755023;
    public static int ic_back_dark_normal = 2131755029;
    public static int ic_back_dark_pressed = 2131755030;
    public static int ic_back_normal = 2131755031;
    public static int ic_back_pressed = 2131755032;
    public static int ic_common_back = 2131755040;
    public static int ic_empty_error = 2131755049;
    public static int ic_empty_no_network = 2131755050;
    public static int ic_head_loading = 2131755053;
    public static int ic_launcher = 2131755055;
    public static int ic_page_empty = 2131755066;
    public static int ic_support = 2131755086;
    public static int ic_tip_fail = 2131755088;
    public static int ic_vs = 2131755092;
    public static int main_mine_wave = 2131755104;
    public static int main_mine_wave_back = 2131755105;
    public static int voice_pause_normal = 2131755161;
    public static int voice_seek_thumb = 2131755162;
    public static int vote_empty = 2131755163;
    public static int vote_selected = 2131755164;

    private mipmap() {}
  }

  public static final class raw {
    public static int keep = 2131886081;

    private raw() {}
  }

  public static final class string {
    public static int add_tag = 2131951645;
    public static int add_tag_error_black_list = 2131951646;
    public static int add_tag_error_count = 2131951647;
    public static int add_tag_error_exceed = 2131951648;
    public static int add_tag_error_frequency = 2131951649;
    public static int add_tag_error_not_online = 2131951650;
    public static int add_tag_error_null = 2131951651;
    public static int add_tag_error_repeat = 2131951652;
    public static int add_tag_error_unbind = 2131951653;
    public static int add_tag_success = 2131951654;
    public static int add_tag_unknown_exception = 2131951655;
    public static int analyze_qr_code_form_image = 2131951735;
    public static int app_name = 2131951737;
    public static int background_status_hint = 2131951748;
    public static int bind_alias = 2131951753;
    public static int bind_alias_error_alias_invalid = 2131951754;
    public static int bind_alias_error_cid_lost = 2131951755;
    public static int bind_alias_error_connect_lost = 2131951756;
    public static int bind_alias_error_frequency = 2131951757;
    public static int bind_alias_error_param_error = 2131951758;
    public static int bind_alias_error_request_filter = 2131951759;
    public static int bind_alias_error_sn_invalid = 2131951760;
    public static int bind_alias_success = 2131951761;
    public static int bind_alias_unknown_exception = 2131951762;
    public static int cancel = 2131951783;
    public static int char_123 = 2131951832;
    public static int char_124 = 2131951833;
    public static int char_125 = 2131951834;
    public static int char_126 = 2131951835;
    public static int char_33 = 2131951836;
    public static int char_34 = 2131951837;
    public static int char_35 = 2131951838;
    public static int char_36 = 2131951839;
    public static int char_37 = 2131951840;
    public static int char_38 = 2131951841;
    public static int char_39 = 2131951842;
    public static int char_40 = 2131951843;
    public static int char_41 = 2131951844;
    public static int char_42 = 2131951845;
    public static int char_43 = 2131951846;
    public static int char_44 = 2131951847;
    public static int char_45 = 2131951848;
    public static int char_46 = 2131951849;
    public static int char_47 = 2131951850;
    public static int char_58 = 2131951851;
    public static int char_59 = 2131951852;
    public static int char_60 = 2131951853;
    public static int char_61 = 2131951854;
    public static int char_62 = 2131951855;
    public static int char_63 = 2131951856;
    public static int char_64 = 2131951857;
    public static int char_91 = 2131951858;
    public static int char_92 = 2131951859;
    public static int char_93 = 2131951860;
    public static int char_94 = 2131951861;
    public static int char_95 = 2131951862;
    public static int char_96 = 2131951863;
    public static int char_cny = 2131951864;
    public static int char_euro = 2131951865;
    public static int char_pound = 2131951866;
    public static int dialog_qrcode_analyze_cancel = 2131951950;
    public static int error_view_load_error_click_to_refresh = 2131951988;
    public static int error_view_loading = 2131951989;
    public static int error_view_net_error = 2131951990;
    public static int error_view_network_error_click_to_refresh = 2131951991;
    public static int error_view_no_data = 2131951992;
    public static int key_abc = 2131952132;
    public static int key_number = 2131952133;
    public static int key_point = 2131952134;
    public static int key_space = 2131952135;
    public static int key_symbol = 2131952136;
    public static int keyboard_key1 = 2131952137;
    public static int keyboard_key2 = 2131952138;
    public static int keyboard_key3 = 2131952139;
    public static int keyboard_key4 = 2131952140;
    public static int keyboard_key5 = 2131952141;
    public static int make_mistakes = 2131952174;
    public static int package_sign_error = 2131952344;
    public static int root_warn = 2131952444;
    public static int srl_xh_footer_nothing = 2131952506;
    public static int start_connection_service = 2131952507;
    public static int start_upload = 2131952508;
    public static int sure = 2131952516;
    public static int unbind_alias = 2131952545;
    public static int unbind_alias_error_alias_invalid = 2131952546;
    public static int unbind_alias_error_cid_lost = 2131952547;
    public static int unbind_alias_error_connect_lost = 2131952548;
    public static int unbind_alias_error_frequency = 2131952549;
    public static int unbind_alias_error_param_error = 2131952550;
    public static int unbind_alias_error_request_filter = 2131952551;
    public static int unbind_alias_error_sn_invalid = 2131952552;
    public static int unbind_alias_success = 2131952553;
    public static int unbind_alias_unknown_exception = 2131952554;
    public static int uploading = 2131952573;
    public static int web_image_save = 2131952601;
    public static int web_image_share = 2131952602;

    private string() {}
  }

  public static final class style {
    public static int Animation_Right = 2132017169;
    public static int SwipeBackLayout = 2132017616;
    public static int alll_fill_parent = 2132018385;
    public static int dialog_anim = 2132018399;
    public static int font_bar_style = 2132018400;
    public static int keyboard_popupAnimation = 2132018411;
    public static int user_default_dialog = 2132018441;
    public static int video_seek_bar = 2132018444;
    public static int width_fill_parent = 2132018454;

    private style() {}
  }

  public static final class styleable {
    public static int AdjustTextView_oscMinTextSize;

    public static int AspectRatioImageView_height_ratio;

    public static int AspectRatioImageView_width_ratio = 1;

    public static int BaseHorizontalScrollView_hs_isscrollable;

    public static int CommonTabLayout_tl_divider_color;

    public static int CommonTabLayout_tl_divider_padding = 1;

    public static int CommonTabLayout_tl_divider_width = 2;

    public static int CommonTabLayout_tl_iconGravity = 3;

    public static int CommonTabLayout_tl_iconHeight = 4;

    public static int CommonTabLayout_tl_iconMargin = 5;

    public static int CommonTabLayout_tl_iconVisible = 6;

    public static int CommonTabLayout_tl_iconWidth = 7;

    public static int CommonTabLayout_tl_indicator_anim_duration = 8;

    public static int CommonTabLayout_tl_indicator_anim_enable = 9;

    public static int CommonTabLayout_tl_indicator_bounce_enable = 10;

    public static int CommonTabLayout_tl_indicator_color = 11;

    public static int CommonTabLayout_tl_indicator_corner_radius = 12;

    public static int CommonTabLayout_tl_indicator_end_color = 13;

    public static int CommonTabLayout_tl_indicator_gravity = 14;

    public static int CommonTabLayout_tl_indicator_height = 15;

    public static int CommonTabLayout_tl_indicator_margin_bottom = 16;

    public static int CommonTabLayout_tl_indicator_margin_left = 17;

    public static int CommonTabLayout_tl_indicator_margin_right = 18;

    public static int CommonTabLayout_tl_indicator_margin_top = 19;

    public static int CommonTabLayout_tl_indicator_middle_color = 20;

    public static int CommonTabLayout_tl_indicator_select_filter_color = 21;

    public static int CommonTabLayout_tl_indicator_start_color = 22;

    public static int CommonTabLayout_tl_indicator_style = 23;

    public static int CommonTabLayout_tl_indicator_unselect_filter_color = 24;

    public static int CommonTabLayout_tl_indicator_width = 25;

    public static int CommonTabLayout_tl_tab_padding = 26;

    public static int CommonTabLayout_tl_tab_space_equal = 27;

    public static int CommonTabLayout_tl_tab_width = 28;

    public static int CommonTabLayout_tl_textAllCaps = 29;

    public static int CommonTabLayout_tl_textBold = 30;

    public static int CommonTabLayout_tl_textSelectColor = 31;

    public static int CommonTabLayout_tl_textSelectSize = 32;

    public static int CommonTabLayout_tl_textUnselectColor = 33;

    public static int CommonTabLayout_tl_textsize = 34;

    public static int CommonTabLayout_tl_underline_color = 35;

    public static int CommonTabLayout_tl_underline_gravity = 36;

    public static int CommonTabLayout_tl_underline_height = 37;

    public static int ConvenientBanner_canLoop;

    public static int CrossView_lineColor;

    public static int DashView_dashColor;

    public static int DashView_dashGap = 1;

    public static int DashView_dashHeight = 2;

    public static int DashView_dashOrientation = 3;

    public static int DashView_dashWidth = 4;

    public static int ExpandableTextView_animAlphaStart;

    public static int ExpandableTextView_animDuration = 1;

    public static int ExpandableTextView_collapseDrawable = 2;

    public static int ExpandableTextView_etv_EllipsisHint = 3;

    public static int ExpandableTextView_etv_EnableToggle = 4;

    public static int ExpandableTextView_etv_GapImageHint = 5;

    public static int ExpandableTextView_etv_GapToExpandHint = 6;

    public static int ExpandableTextView_etv_GapToShrinkHint = 7;

    public static int ExpandableTextView_etv_InitState = 8;

    public static int ExpandableTextView_etv_MaxLinesOnShrink = 9;

    public static int ExpandableTextView_etv_ShowUnderLine = 10;

    public static int ExpandableTextView_etv_ToExpandHint = 11;

    public static int ExpandableTextView_etv_ToExpandHintColor = 12;

    public static int ExpandableTextView_etv_ToExpandHintColorBgPressed = 13;

    public static int ExpandableTextView_etv_ToExpandHintShow = 14;

    public static int ExpandableTextView_etv_ToExpandImage = 15;

    public static int ExpandableTextView_etv_ToShrinkHint = 16;

    public static int ExpandableTextView_etv_ToShrinkHintColor = 17;

    public static int ExpandableTextView_etv_ToShrinkHintColorBgPressed = 18;

    public static int ExpandableTextView_etv_ToShrinkHintShow = 19;

    public static int ExpandableTextView_etv_ToShrinkImage = 20;

    public static int ExpandableTextView_expandDrawable = 21;

    public static int ExpandableTextView_isCollapseBack = 22;

    public static int ExpandableTextView_maxCollapsedLines = 23;

    public static int FJEditTextCount_etHint;

    public static int FJEditTextCount_etHintColor = 1;

    public static int FJEditTextCount_etLineColor = 2;

    public static int FJEditTextCount_etMaxLength = 3;

    public static int FJEditTextCount_etPromptTextColor = 4;

    public static int FJEditTextCount_etPromptTextSize = 5;

    public static int FJEditTextCount_etPromptTextVisible = 6;

    public static int FJEditTextCount_etText = 7;

    public static int FJEditTextCount_etTextColor = 8;

    public static int FJEditTextCount_etTextSize = 9;

    public static int FJEditTextCount_etType = 10;

    public static int ImageIndicatorView_widget_imgindicator_pointWidth;

    public static int ImageIndicatorView_widget_imgindicator_rationwh = 1;

    public static int ImgBtnWithTxt_imgBtnTxtColor;

    public static int ImgBtnWithTxt_imgBtnTxtSize = 1;

    public static int Loading_gAutoRun;

    public static int Loading_gBackgroundColor = 1;

    public static int Loading_gBackgroundLineSize = 2;

    public static int Loading_gForegroundColor = 3;

    public static int Loading_gForegroundLineSize = 4;

    public static int Loading_gProgressFloat = 5;

    public static int MsgView_mv_backgroundColor;

    public static int MsgView_mv_cornerRadius = 1;

    public static int MsgView_mv_isRadiusHalfHeight = 2;

    public static int MsgView_mv_isWidthHeightEqual = 3;

    public static int MsgView_mv_strokeColor = 4;

    public static int MsgView_mv_strokeWidth = 5;

    public static int PkView_pv_centerPKLogo;

    public static int PkView_pv_negativeDefaultBg = 1;

    public static int PkView_pv_negativeDefaultTextColor = 2;

    public static int PkView_pv_negativeProgressBg = 3;

    public static int PkView_pv_positiveDefaultBg = 4;

    public static int PkView_pv_positiveDefaultTextColor = 5;

    public static int PkView_pv_positiveProgressBg = 6;

    public static int PkView_pv_supportedTextColor = 7;

    public static int PkView_pv_supporterIcon = 8;

    public static int PtrClassicHeader_ptr_rotate_ani_time;

    public static int PtrFrameLayout_ptr_content;

    public static int PtrFrameLayout_ptr_duration_to_close = 1;

    public static int PtrFrameLayout_ptr_duration_to_close_header = 2;

    public static int PtrFrameLayout_ptr_header = 3;

    public static int PtrFrameLayout_ptr_keep_header_when_refresh = 4;

    public static int PtrFrameLayout_ptr_pull_to_fresh = 5;

    public static int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 6;

    public static int PtrFrameLayout_ptr_resistance = 7;

    public static int PullZoomView_pzv_isParallax;

    public static int PullZoomView_pzv_isZoomEnable = 1;

    public static int PullZoomView_pzv_sensitive = 2;

    public static int PullZoomView_pzv_zoomTime = 3;

    public static int RCAttrs_clip_background;

    public static int RCAttrs_height_ratio = 1;

    public static int RCAttrs_round_as_circle = 2;

    public static int RCAttrs_round_corner = 3;

    public static int RCAttrs_round_corner_bottom_left = 4;

    public static int RCAttrs_round_corner_bottom_right = 5;

    public static int RCAttrs_round_corner_top_left = 6;

    public static int RCAttrs_round_corner_top_right = 7;

    public static int RCAttrs_stroke_color = 8;

    public static int RCAttrs_stroke_width = 9;

    public static int RCAttrs_width_ratio = 10;

    public static int RCImageView_clip_background;

    public static int RCImageView_height_ratio = 1;

    public static int RCImageView_round_as_circle = 2;

    public static int RCImageView_round_corner = 3;

    public static int RCImageView_round_corner_bottom_left = 4;

    public static int RCImageView_round_corner_bottom_right = 5;

    public static int RCImageView_round_corner_top_left = 6;

    public static int RCImageView_round_corner_top_right = 7;

    public static int RCImageView_stroke_color = 8;

    public static int RCImageView_stroke_width = 9;

    public static int RCImageView_width_ratio = 10;

    public static int RCRelativeLayout_round_as_circle;

    public static int RCRelativeLayout_round_corner = 1;

    public static int RCRelativeLayout_round_corner_bottom_left = 2;

    public static int RCRelativeLayout_round_corner_bottom_right = 3;

    public static int RCRelativeLayout_round_corner_top_left = 4;

    public static int RCRelativeLayout_round_corner_top_right = 5;

    public static int RCRelativeLayout_stroke_color = 6;

    public static int RCRelativeLayout_stroke_width = 7;

    public static int RollingTextView_widget_rollingtextview_lineSpace;

    public static int RollingTextView_widget_rollingtextview_linesnum = 1;

    public static int RollingTextView_widget_rollingtextview_textcolor = 2;

    public static int RollingTextView_widget_rollingtextview_textsize = 3;

    public static int RoundImageView_angleCount;

    public static int RoundImageView_borderRadius = 1;

    public static int RoundImageView_currentAngle = 2;

    public static int RoundImageView_type = 3;

    public static int SegmentTabLayout_tl_bar_color;

    public static int SegmentTabLayout_tl_bar_stroke_color = 1;

    public static int SegmentTabLayout_tl_bar_stroke_width = 2;

    public static int SegmentTabLayout_tl_divider_color = 3;

    public static int SegmentTabLayout_tl_divider_padding = 4;

    public static int SegmentTabLayout_tl_divider_width = 5;

    public static int SegmentTabLayout_tl_indicator_anim_duration = 6;

    public static int SegmentTabLayout_tl_indicator_anim_enable = 7;

    public static int SegmentTabLayout_tl_indicator_bounce_enable = 8;

    public static int SegmentTabLayout_tl_indicator_color = 9;

    public static int SegmentTabLayout_tl_indicator_corner_radius = 10;

    public static int SegmentTabLayout_tl_indicator_end_color = 11;

    public static int SegmentTabLayout_tl_indicator_height = 12;

    public static int SegmentTabLayout_tl_indicator_margin_bottom = 13;

    public static int SegmentTabLayout_tl_indicator_margin_left = 14;

    public static int SegmentTabLayout_tl_indicator_margin_right = 15;

    public static int SegmentTabLayout_tl_indicator_margin_top = 16;

    public static int SegmentTabLayout_tl_indicator_middle_color = 17;

    public static int SegmentTabLayout_tl_indicator_start_color = 18;

    public static int SegmentTabLayout_tl_tab_padding = 19;

    public static int SegmentTabLayout_tl_tab_space_equal = 20;

    public static int SegmentTabLayout_tl_tab_width = 21;

    public static int SegmentTabLayout_tl_textAllCaps = 22;

    public static int SegmentTabLayout_tl_textBold = 23;

    public static int SegmentTabLayout_tl_textSelectColor = 24;

    public static int SegmentTabLayout_tl_textSelectSize = 25;

    public static int SegmentTabLayout_tl_textUnselectColor = 26;

    public static int SegmentTabLayout_tl_textsize = 27;

    public static int SlidingTabLayout_tl_divider_color;

    public static int SlidingTabLayout_tl_divider_padding = 1;

    public static int SlidingTabLayout_tl_divider_width = 2;

    public static int SlidingTabLayout_tl_head_orientation = 3;

    public static int SlidingTabLayout_tl_head_show = 4;

    public static int SlidingTabLayout_tl_head_textGap = 5;

    public static int SlidingTabLayout_tl_head_textNum = 6;

    public static int SlidingTabLayout_tl_head_textSelectSize = 7;

    public static int SlidingTabLayout_tl_head_textSize = 8;

    public static int SlidingTabLayout_tl_indicator_color = 9;

    public static int SlidingTabLayout_tl_indicator_corner_radius = 10;

    public static int SlidingTabLayout_tl_indicator_end_color = 11;

    public static int SlidingTabLayout_tl_indicator_gravity = 12;

    public static int SlidingTabLayout_tl_indicator_height = 13;

    public static int SlidingTabLayout_tl_indicator_margin_bottom = 14;

    public static int SlidingTabLayout_tl_indicator_margin_left = 15;

    public static int SlidingTabLayout_tl_indicator_margin_right = 16;

    public static int SlidingTabLayout_tl_indicator_margin_top = 17;

    public static int SlidingTabLayout_tl_indicator_middle_color = 18;

    public static int SlidingTabLayout_tl_indicator_start_color = 19;

    public static int SlidingTabLayout_tl_indicator_style = 20;

    public static int SlidingTabLayout_tl_indicator_width = 21;

    public static int SlidingTabLayout_tl_indicator_width_equal_title = 22;

    public static int SlidingTabLayout_tl_tab_padding = 23;

    public static int SlidingTabLayout_tl_tab_space_equal = 24;

    public static int SlidingTabLayout_tl_tab_width = 25;

    public static int SlidingTabLayout_tl_textAllCaps = 26;

    public static int SlidingTabLayout_tl_textBold = 27;

    public static int SlidingTabLayout_tl_textSelectColor = 28;

    public static int SlidingTabLayout_tl_textSelectSize = 29;

    public static int SlidingTabLayout_tl_textUnselectColor = 30;

    public static int SlidingTabLayout_tl_textsize = 31;

    public static int SlidingTabLayout_tl_underline_color = 32;

    public static int SlidingTabLayout_tl_underline_gravity = 33;

    public static int SlidingTabLayout_tl_underline_height = 34;

    public static int SwipeBackLayout_edge_flag;

    public static int SwipeBackLayout_edge_size = 1;

    public static int SwipeBackLayout_shadow_bottom = 2;

    public static int SwipeBackLayout_shadow_left = 3;

    public static int SwipeBackLayout_shadow_right = 4;

    public static int SwipeMenuLayout_ios;

    public static int SwipeMenuLayout_leftSwipe = 1;

    public static int SwipeMenuLayout_swipeEnable = 2;

    public static int SwipeMenu_sml_auto_open_percent;

    public static int SwipeMenu_sml_scroller_duration = 1;

    public static int SwipeMenu_sml_scroller_interpolator = 2;

    public static int SwitchButton_sb_background;

    public static int SwitchButton_sb_border_width = 1;

    public static int SwitchButton_sb_button_color = 2;

    public static int SwitchButton_sb_checked = 3;

    public static int SwitchButton_sb_checked_color = 4;

    public static int SwitchButton_sb_checkline_color = 5;

    public static int SwitchButton_sb_checkline_width = 6;

    public static int SwitchButton_sb_effect_duration = 7;

    public static int SwitchButton_sb_enable_effect = 8;

    public static int SwitchButton_sb_shadow_color = 9;

    public static int SwitchButton_sb_shadow_effect = 10;

    public static int SwitchButton_sb_shadow_offset = 11;

    public static int SwitchButton_sb_shadow_radius = 12;

    public static int SwitchButton_sb_show_indicator = 13;

    public static int SwitchButton_sb_uncheck_color = 14;

    public static int SwitchButton_sb_uncheckcircle_color = 15;

    public static int SwitchButton_sb_uncheckcircle_radius = 16;

    public static int SwitchButton_sb_uncheckcircle_width = 17;

    public static int VoteMultipleView_vote_SelectBg;

    public static int VoteMultipleView_vote_SelectIcon = 1;

    public static int VoteMultipleView_vote_SelectProgressViewBg = 2;

    public static int VoteMultipleView_vote_SelectTextColor = 3;

    public static int VoteMultipleView_vote_UnSelectBg = 4;

    public static int VoteMultipleView_vote_UnSelectProgressViewBg = 5;

    public static int VoteMultipleView_vote_UnSelectTextColor = 6;

    public static int XHClassicsFooter_srlAccentColor;

    public static int XHClassicsFooter_srlClassicsSpinnerStyle = 1;

    public static int XHClassicsFooter_srlDrawableArrow = 2;

    public static int XHClassicsFooter_srlDrawableArrowSize = 3;

    public static int XHClassicsFooter_srlDrawableMarginRight = 4;

    public static int XHClassicsFooter_srlDrawableProgress = 5;

    public static int XHClassicsFooter_srlDrawableProgressSize = 6;

    public static int XHClassicsFooter_srlDrawableSize = 7;

    public static int XHClassicsFooter_srlFinishDuration = 8;

    public static int XHClassicsFooter_srlPrimaryColor = 9;

    public static int XHClassicsFooter_srlTextFailed = 10;

    public static int XHClassicsFooter_srlTextFinish = 11;

    public static int XHClassicsFooter_srlTextLoading = 12;

    public static int XHClassicsFooter_srlTextNothing = 13;

    public static int XHClassicsFooter_srlTextPulling = 14;

    public static int XHClassicsFooter_srlTextRefreshing = 15;

    public static int XHClassicsFooter_srlTextRelease = 16;

    public static int XHClassicsFooter_srlTextSizeTitle = 17;

    public static int XhmmEmptyLayout_drawable_first_gif;

    public static int XhmmEmptyLayout_drawable_first_img = 1;

    public static int XhmmEmptyLayout_drawable_net_error = 2;

    public static int XhmmEmptyLayout_drawable_no_data = 3;

    public static int XhmmEmptyLayout_text_loading = 4;

    public static int XhmmEmptyLayout_text_net_error = 5;

    public static int XhmmEmptyLayout_text_no_data = 6;

    public static int XhmmEmptyLayout_text_retry = 7;

    public static int XhmmEmptyLayout_text_retry_color = 8;

    public static int[] AdjustTextView = new int[] {
      2130969833
    };

    public static int[] AspectRatioImageView = new int[] {
      2130969321, 2130970611
    };

    public static int[] BaseHorizontalScrollView = new int[] {
      2130969375
    };

    public static int[] CommonTabLayout = new int[] {
      2130970462, 2130970463, 2130970464, 2130970471, 2130970472, 2130970473, 2130970474, 2130970475, 2130970476, 2130970477, 
      2130970478, 2130970479, 2130970480, 2130970481, 2130970482, 2130970483, 2130970484, 2130970485, 2130970486, 2130970487, 
      2130970488, 2130970489, 2130970490, 2130970491, 2130970492, 2130970493, 2130970495, 2130970496, 2130970497, 2130970498, 
      2130970499, 2130970500, 2130970501, 2130970502, 2130970503, 2130970504, 2130970505, 2130970506
    };

    public static int[] ConvenientBanner = new int[] {
      2130968764
    };

    public static int[] CrossView = new int[] {
      2130969599
    };

    public static int[] DashView = new int[] {
      2130969048, 2130969049, 2130969050, 2130969051, 2130969052
    };

    public static int[] ExpandableTextView = new int[] {
      2130968634, 2130968635, 2130968898, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 
      2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 
      2130969194, 2130969196, 2130969454, 2130969683
    };

    public static int[] FJEditTextCount = new int[] {
      2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 
      2130969157
    };

    public static int[] ImageIndicatorView = new int[] {
      2130970605, 2130970606
    };

    public static int[] ImgBtnWithTxt = new int[] {
      2130969399, 2130969400
    };

    public static int[] Loading = new int[] {
      2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297
    };

    public static int[] MsgView = new int[] {
      2130969804, 2130969805, 2130969806, 2130969807, 2130969808, 2130969809
    };

    public static int[] PkView = new int[] {
      2130969939, 2130969940, 2130969941, 2130969942, 2130969943, 2130969944, 2130969945, 2130969946, 2130969947
    };

    public static int[] PtrClassicHeader = new int[] {
      2130969938
    };

    public static int[] PtrFrameLayout = new int[] {
      2130969930, 2130969931, 2130969932, 2130969933, 2130969934, 2130969935, 2130969936, 2130969937
    };

    public static int[] PullZoomView = new int[] {
      2130969948, 2130969949, 2130969950, 2130969951
    };

    public static int[] RCAttrs = new int[] {
      2130968884, 2130969321, 2130969990, 2130969991, 2130969992, 2130969993, 2130969994, 2130969995, 2130970279, 2130970280, 
      2130970611
    };

    public static int[] RCImageView = new int[] {
      2130968884, 2130969321, 2130969990, 2130969991, 2130969992, 2130969993, 2130969994, 2130969995, 2130970279, 2130970280, 
      2130970611
    };

    public static int[] RCRelativeLayout = new int[] {
      2130969990, 2130969991, 2130969992, 2130969993, 2130969994, 2130969995, 2130970279, 2130970280
    };

    public static int[] RollingTextView = new int[] {
      2130970607, 2130970608, 2130970609, 2130970610
    };

    public static int[] RoundImageView = new int[] {
      2130968633, 2130968723, 2130969033, 2130970547
    };

    public static int[] SegmentTabLayout = new int[] {
      2130970459, 2130970460, 2130970461, 2130970462, 2130970463, 2130970464, 2130970476, 2130970477, 2130970478, 2130970479, 
      2130970480, 2130970481, 2130970483, 2130970484, 2130970485, 2130970486, 2130970487, 2130970488, 2130970490, 2130970495, 
      2130970496, 2130970497, 2130970498, 2130970499, 2130970500, 2130970501, 2130970502, 2130970503
    };

    public static int[] SlidingTabLayout = new int[] {
      2130970462, 2130970463, 2130970464, 2130970465, 2130970466, 2130970467, 2130970468, 2130970469, 2130970470, 2130970479, 
      2130970480, 2130970481, 2130970482, 2130970483, 2130970484, 2130970485, 2130970486, 2130970487, 2130970488, 2130970490, 
      2130970491, 2130970493, 2130970494, 2130970495, 2130970496, 2130970497, 2130970498, 2130970499, 2130970500, 2130970501, 
      2130970502, 2130970503, 2130970504, 2130970505, 2130970506
    };

    public static int[] SwipeBackLayout = new int[] {
      2130969112, 2130969113, 2130970053, 2130970054, 2130970055
    };

    public static int[] SwipeMenu = new int[] {
      2130970104, 2130970105, 2130970106
    };

    public static int[] SwipeMenuLayout = new int[] {
      2130969453, 2130969594, 2130970303
    };

    public static int[] SwitchButton = new int[] {
      2130969997, 2130969998, 2130969999, 2130970000, 2130970001, 2130970002, 2130970003, 2130970004, 2130970005, 2130970006, 
      2130970007, 2130970008, 2130970009, 2130970010, 2130970011, 2130970012, 2130970013, 2130970014
    };

    public static int[] VoteMultipleView = new int[] {
      2130970583, 2130970584, 2130970585, 2130970586, 2130970587, 2130970588, 2130970589
    };

    public static int[] XHClassicsFooter = new int[] {
      2130970162, 2130970163, 2130970167, 2130970168, 2130970169, 2130970170, 2130970171, 2130970172, 2130970192, 2130970205, 
      2130970208, 2130970209, 2130970210, 2130970211, 2130970212, 2130970213, 2130970214, 2130970217
    };

    public static int[] XhmmEmptyLayout = new int[] {
      2130969100, 2130969101, 2130969102, 2130969103, 2130970404, 2130970405, 2130970406, 2130970407, 2130970408
    };

    private styleable() {}
  }

  public static final class xml {
    public static int keyboard_letter = 2132148225;
    public static int keyboard_letter_number = 2132148226;
    public static int keyboard_number = 2132148227;
    public static int keyboard_number_abc = 2132148228;
    public static int keyboard_number_point = 2132148229;
    public static int keyboard_number_x = 2132148230;
    public static int keyboard_numbers = 2132148231;
    public static int keyboard_symbol = 2132148232;
    public static int keyboard_symbols = 2132148233;
    public static int keyboard_word = 2132148234;
    public static int web_image_file_paths = 2132148240;

    private xml() {}
  }
}

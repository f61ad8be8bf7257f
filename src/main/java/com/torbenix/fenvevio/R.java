package com.torbenix.fenvevio;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int[] innerrect = {attr.inner_corner_color, attr.inner_corner_length, attr.inner_corner_width, attr.inner_height, attr.inner_margintop, attr.inner_scan_bitmap, attr.inner_scan_iscircle, attr.inner_scan_speed, attr.inner_width};
        public static final int innerrect_inner_corner_color = 0;
        public static final int innerrect_inner_corner_length = 1;
        public static final int innerrect_inner_corner_width = 2;
        public static final int innerrect_inner_height = 3;
        public static final int innerrect_inner_margintop = 4;
        public static final int innerrect_inner_scan_bitmap = 5;
        public static final int innerrect_inner_scan_iscircle = 6;
        public static final int innerrect_inner_scan_speed = 7;
        public static final int innerrect_inner_width = 8;

        private styleable() {
        }
    }

    public static final class color {
        public static final int base_end = 2131034142;
        public static final int base_main = 2131034143;
        public static final int bg_color = 2131034144;
        public static final int cc = 2131034162;
        public static final int contents_text = 2131034196;
        public static final int defaultColor = 2131034324;
        public static final int dialog_msg_bg = 2131034210;
        public static final int encode_view = 2131034215;
        public static final int grgray = 2131034227;
        public static final int header = 2131034228;
        public static final int help_button_view = 2131034229;
        public static final int help_view = 2131034230;
        public static final int login_main_btn = 2131034234;
        public static final int possible_result_points = 2131034277;
        public static final int react = 2131034325;
        public static final int result_image_border = 2131034286;
        public static final int result_minor_text = 2131034287;
        public static final int result_points = 2131034288;
        public static final int result_text = 2131034289;
        public static final int result_view = 2131034290;
        public static final int sbc_header_text = 2131034293;
        public static final int sbc_header_view = 2131034294;
        public static final int sbc_layout_view = 2131034295;
        public static final int sbc_list_item = 2131034296;
        public static final int sbc_page_number_text = 2131034297;
        public static final int sbc_snippet_text = 2131034298;
        public static final int scanLineColor = 2131034326;
        public static final int share_text = 2131034303;
        public static final int share_view = 2131034304;
        public static final int status_text = 2131034305;
        public static final int status_view = 2131034306;
        public static final int transparent = 2131034315;
        public static final int viewfinder_frame = 2131034316;
        public static final int viewfinder_laser = 2131034317;
        public static final int viewfinder_mask = 2131034318;
        public static final int viewfinder_scan_bg_color = 2131034319;
        public static final int viewfinder_scan_inner_corner_color = 2131034320;
        public static final int viewfinder_scan_line_color = 2131034321;
        public static final int viewfinder_text_color = 2131034322;
    }

    public static final class attr {
        public static final int inner_corner_color = 2130903305;
        public static final int inner_corner_length = 2130903306;
        public static final int inner_corner_width = 2130903307;
        public static final int inner_height = 2130903308;
        public static final int inner_margintop = 2130903309;
        public static final int inner_scan_bitmap = 2130903310;
        public static final int inner_scan_iscircle = 2130903311;
        public static final int inner_scan_speed = 2130903312;
        public static final int inner_width = 2130903313;
    }

    public static final class dimen {
        public static final int gray_dialog_corner_radius = 2131099800;
        public static final int login_mainbtn_textsize = 2131099811;
        public static final int qrcode_area_corner_height = 2131099875;
        public static final int qrcode_area_corner_width = 2131099876;
        public static final int qrcode_area_height = 2131099877;
        public static final int qrcode_area_scan_line_height = 2131099878;
        public static final int qrcode_area_scan_text_size = 2131099879;
        public static final int qrcode_area_scan_text_size_margin_top = 2131099880;
        public static final int qrcode_area_width = 2131099881;
    }

    public static final class drawable {
        public static final int close_icon = 2131165283;
        public static final int fenvevio_notification_smallicon = 2131165333;
        public static final int fenvevio_progress_bar_bg = 2131165396;
        public static final int fenvevio_qrcode_close_icon = 2131165334;
        public static final int fenvevio_qrcode_open_img = 2131165335;
        public static final int fenvevio_round_corner = 2131165397;
        public static final int fenvevio_webview_close = 2131165398;
        public static final int epn_finish_download = 2131165399;
        public static final int epn_start_download = 2131165400;
        public static final int epn_stop_download = 2131165401;
        public static final int epn_stop_service = 2131165402;
        public static final int lx_button_base_shape = 2131165344;
        public static final int lx_button_base_vice_shape = 2131165345;
        public static final int lx_button_blank_style = 2131165346;
        public static final int nav_btn_close = 2131165358;
        public static final int white_dialog_bg = 2131165379;
        public static final int wv_toolbar_backward = 2131165413;
        public static final int wv_toolbar_close = 2131165414;
        public static final int wv_toolbar_forward = 2131165415;
        public static final int wv_toolbar_reload = 2131165416;
        public static final int wv_toolbar_share = 2131165417;
        public static final int wv_toolbar_toolbox = 2131165418;
    }

    public static final class id {
        public static final int albumIv = 2131231023;
        public static final int albumLayout = 2131231024;
        public static final int btn_negative = 2131230803;
        public static final int btn_positive = 2131230804;
        public static final int content_scrollview = 2131231025;
        public static final int dialog_close_btn = 2131230845;
        public static final int dialog_message = 2131230846;
        public static final int dialog_title = 2131230847;
        public static final int epn_notification_left_icon = 2131231026;
        public static final int epn_notification_left_text = 2131231027;
        public static final int epn_notification_progressbar = 2131231028;
        public static final int epn_notification_right_icon = 2131231029;
        public static final int epn_notification_right_text = 2131231030;
        public static final int epn_notification_title = 2131231031;
        public static final int group_header_divider = 2131230870;
        public static final int iv_close = 2131230883;
        public static final int list_view = 2131230894;
        public static final int permission_name = 2131230921;
        public static final int permission_status = 2131230922;
        public static final int preview_view = 2131231032;
        public static final int viewfinder_view = 2131231033;
        public static final int window_wv = 2131231034;
        public static final int wv_toolbar_left_layout = 2131231035;
        public static final int wv_toolbar_right_layout = 2131231036;
    }

    public static final class layout {
        public static final int fenvevio_activity_capture = 2131427424;
        public static final int fenvevio_blank_layout = 2131427385;
        public static final int fenvevio_float_browser_layout = 2131427425;
        public static final int fenvevio_modal_dialog = 2131427386;
        public static final int fenvevio_modal_permission_setting_child_item = 2131427387;
        public static final int fenvevio_modal_permission_setting_dialog = 2131427388;
        public static final int fenvevio_modal_permission_setting_group_item = 2131427389;
        public static final int fenvevio_progressbar_notification = 2131427426;
    }

    public static final class raw {
        public static final int beep = 2131689472;
    }

    public static final class string {
        public static final int ejoy_open_camera_fail = 2131558486;
        public static final int ejoy_scan_cancel = 2131558487;
        public static final int ejoy_scan_get_bitmap_fail = 2131558488;
        public static final int ejoy_scan_open_image_picker = 2131558489;
        public static final int ejoy_scan_unrecognize_picture = 2131558490;
        public static final int qrcode_desc = 2131558514;
        public static final int qrcode_invalid = 2131558515;
        public static final int qrcode_neterror = 2131558516;
        public static final int qrcode_pc_mobile_inconsistent = 2131558517;
        public static final int qrcode_platform_invalid = 2131558518;
    }

    public static final class style {
        public static final int EjoyAgreementDialog = 2131624467;
        public static final int EjoyAgreementDialogHoneycomb = 2131624468;
        public static final int FenvevioNoAnimation = 2131624469;
        public static final int FenvevioNoAnimationAppTheme = 2131624470;
        public static final int LingxiBlankButtonStyle = 2131624134;
        public static final int LingxiGradientButtonStyle = 2131624135;
        public static final int WebView_Dialog_FullScreen = 2131624333;
        public static final int fenvevio_qrcode_activity_theme = 2131624463;
    }

    public static final class xml {
        public static final int ejoy_file_paths = 2131755008;
    }
}

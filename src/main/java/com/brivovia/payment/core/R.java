package com.brivovia.payment.core;

public final class R {

    private R() {
    }

    public static final class layout {

        public static final int main_fragment = 2131427394;

        public static final int sub_fragment_one = 2131427422;

        public static final int base_fragment_wrapper_normal = 2131427357;

        public static final int base_dialog_fragment_wrapper_normal = 2131427356;

        public static final int base_title_bar = 2131427358;

        public static final int dialog_fragment_one = 2131427384;

        public static final int page_webview = 2131427418;

        public static final int common_alert_dialog = 2131427366;

        public static final int common_progress_dialog = 2131427368;

        public static final int common_design_dialog = 2131427367;
    }

    public static final class id {
        // View
        public static final int tv = 2131231005;

        public static final int tv_content = 2131231007;

        public static final int tv_content_tips = 2131231008;

        public static final int tv_title = 2131231011;

        public static final int btn_cancel = 2131230798;

        public static final int btn_retry = 2131230805;

        public static final int v_divider = 2131231017;

        public static final int btn_confirm = 2131230799;

        public static final int btn_dialog = 2131230800;

        public static final int progress_bar = 2131230924;

        public static final int iv_close = 2131230883;

        public static final int ll_error = 2131230895;

        public static final int tv_error_tips = 2131231009;

        public static final int iv_progress = 2131230884;

        public static final int iv_back = 2131230882;

        public static final int fragment_content_container = 2131230866;

        public static final int btn_jump_fragment_one = 2131230802;

        public static final int btn_exit = 2131230801;

        public static final int btn_back = 2131230797;

        public static final int fragment_header_container = 2131230867;

        public static final int state_layout = 2131230970;

        public static final int logo_title = 2131231046;

        // Views SdkViewCtrl builds in code, with the ids it gives them there (not resources).
        public static final int alisdk_root_layout = 100001;

        public static final int nine_sdk_root_view = 100001;

        public static final int container_id = 100002;

        public static final int container = 100002;

        public static final int scrollView = 100006;

        public static final int page_scroll_view = 100006;
    }

    @SuppressWarnings("unused")
    public static final class drawable {
        public static final int title_close_icon = 2131165375;

        public static final int title_back_icon = 2131165374;

        public static final int ic_progress_dialog = 2131165342;

        public static final int ic_network_error = 2131165341;

        public static final int bg_dialog_btn = 2131165277;

        public static final int bg_dialog_content = 2131165278;

        public static final int bg_round_btn = 2131165281;

        public static final int bg_header_bar = 2131165279;

        public static final int bg_progress_dialog_content = 2131165280;

        public static final int webview_progressbar = 2131165378;

        public static final int design_dialog_bg = 2131165327;
    }

    public static final class raw {

        public static final int com_android_billingclient_registration_info =
                2131689474;

        public static final int com_android_billingclient_heterodyne_info =
                2131689473;
    }

    public static final class xml {

        public static final int com_android_billingclient_phenotype =
                2131755010;
    }
}

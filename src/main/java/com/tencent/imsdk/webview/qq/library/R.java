package com.tencent.imsdk.webview.qq.library;

public final class R {
    public static final class anim {
        public static final int com_tencent_msdk_webview_more_dialog_enter = 2130968596;
        public static final int com_tencent_msdk_webview_more_dialog_exit = 2130968597;
    }

    public static final class color {
        public static final int thrdcall_black = 2131165288;
        public static final int thrdcall_menu_normal = 2131165296;
        public static final int thrdcall_menu_pressed = 2131165295;
        public static final int thrdcall_menu_text_color = 2131165294;
        public static final int thrdcall_menu_text_shadow_color = 2131165293;
        public static final int thrdcall_more_text_shadow_color = 2131165292;
        public static final int thrdcall_sharetext_color = 2131165290;
        public static final int thrdcall_theme_page_bkg_normal = 2131165291;
        public static final int thrdcall_transparent = 2131165287;
        public static final int thrdcall_white = 2131165289;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230792;
        public static final int thrdcall_back_btn_height = 2131230837;
        public static final int thrdcall_back_text_size = 2131230821;
        public static final int thrdcall_cus_height = 2131230845;
        public static final int thrdcall_dialog_content_margin = 2131230802;
        public static final int thrdcall_folder_chooser_title_height = 2131230799;
        public static final int thrdcall_folder_chooser_title_image_margin_left = 2131230800;
        public static final int thrdcall_folder_chooser_title_image_margin_right = 2131230801;
        public static final int thrdcall_grid_item_height = 2131230838;
        public static final int thrdcall_grid_item_icon_height = 2131230839;
        public static final int thrdcall_list_divider_height = 2131230824;
        public static final int thrdcall_list_header_height = 2131230822;
        public static final int thrdcall_list_header_item_margine = 2131230826;
        public static final int thrdcall_list_header_item_padding = 2131230825;
        public static final int thrdcall_list_header_item_size = 2131230823;
        public static final int thrdcall_menu_btn_height = 2131230833;
        public static final int thrdcall_menu_btn_inner_cancel_margin = 2131230835;
        public static final int thrdcall_menu_btn_inner_margin = 2131230834;
        public static final int thrdcall_menu_item_height_base = 2131230844;
        public static final int thrdcall_menu_item_icon_left_padding = 2131230842;
        public static final int thrdcall_menu_item_icon_top_padding = 2131230841;
        public static final int thrdcall_menu_item_text_left_padding = 2131230843;
        public static final int thrdcall_menu_padding_bottom = 2131230832;
        public static final int thrdcall_menu_padding_lr = 2131230831;
        public static final int thrdcall_menu_padding_top = 2131230830;
        public static final int thrdcall_menu_window_width = 2131230840;
        public static final int thrdcall_more_cancel_margin = 2131230847;
        public static final int thrdcall_more_cancel_margin_land = 2131230846;
        public static final int thrdcall_more_divider_text_size = 2131230828;
        public static final int thrdcall_more_header_text_size = 2131230827;
        public static final int thrdcall_more_icon_leftpadding = 2131230818;
        public static final int thrdcall_more_icon_margin = 2131230817;
        public static final int thrdcall_more_icon_size = 2131230816;
        public static final int thrdcall_more_item_height = 2131230815;
        public static final int thrdcall_more_item_widht = 2131230814;
        public static final int thrdcall_more_text_leftmargin = 2131230819;
        public static final int thrdcall_more_text_size = 2131230820;
        public static final int thrdcall_more_window_height = 2131230829;
        public static final int thrdcall_search_engine_dialog_item_height = 2131230805;
        public static final int thrdcall_share_dialog_icon_height = 2131230804;
        public static final int thrdcall_share_dialog_icon_width = 2131230803;
        public static final int thrdcall_share_to_item_margin = 2131230806;
        public static final int thrdcall_textsize_10 = 2131230794;
        public static final int thrdcall_textsize_16 = 2131230795;
        public static final int thrdcall_textsize_17 = 2131230796;
        public static final int thrdcall_textsize_18 = 2131230797;
        public static final int thrdcall_textsize_20 = 2131230798;
        public static final int thrdcall_titlebar_btn_margine = 2131230807;
        public static final int thrdcall_titlebar_btn_padding = 2131230836;
        public static final int thrdcall_toolbar_btn_height = 2131230812;
        public static final int thrdcall_toolbar_btn_margin = 2131230813;
        public static final int thrdcall_toolbar_btn_width = 2131230811;
        public static final int thrdcall_toolbar_height = 2131230809;
        public static final int thrdcall_toolbar_land_height = 2131230810;
        public static final int thrdcall_toolbar_plusbtn_size = 2131230808;
    }

    public static final class drawable {
        public static final int com_tencent_msdk_webview_action_sheet_base_9 = 2130837616;
        public static final int com_tencent_msdk_webview_action_sheet_button_cancel_click = 2130837617;
        public static final int com_tencent_msdk_webview_action_sheet_button_cancel_normal = 2130837618;
        public static final int com_tencent_msdk_webview_bg_light = 2130837619;
        public static final int com_tencent_msdk_webview_browser_dialog_btn_cancel_bkg = 2130837620;
        public static final int com_tencent_msdk_webview_close = 2130837621;
        public static final int com_tencent_msdk_webview_delete_fg = 2130837622;
        public static final int com_tencent_msdk_webview_fav = 2130837623;
        public static final int com_tencent_msdk_webview_left = 2130837624;
        public static final int com_tencent_msdk_webview_more = 2130837625;
        public static final int com_tencent_msdk_webview_open_by_other_browser = 2130837626;
        public static final int com_tencent_msdk_webview_open_by_qq_browser = 2130837627;
        public static final int com_tencent_msdk_webview_qqbrowser = 2130837628;
        public static final int com_tencent_msdk_webview_refresh = 2130837629;
        public static final int com_tencent_msdk_webview_right = 2130837630;
        public static final int com_tencent_msdk_webview_share_friend = 2130837631;
        public static final int com_tencent_msdk_webview_share_qq = 2130837632;
        public static final int com_tencent_msdk_webview_share_qzone = 2130837633;
        public static final int com_tencent_msdk_webview_share_weixin = 2130837634;
        public static final int com_tencent_msdk_webview_sheet_btn_cancel_bkg = 2130837635;
        public static final int com_tencent_msdk_webview_stop = 2130837636;
        public static final int com_tencent_msdk_webview_titlebar_bkg = 2130837637;
        public static final int com_tencent_msdk_webview_titlebar_btn_back_bkg = 2130837638;
        public static final int com_tencent_msdk_webview_titlebar_btn_back_bkg_normal = 2130837639;
        public static final int com_tencent_msdk_webview_titlebar_btn_back_bkg_pressed = 2130837640;
        public static final int com_tencent_msdk_webview_titlebar_btn_more_bkg = 2130837641;
        public static final int com_tencent_msdk_webview_titlebar_btn_more_bkg_normal = 2130837642;
        public static final int com_tencent_msdk_webview_titlebar_btn_more_bkg_pressed = 2130837643;
        public static final int com_tencent_msdk_webview_toolbar_back_bkg = 2130837644;
        public static final int com_tencent_msdk_webview_toolbar_bg = 2130837645;
        public static final int com_tencent_msdk_webview_toolbar_btn_fg = 2130837646;
        public static final int com_tencent_msdk_webview_toolbar_btn_fg_pressed = 2130837647;
        public static final int thrdcall_delete_bg = 2130838019;
        public static final int thrdcall_shareitems_bg = 2130838020;
        public static final int thrdcall_sheet_cancel_btn_click = 2130838022;
        public static final int thrdcall_sheet_cancel_btn_normal = 2130838021;
        public static final int thrdcall_transparent = 2130838018;
    }

    public static final class id {
        public static final int back = 2131362020;
        public static final int dlg_btn_cancel = 2131362008;
        public static final int dlg_gridview = 2131362007;
        public static final int fav = 2131362011;
        public static final int forward = 2131362021;
        public static final int itemImage = 2131362005;
        public static final int itemText = 2131362006;
        public static final int land_fav = 2131362025;
        public static final int land_more = 2131362026;
        public static final int land_open_by_qq_browser = 2131362024;
        public static final int more = 2131362013;
        public static final int open_by_qq_browser = 2131362012;
        public static final int playout = 2131362009;
        public static final int r_toolbar = 2131362016;
        public static final int refresh = 2131362023;
        public static final int return_app = 2131362018;
        public static final int s_back = 2131362017;
        public static final int stop = 2131362022;
        public static final int titlebar = 2131362010;
        public static final int toolbar = 2131362019;
        public static final int toolbar_holder = 2131362015;
        public static final int webview = 2131362004;
        public static final int webview_framelayout = 2131362014;
        public static final int wlayout = 2131362003;
    }

    public static final class layout {
        public static final int com_tencent_msdk_webview = 2130903089;
        public static final int com_tencent_msdk_webview_colors = 2130903090;
        public static final int com_tencent_msdk_webview_dimens = 2130903091;
        public static final int com_tencent_msdk_webview_dlg_griditem = 2130903092;
        public static final int com_tencent_msdk_webview_dlg_sheet = 2130903093;
        public static final int com_tencent_msdk_webview_strings = 2130903094;
        public static final int com_tencent_msdk_webview_window = 2130903095;
    }

    public static final class string {
        public static final int msdk_more_shareToQQ = 2131427667;
        public static final int msdk_more_shareToQQ_url_too_long = 2131427669;
        public static final int msdk_more_shareToQzone = 2131427665;
        public static final int msdk_more_shareToWx = 2131427668;
        public static final int msdk_more_shareToWxFriend = 2131427666;
        public static final int msdk_uninstall_qq = 2131427671;
        public static final int msdk_uninstall_wx = 2131427672;
        public static final int msdk_untitle_share = 2131427673;
        public static final int msdk_upload_file_title = 2131427670;
        public static final int thrdcall_back = 2131427639;
        public static final int thrdcall_cancel = 2131427643;
        public static final int thrdcall_confirm = 2131427642;
        public static final int thrdcall_copy_sucsess = 2131427640;
        public static final int thrdcall_copylink = 2131427651;
        public static final int thrdcall_fav = 2131427648;
        public static final int thrdcall_fitscreen = 2131427650;
        public static final int thrdcall_image_viewer_save_failed = 2131427644;
        public static final int thrdcall_menu_bookmark = 2131427660;
        public static final int thrdcall_menu_fav = 2131427661;
        public static final int thrdcall_menu_readmode = 2131427659;
        public static final int thrdcall_menu_saveflow = 2131427664;
        public static final int thrdcall_openbrowser = 2131427653;
        public static final int thrdcall_openqbx = 2131427654;
        public static final int thrdcall_recom_mtt_content = 2131427663;
        public static final int thrdcall_recom_mtt_title = 2131427662;
        public static final int thrdcall_save_pic_item = 2131427656;
        public static final int thrdcall_save_pic_title = 2131427655;
        public static final int thrdcall_save_success = 2131427657;
        public static final int thrdcall_share = 2131427647;
        public static final int thrdcall_share_more = 2131427646;
        public static final int thrdcall_share_qq = 2131427652;
        public static final int thrdcall_share_to = 2131427645;
        public static final int thrdcall_sharepage_find_app_fail = 2131427641;
        public static final int thrdcall_ss = 2131427649;
        public static final int thrdcall_unfetch_url = 2131427658;
    }
}

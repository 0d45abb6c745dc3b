package com.zenlerix.framework;

public final class R {

	public static final class anim {
		public static final int translate = 0x7f040000;
	}

	public static final class array {
		public static final int DescribeInfo = 0x7f080000;
		public static final int category_1_background = 0x7f080003;
		public static final int category_2_house = 0x7f080004;
		public static final int category_3_frosting = 0x7f080005;
		public static final int category_4_decorations = 0x7f080006;
		public static final int category_5_moregoodies = 0x7f080007;
		public static final int package_0_unlock_all = 0x7f080002;
		public static final int showPacakgeNames = 0x7f080001;
	}

	public static final class attr {
	}

	public static final class color {
		public static final int transparent_background = 0x7f070000;
		public static final int font_color0 = 0x7f070001;
		public static final int font_color1 = 0x7f070002;
		public static final int font_color2 = 0x7f070003;
		public static final int font_color3 = 0x7f070004;
		public static final int font_color4 = 0x7f070005;
		public static final int font_color5 = 0x7f070006;
	}

	public static final class drawable {
		public static final int bg = 0x7f020000;
		public static final int favorite_button_album = 0x7f020001;
		public static final int favorite_button_share = 0x7f020002;
		public static final int favorite_signal_blank = 0x7f020003;
		public static final int home_button_favorites = 0x7f020004;
		public static final int home_button_moregame = 0x7f020005;
		public static final int home_button_shop = 0x7f020006;
		public static final int home_button_start = 0x7f020007;
		public static final int house_button_myfav = 0x7f020008;
		public static final int house_button_new = 0x7f020009;
		public static final int house_button_next = 0x7f02000a;
		public static final int house_button_pre = 0x7f02000b;
		public static final int house_button_reset = 0x7f02000c;
		public static final int house_button_save = 0x7f02000d;
		public static final int house_button_setting = 0x7f02000e;
		public static final int house_button_share = 0x7f02000f;
		public static final int house_type_background = 0x7f020010;
		public static final int house_type_decorations = 0x7f020011;
		public static final int house_type_frosting = 0x7f020012;
		public static final int house_type_house = 0x7f020013;
		public static final int house_type_moregoodies = 0x7f020014;
		public static final int ic_action_search = 0x7f020015;
		public static final int ic_launcher = 0x7f020016;
		public static final int icon_114 = 0x7f020017;
		public static final int imag_cancel = 0x7f020018;
		public static final int imag_done = 0x7f020019;
		public static final int logo = 0x7f02001a;
		public static final int more_games_logo = 0x7f02001b;
		public static final int more_games_top_bg = 0x7f02001c;
		public static final int setting_lv_bg = 0x7f02001d;
		public static final int ui01_btn_moregame = 0x7f02001e;
		public static final int ui01_btn_moregame_h = 0x7f02001f;
		public static final int ui01_btn_myfav = 0x7f020020;
		public static final int ui01_btn_myfav_h = 0x7f020021;
		public static final int ui01_btn_shop = 0x7f020022;
		public static final int ui01_btn_shop_h = 0x7f020023;
		public static final int ui01_btn_start = 0x7f020024;
		public static final int ui01_btn_start_h = 0x7f020025;
		public static final int ui02_backgrounds = 0x7f020026;
		public static final int ui02_backgrounds_h = 0x7f020027;
		public static final int ui02_bg_navbar = 0x7f020028;
		public static final int ui02_bg_textset = 0x7f020029;
		public static final int ui02_btn_album = 0x7f02002a;
		public static final int ui02_btn_album_h = 0x7f02002b;
		public static final int ui02_btn_back = 0x7f02002c;
		public static final int ui02_btn_back_h = 0x7f02002d;
		public static final int ui02_btn_cancel = 0x7f02002e;
		public static final int ui02_btn_cancel_h = 0x7f02002f;
		public static final int ui02_btn_close = 0x7f020030;
		public static final int ui02_btn_close_h = 0x7f020031;
		public static final int ui02_btn_done = 0x7f020032;
		public static final int ui02_btn_done_h = 0x7f020033;
		public static final int ui02_btn_fav = 0x7f020034;
		public static final int ui02_btn_fav_h = 0x7f020035;
		public static final int ui02_btn_moregame = 0x7f020036;
		public static final int ui02_btn_myfav = 0x7f020037;
		public static final int ui02_btn_newone = 0x7f020038;
		public static final int ui02_btn_newone_h = 0x7f020039;
		public static final int ui02_btn_next = 0x7f02003a;
		public static final int ui02_btn_next_h = 0x7f02003b;
		public static final int ui02_btn_reset = 0x7f02003c;
		public static final int ui02_btn_reset_h = 0x7f02003d;
		public static final int ui02_btn_save = 0x7f02003e;
		public static final int ui02_btn_save_h = 0x7f02003f;
		public static final int ui02_btn_setting = 0x7f020040;
		public static final int ui02_btn_setting_h = 0x7f020041;
		public static final int ui02_btn_share = 0x7f020042;
		public static final int ui02_btn_share2 = 0x7f020043;
		public static final int ui02_btn_share2_h = 0x7f020044;
		public static final int ui02_btn_share_h = 0x7f020045;
		public static final int ui02_decorations = 0x7f020046;
		public static final int ui02_decorations_h = 0x7f020047;
		public static final int ui02_frosting = 0x7f020048;
		public static final int ui02_frosting_h = 0x7f020049;
		public static final int ui02_gingerbread_icon = 0x7f02004a;
		public static final int ui02_house = 0x7f02004b;
		public static final int ui02_house_h = 0x7f02004c;
		public static final int ui02_icon_lock = 0x7f02004d;
		public static final int ui02_img_have = 0x7f02004e;
		public static final int ui02_moregoodies = 0x7f02004f;
		public static final int ui02_moregoodies_h = 0x7f020050;
		public static final int ui02_unit_bg = 0x7f020051;
		public static final int ui04_white_xmas_shop = 0x7f020052;
		public static final int wheel_bg = 0x7f020053;
		public static final int wheel_val = 0x7f020054;
	}

	public static final class id {
		public static final int MoreGame_LinearLayout_top_bar = 0x7f0a0024;
		public static final int MoreGame_imageView_logo = 0x7f0a0026;
		public static final int MoreGame_imageView_top_bg = 0x7f0a0025;
		public static final int adview = 0x7f0a000f;
		public static final int edit_text = 0x7f0a0038;
		public static final int favorite_dialog_Imagebtn_close = 0x7f0a0006;
		public static final int favorite_dialog_LinearLayout_bottom = 0x7f0a0002;
		public static final int favorite_dialog_imagebtn_album = 0x7f0a0004;
		public static final int favorite_dialog_imagebtn_share = 0x7f0a0003;
		public static final int favorite_dialog_imageview_picture = 0x7f0a0005;
		public static final int favorite_gridView = 0x7f0a0001;
		public static final int favorite_imageview_logo = 0x7f0a0000;
		public static final int flag = 0x7f0a0034;
		public static final int home_imagebtn_favorites = 0x7f0a000a;
		public static final int home_imagebtn_moregame = 0x7f0a000c;
		public static final int home_imagebtn_shop = 0x7f0a000b;
		public static final int home_imagebtn_start = 0x7f0a0009;
		public static final int home_imageview_logo = 0x7f0a0007;
		public static final int home_linear_buttons = 0x7f0a0008;
		public static final int house_final_imagebtn_favorite = 0x7f0a0018;
		public static final int house_final_imagebtn_new = 0x7f0a0019;
		public static final int house_final_imagebtn_previous = 0x7f0a0015;
		public static final int house_final_imagebtn_save = 0x7f0a0017;
		public static final int house_final_imagebtn_share = 0x7f0a0016;
		public static final int house_gridView_iconslist = 0x7f0a0014;
		public static final int house_horizontalScrollView_categoriesBar = 0x7f0a001b;
		public static final int house_imagebtn_next = 0x7f0a001c;
		public static final int house_imagebtn_pre = 0x7f0a001a;
		public static final int house_imagebtn_reset = 0x7f0a0011;
		public static final int house_imagebtn_setting = 0x7f0a0010;
		public static final int house_imageview_gridview_item = 0x7f0a0022;
		public static final int house_imageview_gridview_item_lock = 0x7f0a0023;
		public static final int house_include1 = 0x7f0a0013;
		public static final int house_include3 = 0x7f0a0012;
		public static final int house_togglebtn_backgrounds = 0x7f0a001d;
		public static final int house_togglebtn_garlands = 0x7f0a0021;
		public static final int house_togglebtn_houses = 0x7f0a001e;
		public static final int house_togglebtn_lights = 0x7f0a0020;
		public static final int house_togglebtn_skirts = 0x7f0a001f;
		public static final int ibt_cancel = 0x7f0a003e;
		public static final int ibt_done = 0x7f0a003d;
		public static final int load = 0x7f0a0035;
		public static final int load_text = 0x7f0a0036;
		public static final int menu_item_album = 0x7f0a0041;
		public static final int menu_item_delete = 0x7f0a0040;
		public static final int menu_item_share = 0x7f0a0042;
		public static final int menu_settings = 0x7f0a003f;
		public static final int more_game_view = 0x7f0a0028;
		public static final int myGameSurfaceView = 0x7f0a000d;
		public static final int myforeground = 0x7f0a000e;
		public static final int setting_bg_music = 0x7f0a002d;
		public static final int setting_linear = 0x7f0a002a;
		public static final int setting_lv_item_image = 0x7f0a0030;
		public static final int setting_lv_item_tv = 0x7f0a002f;
		public static final int setting_lv_music = 0x7f0a002e;
		public static final int setting_sound_cb = 0x7f0a002c;
		public static final int setting_sound_tv = 0x7f0a002b;
		public static final int setting_title = 0x7f0a0029;
		public static final int shop_item_imageView = 0x7f0a0033;
		public static final int shop_listview_goodsList = 0x7f0a0032;
		public static final int shop_tv_title = 0x7f0a0031;
		public static final int title_progress = 0x7f0a0027;
		public static final int tv_color = 0x7f0a003a;
		public static final int tv_font = 0x7f0a0039;
		public static final int tv_text = 0x7f0a0037;
		public static final int wv_color = 0x7f0a003c;
		public static final int wv_font = 0x7f0a003b;
	}

	public static final class layout {
		public static final int activity_favorite = 0x7f030000;
		public static final int activity_favorite_dialog_picture = 0x7f030001;
		public static final int activity_home = 0x7f030002;
		public static final int activity_house = 0x7f030003;
		public static final int activity_house_ui = 0x7f030004;
		public static final int activity_house_ui_bottom_buttons = 0x7f030005;
		public static final int activity_house_ui_bottom_type = 0x7f030006;
		public static final int activity_house_ui_gridview_items = 0x7f030007;
		public static final int activity_more_game = 0x7f030008;
		public static final int activity_setting = 0x7f030009;
		public static final int activity_setting_lv_item = 0x7f03000a;
		public static final int activity_shop = 0x7f03000b;
		public static final int activity_shop_item = 0x7f03000c;
		public static final int color_layout = 0x7f03000d;
		public static final int progressbar = 0x7f03000e;
		public static final int text_select = 0x7f03000f;
	}

	public static final class menu {
		public static final int activity_home = 0x7f090000;
		public static final int favorite_menu = 0x7f090001;
	}

	public static final class string {
		public static final int add_to_favorite = 0x7f05002a;
		public static final int alert_dialog_cancel = 0x7f050007;
		public static final int alert_dialog_no = 0x7f050009;
		public static final int alert_dialog_ok = 0x7f050006;
		public static final int alert_dialog_yes = 0x7f050008;
		public static final int app_name = 0x7f050000;
		public static final int already_purchased_info = 0x7f050016;
		public static final int background_music = 0x7f05001d;
		public static final int blank = 0x7f050022;
		public static final int choose_client = 0x7f050013;
		public static final int delete_fav_content = 0x7f050025;
		public static final int delete_fav_title = 0x7f050024;
		public static final int email_content = 0x7f05002e;
		public static final int email_subject = 0x7f05002d;
		public static final int exit_message = 0x7f05000c;
		public static final int exit_title = 0x7f05000b;
		public static final int favoriteActivity = 0x7f05001f;
		public static final int favorite_add_album_failed = 0x7f05002c;
		public static final int favorite_add_album_ok = 0x7f05002b;
		public static final int flurry_key = 0x7f050019;
		public static final int font_color = 0x7f050012;
		public static final int font_text = 0x7f050010;
		public static final int font_type = 0x7f050011;
		public static final int gcm_sendID = 0x7f050017;
		public static final int hello_world = 0x7f050001;
		public static final int houseActivity = 0x7f050021;
		public static final int menu_item_album = 0x7f05000f;
		public static final int menu_item_delete = 0x7f05000d;
		public static final int menu_item_share = 0x7f05000e;
		public static final int menu_settings = 0x7f050002;
		public static final int no_house = 0x7f050023;
		public static final int option = 0x7f05001c;
		public static final int progress_dialog_waiting = 0x7f05000a;
		public static final int purchase_failed = 0x7f050004;
		public static final int purchase_ok = 0x7f050005;
		public static final int reset_info = 0x7f050029;
		public static final int reset_title = 0x7f050028;
		public static final int restart_info = 0x7f050027;
		public static final int restart_title = 0x7f050026;
		public static final int restore_purchases = 0x7f05002f;
		public static final int save_failed = 0x7f050031;
		public static final int save_ok = 0x7f050030;
		public static final int security_pub_key = 0x7f050018;
		public static final int shop = 0x7f05001b;
		public static final int shopActivity = 0x7f050020;
		public static final int sound_effect = 0x7f05001e;
		public static final int str_soundOff = 0x7f050014;
		public static final int str_soundOn = 0x7f050015;
		public static final int title_activity_home = 0x7f05001a;
		public static final int title_activity_main = 0x7f050003;
	}

	public static final class style {
		public static final int AppTheme = 0x7f060000;
		public static final int CustomDialogStyle = 0x7f060004;
		public static final int Dialog_Fullscreen = 0x7f060001;
		public static final int Dialog_Include_GridView = 0x7f060002;
		public static final int Font_Dialog = 0x7f060003;
		public static final int OnScreenHintTextAppearance = 0x7f060005;
	}
}

package com.jd.commod;

public final class R {
	public static final class attr {
		public static final int riv_border_color = 0x7f010014;
		public static final int riv_border_width = 0x7f010013;
		public static final int riv_corner_radius = 0x7f01000e;
		public static final int riv_corner_radius_bottom_left = 0x7f010011;
		public static final int riv_corner_radius_bottom_right = 0x7f010012;
		public static final int riv_corner_radius_top_left = 0x7f01000f;
		public static final int riv_corner_radius_top_right = 0x7f010010;
		public static final int riv_mutate_background = 0x7f010015;
		public static final int riv_oval = 0x7f010016;
		public static final int riv_tile_mode = 0x7f010017;
		public static final int riv_tile_mode_x = 0x7f010018;
		public static final int riv_tile_mode_y = 0x7f010019;
		public static final int behindOffset = 0x7f010003;
		public static final int behindScrollScale = 0x7f010005;
		public static final int behindWidth = 0x7f010004;
		public static final int fadeDegree = 0x7f01000b;
		public static final int fadeEnabled = 0x7f01000a;
		public static final int mode = 0x7f010000;
		public static final int selectorDrawable = 0x7f01000d;
		public static final int selectorEnabled = 0x7f01000c;
		public static final int shadowDrawable = 0x7f010008;
		public static final int shadowWidth = 0x7f010009;
		public static final int touchModeAbove = 0x7f010006;
		public static final int touchModeBehind = 0x7f010007;
		public static final int viewAbove = 0x7f010001;
		public static final int viewBehind = 0x7f010002;
	};
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f080000;
		public static final int activity_vertical_margin = 0x7f080001;
		public static final int shadow_width = 0x7f080002;
		public static final int title_height = 0x7f080003;
	};
	public static final class id {
		public static final int clamp = 0x7f090008;
		public static final int fullscreen = 0x7f090005;
		public static final int left = 0x7f090003;
		public static final int margin = 0x7f090006;
		public static final int mirror = 0x7f090009;
		public static final int none = 0x7f090007;
		public static final int repeat = 0x7f09000a;
		public static final int right = 0x7f090004;
		public static final int selected_view = 0x7f090000;
		public static final int arrow = 0x7f09040f;
		public static final int progress_bar = 0x7f090410;
		public static final int description = 0x7f090411;
		public static final int updated_at = 0x7f090412;
		public static final int loading_rlayout = 0x7f090239;
		public static final int loading_txt = 0x7f09023b;
		public static final int pull_to_refresh_head = 0x7f09040e;
		public static final int mypage_dialogtitle_confirm_lay = 0x7f090132;
		public static final int mypage_update_dialog_top_line = 0x7f090134;
		public static final int linearTwoBtn = 0x7f090135;
		public static final int tv_btnLeft = 0x7f090136;
		public static final int mypage_dialog_center_line = 0x7f090137;
		public static final int tv_btnRight = 0x7f090138;
		public static final int linearSingleBtn = 0x7f090139;
		public static final int tv_btnSingle = 0x7f09013a;
		public static final int download_progress_pb = 0x7f09013b;
		public static final int download_percentage = 0x7f09013c;
		public static final int tv_content = 0x7f0900fd;
		public static final int mypage_update_im = 0x7f09040d;
		public static final int slidingmenumain = 0x7f0904a9;
	};
	public static final class layout {
		public static final int download_progress = 0x7f03002a;
		public static final int loading = 0x7f030057;
		public static final int public_dialog_layout = 0x7f030089;
		public static final int pull_to_refresh = 0x7f03008a;
		public static final int slidingmenumain = 0x7f0300aa;
	};
	public static final class drawable {
		public static final int coupon_dialog_bt = 0x7f020040;
		public static final int dialog_btn = 0x7f02005c;
		public static final int exclamation_icon = 0x7f020063;
		public static final int float_bottom = 0x7f020069;
		public static final int float_down_bottom = 0x7f02006a;
		public static final int ic_launcher = 0x7f0200cf;
		public static final int loading_new = 0x7f020109;
		public static final int progressbar_style = 0x7f020199;
		public static final int pull_refresh_down = 0x7f0201a2;
	};
	public static final class string {
		public static final int app_name = 0x7f060000;
		public static final int loading_txt = 0x7f060001;
		public static final int pull_to_refresh = 0x7f060002;
		public static final int release_to_refresh = 0x7f060003;
		public static final int refreshing = 0x7f060004;
	};
	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070001;
		public static final int dialog_style = 0x7f07000b;
	};
	public static final class styleable {
		public static final int[] RoundedImageView = {
			0x0101011d, 0x7f01000e, 0x7f01000f, 0x7f010010,
			0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
			0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019
		};
		public static final int RoundedImageView_android_scaleType = 0;
		public static final int RoundedImageView_riv_border_color = 7;
		public static final int RoundedImageView_riv_border_width = 6;
		public static final int RoundedImageView_riv_corner_radius = 1;
		public static final int RoundedImageView_riv_corner_radius_bottom_left = 4;
		public static final int RoundedImageView_riv_corner_radius_bottom_right = 5;
		public static final int RoundedImageView_riv_corner_radius_top_left = 2;
		public static final int RoundedImageView_riv_corner_radius_top_right = 3;
		public static final int RoundedImageView_riv_mutate_background = 8;
		public static final int RoundedImageView_riv_oval = 9;
		public static final int RoundedImageView_riv_tile_mode = 10;
		public static final int RoundedImageView_riv_tile_mode_x = 11;
		public static final int RoundedImageView_riv_tile_mode_y = 12;
		public static final int[] SlidingMenu = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
			0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
			0x7f01000c, 0x7f01000d
		};
		public static final int SlidingMenu_behindOffset = 3;
		public static final int SlidingMenu_behindScrollScale = 5;
		public static final int SlidingMenu_behindWidth = 4;
		public static final int SlidingMenu_fadeDegree = 11;
		public static final int SlidingMenu_fadeEnabled = 10;
		public static final int SlidingMenu_mode = 0;
		public static final int SlidingMenu_selectorDrawable = 13;
		public static final int SlidingMenu_selectorEnabled = 12;
		public static final int SlidingMenu_shadowDrawable = 8;
		public static final int SlidingMenu_shadowWidth = 9;
		public static final int SlidingMenu_touchModeAbove = 6;
		public static final int SlidingMenu_touchModeBehind = 7;
		public static final int SlidingMenu_viewAbove = 1;
		public static final int SlidingMenu_viewBehind = 2;
	};
};

package com.drasato.common;

public final class R {
	public static final class anim {
		public static final int fade_in=0x7f040000;
		public static final int fade_out=0x7f040001;
	}
	public static final class attr {
        public static final int orientation=0x7f010000;
        public static final int indicatorGravity=0x7f010002;
        public static final int touchSlop=0x7f01000d;
        public static final int indicatorUse=0x7f01000e;
        public static final int indicatorMargin=0x7f01000f;
        public static final int radiusTopLeft=0x7f010018;
        public static final int radiusTopRight=0x7f010019;
        public static final int radiusBottomLeft=0x7f01001a;
        public static final int radiusBottomRight=0x7f01001b;
        public static final int columns=0x7f010017;
        public static final int cubes=0x7f010016;
        public static final int playButton=0x7f01001c;
        public static final int vpiCirclePageIndicatorStyle=0x7f01001d;
        public static final int vpiTitlePageIndicatorStyle=0x7f01001e;
        public static final int vpiTabPageIndicatorStyle=0x7f01001f;
        public static final int vpiTabTextStyle=0x7f010020;
        public static final int centered=0x7f010021;
        public static final int fillColor=0x7f010022;
        public static final int orientationn=0x7f010023;
        public static final int radius=0x7f010024;
        public static final int snap=0x7f010025;
        public static final int strokeColor=0x7f010026;
        public static final int strokeWidth=0x7f010027;
        public static final int direction=0x7f010001;
        public static final int handle=0x7f010010;
        public static final int content=0x7f010011;
        public static final int bottomOffset=0x7f010012;
        public static final int topOffset=0x7f010013;
        public static final int allowSingleTap=0x7f010014;
        public static final int animateOnClick=0x7f010015;
        public static final int horDirection=0x7f010028;
        public static final int horHandle=0x7f010029;
        public static final int horContent=0x7f01002a;
        public static final int horBottomOffset=0x7f01002b;
        public static final int horTopOffset=0x7f01002c;
        public static final int horAllowSingleTap=0x7f01002d;
        public static final int horAnimateOnClick=0x7f01002e;
        public static final int borderUse=0x7f010003;
        public static final int borderColor=0x7f010004;
        public static final int borderThick=0x7f010005;
        public static final int borderRadius=0x7f010006;
        public static final int borderStart=0x7f010007;
        public static final int backgroundColor=0x7f010008;
        public static final int overlayWidth=0x7f010009;
        public static final int overlayHeight=0x7f01000a;
        public static final int overlayTextSize=0x7f01000b;
        public static final int overlayScrollThumbWidth=0x7f01000c;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f0a0000;
        public static final int default_circle_indicator_snap=0x7f0a0001;
    }
    public static final class color {
        /**  Transparent Color  */
        public static final int transparent=0x7f070000;
        /**  Solid Red Color  */
        public static final int solid_red=0x7f070001;
        /**  Solid Blue Color  */
        public static final int solid_blue=0x7f070002;
        /**  Solid Green Color  */
        public static final int solid_green=0x7f070003;
        /**  Solid White Color  */
        public static final int solid_white=0x7f070004;
        /**  Solid Black Color  */
        public static final int solid_black=0x7f070005;
        /**  News Item Title  */
        public static final int news_item_title=0x7f070006;
        public static final int vpi__background_holo_dark=0x7f070007;
        public static final int vpi__background_holo_light=0x7f070008;
        public static final int vpi__bright_foreground_holo_dark=0x7f070009;
        public static final int vpi__bright_foreground_holo_light=0x7f07000a;
        public static final int vpi__bright_foreground_disabled_holo_dark=0x7f07000b;
        public static final int vpi__bright_foreground_disabled_holo_light=0x7f07000c;
        public static final int vpi__bright_foreground_inverse_holo_dark=0x7f07000d;
        public static final int vpi__bright_foreground_inverse_holo_light=0x7f07000e;
        public static final int default_circle_indicator_fill_color=0x7f07000f;
        public static final int default_circle_indicator_stroke_color=0x7f070010;
    }
    public static final class dimen {
        public static final int default_circle_indicator_radius=0x7f0c0000;
        public static final int default_circle_indicator_stroke_width=0x7f0c0001;
    }
    public static final class drawable {
        public static final int icon=0x7f020107;
        public static final int arrow_down=0x7f020000;
        public static final int bg_loading=0x7f020013;
        public static final int bg_popup_notify=0x7f020024;
        public static final int bg_row_default=0x7f02002b;
        public static final int bg_row_default_normal=0x7f02002c;
        public static final int bg_row_default_selected=0x7f02002d;
        public static final int bg_toast=0x7f02003c;
        public static final int close=0x7f020078;
        public static final int facebook_icon=0x7f0200a5;
        public static final int scrollbar_handle_accelerated_anim2=0x7f020144;
    }
    public static final class id {
        public static final int pull_to_refresh_image=0x7f060201;
        public static final int pull_to_refresh_progress=0x7f060200;
        public static final int pull_to_refresh_text=0x7f060202;
        public static final int pull_to_refresh_updated_at=0x7f060203;
        public static final int bottom=0x7f060009;
        public static final int bottomToTop=0x7f060003;
        public static final int horBottomToTop=0x7f06000b;
        public static final int horLeftToRight=0x7f06000c;
        public static final int horRightToLeft=0x7f06000a;
        public static final int horTopToBottom=0x7f06000d;
        public static final int horizontal=0x7f060000;
        public static final int left=0x7f060006;
        public static final int leftToRight=0x7f060004;
        public static final int progress=0x7f060131;
        public static final int pull_to_refresh_header=0x7f0601ff;
        public static final int right=0x7f060008;
        public static final int rightToLeft=0x7f060002;
        public static final int top=0x7f060007;
        public static final int topToBottom=0x7f060005;
        public static final int txtTitle=0x7f06005d;
        public static final int vertical=0x7f060001;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation=0x7f0b0000;
    }
    public static final class layout {
        public static final int a_main=0x7f030014;
        public static final int transient_notification=0x7f03004c;
        public static final int w_pull_list_header=0x7f03005f;
        public static final int w_relative_article=0x7f030060;
    }
    public static final class string {
        public static final int caption_ok=0x7f080000;
        public static final int caption_cancel=0x7f080001;
        public static final int msg_remote_call=0x7f080002;
        public static final int notify_upload_start=0x7f080003;
        public static final int notify_upload_end=0x7f080004;
        public static final int err_network_error=0x7f080005;
        public static final int err_default=0x7f080006;
        public static final int err_response_empty=0x7f080007;
        public static final int err_response_header_empty=0x7f080008;
        /**  Database(Report) Create  */
        public static final int query_create_table_reports=0x7f080009;
        /**  Database(Scrap) Create  */
        public static final int query_create_table_scraps=0x7f08000a;
        /**  Database(Vote) Create  */
        public static final int query_create_table_votes=0x7f08000b;
        /**  Database(Report) Drop    */
        public static final int query_drop_table_reports=0x7f08000c;
        /**  Database(Scrap) Drop  */
        public static final int query_drop_table_scraps=0x7f08000d;
        /**  Database(Vote) Drop  */
        public static final int query_drop_table_votes=0x7f08000e;
        public static final int query_scraps_select_all=0x7f08000f;
        public static final int query_scraps_select_by_artid=0x7f080010;
        /**  Database;Scrap Insert  */
        public static final int query_scraps_insert=0x7f080011;
        public static final int query_scraps_update_by_artid=0x7f080014;
        /**  Database;Scrap Delete  */
        public static final int query_scraps_delete_by_id=0x7f080012;
        public static final int query_scraps_delete_by_artid=0x7f080013;
        public static final int query_votes_select_by_artid=0x7f080015;
        public static final int query_votes_insert=0x7f080016;
        public static final int query_votes_delete=0x7f080017;
        public static final int query_reports_select_target_by_status=0x7f080019;
        public static final int query_reports_select_target_by_report_id=0x7f08001a;
        /**  Database(Report); Insert  */
        public static final int query_reports_insert=0x7f08001b;
        public static final int query_reports_update_ftp_status_by_id=0x7f08001c;
        public static final int query_reports_update_result_by_report_id=0x7f08001e;
        public static final int query_reports_update_fail_count_by_id=0x7f08001d;
        public static final int query_reports_update_fail_count=0x7f08001f;
        /**  Database(Report); DELETE where ID  */
        public static final int query_reports_delete_by_id=0x7f080020;
        public static final int req_name=0x7f080021;
        public static final int query_reports_select_all=0x7f080018;
        public static final int param_headline_all=0x7f080022;
        public static final int param_headline_tab_all=0x7f080023;
        public static final int param_headline_tab_tl=0x7f080024;
        public static final int param_headline_tab_tr=0x7f080025;
        public static final int param_headline_tab_bl=0x7f080026;
        public static final int param_headline_tab_br=0x7f080027;
        public static final int param_news_desk=0x7f080028;
        public static final int param_news_today=0x7f080029;
        public static final int param_6_clock_news=0x7f08002a;
        public static final int param_mag_2580=0x7f08002b;
        public static final int param_100_minute=0x7f08002c;
        public static final int param_world_report=0x7f08002d;
        public static final int param_mag_economy=0x7f08002e;
        public static final int param_mag_sports=0x7f08002f;
        public static final int param_tongil_tower=0x7f080030;
        public static final int param_society=0x7f080031;
        public static final int param_economy=0x7f080032;
        public static final int param_policy=0x7f080033;
        public static final int param_international=0x7f080034;
        public static final int param_sports=0x7f080035;
        public static final int param_culture_enter=0x7f080036;
        public static final int param_health_scient=0x7f080037;
        public static final int param_weather=0x7f080038;
        public static final int param_news_plus=0x7f080039;
        public static final int param_field_m_move=0x7f08003a;
        public static final int param_wagle_sports=0x7f08003c;
        public static final int param_wagle_internet=0x7f08003b;
        public static final int param_1min_fitness=0x7f08003d;
        public static final int param_entertainment_today=0x7f08003e;
        public static final int param_health_doctors=0x7f08003f;
        public static final int param_news_after=0x7f080040;
        public static final int param_mbc_comment=0x7f080041;
        public static final int param_one_cut=0x7f080042;
        public static final int param_20years_ago_news=0x7f080043;
        public static final int param_full_video=0x7f080044;
        public static final int param_stock_articles=0x7f080045;
        public static final int param_wagle_video=0x7f080046;
        public static final int param_wagle_photo=0x7f080047;
        public static final int param_wagle_notice=0x7f080048;
        public static final int param_wagle_all=0x7f080049;
        public static final int param_radio_replay=0x7f08004a;
        public static final int param_hot_issue_01=0x7f08004b;
        public static final int param_hot_issue_02=0x7f08004c;
        public static final int param_hot_issue_03=0x7f08004d;
        public static final int param_hot_issue_04=0x7f08004e;
        public static final int param_hot_issue_05=0x7f08004f;
        public static final int param_hot_issue_06=0x7f080050;
        public static final int app_name=0x7f080051;
        public static final int pull_to_refresh_pull_label=0x7f080052;
        public static final int pull_to_refresh_refreshing_label=0x7f080054;
        public static final int pull_to_refresh_release_label=0x7f080053;
        public static final int pull_to_refresh_tap_label=0x7f080055;
    }
    public static final class style {
        public static final int DimmedBackscreenPanel=0x7f090000;
        /**  No title Activity Overlay Theme  */
        public static final int NoTitleOverlay=0x7f090001;
        /**  Black No title Activity Overlay Theme  */
        public static final int NoTitleBlackOverlay=0x7f090002;
        /**  No title Activity Fullscreen Theme  */
        public static final int NoTitleFullscreen=0x7f090003;
        /**  Black No title Activity Fullscreen Theme  */
        public static final int NoTitleBlackFullscreen=0x7f090004;
        /**  No title dialog theme  */
        public static final int NoTitleDialog=0x7f090005;
        public static final int txtRowTitle=0x7f090006;
        public static final int Theme_PageIndicatorDefaults=0x7f090007;
        public static final int Widget=0x7f090008;
        public static final int Widget_CirclePageIndicator=0x7f090009;
    }
    public static final class styleable {
        public static final int[] BorderLinear = { 0x7f010003, 0x7f010004, 0x7f010006, 
                0x7f010007, 0x7f010008, 0x7f010018, 
                0x7f010019, 0x7f01001a, 0x7f01001b };
        public static final int BorderLinear_borderUse = 0;
        public static final int BorderLinear_borderColor = 1;
        public static final int BorderLinear_borderRadius = 2;
        public static final int BorderLinear_borderStart = 3;
        public static final int BorderLinear_backgroundColor = 4;
        public static final int BorderLinear_radiusTopLeft = 5;
        public static final int BorderLinear_radiusTopRight = 6;
        public static final int BorderLinear_radiusBottomLeft = 7;
        public static final int BorderLinear_radiusBottomRight = 8;
        public static final int[] CirclePageIndicator = { 0x7f010021, 0x7f010022, 0x7f010023, 
                0x7f010024, 0x7f010025, 0x7f010026, 
                0x7f010027 };
        public static final int CirclePageIndicator_centered = 0;
        public static final int CirclePageIndicator_fillColor = 1;
        public static final int CirclePageIndicator_orientationn = 2;
        public static final int CirclePageIndicator_radius = 3;
        public static final int CirclePageIndicator_snap = 4;
        public static final int CirclePageIndicator_strokeColor = 5;
        public static final int CirclePageIndicator_strokeWidth = 6;
        public static final int[] CubeLayout = { 0x7f010016, 0x7f010017 };
        public static final int CubeLayout_cubes = 0;
        public static final int CubeLayout_columns = 1;
        public static final int[] FastScroller = { 0x7f010009, 0x7f01000a, 0x7f01000b, 
                0x7f01000c };
        public static final int FastScroller_overlayWidth = 0;
        public static final int FastScroller_overlayHeight = 1;
        public static final int FastScroller_overlayTextSize = 2;
        public static final int FastScroller_overlayScrollThumbWidth = 3;
        public static final int[] HorizontalSlidingDrawer = { 0x7f010028, 0x7f010029, 
                0x7f01002a, 0x7f01002b, 
                0x7f01002c, 0x7f01002d, 
                0x7f01002e };
        public static final int HorizontalSlidingDrawer_horAllowSingleTap = 5;
        public static final int HorizontalSlidingDrawer_horAnimateOnClick = 6;
        public static final int HorizontalSlidingDrawer_horBottomOffset = 3;
        public static final int HorizontalSlidingDrawer_horContent = 2;
        public static final int HorizontalSlidingDrawer_horDirection = 0;
        public static final int HorizontalSlidingDrawer_horHandle = 1;
        public static final int HorizontalSlidingDrawer_horTopOffset = 4;
        public static final int[] MultiDirectionSlidingDrawer = { 0x7f010001, 0x7f010010, 
                0x7f010011, 0x7f010012, 
                0x7f010013, 0x7f010014, 
                0x7f010015 };
        public static final int MultiDirectionSlidingDrawer_allowSingleTap = 5;
        public static final int MultiDirectionSlidingDrawer_animateOnClick = 6;
        public static final int MultiDirectionSlidingDrawer_bottomOffset = 3;
        public static final int MultiDirectionSlidingDrawer_content = 2;
        public static final int MultiDirectionSlidingDrawer_direction = 0;
        public static final int MultiDirectionSlidingDrawer_handle = 1;
        public static final int MultiDirectionSlidingDrawer_topOffset = 4;
        public static final int[] PlayImageView = { 0x7f01001c };
        public static final int PlayImageView_playButton = 0;
        public static final int[] ViewPagerIndicator = { 0x7f01001d, 0x7f01001e, 0x7f01001f, 
                0x7f010020 };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTabTextStyle = 3;
        public static final int[] Workspace = { 0x7f010000, 0x7f010002, 0x7f01000d, 
                0x7f01000e, 0x7f01000f };
        public static final int Workspace_orientation = 0;
        public static final int Workspace_indicatorGravity = 1;
        public static final int Workspace_touchSlop = 2;
        public static final int Workspace_indicatorUse = 3;
        public static final int Workspace_indicatorMargin = 4;
    }
}

package com.raldeno.sharelibrary;

public final class R {
    public static final class styleable {
        public static final int[] board_column = {
            2130772283
        };
        /** Offset of the column attribute in {@link #board_column}. */
        public static final int board_column_column = 0;
    }

    public static final class string {
        public static final int action_settings = 2131165208;
        public static final int actionbar_activity_not_found = 2131165209;
        public static final int app_name = 2131165214;
        public static final int back = 2131165217;
        public static final int cancelled = 2131165222;
        public static final int common = 2131165241;
        public static final int custom_platform_share = 2131165245;
        public static final int error = 2131165259;
        public static final int evernote_share = 2131165263;
        public static final int facebook_app_id = 2131165266;
        public static final int fb_app_id = 2131165267;
        public static final int fb_login = 2131165268;
        public static final int fb_logout = 2131165269;
        public static final int fb_share = 2131165270;
        public static final int flickr_share = 2131165278;
        public static final int foursquare_share = 2131165280;
        public static final int game = 2131165283;
        public static final int goto_common = 2131165286;
        public static final int goto_facebook = 2131165287;
        public static final int goto_game = 2131165288;
        public static final int goto_video = 2131165290;
        public static final int instagram_share = 2131165302;
        public static final int kakao_share = 2131165307;
        public static final int laiwang_share = 2131165308;
        public static final int line_share = 2131165309;
        public static final int linkedin_share = 2131165310;
        public static final int login_qq = 2131165313;
        public static final int login_qzone = 2131165314;
        public static final int login_sina = 2131165315;
        public static final int logout_qq = 2131165317;
        public static final int logout_qzone = 2131165318;
        public static final int logout_sina = 2131165319;
        public static final int ok = 2131165336;
        public static final int pause = 2131165339;
        public static final int permission_not_granted = 2131165342;
        public static final int photo_post = 2131165344;
        public static final int pinterest_share = 2131165346;
        public static final int play = 2131165347;
        public static final int pocket_share = 2131165357;
        public static final int pull_to_refresh_pull_label = 2131165377;
        public static final int pull_to_refresh_refreshing_label = 2131165378;
        public static final int pull_to_refresh_release_label = 2131165379;
        public static final int pull_to_refresh_tap_label = 2131165380;
        public static final int quit = 2131165382;
        public static final int shake_openshare = 2131165408;
        public static final int shake_scrshot = 2131165409;
        public static final int shake_share = 2131165410;
        public static final int share_by_qq = 2131165411;
        public static final int share_by_weixin = 2131165412;
        public static final int share_by_yixin = 2131165413;
        public static final int status_update = 2131165418;
        public static final int stop = 2131165419;
        public static final int success = 2131165421;
        public static final int successfully_posted_post = 2131165422;
        public static final int take_scrshot = 2131165428;
        public static final int tumblr_share = 2131165433;
        public static final int umeng_addfriend = 2131165434;
        public static final int umeng_auth = 2131165435;
        public static final int umeng_comment = 2131165436;
        public static final int umeng_comment1 = 2131165437;
        public static final int umeng_comment2 = 2131165438;
        public static final int umeng_comment3 = 2131165439;
        public static final int umeng_comment4 = 2131165440;
        public static final int umeng_comment5 = 2131165441;
        public static final int umeng_comment6 = 2131165442;
        public static final int umeng_comment7 = 2131165443;
        public static final int umeng_commentmodular = 2131165444;
        public static final int umeng_customlogin = 2131165445;
        public static final int umeng_deleauth = 2131165446;
        public static final int umeng_example_home_btn_plus = 2131165447;
        public static final int umeng_getcommentlist = 2131165448;
        public static final int umeng_getfriendlist = 2131165449;
        public static final int umeng_loginqq = 2131165450;
        public static final int umeng_loginqzone = 2131165451;
        public static final int umeng_loginsina = 2131165452;
        public static final int umeng_logoutqq = 2131165453;
        public static final int umeng_logoutsina = 2131165454;
        public static final int umeng_logoutzone = 2131165455;
        public static final int umeng_nativequery = 2131165456;
        public static final int umeng_openshare = 2131165457;
        public static final int umeng_registershake = 2131165458;
        public static final int umeng_sendcomment = 2131165459;
        public static final int umeng_shake = 2131165460;
        public static final int umeng_shakeshare = 2131165461;
        public static final int umeng_shakeshotscreen = 2131165462;
        public static final int umeng_share = 2131165463;
        public static final int umeng_share1 = 2131165464;
        public static final int umeng_share2 = 2131165465;
        public static final int umeng_share3 = 2131165466;
        public static final int umeng_share4 = 2131165467;
        public static final int umeng_share5 = 2131165468;
        public static final int umeng_socialize_back = 2131165469;
        public static final int umeng_socialize_cancel_btn_str = 2131165470;
        public static final int umeng_socialize_comment = 2131165471;
        public static final int umeng_socialize_comment_detail = 2131165472;
        public static final int umeng_socialize_content_hint = 2131165473;
        public static final int umeng_socialize_friends = 2131165474;
        public static final int umeng_socialize_img_des = 2131165475;
        public static final int umeng_socialize_login = 2131165476;
        public static final int umeng_socialize_login_qq = 2131165477;
        public static final int umeng_socialize_mail = 2131165478;
        public static final int umeng_socialize_msg_hor = 2131165479;
        public static final int umeng_socialize_msg_min = 2131165480;
        public static final int umeng_socialize_msg_sec = 2131165481;
        public static final int umeng_socialize_near_At = 2131165482;
        public static final int umeng_socialize_network_break_alert = 2131165483;
        public static final int umeng_socialize_send = 2131165484;
        public static final int umeng_socialize_send_btn_str = 2131165485;
        public static final int umeng_socialize_share = 2131165486;
        public static final int umeng_socialize_share_content = 2131165487;
        public static final int umeng_socialize_sina = 2131165488;
        public static final int umeng_socialize_sms = 2131165489;
        public static final int umeng_socialize_text_add_custom_platform = 2131165490;
        public static final int umeng_socialize_text_alipay_key = 2131165491;
        public static final int umeng_socialize_text_authorize = 2131165492;
        public static final int umeng_socialize_text_choose_account = 2131165493;
        public static final int umeng_socialize_text_comment_hint = 2131165494;
        public static final int umeng_socialize_text_douban_key = 2131165495;
        public static final int umeng_socialize_text_evernote_key = 2131165496;
        public static final int umeng_socialize_text_facebook_key = 2131165497;
        public static final int umeng_socialize_text_flickr_key = 2131165498;
        public static final int umeng_socialize_text_foursquare_key = 2131165499;
        public static final int umeng_socialize_text_friend_list = 2131165500;
        public static final int umeng_socialize_text_googleplus_key = 2131165501;
        public static final int umeng_socialize_text_instagram_key = 2131165502;
        public static final int umeng_socialize_text_kakao_key = 2131165503;
        public static final int umeng_socialize_text_laiwangdynamic_key = 2131165504;
        public static final int umeng_socialize_text_line_key = 2131165505;
        public static final int umeng_socialize_text_linkedin_key = 2131165506;
        public static final int umeng_socialize_text_loading_message = 2131165507;
        public static final int umeng_socialize_text_login_fail = 2131165508;
        public static final int umeng_socialize_text_pinterest_key = 2131165509;
        public static final int umeng_socialize_text_pocket_key = 2131165510;
        public static final int umeng_socialize_text_qq_key = 2131165511;
        public static final int umeng_socialize_text_qq_zone_key = 2131165512;
        public static final int umeng_socialize_text_renren_key = 2131165513;
        public static final int umeng_socialize_text_sina_key = 2131165514;
        public static final int umeng_socialize_text_tencent_key = 2131165515;
        public static final int umeng_socialize_text_tencent_no_connection = 2131165516;
        public static final int umeng_socialize_text_tencent_no_install = 2131165517;
        public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131165518;
        public static final int umeng_socialize_text_tencent_version_no_match = 2131165519;
        public static final int umeng_socialize_text_tumblr_key = 2131165520;
        public static final int umeng_socialize_text_twitter_key = 2131165521;
        public static final int umeng_socialize_text_ucenter = 2131165522;
        public static final int umeng_socialize_text_unauthorize = 2131165523;
        public static final int umeng_socialize_text_visitor = 2131165524;
        public static final int umeng_socialize_text_waitting = 2131165525;
        public static final int umeng_socialize_text_waitting_message = 2131165526;
        public static final int umeng_socialize_text_waitting_qq = 2131165527;
        public static final int umeng_socialize_text_waitting_qzone = 2131165528;
        public static final int umeng_socialize_text_waitting_redirect = 2131165529;
        public static final int umeng_socialize_text_waitting_share = 2131165530;
        public static final int umeng_socialize_text_waitting_weixin = 2131165531;
        public static final int umeng_socialize_text_waitting_weixin_circle = 2131165532;
        public static final int umeng_socialize_text_waitting_yixin = 2131165533;
        public static final int umeng_socialize_text_waitting_yixin_circle = 2131165534;
        public static final int umeng_socialize_text_weixin_circle_key = 2131165535;
        public static final int umeng_socialize_text_weixin_key = 2131165536;
        public static final int umeng_socialize_text_whatsapp_key = 2131165537;
        public static final int umeng_socialize_text_ydnote_key = 2131165538;
        public static final int umeng_socialize_text_yixin_key = 2131165539;
        public static final int umeng_socialize_text_yixincircle_key = 2131165540;
        public static final int umeng_socialize_tip_blacklist = 2131165541;
        public static final int umeng_socialize_tip_loginfailed = 2131165542;
        public static final int umeng_socialize_ucenter_login_title_guide = 2131165543;
        public static final int umeng_socialize_ucenter_login_title_platform = 2131165544;
        public static final int video = 2131165551;
        public static final int video_start_time = 2131165552;
        public static final int whatsapp_share = 2131165555;
        public static final int ynote_share = 2131165559;
    }

    public static final class menu {
        public static final int main = 2131689472;
    }

    public static final class layout {
        public static final int activity_main = 2130968614;
        public static final int activity_umshare;
        public static final int umeng_bak_at_list = 2130968688;
        public static final int umeng_bak_at_list_item = 2130968689;
        public static final int umeng_bak_platform_item_simple = 2130968690;
        public static final int umeng_bak_platform_selector_dialog = 2130968691;
        public static final int umeng_socialize_base_alert_dialog = 2130968692;
        public static final int umeng_socialize_base_alert_dialog_button = 2130968693;
        public static final int umeng_socialize_bind_select_dialog = 2130968694;
        public static final int umeng_socialize_failed_load_page = 2130968695;
        public static final int umeng_socialize_full_alert_dialog = 2130968696;
        public static final int umeng_socialize_full_alert_dialog_item = 2130968697;
        public static final int umeng_socialize_full_curtain = 2130968698;
        public static final int umeng_socialize_oauth_dialog = 2130968699;
        public static final int umeng_socialize_post_share = 2130968700;
        public static final int umeng_socialize_shareboard_item = 2130968701;
        public static final int umeng_socialize_simple_spinner_item = 2130968702;
        public static final int umeng_socialize_titile_bar = 2130968703;

        static {
            activity_umshare = 2130968637;
        }
    }
    
    public static final class anim
    {	
        public static final int umeng_socialize_fade_in = 2131034137;
        public static final int umeng_socialize_fade_out = 2131034138;
        public static final int umeng_socialize_shareboard_animation_in = 2131034139;
        public static final int umeng_socialize_shareboard_animation_out = 2131034140;
        public static final int umeng_socialize_slide_in_from_bottom = 2131034141;
        public static final int umeng_socialize_slide_out_from_bottom = 2131034142;
    }
    
    public static final class id {
    	public static final int action_settings = 2131624378; 
    	public static final int btn_cancel; 
    	public static final int pop_bom_layout = 2131624106; 
    	public static final int pop_top_tv; 
        public static final int progress_bar_parent = 2131624351;
    	public static final int tv_qq; 
    	public static final int tv_qq_zone;
    	public static final int tv_wx;
    	public static final int tv_wx_friend; 
        public static final int umeng_socialize_alert_body = 2131624331;
        public static final int umeng_socialize_alert_button = 2131624333;
        public static final int umeng_socialize_alert_footer = 2131624332;
        public static final int umeng_socialize_avatar_imv = 2131624321;
        public static final int umeng_socialize_bind_cancel = 2131624340;
        public static final int umeng_socialize_bind_douban = 2131624338;
        public static final int umeng_socialize_bind_no_tip = 2131624339;
        public static final int umeng_socialize_bind_qzone = 2131624334;
        public static final int umeng_socialize_bind_renren = 2131624337;
        public static final int umeng_socialize_bind_sina = 2131624336;
        public static final int umeng_socialize_bind_tel = 2131624335;
        public static final int umeng_socialize_first_area = 2131624343;
        public static final int umeng_socialize_first_area_title = 2131624342;
        public static final int umeng_socialize_follow = 2131624348;
        public static final int umeng_socialize_follow_check = 2131624349;
        public static final int umeng_socialize_follow_layout = 2131624355;
        public static final int umeng_socialize_full_alert_dialog_divider = 2131624346;
        public static final int umeng_socialize_full_alert_dialog_item_icon = 2131624323;
        public static final int umeng_socialize_full_alert_dialog_item_status = 2131624325;
        public static final int umeng_socialize_full_alert_dialog_item_text = 2131624324;
        public static final int umeng_socialize_list_fds = 2131624318;
        public static final int umeng_socialize_list_fds_root = 2131624320;
        public static final int umeng_socialize_list_progress = 2131624319;
        public static final int umeng_socialize_list_recently_fds_root = 2131624317;
        public static final int umeng_socialize_location_ic = 2131624357;
        public static final int umeng_socialize_location_progressbar = 2131624358;
        public static final int umeng_socialize_platforms_lv = 2131624328;
        public static final int umeng_socialize_platforms_lv_second = 2131624329;
        public static final int umeng_socialize_second_area = 2131624345;
        public static final int umeng_socialize_second_area_title = 2131624344;
        public static final int umeng_socialize_share_at = 2131624359;
        public static final int umeng_socialize_share_bottom_area = 2131624354;
        public static final int umeng_socialize_share_edittext = 2131624364;
        public static final int umeng_socialize_share_image = 2131624360;
        public static final int umeng_socialize_share_info = 2131624327;
        public static final int umeng_socialize_share_location = 2131624356;
        public static final int umeng_socialize_share_previewImg = 2131624361;
        public static final int umeng_socialize_share_previewImg_progressbar = 2131624363;
        public static final int umeng_socialize_share_previewImg_remove = 2131624362;
        public static final int umeng_socialize_share_root = 2131624352;
        public static final int umeng_socialize_share_titlebar = 2131624353;
        public static final int umeng_socialize_share_word_num = 2131624365;
        public static final int umeng_socialize_shareboard_image = 2131624366;
        public static final int umeng_socialize_shareboard_pltform_name = 2131624367;
        public static final int umeng_socialize_spinner_img = 2131624368;
        public static final int umeng_socialize_spinner_txt = 2131624369;
        public static final int umeng_socialize_switcher = 2131624316;
        public static final int umeng_socialize_text_view = 2131624322;
        public static final int umeng_socialize_tipinfo = 2131624330;
        public static final int umeng_socialize_title = 2131624326;
        public static final int umeng_socialize_title_bar_leftBt = 2131624370;
        public static final int umeng_socialize_title_bar_middleTv = 2131624371;
        public static final int umeng_socialize_title_bar_middle_tab = 2131624372;
        public static final int umeng_socialize_title_bar_rightBt = 2131624375;
        public static final int umeng_socialize_title_bar_rightBt_progress = 2131624376;
        public static final int umeng_socialize_title_middle_left = 2131624373;
        public static final int umeng_socialize_title_middle_right = 2131624374;
        public static final int umeng_socialize_titlebar = 2131624347;
        public static final int umeng_xp_ScrollView = 2131624341;
        public static final int webView = 2131624350;

        static {
            btn_cancel = 2131624157;
            pop_top_tv = 2131624114;
            tv_qq = 2131624193;
            tv_qq_zone = 2131624194;
            tv_wx = 2131624191;
            tv_wx_friend = 2131624192;
        }
    }
    
    
    public static final class drawable
    {
        public static final int ic_launcher = 2130837595;
    	public static final int pyq = 2130837609;
    	public static final int qq = 2130837610;
    	public static final int qqz = 2130837611;
        public static final int umeng_socialize_action_back = 2130837628;
        public static final int umeng_socialize_action_back_normal = 2130837629;
        public static final int umeng_socialize_action_back_selected = 2130837630;
        public static final int umeng_socialize_at_button = 2130837631;
        public static final int umeng_socialize_at_normal = 2130837632;
        public static final int umeng_socialize_at_selected = 2130837633;
        public static final int umeng_socialize_bind_bg = 2130837634;
        public static final int umeng_socialize_button_blue = 2130837635;
        public static final int umeng_socialize_button_grey = 2130837636;
        public static final int umeng_socialize_button_grey_blue = 2130837637;
        public static final int umeng_socialize_button_login = 2130837638;
        public static final int umeng_socialize_button_login_normal = 2130837639;
        public static final int umeng_socialize_button_login_pressed = 2130837640;
        public static final int umeng_socialize_button_red = 2130837641;
        public static final int umeng_socialize_button_red_blue = 2130837642;
        public static final int umeng_socialize_button_white = 2130837643;
        public static final int umeng_socialize_button_white_blue = 2130837644;
        public static final int umeng_socialize_default_avatar = 2130837645;
        public static final int umeng_socialize_douban_off = 2130837646;
        public static final int umeng_socialize_douban_on = 2130837647;
        public static final int umeng_socialize_facebook = 2130837648;
        public static final int umeng_socialize_fetch_image = 2130837649;
        public static final int umeng_socialize_follow_check = 2130837650;
        public static final int umeng_socialize_follow_off = 2130837651;
        public static final int umeng_socialize_follow_on = 2130837652;
        public static final int umeng_socialize_google = 2130837653;
        public static final int umeng_socialize_light_bar_bg = 2130837654;
        public static final int umeng_socialize_light_bar_bg_pad = 2130837655;
        public static final int umeng_socialize_location_ic = 2130837656;
        public static final int umeng_socialize_location_off = 2130837657;
        public static final int umeng_socialize_location_on = 2130837658;
        public static final int umeng_socialize_nav_bar_bg = 2130837659;
        public static final int umeng_socialize_nav_bar_bg_pad = 2130837660;
        public static final int umeng_socialize_oauth_check = 2130837661;
        public static final int umeng_socialize_oauth_check_off = 2130837662;
        public static final int umeng_socialize_oauth_check_on = 2130837663;
        public static final int umeng_socialize_qq_off = 2130837664;
        public static final int umeng_socialize_qq_on = 2130837665;
        public static final int umeng_socialize_qzone_off = 2130837666;
        public static final int umeng_socialize_qzone_on = 2130837667;
        public static final int umeng_socialize_refersh = 2130837668;
        public static final int umeng_socialize_renren_off = 2130837669;
        public static final int umeng_socialize_renren_on = 2130837670;
        public static final int umeng_socialize_search_icon = 2130837671;
        public static final int umeng_socialize_shape_solid_black = 2130837672;
        public static final int umeng_socialize_shape_solid_grey = 2130837673;
        public static final int umeng_socialize_share_music = 2130837674;
        public static final int umeng_socialize_share_pic = 2130837675;
        public static final int umeng_socialize_share_to_button = 2130837676;
        public static final int umeng_socialize_share_transparent_corner = 2130837677;
        public static final int umeng_socialize_share_video = 2130837678;
        public static final int umeng_socialize_shareboard_item_background = 2130837679;
        public static final int umeng_socialize_sidebar_normal = 2130837680;
        public static final int umeng_socialize_sidebar_selected = 2130837681;
        public static final int umeng_socialize_sidebar_selector = 2130837682;
        public static final int umeng_socialize_sina_off = 2130837683;
        public static final int umeng_socialize_sina_on = 2130837684;
        public static final int umeng_socialize_title_back_bt = 2130837685;
        public static final int umeng_socialize_title_back_bt_normal = 2130837686;
        public static final int umeng_socialize_title_back_bt_selected = 2130837687;
        public static final int umeng_socialize_title_right_bt = 2130837688;
        public static final int umeng_socialize_title_right_bt_normal = 2130837689;
        public static final int umeng_socialize_title_right_bt_selected = 2130837690;
        public static final int umeng_socialize_title_tab_button_left = 2130837691;
        public static final int umeng_socialize_title_tab_button_right = 2130837692;
        public static final int umeng_socialize_title_tab_left_normal = 2130837693;
        public static final int umeng_socialize_title_tab_left_pressed = 2130837694;
        public static final int umeng_socialize_title_tab_right_normal = 2130837695;
        public static final int umeng_socialize_title_tab_right_pressed = 2130837696;
        public static final int umeng_socialize_twitter = 2130837697;
        public static final int umeng_socialize_tx_off = 2130837698;
        public static final int umeng_socialize_tx_on = 2130837699;
        public static final int umeng_socialize_wechat = 2130837700;
        public static final int umeng_socialize_wechat_gray = 2130837701;
        public static final int umeng_socialize_window_shadow_pad = 2130837702;
    	public static final int umeng_socialize_wxcircle = 2130837703;
        public static final int umeng_socialize_wxcircle_gray = 2130837704;
        public static final int umeng_socialize_x_button = 2130837705;
        public static final int weixin = 2130837706;
        public static final int yuanjiao_all_gray_click = 2130837709;
    }
    
    
    public static final class color {
        public static final int bg = 2131558410;
        public static final int bg_color = 2131558411; 
       public static final int black = 2131558412;
       public static final int black_one = 2131558413; 
       public static final int black_thr = 2131558414;
       public static final int black_two = 2131558415; 
       public static final int bottom_radio = 2131558416; 

       public static final int common_background_grey = 2131558428; 
        public static final int common_blue_text = 2131558429; 
        public static final int common_orange = 2131558430;
        public static final int common_textcolor = 2131558431;
        public static final int common_textcolor_grey = 2131558432; 
        
        public static final int dividing_line_dark_color = 2131558447; 
        public static final int dividing_line_light_color = 2131558448; 
        
        public static final int gray = 2131558451;
        public static final int gray_click = 2131558452;
        public static final int gray_half_transparent = 2131558453;
        
        public static final int green = 2131558454; 
        public static final int helf_transparent = 2131558456; 
        public static final int red = 2131558483; 
        public static final int red_click = 2131558484; 
        
        public static final int textcolor_gray = 2131558496; 
        public static final int theme_red = 2131558497;
        public static final int theme_red_half_transparent = 2131558498; 
        public static final int title_black = 2131558499; 
        public static final int transparent = 2131558500; 
        
        public static final int txt_gray = 2131558501; 
        public static final int txt_purple = 2131558502; 
        public static final int txt_red = 2131558503; 

        public static final int umeng_socialize_color_group = 2131558504;
        public static final int umeng_socialize_comments_bg = 2131558505;
        public static final int umeng_socialize_divider = 2131558506;
        public static final int umeng_socialize_edit_bg = 2131558507;
        public static final int umeng_socialize_grid_divider_line = 2131558508;
        public static final int umeng_socialize_list_item_bgcolor = 2131558509;
        public static final int umeng_socialize_list_item_textcolor = 2131558510;
        public static final int umeng_socialize_text_friends_list = 2131558511;
        public static final int umeng_socialize_text_share_content = 2131558512;
        public static final int umeng_socialize_text_time = 2131558513;
        public static final int umeng_socialize_text_title = 2131558514;
        public static final int umeng_socialize_text_ucenter = 2131558515;
        public static final int umeng_socialize_ucenter_bg = 2131558516;
                
        public static final int white = 2131558520;
        public static final int white_click = 2131558521;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361804;
        public static final int AppTheme = 2131361936;	
        public static final int Theme_UMDefault = 2131362061;
        public static final int Theme_UMDialog = 2131362062;
        public static final int umeng_socialize_action_bar_item_im = 2131362160;
        public static final int umeng_socialize_action_bar_item_tv = 2131362161;
        public static final int umeng_socialize_action_bar_itemlayout = 2131362162;
        public static final int umeng_socialize_dialog_anim_fade = 2131362163;
        public static final int umeng_socialize_dialog_animations = 2131362164;
        public static final int umeng_socialize_divider = 2131362165;
        public static final int umeng_socialize_edit_padding = 2131362166;
        public static final int umeng_socialize_list_item = 2131362167;
        public static final int umeng_socialize_popup_dialog = 2131362168;
        public static final int umeng_socialize_popup_dialog_anim = 2131362169;
        public static final int umeng_socialize_shareboard_animation = 2131362170;
    }

    public static final class dimen {
    	public static final int activity_horizontal_margin = 2131296281;
        public static final int activity_vertical_margin = 2131296332;	
        public static final int alphabet_size = 2131296333;
        public static final int btn_height = 2131296337;
        public static final int btn_margin_left = 2131296338;
        public static final int btn_margin_top = 2131296339;
        public static final int btn_small_height = 2131296342;
        public static final int common_margin_small = 2131296343;
        public static final int common_row_height = 2131296344;
        public static final int corner = 2131296345;
    	public static final int half = 2131296371; 
    	public static final int height_btn_ly = 2131296374;
        public static final int height_line_dark = 2131296376;
    	public static final int height_ry = 2131296377; 
        public static final int height_title = 2131296378;
        public static final int height_top_bar = 2131296379;
        public static final int image_thumbnail_size = 2131296383;
        public static final int image_thumbnail_spacing = 2131296384;
        public static final int margin_10dp = 2131296391;
    	public static final int margin_chat_activity = 2131296394; 
        public static final int margin_left = 2131296395;
        public static final int market_item_width = 2131296399;
        public static final int popmenu_xoff = 2131296403;
        public static final int popmenu_yoff = 2131296404;
        public static final int size_apply = 2131296405;
        public static final int size_avatar = 2131296406;
        public static final int stroke_line = 2131296407; 
        public static final int textsize_10 = 2131296408;
        public static final int textsize_12 = 2131296409;
    	public static final int textsize_14 = 2131296410; 
    	public static final int textsize_15 = 2131296411; 
        public static final int textsize_16 = 2131296412;
        public static final int textsize_18 = 2131296413; 
        public static final int textsize_20 = 2131296414;
        public static final int textsize_22 = 2131296415;
        public static final int textsize_24 = 2131296416;
        public static final int textsize_8 = 2131296417;
        public static final int umeng_socialize_pad_window_height = 2131296418;
        public static final int umeng_socialize_pad_window_width = 2131296419;
    }

    public static final class attr {
        public static final int column = 2130772283;
    }
}

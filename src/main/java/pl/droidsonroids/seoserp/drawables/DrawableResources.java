/*
 * Maps each drawable name to a public int constant, with values in one unbroken ascending run from
 * 2130837504 to 2130837829, so each name gets a distinct number and any entry's value is the first
 * value plus its position in the list. The class has no methods and no mutable state. Each field
 * is a static final int set from a literal, so it is a compile-time constant: any class that
 * references it gets the number copied in when that class is compiled, not read from here at run
 * time. A class compiled against an older value therefore keeps that old value until it is
 * recompiled. Because no two fields share a value, any mix of them can be case labels in one
 * switch without a duplicate-label error.
 */
package pl.droidsonroids.seoserp.drawables;

/**
 * Class containing static constants for drawable resources.
 */
public final class DrawableResources {

	/**
	 * The run starts here at 2130837504, and each later constant is exactly one more than the one
	 * above it, across blank lines and name groups alike. Inserting a name in the middle without
	 * renumbering everything after it would give two names the same value. Example:
	 * abc_btn_borderless_material, the eighth constant, is 2130837504 + 7 = 2130837511.
	 */
	public static final int ab_background_textured_redactionbar = 2130837504;
	public static final int ab_bottom_solid_redactionbar = 2130837505;
	public static final int ab_solid_redactionbar = 2130837506;
	public static final int ab_stacked_solid_redactionbar = 2130837507;
	public static final int ab_texture_tile_redactionbar = 2130837508;
	public static final int ab_transparent_redactionbar = 2130837509;
	/**
	 * The abc_ prefixed names begin here and run without a break, in alphabetical order, through
	 * abc_textfield_search_material. Their values follow that order, so the fifty-ninth abc_ entry
	 * is 2130837510 + 58 = 2130837568.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2130837510;
	public static final int abc_btn_borderless_material = 2130837511;
	public static final int abc_btn_check_material = 2130837512;
	/**
	 * The digits at the end of these names, such as 000 and 015, are only part of the identifier
	 * and do not feed into the value. abc_btn_check_to_on_mtrl_015 is simply the next entry, at
	 * 2130837514.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 2130837513;
	public static final int abc_btn_check_to_on_mtrl_015 = 2130837514;
	public static final int abc_btn_default_mtrl_shape = 2130837515;
	public static final int abc_btn_radio_material = 2130837516;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2130837517;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2130837518;
	public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837519;
	public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837520;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837521;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837522;
	public static final int abc_cab_background_internal_bg = 2130837523;
	public static final int abc_cab_background_top_material = 2130837524;
	public static final int abc_cab_background_top_mtrl_alpha = 2130837525;
	public static final int abc_dialog_material_background_dark = 2130837526;
	public static final int abc_dialog_material_background_light = 2130837527;
	public static final int abc_edit_text_material = 2130837528;
	public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837529;
	public static final int abc_ic_clear_mtrl_alpha = 2130837530;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837531;
	public static final int abc_ic_go_search_api_mtrl_alpha = 2130837532;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837533;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2130837534;
	public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837535;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837536;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837537;
	public static final int abc_ic_menu_share_mtrl_alpha = 2130837538;
	public static final int abc_ic_search_api_mtrl_alpha = 2130837539;
	public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837540;
	public static final int abc_item_background_holo_dark = 2130837541;
	public static final int abc_item_background_holo_light = 2130837542;
	public static final int abc_list_divider_mtrl_alpha = 2130837543;
	public static final int abc_list_focused_holo = 2130837544;
	public static final int abc_list_longpressed_holo = 2130837545;
	public static final int abc_list_pressed_holo_dark = 2130837546;
	public static final int abc_list_pressed_holo_light = 2130837547;
	public static final int abc_list_selector_background_transition_holo_dark = 2130837548;
	public static final int abc_list_selector_background_transition_holo_light = 2130837549;
	public static final int abc_list_selector_disabled_holo_dark = 2130837550;
	public static final int abc_list_selector_disabled_holo_light = 2130837551;
	public static final int abc_list_selector_holo_dark = 2130837552;
	public static final int abc_list_selector_holo_light = 2130837553;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837554;
	public static final int abc_popup_background_mtrl_mult = 2130837555;
	public static final int abc_ratingbar_full_material = 2130837556;
	public static final int abc_spinner_mtrl_am_alpha = 2130837557;
	public static final int abc_spinner_textfield_background_material = 2130837558;
	public static final int abc_switch_thumb_material = 2130837559;
	public static final int abc_switch_track_mtrl_alpha = 2130837560;
	public static final int abc_tab_indicator_material = 2130837561;
	public static final int abc_tab_indicator_mtrl_alpha = 2130837562;
	public static final int abc_text_cursor_mtrl_alpha = 2130837563;
	public static final int abc_textfield_activated_mtrl_alpha = 2130837564;
	public static final int abc_textfield_default_mtrl_alpha = 2130837565;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2130837566;
	public static final int abc_textfield_search_default_mtrl_alpha = 2130837567;
	public static final int abc_textfield_search_material = 2130837568;
	
	/**
	 * From here on, most names stand alone between blank lines. The blank lines mean nothing to
	 * the compiler, and numbering goes straight on from the abc_ block, so arrow_left is
	 * 2130837568 + 1 = 2130837569.
	 */
	public static final int arrow_left = 2130837569;
	
	public static final int arrow_right = 2130837570;
	
	public static final int background_tab = 2130837571;
	
	public static final int bg_header = 2130837572;
	
	public static final int bg_shadow = 2130837573;
	
	/**
	 * These four btn_cab_done_ names take 2130837574 through 2130837577 in alphabetical order, so
	 * the name without a state word, btn_cab_done_redactionbar, sorts and numbers last.
	 */
	public static final int btn_cab_done_default_redactionbar = 2130837574;
	public static final int btn_cab_done_focused_redactionbar = 2130837575;
	public static final int btn_cab_done_pressed_redactionbar = 2130837576;
	public static final int btn_cab_done_redactionbar = 2130837577;
	
	public static final int btn_cling_normal = 2130837578;
	
	public static final int btn_cling_pressed = 2130837579;
	
	public static final int btn_mtrl_grey = 2130837580;
	
	public static final int btn_mtrl_red = 2130837581;
	
	/**
	 * A plain name and its _on form sit next to each other here, so bttn_grey_on is bttn_grey plus
	 * one (2130837583) and bttn_red_on is bttn_red plus one (2130837585).
	 */
	public static final int bttn_grey = 2130837582;
	
	public static final int bttn_grey_on = 2130837583;
	
	public static final int bttn_red = 2130837584;
	
	public static final int bttn_red_on = 2130837585;
	
	/**
	 * The four button-prefixed names take 2130837586 through 2130837589. The bare name button
	 * sorts first because it is a prefix of the others.
	 */
	public static final int button = 2130837586;
	
	public static final int button_normal = 2130837587;
	
	public static final int button_red = 2130837588;
	
	public static final int button_refresh = 2130837589;
	
	/**
	 * The two cab_background_ entries are not separated by a blank line but are numbered like any
	 * others: bottom at 2130837590, top at 2130837591.
	 */
	public static final int cab_background_bottom_redactionbar = 2130837590;
	public static final int cab_background_top_redactionbar = 2130837591;
	
	/**
	 * card_background_red directly follows card_background (2130837592 and 2130837593). A plain
	 * name and its _red form keep this one-apart pattern wherever both appear.
	 */
	public static final int card_background = 2130837592;
	
	public static final int card_background_red = 2130837593;
	
	public static final int circle = 2130837594;
	
	public static final int cling = 2130837595;
	
	public static final int cling_bleached = 2130837596;
	
	public static final int cling_button_bg = 2130837597;
	
	/**
	 * This eighteen-entry block shares one prefix and runs from 2130837598 to 2130837615 with no
	 * gaps. It sorts among the c names, so default_button comes right after it at 2130837616.
	 */
	public static final int com_facebook_button_background = 2130837598;
	public static final int com_facebook_button_icon = 2130837599;
	public static final int com_facebook_button_like_background = 2130837600;
	public static final int com_facebook_button_like_icon_selected = 2130837601;
	public static final int com_facebook_button_login_silver_background = 2130837602;
	public static final int com_facebook_button_send_background = 2130837603;
	public static final int com_facebook_button_send_icon = 2130837604;
	public static final int com_facebook_close = 2130837605;
	public static final int com_facebook_profile_picture_blank_portrait = 2130837606;
	public static final int com_facebook_profile_picture_blank_square = 2130837607;
	public static final int com_facebook_tooltip_black_background = 2130837608;
	public static final int com_facebook_tooltip_black_bottomnub = 2130837609;
	public static final int com_facebook_tooltip_black_topnub = 2130837610;
	public static final int com_facebook_tooltip_black_xout = 2130837611;
	public static final int com_facebook_tooltip_blue_background = 2130837612;
	public static final int com_facebook_tooltip_blue_bottomnub = 2130837613;
	public static final int com_facebook_tooltip_blue_topnub = 2130837614;
	public static final int com_facebook_tooltip_blue_xout = 2130837615;
	
	public static final int default_button = 2130837616;
	
	/**
	 * The three edit_bg names take 2130837617, 2130837618 and 2130837619. Shorter names sort
	 * first, so edit_bg precedes edit_bg_disable and edit_bg_states.
	 */
	public static final int edit_bg = 2130837617;
	
	public static final int edit_bg_disable = 2130837618;
	
	public static final int edit_bg_states = 2130837619;
	
	public static final int hand = 2130837620;
	
	public static final int history = 2130837621;
	
	/**
	 * The ic_ prefixed names start here at 2130837622. There are forty-nine single entries through
	 * ic_widget_red at 2130837670, so the k-th one counting from zero is 2130837622 + k. Example:
	 * ic_launcher is entry 27, and 2130837622 + 27 = 2130837649.
	 */
	public static final int ic_action_cancel = 2130837622;
	
	public static final int ic_action_cancel_dark = 2130837623;
	
	public static final int ic_action_cancel_selector = 2130837624;
	
	public static final int ic_action_core_overflow = 2130837625;
	
	public static final int ic_action_expand = 2130837626;
	
	public static final int ic_action_expand_right = 2130837627;
	
	public static final int ic_action_new = 2130837628;
	
	public static final int ic_action_not_secure = 2130837629;
	
	public static final int ic_action_refresh = 2130837630;
	
	public static final int ic_action_refresh_light = 2130837631;
	
	public static final int ic_action_send_now = 2130837632;
	
	public static final int ic_action_settings = 2130837633;
	
	public static final int ic_action_upload = 2130837634;
	
	public static final int ic_action_web_site = 2130837635;
	
	public static final int ic_add_white_24dp = 2130837636;
	
	/**
	 * ic_chart and ic_chart_red follow the plain-then-red pattern, 2130837637 and 2130837638. The
	 * health, keyword, send and widget icons repeat it further down, each red value one above its
	 * plain partner.
	 */
	public static final int ic_chart = 2130837637;
	
	public static final int ic_chart_red = 2130837638;
	
	/**
	 * Size suffixes such as 24dp, 36dp and 48dp only tell names apart. The three
	 * ic_expand_more_grey600 variants below get the consecutive values 2130837640, 2130837641 and
	 * 2130837642 purely from list order.
	 */
	public static final int ic_close_grey600_24dp = 2130837639;
	
	public static final int ic_expand_more_grey600_24dp = 2130837640;
	
	public static final int ic_expand_more_grey600_36dp = 2130837641;
	
	public static final int ic_expand_more_grey600_48dp = 2130837642;
	
	public static final int ic_fall = 2130837643;
	
	public static final int ic_file_upload_white_24dp = 2130837644;
	
	public static final int ic_health = 2130837645;
	
	public static final int ic_health_red = 2130837646;
	
	public static final int ic_keyword = 2130837647;
	
	public static final int ic_keyword_red = 2130837648;
	
	public static final int ic_launcher = 2130837649;
	
	public static final int ic_lite = 2130837650;
	
	public static final int ic_lock_open_white_24dp = 2130837651;
	
	public static final int ic_lock_white_24dp = 2130837652;
	
	public static final int ic_opt_buy = 2130837653;
	
	public static final int ic_opt_home = 2130837654;
	
	public static final int ic_opt_info = 2130837655;
	
	public static final int ic_opt_settings = 2130837656;
	
	public static final int ic_pro = 2130837657;
	
	public static final int ic_public_white_24dp = 2130837658;
	
	public static final int ic_refresh_grey600_24dp = 2130837659;
	
	public static final int ic_refresh_grey600_36dp = 2130837660;
	
	public static final int ic_refresh_white_24dp = 2130837661;
	
	public static final int ic_repeat_white = 2130837662;
	
	public static final int ic_rise = 2130837663;
	
	public static final int ic_search_completed = 2130837664;
	
	/**
	 * ic_send (2130837665) and ic_send_red (2130837666) form one plain/red pair.
	 * ic_send_white_24dp sorts after them and takes 2130837667.
	 */
	public static final int ic_send = 2130837665;
	
	public static final int ic_send_red = 2130837666;
	
	public static final int ic_send_white_24dp = 2130837667;
	
	public static final int ic_settings_grey600_24dp = 2130837668;
	
	public static final int ic_widget = 2130837669;
	
	public static final int ic_widget_red = 2130837670;
	
	public static final int list = 2130837671;
	
	public static final int list_bg = 2130837672;
	
	/**
	 * list_focused_redactionbar and list_pressed_redactionbar are numbered 2130837673 and
	 * 2130837674. Their shared suffix has no effect on numbering, which here follows the list and
	 * l names.
	 */
	public static final int list_focused_redactionbar = 2130837673;
	public static final int list_pressed_redactionbar = 2130837674;
	
	public static final int menu_bg = 2130837675;
	
	public static final int menu_dropdown_panel_redactionbar = 2130837676;
	
	/**
	 * The nine entries sharing this prefix take 2130837677 through 2130837685. The bubble names
	 * sort before the button names, so the last button selector ends the group.
	 */
	public static final int messenger_bubble_large_blue = 2130837677;
	
	public static final int messenger_bubble_large_white = 2130837678;
	
	public static final int messenger_bubble_small_blue = 2130837679;
	
	public static final int messenger_bubble_small_white = 2130837680;
	
	public static final int messenger_button_blue_bg_round = 2130837681;
	
	public static final int messenger_button_blue_bg_selector = 2130837682;
	
	public static final int messenger_button_send_round_shadow = 2130837683;
	
	public static final int messenger_button_white_bg_round = 2130837684;
	
	public static final int messenger_button_white_bg_selector = 2130837685;
	
	public static final int popup_blue = 2130837686;
	
	public static final int popup_green = 2130837687;
	
	public static final int popup_red = 2130837688;
	
	public static final int progress = 2130837689;
	
	/**
	 * The progress_ names ending in redactionbar take 2130837690 through 2130837693, directly
	 * after the lone progress entry at 2130837689.
	 */
	public static final int progress_bg_redactionbar = 2130837690;
	public static final int progress_horizontal_redactionbar = 2130837691;
	public static final int progress_primary_redactionbar = 2130837692;
	public static final int progress_secondary_redactionbar = 2130837693;
	
	/**
	 * The long redactionbar_ block starts here at 2130837694 and ends with
	 * redactionbar_textfield_focused_holo_light at 2130837808, a span of 115 entries. Its blank
	 * lines split it into groups but do not affect numbering.
	 */
	public static final int redactionbar_activated_background_holo_light = 2130837694;
	/**
	 * These eleven check names and the eleven radio names below use the same suffixes in the same
	 * order. So a radio value is its matching check value plus 11. Example: check on_pressed is
	 * 2130837705 and radio on_pressed is 2130837716.
	 */
	public static final int redactionbar_btn_check_holo_light = 2130837695;
	public static final int redactionbar_btn_check_off_disabled_focused_holo_light = 2130837696;
	public static final int redactionbar_btn_check_off_disabled_holo_light = 2130837697;
	public static final int redactionbar_btn_check_off_focused_holo_light = 2130837698;
	public static final int redactionbar_btn_check_off_holo_light = 2130837699;
	public static final int redactionbar_btn_check_off_pressed_holo_light = 2130837700;
	public static final int redactionbar_btn_check_on_disabled_focused_holo_light = 2130837701;
	public static final int redactionbar_btn_check_on_disabled_holo_light = 2130837702;
	public static final int redactionbar_btn_check_on_focused_holo_light = 2130837703;
	public static final int redactionbar_btn_check_on_holo_light = 2130837704;
	public static final int redactionbar_btn_check_on_pressed_holo_light = 2130837705;
	
	public static final int redactionbar_btn_radio_holo_light = 2130837706;
	public static final int redactionbar_btn_radio_off_disabled_focused_holo_light = 2130837707;
	public static final int redactionbar_btn_radio_off_disabled_holo_light = 2130837708;
	public static final int redactionbar_btn_radio_off_focused_holo_light = 2130837709;
	public static final int redactionbar_btn_radio_off_holo_light = 2130837710;
	public static final int redactionbar_btn_radio_off_pressed_holo_light = 2130837711;
	public static final int redactionbar_btn_radio_on_disabled_focused_holo_light = 2130837712;
	public static final int redactionbar_btn_radio_on_disabled_holo_light = 2130837713;
	public static final int redactionbar_btn_radio_on_focused_holo_light = 2130837714;
	public static final int redactionbar_btn_radio_on_holo_light = 2130837715;
	public static final int redactionbar_btn_radio_on_pressed_holo_light = 2130837716;
	
	/**
	 * The six rating star names take 2130837717 through 2130837722, with the three off states
	 * before the three on states, as alphabetical order puts off before on.
	 */
	public static final int redactionbar_btn_rating_star_off_focused_holo_light = 2130837717;
	public static final int redactionbar_btn_rating_star_off_normal_holo_light = 2130837718;
	public static final int redactionbar_btn_rating_star_off_pressed_holo_light = 2130837719;
	public static final int redactionbar_btn_rating_star_on_focused_holo_light = 2130837720;
	public static final int redactionbar_btn_rating_star_on_normal_holo_light = 2130837721;
	public static final int redactionbar_btn_rating_star_on_pressed_holo_light = 2130837722;
	
	/**
	 * The eleven toggle names take 2130837723 through 2130837733. Unlike the check and radio
	 * groups, they use off_normal and on_normal for the plain states, so their suffixes do not
	 * match those groups one for one.
	 */
	public static final int redactionbar_btn_toggle_holo_light = 2130837723;
	public static final int redactionbar_btn_toggle_off_disabled_focused_holo_light = 2130837724;
	public static final int redactionbar_btn_toggle_off_disabled_holo_light = 2130837725;
	public static final int redactionbar_btn_toggle_off_focused_holo_light = 2130837726;
	public static final int redactionbar_btn_toggle_off_normal_holo_light = 2130837727;
	public static final int redactionbar_btn_toggle_off_pressed_holo_light = 2130837728;
	public static final int redactionbar_btn_toggle_on_disabled_focused_holo_light = 2130837729;
	public static final int redactionbar_btn_toggle_on_disabled_holo_light = 2130837730;
	public static final int redactionbar_btn_toggle_on_focused_holo_light = 2130837731;
	public static final int redactionbar_btn_toggle_on_normal_holo_light = 2130837732;
	public static final int redactionbar_btn_toggle_on_pressed_holo_light = 2130837733;
	
	public static final int redactionbar_edit_text_holo_light = 2130837734;
	
	/**
	 * The three fastscroll thumb names take 2130837735, 2130837736 and 2130837737, with default
	 * before the bare holo name and pressed last.
	 */
	public static final int redactionbar_fastscroll_thumb_default_holo = 2130837735;
	public static final int redactionbar_fastscroll_thumb_holo = 2130837736;
	public static final int redactionbar_fastscroll_thumb_pressed_holo = 2130837737;
	
	public static final int redactionbar_ic_navigation_drawer = 2130837738;
	public static final int redactionbar_item_background_holo_light = 2130837739;
	public static final int redactionbar_list_activated_holo = 2130837740;
	public static final int redactionbar_list_focused_holo = 2130837741;
	public static final int redactionbar_list_longpressed_holo = 2130837742;
	public static final int redactionbar_list_pressed_holo_light = 2130837743;
	public static final int redactionbar_list_selector_background_transition_holo_light = 2130837744;
	public static final int redactionbar_list_selector_disabled_holo_light = 2130837745;
	public static final int redactionbar_list_selector_holo_light = 2130837746;
	public static final int redactionbar_progress_bg_holo_light = 2130837747;
	public static final int redactionbar_progress_horizontal_holo_light = 2130837748;
	public static final int redactionbar_progress_indeterminate_horizontal_holo_light = 2130837749;
	public static final int redactionbar_progress_primary_holo_light = 2130837750;
	public static final int redactionbar_progress_secondary_holo_light = 2130837751;
	/**
	 * The eight indeterminate progressbar frames are numbered in suffix order, so frame n has the
	 * value 2130837751 + n. Example: holo1 is 2130837752 and holo8 is 2130837759. This holds only
	 * while nothing is inserted between them.
	 */
	public static final int redactionbar_progressbar_indeterminate_holo1 = 2130837752;
	public static final int redactionbar_progressbar_indeterminate_holo2 = 2130837753;
	public static final int redactionbar_progressbar_indeterminate_holo3 = 2130837754;
	public static final int redactionbar_progressbar_indeterminate_holo4 = 2130837755;
	public static final int redactionbar_progressbar_indeterminate_holo5 = 2130837756;
	public static final int redactionbar_progressbar_indeterminate_holo6 = 2130837757;
	public static final int redactionbar_progressbar_indeterminate_holo7 = 2130837758;
	public static final int redactionbar_progressbar_indeterminate_holo8 = 2130837759;
	
	/**
	 * The eleven star and ratingbar names take 2130837760 through 2130837770. The rate_star names
	 * come before ratingbar names because rate_ sorts before ratingbar.
	 */
	public static final int redactionbar_rate_star_big_half_holo_light = 2130837760;
	public static final int redactionbar_rate_star_big_off_holo_light = 2130837761;
	public static final int redactionbar_rate_star_big_on_holo_light = 2130837762;
	public static final int redactionbar_rate_star_small_half_holo_light = 2130837763;
	public static final int redactionbar_rate_star_small_off_holo_light = 2130837764;
	public static final int redactionbar_rate_star_small_on_holo_light = 2130837765;
	public static final int redactionbar_ratingbar_full_empty_holo_light = 2130837766;
	public static final int redactionbar_ratingbar_full_filled_holo_light = 2130837767;
	public static final int redactionbar_ratingbar_full_holo_light = 2130837768;
	public static final int redactionbar_ratingbar_holo_light = 2130837769;
	public static final int redactionbar_ratingbar_small_holo_light = 2130837770;
	
	/**
	 * The nine scrubber names take 2130837771 through 2130837779. The control states come first,
	 * then primary, progress, secondary and track in alphabetical order.
	 */
	public static final int redactionbar_scrubber_control_disabled_holo = 2130837771;
	public static final int redactionbar_scrubber_control_focused_holo = 2130837772;
	public static final int redactionbar_scrubber_control_normal_holo = 2130837773;
	public static final int redactionbar_scrubber_control_pressed_holo = 2130837774;
	public static final int redactionbar_scrubber_control_selector_holo_light = 2130837775;
	public static final int redactionbar_scrubber_primary_holo = 2130837776;
	public static final int redactionbar_scrubber_progress_horizontal_holo_light = 2130837777;
	public static final int redactionbar_scrubber_secondary_holo = 2130837778;
	public static final int redactionbar_scrubber_track_holo_light = 2130837779;
	
	/**
	 * The five spinner names take 2130837780 through 2130837784, with the background entry first
	 * and the default, disabled, focused and pressed states after it.
	 */
	public static final int redactionbar_spinner_background_holo_light = 2130837780;
	public static final int redactionbar_spinner_default_holo_light = 2130837781;
	public static final int redactionbar_spinner_disabled_holo_light = 2130837782;
	public static final int redactionbar_spinner_focused_holo_light = 2130837783;
	public static final int redactionbar_spinner_pressed_holo_light = 2130837784;
	
	/**
	 * From the switch names through the textfield names, twenty-four entries run without a blank
	 * line, 2130837785 through 2130837808. This closes the redactionbar_ block.
	 */
	public static final int redactionbar_switch_bg_disabled_holo_light = 2130837785;
	public static final int redactionbar_switch_bg_focused_holo_light = 2130837786;
	public static final int redactionbar_switch_bg_holo_light = 2130837787;
	public static final int redactionbar_switch_inner_holo_light = 2130837788;
	public static final int redactionbar_switch_thumb_activated_holo_light = 2130837789;
	public static final int redactionbar_switch_thumb_disabled_holo_light = 2130837790;
	public static final int redactionbar_switch_thumb_holo_light = 2130837791;
	public static final int redactionbar_switch_thumb_pressed_holo_light = 2130837792;
	public static final int redactionbar_switch_track_holo_light = 2130837793;
	public static final int redactionbar_tab_indicator_holo = 2130837794;
	public static final int redactionbar_tab_selected_focused_holo = 2130837795;
	public static final int redactionbar_tab_selected_holo = 2130837796;
	public static final int redactionbar_tab_selected_pressed_holo = 2130837797;
	public static final int redactionbar_tab_unselected_focused_holo = 2130837798;
	public static final int redactionbar_tab_unselected_holo = 2130837799;
	public static final int redactionbar_tab_unselected_pressed_holo = 2130837800;
	public static final int redactionbar_text_select_handle_left = 2130837801;
	public static final int redactionbar_text_select_handle_middle = 2130837802;
	public static final int redactionbar_text_select_handle_right = 2130837803;
	public static final int redactionbar_textfield_activated_holo_light = 2130837804;
	public static final int redactionbar_textfield_default_holo_light = 2130837805;
	public static final int redactionbar_textfield_disabled_focused_holo_light = 2130837806;
	public static final int redactionbar_textfield_disabled_holo_light = 2130837807;
	public static final int redactionbar_textfield_focused_holo_light = 2130837808;
	
	public static final int ripple_red = 2130837809;
	
	public static final int selectable_background_redactionbar = 2130837810;
	
	public static final int separator = 2130837811;
	
	public static final int settings_button = 2130837812;
	
	/**
	 * The spinner_ab_ names take 2130837813 through 2130837816. spinner_background_ab_redactionbar
	 * sorts after them and takes 2130837817.
	 */
	public static final int spinner_ab_default_redactionbar = 2130837813;
	public static final int spinner_ab_disabled_redactionbar = 2130837814;
	public static final int spinner_ab_focused_redactionbar = 2130837815;
	public static final int spinner_ab_pressed_redactionbar = 2130837816;
	public static final int spinner_background_ab_redactionbar = 2130837817;
	
	public static final int subbar_bg = 2130837818;
	
	/**
	 * The seven tab_ names ending in redactionbar take 2130837819 through 2130837825.
	 * tab_indicator sorts ahead of the selected and unselected states.
	 */
	public static final int tab_indicator_ab_redactionbar = 2130837819;
	public static final int tab_selected_focused_redactionbar = 2130837820;
	public static final int tab_selected_pressed_redactionbar = 2130837821;
	public static final int tab_selected_redactionbar = 2130837822;
	public static final int tab_unselected_focused_redactionbar = 2130837823;
	public static final int tab_unselected_pressed_redactionbar = 2130837824;
	public static final int tab_unselected_redactionbar = 2130837825;
	
	public static final int url_list = 2130837826;
	
	public static final int warning = 2130837827;
	
	public static final int widget_bg = 2130837828;
	
	/**
	 * This name comes after widget_bg even though it sorts earlier alphabetically. Numbering
	 * follows list position, not name order, so it takes 2130837828 + 1 = 2130837829, the highest
	 * value in the class. That value is still below Integer.MAX_VALUE (2147483647), so the literal
	 * fits in an int without a long suffix.
	 */
	public static final int notification_template_icon_bg = 2130837829;

}

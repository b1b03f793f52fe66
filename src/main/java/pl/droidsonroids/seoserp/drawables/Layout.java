/*
 * Holds 85 int constants, one per name, with no methods or state, so other code can refer to these
 * numbers by name. Unlike Id and Menus, value order here matches alphabetical declaration order,
 * so each value is 2130903040 plus the field's zero-based position. Because these are constant
 * variables, their values are copied into any class that reads them when that class is compiled.
 */
package pl.droidsonroids.seoserp.drawables;

/**
 * Some names repeat field names in Id. For example, showcase_button is 2131558407 there and
 * 2130903110 here, and whois exists in both classes. The class name decides which number a
 * reference gets, so the two sets of fields are not interchangeable.
 */
public final class Layout {
	/**
	 * First and lowest value. Worked example of the position rule: activity_prefs is at index 25,
	 * so its value is 2130903040 + 25 = 2130903065.
	 */
	public static final int abc_action_bar_title_item = 2130903040;
	public static final int abc_action_bar_up_container = 2130903041;
	public static final int abc_action_bar_view_list_nav_layout = 2130903042;
	public static final int abc_action_menu_item_layout = 2130903043;
	public static final int abc_action_menu_layout = 2130903044;
	public static final int abc_action_mode_bar = 2130903045;
	public static final int abc_action_mode_close_item_material = 2130903046;
	public static final int abc_activity_chooser_view = 2130903047;
	public static final int abc_activity_chooser_view_list_item = 2130903048;
	public static final int abc_alert_dialog_material = 2130903049;
	public static final int abc_dialog_title_material = 2130903050;
	public static final int abc_expanded_menu_layout = 2130903051;
	public static final int abc_list_menu_item_checkbox = 2130903052;
	public static final int abc_list_menu_item_icon = 2130903053;
	public static final int abc_list_menu_item_layout = 2130903054;
	public static final int abc_list_menu_item_radio = 2130903055;
	public static final int abc_popup_menu_item_layout = 2130903056;
	public static final int abc_screen_content_include = 2130903057;
	public static final int abc_screen_simple = 2130903058;
	public static final int abc_screen_simple_overlay_action_mode = 2130903059;
	public static final int abc_screen_toolbar = 2130903060;
	public static final int abc_search_dropdown_item_icons_2line = 2130903061;
	public static final int abc_search_view = 2130903062;
	public static final int abc_select_dialog_material = 2130903063;
	public static final int abc_simple_dropdown_hint = 2130903064;
	public static final int activity_prefs = 2130903065;
	public static final int add_keyword_dialog = 2130903066;
	public static final int child_item = 2130903067;
	public static final int com_facebook_activity_layout = 2130903068;
	public static final int com_facebook_login_fragment = 2130903069;
	public static final int com_facebook_tooltip_bubble = 2130903070;
	public static final int fragment_charts = 2130903071;
	public static final int fragment_pager_list = 2130903072;
	public static final int get_pro = 2130903073;
	public static final int group_health_item = 2130903074;
	public static final int group_item = 2130903075;
	public static final int group_label_bar = 2130903076;
	public static final int group_stats_item = 2130903077;
	public static final int handy = 2130903078;
	public static final int hist = 2130903079;
	public static final int hist_item = 2130903080;
	public static final int hist_pager_list = 2130903081;
	public static final int info_layout = 2130903082;
	public static final int intro_dial = 2130903083;
	public static final int keyword_item = 2130903084;
	public static final int lic_info_dial = 2130903085;
	public static final int locale_ac_item = 2130903086;
	public static final int locale_chooser = 2130903087;
	/**
	 * The six messenger_button_send_ fields take 2130903088–2130903093: the blue set (large,
	 * round, small), then the white set in the same order.
	 */
	public static final int messenger_button_send_blue_large = 2130903088;
	public static final int messenger_button_send_blue_round = 2130903089;
	public static final int messenger_button_send_blue_small = 2130903090;
	public static final int messenger_button_send_white_large = 2130903091;
	public static final int messenger_button_send_white_round = 2130903092;
	public static final int messenger_button_send_white_small = 2130903093;
	public static final int notification_media_action = 2130903094;
	public static final int notification_media_cancel_action = 2130903095;
	public static final int notification_template_big_media = 2130903096;
	public static final int notification_template_big_media_narrow = 2130903097;
	public static final int notification_template_lines = 2130903098;
	public static final int notification_template_media = 2130903099;
	public static final int notification_template_part_chronometer = 2130903100;
	public static final int notification_template_part_time = 2130903101;
	public static final int progress_item = 2130903102;
	public static final int reminder_dial = 2130903103;
	public static final int report = 2130903104;
	public static final int safe_off_dialog = 2130903105;
	public static final int seek_bar_preference = 2130903106;
	public static final int select_dialog_item_material = 2130903107;
	public static final int select_dialog_multichoice_material = 2130903108;
	public static final int select_dialog_singlechoice_material = 2130903109;
	public static final int showcase_button = 2130903110;
	public static final int stat_category = 2130903111;
	public static final int stat_val_content = 2130903112;
	public static final int stat_whois_content = 2130903113;
	public static final int support_simple_spinner_dropdown_item = 2130903114;
	public static final int url_edit = 2130903115;
	public static final int url_edit_list_item = 2130903116;
	public static final int url_idx_item = 2130903117;
	public static final int url_idx_item_vertical = 2130903118;
	public static final int url_list = 2130903119;
	public static final int whatsnew_layout = 2130903120;
	public static final int whois = 2130903121;
	public static final int widget_child_item = 2130903122;
	public static final int widget_list = 2130903123;
	/**
	 * Last and highest value: 2130903124 = 2130903040 + 84, its index among the 85 fields. A field
	 * inserted by name mid-list breaks the position rule for every later field unless all of them
	 * are renumbered.
	 */
	public static final int widget_small = 2130903124;
}

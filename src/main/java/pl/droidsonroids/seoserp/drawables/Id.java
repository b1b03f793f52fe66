/*
 * Holds 281 named int constants in one final class, with no methods and no mutable state, so other
 * code can refer to each number by name. Java treats every field as a constant variable, so its
 * value is copied into any class that reads it when that class is compiled. Changing a value here
 * therefore reaches readers only after they are recompiled, and the names can serve as switch case
 * labels. Fields are declared in alphabetical name order, but their values follow a different
 * order, so neither order can be worked out from the other.
 */
package pl.droidsonroids.seoserp.drawables;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one, but every member is static and is read through the class name, so reading the
 * values needs no instance.
 */
public final class Id {
    /**
     * action0 comes first only by name: its value, 2131558607, is well above the lowest, which
     * belongs to action_bar_activity_content two lines below.
     */
    public static final int action0 = 2131558607;
    public static final int action_bar = 2131558486;
    /**
     * Lowest value in the class. The 281 values run from 2131558400 here to 2131558680 in
     * settings, and each number in that span appears exactly once. A new field given a number
     * inside the span would share it with an existing name.
     */
    public static final int action_bar_activity_content = 2131558400;
    public static final int action_bar_container = 2131558485;
    public static final int action_bar_root = 2131558481;
    public static final int action_bar_spinner = 2131558401;
    public static final int action_bar_subtitle = 2131558458;
    public static final int action_bar_title = 2131558457;
    public static final int action_context_bar = 2131558487;
    public static final int action_divider = 2131558611;
    public static final int action_menu_divider = 2131558402;
    public static final int action_menu_presenter = 2131558403;
    public static final int action_mode_bar = 2131558483;
    public static final int action_mode_bar_stub = 2131558482;
    public static final int action_mode_close_button = 2131558459;
    public static final int activity_chooser_view_content = 2131558460;
    public static final int add_kw_root = 2131558502;
    /**
     * Values 2131558665 to 2131558680 form the top block, taken in this order by list_button,
     * pos_button, share_csv, save_csv, share_xls, save_xls, delete_keyword, refresh_keyword, buy,
     * add_new, link_preview, send_raport, menu_overflow, refresh, refresh_one_keyword and
     * settings.
     */
    public static final int add_new = 2131558674;
    public static final int adjust_height = 2131558425;
    public static final int adjust_width = 2131558426;
    public static final int alertTitle = 2131558470;
    public static final int always = 2131558427;
    public static final int automatic = 2131558452;
    /**
     * backlinks_alexa (2131558568) and backlinks_google (2131558567) are numbered in the reverse
     * of their name order, and both directly follow cat_backlinks at 2131558566.
     */
    public static final int backlinks_alexa = 2131558568;
    public static final int backlinks_google = 2131558567;
    public static final int beginning = 2131558422;
    public static final int best_tv = 2131558506;
    public static final int bottom = 2131558446;
    public static final int box_count = 2131558443;
    public static final int btn_add_keyword = 2131558641;
    public static final int btn_prop_keyword = 2131558640;
    public static final int button = 2131558444;
    public static final int buttonPanel = 2131558476;
    public static final int buy = 2131558673;
    public static final int cancel_action = 2131558608;
    public static final int cancel_layout = 2131558623;
    /**
     * The value of each cat_ field is one below the first member of the group it names (last three
     * digits shown): cat_ranks 557 comes before ranks_ 558–561, cat_idxs 562 before idxs_ 563–565,
     * cat_backlinks 566 before backlinks_ 567–568, cat_social 569 before social_ 570–577, and
     * cat_other 578 before other_ 579–582.
     */
    public static final int cat_backlinks = 2131558566;
    public static final int cat_idxs = 2131558562;
    public static final int cat_other = 2131558578;
    public static final int cat_ranks = 2131558557;
    public static final int cat_social = 2131558569;
    public static final int center = 2131558449;
    public static final int checkbox = 2131558478;
    public static final int child_container = 2131558532;
    public static final int child_root = 2131558504;
    public static final int chronometer = 2131558614;
    public static final int collapseActionView = 2131558428;
    public static final int com_facebook_body_frame = 2131558512;
    public static final int com_facebook_button_xout = 2131558514;
    public static final int com_facebook_fragment_container = 2131558510;
    public static final int com_facebook_login_activity_progress_bar = 2131558511;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131558516;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131558515;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131558513;
    public static final int contentPanel = 2131558471;
    public static final int country_tv = 2131558601;
    public static final int custom = 2131558475;
    public static final int customPanel = 2131558474;
    public static final int data_name_tv = 2131558644;
    public static final int data_val_tv = 2131558635;
    public static final int date_tv = 2131558587;
    public static final int decor_content_parent = 2131558484;
    public static final int default_activity_button = 2131558463;
    public static final int delete_keyword = 2131558671;
    public static final int delta_tv = 2131558507;
    public static final int dialog = 2131558432;
    public static final int disableHome = 2131558415;
    public static final int display_always = 2131558453;
    public static final int domain_tv = 2131558602;
    public static final int dont_show_again_cb = 2131558631;
    public static final int dont_show_intro_cb = 2131558591;
    public static final int dont_show_reminder_cb = 2131558624;
    public static final int dropdown = 2131558433;
    public static final int edit_query = 2131558488;
    public static final int end = 2131558423;
    public static final int end_padder = 2131558619;
    public static final int et_url = 2131558638;
    public static final int expand_activities_button = 2131558461;
    public static final int expand_url_indicator = 2131558530;
    public static final int expandable_clicker = 2131558527;
    public static final int expanded_menu = 2131558477;
    public static final int floating_action_button = 2131558652;
    /**
     * Each _desc field is one lower than its partner, even though it is declared after it:
     * from_val_tv_desc is 2131558593 and from_val_tv is 2131558594. The to_val_tv, left_val_tv and
     * status_val_tv pairs work the same way, at 595/596, 597/598 and 599/600.
     */
    public static final int from_val_tv = 2131558594;
    public static final int from_val_tv_desc = 2131558593;
    public static final int group_root = 2131558526;
    /**
     * The fourteen health_ fields hold the consecutive values 2131558533 to 2131558546 in an order
     * that differs from their names. health_has_kw comes first at 533, then desc 534, title 535,
     * ga 536, h1 to h5 at 537–541, robots 542, imgs_wo_alt 543, and the w3c html, css and rss
     * errors at 544–546.
     */
    public static final int health_has_desc = 2131558534;
    public static final int health_has_ga = 2131558536;
    public static final int health_has_h1 = 2131558537;
    public static final int health_has_h2 = 2131558538;
    public static final int health_has_h3 = 2131558539;
    public static final int health_has_h4 = 2131558540;
    public static final int health_has_h5 = 2131558541;
    public static final int health_has_kw = 2131558533;
    public static final int health_has_robots = 2131558542;
    public static final int health_has_title = 2131558535;
    public static final int health_imgs_wo_alt = 2131558543;
    public static final int health_w3c_css_errors = 2131558545;
    public static final int health_w3c_html_errors = 2131558544;
    public static final int health_w3c_rss_errors = 2131558546;
    /**
     * home (2131558404) sits in the run 2131558400–2131558411, where value order matches name
     * order: action_bar_activity_content, action_bar_spinner, action_menu_divider,
     * action_menu_presenter, home, the two progress_ fields, the three showcase_ fields,
     * split_action_bar and up.
     */
    public static final int home = 2131558404;
    public static final int homeAsUp = 2131558416;
    public static final int host_tv = 2131558529;
    public static final int icon = 2131558465;
    /**
     * idxs_google_sites is declared last of the three but has the lowest value, 2131558563,
     * followed by bing at 564 and dmoz at 565.
     */
    public static final int idxs_bing_sites = 2131558564;
    public static final int idxs_dmoz_sites = 2131558565;
    public static final int idxs_google_sites = 2131558563;
    public static final int ifRoom = 2131558429;
    public static final int image = 2131558462;
    public static final int info = 2131558618;
    public static final int inline = 2131558447;
    public static final int intro_text_container = 2131558590;
    public static final int keyword_cb = 2131558628;
    public static final int keyword_et = 2131558503;
    public static final int keyword_spin = 2131558629;
    public static final int keyword_tv = 2131558505;
    public static final int kw_tv = 2131558588;
    public static final int label_bar = 2131558553;
    public static final int lang_tv = 2131558603;
    public static final int large = 2131558455;
    public static final int last_upd_tv = 2131558649;
    public static final int layout_sliding = 2131558650;
    public static final int left = 2131558450;
    public static final int left_val_tv = 2131558598;
    public static final int left_val_tv_desc = 2131558597;
    public static final int lic_state_tv = 2131558524;
    public static final int line1 = 2131558612;
    public static final int line3 = 2131558616;
    public static final int line_view = 2131558518;
    public static final int link_label = 2131558549;
    public static final int link_preview = 2131558675;
    public static final int link_val = 2131558550;
    /**
     * Above 2131558411, values run in short blocks that each restart name order. listMode, normal
     * and tabMode take 412–414. disableHome, homeAsUp, none, showCustom, showHome, showTitle and
     * useLogo take 415–421. beginning, end and middle take 422–424.
     */
    public static final int listMode = 2131558412;
    public static final int list_button = 2131558665;
    public static final int list_item = 2131558464;
    public static final int llOptionsHolder = 2131558523;
    public static final int locale_et = 2131558604;
    public static final int locale_indicator = 2131558639;
    public static final int locale_lv = 2131558605;
    public static final int lv = 2131558642;
    public static final int mail_cb = 2131558630;
    public static final int media_actions = 2131558610;
    public static final int menu_overflow = 2131558677;
    public static final int messenger_send_button = 2131558606;
    public static final int middle = 2131558424;
    public static final int msg_et = 2131558625;
    public static final int multiply = 2131558435;
    public static final int never = 2131558430;
    public static final int never_display = 2131558454;
    public static final int none = 2131558417;
    public static final int normal = 2131558413;
    public static final int open_graph = 2131558440;
    /**
     * By value the other_ order is google_cache 579, webarch_cache 580, ip 581 and whois 582, so
     * other_ip is declared out of value order.
     */
    public static final int other_google_cache = 2131558579;
    public static final int other_ip = 2131558581;
    public static final int other_webarch_cache = 2131558580;
    public static final int other_whois = 2131558582;
    public static final int page = 2131558441;
    public static final int pager = 2131558584;
    public static final int parentPanel = 2131558467;
    public static final int payFragmentContainer = 2131558525;
    public static final int pos_button = 2131558666;
    public static final int pos_pbar = 2131558508;
    public static final int pos_tv = 2131558509;
    public static final int pr_label = 2131558547;
    public static final int pr_val = 2131558548;
    public static final int pro_repl_root = 2131558522;
    public static final int progress_circular = 2131558405;
    public static final int progress_horizontal = 2131558406;
    public static final int progress_item_root = 2131558620;
    public static final int progress_parent = 2131558651;
    public static final int progress_tv = 2131558622;
    public static final int radio = 2131558480;
    /**
     * By value the ranks_ order is google_pr 558, alexa_popularity 559, alexa_country 560 and
     * yandex 561, which is not the declaration order.
     */
    public static final int ranks_alexa_country = 2131558560;
    public static final int ranks_alexa_popularity = 2131558559;
    public static final int ranks_google_pr = 2131558558;
    public static final int ranks_yandex = 2131558561;
    public static final int refresh = 2131558678;
    public static final int refresh_keyword = 2131558672;
    public static final int refresh_one_keyword = 2131558679;
    public static final int right = 2131558451;
    public static final int rlChartHolder = 2131558517;
    public static final int save_csv = 2131558668;
    public static final int save_xls = 2131558670;
    public static final int screen = 2131558436;
    public static final int scrollView = 2131558472;
    /**
     * The search_ block spans 2131558489–2131558499, but it is not made only of search_ names:
     * submit_area takes 497, between search_close_btn at 496 and search_go_btn at 498, and
     * edit_query sits just below the block at 488.
     */
    public static final int search_badge = 2131558490;
    public static final int search_bar = 2131558489;
    public static final int search_button = 2131558491;
    public static final int search_close_btn = 2131558496;
    public static final int search_edit_frame = 2131558492;
    public static final int search_go_btn = 2131558498;
    public static final int search_mag_icon = 2131558493;
    public static final int search_plate = 2131558494;
    public static final int search_src_text = 2131558495;
    public static final int search_voice_btn = 2131558499;
    public static final int seekbar_pref = 2131558633;
    public static final int select_dialog_listview = 2131558500;
    public static final int send_raport = 2131558676;
    public static final int settings = 2131558680;
    public static final int share_csv = 2131558667;
    public static final int share_xls = 2131558669;
    public static final int shortcut = 2131558479;
    public static final int showCustom = 2131558418;
    public static final int showHome = 2131558419;
    public static final int showTitle = 2131558420;
    public static final int showcase_button = 2131558407;
    public static final int showcase_sub_text = 2131558408;
    public static final int showcase_title_text = 2131558409;
    public static final int site_label = 2131558551;
    public static final int site_val = 2131558552;
    public static final int small = 2131558456;
    /**
     * The eight social_ fields fill 2131558570–2131558577, directly after cat_social at 569, in an
     * order that does not follow their names.
     */
    public static final int social_fb_likes = 2131558570;
    public static final int social_fb_shares = 2131558571;
    public static final int social_google_pluseones = 2131558573;
    public static final int social_linkedin_shares = 2131558575;
    public static final int social_pinterest_pins = 2131558574;
    public static final int social_reddit_score = 2131558577;
    public static final int social_stumbleuppon_views = 2131558576;
    public static final int social_twitter_shares = 2131558572;
    public static final int split_action_bar = 2131558410;
    public static final int src_atop = 2131558437;
    public static final int src_in = 2131558438;
    public static final int src_over = 2131558439;
    public static final int standard = 2131558445;
    public static final int stat_category_tv = 2131558634;
    /**
     * status_bar (2131558648) and status_bar_root (2131558647) are numbered in the reverse of
     * their name order, while status_bar_latest_event_content stands apart at 2131558609.
     */
    public static final int status_bar = 2131558648;
    public static final int status_bar_latest_event_content = 2131558609;
    public static final int status_bar_root = 2131558647;
    public static final int status_val_tv = 2131558600;
    public static final int status_val_tv_desc = 2131558599;
    public static final int submit_area = 2131558497;
    public static final int summary = 2131558632;
    public static final int tabMode = 2131558414;
    public static final int tabs = 2131558583;
    public static final int text = 2131558617;
    public static final int text2 = 2131558615;
    public static final int textSpacerNoButtons = 2131558473;
    public static final int textView = 2131558592;
    public static final int textView2 = 2131558554;
    public static final int textView3 = 2131558555;
    public static final int textView4 = 2131558556;
    public static final int time = 2131558613;
    /**
     * title (2131558466) and title_template (2131558469) are not adjacent, because parentPanel at
     * 467 and topPanel at 468 lie between them.
     */
    public static final int title = 2131558466;
    public static final int title_template = 2131558469;
    public static final int to_val_tv = 2131558596;
    public static final int to_val_tv_desc = 2131558595;
    public static final int toolbar = 2131558501;
    public static final int top = 2131558448;
    public static final int topPanel = 2131558468;
    public static final int txtKewyord = 2131558643;
    public static final int txtUnlock = 2131558521;
    public static final int txtUnlockLayout = 2131558520;
    public static final int txtvNoData = 2131558519;
    public static final int unknown = 2131558442;
    public static final int up = 2131558411;
    public static final int upd_pbar = 2131558621;
    public static final int url_action_btn = 2131558531;
    public static final int url_cb = 2131558626;
    public static final int url_spin = 2131558627;
    public static final int url_tv = 2131558528;
    public static final int useLogo = 2131558421;
    public static final int val_stub = 2131558645;
    public static final int webView = 2131558589;
    public static final int welv = 2131558660;
    public static final int whatsNewBottomBar = 2131558653;
    /**
     * The whois_ fields fall into separate value spots. whois_content at 636 and whois_btn at 637
     * lie next to et_url at 638. whois_stub stands alone at 646. whois_header_tv through
     * whois_data_tv fill 654–659.
     */
    public static final int whois_btn = 2131558637;
    public static final int whois_content = 2131558636;
    public static final int whois_data_tv = 2131558659;
    public static final int whois_header_tv = 2131558654;
    public static final int whois_srv_addr = 2131558658;
    public static final int whois_status_tv = 2131558655;
    public static final int whois_stub = 2131558646;
    public static final int whois_websrv_addr = 2131558657;
    public static final int whois_websrv_bar = 2131558656;
    /**
     * widget_root takes 2131558661, and the three widget_ text fields follow as url 662, host 663
     * and keyword 664, which is not their alphabetical order.
     */
    public static final int widget_host_tv = 2131558663;
    public static final int widget_keyword_tv = 2131558664;
    public static final int widget_root = 2131558661;
    public static final int widget_url_tv = 2131558662;
    public static final int withText = 2131558431;
    public static final int wrap_content = 2131558434;
    public static final int year_sep_tv = 2131558586;
    /**
     * Last field by name only: its value, 2131558585, is one below year_sep_tv, which is declared
     * just above it.
     */
    public static final int year_separator = 2131558585;
}

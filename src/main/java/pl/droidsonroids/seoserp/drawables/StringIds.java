/*
 * Publishes a table of int identifiers as public static final fields on a final class, so other
 * code refers to each entry by its field name and not by its number. The fields have one type but
 * are bound in two different ways. The first declaration gives each field a literal initializer,
 * which makes it a constant variable whose value is copied into every class compiled against it.
 * The second group is declared blank and filled in by the static initializer, so its values exist
 * only at run time, once the class has been initialized. There are no methods or mutable state,
 * and the only ordering is that one-time initialization.
 */
package pl.droidsonroids.seoserp.drawables;

/** Identifiers of the application's string resources. */
public final class StringIds {
    /**
     * Each initializer here is an int literal, so every field in this declaration is a constant
     * variable. javac copies the number into each referencing class, reading one of these fields
     * does not trigger initialization of this class, and the fields can be used as switch case
     * labels, as in case StringIds.home. Because of the copying, changing a number here has no
     * effect on callers that were already compiled until they are rebuilt. The list is ordered by
     * name, not by number: abc_action_bar_home_description_format is 2131165545, while the fields
     * on either side hold 2131165184 and 2131165185.
     */
    public static final int
            abc_action_bar_home_description = 2131165184,
            abc_action_bar_home_description_format = 2131165545,
            abc_action_bar_home_subtitle_description_format = 2131165546,
            abc_action_bar_up_description = 2131165185,
            abc_action_menu_overflow_description = 2131165186,
            abc_action_mode_done = 2131165187,
            abc_activity_chooser_view_see_all = 2131165188,
            abc_activitychooserview_choose_application = 2131165189,
            abc_search_hint = 2131165547,
            abc_searchview_description_clear = 2131165190,
            abc_searchview_description_query = 2131165191,
            abc_searchview_description_search = 2131165192,
            abc_searchview_description_submit = 2131165193,
            abc_searchview_description_voice = 2131165194,
            abc_shareactionprovider_share_with = 2131165195,
            abc_shareactionprovider_share_with_application = 2131165196,
            abc_toolbar_collapse_description = 2131165548,
            add_first_url = 2131165225,
            add_keyword = 2131165226,
            add_keyword_dial_tit = 2131165227,
            add_new_url = 2131165229,
            add_url_button_txt = 2131165231,
            alert_image_content_description = 2131165232,
            app_title_lite = 2131165234,
            app_title_pro = 2131165235,
            auth_google_play_services_client_facebook_display_name =
                    2131165550,
            auth_google_play_services_client_google_display_name =
                    2131165551,
            auto_update_off = 2131165236,
            auto_update_on = 2131165237,
            auto_update_title = 2131165238,
            buy = 2131165243,
            category_lic_key = 2131165554,
            ch_header_actual_label = 2131165252,
            ch_header_best_label = 2131165253,
            ch_header_change_label = 2131165254,
            ch_header_kw_label = 2131165255,
            check_license = 2131165256,
            choose_pro_option = 2131165258,
            com_facebook_image_download_unknown_error = 2131165197,
            com_facebook_internet_permission_error_message =
                    2131165198,
            com_facebook_internet_permission_error_title =
                    2131165199,
            com_facebook_like_button_liked = 2131165200,
            com_facebook_like_button_not_liked = 2131165201,
            com_facebook_loading = 2131165202,
            com_facebook_loginview_cancel_action = 2131165203,
            com_facebook_loginview_log_in_button = 2131165204,
            com_facebook_loginview_log_in_button_long =
                    2131165205,
            com_facebook_loginview_log_out_action = 2131165206,
            com_facebook_loginview_log_out_button = 2131165207,
            com_facebook_loginview_logged_in_as = 2131165208,
            com_facebook_loginview_logged_in_using_facebook =
                    2131165209,
            com_facebook_send_button_text = 2131165210,
            com_facebook_share_button_text = 2131165211,
            com_facebook_tooltip_default = 2131165212,
            common_google_play_services_unknown_issue = 2131165213,
            delete_keyword = 2131165264,
            dis_paypal_msg = 2131165265,
            dis_paypal_title = 2131165266,
            dont_show_again = 2131165268,
            eye_link = 2131165281,
            first_page = 2131165282,
            force_ref = 2131165283,
            force_ref_summary = 2131165284,
            from_label = 2131165285,
            get_pro_chart = 2131165289,
            get_pro_gp = 2131165292,
            get_pro_paypal = 2131165293,
            get_subscription = 2131165297,
            home = 2131165314,
            http_www = 2131165558,
            i_choose = 2131165316,
            import_failed = 2131165323,
            import_successful = 2131165324,
            intro_text = 2131165327,
            keyword_cb = 2131165333,
            keyword_hint = 2131165334,
            keyword_label = 2131165336,
            keyword_spin_prompt = 2131165338,
            left_label = 2131165343,
            lic_det_def_val = 2131165344,
            lic_details = 2131165345,
            lic_details_summary = 2131165346,
            lic_sntp_check_label = 2131165347,
            lic_status_def_long = 2131165348,
            lic_status_label = 2131165351,
            link_label = 2131165560,
            list_btn = 2131165361,
            locale_et_hint = 2131165363,
            locked_hist = 2131165365,
            ls_check_label = 2131165366,
            mail_cb = 2131165368,
            main_pref_key = 2131165561,
            messenger_send_button_text = 2131165214,
            month = 2131165371,
            no_data_to_chart = 2131165380,
            no_kw_hist = 2131165382,
            pay_title = 2131165389,
            pay_without_mail_warning_text = 2131165390,
            pr_label = 2131165396,
            pref_category_help = 2131165398,
            pref_category_lic = 2131165399,
            pref_category_net = 2131165400,
            pref_category_ref = 2131165401,
            pro_feature_export = 2131165402,
            pro_feature_export_title = 2131165403,
            pro_feature_health = 2131165404,
            pro_feature_health_title = 2131165405,
            pro_feature_history = 2131165406,
            pro_feature_history_title = 2131165407,
            pro_feature_large_list = 2131165408,
            pro_feature_list_title = 2131165409,
            pro_feature_widget = 2131165410,
            pro_feature_widget_title = 2131165411,
            pro_version_price = 2131165412,
            prolong_buy = 2131165414,
            prolong_buy_summary = 2131165415,
            prop_keyword = 2131165416,
            quit_button = 2131165425,
            refresh_keyword = 2131165438,
            refresh_this_keyword = 2131165439,
            refresh_url = 2131165440,
            reminder_msg = 2131165441,
            report_bad_pos_opt_tit = 2131165443,
            report_bad_pos_summ = 2131165444,
            report_txt_hint = 2131165446,
            results_will_show = 2131165447,
            safe_delay_key = 2131165567,
            safe_interval_description = 2131165449,
            safe_off_indicator_text = 2131165451,
            safe_on_indicator_text = 2131165452,
            safe_summary_off = 2131165453,
            safe_summary_on = 2131165454,
            safe_title = 2131165455,
            save_csv = 2131165456,
            save_xls = 2131165457,
            second_page = 2131165458,
            send_raport = 2131165461,
            settings = 2131165463,
            share_csv = 2131165464,
            share_summ = 2131165465,
            share_tit = 2131165466,
            share_xls = 2131165467,
            show_tutorial_msg = 2131165468,
            show_tutorial_title = 2131165469,
            show_whatsnew_msg = 2131165470,
            show_whatsnew_title = 2131165471,
            site_label = 2131165570,
            some_problem = 2131165480,
            status_bar_notification_info_overflow = 2131165571,
            status_label = 2131165485,
            subscription_price = 2131165488,
            sugg_summ = 2131165489,
            sugg_tit = 2131165490,
            sv_button_text = 2131165491,
            thats_great = 2131165493,
            to_label = 2131165497,
            too_slow_long = 2131165499,
            unlicensed_dialog_body = 2131165510,
            unlicensed_dialog_retry_body = 2131165511,
            unlicensed_dialog_title = 2131165512,
            unlimited = 2131165513,
            url_cb = 2131165519,
            url_hint = 2131165525,
            url_label = 2131165526,
            url_spin_prompt = 2131165528,
            what_pro_gives = 2131165529,
            whois_btn = 2131165531,
            whois_srv_prefix = 2131165533,
            whois_websrv_prefix = 2131165539;

    // Assigned in the static initializer below, so these are not compile-time constants.
    public static final int
            acc_dial_msg,
            acc_dial_title,
            act_err_title,
            act_succ_title,
            act_unk_msg,
            activate,
            activate_owned_dial_msg,
            activity_nf_error,
            add_above3_kw_msg,
            add_above3_kw_tit,
            add_mail,
            add_proposal,
            app_name,
            app_title,
            auto_update_key,
            backlinks_alexa,
            backlinks_alexa_desc,
            backlinks_google,
            backlinks_google_desc,
            base64_publickey,
            buy_button,
            cancel,
            cancel_refresh_menu_item_title,
            cat_backlinks,
            cat_idxs,
            cat_other,
            cat_ranks,
            cat_social,
            chk_lic_pdial_tit,
            csv_comment_prefix,
            csv_url_prefix,
            date_csv,
            def_stat_val,
            default_last_update_time,
            del_keyword_conf,
            del_url_conf,
            dns_lookup_error,
            dup_kws_not_added,
            empty_keyword,
            err_notif_text,
            err_notif_title,
            es_419_suffix,
            exp_pdial_tit,
            export_group_title,
            export_int_ex,
            export_io_ex,
            export_succ_prefix,
            export_succ_suffix,
            export_unk_ex,
            force_ref_key,
            ge_csv,
            gen_sql_error,
            get_pro,
            get_pro_dial_msg,
            get_pro_dial_tit,
            get_pro_raport_msg,
            get_pro_raport_title,
            get_pro_title,
            health_has_desc,
            health_has_ga,
            health_has_h1,
            health_has_h2,
            health_has_h3,
            health_has_h4,
            health_has_h5,
            health_has_kw,
            health_has_robots,
            health_has_title,
            health_imgs_wo_alt,
            health_page_title,
            health_pdial_title,
            health_w3c_css_errors,
            health_w3c_html_errors,
            health_w3c_rss_errors,
            http_ex,
            idxs_bing_sites,
            idxs_bing_sites_desc,
            idxs_dmoz_sites,
            idxs_dmoz_sites_desc,
            idxs_google_sites,
            idxs_google_sites_desc,
            info,
            init_pdial_tit,
            invalid_phrase,
            invalid_url,
            io_ex,
            json_ex,
            just_now,
            keyword_history,
            keyword_not_exist,
            keywords_all,
            keywords_page_title,
            kw_csv,
            last_update_time_prefix,
            lic_details_key,
            lic_status_expired,
            lic_status_expired_long,
            lic_status_lack,
            lic_status_lack_long,
            lic_status_mail_deleted,
            lic_status_mail_deleted_long,
            lic_status_ok,
            lic_status_ok_long,
            lic_status_ok_short,
            lic_status_unk,
            lic_status_unk_long,
            loc_chooser_title,
            locale_not_set,
            ls_update_summ_toast_suffix,
            maildial_title,
            me_lang_name,
            na,
            new_phrase,
            new_ver_dialog_neg,
            new_ver_dialog_pos,
            new_ver_msg,
            new_ver_tit,
            new_version_notif_text,
            no,
            no_feed_txt,
            ok,
            other_google_cache,
            other_ip,
            other_webarch_cache,
            other_whois,
            page_not_webarchived,
            payment_succ_dial_msg,
            payment_succ_dial_title,
            pdial_msg,
            pos_csv,
            pr_csv,
            pr_update_summ_toast_suffix,
            prefs_tutorial_key,
            prefs_whatsnew_key,
            pro_market_url,
            prolong_button,
            prolong_buy_key,
            prop_kw_empty,
            prop_kw_error,
            prop_pdial_tit,
            ptf_act_button,
            ptf_buy_button,
            ptf_dial_imposs_msg,
            ptf_dial_norm_msg,
            ptf_dial_title,
            ranks_alexa_country,
            ranks_alexa_country_desc,
            ranks_alexa_popularity,
            ranks_alexa_popularity_desc,
            ranks_google_pr,
            ranks_google_pr_desc,
            ranks_yandex,
            ranks_yandex_desc,
            rate_dialog_msg,
            rate_dialog_neg,
            rate_dialog_pos,
            rate_dialog_title,
            reminder_tit,
            report_bad_pos_key,
            report_bad_pos_tit,
            retry_button,
            safe_key,
            safe_off_button,
            see_inbound,
            see_outbound,
            send_thx,
            share_key,
            social_fb_likes,
            social_fb_shares,
            social_google_pluseones,
            social_linkedin_shares,
            social_pinterest_pins,
            social_reddit_score,
            social_stumbleuppon_views,
            social_twitter_shares,
            sql_create_error,
            start_refresh_menu_item_title,
            stats_page_title,
            stats_pdial_title,
            sub_status_ok,
            sub_status_ok_long,
            sugg_key,
            tap_to_choose,
            timeout_ex,
            tmpdir_cr_error,
            tmpfile_cr_error,
            too_slow,
            tutorial_description_1,
            tutorial_description_2,
            tutorial_description_3,
            tutorial_description_4,
            tutorial_title_1,
            tutorial_title_2,
            tutorial_title_3,
            tutorial_title_4,
            unk_ex,
            unknown_locale_indicator,
            unsupp_dialog_msg,
            unsupp_dialog_title,
            update_already_running,
            update_summ_toast_prefix,
            update_summ_toast_suffix,
            url_csv,
            url_ctx_del,
            url_ctx_edit,
            url_ctx_ref,
            url_details_title,
            url_not_exist,
            uservoice,
            version_url,
            whatsnew_title,
            whois_pdial_tit,
            whois_status_none,
            whois_status_ok,
            whois_status_unk,
            whois_status_web,
            whois_tit,
            widget_list_title,
            widget_only_in_pro,
            yes,
            zh_cn_suffix,
            zh_tw_suffix;

    static {
        // Every blank final field declared above must be definitely assigned exactly once in this
        // block. Deleting a line here is a compile-time error, and so is declaring a new blank
        // field without adding its assignment, or assigning a field twice. Because these fields
        // are not constant variables, they cannot be switch case labels: case StringIds.ok does
        // not compile, while case StringIds.home does. Code that branches on these values
        // therefore needs if/else comparisons or a map lookup. The first read of any of these
        // fields from another class triggers initialization of this class.
        acc_dial_msg = 2131165215;
        acc_dial_title = 2131165216;
        act_err_title = 2131165217;
        act_succ_title = 2131165218;
        act_unk_msg = 2131165219;
        activate = 2131165220;
        activate_owned_dial_msg = 2131165221;
        activity_nf_error = 2131165222;
        add_above3_kw_msg = 2131165223;
        add_above3_kw_tit = 2131165224;
        add_mail = 2131165228;
        add_proposal = 2131165230;
        // The numbers do not rise from line to line. app_name gets 2131165549, while the
        // assignments just before and after it give 2131165230 and 2131165233. The same jump
        // happens further down, for example auto_update_key at 2131165552 and csv_url_prefix at
        // 2131165555. So no field's value can be worked out from its neighbours, and each one has
        // to be read by name.
        app_name = 2131165549;
        app_title = 2131165233;
        auto_update_key = 2131165552;
        backlinks_alexa = 2131165239;
        backlinks_alexa_desc = 2131165240;
        backlinks_google = 2131165241;
        backlinks_google_desc = 2131165242;
        base64_publickey = 2131165553;
        buy_button = 2131165244;
        cancel = 2131165245;
        cancel_refresh_menu_item_title = 2131165246;
        cat_backlinks = 2131165247;
        cat_idxs = 2131165248;
        cat_other = 2131165249;
        cat_ranks = 2131165250;
        cat_social = 2131165251;
        // The jump from cat_social at 2131165251 to chk_lic_pdial_tit at 2131165257 is not an
        // unused range. The values 2131165252 through 2131165256 belong to the four ch_header_
        // fields and to check_license in the first declaration. Both groups draw on one shared set
        // of numbers, so either group read alone shows gaps that the other one fills.
        chk_lic_pdial_tit = 2131165257;
        csv_comment_prefix = 2131165259;
        csv_url_prefix = 2131165555;
        date_csv = 2131165260;
        def_stat_val = 2131165556;
        default_last_update_time = 2131165261;
        del_keyword_conf = 2131165262;
        del_url_conf = 2131165263;
        dns_lookup_error = 2131165267;
        dup_kws_not_added = 2131165269;
        empty_keyword = 2131165270;
        err_notif_text = 2131165271;
        err_notif_title = 2131165272;
        es_419_suffix = 2131165273;
        exp_pdial_tit = 2131165274;
        export_group_title = 2131165275;
        export_int_ex = 2131165276;
        export_io_ex = 2131165277;
        export_succ_prefix = 2131165278;
        export_succ_suffix = 2131165279;
        export_unk_ex = 2131165280;
        force_ref_key = 2131165557;
        ge_csv = 2131165286;
        gen_sql_error = 2131165287;
        get_pro = 2131165288;
        get_pro_dial_msg = 2131165290;
        get_pro_dial_tit = 2131165291;
        get_pro_raport_msg = 2131165294;
        get_pro_raport_title = 2131165295;
        get_pro_title = 2131165296;
        // From here down to health_w3c_rss_errors the values run without a break, from 2131165298
        // to 2131165313 over sixteen assignments. That adjacency comes only from the literals
        // themselves. Nothing in the class links one field to the next, so editing one of these
        // lines changes only that field.
        health_has_desc = 2131165298;
        health_has_ga = 2131165299;
        health_has_h1 = 2131165300;
        health_has_h2 = 2131165301;
        health_has_h3 = 2131165302;
        health_has_h4 = 2131165303;
        health_has_h5 = 2131165304;
        health_has_kw = 2131165305;
        health_has_robots = 2131165306;
        health_has_title = 2131165307;
        health_imgs_wo_alt = 2131165308;
        health_page_title = 2131165309;
        health_pdial_title = 2131165310;
        health_w3c_css_errors = 2131165311;
        health_w3c_html_errors = 2131165312;
        health_w3c_rss_errors = 2131165313;
        http_ex = 2131165315;
        idxs_bing_sites = 2131165317;
        idxs_bing_sites_desc = 2131165318;
        idxs_dmoz_sites = 2131165319;
        idxs_dmoz_sites_desc = 2131165320;
        idxs_google_sites = 2131165321;
        idxs_google_sites_desc = 2131165322;
        info = 2131165325;
        init_pdial_tit = 2131165326;
        invalid_phrase = 2131165328;
        invalid_url = 2131165329;
        io_ex = 2131165330;
        json_ex = 2131165331;
        just_now = 2131165332;
        keyword_history = 2131165335;
        keyword_not_exist = 2131165337;
        keywords_all = 2131165339;
        keywords_page_title = 2131165340;
        kw_csv = 2131165341;
        last_update_time_prefix = 2131165342;
        lic_details_key = 2131165559;
        // The lic_status_ fields in this block take 2131165349 through 2131165360 but skip
        // 2131165351, which is lic_status_label in the first declaration; lic_status_def_long
        // there holds 2131165348, just below the run. lic_status_label and lic_status_def_long are
        // constants and the fields here are not. So a switch can use those two as case labels but
        // none of these, even though the names look like one set.
        lic_status_expired = 2131165349;
        lic_status_expired_long = 2131165350;
        lic_status_lack = 2131165352;
        lic_status_lack_long = 2131165353;
        lic_status_mail_deleted = 2131165354;
        lic_status_mail_deleted_long = 2131165355;
        lic_status_ok = 2131165356;
        lic_status_ok_long = 2131165357;
        lic_status_ok_short = 2131165358;
        lic_status_unk = 2131165359;
        lic_status_unk_long = 2131165360;
        loc_chooser_title = 2131165362;
        locale_not_set = 2131165364;
        ls_update_summ_toast_suffix = 2131165367;
        maildial_title = 2131165369;
        me_lang_name = 2131165370;
        na = 2131165372;
        new_phrase = 2131165373;
        new_ver_dialog_neg = 2131165374;
        new_ver_dialog_pos = 2131165375;
        new_ver_msg = 2131165376;
        new_ver_tit = 2131165377;
        new_version_notif_text = 2131165378;
        no = 2131165379;
        // The values of no, no_feed_txt and ok are 2131165379, 2131165381 and 2131165383. The even
        // values between them, 2131165380 and 2131165382, are no_data_to_chart and no_kw_hist in
        // the first declaration.
        no_feed_txt = 2131165381;
        ok = 2131165383;
        other_google_cache = 2131165384;
        other_ip = 2131165385;
        other_webarch_cache = 2131165386;
        other_whois = 2131165387;
        page_not_webarchived = 2131165388;
        payment_succ_dial_msg = 2131165391;
        payment_succ_dial_title = 2131165392;
        pdial_msg = 2131165393;
        pos_csv = 2131165394;
        pr_csv = 2131165395;
        pr_update_summ_toast_suffix = 2131165397;
        // Every field whose name ends in _key, in either group, has a value of at least
        // 2131165552. That includes auto_update_key here and category_lic_key and safe_delay_key
        // above. All of these lie above zh_tw_suffix at 2131165544, the highest value among the
        // other numbers. This is only a pattern in the literals; no code in the class enforces it,
        // so a new field is not bound by it.
        prefs_tutorial_key = 2131165562;
        prefs_whatsnew_key = 2131165563;
        pro_market_url = 2131165564;
        prolong_button = 2131165413;
        prolong_buy_key = 2131165565;
        prop_kw_empty = 2131165417;
        prop_kw_error = 2131165418;
        prop_pdial_tit = 2131165419;
        ptf_act_button = 2131165420;
        ptf_buy_button = 2131165421;
        ptf_dial_imposs_msg = 2131165422;
        ptf_dial_norm_msg = 2131165423;
        ptf_dial_title = 2131165424;
        ranks_alexa_country = 2131165426;
        ranks_alexa_country_desc = 2131165427;
        ranks_alexa_popularity = 2131165428;
        ranks_alexa_popularity_desc = 2131165429;
        ranks_google_pr = 2131165430;
        ranks_google_pr_desc = 2131165431;
        ranks_yandex = 2131165432;
        ranks_yandex_desc = 2131165433;
        rate_dialog_msg = 2131165434;
        rate_dialog_neg = 2131165435;
        rate_dialog_pos = 2131165436;
        rate_dialog_title = 2131165437;
        // The ranks_ and rate_dialog_ assignments above run without a gap from 2131165426 to
        // 2131165437. reminder_tit then resumes at 2131165442. The four values in between,
        // 2131165438 to 2131165441, are refresh_keyword, refresh_this_keyword, refresh_url and
        // reminder_msg in the first declaration. So reminder_msg and reminder_tit are neighbours
        // in number, but only reminder_msg is a constant.
        reminder_tit = 2131165442;
        report_bad_pos_key = 2131165566;
        report_bad_pos_tit = 2131165445;
        retry_button = 2131165448;
        safe_key = 2131165568;
        safe_off_button = 2131165450;
        see_inbound = 2131165459;
        see_outbound = 2131165460;
        send_thx = 2131165462;
        share_key = 2131165569;
        social_fb_likes = 2131165472;
        social_fb_shares = 2131165473;
        social_google_pluseones = 2131165474;
        social_linkedin_shares = 2131165475;
        social_pinterest_pins = 2131165476;
        social_reddit_score = 2131165477;
        social_stumbleuppon_views = 2131165478;
        social_twitter_shares = 2131165479;
        sql_create_error = 2131165481;
        start_refresh_menu_item_title = 2131165482;
        stats_page_title = 2131165483;
        stats_pdial_title = 2131165484;
        sub_status_ok = 2131165486;
        sub_status_ok_long = 2131165487;
        // sugg_key jumps to 2131165572, while sugg_summ and sugg_tit in the first declaration hold
        // 2131165489 and 2131165490. Fields that share a name prefix therefore need not have
        // nearby values. The values from 2131165488 to 2131165491, between sub_status_ok_long and
        // tap_to_choose here, are subscription_price, sugg_summ, sugg_tit and sv_button_text in
        // the first declaration.
        sugg_key = 2131165572;
        tap_to_choose = 2131165492;
        timeout_ex = 2131165494;
        tmpdir_cr_error = 2131165495;
        tmpfile_cr_error = 2131165496;
        // too_slow here is 2131165498, and too_slow_long in the first declaration is 2131165499.
        // They are one apart but in different groups, so a switch can use too_slow_long as a case
        // label but not too_slow.
        too_slow = 2131165498;
        // The eight tutorial_ assignments run from 2131165500 to 2131165507 in a row, all
        // descriptions first and then all titles, following the alphabetical order of the names.
        // As a result, tutorial_description_1 and tutorial_title_1 are four apart rather than
        // adjacent.
        tutorial_description_1 = 2131165500;
        tutorial_description_2 = 2131165501;
        tutorial_description_3 = 2131165502;
        tutorial_description_4 = 2131165503;
        tutorial_title_1 = 2131165504;
        tutorial_title_2 = 2131165505;
        tutorial_title_3 = 2131165506;
        tutorial_title_4 = 2131165507;
        unk_ex = 2131165508;
        unknown_locale_indicator = 2131165509;
        unsupp_dialog_msg = 2131165514;
        unsupp_dialog_title = 2131165515;
        update_already_running = 2131165516;
        update_summ_toast_prefix = 2131165517;
        update_summ_toast_suffix = 2131165518;
        url_csv = 2131165520;
        url_ctx_del = 2131165521;
        url_ctx_edit = 2131165522;
        url_ctx_ref = 2131165523;
        url_details_title = 2131165524;
        url_not_exist = 2131165527;
        uservoice = 2131165573;
        // version_url holds 2131165574, the largest value in the class, and
        // abc_action_bar_home_description in the first declaration holds the smallest, 2131165184.
        // Every other field lies between them. All of these are well below the int maximum of
        // 2147483647, so the literals fit an int as written, with no L suffix and no cast.
        version_url = 2131165574;
        whatsnew_title = 2131165530;
        whois_pdial_tit = 2131165532;
        whois_status_none = 2131165534;
        whois_status_ok = 2131165535;
        whois_status_unk = 2131165536;
        whois_status_web = 2131165537;
        whois_tit = 2131165538;
        widget_list_title = 2131165540;
        widget_only_in_pro = 2131165541;
        yes = 2131165542;
        zh_cn_suffix = 2131165543;
        // zh_tw_suffix is the last assignment. Until its own line runs, a blank static final holds
        // the default 0. The block only assigns literals and calls nothing, so no code can read a
        // field of this group partway through initialization, and no caller outside the class sees
        // that 0.
        zh_tw_suffix = 2131165544;
    }
}

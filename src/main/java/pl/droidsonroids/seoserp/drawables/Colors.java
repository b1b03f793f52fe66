/*
 * Holds int resource ids for colors as static final fields, so code can name a color id instead of
 * writing the hex number. Every id here has the upper half 0x7f0c and differs only in the low 16
 * bits, which run from 0x0000 to 0x0060. Most fields take their value from an initializer and are
 * compile-time constants. Four fields, blue, gold, green and primary, are blank finals that the
 * static block at the end assigns when the class is initialized. There are no methods and no
 * mutable state, so callers need no particular order of calls.
 */
package pl.droidsonroids.seoserp.drawables;

/**
 * Color resource ids.
 */
public final class Colors {
    /**
     * Fields are sorted by name, not by id. This one holds low half 0x0056, while the field two
     * lines below holds 0x0000, so no code may find an id by adding one to a neighbor's value or
     * rely on declaration order matching numeric order.
     */
    public static final int abc_background_cache_hint_selector_material_dark        = 0x7f0c0056;
    public static final int abc_background_cache_hint_selector_material_light       = 0x7f0c0057;
    /**
     * This is the smallest id in the class, with a low half of zero. The whole value is still
     * non-zero because the upper half 0x7f0c is set in every field, so a test against 0 never
     * matches any id here.
     */
    public static final int abc_input_method_navigation_guard                       = 0x7f0c0000;
    public static final int abc_primary_text_disable_only_material_dark             = 0x7f0c0058;
    public static final int abc_primary_text_disable_only_material_light            = 0x7f0c0059;
    public static final int abc_primary_text_material_dark                          = 0x7f0c005a;
    public static final int abc_primary_text_material_light                         = 0x7f0c005b;
    /**
     * The base name carries 0x005c, while its three suffixed variants below take 0x0001 to 0x0003,
     * so related names do not share one numeric block.
     */
    public static final int abc_search_url_text                                     = 0x7f0c005c;
    public static final int abc_search_url_text_normal                              = 0x7f0c0001;
    public static final int abc_search_url_text_pressed                             = 0x7f0c0002;
    public static final int abc_search_url_text_selected                            = 0x7f0c0003;
    public static final int abc_secondary_text_material_dark                        = 0x7f0c005d;
    public static final int abc_secondary_text_material_light                       = 0x7f0c005e;
    /**
     * From here most fields climb by one per line, starting at 0x0004. The blank finals fill their
     * slots in that run: blue takes 0x000e, between beige at 0x000d and the next field at 0x000f.
     */
    public static final int accent                                                  = 0x7f0c0004;
    public static final int accent_material_dark                                     = 0x7f0c0005;
    public static final int accent_material_light                                   = 0x7f0c0006;
    public static final int background                                              = 0x7f0c0007;
    public static final int background_floating_material_dark                       = 0x7f0c0008;
    public static final int background_floating_material_light                      = 0x7f0c0009;
    public static final int background_material_dark                                = 0x7f0c000a;
    public static final int background_material_light                               = 0x7f0c000b;
    public static final int background_tab_pressed                                  = 0x7f0c000c;
    public static final int beige                                                   = 0x7f0c000d;
    /**
     * This blank final has no initializer, so only the static block below may assign it, exactly
     * once. It is not a constant expression, so unlike the fields around it, it cannot serve as a
     * switch case label, and other classes read it at run time rather than having its value fixed
     * in when they are compiled.
     */
    public static final int blue;
    public static final int bright_foreground_disabled_material_dark                = 0x7f0c000f;
    public static final int bright_foreground_disabled_material_light               = 0x7f0c0010;
    public static final int bright_foreground_inverse_material_dark                 = 0x7f0c0011;
    public static final int bright_foreground_inverse_material_light                = 0x7f0c0012;
    public static final int bright_foreground_material_dark                         = 0x7f0c0013;
    public static final int bright_foreground_material_light                        = 0x7f0c0014;
    public static final int button_material_dark                                    = 0x7f0c0015;
    public static final int button_material_light                                   = 0x7f0c0016;
    public static final int cardview_dark_background                                = 0x7f0c0017;
    public static final int cardview_light_background                               = 0x7f0c0018;
    public static final int cardview_shadow_end_color                               = 0x7f0c0019;
    public static final int cardview_shadow_start_color                             = 0x7f0c001a;
    public static final int com_facebook_blue                                       = 0x7f0c001b;
    public static final int com_facebook_button_background_color                    = 0x7f0c001c;
    public static final int com_facebook_button_background_color_disabled           = 0x7f0c001d;
    public static final int com_facebook_button_background_color_pressed            = 0x7f0c001e;
    public static final int com_facebook_button_like_background_color_selected      = 0x7f0c001f;
    public static final int com_facebook_button_login_silver_background_color       = 0x7f0c0020;
    public static final int com_facebook_button_login_silver_background_color_pressed = 0x7f0c0021;
    public static final int com_facebook_button_send_background_color               = 0x7f0c0022;
    public static final int com_facebook_button_send_background_color_pressed       = 0x7f0c0023;
    public static final int com_facebook_likeboxcountview_border_color              = 0x7f0c0024;
    public static final int com_facebook_likeboxcountview_text_color                = 0x7f0c0025;
    public static final int com_facebook_likeview_text_color                        = 0x7f0c0026;
    public static final int com_facebook_share_button_text_color                   = 0x7f0c0027;
    public static final int dim_foreground_disabled_material_dark                   = 0x7f0c0028;
    public static final int dim_foreground_disabled_material_light                  = 0x7f0c0029;
    public static final int dim_foreground_material_dark                            = 0x7f0c002a;
    public static final int dim_foreground_material_light                           = 0x7f0c002b;
    /**
     * Like blue, this is a blank final; together with green below it fills low halves 0x002c and
     * 0x002d, between 0x002b above and grey at 0x002e.
     */
    public static final int gold;
    /**
     * This field is also set only in the static block. A read from another class goes through the
     * field, and that read first initializes this class if that has not happened yet.
     */
    public static final int green;
    public static final int grey                                                    = 0x7f0c002e;
    public static final int greyDark                                                = 0x7f0c002f;
    public static final int greyLight                                               = 0x7f0c0030;
    public static final int greyLightExtra                                          = 0x7f0c0031;
    public static final int grey_pressed                                            = 0x7f0c0032;
    public static final int highlighted_text_material_dark                          = 0x7f0c0033;
    public static final int highlighted_text_material_light                         = 0x7f0c0034;
    public static final int hint_foreground_material_dark                           = 0x7f0c0035;
    public static final int hint_foreground_material_light                          = 0x7f0c0036;
    public static final int link_text_material_dark                                 = 0x7f0c0037;
    public static final int link_text_material_light                                = 0x7f0c0038;
    public static final int material_blue_grey_800                                  = 0x7f0c0039;
    public static final int material_blue_grey_900                                  = 0x7f0c003a;
    public static final int material_blue_grey_950                                  = 0x7f0c003b;
    public static final int material_deep_teal_200                                  = 0x7f0c003c;
    public static final int material_deep_teal_500                                  = 0x7f0c003d;
    /**
     * This blank final takes 0x003e from the static block, between material_deep_teal_500 at
     * 0x003d and primary_dark at 0x003f. A switch on color ids cannot list it as a case, although
     * it can list primary_dark.
     */
    public static final int primary;
    public static final int primary_dark                                            = 0x7f0c003f;
    public static final int primary_dark_material_dark                              = 0x7f0c0040;
    public static final int primary_dark_material_light                             = 0x7f0c0041;
    public static final int primary_fallback                                        = 0x7f0c0042;
    public static final int primary_material_dark                                   = 0x7f0c0043;
    public static final int primary_material_light                                  = 0x7f0c0044;
    public static final int primary_text_default_material_dark                      = 0x7f0c0045;
    public static final int primary_text_default_material_light                     = 0x7f0c0046;
    public static final int primary_text_disabled_material_dark                     = 0x7f0c0047;
    public static final int primary_text_disabled_material_light                    = 0x7f0c0048;
    public static final int red_pressed                                             = 0x7f0c0049;
    public static final int ripple_material_dark                                    = 0x7f0c004a;
    public static final int ripple_material_light                                   = 0x7f0c004b;
    public static final int secondary_text_default_material_dark                    = 0x7f0c004c;
    public static final int secondary_text_default_material_light                   = 0x7f0c004d;
    public static final int secondary_text_disabled_material_dark                   = 0x7f0c004e;
    public static final int secondary_text_disabled_material_light                  = 0x7f0c004f;
    public static final int switch_thumb_disabled_material_dark                     = 0x7f0c0050;
    public static final int switch_thumb_disabled_material_light                    = 0x7f0c0051;
    /**
     * This field and the one below carry 0x005f and 0x0060, the largest ids here, even though the
     * fields around them hold 0x0051 and 0x0052.
     */
    public static final int switch_thumb_material_dark                              = 0x7f0c005f;
    public static final int switch_thumb_material_light                             = 0x7f0c0060;
    public static final int switch_thumb_normal_material_dark                       = 0x7f0c0052;
    public static final int switch_thumb_normal_material_light                      = 0x7f0c0053;
    public static final int textSecond                                              = 0x7f0c0054;
    /**
     * This is the last field by name but not by id: 0x0055 is smaller than the 0x0056 to 0x0060
     * values spread through the list above.
     */
    public static final int widget_bg                                               = 0x7f0c0055;

    static {
        // Each blank final must be assigned here exactly once, or the class does not compile.
        // Callers read these four fields at run time, so a changed value here reaches them without
        // recompiling them. A changed initializer above reaches only callers compiled after the
        // change.
        blue    = 0x7f0c000e;
        gold    = 0x7f0c002c;
        green   = 0x7f0c002d;
        // This runs once during class initialization, so an ordinary read from another class sees
        // 0x7f0c003e rather than the int default 0.
        primary = 0x7f0c003e;
    }
}

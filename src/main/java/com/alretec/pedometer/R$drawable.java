/*
 * Holds named integer constants, one per drawable name, that other code passes wherever an int
 * identifier for a drawable is expected. The class keeps no state beyond these fields and runs no
 * code of its own. Every field is a public static final int set directly to a hex literal. The
 * values climb by one from each field to the next, starting at 0x7f080033 and ending at
 * 0x7f0801de. No call order matters, because nothing here changes after compilation.
 */
package com.alretec.pedometer;

/**
 * Marked final and given only a private constructor, so it cannot be subclassed, and no code
 * outside its own body can create an instance. Callers reach every member through the class name,
 * for example R$drawable.home, never through an object.
 */
public final class R$drawable {
  /**
   * Lowest value in the class. Any field's value equals 0x7f080033 plus its zero-based position in
   * this list, so the field k places down holds 0x7f080033 + k. This field is position 0 and is
   * the base of that formula. Printed as a signed int in a log or debugger, it shows as
   * 2131230771.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080033;

  public static final int abc_action_bar_item_background_material = 0x7f080034;

  public static final int abc_btn_borderless_material = 0x7f080035;

  public static final int abc_btn_check_material = 0x7f080036;

  public static final int abc_btn_check_material_anim = 0x7f080037;

  /**
   * This field and the _015 field after it hold 0x7f080038 and 0x7f080039. The digit groups in
   * their names play no part in the values, which come only from list position: positions 5 and 6
   * give 0x33 + 5 = 0x38 and 0x33 + 6 = 0x39.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080038;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080039;

  public static final int abc_btn_colored_material = 0x7f08003a;

  public static final int abc_btn_default_mtrl_shape = 0x7f08003b;

  public static final int abc_btn_radio_material = 0x7f08003c;

  public static final int abc_btn_radio_material_anim = 0x7f08003d;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08003e;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08003f;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080040;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080041;

  public static final int abc_cab_background_internal_bg = 0x7f080042;

  public static final int abc_cab_background_top_material = 0x7f080043;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080044;

  public static final int abc_control_background_material = 0x7f080045;

  public static final int abc_dialog_material_background = 0x7f080046;

  public static final int abc_edit_text_material = 0x7f080047;

  public static final int abc_ic_ab_back_material = 0x7f080048;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080049;

  public static final int abc_ic_clear_material = 0x7f08004a;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08004b;

  public static final int abc_ic_go_search_api_material = 0x7f08004c;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08004d;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08004e;

  public static final int abc_ic_menu_overflow_material = 0x7f08004f;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080050;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080051;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080052;

  public static final int abc_ic_search_api_material = 0x7f080053;

  public static final int abc_ic_voice_search_api_material = 0x7f080054;

  public static final int abc_item_background_holo_dark = 0x7f080055;

  public static final int abc_item_background_holo_light = 0x7f080056;

  public static final int abc_list_divider_material = 0x7f080057;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080058;

  public static final int abc_list_focused_holo = 0x7f080059;

  public static final int abc_list_longpressed_holo = 0x7f08005a;

  public static final int abc_list_pressed_holo_dark = 0x7f08005b;

  public static final int abc_list_pressed_holo_light = 0x7f08005c;

  /**
   * Position 42 (0x2a) plus 0x33 gives 0x5d, so a long name changes nothing about the value. Being
   * static final, the field cannot be reassigned, and a statement such as
   * R$drawable.abc_list_selector_background_transition_holo_dark = 1 anywhere fails to compile.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f08005d;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f08005e;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f08005f;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080060;

  public static final int abc_list_selector_holo_dark = 0x7f080061;

  public static final int abc_list_selector_holo_light = 0x7f080062;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080063;

  public static final int abc_popup_background_mtrl_mult = 0x7f080064;

  public static final int abc_ratingbar_indicator_material = 0x7f080065;

  public static final int abc_ratingbar_material = 0x7f080066;

  public static final int abc_ratingbar_small_material = 0x7f080067;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080068;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080069;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08006a;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08006b;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f08006c;

  public static final int abc_seekbar_thumb_material = 0x7f08006d;

  public static final int abc_seekbar_tick_mark_material = 0x7f08006e;

  public static final int abc_seekbar_track_material = 0x7f08006f;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080070;

  public static final int abc_spinner_textfield_background_material = 0x7f080071;

  public static final int abc_star_black_48dp = 0x7f080072;

  public static final int abc_star_half_black_48dp = 0x7f080073;

  public static final int abc_switch_thumb_material = 0x7f080074;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080075;

  public static final int abc_tab_indicator_material = 0x7f080076;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080077;

  public static final int abc_text_cursor_material = 0x7f080078;

  public static final int abc_text_select_handle_left_mtrl = 0x7f080079;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f08007a;

  public static final int abc_text_select_handle_right_mtrl = 0x7f08007b;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f08007c;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f08007d;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08007e;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08007f;

  public static final int abc_textfield_search_material = 0x7f080080;

  public static final int abc_vector_test = 0x7f080081;

  /**
   * ad sits at position 79, one after abc_vector_test at 78. So 0x33 + 0x4f gives the low part
   * 0x82 here, and 0x33 + 0x4e gives 0x81 there. The short name does not break the rise by one,
   * which follows list position only.
   */
  public static final int ad = 0x7f080082;

  public static final int admob_close_button_black_circle_white_cross = 0x7f080083;

  public static final int admob_close_button_white_circle_black_cross = 0x7f080084;

  /**
   * Position 82 is 0x52 in hex, and 0x33 + 0x52 = 0x85, matching this literal. The same sum works
   * on any line to confirm that its literal still agrees with its place in the list.
   */
  public static final int al_exo_controls_fastforward = 0x7f080085;

  public static final int al_exo_controls_fullscreen_enter = 0x7f080086;

  public static final int al_exo_controls_fullscreen_exit = 0x7f080087;

  public static final int al_exo_controls_next = 0x7f080088;

  public static final int al_exo_controls_pause = 0x7f080089;

  public static final int al_exo_controls_play = 0x7f08008a;

  public static final int al_exo_controls_previous = 0x7f08008b;

  public static final int al_exo_controls_repeat_all = 0x7f08008c;

  public static final int al_exo_controls_repeat_off = 0x7f08008d;

  public static final int al_exo_controls_repeat_one = 0x7f08008e;

  public static final int al_exo_controls_rewind = 0x7f08008f;

  public static final int al_exo_controls_shuffle_off = 0x7f080090;

  public static final int al_exo_controls_shuffle_on = 0x7f080091;

  public static final int al_exo_controls_vr = 0x7f080092;

  public static final int al_exo_notification_fastforward = 0x7f080093;

  public static final int al_exo_notification_next = 0x7f080094;

  public static final int al_exo_notification_pause = 0x7f080095;

  public static final int al_exo_notification_play = 0x7f080096;

  public static final int al_exo_notification_previous = 0x7f080097;

  public static final int al_exo_notification_rewind = 0x7f080098;

  public static final int al_exo_notification_small_icon = 0x7f080099;

  public static final int al_exo_notification_stop = 0x7f08009a;

  public static final int al_exo_styled_controls_audiotrack = 0x7f08009b;

  public static final int al_exo_styled_controls_check = 0x7f08009c;

  public static final int al_exo_styled_controls_fastforward = 0x7f08009d;

  public static final int al_exo_styled_controls_fullscreen_enter = 0x7f08009e;

  public static final int al_exo_styled_controls_fullscreen_exit = 0x7f08009f;

  public static final int al_exo_styled_controls_next = 0x7f0800a0;

  public static final int al_exo_styled_controls_overflow_hide = 0x7f0800a1;

  public static final int al_exo_styled_controls_overflow_show = 0x7f0800a2;

  public static final int al_exo_styled_controls_pause = 0x7f0800a3;

  public static final int al_exo_styled_controls_play = 0x7f0800a4;

  public static final int al_exo_styled_controls_previous = 0x7f0800a5;

  public static final int al_exo_styled_controls_repeat_all = 0x7f0800a6;

  public static final int al_exo_styled_controls_repeat_off = 0x7f0800a7;

  public static final int al_exo_styled_controls_repeat_one = 0x7f0800a8;

  public static final int al_exo_styled_controls_rewind = 0x7f0800a9;

  public static final int al_exo_styled_controls_settings = 0x7f0800aa;

  public static final int al_exo_styled_controls_shuffle_off = 0x7f0800ab;

  public static final int al_exo_styled_controls_shuffle_on = 0x7f0800ac;

  public static final int al_exo_styled_controls_speed = 0x7f0800ad;

  public static final int al_exo_styled_controls_subtitle_off = 0x7f0800ae;

  public static final int al_exo_styled_controls_subtitle_on = 0x7f0800af;

  public static final int al_exo_styled_controls_vr = 0x7f0800b0;

  /**
   * Position 126 (0x7e) plus 0x33 gives 0xb1 here. Every field is a constant expression, so any of
   * them may serve as a case label in a switch on an int. Because no two values match, any mix of
   * these fields can share one switch without a duplicate-label compile error.
   */
  public static final int applovin_consent_flow_gdpr_flow_switch_thumb = 0x7f0800b1;

  public static final int applovin_consent_flow_gdpr_flow_switch_track = 0x7f0800b2;

  public static final int applovin_consent_flow_gdpr_positive_button_background = 0x7f0800b3;

  public static final int applovin_consent_flow_gdpr_rounded_background = 0x7f0800b4;

  public static final int applovin_creative_debugger_report_ad_rounded_button = 0x7f0800b5;

  public static final int applovin_exo_edit_mode_logo = 0x7f0800b6;

  public static final int applovin_exo_ic_audiotrack = 0x7f0800b7;

  public static final int applovin_exo_ic_check = 0x7f0800b8;

  public static final int applovin_exo_ic_chevron_left = 0x7f0800b9;

  public static final int applovin_exo_ic_chevron_right = 0x7f0800ba;

  public static final int applovin_exo_ic_default_album_image = 0x7f0800bb;

  public static final int applovin_exo_ic_forward = 0x7f0800bc;

  public static final int applovin_exo_ic_fullscreen_enter = 0x7f0800bd;

  public static final int applovin_exo_ic_fullscreen_exit = 0x7f0800be;

  public static final int applovin_exo_ic_pause_circle_filled = 0x7f0800bf;

  public static final int applovin_exo_ic_play_circle_filled = 0x7f0800c0;

  public static final int applovin_exo_ic_rewind = 0x7f0800c1;

  public static final int applovin_exo_ic_settings = 0x7f0800c2;

  public static final int applovin_exo_ic_skip_next = 0x7f0800c3;

  public static final int applovin_exo_ic_skip_previous = 0x7f0800c4;

  public static final int applovin_exo_ic_speed = 0x7f0800c5;

  public static final int applovin_exo_ic_subtitle_off = 0x7f0800c6;

  public static final int applovin_exo_ic_subtitle_on = 0x7f0800c7;

  public static final int applovin_exo_icon_circular_play = 0x7f0800c8;

  public static final int applovin_exo_icon_fastforward = 0x7f0800c9;

  public static final int applovin_exo_icon_fullscreen_enter = 0x7f0800ca;

  public static final int applovin_exo_icon_fullscreen_exit = 0x7f0800cb;

  public static final int applovin_exo_icon_next = 0x7f0800cc;

  public static final int applovin_exo_icon_pause = 0x7f0800cd;

  public static final int applovin_exo_icon_play = 0x7f0800ce;

  public static final int applovin_exo_icon_previous = 0x7f0800cf;

  public static final int applovin_exo_icon_repeat_all = 0x7f0800d0;

  public static final int applovin_exo_icon_repeat_off = 0x7f0800d1;

  public static final int applovin_exo_icon_repeat_one = 0x7f0800d2;

  public static final int applovin_exo_icon_rewind = 0x7f0800d3;

  public static final int applovin_exo_icon_shuffle_off = 0x7f0800d4;

  public static final int applovin_exo_icon_shuffle_on = 0x7f0800d5;

  public static final int applovin_exo_icon_stop = 0x7f0800d6;

  public static final int applovin_exo_icon_vr = 0x7f0800d7;

  public static final int applovin_exo_rounded_rectangle = 0x7f0800d8;

  public static final int applovin_ic_baseline_add_circle_outline = 0x7f0800d9;

  public static final int applovin_ic_check_mark_bordered = 0x7f0800da;

  public static final int applovin_ic_check_mark_borderless = 0x7f0800db;

  public static final int applovin_ic_disclosure_arrow = 0x7f0800dc;

  public static final int applovin_ic_mediation_adcolony = 0x7f0800dd;

  public static final int applovin_ic_mediation_admob = 0x7f0800de;

  public static final int applovin_ic_mediation_amazon_marketplace = 0x7f0800df;

  public static final int applovin_ic_mediation_applovin = 0x7f0800e0;

  public static final int applovin_ic_mediation_bidmachine = 0x7f0800e1;

  public static final int applovin_ic_mediation_chartboost = 0x7f0800e2;

  public static final int applovin_ic_mediation_criteo = 0x7f0800e3;

  public static final int applovin_ic_mediation_facebook = 0x7f0800e4;

  public static final int applovin_ic_mediation_fyber = 0x7f0800e5;

  public static final int applovin_ic_mediation_google_ad_manager = 0x7f0800e6;

  public static final int applovin_ic_mediation_hyprmx = 0x7f0800e7;

  public static final int applovin_ic_mediation_inmobi = 0x7f0800e8;

  public static final int applovin_ic_mediation_ironsource = 0x7f0800e9;

  public static final int applovin_ic_mediation_line = 0x7f0800ea;

  public static final int applovin_ic_mediation_maio = 0x7f0800eb;

  public static final int applovin_ic_mediation_mintegral = 0x7f0800ec;

  public static final int applovin_ic_mediation_mobilefuse = 0x7f0800ed;

  public static final int applovin_ic_mediation_mytarget = 0x7f0800ee;

  public static final int applovin_ic_mediation_nend = 0x7f0800ef;

  public static final int applovin_ic_mediation_ogury_presage = 0x7f0800f0;

  public static final int applovin_ic_mediation_pangle = 0x7f0800f1;

  public static final int applovin_ic_mediation_placeholder = 0x7f0800f2;

  public static final int applovin_ic_mediation_smaato = 0x7f0800f3;

  public static final int applovin_ic_mediation_tapjoy = 0x7f0800f4;

  public static final int applovin_ic_mediation_tiktok = 0x7f0800f5;

  public static final int applovin_ic_mediation_unity = 0x7f0800f6;

  public static final int applovin_ic_mediation_verve = 0x7f0800f7;

  public static final int applovin_ic_mediation_vungle = 0x7f0800f8;

  public static final int applovin_ic_mediation_yandex = 0x7f0800f9;

  public static final int applovin_ic_mute_to_unmute = 0x7f0800fa;

  public static final int applovin_ic_pause_icon = 0x7f0800fb;

  public static final int applovin_ic_play_icon = 0x7f0800fc;

  public static final int applovin_ic_privacy_icon = 0x7f0800fd;

  public static final int applovin_ic_privacy_icon_layered_list = 0x7f0800fe;

  public static final int applovin_ic_replay_icon = 0x7f0800ff;

  /**
   * Position 205 (0xcd) plus 0x33 is exactly 0x100, the first value here that needs a third low
   * hex digit. The sum carries cleanly, so the rise by one continues unchanged across that
   * boundary into the fields below.
   */
  public static final int applovin_ic_unmute_to_mute = 0x7f080100;

  public static final int applovin_ic_warning = 0x7f080101;

  public static final int applovin_ic_warning_outline = 0x7f080102;

  public static final int applovin_ic_white_small = 0x7f080103;

  public static final int applovin_ic_x_mark = 0x7f080104;

  public static final int applovin_rounded_black_background = 0x7f080105;

  public static final int applovin_rounded_button = 0x7f080106;

  public static final int applovin_rounded_text_view_border = 0x7f080107;

  /**
   * avd_hide_password at position 213 (0xd5) gets 0x108, and avd_show_password right below it gets
   * 0x109. The gap of one between them comes only from their neighbouring places in the list, not
   * from any link between the two names.
   */
  public static final int avd_hide_password = 0x7f080108;

  public static final int avd_show_password = 0x7f080109;

  public static final int backarrow = 0x7f08010a;

  public static final int backeye = 0x7f08010b;

  public static final int background_dialog = 0x7f08010c;

  public static final int badge = 0x7f08010d;

  public static final int bg_circle_border = 0x7f08010e;

  public static final int bg_dark_blue_radius_8 = 0x7f08010f;

  public static final int bg_green_border_radius_8 = 0x7f080110;

  public static final int bg_green_radius_5 = 0x7f080111;

  public static final int btn_bg_round_gradiant = 0x7f080112;

  public static final int btn_checkbox_checked_mtrl = 0x7f080113;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080114;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f080115;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080116;

  public static final int btn_clear = 0x7f080117;

  public static final int btn_dropdown = 0x7f080118;

  public static final int btn_radio_off_mtrl = 0x7f080119;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08011a;

  public static final int btn_radio_on_mtrl = 0x7f08011b;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08011c;

  /**
   * button, button_next and button_next2 hold 0x7f08011d, 0x7f08011e and 0x7f08011f. Names sharing
   * a prefix are still separate constants, and none is computed from another at run time, since
   * each is set from its own literal.
   */
  public static final int button = 0x7f08011d;

  public static final int button_next = 0x7f08011e;

  public static final int button_next2 = 0x7f08011f;

  public static final int collapse = 0x7f080120;

  public static final int common_full_open_on_phone = 0x7f080121;

  public static final int common_google_signin_btn_icon_dark = 0x7f080122;

  public static final int common_google_signin_btn_icon_dark_focused = 0x7f080123;

  public static final int common_google_signin_btn_icon_dark_normal = 0x7f080124;

  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f080125;

  public static final int common_google_signin_btn_icon_disabled = 0x7f080126;

  public static final int common_google_signin_btn_icon_light = 0x7f080127;

  public static final int common_google_signin_btn_icon_light_focused = 0x7f080128;

  public static final int common_google_signin_btn_icon_light_normal = 0x7f080129;

  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f08012a;

  public static final int common_google_signin_btn_text_dark = 0x7f08012b;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f08012c;

  public static final int common_google_signin_btn_text_dark_normal = 0x7f08012d;

  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f08012e;

  public static final int common_google_signin_btn_text_disabled = 0x7f08012f;

  public static final int common_google_signin_btn_text_light = 0x7f080130;

  public static final int common_google_signin_btn_text_light_focused = 0x7f080131;

  public static final int common_google_signin_btn_text_light_normal = 0x7f080132;

  public static final int common_google_signin_btn_text_light_normal_background = 0x7f080133;

  public static final int crown = 0x7f080134;

  public static final int curlylines = 0x7f080135;

  public static final int design_fab_background = 0x7f080136;

  public static final int design_ic_visibility = 0x7f080137;

  public static final int design_ic_visibility_off = 0x7f080138;

  public static final int design_password_eye = 0x7f080139;

  public static final int design_snackbar_background = 0x7f08013a;

  public static final int distance = 0x7f08013b;

  public static final int fab_add = 0x7f08013c;

  public static final int fade_red = 0x7f08013d;

  public static final int fanillusion = 0x7f08013e;

  public static final int fire = 0x7f08013f;

  public static final int fourgola = 0x7f080140;

  public static final int fourgolamid = 0x7f080141;

  public static final int goladabba = 0x7f080142;

  public static final int googleg_disabled_color_18 = 0x7f080143;

  public static final int googleg_standard_color_18 = 0x7f080144;

  /**
   * Position 274 is 0x112, and 0x33 + 0x112 = 0x145. Because these are compile-time constants,
   * Java copies 0x7f080145 into each class that reads the field when that class is compiled.
   * Editing this literal therefore reaches only the readers compiled again afterwards; readers
   * already compiled keep the old number.
   */
  public static final int home = 0x7f080145;

  public static final int ic_arrow_back_black_24 = 0x7f080146;

  public static final int ic_bicycle = 0x7f080147;

  public static final int ic_camera = 0x7f080148;

  public static final int ic_check_circle = 0x7f080149;

  public static final int ic_clear_black_24 = 0x7f08014a;

  public static final int ic_clock_black_24dp = 0x7f08014b;

  public static final int ic_copy = 0x7f08014c;

  public static final int ic_dashclock = 0x7f08014d;

  public static final int ic_done = 0x7f08014e;

  public static final int ic_driving = 0x7f08014f;

  public static final int ic_fire_65black_40dp = 0x7f080150;

  public static final int ic_keyboard_black_24dp = 0x7f080151;

  public static final int ic_launcher_background = 0x7f080152;

  public static final int ic_launcher_foreground = 0x7f080153;

  public static final int ic_m3_chip_check = 0x7f080154;

  public static final int ic_m3_chip_checked_circle = 0x7f080155;

  public static final int ic_m3_chip_close = 0x7f080156;

  public static final int ic_mtrl_checked_circle = 0x7f080157;

  public static final int ic_mtrl_chip_checked_black = 0x7f080158;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080159;

  public static final int ic_mtrl_chip_close_circle = 0x7f08015a;

  public static final int ic_notification = 0x7f08015b;

  public static final int ic_on_bicycle = 0x7f08015c;

  public static final int ic_paste = 0x7f08015d;

  public static final int ic_pause = 0x7f08015e;

  public static final int ic_profile = 0x7f08015f;

  public static final int ic_resume = 0x7f080160;

  public static final int ic_running = 0x7f080161;

  public static final int ic_search_black_24 = 0x7f080162;

  public static final int ic_stats = 0x7f080163;

  public static final int ic_step = 0x7f080164;

  public static final int ic_still = 0x7f080165;

  public static final int ic_tilting = 0x7f080166;

  public static final int ic_trip = 0x7f080167;

  public static final int ic_unknown = 0x7f080168;

  public static final int ic_walk_black_24dp = 0x7f080169;

  public static final int ic_walking = 0x7f08016a;

  public static final int ic_white_play = 0x7f08016b;

  /**
   * image (0x7f08016c), image_placeholder (0x7f08016d) and imageclick (0x7f08016e) are distinct
   * ints. A test such as id == R$drawable.image therefore matches exactly one field here, even
   * though the three names begin alike.
   */
  public static final int image = 0x7f08016c;

  public static final int image_placeholder = 0x7f08016d;

  public static final int imageclick = 0x7f08016e;

  public static final int m3_appbar_background = 0x7f08016f;

  public static final int m3_avd_hide_password = 0x7f080170;

  public static final int m3_avd_show_password = 0x7f080171;

  public static final int m3_password_eye = 0x7f080172;

  public static final int m3_popupmenu_background_overlay = 0x7f080173;

  public static final int m3_radiobutton_ripple = 0x7f080174;

  public static final int m3_selection_control_ripple = 0x7f080175;

  public static final int m3_tabs_background = 0x7f080176;

  public static final int m3_tabs_line_indicator = 0x7f080177;

  public static final int m3_tabs_rounded_line_indicator = 0x7f080178;

  public static final int m3_tabs_transparent_background = 0x7f080179;

  public static final int material_cursor_drawable = 0x7f08017a;

  public static final int material_ic_calendar_black_24dp = 0x7f08017b;

  public static final int material_ic_clear_black_24dp = 0x7f08017c;

  public static final int material_ic_edit_black_24dp = 0x7f08017d;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08017e;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08017f;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080180;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080181;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080182;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080183;

  public static final int medal = 0x7f080184;

  public static final int moon = 0x7f080185;

  public static final int movemirrorball = 0x7f080186;

  /**
   * Every field shares the upper bits 0x7f080000 and differs only in the low nine bits, since the
   * largest low part, 0x1de, is below 0x200. This one sits at position 340 (0x154), and 0x33 +
   * 0x154 = 0x187.
   */
  public static final int mtrl_bottomsheet_drag_handle = 0x7f080187;

  public static final int mtrl_checkbox_button = 0x7f080188;

  public static final int mtrl_checkbox_button_checked_unchecked = 0x7f080189;

  public static final int mtrl_checkbox_button_icon = 0x7f08018a;

  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f08018b;

  public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f08018c;

  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f08018d;

  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f08018e;

  public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f08018f;

  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f080190;

  public static final int mtrl_checkbox_button_unchecked_checked = 0x7f080191;

  public static final int mtrl_dialog_background = 0x7f080192;

  public static final int mtrl_dropdown_arrow = 0x7f080193;

  public static final int mtrl_ic_arrow_drop_down = 0x7f080194;

  public static final int mtrl_ic_arrow_drop_up = 0x7f080195;

  public static final int mtrl_ic_cancel = 0x7f080196;

  public static final int mtrl_ic_check_mark = 0x7f080197;

  public static final int mtrl_ic_checkbox_checked = 0x7f080198;

  public static final int mtrl_ic_checkbox_unchecked = 0x7f080199;

  public static final int mtrl_ic_error = 0x7f08019a;

  public static final int mtrl_ic_indeterminate = 0x7f08019b;

  public static final int mtrl_navigation_bar_item_background = 0x7f08019c;

  public static final int mtrl_popupmenu_background = 0x7f08019d;

  public static final int mtrl_popupmenu_background_overlay = 0x7f08019e;

  /**
   * The ten mtrl_switch_thumb fields run from here, position 364, to
   * mtrl_switch_thumb_unchecked_pressed at position 373, holding 0x7f08019f through 0x7f0801a8.
   * Counting from the first value to the last covers exactly these ten only because they are
   * adjacent in the list.
   */
  public static final int mtrl_switch_thumb = 0x7f08019f;

  public static final int mtrl_switch_thumb_checked = 0x7f0801a0;

  public static final int mtrl_switch_thumb_checked_pressed = 0x7f0801a1;

  public static final int mtrl_switch_thumb_checked_unchecked = 0x7f0801a2;

  public static final int mtrl_switch_thumb_pressed = 0x7f0801a3;

  public static final int mtrl_switch_thumb_pressed_checked = 0x7f0801a4;

  public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f0801a5;

  public static final int mtrl_switch_thumb_unchecked = 0x7f0801a6;

  public static final int mtrl_switch_thumb_unchecked_checked = 0x7f0801a7;

  public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f0801a8;

  public static final int mtrl_switch_track = 0x7f0801a9;

  public static final int mtrl_switch_track_decoration = 0x7f0801aa;

  public static final int mtrl_tabs_default_indicator = 0x7f0801ab;

  /**
   * mute, at 0x7f0801ac, and unmute, the last field, at 0x7f0801de, are 50 positions apart. The
   * difference 0x1de - 0x1ac = 0x32 = 50 matches the rise of one per position. Nothing links the
   * two fields beyond their names.
   */
  public static final int mute = 0x7f0801ac;

  public static final int navigation_empty_icon = 0x7f0801ad;

  public static final int no_ads = 0x7f0801ae;

  public static final int notification = 0x7f0801af;

  public static final int notification_action_background = 0x7f0801b0;

  public static final int notification_bg = 0x7f0801b1;

  public static final int notification_bg_low = 0x7f0801b2;

  public static final int notification_bg_low_normal = 0x7f0801b3;

  public static final int notification_bg_low_pressed = 0x7f0801b4;

  public static final int notification_bg_normal = 0x7f0801b5;

  public static final int notification_bg_normal_pressed = 0x7f0801b6;

  public static final int notification_icon_background = 0x7f0801b7;

  public static final int notification_template_icon_bg = 0x7f0801b8;

  public static final int notification_template_icon_low_bg = 0x7f0801b9;

  public static final int notification_tile_bg = 0x7f0801ba;

  public static final int notify_panel_notification_icon_bg = 0x7f0801bb;

  public static final int np_bg = 0x7f0801bc;

  public static final int pause = 0x7f0801bd;

  /**
   * pedomter is used here exactly as spelled; a reference must match the name character for
   * character or it will not compile. At position 395 (0x18b), 0x33 + 0x18b gives 0x1be.
   */
  public static final int pedomter = 0x7f0801be;

  public static final int pencil = 0x7f0801bf;

  public static final int pipes = 0x7f0801c0;

  public static final int play = 0x7f0801c1;

  public static final int progress_red = 0x7f0801c2;

  public static final int progress_sec = 0x7f0801c3;

  public static final int protector = 0x7f0801c4;

  public static final int rectangle = 0x7f0801c5;

  public static final int reset = 0x7f0801c6;

  public static final int rotsixredsnakes = 0x7f0801c7;

  public static final int round_grey = 0x7f0801c8;

  public static final int rounded_corner = 0x7f0801c9;

  public static final int rounded_corner_white = 0x7f0801ca;

  public static final int rounded_layout = 0x7f0801cb;

  public static final int seek_progress = 0x7f0801cc;

  public static final int seek_thumb = 0x7f0801cd;

  public static final int shadow4 = 0x7f0801ce;

  public static final int side_nav_bar = 0x7f0801cf;

  public static final int sixgola = 0x7f0801d0;

  public static final int spinner_border = 0x7f0801d1;

  /**
   * splash at position 415 (0x19f) gives 0x33 + 0x19f = 0x1d2. Every value is positive as a signed
   * int, since the largest, 0x7f0801de, stays under 0x7fffffff. So < and > on these ints follow
   * the hex order with no sign flip.
   */
  public static final int splash = 0x7f0801d2;

  public static final int star = 0x7f0801d3;

  public static final int starillu = 0x7f0801d4;

  public static final int sun = 0x7f0801d5;

  public static final int tab_background = 0x7f0801d6;

  public static final int test_level_drawable = 0x7f0801d7;

  public static final int time_bg = 0x7f0801d8;

  public static final int tool_bar = 0x7f0801d9;

  public static final int tooltip_frame_dark = 0x7f0801da;

  public static final int tooltip_frame_light = 0x7f0801db;

  public static final int transparent_bg_bordered = 0x7f0801dc;

  public static final int transparent_bg_bordered_button = 0x7f0801dd;

  /**
   * Highest value and last field: 2131231198 in decimal. Subtracting 2131230771 for the first
   * field leaves 427, so the class holds 428 values. No field equals 0, so a 0 stored where one of
   * these is expected can never match any of them.
   */
  public static final int unmute = 0x7f0801de;

  /**
   * Private, empty and never called within this class, so nothing here creates an R$drawable.
   * Declaring it stops the compiler from supplying a public default constructor, which Java adds
   * to any class that declares no constructor.
   */
  private R$drawable() {}
}

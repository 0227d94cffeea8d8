package ru.drataren.now;

/**
 * Each field is an Android resource ID for a dimension, not the dimension itself. Read the size
 * through Resources.getDimension, getDimensionPixelSize or getDimensionPixelOffset. Used directly
 * as a size, the smallest ID here, 0x7f080000, would mean 2131230720 pixels.
 */
public final class R$dimen {
    /**
     * Fields run in alphabetical order of name, not of ID. This first field is 0x7f080128 while
     * the next is 0x7f080001. No range test or offset arithmetic over neighbouring fields will
     * find a related entry.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f080128;
    public static final int abc_action_bar_default_height_material = 0x7f080001;
    public static final int abc_action_bar_default_padding_material = 0x7f080002;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f080150;
    public static final int abc_action_bar_navigation_padding_start_material = 0x7f080129;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f08012a;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f080151;
    public static final int abc_action_bar_progress_bar_size = 0x7f080003;
    public static final int abc_action_bar_stacked_max_height = 0x7f080152;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f080153;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f080154;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f080155;
    public static final int abc_action_button_min_height_material = 0x7f080156;
    public static final int abc_action_button_min_width_material = 0x7f080157;
    public static final int abc_action_button_min_width_overflow_material = 0x7f080158;
    /**
     * Lowest entry index in the class, 0x0000. The highest, 0x02ce, is on wind_bell_rope_width at
     * the end.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f080000;
    public static final int abc_button_inset_horizontal_material = 0x7f080159;
    public static final int abc_button_inset_vertical_material = 0x7f08015a;
    public static final int abc_button_padding_horizontal_material = 0x7f08015b;
    public static final int abc_button_padding_vertical_material = 0x7f08015c;
    public static final int abc_config_prefDialogWidth = 0x7f080006;
    public static final int abc_control_corner_material = 0x7f08015d;
    public static final int abc_control_inset_material = 0x7f08015e;
    public static final int abc_control_padding_material = 0x7f08015f;
    public static final int abc_dialog_list_padding_vertical_material = 0x7f080160;
    public static final int abc_dialog_min_width_major = 0x7f080161;
    public static final int abc_dialog_min_width_minor = 0x7f080162;
    public static final int abc_dialog_padding_material = 0x7f080163;
    public static final int abc_dialog_padding_top_material = 0x7f080164;
    public static final int abc_disabled_alpha_material_dark = 0x7f080165;
    public static final int abc_disabled_alpha_material_light = 0x7f080166;
    public static final int abc_dropdownitem_icon_width = 0x7f080167;
    public static final int abc_dropdownitem_text_padding_left = 0x7f080168;
    public static final int abc_dropdownitem_text_padding_right = 0x7f080169;
    public static final int abc_edit_text_inset_bottom_material = 0x7f08016a;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f08016b;
    public static final int abc_edit_text_inset_top_material = 0x7f08016c;
    public static final int abc_floating_window_z = 0x7f08016d;
    public static final int abc_list_item_padding_horizontal_material = 0x7f08016e;
    public static final int abc_panel_menu_list_width = 0x7f08016f;
    public static final int abc_search_view_preferred_width = 0x7f080170;
    public static final int abc_search_view_text_min_width = 0x7f080007;
    public static final int abc_switch_padding = 0x7f08014e;
    /**
     * Text sizes come back from getDimension already in pixels. Pass them to TextView.setTextSize
     * with TypedValue.COMPLEX_UNIT_PX, because the one-argument form reads its value as sp and
     * scales it again. For example, 14sp at density 2.0 reads as 28 px, and setTextSize(28f) would
     * then draw 28sp, which is 56 px.
     */
    public static final int abc_text_size_body_1_material = 0x7f080171;
    public static final int abc_text_size_body_2_material = 0x7f080172;
    public static final int abc_text_size_button_material = 0x7f080173;
    public static final int abc_text_size_caption_material = 0x7f080174;
    public static final int abc_text_size_display_1_material = 0x7f080175;
    public static final int abc_text_size_display_2_material = 0x7f080176;
    public static final int abc_text_size_display_3_material = 0x7f080177;
    public static final int abc_text_size_display_4_material = 0x7f080178;
    public static final int abc_text_size_headline_material = 0x7f080179;
    public static final int abc_text_size_large_material = 0x7f08017a;
    public static final int abc_text_size_medium_material = 0x7f08017b;
    public static final int abc_text_size_menu_material = 0x7f08017c;
    public static final int abc_text_size_small_material = 0x7f08017d;
    public static final int abc_text_size_subhead_material = 0x7f08017e;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f080004;
    public static final int abc_text_size_title_material = 0x7f08017f;
    public static final int abc_text_size_title_material_toolbar = 0x7f080005;
    public static final int about_bottom_margin_bottom = 0x7f0800da;
    public static final int about_bottom_text_size = 0x7f08000c;
    public static final int about_email_text_size = 0x7f08000d;
    public static final int about_logo_icon_size = 0x7f0800db;
    public static final int about_logo_name_text_size = 0x7f0800dc;
    public static final int about_vertical_divider_height = 0x7f0800dd;
    public static final int account_loading_size = 0x7f080180;
    public static final int account_photo_border_stroke_size = 0x7f080181;
    public static final int account_photo_radius_in_comment = 0x7f080182;
    public static final int account_photo_radius_in_me = 0x7f080183;
    public static final int account_photo_radius_in_profile = 0x7f080184;
    public static final int account_photo_size_in_comment = 0x7f080185;
    public static final int account_photo_size_in_me = 0x7f080186;
    public static final int account_photo_size_in_profile = 0x7f080187;
    public static final int activity_horizontal_margin = 0x7f080188;
    public static final int activity_vertical_margin = 0x7f080189;
    public static final int add_category_tab_text_margin = 0x7f08012b;
    public static final int anim_circle_indicator_height = 0x7f08018a;
    /**
     * Uses the same five size words as the text_zoom set and occupies IDs 0x7f08018b to 0x7f08018f
     * in alphabetical order. Each member is a separate ID, so one member cannot be reached from
     * another of a different set by a fixed offset. The text_zoom run starts at 0x7f0802a5.
     */
    public static final int atlas_title_extra_large_text_size = 0x7f08018b;
    public static final int atlas_title_large_text_size = 0x7f08018c;
    public static final int atlas_title_medium_text_size = 0x7f08018d;
    public static final int atlas_title_small_text_size = 0x7f08018e;
    public static final int atlas_title_super_large_text_size = 0x7f08018f;
    /**
     * Same five size words again, at IDs 0x7f08000e to 0x7f080012. The order of IDs within the run
     * follows the names, not the sizes.
     */
    public static final int banner_title_extra_large_text_size = 0x7f08000e;
    public static final int banner_title_large_text_size = 0x7f08000f;
    public static final int banner_title_medium_text_size = 0x7f080010;
    public static final int banner_title_small_text_size = 0x7f080011;
    public static final int banner_title_super_large_text_size = 0x7f080012;
    public static final int base_dialog_title_height = 0x7f08012c;
    public static final int base_dialog_title_margin_horizontal = 0x7f080013;
    public static final int base_dialog_width = 0x7f080014;
    public static final int com_facebook_likeboxcountview_border_radius = 0x7f080190;
    public static final int com_facebook_likeboxcountview_border_width = 0x7f080191;
    public static final int com_facebook_likeboxcountview_caret_height = 0x7f080192;
    public static final int com_facebook_likeboxcountview_caret_width = 0x7f080193;
    public static final int com_facebook_likeboxcountview_text_padding = 0x7f080194;
    public static final int com_facebook_likeboxcountview_text_size = 0x7f080195;
    public static final int com_facebook_likeview_edge_padding = 0x7f080196;
    public static final int com_facebook_likeview_internal_padding = 0x7f080197;
    public static final int com_facebook_likeview_text_size = 0x7f080198;
    public static final int com_facebook_profilepictureview_preset_size_large = 0x7f080199;
    public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f08019a;
    public static final int com_facebook_profilepictureview_preset_size_small = 0x7f08019b;
    public static final int com_facebook_share_button_compound_drawable_padding = 0x7f08019c;
    public static final int com_facebook_share_button_padding_bottom = 0x7f08019d;
    public static final int com_facebook_share_button_padding_left = 0x7f08019e;
    public static final int com_facebook_share_button_padding_right = 0x7f08019f;
    public static final int com_facebook_share_button_padding_top = 0x7f0801a0;
    public static final int com_facebook_share_button_text_size = 0x7f0801a1;
    public static final int com_facebook_tooltip_horizontal_padding = 0x7f0801a2;
    public static final int comment_bar_edit_margin = 0x7f0801a3;
    public static final int comment_bar_edit_margin_right = 0x7f08012d;
    public static final int comment_bar_edit_text_size = 0x7f08012e;
    public static final int comment_bar_height = 0x7f08012f;
    public static final int comment_bar_icon_width = 0x7f080130;
    public static final int comment_count_text_padding = 0x7f0801a4;
    public static final int comment_count_text_size = 0x7f0801a5;
    public static final int comment_edit_dialog_header_height = 0x7f0801a6;
    public static final int comment_edit_dialog_header_margin_tb = 0x7f0801a7;
    public static final int comment_edit_dialog_height = 0x7f0801a8;
    public static final int comment_edit_dialog_input_height = 0x7f0801a9;
    public static final int comment_edit_dialog_input_padding = 0x7f0801aa;
    public static final int comment_edit_dialog_padding_bottom = 0x7f0801ab;
    public static final int comment_edit_dialog_padding_lr = 0x7f0801ac;
    public static final int comment_edit_dialog_post_width = 0x7f0801ad;
    public static final int comment_item_like_icon_padding = 0x7f0801ae;
    public static final int comment_item_like_icon_size = 0x7f0801af;
    public static final int comment_item_like_width = 0x7f0801b0;
    public static final int comment_item_padding = 0x7f0801b1;
    public static final int comment_space_height = 0x7f0801b2;
    public static final int comment_title_flag_height = 0x7f0801b3;
    public static final int comment_title_flag_width = 0x7f0801b4;
    public static final int comment_title_height = 0x7f0801b5;
    public static final int comment_title_text_padding = 0x7f0801b6;
    public static final int common_button_width = 0x7f080015;
    public static final int common_corner_size = 0x7f0801b7;
    public static final int default_circle_indicator_radius = 0x7f0800de;
    public static final int default_circle_indicator_stroke_width = 0x7f0801b8;
    public static final int default_rect_indicator_gap = 0x7f0800df;
    public static final int default_rect_indicator_height = 0x7f0800e0;
    public static final int default_rect_indicator_stroke_width = 0x7f0801b9;
    public static final int default_rect_indicator_width = 0x7f0800e1;
    public static final int dialog_fixed_height_major = 0x7f080008;
    public static final int dialog_fixed_height_minor = 0x7f080009;
    public static final int dialog_fixed_width_major = 0x7f08000a;
    public static final int dialog_fixed_width_minor = 0x7f08000b;
    public static final int disabled_alpha_material_dark = 0x7f0801ba;
    public static final int disabled_alpha_material_light = 0x7f0801bb;
    public static final int discover_rankings_banner_height = 0x7f080016;
    public static final int discovery_horizontal_margin = 0x7f0801bc;
    public static final int discovery_infinite_indicator_center_padding = 0x7f080131;
    public static final int discovery_infinite_indicator_page_margin_bottom = 0x7f080017;
    public static final int discovery_infinite_indicator_page_margin_left_right = 0x7f080018;
    public static final int discovery_infinite_indicator_title_height = 0x7f080019;
    public static final int discovery_infinite_indicator_title_margin_bottom = 0x7f08001a;
    public static final int discovery_infinite_indicator_title_margin_top = 0x7f0801bd;
    public static final int discovery_infinite_indicator_title_text_size = 0x7f08001b;
    public static final int discovery_infinite_indicator_title_width = 0x7f08001c;
    public static final int discovery_layout_margin = 0x7f08001d;
    public static final int discovery_layout_margin_rankings = 0x7f08001e;
    public static final int discovery_margin = 0x7f080132;
    public static final int discovery_news_image_height = 0x7f080133;
    public static final int discovery_news_image_width = 0x7f080134;
    public static final int discovery_news_text_container_height = 0x7f0801be;
    public static final int discovery_padding = 0x7f08001f;
    public static final int discovery_padding_bottom = 0x7f080135;
    public static final int discovery_padding_horizontal = 0x7f080136;
    public static final int discovery_ranking_card_horizontal_margin = 0x7f080137;
    public static final int discovery_ranking_card_vertical_padding = 0x7f080020;
    public static final int discovery_ranking_choose_height = 0x7f0801bf;
    public static final int discovery_ranking_index_layoutparams = 0x7f0801c0;
    public static final int discovery_ranking_item_index_textsize = 0x7f0801c1;
    public static final int discovery_ranking_item_margin_left = 0x7f0801c2;
    public static final int discovery_ranking_item_padding = 0x7f080138;
    public static final int discovery_ranking_item_padding_bottom = 0x7f0801c3;
    /**
     * This set has no medium member. The entry with no size word,
     * discovery_ranking_item_title_height, sits alphabetically between extra_large and large. The
     * run covers 0x7f080021 to 0x7f080025.
     */
    public static final int discovery_ranking_item_title_extra_large_height = 0x7f080021;
    public static final int discovery_ranking_item_title_height = 0x7f080022;
    public static final int discovery_ranking_item_title_large_height = 0x7f080023;
    public static final int discovery_ranking_item_title_small_height = 0x7f080024;
    public static final int discovery_ranking_item_title_super_large_height = 0x7f080025;
    public static final int discovery_ranking_item_title_textsize = 0x7f0801c4;
    public static final int discovery_rankings_list_header_height = 0x7f0800e2;
    public static final int discovery_rankings_list_item_index_textsize = 0x7f0801c5;
    public static final int discovery_rankings_list_item_vertical_margin = 0x7f0801c6;
    public static final int discovery_rankings_list_vertical_margin = 0x7f080026;
    public static final int discovery_title_textsize = 0x7f080139;
    public static final int discovery_vertical_margin = 0x7f0801c7;
    public static final int dislike_news_button_height = 0x7f0801c8;
    public static final int dislike_news_button_radius = 0x7f0801c9;
    public static final int dislike_news_cancel_button_margin_left = 0x7f0801ca;
    public static final int dislike_news_choice_margin_left_right = 0x7f0801cb;
    public static final int dislike_news_choice_margin_top_bottom = 0x7f0801cc;
    public static final int dislike_news_choice_spacing = 0x7f0801cd;
    public static final int dislike_news_dialog_offset = 0x7f0801ce;
    public static final int dislike_news_dialog_padding = 0x7f0801cf;
    public static final int dislike_news_dialog_text_size = 0x7f080027;
    public static final int dislike_news_dialog_title_margin_left = 0x7f0801d0;
    public static final int dislike_news_dialog_title_margin_right = 0x7f0801d1;
    public static final int dislike_news_dialog_title_margin_top = 0x7f0801d2;
    public static final int dislike_news_submit_button_margin_left = 0x7f0801d3;
    public static final int dislike_news_submit_button_margin_right = 0x7f0801d4;
    public static final int dislike_news_text_size = 0x7f080028;
    public static final int dislike_news_text_view_height = 0x7f0801d5;
    public static final int edition_choose_dialog_edition_text_size = 0x7f080029;
    public static final int edition_choose_dialog_margin_left = 0x7f08002a;
    public static final int edition_choose_dialog_margin_right = 0x7f08002b;
    public static final int edition_choose_dialog_min_height = 0x7f08002c;
    public static final int exit_guide_button_container_margin = 0x7f08002d;
    public static final int exit_guide_button_height = 0x7f08002e;
    public static final int exit_guide_button_margin = 0x7f08002f;
    public static final int exit_guide_button_textsize = 0x7f080030;
    public static final int exit_guide_checkbox_image_size = 0x7f080031;
    public static final int exit_guide_checkbox_padding = 0x7f080032;
    public static final int exit_guide_checkbox_textsize = 0x7f080033;
    public static final int exit_guide_description_textsize = 0x7f080034;
    public static final int exit_guide_dialog_margin_lr = 0x7f080035;
    public static final int exit_guide_pager_container_margin_tb = 0x7f080036;
    public static final int exit_guide_pager_container_width = 0x7f080037;
    public static final int exit_guide_pager_height = 0x7f080038;
    public static final int exit_guide_pager_indicator_margin_top = 0x7f080039;
    public static final int exit_guide_pager_read_num_padding = 0x7f08003a;
    public static final int exit_guide_pager_read_num_padding_lr = 0x7f08003b;
    public static final int exit_guide_pager_read_num_textsize = 0x7f08003c;
    public static final int exit_guide_pager_title_margin_bottom = 0x7f0801d6;
    public static final int exit_guide_pager_title_padding = 0x7f08003d;
    public static final int exit_guide_pager_title_textsize = 0x7f08003e;
    public static final int exit_guide_pager_width = 0x7f08003f;
    public static final int exit_guide_title_margin_bottom = 0x7f0801d7;
    public static final int exit_guide_title_margin_tb = 0x7f080040;
    public static final int exit_guide_title_margin_top = 0x7f0801d8;
    public static final int exit_guide_title_textsize = 0x7f080041;
    public static final int favorites_deletet_radius = 0x7f0801d9;
    public static final int favorites_deletet_text_padding = 0x7f0801da;
    public static final int favorites_deletet_view_margin = 0x7f0801db;
    public static final int favorites_select_view_width = 0x7f0801dc;
    public static final int float_share_button_margin_bottom = 0x7f0801dd;
    public static final int float_share_button_margin_right = 0x7f0801de;
    public static final int gallery_padding = 0x7f0801df;
    public static final int global_border_size = 0x7f0801e0;
    public static final int global_divider_size = 0x7f0801e1;
    public static final int googleplay_rate_helper_button_container_margin_horizontal = 0x7f080042;
    public static final int googleplay_rate_helper_button_layout_margin_bottom = 0x7f080043;
    public static final int googleplay_rate_helper_button_margin_horizontal = 0x7f080044;
    public static final int googleplay_rate_helper_button_text_size = 0x7f080045;
    public static final int googleplay_rate_helper_close_padding = 0x7f080046;
    public static final int googleplay_rate_helper_content_text_size = 0x7f080047;
    public static final int guide_enter_bottom_margin = 0x7f080048;
    public static final int guide_enter_corner_radius = 0x7f080049;
    public static final int guide_enter_height = 0x7f08004a;
    public static final int guide_enter_text_size = 0x7f08004b;
    public static final int guide_enter_width = 0x7f08004c;
    public static final int guide_indicator_margin_bottom = 0x7f08004d;
    public static final int guide_slogan_size = 0x7f08004e;
    public static final int guide_slogan_top_margin = 0x7f08004f;
    public static final int guide_text_horizontal_margin = 0x7f080050;
    public static final int guide_text_top_margin = 0x7f080051;
    public static final int guide_title_size = 0x7f080052;
    public static final int inc_subscription_button_margin_top = 0x7f080053;
    public static final int inc_subscription_dialog_margin_lr = 0x7f080054;
    public static final int inc_subscription_dialog_width = 0x7f080055;
    public static final int inc_subscription_icon_margin = 0x7f080056;
    public static final int inc_subscription_icon_size = 0x7f080057;
    public static final int inc_subscription_share_icon_size = 0x7f080058;
    public static final int inc_subscription_tips_margin_tb = 0x7f080059;
    public static final int inc_subscription_tips_text_size = 0x7f08005a;
    public static final int inc_subscription_title_text_size = 0x7f08005b;
    public static final int indicator_dot_radius = 0x7f08005c;
    public static final int indicator_dot_size = 0x7f08005d;
    public static final int indicator_margin = 0x7f08005e;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0801e2;
    public static final int left_menu_item_height = 0x7f08005f;
    public static final int left_menu_item_padding = 0x7f080060;
    public static final int left_menu_item_text_size = 0x7f080061;
    public static final int left_menu_width = 0x7f080062;
    public static final int list_item_corner_size = 0x7f0801e3;
    public static final int list_item_funny_likes_height = 0x7f0801e4;
    public static final int list_item_funny_title_margin_bottom = 0x7f0801e5;
    public static final int list_item_hottag_height = 0x7f0801e6;
    public static final int list_item_hottag_padding = 0x7f0801e7;
    public static final int list_item_image_height = 0x7f0801e8;
    public static final int list_item_likes_height = 0x7f0801e9;
    public static final int list_item_likes_icon_padding = 0x7f0801ea;
    public static final int list_item_likes_item_margin_horizontal = 0x7f0801eb;
    public static final int list_item_likes_text_margin_vertical = 0x7f0801ec;
    public static final int list_item_likes_text_size = 0x7f0801ed;
    public static final int list_item_margin_horizontal = 0x7f0801ee;
    public static final int list_item_margin_vertical = 0x7f0801ef;
    public static final int list_item_tag_height = 0x7f0801f0;
    public static final int list_item_tag_icon_padding = 0x7f0801f1;
    public static final int list_item_tag_left_margin = 0x7f0801f2;
    public static final int list_item_tag_margin_top = 0x7f0801f3;
    public static final int list_item_tag_text_padding_horizontal = 0x7f0801f4;
    public static final int list_item_tag_text_size = 0x7f0801f5;
    public static final int list_item_text_container_margin_bottom = 0x7f0801f6;
    public static final int list_item_title_margin_horizontal = 0x7f0801f7;
    public static final int list_item_title_margin_top = 0x7f0801f8;
    public static final int list_item_title_text_size = 0x7f0801f9;
    public static final int list_menu_item_margin = 0x7f0801fa;
    public static final int list_menu_item_padding = 0x7f0801fb;
    public static final int list_menu_item_text_size = 0x7f0801fc;
    public static final int list_refresh_hint_height = 0x7f0801fd;
    public static final int list_refresh_hint_text_size = 0x7f0801fe;
    public static final int list_view_item_height = 0x7f080063;
    public static final int loading_circle_padding = 0x7f080064;
    public static final int loading_circle_radius = 0x7f080065;
    public static final int loading_circle_text_size = 0x7f080066;
    public static final int loading_circle_text_top_margin = 0x7f080067;
    public static final int loading_circle_view_height = 0x7f080068;
    public static final int loading_circle_view_width = 0x7f080069;
    public static final int login_button_height = 0x7f08006a;
    public static final int login_button_margin_top = 0x7f08006b;
    public static final int login_button_padding = 0x7f08006c;
    public static final int login_tips_image_size = 0x7f08006d;
    public static final int login_tips_message_margin_top = 0x7f08006e;
    public static final int login_tips_title_margin_top = 0x7f08006f;
    public static final int logout_button_height = 0x7f080070;
    public static final int logout_dialog_text_padding = 0x7f0801ff;
    public static final int logout_dialog_text_size = 0x7f080200;
    public static final int main_bar_guide_dialog_location_y = 0x7f080071;
    public static final int main_bar_guide_icon_offset = 0x7f080201;
    public static final int main_bar_height = 0x7f0800e3;
    public static final int mainbar_name_text_size = 0x7f0800e4;
    public static final int me_fragment_account_name_margintop = 0x7f0800e5;
    public static final int me_fragment_account_name_text_size = 0x7f0800e6;
    public static final int more_news_category_icon_padding = 0x7f08013a;
    public static final int navigation_icon_margin_left = 0x7f080202;
    public static final int navigation_icon_margin_top = 0x7f080203;
    public static final int news_big_thumb_mark_image_margin_top = 0x7f08013b;
    public static final int news_category_edit_button_padding_left = 0x7f08013c;
    public static final int news_category_edit_button_padding_top = 0x7f080204;
    public static final int news_category_item_text_size = 0x7f080072;
    public static final int news_category_name_padding_left = 0x7f08013d;
    public static final int news_category_title_text_size = 0x7f080073;
    public static final int news_category_translation_x = 0x7f08013e;
    public static final int news_content_top = 0x7f080074;
    public static final int news_detail_item_container_margin_horizontal = 0x7f080205;
    public static final int news_detail_item_container_padding_bottom = 0x7f080206;
    public static final int news_detail_item_container_padding_top = 0x7f080207;
    public static final int news_detail_item_corner = 0x7f080208;
    public static final int news_detail_more_hot_news_drawable_padding = 0x7f080209;
    public static final int news_detail_share_image_height = 0x7f0800e7;
    public static final int news_detail_share_image_margin_left = 0x7f0800e8;
    public static final int news_detail_share_image_margin_right = 0x7f08020a;
    public static final int news_detail_share_view_height = 0x7f080075;
    public static final int news_detail_subject_height = 0x7f08013f;
    public static final int news_detail_subject_text_margin_left = 0x7f08020b;
    public static final int news_detail_subject_text_margin_top = 0x7f08020c;
    public static final int news_detail_subject_text_padding_left = 0x7f08020d;
    public static final int news_detail_subject_text_padding_right = 0x7f08020e;
    public static final int news_detail_subject_text_size = 0x7f080076;
    public static final int news_detail_top_icon_margin_top = 0x7f08020f;
    public static final int news_detail_top_icon_padding = 0x7f080210;
    public static final int news_edit_category_item_padding = 0x7f080140;
    public static final int news_funny_image_favorites_margin_top = 0x7f080077;
    public static final int news_hintview_text_size = 0x7f0800e9;
    public static final int news_horizontal_progress_bar_height = 0x7f080211;
    public static final int news_image_height = 0x7f080078;
    public static final int news_image_width = 0x7f080079;
    public static final int news_item_admob_margin_bottom = 0x7f080212;
    public static final int news_item_admob_margin_top = 0x7f080213;
    /**
     * This set has no medium member either. news_item_content_height, with no size word, takes
     * 0x7f080124 between extra_large at 0x7f080123 and large at 0x7f080125.
     */
    public static final int news_item_content_extra_large_height = 0x7f080123;
    public static final int news_item_content_height = 0x7f080124;
    public static final int news_item_content_large_height = 0x7f080125;
    public static final int news_item_content_small_height = 0x7f080126;
    public static final int news_item_content_super_large_height = 0x7f080127;
    public static final int news_item_image_height = 0x7f080214;
    public static final int news_item_image_width = 0x7f080215;
    public static final int news_item_margin_bottom = 0x7f08007a;
    public static final int news_item_margin_screen = 0x7f080216;
    public static final int news_left_menu_item_icon_margin = 0x7f0800ea;
    public static final int news_left_menu_item_list_margin_top = 0x7f0800eb;
    public static final int news_left_menu_item_min_height = 0x7f08007b;
    public static final int news_left_menu_item_settings_icon_margin_right = 0x7f0800ec;
    public static final int news_left_menu_item_settings_icon_margin_top = 0x7f0800ed;
    public static final int news_left_menu_item_settings_icon_padding = 0x7f0800ee;
    public static final int news_left_menu_item_text_size = 0x7f08007c;
    public static final int news_left_menu_width = 0x7f08007d;
    public static final int news_like_dislike_count_text_size = 0x7f080217;
    public static final int news_list_group_bottom_container_height = 0x7f080218;
    public static final int news_list_group_divider_height = 0x7f080219;
    public static final int news_list_item_advert_action_height = 0x7f0800ef;
    public static final int news_list_item_advert_action_padding = 0x7f0800f0;
    public static final int news_list_item_advert_action_text_size = 0x7f0800f1;
    public static final int news_list_item_advert_brand_icon_size = 0x7f0800f2;
    /**
     * The size word here is "extra" where the other size sets use "extra_large", so the five sets
     * do not share one name pattern. Any name put together from a stem and a size word has to
     * allow for this set separately.
     */
    public static final int news_list_item_advert_title_extra_height = 0x7f0800f3;
    public static final int news_list_item_advert_title_height = 0x7f0800f4;
    public static final int news_list_item_advert_title_large_height = 0x7f0800f5;
    public static final int news_list_item_advert_title_small_height = 0x7f0800f6;
    public static final int news_list_item_advert_title_super_large_height = 0x7f0800f7;
    public static final int news_list_item_atlas_icon_height = 0x7f0800f8;
    public static final int news_list_item_atlas_icon_width = 0x7f0800f9;
    public static final int news_list_item_big_image_height = 0x7f08007e;
    public static final int news_list_item_margin_horizontal_harf = 0x7f08007f;
    public static final int news_list_item_noimage_minheight = 0x7f080080;
    public static final int news_list_item_root_margin_bottom = 0x7f080081;
    public static final int news_list_item_root_margin_horizonta_land = 0x7f08021a;
    public static final int news_list_item_source_margin_bottom = 0x7f080082;
    public static final int news_list_item_source_margin_top = 0x7f080083;
    public static final int news_list_item_source_textsize = 0x7f080084;
    /**
     * The title text sizes do not form an unbroken ID run. news_list_item_title_margin_top, at
     * 0x7f080087, falls between large (0x7f080086) and small (0x7f080088). The size without a size
     * word, news_list_item_title_textsize, comes last at 0x7f08008a.
     */
    public static final int news_list_item_title_extra_large_textsize = 0x7f080085;
    public static final int news_list_item_title_large_textsize = 0x7f080086;
    public static final int news_list_item_title_margin_top = 0x7f080087;
    public static final int news_list_item_title_small_textsize = 0x7f080088;
    public static final int news_list_item_title_super_large_textsize = 0x7f080089;
    public static final int news_list_item_title_textsize = 0x7f08008a;
    public static final int news_list_multi_news_image_margin = 0x7f08021b;
    public static final int news_list_search_content_height = 0x7f080141;
    public static final int news_list_search_content_item_margin = 0x7f080142;
    public static final int news_list_search_content_margin = 0x7f080143;
    public static final int news_list_search_content_round_radius = 0x7f08021c;
    public static final int news_list_search_root_height = 0x7f080144;
    /**
     * The single-image item heights take 0x7f08008b to 0x7f08008f. They are separate IDs from the
     * single_image_news_item set at 0x7f0800c0 to 0x7f0800c4, even though both name the same size
     * words.
     */
    public static final int news_list_single_image_item_extra_large_height = 0x7f08008b;
    public static final int news_list_single_image_item_height = 0x7f08008c;
    public static final int news_list_single_image_item_large_height = 0x7f08008d;
    public static final int news_list_single_image_item_small_height = 0x7f08008e;
    public static final int news_list_single_image_item_super_large_height = 0x7f08008f;
    public static final int news_list_subscription_drawable_padding = 0x7f08021d;
    public static final int news_search_margin_left = 0x7f08021e;
    public static final int news_search_padding = 0x7f080090;
    public static final int news_search_tab_height = 0x7f080091;
    public static final int news_search_textsize_big = 0x7f0800fa;
    public static final int news_search_vertical_margin = 0x7f08021f;
    public static final int news_search_vertical_padding = 0x7f080220;
    public static final int news_settings_empty_item_height = 0x7f080221;
    public static final int news_settings_item_height = 0x7f080222;
    public static final int news_settings_item_padding_horizontal = 0x7f080223;
    public static final int news_settings_title_margin_left = 0x7f080224;
    public static final int news_settings_title_text_size = 0x7f080225;
    public static final int news_tab_expand_button_width = 0x7f0800fb;
    public static final int news_tab_expanded_padding = 0x7f080226;
    public static final int news_tab_expanded_tip_margin_right = 0x7f080227;
    public static final int news_tab_expanded_tip_margin_top = 0x7f080228;
    public static final int news_tab_height = 0x7f080092;
    public static final int news_tab_item_padding = 0x7f0800fc;
    public static final int news_tab_japan_tab_text_size = 0x7f080229;
    public static final int news_tab_japan_title_text_size = 0x7f08022a;
    public static final int news_tab_left_space_width = 0x7f08022b;
    public static final int news_tab_list_item_height = 0x7f0800fd;
    public static final int news_tab_list_item_margin_right = 0x7f0800fe;
    public static final int news_tab_list_margin_top = 0x7f0800ff;
    public static final int news_tab_right_space_width = 0x7f08022c;
    public static final int news_tab_select_line_height = 0x7f08022d;
    public static final int news_tab_text_size = 0x7f080093;
    public static final int news_text_container_height = 0x7f080094;
    public static final int news_text_only_summary_margin_top = 0x7f08014d;
    public static final int news_title_bar_height = 0x7f080095;
    public static final int news_topic_news_group_item_height = 0x7f080100;
    public static final int news_topic_news_head_banner_summary_indicator_width = 0x7f080101;
    public static final int news_topic_news_item_source_height = 0x7f080102;
    public static final int news_topic_news_item_source_margin_bottom = 0x7f080103;
    public static final int news_topic_news_item_source_margin_top = 0x7f080104;
    public static final int news_topic_news_item_source_padding_horizontal = 0x7f080105;
    public static final int news_topic_news_item_source_textsize = 0x7f080106;
    public static final int news_topic_news_normal_textsize = 0x7f080107;
    public static final int news_topic_news_summary_margin_vertical = 0x7f080108;
    public static final int news_topic_news_title_textsize = 0x7f080109;
    public static final int news_video_bottom_height = 0x7f08022e;
    public static final int news_video_height = 0x7f08022f;
    public static final int news_video_page_scroll_up = 0x7f080230;
    public static final int news_video_play_button_margin_left = 0x7f080231;
    public static final int news_video_play_time_margin_left = 0x7f080232;
    public static final int news_video_play_time_margin_right = 0x7f080233;
    public static final int news_video_play_time_text_size = 0x7f080234;
    public static final int news_video_player_button_padding = 0x7f080235;
    public static final int news_video_screen_margin_right = 0x7f080236;
    public static final int news_video_seek_bar_item_height = 0x7f080237;
    public static final int news_video_seek_bar_margin_left = 0x7f080238;
    public static final int news_video_seek_bar_margin_right = 0x7f080239;
    public static final int newspage_data_textsize = 0x7f080096;
    public static final int newspage_title_textsize = 0x7f080097;
    public static final int normal_banner_height = 0x7f080098;
    public static final int notification_large_icon_height = 0x7f08023a;
    public static final int notification_large_icon_width = 0x7f08023b;
    public static final int notification_subtext_size = 0x7f08023c;
    public static final int player_container_bottom_view_height = 0x7f08023d;
    public static final int questionnaire_guide_animation_y = 0x7f08023e;
    public static final int questionnaire_guide_description_max_height = 0x7f08023f;
    public static final int questionnaire_guide_description_text_size = 0x7f080240;
    public static final int questionnaire_guide_margin_bottom = 0x7f080241;
    public static final int questionnaire_guide_margin_left_right = 0x7f080242;
    public static final int questionnaire_guide_margin_top = 0x7f080243;
    public static final int questionnaire_guide_title_text_size = 0x7f080244;
    public static final int radio_button_padding_right = 0x7f080245;
    public static final int rate_guide_big_button_height = 0x7f080099;
    public static final int rate_guide_big_button_image_margin_top = 0x7f08009a;
    public static final int rate_guide_big_button_margin_horizontal = 0x7f08009b;
    public static final int rate_guide_big_button_margin_top = 0x7f08009c;
    public static final int rate_guide_big_button_text_margin_top = 0x7f08009d;
    public static final int rate_guide_big_button_width = 0x7f08009e;
    public static final int rate_guide_place_holder_height = 0x7f08009f;
    public static final int rate_guide_text_size = 0x7f0800a0;
    public static final int recommend_guide_close_margin_left = 0x7f080246;
    public static final int recommend_guide_close_margin_right = 0x7f080247;
    public static final int recommend_guide_close_padding = 0x7f080248;
    public static final int recommend_guide_text_margin_left = 0x7f080249;
    public static final int recommend_guide_text_margin_top = 0x7f08024a;
    public static final int rect_button_edge = 0x7f08024b;
    public static final int refresh_circle_padding = 0x7f0800a1;
    public static final int refresh_circle_radius = 0x7f0800a2;
    public static final int refresh_circle_view_height = 0x7f0800a3;
    public static final int refresh_circle_view_width = 0x7f0800a4;
    public static final int refresh_hint_drawable_padding = 0x7f08024c;
    public static final int refresh_hint_text_margin_bottom = 0x7f08024d;
    public static final int refresh_hint_text_margin_top = 0x7f08024e;
    public static final int refresh_hint_text_size = 0x7f08024f;
    public static final int related_container_margin_bottom = 0x7f0800a5;
    public static final int related_news_category_icon_padding = 0x7f080145;
    public static final int related_news_category_icon_size = 0x7f080146;
    public static final int related_subscription_drawable_padding = 0x7f080250;
    /**
     * "_land" is part of the field name, so this is its own ID and not a configuration variant of
     * a non-"_land" entry. The resource system picks among per-configuration values of one ID,
     * never between two names.
     */
    public static final int related_subscription_item_margin_land = 0x7f08010a;
    public static final int related_subscription_item_size_land = 0x7f08010b;
    public static final int related_subscription_item_text_size = 0x7f080147;
    /**
     * related_subscription_item_text_size (0x7f080147) and this "_land" entry (0x7f08010c) are two
     * unrelated IDs. Which one is read depends on the caller passing the right name.
     */
    public static final int related_subscription_item_text_size_land = 0x7f08010c;
    public static final int related_subscription_margin_bottom = 0x7f080251;
    public static final int related_subscription_margin_top = 0x7f080252;
    public static final int related_subscription_source_image_margin_left = 0x7f08010d;
    public static final int related_subscription_source_image_margin_left_land = 0x7f08010e;
    public static final int related_subscription_source_image_margin_top = 0x7f08010f;
    public static final int related_subscription_source_image_margin_top_land = 0x7f080110;
    public static final int related_subscription_source_image_size = 0x7f080111;
    public static final int related_subscription_source_image_size_land = 0x7f080112;
    public static final int related_subscription_title_margin_left_right = 0x7f080253;
    public static final int report_content_margin_left_right = 0x7f080254;
    public static final int report_description_margin_bottom = 0x7f080255;
    public static final int report_description_margin_top = 0x7f080256;
    public static final int report_description_text_size = 0x7f080257;
    public static final int report_reason_item_drawable_padding = 0x7f080258;
    public static final int report_reason_item_height = 0x7f080259;
    public static final int report_reason_item_text_size = 0x7f08025a;
    public static final int report_submit_button_height = 0x7f08025b;
    public static final int report_submit_margin_left_right = 0x7f08025c;
    public static final int report_submit_padding_left_right = 0x7f08025d;
    public static final int report_submit_round_radius = 0x7f08025e;
    public static final int report_submit_text_size = 0x7f08025f;
    public static final int round_button_edge = 0x7f0800a6;
    public static final int round_button_padding = 0x7f0800a7;
    public static final int round_button_radius = 0x7f0800a8;
    public static final int scene_content_cyclerview_default_height = 0x7f0800a9;
    public static final int scene_content_item_margin_horizontal = 0x7f0800aa;
    public static final int scene_content_item_padding_horizontal = 0x7f0800ab;
    public static final int scene_content_item_slogan_text_size = 0x7f0800ac;
    public static final int scene_content_item_title_margin_bottom = 0x7f0800ad;
    public static final int scene_content_item_title_padding_top = 0x7f0800ae;
    public static final int scene_content_item_title_text_size = 0x7f0800af;
    public static final int scene_content_margin_bottom = 0x7f0800b0;
    public static final int scene_content_settings_icon_size = 0x7f0800b1;
    public static final int scene_content_settings_margin = 0x7f0800b2;
    public static final int scene_content_title_margin_left = 0x7f0800b3;
    public static final int scene_content_title_margin_top = 0x7f0800b4;
    public static final int scene_content_title_size = 0x7f0800b5;
    public static final int search_helper_horizontal_margin = 0x7f080260;
    public static final int search_helper_padding = 0x7f080261;
    public static final int search_helper_textsize_big = 0x7f080262;
    public static final int search_helper_textsize_small = 0x7f080113;
    public static final int search_helper_vertical_margin = 0x7f080263;
    public static final int search_helper_vertical_margin_textview = 0x7f080264;
    public static final int server_notice_content_text_size = 0x7f0800b6;
    public static final int server_notice_link_text_size = 0x7f0800b7;
    public static final int server_notice_padding_bottom = 0x7f080265;
    public static final int server_notice_title_margin_end = 0x7f080266;
    public static final int server_notice_title_margin_left = 0x7f080267;
    public static final int server_notice_title_margin_top = 0x7f080268;
    public static final int server_notice_title_text_size = 0x7f0800b8;
    public static final int settings_item_height = 0x7f0800b9;
    public static final int settings_item_padding_left = 0x7f080114;
    public static final int settings_item_padding_right = 0x7f080115;
    public static final int settings_item_tips_margin_right = 0x7f080116;
    public static final int settings_normal_text_size = 0x7f0800ba;
    public static final int settings_page_title_text_size = 0x7f0800bb;
    public static final int settings_preference_divider_height = 0x7f080117;
    public static final int settings_summary_text_size = 0x7f0800bc;
    public static final int settings_title_text_size = 0x7f0800bd;
    public static final int share_button_text_size = 0x7f080269;
    public static final int share_guide_item_min_height = 0x7f0800be;
    public static final int share_guide_margin_top = 0x7f0800bf;
    public static final int share_title_padding_top = 0x7f08026a;
    public static final int share_title_text_size = 0x7f08026b;
    /**
     * A separate set from news_list_single_image_item_*, with IDs 0x7f0800c0 to 0x7f0800c4.
     * Reading one set's ID never yields the other's value.
     */
    public static final int single_image_news_item_extra_large_height = 0x7f0800c0;
    public static final int single_image_news_item_height = 0x7f0800c1;
    public static final int single_image_news_item_large_height = 0x7f0800c2;
    public static final int single_image_news_item_small_height = 0x7f0800c3;
    public static final int single_image_news_item_super_large_height = 0x7f0800c4;
    public static final int single_news_list_item_atlas_icon_height = 0x7f08026c;
    public static final int single_news_list_item_atlas_icon_width = 0x7f08026d;
    public static final int slide_around_text_margin_top = 0x7f08026e;
    public static final int splash_app_icon_margin = 0x7f0800c5;
    public static final int splash_app_icon_size = 0x7f0800c6;
    public static final int splash_appname_text_size = 0x7f0800c7;
    public static final int splash_logo_container_height = 0x7f0800c8;
    public static final int splash_logo_container_margin = 0x7f0800c9;
    public static final int splash_slogan_margin_top = 0x7f0800ca;
    public static final int splash_slogan_text_size = 0x7f0800cb;
    public static final int subscripition_add_item_button_size = 0x7f0800cc;
    /**
     * The "_land" entry has ID 0x7f080118, apart from subscripition_add_item_button_size at
     * 0x7f0800cc. The two are looked up independently.
     */
    public static final int subscripition_add_item_button_size_land = 0x7f080118;
    public static final int subscripition_add_item_title_padding = 0x7f080148;
    public static final int subscripition_add_item_title_padding_land = 0x7f080119;
    public static final int subscripition_add_item_title_padding_top = 0x7f08026f;
    public static final int subscripition_toast_guide_container_margin = 0x7f080270;
    public static final int subscripition_toast_guide_textsize = 0x7f080271;
    public static final int subscription_delete_height = 0x7f080272;
    public static final int subscription_grid_item_count_padding = 0x7f08011a;
    public static final int subscription_grid_item_count_text_size = 0x7f08011b;
    public static final int subscription_grid_item_title_text_size = 0x7f08011c;
    public static final int subscription_guide_height = 0x7f080273;
    public static final int subscription_guide_logo_margin = 0x7f080274;
    public static final int subscription_guide_logo_size = 0x7f080275;
    public static final int subscription_guide_subscribe_icon_width = 0x7f080276;
    public static final int subscription_guide_tips_padding = 0x7f080277;
    public static final int subscription_guide_tips_text_size = 0x7f080278;
    public static final int subscription_image_height = 0x7f080279;
    public static final int subscription_image_width = 0x7f08027a;
    public static final int subscription_in_news_detail_container_height = 0x7f08027b;
    public static final int subscription_in_news_detail_logo_params = 0x7f08027c;
    public static final int subscription_in_news_detail_margin_start = 0x7f08027d;
    public static final int subscription_in_news_detail_source_like_paddings = 0x7f08027e;
    public static final int subscription_in_news_detail_source_like_textsize = 0x7f08027f;
    public static final int subscription_in_news_detail_source_name_textsize = 0x7f080280;
    public static final int subscription_in_news_detail_subscribe_horizontal_margin = 0x7f080281;
    public static final int subscription_in_news_detail_subscribe_vertival_margin = 0x7f080282;
    public static final int subscription_item_margin = 0x7f080283;
    public static final int subscription_item_size = 0x7f080284;
    public static final int subscription_layout_bottom_divider_height = 0x7f080285;
    public static final int subscription_layout_bottom_height = 0x7f080286;
    public static final int subscription_layout_bottom_margin = 0x7f080287;
    public static final int subscription_layout_bottom_textsize = 0x7f080288;
    public static final int subscription_layout_description_margin_bottom = 0x7f080289;
    public static final int subscription_layout_description_margin_left = 0x7f08028a;
    public static final int subscription_layout_description_margin_right = 0x7f08028b;
    public static final int subscription_layout_description_textsize = 0x7f08028c;
    public static final int subscription_layout_drawable_padding = 0x7f08028d;
    public static final int subscription_layout_height = 0x7f080149;
    public static final int subscription_layout_image_size = 0x7f08028e;
    public static final int subscription_layout_item_margin_top = 0x7f08028f;
    public static final int subscription_layout_margin = 0x7f080290;
    public static final int subscription_layout_margin_left = 0x7f080291;
    public static final int subscription_layout_margin_top = 0x7f08014a;
    public static final int subscription_layout_search_no_result_padding = 0x7f080292;
    public static final int subscription_layout_search_no_result_textsize = 0x7f080293;
    public static final int subscription_layout_source_count_textsize = 0x7f080294;
    public static final int subscription_layout_source_name_textsize = 0x7f080295;
    public static final int subscription_layout_subscribe_button_height = 0x7f080296;
    public static final int subscription_layout_subscribe_button_margin_right = 0x7f080297;
    public static final int subscription_layout_subscribe_button_width = 0x7f080298;
    public static final int subscription_layout_subscribe_textview_padding = 0x7f080299;
    public static final int subscription_layout_subscribe_textview_textsize = 0x7f08029a;
    public static final int subscription_main_source_title_textsize = 0x7f0800cd;
    public static final int subscription_news_list_header_height = 0x7f08029b;
    public static final int subscription_news_list_header_height_expand = 0x7f08014b;
    public static final int subscription_news_list_header_padding = 0x7f0800ce;
    public static final int subscription_news_list_menu_width = 0x7f08029c;
    public static final int subscription_number_drawable_padding = 0x7f08029d;
    public static final int subscription_round_button_padding = 0x7f08029e;
    public static final int subscription_round_button_radius = 0x7f08029f;
    public static final int subscription_source_item_margin = 0x7f0802a0;
    public static final int subscription_tab_title_margin_left = 0x7f0800cf;
    public static final int tab_atlas_content_image_height = 0x7f0800d0;
    public static final int tab_sheet_height = 0x7f0802a1;
    public static final int tab_sheet_padding = 0x7f0802a2;
    public static final int tab_sheet_spacing = 0x7f0802a3;
    public static final int tab_sheet_textsize = 0x7f0802a4;
    /**
     * The five text_zoom entries take consecutive IDs 0x7f0802a5 to 0x7f0802a9, but in
     * alphabetical order: extra_large, large, medium, small, super_large. Stepping through the IDs
     * does not walk the sizes from smallest to largest. super_large lands last, right after small.
     */
    public static final int text_zoom_extra_large_text_size = 0x7f0802a5;
    public static final int text_zoom_large_text_size = 0x7f0802a6;
    public static final int text_zoom_medium_text_size = 0x7f0802a7;
    public static final int text_zoom_small_text_size = 0x7f0802a8;
    public static final int text_zoom_super_large_text_size = 0x7f0802a9;
    public static final int title_bar_height = 0x7f0800d1;
    public static final int title_bar_margin_horizontal = 0x7f0800d2;
    public static final int title_bar_text_size = 0x7f0800d3;
    public static final int title_layout_title_text_size = 0x7f0800d4;
    public static final int title_left_height = 0x7f0802aa;
    public static final int title_left_width = 0x7f0802ab;
    public static final int top_subscribed_source_container_margin_bottom = 0x7f08011d;
    public static final int top_subscribed_source_container_margin_top = 0x7f08011e;
    public static final int top_subscribed_source_tag_view_height = 0x7f08011f;
    public static final int top_subscribed_source_tag_view_width = 0x7f080120;
    public static final int top_subscribed_source_title_margin_left = 0x7f080121;
    public static final int top_subscribed_source_title_margin_right = 0x7f080122;
    public static final int top_subscribed_source_title_text_size = 0x7f08014c;
    public static final int user_guide_button_padding = 0x7f0802ac;
    public static final int user_guide_button_text_size = 0x7f0802ad;
    public static final int user_guide_content_margin_bottom = 0x7f0802ae;
    public static final int user_guide_content_margin_left = 0x7f0802af;
    public static final int user_guide_content_margin_right = 0x7f0802b0;
    public static final int user_guide_content_margin_top = 0x7f0802b1;
    public static final int user_guide_dialog_padding = 0x7f0802b2;
    public static final int user_guide_divider_size = 0x7f0802b3;
    public static final int user_guide_icon_margin_top = 0x7f0802b4;
    public static final int user_guide_normal_text_size = 0x7f0802b5;
    public static final int user_guide_ok_margin_bottom = 0x7f0802b6;
    public static final int user_guide_ok_text_size = 0x7f0802b7;
    public static final int video_play_time_margin_left = 0x7f0802b8;
    public static final int video_player_margin_right = 0x7f0802b9;
    public static final int video_player_margin_top = 0x7f0802ba;
    public static final int video_player_seek_bar_padding = 0x7f0802bb;
    public static final int video_share_margin_top = 0x7f0802bc;
    public static final int video_share_padding = 0x7f0802bd;
    public static final int video_total_time_margin_right = 0x7f0802be;
    public static final int view_pager_indicator_spacing = 0x7f0802bf;
    public static final int vk_share_dialog_padding = 0x7f0802c0;
    public static final int vk_share_dialog_padding_top = 0x7f0802c1;
    public static final int vk_share_dialog_view_padding = 0x7f08014f;
    public static final int vk_share_link_top_margin = 0x7f0802c2;
    public static final int vk_share_send_text_size = 0x7f0802c3;
    public static final int vk_share_settings_button_min_height = 0x7f0802c4;
    public static final int vk_share_title_link_host_size = 0x7f0802c5;
    public static final int vk_share_title_link_title_size = 0x7f0802c6;
    public static final int vk_share_title_text_size = 0x7f0802c7;
    public static final int vk_share_top_button_padding_left = 0x7f0802c8;
    public static final int vk_share_top_button_padding_right = 0x7f0802c9;
    public static final int vk_share_top_image_margin = 0x7f0802ca;
    public static final int vk_share_top_line_margin = 0x7f0802cb;
    public static final int vk_share_top_panel_height = 0x7f0802cc;
    public static final int vk_share_top_title_margin = 0x7f0802cd;
    public static final int wind_bell_handle_margin_right = 0x7f0800d5;
    public static final int wind_bell_handler_icon_size = 0x7f0800d6;
    public static final int wind_bell_handler_padding_horizontal = 0x7f0800d7;
    public static final int wind_bell_handler_padding_vertical = 0x7f0800d8;
    public static final int wind_bell_rope_height = 0x7f0800d9;
    /**
     * Highest entry index in the class, 0x02ce, which is 718. Together with 0x0000 on
     * abc_alert_dialog_button_bar_height, it bounds the 719 values here.
     */
    public static final int wind_bell_rope_width = 0x7f0802ce;
}

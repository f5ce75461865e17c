package com.solrivan.strings;

/**
 * Resource ids of the string and plurals resources.
 */
public final class R {
    private R() {}

    // ========================================
    // STRING RESOURCES
    // ========================================
    public static final class string {
        public static int about_objects = 2132017179;

        public static int about_the_store = 2132017181;

        public static int account_label = 2132017184;

        public static int account_paused = 2132017185;

        public static int account_unpaused = 2132017186;

        public static int action_desc_show_details = 2132017187;

        public static int add = 2132017188;

        public static int add_catering_supplies = 2132017189;

        public static int add_condiments = 2132017190;

        public static int add_gift_card = 2132017191;

        public static int add_items_to_start_your_cart = 2132017192;

        public static int add_more_items = 2132017193;

        public static int add_silverware = 2132017194;

        public static int add_to_order = 2132017195;

        public static int add_to_order_price = 2132017196;

        public static int add_utensils = 2132017197;

        public static int agree_terms_and_conditions = 2132017198;

        public static int allergies = 2132017199;

        public static int allergies_description = 2132017200;

        public static int ao_powered = 2132017204;

        public static int app_name = 2132017206;

        public static int app_only = 2132017207;

        public static int applied = 2132017209;

        public static int apply = 2132017210;

        public static int apply_rewards = 2132017211;

        public static int are_you_missing_peg_credit = 2132017229;

        public static int are_you_sure = 2132017230;

        public static int available_bonus_rewards = 2132017235;

        public static int back = 2132017236;

        public static int barcode_scanner = 2132017237;

        public static int based_on_order = 2132017238;

        public static int based_on_store_timezone = 2132017239;

        public static int billing_zipcode = 2132017240;

        public static int bonus_reward = 2132017241;

        public static int bonus_reward_start_order = 2132017242;

        public static int bonus_reward_view_menu = 2132017243;

        public static int breakfast = 2132017249;

        public static int browse_categories_header = 2132017256;

        public static int browse_menu = 2132017257;

        public static int browse_menu_description = 2132017258;

        public static int calif_prop_65_description = 2132017259;

        public static int calif_prop_65_warning = 2132017260;

        public static int calories = 2132017268;

        public static int camera_permission = 2132017269;

        public static int camera_permission_dialog = 2132017270;

        public static int cancel_btn_label = 2132017271;

        public static int card_expiration_hint = 2132017272;

        public static int card_number = 2132017273;

        public static int cart = 2132017274;

        public static int cart_condiments = 2132017275;

        public static int cart_condiments_availability = 2132017276;

        public static int cart_condiments_exceeded = 2132017277;

        public static int cart_extras_exceeded = 2132017278;

        public static int cart_extras_item_summary = 2132017279;

        public static int cart_extras_item_summary_price = 2132017280;

        public static int cart_item_count = 2132017281;

        public static int cart_item_count_desc = 2132017282;

        public static int cart_item_count_none = 2132017283;

        public static int cart_label = 2132017284;

        public static int cart_mode_asap = 2132017285;

        public static int cart_mode_asap_estimate = 2132017286;

        public static int cart_ready_for_delivery = 2132017287;

        public static int cart_redeem_loading_body_1 = 2132017288;

        public static int cart_redeem_loading_body_2 = 2132017289;

        public static int cart_redeem_loading_body_3 = 2132017290;

        public static int cart_redeem_loading_subtitle = 2132017291;

        public static int cart_redeem_loading_title = 2132017292;

        public static int cart_rewards_customized_link_title = 2132017293;

        public static int cart_rewards_customized_title = 2132017294;

        public static int cart_rewards_no_applicable_label = 2132017295;

        public static int cart_rewards_none_label = 2132017296;

        public static int cart_rewards_paused = 2132017297;

        public static int cart_rewards_recommended_title = 2132017298;

        public static int cart_rewards_redeem_now_label = 2132017299;

        public static int cart_total = 2132017300;

        public static int cart_utensils = 2132017301;

        public static int catering = 2132017302;

        public static int change_location_start_order = 2132017306;

        public static int change_password = 2132017307;

        public static int change_store = 2132017308;

        public static int change_store_body = 2132017309;

        public static int change_store_cancel_label = 2132017310;

        public static int change_store_confirm_label = 2132017311;

        public static int change_store_title = 2132017312;

        public static int check_order_details = 2132017316;

        public static int check_out_some_favorites = 2132017317;

        public static int checked = 2132017318;

        public static int checkout_item_with_quantity = 2132017319;

        public static int checkout_now = 2132017320;

        public static int checkout_order_confirmation = 2132017321;

        public static int checkout_tag = 2132017322;

        public static int choose_a_store = 2132017323;

        public static int choose_your_options = 2132017324;

        public static int city = 2132017325;

        public static int clear_search = 2132017326;

        public static int close = 2132017328;

        public static int close_dialog_content_description = 2132017329;

        public static int closed = 2132017332;

        public static int closing_soon = 2132017333;

        public static int closing_soon_format = 2132017334;

        public static int come_back = 2132017337;

        public static int come_on_in = 2132017338;

        public static int come_on_in_for = 2132017339;

        public static int coming_soon = 2132017340;

        public static int confirm = 2132017359;

        public static int confirm_cancellation_body = 2132017360;

        public static int confirmation_curbside_instructions_body = 2132017361;

        public static int confirmation_curbside_instructions_title = 2132017362;

        public static int congratulations = 2132017365;

        public static int contact_information = 2132017367;

        public static int contact_us = 2132017368;

        public static int continue_as_guest = 2132017369;

        public static int continue_label = 2132017370;

        public static int continue_to_payment = 2132017371;

        public static int cracker_barrel = 2132017373;

        public static int create_account = 2132017374;

        public static int credit_card = 2132017375;

        public static int curbside_only = 2132017376;

        public static int custom = 2132017377;

        public static int custom_tip_label = 2132017378;

        public static int customize = 2132017379;

        public static int cvv = 2132017380;

        public static int date_at_time = 2132017381;

        public static int date_colon = 2132017382;

        public static int day = 2132017383;

        public static int decrease_item_quantity = 2132017384;

        public static int delete_account = 2132017388;

        public static int delete_account_are_you_sure = 2132017389;

        public static int delete_account_are_you_sure_rewards = 2132017390;

        public static int delete_account_note = 2132017391;

        public static int delete_account_warning2 = 2132017392;

        public static int delete_account_warning_rewards = 2132017393;

        public static int delete_account_yes = 2132017394;

        public static int delivery_address_title = 2132017395;

        public static int delivery_building = 2132017396;

        public static int delivery_fee_label = 2132017397;

        public static int delivery_instructions = 2132017398;

        public static int delivery_only = 2132017399;

        public static int delivery_street_address = 2132017400;

        public static int delivery_validate = 2132017401;

        public static int details = 2132017402;

        public static int dinner = 2132017403;

        public static int direction_icon = 2132017404;

        public static int division = 2132017405;

        public static int done = 2132017406;

        public static int dont_forget_the_extras = 2132017407;

        public static int dont_miss_earning_title = 2132017408;

        public static int edit_item = 2132017410;

        public static int email_address = 2132017411;

        public static int email_subscribe_cta = 2132017412;

        public static int email_subscribe_header = 2132017413;

        public static int email_subscribe_thank_you = 2132017414;

        public static int enjoy_new_reward = 2132017415;

        public static int enter_order_number_subtitle = 2132017416;

        public static int enter_qr_code = 2132017417;

        public static int error_card_number = 2132017424;

        public static int error_city = 2132017425;

        public static int error_color = 2132017426;

        public static int error_cvv = 2132017427;

        public static int error_email = 2132017428;

        public static int error_lastname = 2132017430;

        public static int error_make = 2132017431;

        public static int error_max_length_100 = 2132017432;

        public static int error_max_length_128 = 2132017433;

        public static int error_name = 2132017434;

        public static int error_phone_number = 2132017435;

        public static int error_pin = 2132017436;

        public static int error_street_address = 2132017437;

        public static int error_title = 2132017438;

        public static int error_to_review = 2132017439;

        public static int error_type = 2132017440;

        public static int error_zip_code = 2132017441;

        public static int estimated_tax = 2132017442;

        public static int expandable_state_collapsed = 2132017446;

        public static int expandable_state_expanded = 2132017447;

        public static int expires_date = 2132017448;

        public static int favorite_items_desc = 2132017455;

        public static int favorites_label = 2132017456;

        public static int favorites_none = 2132017457;

        public static int favorites_tap_on_heart = 2132017458;

        public static int featured_item_header = 2132017460;

        public static int feedback = 2132017461;

        public static int feedback_chat_body = 2132017462;

        public static int feedback_chat_title = 2132017463;

        public static int feedback_order_button = 2132017464;

        public static int feedback_order_prompt = 2132017465;

        public static int feedback_order_title = 2132017466;

        public static int feedback_support_chat = 2132017467;

        public static int feedback_survey_body = 2132017468;

        public static int feedback_survey_title = 2132017469;

        public static int feeding_a_crowd = 2132017470;

        public static int filter_map = 2132017471;

        public static int filter_map_content_description = 2132017472;

        public static int filter_now = 2132017473;

        public static int find_a_location = 2132017474;

        public static int finish = 2132017475;

        public static int first_name = 2132017476;

        public static int force_update_body = 2132017477;

        public static int force_update_body_header = 2132017478;

        public static int force_update_cta = 2132017479;

        public static int force_update_subtitle = 2132017480;

        public static int force_update_title = 2132017481;

        public static int force_update_uri = 2132017482;

        public static int forgot_your_password = 2132017483;

        public static int format_condiment_price = 2132017484;

        public static int format_miles = 2132017485;

        public static int format_miles_away = 2132017486;

        public static int format_open_hours = 2132017487;

        public static int format_positive_points = 2132017488;

        public static int front_porch_seating = 2132017489;

        public static int gift_card = 2132017498;

        public static int gift_card_apply = 2132017499;

        public static int gift_card_balance = 2132017500;

        public static int gift_card_insufficient = 2132017501;

        public static int gift_card_invalid = 2132017502;

        public static int gift_card_number = 2132017503;

        public static int gift_card_pay = 2132017504;

        public static int gift_card_secondary_payment = 2132017505;

        public static int go_back = 2132017506;

        public static int go_home = 2132017507;

        public static int go_to_my_location = 2132017509;

        public static int google_pay = 2132017516;

        public static int got_it = 2132017518;

        public static int greeting_breakfast = 2132017520;

        public static int greeting_breakfast_named = 2132017521;

        public static int greeting_closed = 2132017522;

        public static int greeting_closed_named = 2132017523;

        public static int greeting_dinner = 2132017524;

        public static int greeting_dinner_named = 2132017525;

        public static int greeting_geofence = 2132017526;

        public static int greeting_lunch = 2132017527;

        public static int greeting_lunch_named = 2132017528;

        public static int guest_checkout = 2132017529;

        public static int happy_anniversary_body = 2132017530;

        public static int happy_anniversary_title = 2132017531;

        public static int happy_birthday_body = 2132017532;

        public static int happy_birthday_title = 2132017533;

        public static int have_feedback = 2132017534;

        public static int health_and_safety = 2132017535;

        public static int health_and_safety_description = 2132017536;

        public static int hide = 2132017537;

        public static int home_label = 2132017540;

        public static int hooray = 2132017541;

        public static int how_many_pigs_want_to_redeem = 2132017542;

        public static int in_store_only = 2132017550;

        public static int in_store_visit = 2132017551;

        public static int increase_item_quantity = 2132017552;

        public static int join_new_waitlist = 2132017556;

        public static int join_new_waitlist_question_body = 2132017557;

        public static int join_new_waitlist_question_title = 2132017558;

        public static int join_now = 2132017559;

        public static int join_wait_list = 2132017560;

        public static int last_name = 2132017561;

        public static int location_permission = 2132017562;

        public static int location_permission_denied = 2132017563;

        public static int location_permission_rationale = 2132017564;

        public static int location_search_hint = 2132017565;

        public static int location_service_disabled_error = 2132017566;

        public static int location_service_disabled_resolvable = 2132017567;

        public static int location_services = 2132017568;

        public static int locations_label = 2132017569;

        public static int locations_nearby_empty_body = 2132017570;

        public static int locations_nearby_empty_title = 2132017571;

        public static int logout = 2132017572;

        public static int loyalty_qr_code = 2132017573;

        public static int lunch = 2132017574;

        public static int maintenance_mode_body = 2132017658;

        public static int maintenance_mode_body_header = 2132017659;

        public static int maintenance_mode_subtitle = 2132017660;

        public static int maintenance_mode_title = 2132017661;

        public static int make = 2132017662;

        public static int member_id = 2132017694;

        public static int member_since = 2132017695;

        public static int member_since_fmt = 2132017696;

        public static int menu = 2132017697;

        public static int menu_back_to_menu = 2132017698;

        public static int menu_calories = 2132017699;

        public static int menu_category_all = 2132017700;

        public static int menu_greeting = 2132017701;

        public static int menu_item_modifier_description = 2132017702;

        public static int menu_item_modifiers_nudge = 2132017703;

        public static int menu_label = 2132017704;

        public static int menu_peg_reward = 2132017705;

        public static int menu_peg_reward_description = 2132017706;

        public static int menu_pickupTime_body = 2132017707;

        public static int menu_pickupTime_button_text = 2132017708;

        public static int menu_pickupTime_header = 2132017709;

        public static int missed_visit = 2132017711;

        public static int missing_peg_500_body = 2132017712;

        public static int missing_peg_500_title = 2132017713;

        public static int missing_peg_500_tos = 2132017714;

        public static int missing_peg_credit = 2132017715;

        public static int missing_peg_credit_info_body_1 = 2132017716;

        public static int missing_peg_credit_info_body_2 = 2132017717;

        public static int missing_peg_credit_info_body_3 = 2132017718;

        public static int missing_peg_credit_info_disclaimer = 2132017719;

        public static int missing_peg_credit_info_new_body_1 = 2132017720;

        public static int missing_peg_credit_info_new_body_2 = 2132017721;

        public static int missing_peg_credit_info_new_body_3 = 2132017722;

        public static int missing_peg_credit_info_new_disclaimer = 2132017723;

        public static int missing_peg_credit_info_subtitle = 2132017724;

        public static int missing_peg_credit_info_title = 2132017725;

        public static int missing_peg_credit_instore_order_disclaimer = 2132017726;

        public static int missing_peg_credit_online_order_body_1 = 2132017727;

        public static int missing_peg_credit_online_order_body_2 = 2132017728;

        public static int missing_peg_credit_online_order_disclaimer = 2132017729;

        public static int missing_peg_credit_receipt_body_1 = 2132017730;

        public static int missing_peg_crossing_threshold_body = 2132017731;

        public static int missing_peg_crossing_threshold_title = 2132017732;

        public static int missing_peg_crossing_threshold_tos = 2132017733;

        public static int missing_peg_daily_limit_body = 2132017734;

        public static int missing_peg_daily_limit_title = 2132017735;

        public static int missing_peg_daily_limit_tos = 2132017736;

        public static int mobile_pay = 2132017737;

        public static int mobile_pay_label = 2132017738;

        public static int mobile_pay_receipt_image_semantics = 2132017739;

        public static int mobile_phone = 2132017740;

        public static int modifier_optional_name = 2132017741;

        public static int month = 2132017742;

        public static int more_label = 2132017743;

        public static int my_account = 2132017810;

        public static int my_cart = 2132017811;

        public static int my_history_label = 2132017812;

        public static int name_on_card = 2132017814;

        public static int navigate_up = 2132017817;

        public static int need_suggestions = 2132017819;

        public static int new_window_desc = 2132017820;

        public static int newsletter_optin = 2132017821;

        public static int next = 2132017822;

        public static int no = 2132017823;

        public static int no_bonus_reward_available = 2132017824;

        public static int no_time_available = 2132017825;

        public static int not_enough_pegs = 2132017826;

        public static int not_now = 2132017827;

        public static int not_selected = 2132017828;

        public static int notification_permission_dialog = 2132017829;

        public static int notification_permission_title = 2132017830;

        public static int number_of_items = 2132017831;

        public static int oh_biscuits = 2132017832;

        public static int okay = 2132017833;

        public static int online_only = 2132017834;

        public static int online_order = 2132017835;

        public static int online_ordering_not_available = 2132017836;

        public static int online_ordering_not_available_at_this_time = 2132017837;

        public static int open_until = 2132017838;

        public static int opens_at = 2132017839;

        public static int optional = 2132017840;

        public static int options = 2132017841;

        public static int or = 2132017842;

        public static int order = 2132017843;

        public static int order_advance = 2132017844;

        public static int order_advance_body = 2132017845;

        public static int order_advance_date_time = 2132017846;

        public static int order_advance_time = 2132017847;

        public static int order_asap = 2132017848;

        public static int order_asap_body = 2132017849;

        public static int order_asap_catering_body = 2132017850;

        public static int order_asap_mixed_body = 2132017851;

        public static int order_confirm_delivery_time = 2132017852;

        public static int order_confirm_delivery_to = 2132017853;

        public static int order_confirm_details = 2132017854;

        public static int order_confirm_details_email = 2132017855;

        public static int order_confirm_directions = 2132017856;

        public static int order_confirm_id_cater = 2132017857;

        public static int order_confirm_id_eat = 2132017858;

        public static int order_confirm_picking_up = 2132017859;

        public static int order_confirm_pickup_time = 2132017860;

        public static int order_details_label = 2132017861;

        public static int order_history_empty_body = 2132017862;

        public static int order_history_empty_title = 2132017863;

        public static int order_history_label = 2132017864;

        public static int order_history_plus_more = 2132017865;

        public static int order_history_tab_label = 2132017866;

        public static int order_mode_curbside = 2132017867;

        public static int order_mode_delivery = 2132017868;

        public static int order_mode_instore = 2132017869;

        public static int order_now = 2132017870;

        public static int order_number = 2132017871;

        public static int order_number_title = 2132017872;

        public static int order_select_handoff = 2132017873;

        public static int order_select_pickup_time = 2132017874;

        public static int order_start_catering_body = 2132017875;

        public static int order_start_catering_header = 2132017876;

        public static int order_start_location_disabled = 2132017877;

        public static int order_start_selected_service = 2132017878;

        public static int order_type = 2132017879;

        public static int other = 2132017917;

        public static int outside_of_store_hours = 2132017926;

        public static int password = 2132017927;

        public static int pay_with_device = 2132017933;

        public static int payment = 2132017934;

        public static int peg_balance = 2132017935;

        public static int pegs = 2132017936;

        public static int pegs_already_earned = 2132017937;

        public static int pegs_already_earned_body = 2132017938;

        public static int pegs_already_earned_footer = 2132017939;

        public static int pegs_earn_partial = 2132017940;

        public static int pegs_enjoy = 2132017941;

        public static int pegs_info_label_title = 2132017942;

        public static int pegs_max_reached = 2132017943;

        public static int pegs_remaining = 2132017944;

        public static int pegs_will_be_applied_to_cart = 2132017945;

        public static int pegs_you_will_earn_pegs_for_order = 2132017946;

        public static int pegs_your_order_is_on_house = 2132017947;

        public static int personal_details = 2132017948;

        public static int phone_number = 2132017949;

        public static int phone_number_description = 2132017950;

        public static int pickup = 2132017951;

        public static int pin = 2132017952;

        public static int pipe_divider = 2132017953;

        public static int place_order = 2132018056;

        public static int places_nearby = 2132018080;

        public static int places_no_results = 2132018081;

        public static int places_stores_near = 2132018084;

        public static int price = 2132018086;

        public static int privacy_label = 2132018087;

        public static int product_catalog_title_cater = 2132018088;

        public static int product_catalog_title_eat = 2132018089;

        public static int promo = 2132018091;

        public static int promo_code = 2132018092;

        public static int promo_code_apply = 2132018093;

        public static int real_soon = 2132018103;

        public static int recent_order = 2132018104;

        public static int recent_orders_header = 2132018105;

        public static int recommended = 2132018106;

        public static int redeemed_rewards = 2132018107;

        public static int refresh_for_value = 2132018108;

        public static int remove_item = 2132018109;

        public static int required = 2132018112;

        public static int restaurant_only = 2132018113;

        public static int resume_order = 2132018114;

        public static int resume_ordering = 2132018115;

        public static int resume_ordering_semantic = 2132018116;

        public static int retail_only = 2132018117;

        public static int retail_store_header = 2132018118;

        public static int retry = 2132018119;

        public static int return_to_home_page_label = 2132018120;

        public static int review = 2132018121;

        public static int reward_birthday_cta = 2132018127;

        public static int reward_pegs_enough = 2132018128;

        public static int reward_points = 2132018129;

        public static int reward_value = 2132018130;

        public static int rewards_account_paused_banner_body = 2132018131;

        public static int rewards_account_paused_body = 2132018132;

        public static int rewards_account_paused_title = 2132018133;

        public static int rewards_account_was_paused_body = 2132018134;

        public static int rewards_account_was_paused_title = 2132018135;

        public static int rewards_activity_label = 2132018136;

        public static int rewards_already_have_account = 2132018137;

        public static int rewards_check_email_info = 2132018138;

        public static int rewards_deselect_label = 2132018139;

        public static int rewards_donate_body = 2132018140;

        public static int rewards_donate_button = 2132018141;

        public static int rewards_donate_image = 2132018142;

        public static int rewards_donate_title = 2132018143;

        public static int rewards_earned_level = 2132018144;

        public static int rewards_email_optin = 2132018145;

        public static int rewards_faq_title = 2132018146;

        public static int rewards_important_update = 2132018147;

        public static int rewards_join_legal = 2132018148;

        public static int rewards_label = 2132018149;

        public static int rewards_q1_body = 2132018150;

        public static int rewards_q1_title = 2132018151;

        public static int rewards_q2_body = 2132018152;

        public static int rewards_q2_title = 2132018153;

        public static int rewards_q3_body = 2132018154;

        public static int rewards_q3_title = 2132018155;

        public static int rewards_q4_body = 2132018156;

        public static int rewards_q4_title = 2132018157;

        public static int rewards_q5_body = 2132018158;

        public static int rewards_q5_title = 2132018159;

        public static int rewards_terms_label = 2132018160;

        public static int rewards_title = 2132018161;

        public static int rewards_tou = 2132018162;

        public static int rv_parking = 2132018163;

        public static int save = 2132018164;

        public static int save_changes = 2132018165;

        public static int scan_barcode = 2132018166;

        public static int scan_receipt = 2132018167;

        public static int scan_receipt_body = 2132018168;

        public static int scan_receipt_title = 2132018169;

        public static int scan_screen_body_1 = 2132018170;

        public static int scan_screen_subtitle = 2132018171;

        public static int scan_screen_title = 2132018172;

        public static int search = 2132018173;

        public static int search_map_position = 2132018174;

        public static int see_my_rewards = 2132018179;

        public static int select = 2132018180;

        public static int select_condiments = 2132018181;

        public static int select_option_semantics = 2132018182;

        public static int select_order_type = 2132018183;

        public static int select_silverware = 2132018184;

        public static int select_store = 2132018185;

        public static int select_store_description = 2132018186;

        public static int select_utensils = 2132018187;

        public static int selected = 2132018188;

        public static int settings_label = 2132018189;

        public static int shop_our_retail_store = 2132018190;

        public static int shop_our_store = 2132018191;

        public static int show_opening_hours = 2132018192;

        public static int show_qr_code = 2132018193;

        public static int sign_in = 2132018197;

        public static int sign_in_and_checkout = 2132018198;

        public static int sign_up = 2132018199;

        public static int sms_checkbox_description = 2132018236;

        public static int sms_checkbox_terms = 2132018237;

        public static int some_peg_redemption_unavailable_label = 2132018239;

        public static int something_went_wrong = 2132018240;

        public static int start_new_order = 2132018242;

        public static int start_order = 2132018243;

        public static int start_order_description = 2132018244;

        public static int start_over = 2132018245;

        public static int start_over_question = 2132018246;

        public static int start_over_warning = 2132018247;

        public static int start_with_bonus_reward = 2132018248;

        public static int stay_on_current_wait_list = 2132018253;

        public static int store = 2132018254;

        public static int store_amenities = 2132018255;

        public static int store_hours = 2132018256;

        public static int store_opens_at = 2132018257;

        public static int store_services = 2132018258;

        public static int stores = 2132018259;

        public static int stores_within_25_miles = 2132018260;

        public static int submit = 2132018280;

        public static int subscribe = 2132018281;

        public static int subtotal = 2132018282;

        public static int sweepstakes_cancel_label = 2132018283;

        public static int sweepstakes_disclaimer = 2132018284;

        public static int sweepstakes_enter_label = 2132018285;

        public static int tab_by_state = 2132018288;

        public static int tab_nearby = 2132018289;

        public static int tab_recent = 2132018290;

        public static int take_care = 2132018291;

        public static int take_home_meal_label = 2132018292;

        public static int take_home_name_price = 2132018293;

        public static int take_me_to_rewards = 2132018294;

        public static int temporarily_closed = 2132018296;

        public static int terms_label = 2132018297;

        public static int thank_you_bang = 2132018299;

        public static int thank_you_for_your_support = 2132018300;

        public static int thanks = 2132018301;

        public static int the_store_you_selected_is_temp_closed = 2132018302;

        public static int time_colon = 2132018303;

        public static int tip = 2132018304;

        public static int tip_percent = 2132018305;

        public static int today = 2132018306;

        public static int tomorrow = 2132018307;

        public static int total = 2132018310;

        public static int total_value_redeemed = 2132018311;

        public static int trademark_text = 2132018312;

        public static int try_again = 2132018313;

        public static int unchecked = 2132018315;

        public static int update = 2132018317;

        public static int update_mfa = 2132018318;

        public static int vehicle_color = 2132018324;

        public static int vehicle_details = 2132018325;

        public static int vehicle_type = 2132018326;

        public static int version_label = 2132018327;

        public static int view = 2132018328;

        public static int view_all = 2132018329;

        public static int view_all_hours = 2132018330;

        public static int view_details_label = 2132018331;

        public static int view_menu = 2132018332;

        public static int view_order = 2132018333;

        public static int wait_list_label = 2132018338;

        public static int waitlist_contact_title_label = 2132018339;

        public static int waitlist_default_error = 2132018340;

        public static int waitlist_direction_to_store = 2132018341;

        public static int waitlist_edit_wait_list = 2132018342;

        public static int waitlist_here_button = 2132018343;

        public static int waitlist_in_store_instructions = 2132018344;

        public static int waitlist_in_store_party_number = 2132018345;

        public static int waitlist_in_store_welcome = 2132018346;

        public static int waitlist_join_button = 2132018347;

        public static int waitlist_leave = 2132018348;

        public static int waitlist_nolocation_instructions = 2132018349;

        public static int waitlist_nolocation_turnon = 2132018350;

        public static int waitlist_not_available = 2132018351;

        public static int waitlist_on_list_header = 2132018352;

        public static int waitlist_on_list_instructions = 2132018353;

        public static int waitlist_on_list_instructions_no_location = 2132018354;

        public static int waitlist_party_count_title_label = 2132018355;

        public static int waitlist_party_of_n = 2132018356;

        public static int waitlist_quote = 2132018357;

        public static int waitlist_terms = 2132018358;

        public static int warning = 2132018363;

        public static int we_on_it = 2132018364;

        public static int welcome = 2132018365;

        public static int welcome_back = 2132018366;

        public static int yes = 2132018367;

        public static int your_cart_is_empty = 2132018368;

        public static int your_earned_pegs = 2132018369;

        public static int your_earned_pegs_body = 2132018370;

        public static int zip_code = 2132018381;

        private string() {}
    }

    // ========================================
    // PLURALS RESOURCES
    // ========================================
    public static final class plurals {
        public static int cart_item_count_content_description = 2131886080;

        public static int cart_item_count_desc = 2131886081;

        public static int pegs_plural = 2131886083;

        public static int reward_bonus_label = 2131886087;

        public static int reward_peg_count_label = 2131886088;

        public static int reward_pegs_needed = 2131886089;

        private plurals() {}
    }
}

/*
 * Holds the fixed string vocabulary for analytics. It is split into nested classes for event
 * names, call-to-action names, screen names, screen types, parameter keys and a few parameter
 * values. Every class here has only public static final String fields and no behaviour or state.
 * Each field is a compile-time constant, so javac copies its value into every class that reads it,
 * and changing a value means recompiling those readers too. Several field names repeat across
 * nested classes with different values, so references should stay qualified by their nested class.
 */
package com.solrivan.app.analytics;

/**
 * Analytic Related constants e.g. events, parameters etc defined in this class
 */
public final class AnalyticConstants {
    // All Events names here

    /**
     * Constants class to define all the events
     */
    public static  class Events {
        // App Lifecycle Events
        public static final String CONTINUE_AS_GUEST = "continue_as_guest";

        // UI screen Events
        public static final String SCREEN_VIEW = "cb_screen_view";
        // UI User Events
        public static final String GENERIC_CTA = "generic_cta";
        /**
         * Both this event and CtaNames.COUPON_REJECTED describe a rejected coupon, but they are
         * separate strings in different styles: snake_case here, spaced words there.
         */
        public static final String CART_COUPON_ERROR = "cart_coupon_error";

        // Authentication
        public static final String CHANGE_PASSWORD_START = "password_change_start";
        /**
         * The value puts the noun first (password_change_*) while the field name puts the verb
         * first; the reset pair below uses the same noun-first order.
         */
        public static final String CHANGE_PASSWORD_COMPLETE = "password_change_complete";
        public static final String PASSWORD_RESET_START = "password_reset_start";
        public static final String PASSWORD_RESET_REQUESTED = "password_reset_requested";


        public static final String SIGN_IN_START = "sign_in_start";
        public static final String SIGN_IN_STEP1 = "sign_in_step1";
        public static final String SIGN_IN_SUCCESS = "sign_in_success";

        /**
         * The step number is part of each string, so create_account_step1 through
         * create_account_step3 are three distinct event names, not one event with a step
         * parameter.
         */
        public static final String CREATE_ACCOUNT_STEP1 = "create_account_step1";
        public static final String CREATE_ACCOUNT_STEP2 = "create_account_step2";
        public static final String CREATE_ACCOUNT_STEP3 = "create_account_step3";

        //wait list scenarios
        public static final String JOIN_WAIT_LIST = "join_waitlist";

        /**
         * join_waitlist plus the _begin, _map and _confirm suffixes form four separate event
         * strings that only share a prefix.
         */
        public static final String JOIN_WAIT_LIST_BEGIN = "join_waitlist_begin";
        public static final String JOIN_WAIT_LIST_MAP = "join_waitlist_map";
        public static final String JOIN_WAIT_LIST_CONFIRM = "join_waitlist_confirm";
        /**
         * From here the field names and values diverge: MODIFY_WAIT_LIST holds
         * modify_waitlist_initiate, JOIN_WAIT_MODIFY holds modify_waitlist and JOIN_WAIT_REMOVE
         * holds remove_waitlist, so match recorded strings by value rather than by field name.
         */
        public static final String MODIFY_WAIT_LIST = "modify_waitlist_initiate";
        public static final String JOIN_WAIT_MODIFY = "modify_waitlist";
        public static final String JOIN_WAIT_REMOVE = "remove_waitlist";

        // Payment Scenarios
        public static final String PAY_BY_CARD = "pay_by_card";
        /**
         * The value is add_payment_method, broader than the CARD in the field name; any string
         * comparison sees only the value.
         */
        public static final String ADD_PAYMENT_CARD = "add_payment_method";
        public static final String DELETE_CARD = "delete_card";
        public static final String GIFT_CARD = "gift_card";
        public static final String PAY_IN_STORE = "pay_in_store";
        /**
         * Though grouped under the payment comment, the values from here to
         * STORE_LOCATION_INITIATE name address, ordering and store-selection steps.
         */
        public static final String ADDRESS_NOT_SERVICEABLE = "address_not_serviceable";
        public static final String START_YOUR_ORDER = "start_your_order";
        public static final String ORDER_FROM_LOCATION = "order_from_location";
        public static final String STORE_SELECT = "store_select";
        public static final String STORE_LOCATION_INITIATE = "store_location_initiate";

        // Store search
        public static final String STORE_MAP_SEARCH = "store_map_search";
        public static final String STORE_LIST_SEARCH = "store_list_search";

        //Errors
        public static final String ERROR = "cb_error";

        // Pay at table
        public static final String FIND_RECEIPT_NUM = "where_to_find_number";
        public static final String VALID_RECEIPT_NUM = "valid_receipt_number";
        public static final String RECEIPT_NUM_ERROR = "receipt_number_error";
        /**
         * CtaNames declares a field of this same name holding Pay for Your Meal, so an unqualified
         * PAY_AT_TABLE_PRESENT is ambiguous when both classes are statically imported.
         */
        public static final String PAY_AT_TABLE_PRESENT = "pay_at_table_present"; // present the screen allow uses to enter receipt number
        public static final String PAY_AT_TABLE_RECEIPT_PROMPT = "pay_at_table_receipt_prompt"; // present the a prompt after successful receipt number validation
        public static final String PAY_AT_TABLE_CLICK = "pay_at_table_click"; //  click of pay for your meal
        public static final String PAY_AT_TABLE_CONFIRM = "pay_at_table_confirm"; //  click of Good to Go!; proceed for a pay at table order
        public static final String PLACE_YOUR_ORDER = "place_your_order"; //user want's to place a order by tapping on “Start Your Order”



        //Google E-commerce analytics events
        public static final String VIEW_CART = "view_cart";
        public static final String SELECT_CONTENT_FB = "select_content_fb";
        public static final String ADD_TO_CART_FB = "add_to_cart_fb";
        /**
         * The source suffix (_fb, _beverage, _pdp, _upsell) is built into each add-to-cart value,
         * giving four separate event names rather than one event with a source parameter.
         */
        public static final String ADD_TO_CART_BEVERAGE = "add_to_cart_beverage";
        public static final String ADD_TO_CART_PDP = "add_to_cart_pdp";
        public static final String ADD_TO_CART_UPSELL = "add_to_cart_upsell";

        public static final String REMOVE_FROM_CART_FB = "remove_from_cart_fb";
        public static final String BEGIN_CHECKOUT_FB = "begin_checkout_fb";
        public static final String PICK_UP_ORDER_TIME = "pickup_order_time";
        public static final String ORDER_CONFIRM = "order_confirm";
        public static final String ORDER_FAIL = "order_fail";

        public static final String DELETE_ADDRESS = "delete_address";
        
    }

    /**
     * class to define name of the CTA for generic_cta and cta_name parameter
     */
    public static class CtaNames {

        /**
         * Values in this class mix three styles: snake_case keys, lower-case phrases with spaces
         * such as select order type instore, and title-case labels such as Order Catering. String
         * equality is sensitive to case and spaces, so a new value must copy the exact form
         * expected wherever it is compared.
         */
        public static final String EDIT_LOCATION = "edit_location";
        public static final String GET_DIRECTIONS = "get_directions";
        public static final String CALL_STORE = "call_store"; //will be used to call the store location
        public static final String ALL_HOURS = "all_hours";
        /**
         * map_view and list_view differ only in case and separator from ScreenTypes Map View and
         * List View, so the two sets never compare equal.
         */
        public static final String STORE_MAP_VIEW = "map_view";
        public static final String STORE_LIST_VIEW = "list_view";
        public static final String PICKUP_LOCATION = "pickup_location";
        public static final String CREATE_ACCOUNT = "create_account";
        public static final String FORGOT_PASSWORD = "forgot_password";
        public static final String SELECT_INSTORE = "select order type instore";
        public static final String SELECT_CURBSIDE = "select order type curbside";
        public static final String SELECT_DELIVERY = "select order type delivery";
        public static final String CURBSIDE_DETAILS_SUBMIT = "curbside vehicle details submit";
        public static final String ADD_MORE_FOOD = "add_more_food";

        public static final String SIGN_IN = "sign_in";
        /**
         * Unlike sign_in above, the value signout has no underscore.
         */
        public static final String SIGN_OUT = "signout";

        /**
         * The four cart_product_* values keep removal by swipe apart from removal by tap, so each
         * gesture has its own CTA name.
         */
        public static final String EDIT_PRODUCT = "cart_product_edit";
        public static final String REMOVE_PRODUCT_SWIPE = "cart_product_remove_swipe";
        public static final String REMOVE_PRODUCT_TAP = "cart_product_remove_click";
        public static final String DUPLICATE_PRODUCT = "cart_product_duplicate";

        public static final String COUPON_ADD = "coupon code submit"; //submitted coupon code
        public static final String COUPON_ACCEPTED = "coupon code accepted"; //applied valid coupon code
        public static final String COUPON_REJECTED = "coupon code rejected"; //coupon rejected due to some error
        public static final String COUPON_REMOVED = "coupon code remove"; //coupon code removed

        public static final String MY_ACCOUNT = "my_account";
        public static final String CHANGE_PASSWORD = "change_password";
        public static final String EDIT_PROFILE_INITIATION = "edit_profile_initiation";
        public static final String EDIT_PROFILE_COMPLETION = "edit_profile_completion";
        /**
         * Legal is capitalised while its neighbours are lower snake_case; ScreenNames.LEGAL is a
         * different string, CB - Legal.
         */
        public static final String LEGAL = "Legal";
        public static final String PRIVACY_POLICY = "privacy_policy";
        public static final String TERMS_OF_USE = "terms_of_use";
        /**
         * The yes or no choice is carried in the CTA value itself, giving two strings that differ
         * only in their last word; Parameters.PROMOTIONAL_EMAIL is a separate key,
         * promotional_emails.
         */
        public static final String PROMOTIONAL_EMAILS_NO = "view_profile_promotional_emails_no";
        public static final String PROMOTIONAL_EMAILS_YES = "view_profile_promotional_emails_yes";

        public static final String ORDER_CATERING = "Order Catering";

        public static final String SHOP_OUR_STORE = "Shop Our Store";
        public static final String PAY_AT_TABLE_PRESENT = "Pay for Your Meal";
        public static final String RESUME_YOUR_ORDER = "Resume Your Order";

        public static final String APPLY_GIFT_CARD = "Apply Gift Card";

        /**
         * Each payment state is its own CTA value, and the pair differs only in its last word.
         */
        public static final String PAYMENT_INSTORE_ENABLED = "in store payment enabled";
        public static final String PAYMENT_INSTORE_DISABLED = "in store payment disabled";
        /**
         * The value is just Update; the TIME in the field name is not part of the string.
         */
        public static final String UPDATE_TIME = "Update";
    }

    /**
     * Constants class to define all the screen names to be used for getting the screen tracking
     */
    public static class ScreenNames {
        /**
         * Every value in ScreenNames starts with the same CB - prefix, spaces included, which a
         * new screen name needs to match the rest.
         */
        public static final String GUEST_LANDING = "CB - First Time Load";
        public static final String HOME = "CB - Home";
        public static final String NO_INTERNET = "CB - Internet Disable";
        public static final String STORE_LOCATOR = "CB - Select a Location";
        public static final String STORE_DETAILS = "CB - Store Detail";
        public static final String ACCOUNT_SIGN_IN = "CB - Account Sign In";
        public static final String CREATE_ACCOUNT = "CB - Create Account";
        /**
         * The wait list has three screen names. JOIN_WAIT_LIST_CONFIRM here (CB - Join Wait List
         * Confirm) and Events.JOIN_WAIT_LIST_CONFIRM (join_waitlist_confirm) share a field name
         * but not a value.
         */
        public static final String JOIN_WAIT_LIST_STEP_1 = "CB - Join Wait List Step 1";
        public static final String JOIN_WAIT_LIST_STEP_2 = "CB - Join Wait List Step 2";
        public static final String JOIN_WAIT_LIST_CONFIRM = "CB - Join Wait List Confirm";

        public static final String CART = "CB - Cart";
        public static final String TOP_LEVEL_MENU = "CB - Menu Categories";
        public static final String PLP = "CB - Product List";
        public static final String PDP = "CB - Product Detail Screen";
        public static final String EDIT_PROFILE = "CB - Edit Profile";
        public static final String CHANGE_PASSWORD = "CB - Change Password";
        public static final String RESET_PASSWORD = "CB - Reset Password";
        public static final String CREATE_PASSWORD = "CB - Create Password";
        public static final String CREATE_ACCOUNT_SUCCESS = "CB - Account Created";
        public static final String PAY_AT_TABLE = "CB - Pay At Table Receipt";
        public static final String LEGAL = "CB - Legal";

        public static final String VEHICLE_DETAILS = "CB - Vehicle Details";
        public static final String PICKUP_DATE_TIME = "CB - Pickup Order Date & Time";

        public static final String HAMBURGER_MENU = "CB - Hamburger Menu";

        public static final String MY_ACCOUNT = "CB - My Account";
        
        public static final String ORDER_CONFIRMATION = "CB - Confirm Order";


        public static final String ADD_NEW_ADDRESS = "CB - Add delivery address";
        public static final String CHANGE_ORDER_TYPE = "CB - Update Order";
        public static final String CHECK_OUT = "CB - Checkout";
        public static final String SELECT_DELIVERY_ADDRESS = "CB - Select delivery address";
        public static final String SELECT_ORDER_TYPE = "CB - Select Order Type";

        /**
         * HOME and GUEST are upper case in these values, unlike the title case of the other screen
         * names, and equality checks treat them exactly as written.
         */
        public static final String PAY_AT_TABLE_HOME = "CB - Pay At Table HOME";
        public static final String PAY_AT_TABLE_GUEST = "CB - Pay At Table GUEST";

    }

    /**
     * Constants class to define all the screen types used by the screen view tracking
     */
    public static class ScreenTypes {
        /**
         * These title-case values differ from CtaNames.PRIVACY_POLICY and TERMS_OF_USE
         * (privacy_policy, terms_of_use), so a screen type and a CTA name for the same page never
         * compare equal.
         */
        public static final String PRIVACY_POLICY = "Privacy Policy";
        public static final String TERMS = "Terms of Use";

        //Store Locator Screen Types
        public static final String STORE_LOCATOR_MAP_VIEW = "Map View";
        public static final String STORE_LOCATOR_LIST_VIEW = "List View";
        public static final String STORE_LOCATOR_NO_GPS = "GPS Disable";

        //Screen Types to be used on CartScreen

        public static final String CART_POPULATED = "Populated";
    }

    /**
     * Constants class to define all the parameter names
     */
    public static class Parameters {

        /**
         * Keys in this class are all lower snake_case, but several differ from their field names,
         * so search by the string when tracing a key.
         */
        public static final String SCREEN_NAME = "screen_name";
        public static final String SCREEN_TYPE = "screen_type";

        public static final String CTA_NAME = "cta_name";
        public static final String CTA_LOCATION = "cta_location";

        //plp screen parameters
        public static final String SEARCH_TERM = "search_term";
        public static final String CATEGORY = "category";
        /**
         * STORE_RESULT_RETURNED_COUNT is stored under result_returned, with neither store nor
         * count in the key.
         */
        public static final String STORE_RESULT_RETURNED_COUNT = "result_returned";

        // PLP and PDP screen parameters
        public static final String ITEM_QUANTITY = "quantity";
        public static final String SUBTOTAL = "subtotal";
        public static final String TAX = "tax";

        public static final String PRICE = "price";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_CALORIES = "item_calories";
        /**
         * The key ends in a fixed 1 (customize_option1), and this is the only customize key in the
         * class.
         */
        public static final String CUSTOMIZE_OPTION = "customize_option1";

        public static final String PICKUP_TIME = "pickup_time";
        public static final String PICKUP_DAY = "pickup_day";
        public static final String TIP = "tip";

        //User related constants
        public static final String USER_CB_LOCATION = "user_cb_location";

        //join wait list params
        public static final String WAIT_LIST_EST_TIME = "est_wait_time";
        public static final String NO_OF_GUESTS = "no_of_guests";

        /**
         * ERROR_DETAIL's key is the bare word error, while Events.ERROR is a different string,
         * cb_error.
         */
        public static final String ERROR_DETAIL = "error";

        //User Properties Key
        public static final String USER_ID = "user_id";

        //Cart Params
        public static final String NO_OF_ITEMS = "no_of_items";

        // purchase
        public static final String ORDER_ID = "order_id";
        public static final String PAYMENT_METHOD = "payment_method";

        // store params
        public static final String STORE_DISTANCE = "pickup_distance";
        /**
         * STORE_DISTANCE just above uses the key pickup_distance, while this key keeps the store_
         * prefix.
         */
        public static final String STORE_LOCATION = "store_location";

        /**
         * The key is the shortened prev_screen, not previous_screen.
         */
        public static final String PREVIOUS_SCREEN = "prev_screen"; // previous screen


        /**
         * Both gift card keys split gift and card with an underscore, unlike the GIFTCARD in their
         * field names.
         */
        public static final String GIFTCARD_VALUE = "gift_card_value";
        public static final String GIFTCARD_DISCOUNT = "gift_card_discount";


        public static final String PROMOTIONAL_EMAIL = "promotional_emails";

        // pay at table parameters
        public static final String RECEIPT_NUMBER = "receipt_number";

        //campaign analytics
        public static final String UTM_SOURCE="utm_source";
        /**
         * Together with UTM_SOURCE above, these keys use the same lower-case spelling as the
         * standard UTM campaign tags.
         */
        public static final String UTM_MEDIUM="utm_medium";
        public static final String UTM_CAMPAIGN="utm_campaign";
    }

    /**
     * Holds fixed values, as distinct from the parameter keys in Parameters, in the same public
     * static final String form as the other groups.
     */
    public static class Values {

        /**
         * Both upsell values are title-case phrases with spaces; Events.ADD_TO_CART_BEVERAGE and
         * ADD_TO_CART_UPSELL are separate snake_case event strings.
         */
        public static final String BEVERAGE_UPSELL_CATEGORY = "Upsell Product in Order Flow";
        public static final String CART_UPSELL_CATEGORY = "Upsell In Cart";

        /**
         * guest is lower case, while ScreenNames.PAY_AT_TABLE_GUEST spells it GUEST inside a
         * longer string, so the two never match under equals.
         */
        public static final String GUEST = "guest";
    }
}

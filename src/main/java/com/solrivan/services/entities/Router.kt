/*
 * Lists backend endpoints grouped by feature, each as an ApiRoute that pairs a HostType with a
 * path. The host type picks the backend, so the same path can appear in different groups with
 * different hosts, as in the loyalty and kiosk loyalty groups. Some paths carry placeholders in
 * double braces, such as {{siteId}} and {{visitId}}, which stay literal here. Several constants
 * within a group hold the same host and path, so code that tells them apart cannot rely on the
 * route alone.
 */
package com.solrivan.services.entities

import com.solrivan.services.config.ApiRoute
import com.solrivan.services.config.HostType

internal object Router {
    /**
     * The two routes use different hosts. Deletion goes through APIM with a {{userId}}
     * placeholder, while GET_TOKENEX uses APIM_TOKENEX.
     */
    internal object Account {
        val DELETE = ApiRoute(HostType.APIM, "/digital-store-ad-func/v1/user/{{userId}}")
        val GET_TOKENEX = ApiRoute(HostType.APIM_TOKENEX, "/token-ex-api/v1/GetAuthToken/mobile")
    }

    /**
     * Every cart route uses the CB_API host under /solrivan/api/cart.
     */
    internal object Cart {
        val ADD_ITEM_TO_CART = ApiRoute(HostType.CB_API, "/solrivan/api/cart/add")
        /**
         * CLEAR_CART's path extends this one with /all, so the two are distinct routes despite the
         * shared prefix.
         */
        val REMOVE_ITEM_FROM_CART = ApiRoute(HostType.CB_API, "/solrivan/api/cart/delete")
        val UPDATE_ITEM = ApiRoute(HostType.CB_API, "/solrivan/api/cart/update")
        val GET_CART = ApiRoute(HostType.CB_API, "/solrivan/api/cart/get")
        val CLEAR_CART = ApiRoute(HostType.CB_API, "/solrivan/api/cart/delete/all")
        val GET_UNAVAILABLE_TIME =
            ApiRoute(HostType.CB_API, "/solrivan/api/cart/food/getunavailabletimeslots")
        val SUBMIT_ORDER = ApiRoute(HostType.CB_API, "/solrivan/api/cart/checkout")
        /**
         * A second checkout path next to SUBMIT_ORDER. Both exist, and the caller chooses which to
         * send.
         */
        val SUBMIT_ORDER_V2 = ApiRoute(HostType.CB_API, "/solrivan/api/cart/checkoutv2")
        val TIME_WANTED = ApiRoute(HostType.CB_API, "/solrivan/api/cart/timewanted")
        val VALIDATE_CART = ApiRoute(HostType.CB_API, "/solrivan/api/cart/validate")
        val SET_TIP = ApiRoute(HostType.CB_API, "/solrivan/api/cart/tip")
        val ADD_PROMO_CODE = ApiRoute(HostType.CB_API, "/solrivan/api/cart/promocode/apply")
        val DELETE_PROMO_CODE = ApiRoute(HostType.CB_API, "/solrivan/api/cart/promocode/delete")
        val SET_CUSTOM_FIELDS = ApiRoute(HostType.CB_API, "/solrivan/api/cart/customfields/set")
        val SET_DELIVERY_MODE = ApiRoute(HostType.CB_API, "/solrivan/api/cart/deliverymode/set")
        val SET_DELIVERY_ADDRESS = ApiRoute(
            HostType.CB_API,
            "/solrivan/api/cart/deliveryaddress/set"
        )
        val SET_LOYALTY_DATA = ApiRoute(HostType.CB_API, "/solrivan/api/cart/setloyaltydata")
        val GET_BILLING_SCHEMES =
            ApiRoute(HostType.CB_API, "/solrivan/api/cart/billingschemes")
        val GET_GIFTCARD_BALANCE =
            ApiRoute(HostType.CB_API, "/solrivan/api/cart/getgiftcardbalance")
        val REMOVE_ENTITLEMENTS =
            ApiRoute(HostType.CB_API, "/solrivan/api/cart/removeTipAndEntitlements")
    }

    /**
     * Both constants share one path and differ only in host type, SITECORE or SITECORE_ALT.
     */
    internal object Content {
        val GET_SITECORE_CONTENT = ApiRoute(HostType.SITECORE, "/sitecore/api/layout/render/jss")
        val GET_ALT_SITECORE_CONTENT =
            ApiRoute(HostType.SITECORE_ALT, "/sitecore/api/layout/render/jss")
    }

    /**
     * GET_FAVORITES reads under /products/get/wishlist, while adding and deleting go to /wishlist,
     * so the read path does not sit beside the write paths.
     */
    internal object Favorites {
        val GET_FAVORITES = ApiRoute(HostType.CB_API, "/solrivan/api/products/get/wishlist")
        val ADD_FAVORITE = ApiRoute(HostType.CB_API, "/solrivan/api/wishlist/add")
        val DELETE_FAVORITE = ApiRoute(HostType.CB_API, "/solrivan/api/wishlist/delete")
    }

    /**
     * These use the same paths as Loyalty.ACCOUNTS and Loyalty.CUSTOMERS, but they go to the APIM
     * host instead of LOYALTY.
     */
    internal object KioskLoyalty {
        val ACCOUNTS = ApiRoute(HostType.APIM, "/api/v1/loyalty/customers/accounts")
        val CUSTOMERS = ApiRoute(HostType.APIM, "/api/v1/loyalty/customers")
    }

    internal object Location {

        /**
         * Three store searches on CB_API: by coordinates, by vendor id and by zip code.
         */
        val SEARCH_LAT_LNG = ApiRoute(HostType.CB_API, "/solrivan/api/get/locatorsearch")
        val SEARCH_VENDOR_ID = ApiRoute(HostType.CB_API, "/solrivan/api/get/vendorsearch")
        val SEARCH_ZIP = ApiRoute(HostType.CB_API, "/solrivan/api/get/zipcode")

    }

    internal object Loyalty {
        val ACCOUNTS = ApiRoute(HostType.LOYALTY, "/api/v1/loyalty/customers/accounts")
        val CUSTOMERS = ApiRoute(HostType.LOYALTY, "/api/v1/loyalty/customers")
        val REWARDS = ApiRoute(HostType.LOYALTY, "/api/v1/loyalty/customers/accounts/rewards")
        val EVENTS = ApiRoute(HostType.LOYALTY, "/api/v1/loyalty/customers/accounts/events")
        /**
         * POINTS and REDEEMENGINE hold the same host and path.
         */
        val POINTS = ApiRoute(HostType.LOYALTY, "/api/v1/loyalty/points")
        /**
         * DONATE and REDEEM_CALCULATOR hold the same host and path, as do EVENTS and
         * SCAN_PAID_RECEIPT.
         */
        val DONATE = ApiRoute(HostType.LOYALTY, "/api/v1/loyalty/customers/accounts/points")
        val REDEEMENGINE = ApiRoute(HostType.LOYALTY, "/api/v1/loyalty/points")
        val REDEEM_CALCULATOR = ApiRoute(HostType.LOYALTY, "/api/v1/loyalty/customers/accounts/points")
        /**
         * The only route in this group that uses CB_API rather than LOYALTY.
         */
        val SITECORE_REGISTER = ApiRoute(
            HostType.CB_API,
            "/solrivan/api/federatedauthentication/registerandlogin"
        )
        val SCAN_PAID_RECEIPT = ApiRoute(HostType.LOYALTY, "/api/v1/loyalty/customers/accounts/events")
    }

    internal object Marketing {
        /**
         * The only route on the MARKETING host. The newsletter routes reach a marketing path
         * through APIM instead.
         */
        val ACCOUNT = ApiRoute(HostType.MARKETING, "/marketing/v1/account")
    }

    internal object Menu {
        /**
         * GET_MENU and GET_PRODUCT_DETAILS differ only in products versus product in the path.
         */
        val GET_MENU = ApiRoute(HostType.CB_API, "/solrivan/api/products/get")
        val GET_PRODUCT_DETAILS = ApiRoute(HostType.CB_API, "/solrivan/api/product/get")
        val GET_UPSELL_CARD = ApiRoute(HostType.CB_API, "/solrivan/api/products/get/upsellcard")
    }

    internal object Newsletter {
        /**
         * SIGNUP and SMS_SIGNUP share the same host and path.
         */
        val SIGNUP = ApiRoute(HostType.APIM, "/marketing/v2/newsletter-signup")
        val SMS_SIGNUP = ApiRoute(HostType.APIM, "/marketing/v2/newsletter-signup")
    }


    internal object Order {
        val GET_ORDER_HISTORY =
            ApiRoute(HostType.CB_API, "/solrivan/api/order/OrdersByCustomer")
    }

    internal object TokenEx {
        /**
         * The only route on the TOKEN_EX host, which is separate from the APIM_TOKENEX host used
         * by Account.GET_TOKENEX.
         */
        val TOKENIZE_WITH_CVV = ApiRoute(HostType.TOKEN_EX, "/api/sdk/TokenizeWithCVV")
    }

    /**
     * Every wait list route goes to APIM, and every one except CHECK_IN is scoped by {{siteId}}.
     */
    internal object WaitList {
        val JOIN_WAIT_LIST = ApiRoute(HostType.APIM, "/dinetime/v1/site/{{siteId}}/webahead")
        /**
         * UPDATE_WAIT_LIST and GET_USER_STATUS share host and path, including both the {{siteId}}
         * and {{visitId}} placeholders.
         */
        val UPDATE_WAIT_LIST =
            ApiRoute(HostType.APIM, "/dinetime/v1/site/{{siteId}}/webahead/{{visitId}}")
        val GET_USER_STATUS =
            ApiRoute(HostType.APIM, "/dinetime/v1/site/{{siteId}}/webahead/{{visitId}}")
        val GET_STATUS = ApiRoute(HostType.APIM, "/dinetime/v1/site/{{siteId}}/webahead/status")
        val CANCEL_WAIT_LIST =
            ApiRoute(HostType.APIM, "/dinetime/v1/site/{{siteId}}/webahead/{{visitId}}/cancel")
        /**
         * Keyed by {{confirmationNumber}}, with no site in the path.
         */
        val CHECK_IN = ApiRoute(HostType.APIM, "/dinetime/v1/webahead/{{confirmationNumber}}/checkin")
    }
}

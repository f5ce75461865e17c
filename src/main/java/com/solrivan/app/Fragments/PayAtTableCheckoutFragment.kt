package com.solrivan.app.Fragments

import android.animation.ObjectAnimator
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.solrivan.app.Adapters.StoredCCAdapter
import com.solrivan.app.Adapters.WorldPayGCAdapter
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.CreditCard
import com.solrivan.app.Models.EProtect
import com.solrivan.app.Models.PayAtTableGCBalance
import com.solrivan.app.Models.User
import com.solrivan.app.Models.payattable.BrandifyStoreInfo
import com.solrivan.app.Models.payattable.OrderQueryResponse
import com.solrivan.app.Utils.KeyStoreUtils
import com.solrivan.app.Utils.Utils
import com.google.android.gms.wallet.PaymentsClient
import java.util.ArrayList

/**
 * Acts as the click listener for both the stored credit card adapter and the gift card adapter, so
 * card and gift card selections reach this fragment.
 */
class PayAtTableCheckoutFragment : CheckoutBaseFragment(),
                                   StoredCCAdapter.CreditCardClickListener, WorldPayGCAdapter.WorldPayGcClickListener {
    /**
     * Every lateinit field below throws UninitializedPropertyAccessException if it is read before
     * it is assigned.
     */
    private lateinit var masterMiddleware: MasterMiddleware
    val TIP_PROMPT_WIDTH: Int = 0
    val TIP_PROMPT_HEIGHT: Int = 0
    lateinit var growPayInStore: ObjectAnimator
    lateinit var shrinkPayInStore: ObjectAnimator
    lateinit var growDefaultCard: ObjectAnimator
    lateinit var shrinkDefaultCard: ObjectAnimator
    lateinit var growAddCard : ObjectAnimator
    lateinit var shrinkAddCard : ObjectAnimator
    lateinit var growAddGiftCard : ObjectAnimator
    lateinit var shrinkAddGiftCard : ObjectAnimator
    private var googlePayAvalable:Boolean = false
    //used to store card for checkout
    var isSavedCard = false
    var isGooglePay = false

    //used to inflate layouts for custom tip prompt
    lateinit var inflater: LayoutInflater
    lateinit var customTipPrompt: PopupWindow

    private val CREDIT_CARD_ERROR = ""
    private val CVV_ERROR = ""
    private val EXPIRIY_ERROR = ""
    private val ZIP_ERROR = ""
    /**
     * Unlike the lateinit fields, this list is created with the fragment, so it can be read or
     * iterated before any gift card is applied.
     */
    private var appliedGiftCards: java.util.ArrayList<PayAtTableGCBalance> =
            java.util.ArrayList<PayAtTableGCBalance>()
    private var payingInStore = false
    private lateinit var clickedDiffCard: StoredCCAdapter.CreditCardClickListener

    private lateinit var currentUser: User
    val growAmt = 0

    //region fields
    private lateinit var brandifyStoreInfo: BrandifyStoreInfo
    var newlySelectedCardType: String = ""
    private var addingACard = false
    //used to tokenize single gift cards
    var currentGCToTokenize = 0

    //Saved Card and selected card
    private var showUserCards = false
    private lateinit var savedCCList: ArrayList<CreditCard>
    private lateinit var gcAdapter: WorldPayGCAdapter
    private lateinit var selectedSavedCard: CreditCard

    //EProtect
    private lateinit var tokenizeState: Utils.TOKENIZE_STATE
    private lateinit var eProtect: EProtect

    //endregion

    //region credit card fields
    var creditCardRegistrationToken: String = ""
    var googlePayRegistrationToken: String = ""
    var creditCardBIN: String = ""
    var creditCardType: String = ""
    var creditCardLastFour: String = ""
    var needSavedCCCvvHelp: Boolean = false;
    var needGCHelp: Boolean = false;
    /**
     * Starts empty and is mutated in place, so the same builder instance is kept for the
     * fragment's lifetime.
     */
    private var allSelectedPaymentTypes: StringBuilder = StringBuilder("");
    //endregion
    private var addingAGiftCard = false;
    private var handOffCharge: Double = 0.0
    private var giftcardDiscount: String = "";
    private lateinit var orderQueryResponse: OrderQueryResponse
    /**
     * Request code that matches a returned payment-data result to this request. It must stay
     * distinct from any other request code handled by the same host.
     */
    private val LOAD_PAYMENT_DATA_REQUEST_CODE = 69
    /**
     * All price fields start at 0.0 and keep that value until they are assigned.
     */
    private var subtotalPrice = 0.0
    private var discountPrice = 0.0
    private var taxPrice = 0.0
    private var finalTotal = 0.0
    private var totalPrice = 0.0
    private var tipPrice = 0.0
    private lateinit var selectedTipAmount: TextView


    //  region onclick listeners and watchers

    private lateinit var tipOnClick: View.OnClickListener
    private lateinit var customTipAmoutTextView: TextView;

    private lateinit var cardListener: View.OnClickListener
    private lateinit var applyGiftCard: View.OnClickListener
    private lateinit var submitOrder: View.OnClickListener
    private lateinit var paymentsClient: PaymentsClient
    private lateinit var customTipDismissed: PopupWindow.OnDismissListener
    /**
     * The three removal modes (0, 1, 2) are told apart only by value, so they must stay distinct.
     * This one is a var and can be reassigned.
     */
    private var REMOVE_FIRST_GIFT_CARDS = 0;
    private val REMOVE_LAST_GIFT_CARDS = 1;
    private val REMOVE_ALL_GIFT_CARDS = 2;

    private lateinit var dismissCustomTipPrompt: View.OnClickListener
    private lateinit var navToSignIn: View.OnClickListener

    private lateinit var addCard: View.OnClickListener
    private lateinit var addGiftCard: View.OnClickListener
    private lateinit var chooseSavedCard: View.OnClickListener
    private lateinit var cvvHelper: View.OnClickListener
    private lateinit var savedCcCvvHelper: View.OnClickListener
    private lateinit var GCHelper: View.OnClickListener
    private lateinit var keyStoreUtils: KeyStoreUtils
    private lateinit var launchGooglePay: View.OnClickListener
    //      endregion

    private val creditCardNumberWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * The lambda ignores both the view and hasFocus, so focus changes trigger nothing.
     */
    private val savedCcCvvFocusListener: View.OnFocusChangeListener =
        View.OnFocusChangeListener { v, hasFocus -> }
}

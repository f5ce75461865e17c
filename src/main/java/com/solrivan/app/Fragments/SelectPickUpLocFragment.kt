/*
 * Lets the user pick a day and a time for a pickup or delivery order and sends that choice to the
 * basket. After the activity is created, a MasterMiddleware is built and asked for store info and
 * the current location. Each onStart asks for the store's opening hours. That reply triggers a
 * basket request, and the basket reply fills the address and, while the fragment is resumed,
 * builds two snapping picker lists from the hours. Every reply arrives through one listener that
 * switches on the call type and stores results in fields that later steps read. The submit button
 * takes the top visible row of each list as the selection and either asks for ASAP or posts a
 * wanted time; either reply leads to showTopLevelFragment, which moves on to the cart, back out of
 * the change-order screen, or to the start-order menu.
 */
package com.solrivan.app.Fragments

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solrivan.app.R
import com.solrivan.app.Activities.BaseActivity
import com.solrivan.app.Activities.CartActivity
import com.solrivan.app.Activities.StartOrderActivity
import com.solrivan.app.Adapters.DateTimePickerAdapter
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.Models.ErrorResponse
import com.solrivan.app.Models.StoreHours
import com.solrivan.app.Utils.DateReformatter
import com.solrivan.app.Utils.Network.Responses.LocationItem
import com.solrivan.app.Utils.Network.Responses.StoreHoursResponse
import com.solrivan.app.Utils.Network.Responses.StoreItemResponse
import com.solrivan.app.Utils.OrderState
import com.solrivan.app.analytics.AnalyticHelper
import com.facebook.FacebookSdk
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Request results live in nullable fields because replies come back through the listener in any
 * order; each method reads whatever has arrived so far.
 */
class SelectPickUpLocFragment : BaseFragment() {
    /**
     * Day label, time label and year of the submitted choice; the submit click fills them from the
     * top rows of the pickers, and navigateToNextFlow and the analytics job read them.
     */
    private var date: String? = null
    private var time: String? = null
    private var year: String? = null
    /**
     * Open ranges from the first calendar in the hours reply; the code treats entry i as the day i
     * days from today, with start and end in yyyyMMdd HH:mm form.
     */
    private var openHours: Array<StoreHours>? = null
    private var masterMiddleware: MasterMiddleware? = null
    private var currentStoreItem: StoreItemResponse? = null
    private var basket: Basket? = null
    private var cLoc: LocationItem? = null
    /**
     * Time rows currently shown in the time picker; they are rebuilt when the date list settles.
     */
    private var timesOpen: ArrayList<String>? = null
    /**
     * Year for each date row, kept at the same positions as the date list so the submit click can
     * index it with the date row's position.
     */
    private var yearsOpen: ArrayList<String>? = null

    /**
     * Kept so the submit click and the scroll listener can ask which row sits at the top; both
     * stay null until initData runs.
     */
    private var dateLayoutManager: RecyclerView.LayoutManager? = null
    private var timeLayoutManager: RecyclerView.LayoutManager? = null

    /**
     * True once today is dropped from the date list, which puts every date row one place before
     * its openHours index; it is only ever set to true, in initData and in the scroll listener.
     */
    private var isAfterHours: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pickup_loc, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // In the change-order flow the submit button and its spoken label read as an update
        // instead of the layout text.
        if (OrderState.isChangeOrderFlow) {
            (requireView().findViewById<View>(R.id.pickup_loc_submit) as Button?)?.setText(R.string.update)
            (requireView().findViewById<View>(R.id.pickup_loc_submit) as Button?)?.contentDescription = getString(R.string.update_ada)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as BaseActivity).setScreenTitle(R.string.pickup_loc_title)
        (activity as BaseActivity).setScreenAccessibility("Header - Time and Location for Pickup")
        // Hidden until the location reply fills the distance text, so no empty label shows.
        requireView().findViewById<View>(R.id.pickup_loc_distance)?.visibility = View.INVISIBLE
        // Must run before the requests below because it creates masterMiddleware; without it the
        // null checks skip both calls.
        initActivityModels()
        AnalyticHelper.getInstance(context)!!.logScreenView("CB - Pickup Order Date & Time", null)
        val args = arguments
        // removedItems is optional; when present and non-empty, its list text (such as [a, b]) is
        // appended to the removed-items message and shown as an alert.
        if (args != null && args!!.get("removedItems") != null) {
            val removedItems = args!!.get("removedItems") as ArrayList<*>
            if (!removedItems!!.isEmpty()) {
                val msg = StringBuilder(getString(R.string.removed_items))
                    .append(removedItems!!.toString())
                    .toString()
                showGlobalAlert(msg, "")
            }
        }
        // The store info feeds the pickup address in updateDisplayAddress and the location reply
        // feeds the distance label; neither request waits for the other.
        if (masterMiddleware != null) {
            masterMiddleware!!.getData("getSingleOloStoreInfo", false)

        }
        if (masterMiddleware != null) {
            masterMiddleware!!.getData("getCurrentLocation", false)

        }
    }

    override fun onStart() {
        super.onStart()
        // Asked on every start, so returning to the screen reloads the hours and then the basket,
        // which rebuilds the pickers.
        if (masterMiddleware != null) {
            masterMiddleware!!.getData("getStoreOpeningHours", true)

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Chooses where to go after a time change succeeds: to the cart when changing an order whose
     * basket still has products, back out of the change-order screen when only the time changed,
     * otherwise to the start-order menu.
     */
    private fun showTopLevelFragment() {

        val activity = activity
        if (activity != null) {
            if (OrderState.isChangeOrderFlow && basket != null && basket!!.products != null && basket!!.products!!.size != 0) {
                val toCartIntent = Intent(context, CartActivity::class.java)
                // NEW_TASK with CLEAR_TOP brings an existing cart activity forward and drops the
                // activities above it.
                toCartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(toCartIntent)
            } else if (OrderState.isChangeOrderTimeOnly) {
                // Flag 1 is POP_BACK_STACK_INCLUSIVE, so the ChangeOrderInfoFragment entry itself
                // is popped along with everything above it.
                activity.supportFragmentManager.popBackStackImmediate(ChangeOrderInfoFragment::class.java.getName(), 1)
            } else {
                // Skipped while the host activity is finishing, so no new screen starts from one
                // that is closing.
                if (!activity.isFinishing) {
                    val topLvlIntent = Intent(context, StartOrderActivity::class.java)
                    topLvlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    topLvlIntent.putExtra("nav_destination", "top_level_menu")
                    startActivity(topLvlIntent)
                }
            }
        }

    }

    /**
     * Scrolls the time list so that the row equal to selectedTime sits at the top, which is the
     * row the submit click reads. The match is on exact text, so selectedTime must have the same
     * shape as the getTimesArray rows. The fallback to 0 applies only when the list or its adapter
     * is missing.
     */
    private fun setPreviouslySelectedTime(selectedTime: String) {
        val adapter = requireView().findViewById<View>(R.id.time_picker_rcv) as RecyclerView?
        val idx = (adapter?.adapter as DateTimePickerAdapter?)?.datesTimes?.indexOf(selectedTime) ?: 0
        ((requireView().findViewById<View>(R.id.time_picker_rcv) as RecyclerView?)?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(idx, 0)
    }

    /**
     * Builds the day label and time label for the basket's current time so the pickers can start
     * on it. It parses earliestReadyTime and uses timeWanted instead only when that is later; for
     * example, a ready time of 12:15 and a wanted time of 13:30 give 01:30 PM. The day label is
     * Today or Tomorrow when the day of month equals today's or tomorrow's, otherwise the full
     * weekday, followed by the short month and day. With no basket, both strings stay empty.
     */
    private fun getDateStringFromBasket(): Array<String> {
        // kk is the 1 to 24 hour field, so a time written as 24:00 also parses.
        val formatter = SimpleDateFormat("yyyyMMdd kk:mm")
        val finalStrings = arrayOf("", "")
        if (basket != null) {
            var date: Date? = formatter.parse(basket!!.earliestReadyTime)
            if (basket!!.timeWanted != null) {
                val wanted = formatter.parse(basket!!.timeWanted)
                if (wanted.after(date!!)) {
                    date = wanted
                }
            }
            val viewFormatter = SimpleDateFormat("hh:mm a")
            val time = viewFormatter.format(date)
            val dateViewFormatter = SimpleDateFormat("MMM. d")
            val fulldate = dateViewFormatter.format(date)
            val dayFormatter = SimpleDateFormat("EE")
            val day = dayFormatter.format(date)
            // EE gives the short weekday name, which getDay expands to the full name.
            val fullDay = getDay(day)
            val calToday = Calendar.getInstance()
            calToday.time = Date()
            val todaysDay = calToday.get(Calendar.DAY_OF_MONTH)
            calToday.add(Calendar.DATE, 1)
            val tomorrowsDay = calToday.get(Calendar.DAY_OF_MONTH)
            val cal = Calendar.getInstance()
            cal.timeInMillis = date!!.time
            val orderDay = cal.get(Calendar.DAY_OF_MONTH)
            if (todaysDay == orderDay) {
                finalStrings[0] = "Today, " + fulldate
            } else if (tomorrowsDay == orderDay) {
                finalStrings[0] = "Tomorrow, " + fulldate
            } else {
                finalStrings[0] = "$fullDay, $fulldate"
            }
            finalStrings[1] = time
        }
        return finalStrings
    }

    /**
     * Moves both pickers to the basket's current day and time, the date list first; it is called
     * at the end of initData, once both adapters exist.
     */
    private fun setPreviouslySelectedDateIfAny() {
        val previouslySelectedDate = getDateStringFromBasket()
        val dateAdapter = requireView().findViewById<View>(R.id.day_picker_rcv) as RecyclerView?
        val idx = (dateAdapter?.adapter as DateTimePickerAdapter?)?.datesTimes?.indexOf(previouslySelectedDate[0]) ?: 0
        ((requireView().findViewById<View>(R.id.day_picker_rcv) as RecyclerView?)?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(idx, 0)
        setPreviouslySelectedTime(previouslySelectedDate[1])

    }

    /**
     * Creates the middleware and a single listener that handles every reply by its call type.
     * Replies chain: the opening hours ask for the basket, and the basket reply builds the pickers
     * only when hours are already stored and the fragment is resumed.
     */
    private fun initActivityModels() {
        masterMiddleware = MasterMiddleware(context)
        masterMiddleware?.setMasterMiddlewareListener(object : MasterMiddleware.MasterMiddlewareListener {
            override fun onDataLoaded(res: String, callType: String) {
                val gson = Gson()

                when (callType) {
                    "getStoreOpeningHours" -> {
                        val storeHours = gson.fromJson(res, StoreHoursResponse::class.java)
                        // Only the first calendar in the reply is used. Its ranges become
                        // openHours before the basket is requested, so the basket branch finds
                        // them.
                        val calendar = storeHours!!.calendar!!
                        val todaysCalendar = calendar.get(0)
                        openHours = todaysCalendar.ranges
                        masterMiddleware?.getData("getBasket", true)

                    }

                    "getBasket" -> {
                        basket = gson.fromJson(res, Basket::class.java)
                        // The address updates even when the fragment is not resumed; only the
                        // picker build below waits for that state.
                        updateDisplayAddress()

                        // A reply that lands while the fragment is paused or stopped leaves the
                        // pickers unbuilt; the next onStart asks again.
                        if (!isResumed) {
                            return
                        }
                        if (openHours != null) {
                            initData(openHours)
                            setOnClicks()
                        }
                    }

                    "changeTimeWanted", "makeTimeAsap" -> {
                        // A successful ASAP request and a posted wanted time both leave this
                        // screen the same way.
                        showTopLevelFragment()
                    }

                    "getSingleOloStoreInfo" -> {
                        currentStoreItem = gson.fromJson(res, StoreItemResponse::class.java)

                    }
                    "getCurrentLocation" -> {
                        cLoc = gson.fromJson(res, LocationItem::class.java)
                        if (cLoc != null) {

                            // Distance and unit are joined with a space, for example 2.4 mi, and
                            // the spoken label appends "to location".
                            val distanceString = cLoc!!._distance + " " + cLoc!!._distanceuom
                            (requireView().findViewById<View>(R.id.pickup_loc_distance) as TextView?)?.text = distanceString
                            (requireView().findViewById<View>(R.id.pickup_loc_distance) as TextView?)!!.contentDescription = "$distanceString to location"
                            requireView().findViewById<View>(R.id.pickup_loc_distance)?.visibility = View.VISIBLE
                        }
                    }
                    "error" -> {
                        // An error reply shows an alert only when it carries a non-empty message.
                        val err = gson.fromJson(res, ErrorResponse::class.java)
                        if (err != null && !TextUtils.isEmpty(err.message)) {
                            val msg = err.message
                            showGlobalAlert(msg!!, "")
                        }
                    }
                }
            }

            override fun onFailure(throwable: Throwable) {
                // Failures are only logged; no alert and no retry follow.
                Log.d("ERROR", throwable.toString())
            }
        })
    }

    /**
     * Method to display address of store or delivery dependant upon whether order is delivery on dispatch
     */
    private fun updateDisplayAddress() {
        // A null basket counts as pickup. The pickup branch fills the address only if the store
        // info reply has already arrived; the titles switch to pickup wording either way.
        val isDispatch: Boolean
        var displayAddress = ""

        if (basket != null) {
            isDispatch = basket!!.deliveryMode.equals("dispatch")
            if (basket!!.deliveryAddress != null) {
                // Stays empty when the basket has no delivery address, so a dispatch order then
                // shows a blank address.
                displayAddress = basket!!.deliveryAddress!!.streetaddress + ", " + basket!!.deliveryAddress!!.city + ", " + basket!!.deliveryAddress!!.zipcode
            }
        } else {
            isDispatch = false
        }
        (requireView().findViewById<View>(R.id.pickup_loc_title) as TextView?)?.setText(if (isDispatch) R.string.delivery_location else R.string.pickup_location)
        (requireView().findViewById<View>(R.id.date_picker_title) as TextView?)?.setText(if (isDispatch) R.string.delivery_day else R.string.pickup_day)
        if (isDispatch) {

            (requireView().findViewById<View>(R.id.pickup_loc_address) as TextView?)?.text = displayAddress
            (requireView().findViewById<View>(R.id.pickup_loc_address) as TextView?)?.contentDescription = "You have chosen $displayAddress"
            // Each spoken label is set only if its view exists in the layout.
            if (requireView().findViewById<View>(R.id.pickup_loc_title) != null) {
                (requireView().findViewById<View>(R.id.pickup_loc_title) as TextView?)!!.contentDescription = "Choose your delivery location"
            }
            if (requireView().findViewById<View>(R.id.date_picker_title) != null) {
                (requireView().findViewById<View>(R.id.date_picker_title) as TextView?)!!.contentDescription = "Select a day for your delivery"
            }
            if (requireView().findViewById<View>(R.id.time_picker_title) != null) {
                (requireView().findViewById<View>(R.id.time_picker_title) as TextView?)!!.contentDescription = "Select a time for your delivery"
            }
        } else if (currentStoreItem != null) {
            (requireView().findViewById<View>(R.id.pickup_loc_address) as TextView?)?.text = currentStoreItem!!.fullAddress
            (requireView().findViewById<View>(R.id.pickup_loc_address) as TextView?)?.contentDescription = "You have chosen " + currentStoreItem!!.fullAddress
            if (requireView().findViewById<View>(R.id.pickup_loc_title) != null) {
                (requireView().findViewById<View>(R.id.pickup_loc_title) as TextView?)!!.contentDescription = "Choose your pick-up location"
            }
            if (requireView().findViewById<View>(R.id.date_picker_title) != null) {
                (requireView().findViewById<View>(R.id.date_picker_title) as TextView?)!!.contentDescription = "Select a day for your pickup"
            }
            if (requireView().findViewById<View>(R.id.time_picker_title) != null) {
                (requireView().findViewById<View>(R.id.time_picker_title) as TextView?)!!.contentDescription = "Select a time for your pickup"
            }
        }
    }

    /**
     * Builds the date, time and year lists from openHours and attaches them to the two snapping
     * lists. Entry 0 is today. From 44 minutes before today's end onward, today is dropped,
     * isAfterHours is set and the times come from entry 1 without ASAP. Before opening, today's
     * times are listed without ASAP; during opening hours, ASAP leads the list.
     */
    private fun initData(openHours: Array<StoreHours>?) {
        val formatter = SimpleDateFormat("yyyyMMdd HH:mm", Locale.US)
        val cal = Calendar.getInstance()
        val before = Calendar.getInstance()
        val after = Calendar.getInstance()
        try {
            after.time = formatter.parse(openHours!![0].start)
            before.time = formatter.parse(openHours!![0].end)
            // With a 21:00 end the cutoff is 20:16, so after 20:16 the first day offered is
            // tomorrow.
            before.add(Calendar.MINUTE, -44)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        if (cal.after(before)) {
            isAfterHours = true
            timesOpen = getTimesArray(openHours!![1].start, openHours!![1].end, isAfterHours)
        } else {
            if (cal.before(after)) {
                timesOpen = getTimesArray(openHours!![0].start, openHours!![0].end, true)
            } else {
                timesOpen = getTimesArray(openHours!![0].start, openHours!![0].end, isAfterHours)
            }

        }
        // Years are built with the same skip flag so that their positions match the date rows.
        yearsOpen = getYearsArray(openHours, isAfterHours)

        // New managers are made on each call; the submit click and the scroll listener read the
        // top row through them.
        dateLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        timeLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        val dateRecycler = requireView().findViewById<View>(R.id.day_picker_rcv) as RecyclerView?
        if (dateRecycler != null) {
            val datesOpen = getDatesArray(openHours, isAfterHours)
            val datesContent = getDatesContentArray(openHours, isAfterHours)
            dateRecycler!!.layoutManager = dateLayoutManager
            dateRecycler!!.adapter = DateTimePickerAdapter(datesOpen, datesContent)
            // Refreshes the time list whenever the date list settles or starts to be dragged.
            dateRecycler!!.addOnScrollListener(dateScrollListener)
            val dateHelper = GravitySnapHelper(Gravity.TOP)
            // SnapHelper.attachToRecyclerView throws if the list already has a fling listener, so
            // a repeat build skips attaching. Gravity.TOP makes the snapped row the top visible
            // one, which is the selection.
            if (dateRecycler!!.onFlingListener == null) dateHelper.attachToRecyclerView(dateRecycler)
        }


        val timeRecycler = requireView().findViewById<View>(R.id.time_picker_rcv) as RecyclerView?
        if (timeRecycler != null) {
            // Time rows are given an empty second list.
            val timeAdapter = DateTimePickerAdapter(timesOpen, ArrayList())
            timeRecycler!!.layoutManager = timeLayoutManager
            timeRecycler!!.adapter = timeAdapter
            val timeHelper = GravitySnapHelper(Gravity.TOP)
            if (timeRecycler!!.onFlingListener == null) timeHelper.attachToRecyclerView(timeRecycler)
        }

        val rootView = view
        if (rootView != null) {
            // The selector layout is made visible once both lists are filled.
            val selectorLayout = rootView.findViewById<View>(R.id.pickup_dat_selector_layout)
            selectorLayout!!.visibility = View.VISIBLE
        }
        // Runs last, after both adapters are set, because it looks up rows in them.
        setPreviouslySelectedDateIfAny()

    }


    /**
     * Keeps the time list in step with the top date row. The row position, plus one when today was
     * dropped, gives the openHours index; with today dropped, rows 0 and 2 map to entries 1 and 3.
     */
    private val dateScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Idle covers a finished snap; dragging refreshes as soon as the user starts moving
            // the list.
            if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                if (isResumed) {
                    val lm2 = dateLayoutManager
                    val firstVisiblePosition2 = (lm2 as LinearLayoutManager).findFirstVisibleItemPosition() + (if (isAfterHours) 1 else 0)

                    if (openHours != null) {
                        // With today dropped, the list position is shifted by one, so position 0
                        // (tomorrow) uses openHours[1]. The position then indexes openHours.
                        timesOpen = if (firstVisiblePosition2 == 1 && isAfterHours) {
                            getTimesArray(
                                openHours!![firstVisiblePosition2].start,
                                openHours!![firstVisiblePosition2].end,
                                isAfterHours
                            )
                        } else {
                            // Unlike initData, there is no 44-minute margin here; the day's own
                            // start and end decide. For a later day, now is before its start, so
                            // ASAP is left out; only today within its hours keeps ASAP.
                            val formatter = SimpleDateFormat("yyyyMMdd HH:mm", Locale.US)
                            val cal = Calendar.getInstance()
                            val before = Calendar.getInstance()
                            val after = Calendar.getInstance()
                            try {
                                after.time = formatter.parse(openHours!![firstVisiblePosition2].start)
                                before.time = formatter.parse(openHours!![firstVisiblePosition2].end)
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }

                            if (cal.after(before)) {
                                isAfterHours = true
                                getTimesArray(
                                    openHours!![firstVisiblePosition2].start,
                                    openHours!![firstVisiblePosition2].end,
                                    true
                                )

                            } else {
                                if (cal.before(after)) {
                                    getTimesArray(
                                        openHours!![firstVisiblePosition2].start,
                                        openHours!![firstVisiblePosition2].end,
                                        true
                                    )
                                } else {
                                    getTimesArray(
                                        openHours!![firstVisiblePosition2].start,
                                        openHours!![firstVisiblePosition2].end,
                                        isAfterHours
                                    )
                                }

                            }
                        }

                        // The new rows go into the existing time adapter.
                        val adapter = requireView().findViewById<View>(R.id.time_picker_rcv) as RecyclerView?
                        val datesAdapter = adapter?.adapter as DateTimePickerAdapter?
                        datesAdapter?.updateData(timesOpen)
                    }
                }
            }

        }

    }


    /**
     * Wires the submit button; it must run after initData because it reads the managers and
     * yearsOpen that initData sets.
     */
    private fun setOnClicks() {
        val pickUpBtn = requireView().findViewById<View>(R.id.pickup_loc_submit) as Button?
        if (pickUpBtn != null) {
            pickUpBtn.setOnClickListener {
                val lm0 = dateLayoutManager
                // The top visible rows are the snapped selections; the date position also indexes
                // yearsOpen, which has the same leading skip as the dates.
                val firstVisiblePosition0 = (lm0 as LinearLayoutManager).findFirstVisibleItemPosition()
                val lm1 = timeLayoutManager
                val firstVisiblePosition1 = (lm1 as LinearLayoutManager).findFirstVisibleItemPosition()
                val lm2 = dateLayoutManager
                // If no view is found at that position, text is null and toString gives the string
                // "null", not a Kotlin null.
                date = (lm2?.findViewByPosition(firstVisiblePosition0) as TextView?)?.text.toString()
                val lm3 = timeLayoutManager
                time = (lm3?.findViewByPosition(firstVisiblePosition1) as TextView?)?.text.toString()
                // The year is empty when the years list was never built; setupWantedtime then
                // leaves the year out.
                year = if (yearsOpen != null) yearsOpen!!.get(firstVisiblePosition0) else ""
                navigateToNextFlow()
            }
        }
    }


    /**
     * Makes one date-picker label per open range: Today, Tomorrow, then full weekday names taken
     * from each range's weekday, each followed by a three-letter month and the day of month
     * counted from today. Today is added when skipToday is set (and is removed again below) or
     * when now is more than 44 minutes before today's end, the same cutoff initData uses.
     */
    private fun getDatesArray(openHoursList: Array<StoreHours>?, skipToday: Boolean): ArrayList<String> {
        val datesArray = ArrayList<String>()
        val openRanges = openHoursList

        for (i in openRanges!!.indices) {
            val cal = Calendar.getInstance()
            cal.time = Date()
            cal.add(Calendar.DATE, i)
            val formatter = SimpleDateFormat("yyyyMMdd HH:mm", Locale.US)
            val todayFull = Calendar.getInstance()
            val storeStartFull = Calendar.getInstance()
            storeStartFull.time = formatter.parse(openRanges[i].end)
            // Holds the range's end minus 44 minutes, whatever its name says.
            storeStartFull.add(Calendar.MINUTE, -44)

            val dayOfWeek = openRanges[i].weekday
            val day = getDay(dayOfWeek)
            var month = DateFormatSymbols().months[cal.get(Calendar.MONTH)]
            // Month names longer than three letters are cut to three, so September becomes Sep and
            // May stays as it is.
            if (month.length > 3) {
                month = month.substring(0, 3)
            }
            val date = cal.get(Calendar.DAY_OF_MONTH).toString()

            when (i) {
                0 -> if (skipToday || todayFull.time.before(storeStartFull.time)) {
                    datesArray.add("Today, $month. $date")
                }

                1 -> datesArray.add("Tomorrow, $month. $date")

                else -> datesArray.add("$day, $month. $date")
            }


        }
        // Drops the Today row so that row 0 is tomorrow, the one-place shift that isAfterHours
        // stands for.
        if (skipToday) {
            datesArray.removeAt(0)
        }


        // The three blank rows at the end let the last real rows scroll up to the top snap
        // position.
        datesArray.add("")
        datesArray.add("")
        datesArray.add("")


        return datesArray
    }

    /**
     * Builds the second list handed to the date adapter, in the same order and with the same
     * padding as getDatesArray but with full month names. Here Today is always added before the
     * skip.
     */
    private fun getDatesContentArray(openHoursList: Array<StoreHours>?, skipToday: Boolean): ArrayList<String> {
        val datesArray = ArrayList<String>()
        val openRanges = openHoursList

        for (i in openRanges!!.indices) {
            val cal = Calendar.getInstance()
            cal.time = Date()
            cal.add(Calendar.DATE, i)

            val dayOfWeek = openRanges[i].weekday
            val day = getDay(dayOfWeek)
            val month = DateFormatSymbols().months[cal.get(Calendar.MONTH)]
            val date = cal.get(Calendar.DAY_OF_MONTH).toString()

            when (i) {
                0 -> datesArray.add("Today, $month. $date")

                1 -> datesArray.add("Tomorrow, $month. $date")

                else -> datesArray.add("$day, $month. $date")
            }


        }

        if (skipToday) {
            datesArray.removeAt(0)
        }


        datesArray.add("")
        datesArray.add("")
        datesArray.add("")


        return datesArray
    }


    /**
     * Takes the year of each range's start from DateReformatter.parsedOloYear and pads with three
     * blanks, as the date list does. Dropping the first entry after padding keeps positions equal
     * to the date rows when today is skipped.
     */
    private fun getYearsArray(openHoursList: Array<StoreHours>?, skipFirst: Boolean): ArrayList<String> {
        val yearsArray = ArrayList<String>()

        for (x in openHoursList!!) {
            yearsArray.add(DateReformatter.parsedOloYear(x.start!!))
        }

        yearsArray.add("")
        yearsArray.add("")
        yearsArray.add("")
        if (skipFirst) {
            yearsArray.removeAt(0)
        }
        return yearsArray
    }

    /**
     * Builds quarter-hour time labels from the first usable slot up to 30 minutes before close.
     * ASAP leads the list unless skipFirst is set, and three blank rows follow. The start is now,
     * or 30 minutes after opening if the store has not opened yet; the basket's lead time is then
     * added and the result rounded up to the next quarter hour. A parse error returns the rows
     * built so far.
     */
    private fun getTimesArray(openTime: String?, closeTime: String?, skipFirst: Boolean): ArrayList<String> {
        val times = ArrayList<String>()
        try {
            if (!skipFirst) {
                times.add("ASAP")
            }
            val formatter = SimpleDateFormat("yyyyMMdd HH:mm", Locale.US)
            var current: Calendar
            var selectedDate: Calendar?
            val endTime: Calendar
            // In 24-hour format no suffix is used; otherwise rows start as AM until an hour of 12
            // or more is reached.
            var amPm = if (DateFormat.is24HourFormat(FacebookSdk.getApplicationContext())) "" else getString(R.string.AM)


            current = Calendar.getInstance()
            val storeStart = Calendar.getInstance()

            storeStart.time = formatter.parse(openTime!!)

            endTime = Calendar.getInstance()
            endTime.time = formatter.parse(closeTime!!)
            selectedDate = current

            if (current.time.before(storeStart.time)) {
                // Before opening, the first slot is based on 30 minutes after the store starts,
                // not on now.
                storeStart.add(Calendar.MINUTE, 30)
                selectedDate = storeStart

            }

            val leadTimeEst = if (basket != null) basket!!.leadTimeEstimateMinutes else 0
            // without a lead time estimate, pad the first slot by another 15 minutes
            val extraPadding = if (leadTimeEst > 0) 0 else 15

            // Example: a lead time of 10 and minute 37 give 47; 47 % 15 is 2, so 47 + 0 + 13 = 60,
            // which rolls to minute 0 of the next hour. With no lead time and minute 30, 30 + 15 +
            // 15 = 60 as well, because an exact quarter still moves a full 15 minutes.
            val leadTimeMinutes = leadTimeEst + selectedDate.get(Calendar.MINUTE)
            val tmpSelectedMinutes = leadTimeMinutes + extraPadding + (15 - leadTimeMinutes % 15)

            // A total of 60 or more is brought back under 60, and an hour is added instead.
            if (tmpSelectedMinutes < 60) {
                selectedDate.set(Calendar.MINUTE, tmpSelectedMinutes)
            } else {
                selectedDate.set(Calendar.MINUTE, tmpSelectedMinutes - 60)
                selectedDate.add(Calendar.HOUR, 1)
            }

            // Slots must start before close minus 29 minutes; with a 21:00 close, the last
            // quarter-hour slot is 20:30.
            endTime.add(Calendar.MINUTE, -29)

            while (selectedDate.time.before(endTime.time)) {
                var hour = selectedDate.get(Calendar.HOUR_OF_DAY)
                val minute = selectedDate.get(Calendar.MINUTE)

                // Midnight shows as 12; in 12-hour format, hours 13 to 23 drop by 12 and take the
                // PM suffix, while 12 stays 12 with PM.
                if (hour == 0) {
                    hour = 12
                } else if (hour >= 12) {
                    DateFormat.is24HourFormat(FacebookSdk.getApplicationContext())
                    if (DateFormat.is24HourFormat(FacebookSdk.getApplicationContext())) {
                        amPm = ""
                    } else {
                        if (hour > 12) {
                            hour -= 12
                        }
                        amPm = getString(R.string.PM)
                    }
                }
                // Rows look like 01:30 PM, or 13:30 followed by a space in 24-hour format;
                // setPreviouslySelectedTime matches rows by this exact text, and setupWantedtime
                // splits it on colon and space.
                times.add(String.format(Locale.US, "%02d:%02d %s", hour, minute, amPm))
                selectedDate.add(Calendar.MINUTE, 15)
            }

            times.add("")
            times.add("")
            times.add("")

        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return times
    }

    /**
     * Expands a three-letter weekday to its full name; any other text comes back unchanged, and
     * null throws.
     */
    private fun getDay(dayOfWeek: String?): String {
        when (dayOfWeek) {
            "Sun" -> return "Sunday"
            "Mon" -> return "Monday"
            "Tue" -> return "Tuesday"
            "Wed" -> return "Wednesday"
            "Thu" -> return "Thursday"
            "Fri" -> return "Friday"
            "Sat" -> return "Saturday"
        }
        return dayOfWeek!!
    }

    /**
     * Turns the chosen labels into the wanted-time JSON. The day label is split at the comma, and
     * its second part goes to DateReformatter for the month and day. The time is split on colon
     * and space, so 01:30 PM becomes 01, 30 and PM. Keys without a usable value are left out.
     */
    private fun setupWantedtime(date: String, time: String, year: String?): JsonObject {
        val json = JsonObject()
        val dates = date.split(", ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val times = time.split("[: ]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (!year.isNullOrEmpty()) {
            json.add("year", JsonPrimitive(year))
        }

        if (dates.size >= 2 && !TextUtils.isEmpty(dates[1])) {
            val wantedMonth = DateReformatter.parsedMonth(dates[1])
            if (!wantedMonth.isNullOrEmpty()) {
                json.add("month", JsonPrimitive(wantedMonth))
            }
            val wantedDate = DateReformatter.parsedDay(dates[1])
            if (!wantedDate.isNullOrEmpty()) {
                json.add("day", JsonPrimitive(wantedDate))
            }
        }
        if (times.size >= 3) {
            val wantedHour: String
            val wantedMinute = times[1]
            // Converts to a 24-hour hour: 01 PM gives 13, 12 PM stays 12, 12 AM becomes 0 through
            // % 12, and other AM hours keep their value. Anything other than the PM string counts
            // as AM, and the minute is sent as its text, such as 30.
            var temp = Integer.valueOf(times[0])!!
            if (times[2] == getString(R.string.PM)) {
                if (times[0] == "12") {
                    wantedHour = temp.toString()
                } else {
                    temp += 12
                    wantedHour = temp.toString()
                }
            } else {
                wantedHour = (temp % 12).toString()
            }
            json.add("hour", JsonPrimitive(wantedHour))
            json.add("minute", JsonPrimitive(wantedMinute))
        }
        return json
    }

    /**
     * Logs the distance, date and time on GlobalScope, so the job is not tied to this fragment's
     * lifecycle and the caller does not wait for it. For an ASAP choice, the date becomes today's
     * date from DateReformatter; with no location, an empty distance is logged.
     */
    private fun firePickTimeAnalyticsEvent(): Job {
        return GlobalScope.launch {
            var date = date
            if (time != null && time!!.lowercase().contains("asap")) {
                date = DateReformatter.getTodaysDate()
            }
            val distance = if (cLoc != null) cLoc!!._distance else ""
            AnalyticHelper.getInstance(context)!!.logPickUpTimeEvent(distance, date ?: "", time ?: "")

        }
    }

    /**
     * Sends the selection: an ASAP row asks the basket for the earliest time, and any other row
     * posts a wanted time. The reply to either reaches showTopLevelFragment through the listener.
     * Analytics are fired first and run on their own.
     */
    private fun navigateToNextFlow() {
        firePickTimeAnalyticsEvent()
        if (time != null) {
            if (time!!.lowercase().contains("asap")) {
                if (masterMiddleware != null) {
                    masterMiddleware?.getData("makeTimeAsap", true)
                }
            } else if (date != null) {
                // In 24-hour format, a row like 13:30 is first turned into 01:30 PM, because
                // setupWantedtime expects a 12-hour time with a suffix; if parsing fails, the time
                // goes on unchanged.
                if (DateFormat.is24HourFormat(FacebookSdk.getApplicationContext())) {
                    try {
                        val isoFormat = SimpleDateFormat("H:mm")
                        val date = isoFormat.parse(time)
                        time = SimpleDateFormat("hh:mm a").format(date)
                    } catch (ignored: ParseException) {
                    }
                }

                // date here is the field again; the parsed value above exists only inside the try
                // block.
                val reqObj = setupWantedtime(date!!, time!!, year)
                if (masterMiddleware != null) {
                    masterMiddleware?.postBasketData("changeTimeWanted", reqObj, "", true)
                }
            }
        }
    }


}

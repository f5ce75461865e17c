/*
 * Shows the top-level menu screen: a list of categories that open a category browser when tapped,
 * plus a greeting header and image picked for the current time of day. A MasterMiddleware instance
 * makes every network request; its single listener routes each reply by service-type string to the
 * basket icon, the day-part header or the menu list. The order of calls matters: onActivityCreated
 * creates the middleware and requests day parts once, then each onStart reloads the menu and
 * basket. Parsing and database work run in GlobalScope coroutines, and view updates are posted
 * back to the main dispatcher.
 */
package com.solrivan.app.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.solrivan.app.Activities.BaseActivity
import com.solrivan.app.Adapters.MenuTopCategoryAdapter
import com.solrivan.app.Adapters.TopCategoryModel
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.Models.CategoryInfo
import com.solrivan.app.Models.MenuDataHandler
import com.solrivan.app.R
import com.solrivan.app.Utils.DateReformatter
import com.solrivan.app.Utils.Network.Responses.DayPartResponse
import com.solrivan.app.Utils.Network.Responses.MenuDataResponse
import com.solrivan.app.analytics.AnalyticHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.util.ArrayList

class TopLevelMenuFragment : BaseFragment() {

    /**
     * Stays null until initMiddleWare runs in onActivityCreated, so every use goes through a safe
     * call.
     */
    private var masterMiddleware: MasterMiddleware?= null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_top_level_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // setup recycler
        view!!.findViewById<RecyclerView>(R.id.category_recycler).layoutManager = LinearLayoutManager(context)
        // The adapter starts with an empty list and displayMenu fills it later. A tap opens
        // CategoryMenuItemsBrowser with the category name under "menu_category_name" and adds it
        // to the back stack under its class name.
        view!!.findViewById<RecyclerView>(R.id.category_recycler).adapter = MenuTopCategoryAdapter(ArrayList(), {item:TopCategoryModel ->

            val categoryName = item.topCategoryName

            val fragment = CategoryMenuItemsBrowser()
            val bundle = Bundle()
            bundle.putString("menu_category_name", categoryName)
            fragment.arguments = bundle

            activity?.supportFragmentManager
                ?.beginTransaction()
                ?.replace(R.id.content_frame, fragment)
                ?.addToBackStack(fragment.javaClass.canonicalName)
                ?.commitAllowingStateLoss()

            AnalyticHelper.getInstance(context).logGenericEvent(categoryName)
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as BaseActivity).setScreenTitle(R.string.menu_title)

        // handle reponses from api
        initMiddleWare()
    }

    private fun initMiddleWare() {
        masterMiddleware = MasterMiddleware(context)
        masterMiddleware?.setMasterMiddlewareListener(object: MasterMiddleware.MasterMiddlewareListener
        {
            // Each service type matches a request made from this fragment; a type not listed here
            // is ignored.
            override fun onDataLoaded(response: String, serviceType: String) {
                when(serviceType) {
                    "getMenuProducts" -> {
                        handleMenuDisplay(response)
                    }

                    "getDayparts" -> {
                        val activity = activity
                        // The activity is checked before touching the UI, because the reply can
                        // arrive after the screen is closing.
                        if (activity != null && !activity.isFinishing && !activity.isDestroyed)
                             setDayPartObjects(response)
                    }

                    "getBasket" -> {
                        val data = Gson().fromJson(response, Basket::class.java)
                        // The cart icon is shown only when the basket holds at least one product.
                        val hasItems = data.products.isNotEmpty()

                        val activity = activity
                        if (activity != null && !activity.isFinishing && !activity.isDestroyed)
                            (activity as BaseActivity).showCartIcon(hasItems)
                    }

                }
            }

            // A failure on any service only hides the loading screen; nothing is retried.
            override fun onFailure(t: Throwable) {
                val activity = activity
                if (activity != null)
                    (activity as BaseActivity).hideLoadingScreen()
            }
        })


        // Day parts are fetched once per activity creation, while the menu and basket are fetched
        // again on every onStart.
        masterMiddleware?.getData("getDayparts", false)

    }

    override fun onStart() {
        super.onStart()

        // onStart runs after onActivityCreated, so masterMiddleware is already set here.
        getMenuData()

        masterMiddleware?.getData("getBasket", false)
    }


    /**
     * Finds the day part whose time window contains the current time and fills the header text and
     * accent image from its PLP data.
     */
    private fun setDayPartObjects(response: String) {
        var photourl: DayPartResponse? = null

        GlobalScope.launch {

            val gson = Gson()

            val jsonParser = JsonParser()
            val responseAsArray = jsonParser.parse(response).asJsonArray

            val currentTime = DateReformatter().currentMilitaryTimeAsInt

            for (obj in responseAsArray) {
                val singleDayPart = obj.asJsonObject

                val start = singleDayPart.get("StartTime").asInt
                var end = singleDayPart.get("EndTime").asInt
                var now = currentTime

                // A window that crosses midnight is shifted by 2400. For example, with start 2200,
                // end 300 and now 100, end becomes 2700 and now becomes 2500.
                if (end < start) {
                    end += 2400
                    if (now < start) now += 2400
                }

                // Both edges are excluded: a window from 600 to 1100 matches only times from 601
                // to 1099.
                val setup = start + 1
                val tearDown = end - 1

                // The loop does not stop at a match, so when windows overlap, the last matching
                // day part wins.
                if (setup <= now) {
                    if (tearDown >= now) {
                        // current time falls within this day part
                        photourl = gson.fromJson(singleDayPart, DayPartResponse::class.java)
                    }
                }
            }

            // default to first element (if present)
            if (photourl == null && responseAsArray.size() > 0) {
                // If no window matches, the first day part is used, so the header is blank only
                // when the array is empty.
                val singleDayPart = responseAsArray.first() as JsonObject
                photourl = gson.fromJson(singleDayPart, DayPartResponse::class.java)
            }

            // View work is posted to the main thread; if the view is already gone, the update is
            // skipped.
            CoroutineScope(Dispatchers.Main).launch {
                val view = view ?: return@launch
                view!!.findViewById<TextView>(R.id.dynamic_welcome)?.setText(photourl?.PLP?.title ?: "")
                view!!.findViewById<TextView>(R.id.dyanmic_header)?.setText(photourl?.PLP?.subtitle ?: "")

                val context = context
                if (context != null) {
                    val imagePath = photourl?.PLP?.imagePath

                    if ( imagePath != null && view!!.findViewById<ImageView>(R.id.top_level_menu_accent_image) != null)
                        Glide.with(context)
                            .load(imagePath)
                            .into(view!!.findViewById(R.id.top_level_menu_accent_image))
                }
            }

            // This runs on the background coroutine without waiting for the UI update, and logs an
            // empty title when no day part was found.
            AnalyticHelper.getInstance(context).logScreenView("CB - Menu Categories", photourl?.PLP?.title ?: "")
        }
    }




    /**
     * The expiry check runs off the main thread. Expired data triggers a network fetch (the true
     * flag), and fresh data is shown from the local store.
     */
    private fun getMenuData() {
        context?.let {
            GlobalScope.launch {
                val isDataExpired = MenuDataHandler.isDataExpired(it)

                CoroutineScope(Dispatchers.Main).launch {
                    if (isDataExpired)
                        masterMiddleware?.getData("getMenuProducts", true)
                    else
                        displayMenu(null)
                }
            }
        }
    }

    /**
     * A null argument means the categories are read from the database. An empty result leaves the
     * adapter's current list in place.
     */
    private fun displayMenu(menuCategories: List<CategoryInfo>?): Job {
        return GlobalScope.launch {

            val savedMenuCategories = menuCategories ?: MenuDataHandler.getCategoriesFromDB()
            val topCategories = MenuDataHandler.convertCategoriesToDisplayCategories(savedMenuCategories)

            CoroutineScope(Dispatchers.Main).launch {
                view?.findViewById<RecyclerView>(R.id.category_recycler)?.let {
                    if (topCategories.isNotEmpty()) {
                        (it.adapter as MenuTopCategoryAdapter).categories = topCategories
                        (it.adapter as MenuTopCategoryAdapter).notifyDataSetChanged()
                    }

                }
            }

        }
    }

    /**
     * The response is saved to the database only while the stored data is expired, then it is
     * converted and displayed directly, without reading it back.
     */
    private fun handleMenuDisplay(response: String) {
        context?.let {
            val gson = Gson()
            val data = gson.fromJson(response, MenuDataResponse::class.java)

            if (MenuDataHandler.isDataExpired(it))
                MenuDataHandler.saveCategoriesToDB(it, data.categories)

            val menuCategories = MenuDataHandler.extractCategoriesFromAPIResponse(data.categories)
            displayMenu(menuCategories)
        }
    }

    /**
     * Adds nothing beyond the default behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}

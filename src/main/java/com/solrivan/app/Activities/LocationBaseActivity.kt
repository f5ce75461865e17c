/*
 * Finds stores near the device and passes one that qualifies for in-app payment to the subclass
 * through locationData. onCreate builds the middleware and the fused location client. Each
 * onResume checks the fine location permission: it either asks for it or posts a locator search
 * built from the last known location. A granted permission result runs the same check again. The
 * middleware listener sends "getBrandifyLocations" replies to initBrandifyLocations, which parses
 * the XML reply and checks the store's payment fields before calling locationData.
 */
package com.solrivan.app.Activities

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.payattable.BrandifyStoreInfo
import com.solrivan.app.Utils.CalendarUtils
import com.solrivan.app.Utils.Network.BrandifyUtil
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import kotlin.text.isBlank

abstract class LocationBaseActivity : BaseActivity()
{
    /**
     * Request code matched in onRequestPermissionsResult to tell this permission request apart
     * from any other.
     */
    private val PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 110
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    private var mLocationRequest: LocationRequest? = null
    /**
     * Set in initMiddleWare from onCreate, so it is ready before any location success callback
     * posts through it.
     */
    private lateinit var middleware: MasterMiddleware
    /**
     * Stays at 0.0 until a non-null location arrives, then is overwritten on each successful
     * lookup.
     */
    private var lastLat: Double = 0.0
    private var lastLng: Double = 0.0

    /**
     * Called only when the first poi of a reply passes every check in initBrandifyLocations.
     */
    public abstract fun locationData(brandifyStoreInfo: BrandifyStoreInfo)

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        toggleToolBar(true)
        // The middleware is created first so its listener is attached before any request can be
        // posted.
        initMiddleWare()
        setUpLocationRequest()
    }

    override fun onStart()
    {
        super.onStart()
    }

    override fun onResume()
    {
        super.onResume()
        isLocationEnabled()
    }

    private fun setUpLocationRequest()
    {
        mLocationRequest = LocationRequest.create()
        if (mLocationRequest != null) mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        if (mLocationRequest != null) mLocationRequest!!.interval = 5000 // 5 seconds
        if (mLocationRequest != null) mLocationRequest!!.fastestInterval = 1000 // 1 second

        // isLocationEnabled checks this client for null before asking it for the last location.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
    }

    //checks whether the app has the fine location permission
    //if not, requests it (unless a rationale should be shown)
    //if so, searches brandify locations around the last known location
    private fun isLocationEnabled() {
        // If permission is missing and a rationale should be shown, nothing is requested and no
        // search is posted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION)
        }
        else
        {
            if (mFusedLocationClient != null) {
                // The listener is tied to this activity. A null location, meaning no fix is
                // cached, ends the attempt without a request.
                mFusedLocationClient!!.lastLocation?.addOnSuccessListener(this, OnSuccessListener { location ->
                    if (location != null) {
                        lastLat = location.latitude
                        lastLng = location.longitude

                        val obj = JsonObject()
                        obj.addProperty("xmlRequest", BrandifyUtil.getLatLongRequestStructure(1, lastLat, lastLng, lastLat, lastLng, "locatorsearch"))
                        // The service name here must match the key the listener's when-branch
                        // tests for.
                        middleware.postData("getBrandifyLocations", obj, true)
                    }
                })
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    {
        when (requestCode)
        {
            PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION -> {
                // An empty result means the request was cancelled, so there is no retry here. The
                // next onResume checks and asks again.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    isLocationEnabled()
            }
        }
    }

    //inits middleware
    //basically checks which function is being hit and respond accordingly
    private fun initMiddleWare() {
        middleware = MasterMiddleware(this)
        middleware.setMasterMiddlewareListener(object : MasterMiddleware.MasterMiddlewareListener
        {
            override fun onDataLoaded(response: String?, serviceType: String)
            {
                // Only "getBrandifyLocations" replies are handled. Any other service type is
                // ignored.
                when (serviceType)
                {
                    "getBrandifyLocations" ->
                    {
                        if (response != null)
                        {
                            // A JsonSyntaxException is caught and dropped, so locationData is not
                            // called for that reply.
                            try
                            {
                                initBrandifyLocations(response)
                            }
                            catch (ex: JsonSyntaxException)
                            {

                            }
                        }
                    }
                }
            }

            override fun onFailure(t: Throwable)
            {
                Log.e("ERROR", t.message, t);
            }
        })

    }

    /**
     * Converts the XML reply to JSON and reads collection.poi as a single object. It calls
     * locationData only when pay_in_app is "1", the max live date has passed, and possystem is
     * non-blank.
     */
    private fun initBrandifyLocations(response: String)
    {

        //returns the response as a json object
        var jsonObject = BrandifyUtil.convertXMLResponseToJsonObject(response)
        // Any code other than 1 ends parsing without a callback.
        val code = jsonObject["code"].asInt

        // A code of 1 is the only value that lets the reply go on to the collection and poi
        // checks.
        if (code == 1)
        {
            //grabs collection
            val collJson = jsonObject["collection"]
            //grabs the poi from the collection
            //poi contains all the information we will use
            val poi = collJson.asJsonObject["poi"].asJsonObject

            //grabs payInApp
            val payInApp = poi["pay_in_app"].asString

            //checks if payInApp is not blank and equals 1
            if(!payInApp.isBlank() && Integer.parseInt(payInApp) == 1)
            {
                //grabs maxLiveDate
                val maxLiveDate = poi["max_live_date"].asString

                //asserts payInApp
                val inApp = poi["pay_in_app"].asInt

                //asserts posSystem
                val posSystem = poi["possystem"].asString

                //asserts clientKey
                poi["clientkey"].asString

                //casts the maxLiveDate to a Date
                val liveDate = CalendarUtils.getMaxLiveDate(maxLiveDate)

                //grabs the current date
                val currentDate = CalendarUtils.currentDate

                // compareTo below zero means liveDate is before the current date. For example, a
                // max live date of yesterday passes, while an equal date gives 0 and fails. A null
                // liveDate throws here.
                if(liveDate!!.compareTo(currentDate) < 0 && inApp == 1)
                {
                    //checks if posSystem is not blank
                    if(!posSystem.isBlank())
                    {
                        //if all requirements are met, we convert the JsonObject into a Pojo
                        val brandifyInfo = Gson().fromJson((poi as JsonElement), BrandifyStoreInfo::class.java)
                        // The whole poi object is mapped by Gson to BrandifyStoreInfo before being
                        // handed to the subclass.
                        locationData(brandifyInfo)
                    }
                }
            }
        }
    }
}

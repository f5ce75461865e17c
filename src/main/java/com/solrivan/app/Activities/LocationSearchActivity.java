/*
 * Finds stores near the user and lets them pick one for a waitlist, a new order, a basket store
 * change or a cart time update. A search starts from the device's last known location or from text
 * typed in the search field, and goes through MasterMiddleware as a "getBrandifyLocations"
 * request. Every network reply comes back to one listener that switches on the request type, so
 * results, store details and basket replies are each handled in their own case. The parsed stores
 * are shown in a list or map fragment chosen by route(). Picking a store leads to a store-details
 * request, and handleOloStoreData then uses the "initialRoute" flow to decide where to navigate.
 */
package com.solrivan.app.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solrivan.app.Fragments.Location.LocationListFragment;
import com.solrivan.app.Fragments.Location.LocationNoGps;
import com.solrivan.app.Fragments.Location.LocationResultsNoneFragment;
import com.solrivan.app.Fragments.Location.LocationSearchFragment;
import com.solrivan.app.Fragments.Location.LocationsMapFragment;
import com.solrivan.app.Listeners.MasterMiddleware;
import com.solrivan.app.Models.Basket.Basket;
import com.solrivan.app.Models.Basket.BasketWrapper;
import com.solrivan.app.Models.ErrorResponse;
import com.solrivan.app.R;
import com.solrivan.app.Utils.IconTextView;
import com.solrivan.app.Utils.Network.BrandifyUtil;
import com.solrivan.app.Utils.Network.Responses.LocationItem;
import com.solrivan.app.Utils.Network.Responses.StoreItemResponse;
import com.solrivan.app.Utils.OrderState;
import com.solrivan.app.Utils.SharedPref;
import com.solrivan.app.analytics.AnalyticHelper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

public class LocationSearchActivity extends BaseActivity implements LocationListFragment.OnListFragmentEventListener,
        LocationsMapFragment.OnMapFragmentEventListener {

    /**
     * Request code shared by both permission requests and checked in onRequestPermissionsResult;
     * its value only has to match between those calls.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 110;
    private RelativeLayout locationSearchView;
    private FrameLayout locationSearchBar;
    private EditText locationSearchInput;
    /**
     * True while the all-hours panel is expanded; toggleAllHours flips it and shows or hides the
     * panel to match.
     */
    private boolean isAllHoursOpen = false;
    /**
     * Set true when a fragment selects a store and false by toggleLocationView; handleOloStoreData
     * navigates onward only while it is true.
     */
    private boolean isRecyclerClick = false;
    /**
     * Set by toggleLocationView and read only in the product-detail branch of handleOloStoreData,
     * where it decides between opening and closing the bottom sheet.
     */
    private boolean isToggleClick = false;
    /**
     * Set on each editor submit, so that the next "poi" result is kept in storeNameArray and
     * merged into the result after it.
     */
    private boolean isAlternateSearch;
    /**
     * Stays null until the first locator result is parsed; onStart starts a location lookup only
     * while it is null.
     */
    private ArrayList<LocationItem> currentLocationList;
    /**
     * Last device coordinates, 0 until a fix arrives; text and address searches are centred on
     * them.
     */
    private double lastLat;
    private double lastLng;
    private LocationsMapFragment locationsMapFragment;
    private LocationListFragment locationListFragment;
    private Gson gson;
    /**
     * The "initialRoute" extra, kept unchanged for the life of the activity; null means the user
     * is only browsing, so handleOloStoreData does no navigation.
     */
    private String currentFlow;
    /**
     * The selected location. The first parsed result fills it if nothing is selected yet, and a
     * "currentLocationUpdated" reply replaces it.
     */
    private LocationItem cLoc;
    private StoreItemResponse currentStoreItem;
    private LocationCallback mLocationCallback;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    /**
     * Stores from an earlier search, waiting to be added to the next poi result;
     * initBrandifyLocations nulls it after merging.
     */
    private JsonArray storeNameArray;
    /**
     * Marks that the store data now arriving came from a text search, so the map also gets the new
     * search set; reset after each store-data reply.
     */
    private boolean isEditorSubmit = false;
    /**
     * Route key of the fragment in the results container. It starts as the "initialRoute" extra
     * and is overwritten by each route() call.
     */
    private String currentViewKey;
    /**
     * Either "currentLocationStateList" or "currentLocationStateMap"; the gps-disabled and
     * no-results routes leave it unchanged.
     */
    private String currentState;
    /**
     * Set by makeLocationsCall and cleared after generateDataList logs the search, so each text
     * search is logged once.
     */
    private boolean searchBasedOnText = false;
    private String searchTextInput = "";
    private MasterMiddleware masterMiddleware;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list state is the default until route() opens a map.
        currentState = "currentLocationStateList";
        LocationSearchFragment fragment = new LocationSearchFragment();
        gson = new Gson();
        showToolbarBackBtn(true);
        setScreenTitle(R.string.select_a_location);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, LocationSearchFragment.class.getName())
                .commit();

        // Both the location client and the middleware must exist before onStart, which may call
        // isLocationEnabled and post a request straight away.
        setUpLocationRequest();
        initActivityModels();

        if (getIntent().getExtras() != null) {
            final Bundle bundle = getIntent().getExtras();
            // Both fields start from the same extra. currentFlow keeps it, while currentViewKey
            // gets replaced as route() switches fragments.
            currentFlow = bundle.getString("initialRoute");
            currentViewKey = bundle.getString("initialRoute");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The view and listener lookups are repeated on every start.
        attachKeyBoardandEvents();
        // Skips a new lookup when results were already loaded, for example on return from another
        // activity.
        if (currentLocationList == null) {
            isLocationEnabled();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // locationSearchView was found in onStart, which the lifecycle always runs before
        // onResume.
        locationSearchBar = locationSearchView.findViewById(R.id.location_search_bar);
        setTheCurrentViewButton();
    }

    @Override
    protected void onDestroy() {
        // A callback exists only if kickOffLocationServices ran, so its updates are removed only
        // in that case.
        if (mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        super.onDestroy();
    }

    //setters and getters
    public FrameLayout getLocationSearchBar() {
        return locationSearchBar;
    }

    @Override
    public void onMapFragmentSetData(String locationItem) {
        // Marks this as a store selection, so the store data that follows makes handleOloStoreData
        // navigate.
        setIsRecyclerClick(true);
        masterMiddleware.setData("setCurrentLocation", locationItem);
    }

    @Override
    public void onMapFragmentGetData(boolean isSplitFetch) {
        setIsRecyclerClick(true);
        // Asks the middleware for locations; the reply arrives as "getBrandifyLocations" in the
        // listener.
        masterMiddleware.getData("getBrandifyLocations", isSplitFetch);
    }

    @Override
    public void onListFragmentSetData(String locationItem) {
        // Same selection path as the map fragment.
        setIsRecyclerClick(true);
        masterMiddleware.setData("setCurrentLocation", locationItem);
    }

    //web location start's here
    private void initBrandifyLocations(String data) {
        // Turns a locator reply, converted from XML to JSON, into LocationItems. Only a reply with
        // code 1 is handled; any other code leaves the shown list as it was.
        ArrayList<LocationItem> locationList = new ArrayList<>();
        JsonObject resultObject = BrandifyUtil.INSTANCE.convertXMLResponseToJsonObject(data);
        if (resultObject.get("code").getAsInt() == 1) {
            JsonObject collectionObject = resultObject.get("collection").getAsJsonObject();
            // A "poi" collection holds stores; a "multiple_address" collection means the address
            // must be resolved and searched again.
            if (collectionObject.get("name").getAsString().equals("poi")) {
                JsonArray mainStoreArray;
                // A single match comes back as one object rather than an array, so it is wrapped
                // in a one-element array.
                if (collectionObject.get("poi").isJsonArray()) {
                    mainStoreArray = collectionObject.get("poi").getAsJsonArray();
                } else {
                    mainStoreArray = new JsonArray();
                    mainStoreArray.add(collectionObject.get("poi").getAsJsonObject());
                }
                // Adds the stores kept from the previous text search. Example: 3 kept stores plus
                // 2 new ones give 5 entries before filtering.
                if (storeNameArray != null) {
                    for (int i = 0; i < storeNameArray.size(); i++) {
                        mainStoreArray.add(storeNameArray.get(i));
                    }
                    storeNameArray = null;
                }
                // After a text search, this batch is kept for the next reply to merge in.
                if (isAlternateSearch) {
                    isAlternateSearch = false;
                    storeNameArray = mainStoreArray;
                }
                // Filtering, de-duplication and sorting run after the merge, so a store found by
                // both searches appears once and both batches share one order.
                mainStoreArray = BrandifyUtil.INSTANCE.removeStoresNotOpened(mainStoreArray);
                mainStoreArray = BrandifyUtil.INSTANCE.deDuplicate(mainStoreArray);
                mainStoreArray = BrandifyUtil.INSTANCE.reSort(mainStoreArray);

                for (int i = 0; i < mainStoreArray.size(); i++) {
                    try {
                        // Each entry is parsed on its own, so an entry that fails to parse is
                        // dropped without losing the rest.
                        LocationItem singleLocation = gson.fromJson(mainStoreArray.get(i).toString(), LocationItem.class);

                        if (singleLocation != null) {
                            // Only the first entry after sorting becomes the default selection,
                            // and only when nothing is selected yet.
                            if (cLoc == null && i == 0) {
                                cLoc = singleLocation;
                            }

                            locationList.add(singleLocation);
                        }
                    } catch (Exception e) {
                    }

                }
                generateDataList(locationList);
            } else if (collectionObject.get("name").getAsString().equals("multiple_address")) {
                //otherwise look into the setup of the collection
                try {
                    // Picks one address from the candidates and sends a new search by address
                    // around the last coordinates. Its reply comes back as another
                    // "getBrandifyLocations" and runs through this method again.
                    final JsonObject collectionWrapper = BrandifyUtil.INSTANCE.getAddressFromMultipleAddress(collectionObject);
                    if (collectionWrapper != null) {
                        final JsonObject wrappedRequest = BrandifyUtil.INSTANCE.getBrandifyLocationsByAddressObject(lastLat, lastLng, collectionWrapper);
                        masterMiddleware.postData("getBrandifyLocations", wrappedRequest, true);
                    }
                } catch (Exception e) {
                    // Failures here are logged only; the shown list stays as it was.
                    Log.e("LocationSearchActivity", "search failed", e);
                }
            }
        }
    }

    private void attachKeyBoardandEvents() {
        // Keeps the root view and the search field for onResume, setTheCurrentViewButton and
        // toggleLocationView.
        locationSearchView = findViewById(R.id.fragment_location_search);
        EditText et = locationSearchInput = getSearchEditText();
        attachKillKeybordToTouch(et);
        et.setOnEditorActionListener((textView, action, keyEvent) -> {
            // IME_NULL covers the Enter key on a hardware keyboard as well as the search action.
            if ((action == EditorInfo.IME_ACTION_SEARCH)
                    || (action == EditorInfo.IME_NULL)) {
                isEditorSubmit = true;
                // Starts a fresh merge: nothing kept from earlier searches, and this search's
                // result will be kept for the next one.
                isAlternateSearch = true;
                storeNameArray = null;
                // The text is read and trimmed before the field is cleared; makeLocationsCall
                // ignores an empty string.
                String textInput = locationSearchInput.getText().toString().trim();
                locationSearchInput.setText("");
                locationSearchInput.clearFocus();
                killKeyboard(textView);
                makeLocationsCall(textInput);
                // A search returns false so the default editor handling still runs; any other
                // action is consumed without searching.
                return false;
            }
            return true;
        });
    }


    private void setUpLocationRequest() {
        mLocationRequest = LocationRequest.create();
        // High accuracy, an update about every 5 seconds and never faster than 1 second. It is
        // used only when getLastLocation has no fix.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(5 * 1000);
        mLocationRequest.setFastestInterval(1000);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    public ArrayList<LocationItem> getLocationsList() {
        return currentLocationList;
    }

    //location updates listeners and interfaces
    private void handleOloStoreData() {
        // With the map showing, the map is refreshed and the method returns, whatever the flow is.
        if (currentState.equals("currentLocationStateMap") &&
                locationsMapFragment != null) {
            ArrayList<LocationItem> locationList = getCurrentLocationList();
            this.locationsMapFragment.closeBottomSheet();
            // Only store data that follows a text search replaces the map's search set.
            if (isEditorSubmit) {
                this.locationsMapFragment.setCurrentSearchLocations(locationList);
            }
            // Markers are redrawn only when browsing with no flow.
            if (currentFlow == null) {
                this.locationsMapFragment.populateMap(locationList);
            }
            return;
        }

        if (currentFlow == null) {
            return;
        }
        // The product-detail flow only opens or closes the store sheet. Example: a list tap with
        // no map fragment (isRecyclerClick true, isToggleClick false) routes to
        // "/locations/map/open".
        if (currentFlow.equals("/locations/customflow/productDetail")) {
            if (isRecyclerClick) {
                if (!isToggleClick) {
                    if (locationsMapFragment != null) {
                        locationsMapFragment.openBottomSheet();
                    } else {
                        route("/locations/map/open");
                    }

                } else {
                    // After a toggle, the selection flag is cleared so the next store-data reply
                    // does not navigate again.
                    setIsRecyclerClick(false);
                    if (!currentState.equals("currentLocationStateMap")) {
                        route("/locations/map/open");
                    }
                }
            } else if (isToggleClick) {
                if (locationsMapFragment != null) {
                    locationsMapFragment.closeBottomSheet();
                } else {
                    route("/locations/map/closed");
                }
            }
            return;
        }
        if (isRecyclerClick) {
            Intent nextScreenInit = null;
            if (currentFlow.equals("/locations/customflow/waitlist")) {
                // A waitlist needs a selected store that is open for it; otherwise an alert is
                // shown and no screen opens.
                if (cLoc == null || !cLoc.isStoreOpenForWaitList()) {
                    showGlobalAlert(getString(R.string.waitlist_store_closed_message), "global_message");
                    return;
                }
                nextScreenInit = new Intent(this, WaitListActivity.class);
                AnalyticHelper.Companion.getInstance(getApplicationContext())
                        .logBasicEvent("join_waitlist");
            } else if (currentFlow.equals("/locations/customflow/startorder")) {
                // initOrder navigates later, from the "createNewBasket" reply, so nextScreenInit
                // stays null here.
                initOrder();
            } else {
                if (OrderState.INSTANCE.isChangeOrderFlow()) {
                    // Moves the existing cart to the chosen store; the "changeVendor" reply opens
                    // the next screen. The cart id defaults to an empty string.
                    String cartId = SharedPref.getInstance(getApplicationContext()).getStringValue("user_cart_id", "");
                    JsonObject apiBody = new JsonObject();
                    apiBody.add("vendorid", new JsonPrimitive(currentStoreItem.getId()));
                    masterMiddleware.postBasketData("changeVendor", apiBody, cartId, true);
                    return;
                }
                // Any other flow opens nothing.
                if (currentFlow.equals("/locations/customflow/updateTimeFromCart")) {
                    nextScreenInit = new Intent(this, CartActivity.class);
                }
            }
            if (nextScreenInit != null) {
                addStoreInfoAndStartActivity(nextScreenInit);
            }
        }
    }

    private void initOrder() {
        // Does nothing without store details. The auth token is added only when a non-empty one is
        // stored, and the vendor id is saved before the basket request is sent.
        final JsonObject basketBody = new JsonObject();
        if (currentStoreItem != null) {
            basketBody.add("vendorid", new JsonPrimitive(currentStoreItem.getId()));
            String authToken = SharedPref.getInstance(getApplicationContext()).getCryptoString("authToken", "");
            if (authToken != null && !TextUtils.isEmpty(authToken)) {
                basketBody.add("authtoken", new JsonPrimitive(authToken));
            }
            SharedPref.getInstance(getApplicationContext())
                    .setValue("savedVendorId", currentStoreItem.getId().intValue());
            masterMiddleware.postData("createNewBasket", basketBody, true);
        }
    }
    //update location request kick off life cycle stuff
    private void initActivityModels() {
        masterMiddleware = new MasterMiddleware(this);

        //update the masterMiddleware state
        masterMiddleware.setMasterMiddlewareListener(new MasterMiddleware.MasterMiddlewareListener() {
            // All middleware replies arrive here and are dispatched by request type; unknown types
            // are ignored.
            @Override
            public void onDataLoaded(String data, String requestType) {
                switch (requestType) {
                    case "getBrandifyLocations":
                        // A list being shown is swapped for the no-results fragment first.
                        // Example: key "/locations/list/" in the list state goes to
                        // "/locations/none/", then generateDataList (reached only for a poi reply)
                        // falls through and routes back to the list.
                        if (currentViewKey != null && currentViewKey.equalsIgnoreCase("/locations/list/")) {
                            route("/locations/none/");
                        }
                        initBrandifyLocations(data);
                        break;
                    case "getOloStoreData":
                        // The vendor id is saved and the map sheet is updated before
                        // handleOloStoreData, so any navigation uses the new store.
                        currentStoreItem = gson.fromJson(data, StoreItemResponse.class);
                        SharedPref.getInstance(getApplicationContext()).setValue("savedVendorId", currentStoreItem.getId().intValue());
                        if (locationsMapFragment != null) {
                            locationsMapFragment.setCurrentLocationAndStoreItem(currentStoreItem, cLoc);
                            locationsMapFragment.forceBottomSheetUpdate();
                        }
                        handleOloStoreData();
                        isEditorSubmit = false;
                        break;
                    case "changeVendor":
                        // Saves the new cart and store ids, requests fresh store info, and opens
                        // the order-type screen marked as a store change, with the names of items
                        // that did not transfer.
                        final BasketWrapper basketData = gson.fromJson(data, BasketWrapper.class);
                        SharedPref.getInstance(getApplicationContext())
                                .setValue("user_cart_id", basketData.getBaskets().getId());
                        SharedPref.getInstance(getApplicationContext())
                                .setValue("cart_store_id", String.valueOf(basketData.getBaskets().getVendorId()));
                        masterMiddleware.getData("getSingleOloStoreInfo", true);
                        final Intent getStoreInfoInit = new Intent(LocationSearchActivity.this, OrderTypeActivity.class);
                        getStoreInfoInit.putExtra("nav_destination", "changeStore");
                        getStoreInfoInit.putStringArrayListExtra("removedItems", basketData.getItemsnottransferred());
                        addStoreInfoAndStartActivity(getStoreInfoInit);
                        break;
                    case "createNewBasket":
                        Basket createBasket = gson.fromJson(data, Basket.class);
                        // Navigates only when the reply holds a basket id; otherwise nothing
                        // happens.
                        if (createBasket != null && createBasket.getId() != null) {
                            String cartId = createBasket.getId();
                            SharedPref.getInstance(getApplicationContext()).setValue("user_cart_id", cartId);
                            SharedPref.getInstance(getApplicationContext()).setValue("cart_store_id", String.valueOf(createBasket.getVendorId()));
                            final Intent orderTypeInit = new Intent(LocationSearchActivity.this, OrderTypeActivity.class);
                            addStoreInfoAndStartActivity(orderTypeInit);
                        }
                        break;
                    case "currentLocationUpdated":
                        // The new selection is parsed first because getOloArgs reads its unique
                        // name; the reply comes back as "getOloStoreData".
                        cLoc = gson.fromJson(data, LocationItem.class);
                        masterMiddleware.postData("getOloStoreData", getOloArgs(), true);
                        break;
                    case "error":
                        try {
                            // Shows the message of a JSON error body. If the body is not JSON, the
                            // raw text is shown instead; an empty message or body shows nothing.
                            final ErrorResponse errorData = gson.fromJson(data, ErrorResponse.class);
                            if(errorData != null && !TextUtils.isEmpty(errorData.getMessage())){
                                showGlobalAlert(errorData.getMessage(), "");
                            }
                        } catch (JsonSyntaxException e) {
                            //just show the data generically.
                            if(!TextUtils.isEmpty(data)){
                                showGlobalAlert(data, "");
                            }
                        }
                        break;
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Failures are logged only; the screen state does not change.
                Log.d("ERROR", e.toString());
            }
        });
    }

    private JsonObject getOloArgs() {
        // Needs cLoc to be set; the store is looked up by its unique name under "slug".
        JsonObject args = new JsonObject();
        args.addProperty("slug",
                cLoc.getOlo_unique_name());
        return args;
    }

    private void killKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void attachKillKeybordToTouch(EditText et) {
        // The keyboard is hidden whenever the field loses focus, which also covers the clearFocus
        // call after a search.
        et.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                killKeyboard(v);
            }
        });
    }

    protected void setTheCurrentViewButton() {
        final TextView buttonContainer = locationSearchView.findViewById(R.id.list_view);
        // Map keys get the list_is_open label; every other key, null included, gets map_is_open.
        // toggleLocationView's fallback reads this label back.
        if (currentViewKey != null && (currentViewKey.equalsIgnoreCase("/locations/map/closed") ||
                currentViewKey.equalsIgnoreCase("/locations/map/open"))) {
            buttonContainer.setText(R.string.list_is_open);
            buttonContainer.setContentDescription("Tap to view the list of stores");
        } else {
            buttonContainer.setText(R.string.map_is_open);
            buttonContainer.setContentDescription("Tap to view the stores on a map");
        }
    }


    public void isLocationEnabledClickHandler(View view) {
        // Asks again for fine location; the answer arrives in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
    }

    private void kickOffLocationServices() {
        // Removes any earlier callback first, so at most one update stream runs at a time.
        if (mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                for (Location location : locationResult.getLocations()) {
                    if (location != null) {
                        // The first non-null fix stops updates and runs isLocationEnabled again,
                        // which retries getLastLocation and starts the search.
                        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
                        isLocationEnabled();
                        break;
                    }
                }
            }
        };
        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                mLocationCallback,
                null);
    }

    private EditText getSearchEditText() {
        return findViewById(R.id.location_search_text_field);
    }

    public StoreItemResponse getStoreItemResponse() {
        return currentStoreItem;
    }

    private void toggleLocationView() {
        // A toggle is not a store selection, so handleOloStoreData will not navigate to a flow
        // screen.
        isRecyclerClick = false;
        isToggleClick = true;
        boolean isListOpened = false;
        // Map keys switch to the list, and the list key switches to the closed map (the
        // many-stores view).
        if (currentViewKey != null && (currentViewKey.equalsIgnoreCase("/locations/map/closed") ||
                currentViewKey.equalsIgnoreCase("/locations/map/open"))) {
            route("/locations/list/");
            isListOpened = true;
        } else if ("/locations/list/".equalsIgnoreCase(currentViewKey)) {
            route("/locations/map/closed");
        } else {
            //fallback for any other view key: go by the current button label
            final TextView buttonContainer = locationSearchView.findViewById(R.id.list_view);
            // Other keys (null, no results, gps disabled) fall back to the button label set by
            // setTheCurrentViewButton.
            if (buttonContainer.getText().equals(getString(R.string.map_is_open))) {
                route("/locations/map/closed");
            } else {
                route("/locations/list/");
                isListOpened = true;
            }
        }
        // Logs which view was opened.
        String eventName = isListOpened ? "list_view" : "map_view";
        AnalyticHelper.Companion.getInstance(this).logGenericEvent(eventName);
    }

    public LocationItem getcLoc() {
        return this.cLoc;
    }

    public ArrayList<LocationItem> getCurrentLocationList() {
        return currentLocationList;
    }


    //Fragment Section
    private void route(String viewKey) {
        // Builds a new fragment on every call. A closed map shows all results, while an open map
        // shows the selected store's sheet. Any unknown key falls back to the list and is
        // normalized. Example: "/locations/customflow/startorder" leaves currentViewKey as
        // "/locations/list/". The gps-disabled and no-results routes leave currentState unchanged.
        currentViewKey = viewKey;
        boolean isSearch = false;

        switch (viewKey) {
            case "/locations/map/closed":
                isSearch = true;
                locationsMapFragment = new LocationsMapFragment();
                currentState = "currentLocationStateMap";
                launchMapFragment(isSearch);
                break;
            case "/locations/map/open":
                isSearch = false;
                locationsMapFragment = new LocationsMapFragment();
                currentState = "currentLocationStateMap";
                launchMapFragment(isSearch);
                break;
            case "/locations/gps/disabled":
                launchGpsDisabled();
                break;
            case "/locations/none/":
                launchResultsNone();
                break;
            case "/locations/customflow/waitlist":
            case "/locations/customflow/startorder":
            case "/locations/list/":
            default:
                locationListFragment = new LocationListFragment();
                currentViewKey = "/locations/list/";
                currentState = "currentLocationStateList";
                launchListFragment();
        }

        // The toggle button is relabelled after every route so it matches the new key.
        setTheCurrentViewButton();
    }

    private void loadMainFragment(Fragment fragment, boolean withBackStack) {
        // Skips the change once the activity is finishing or destroyed. commitAllowingStateLoss
        // lets replies that arrive after the state is saved still swap fragments.
        if (!isDestroyed() && !isFinishing()) {
            // Map and list fragments go on the back stack, which onBackPressed counts; no-results
            // and gps-disabled do not.
            if (withBackStack) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_results_container, fragment, fragment.getTag())
                        .addToBackStack(fragment.getTag())
                        .commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_results_container, fragment, fragment.getTag())
                        .commitAllowingStateLoss();
            }
        }
    }

    private void launchResultsNone() {
        final Fragment newFrag = new LocationResultsNoneFragment();
        loadMainFragment(newFrag, false);
    }

    private void launchGpsDisabled() {
        final Fragment newFrag = new LocationNoGps();
        loadMainFragment(newFrag, false);
    }

    private void launchMapFragment(boolean isSearchView) {
        Bundle data = new Bundle();
        // The many-stores map gets the current results, or an empty list when none are loaded. The
        // single-store map gets the selected store and its details directly.
        if (isSearchView) {
            ArrayList<LocationItem> storeLocations = getLocationsList();
            if (storeLocations == null) {
                storeLocations = new ArrayList<>();
            }
            data.putBoolean("isManyLocationsView", true);
            data.putParcelableArrayList("currentLocationsList", storeLocations);
        } else {
            data.putBoolean("isManyLocationsView", false);
            locationsMapFragment.setCurrentLocationAndStoreItemValues(currentStoreItem, cLoc);
        }
        locationsMapFragment.setArguments(data);
        loadMainFragment(locationsMapFragment, true);
    }

    private void launchListFragment() {
        ArrayList<LocationItem> storeLocations = getLocationsList();
        Bundle data = new Bundle();
        data.putString("params", "My String data");
        // The list may still be null here if no search has returned.
        data.putParcelableArrayList("currentLocationsList", storeLocations);
        locationListFragment.setArguments(data);
        loadMainFragment(locationListFragment, true);
    }

    private void makeLocationsCall(String brandifySearch) {
        // Blank input sends nothing. The text is geocoded around the last known coordinates and
        // remembered for the search analytics event.
        if (!brandifySearch.equals("")) {
            JsonObject wrappedLocationArgs = new JsonObject();
            String requestStructure = BrandifyUtil.INSTANCE.getGeocoding(lastLat, lastLng, brandifySearch, "locatorsearch");
            wrappedLocationArgs.addProperty("xmlRequest", requestStructure);
            searchBasedOnText = true;
            searchTextInput = brandifySearch;
            masterMiddleware.postData("getBrandifyLocations", wrappedLocationArgs, true);
        }
    }

    private void generateDataList(ArrayList<LocationItem> data) {
        // The list is stored first so fragments reading getLocationsList see the new results.
        currentLocationList = data;
        boolean isList = false;
        if (currentViewKey != null && currentViewKey.equalsIgnoreCase("currentLocationStateList")) {
            if (locationListFragment != null) {
                isList = true;
                locationListFragment.populateList();
            }
        } else if (currentState != null && currentState.equalsIgnoreCase("currentLocationStateMap")) {
            if (locationsMapFragment != null) {
                if (!data.isEmpty()) {
                    masterMiddleware.setData("setCurrentLocation", data.get(0).toString());
                }
                locationsMapFragment.setCurrentSearchLocations(data);
                locationsMapFragment.populateMap(data);
                locationsMapFragment.forceBottomSheetUpdate();
                locationsMapFragment.closeBottomSheet();
            }
        } else if (currentViewKey != null && currentViewKey.equalsIgnoreCase("/locations/map/open")) {
            if (locationsMapFragment != null) {
                locationsMapFragment.openBottomSheet();
            }
        } else {
            route("/locations/list/");
            isList = true;
        }
        if(searchBasedOnText){
            String eventName = isList ?
                    "store_list_search" :
                    "store_map_search";
            AnalyticHelper.Companion.getInstance(getApplicationContext())
                    .logStoreSearchEvent(eventName, searchTextInput, String.valueOf(currentLocationList.size()));
            searchBasedOnText = false;
        }
    }

    private void addStoreInfoAndStartActivity(Intent i) {
        // Opens the next screen only when store details with an id are loaded. The address is
        // built as "street, city, state zip", and cLoc must be set for its distance.
        if (currentStoreItem != null && currentStoreItem.getId() != null) {
            i.putExtra("storeid", currentStoreItem.getId());
            String address = currentStoreItem.getStreetaddress() + ", " + currentStoreItem.getCity() +
                    ", " + currentStoreItem.getState() + " " + currentStoreItem.getZip();
            i.putExtra("fullAddress", address);
            i.putExtra("distance", cLoc.get_distance());
            startActivity(i);
        }
    }

    public void setIsRecyclerClick(boolean isClick) {
        this.isRecyclerClick = isClick;
    }

    @Override
    public void onBackPressed() {
        Log.d(String.valueOf(this.getSupportFragmentManager().getBackStackEntryCount()), "checkaditi");
        // With one entry, back goes home. With more, the whole stack is popped, leaving the
        // results container without a stacked fragment. With none, the default back runs.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                goToHome();
            } else {
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } else {
            super.onBackPressed();
        }
    }


    //CLICK HANDLERS ONLY!

    public void launchMapsFromSheet(View view){
        // Prefers the selected location over the store details for the geo URI, which holds the
        // coordinates and a query of a fixed prefix, name, state and postal code. Without either,
        // nothing opens.
        String geoMapData = "";
        if(cLoc != null){
            String formattedData = "geo:" + cLoc.getLatitude() + "," + cLoc.getLongitude() +
                    "?q=Cracker Barrel, " + cLoc.getDisplayStoreName() + ", " + cLoc.getState() + " " + cLoc.getPostalcode();
            geoMapData = formattedData;
        } else if(currentStoreItem != null){
            String formattedData = "geo:" + currentStoreItem.getLatitude() + "," + currentStoreItem.getLongitude() +
                    "?q=Cracker Barrel, " + currentStoreItem.getName() + ", " + currentStoreItem.getState() + " " + currentStoreItem.getZip();
            geoMapData = formattedData;
        }
        if(!TextUtils.isEmpty(geoMapData)){
            Uri location = Uri.parse(geoMapData);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, location);
            startActivity(mapIntent);
            // The analytics distance is read from cLoc.
            String distance = cLoc.get_distance();
            AnalyticHelper.Companion.getInstance(getApplicationContext())
                    .logStoreDirectionsEvent(distance);
        }
    }

    public void goToStartOrder(View view) {
        // The event is logged even when initOrder sends nothing.
        initOrder();
        AnalyticHelper.Companion
                .getInstance(getApplicationContext())
                .logBasicEvent("order_from_location");
    }

    public void goToWaitlist(View view) {
        // Same open check as the waitlist flow in handleOloStoreData.
        if (cLoc != null && cLoc.isStoreOpenForWaitList()) {
            final Intent waitlistInit = new Intent(this, WaitListActivity.class);
            addStoreInfoAndStartActivity(waitlistInit);
            AnalyticHelper.Companion.getInstance(getApplicationContext())
                    .logBasicEvent("join_waitlist");
        } else {
            showGlobalAlert(getString(R.string.waitlist_store_closed_message), "global_message");
        }
    }


    public void locationToggleHandler(View view) {
        toggleLocationView();
    }


    public void toggleAllHours(View view) {
        // The arrow turns 180 degrees when collapsed and 0 when expanded; only expanding is
        // logged.
        final LinearLayout allHoursLayout = findViewById(R.id.location_hours_all);
        final IconTextView allHoursArrow = findViewById(R.id.location_button_allhours_arrow);
        if (isAllHoursOpen) {
            isAllHoursOpen = false;
            allHoursLayout.setVisibility(View.GONE);
            allHoursArrow.setRotation(180.0f);
        } else {
            isAllHoursOpen = true;
            allHoursLayout.setVisibility(View.VISIBLE);
            allHoursArrow.setRotation(0.0f);
            AnalyticHelper.Companion.getInstance(getApplicationContext())
                    .logGenericEvent("all_hours", "CB - Store Detail");
        }
    }

    public void onPhoneClickLocationItem() {
        // The call tap is logged even when no number is available.
        AnalyticHelper.Companion.getInstance(getApplicationContext())
                .logGenericEvent("call_store", "CB - Store Detail");
        if (cLoc != null && !TextUtils.isEmpty(cLoc.getPhone())) {
            String num = cLoc.getPhone();
            // Keeps digits only, so "(615) 555-0100" becomes "6155550100". ACTION_DIAL opens the
            // dialer without placing the call.
            String dialFormat = "tel:" + num.replaceAll("[\\D]", "");
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(dialFormat));
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // Only a grant continues to the location lookup; a denial leaves the gps-disabled
                // fragment in place.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isLocationEnabled();
                }
            }
        }
    }


    private void isLocationEnabled() {
        // Without permission the gps-disabled fragment is shown. The permission is requested again
        // only when no rationale is due.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                route("/locations/gps/disabled");
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                route("/locations/gps/disabled");
            }
        } else {
            // With permission, the last known fix starts a locator search around those
            // coordinates. With no fix, live updates start, and their first fix calls this method
            // again.
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, location -> {
                        if (location != null) {
                            //update our state
                            lastLat = location.getLatitude();
                            lastLng = location.getLongitude();
                            JsonObject wrappedLocationArgs = new JsonObject();
                            String data = BrandifyUtil.INSTANCE.getLatLongRequestStructure(0,
                                    lastLat,
                                    lastLng,
                                    lastLat,
                                    lastLng,
                                    "locatorsearch");
                            wrappedLocationArgs.addProperty("xmlRequest", data);
                            masterMiddleware.postData("getBrandifyLocations", wrappedLocationArgs, true);
                        } else {
                            //start up your locations services
                            kickOffLocationServices();
                        }
                    });
        }
    }

}

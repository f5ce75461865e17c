/*
 * Shows store locations on an embedded Google map, with a bottom sheet that holds the chosen
 * store's details as a compact card or an expanded card. The host activity must implement
 * OnMapFragmentEventListener. The map view is created in onViewCreated, and the map arrives
 * asynchronously in onMapReady, which either drops markers for the whole result list or fills and
 * expands the sheet for one store. Dragging the sheet fully open or fully shut switches between
 * those two modes, resizes the map view and re-populates markers. The fragment forwards each
 * lifecycle callback to the MapView and saves the map's state in a nested bundle.
 */
package com.solrivan.app.Fragments.Location;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.solrivan.app.Activities.LocationSearchActivity;
import com.solrivan.app.Listeners.MasterMiddleware;
import com.solrivan.app.R;
import com.solrivan.app.Utils.Network.Responses.LocationItem;
import com.solrivan.app.Utils.Network.Responses.StoreItemResponse;
import com.solrivan.app.analytics.AnalyticHelper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own marker-click, camera and map-ready listener, so the map must be handed back to
 * this instance through getMapAsync before any marker or camera call takes effect.
 */
public class LocationsMapFragment extends Fragment implements GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnCameraIdleListener, OnMapReadyCallback {
    public BottomSheetBehavior sheetBehavior;
    /**
     * Set by setBottomSheetVisibility and by every sheet slide; it is true while the sheet is
     * expanded or being dragged, and false after it collapses.
     */
    public boolean isSliding;
    private LinearLayout locationCardCompactLayout;
    private RelativeLayout locationCardExpandedLayout;
    private LatLng currentLatLng;
    private FrameLayout locationSearchBar;
    private LocationsMapFragment.OnMapFragmentEventListener mListener;
    private LocationSearchActivity parentActivity;
    private CoordinatorLayout mainView;
    private android.content.Context context;
    /**
     * Holds LocationItem elements without a type parameter; populateMap casts each element, so any
     * other element type fails with a ClassCastException.
     */
    private ArrayList currentSearchLocations;
    private LocationSearchActivity locationSearchActivity;
    /**
     * Chooses which branch onMapReady takes (all markers or one expanded store); the sheet slide
     * callback flips it as the sheet reaches either end.
     */
    private boolean isManyLocations;
    private static final String MAPVIEW_BUNDLE_KEY = "MapViewBundleKey";
    private Gson gson;
    private MasterMiddleware masterMiddleware;
    private RelativeLayout mainResultContainer;
    private CoordinatorLayout bottomSheet;
    private CoordinatorLayout mapContainer;
    /**
     * Full height used as the base when the map view is resized; it is first the map view's own
     * height in onMapReady, then the root view's height each time the sheet opens.
     */
    private int origMapViewHeight;
    private int collapsedMapViewHeight;
    private Bundle currentBundle;
    private EditText locationSearchInput;
    private LinearLayout mapNoResults;


    private GoogleMap mMap;
    private MapView mapView;
    /**
     * Store shown in single-location mode, together with currentSelectedOloStore; both are set
     * through setCurrentLocationAndStoreItemValues.
     */
    private LocationItem cLoc;
    private StoreItemResponse currentSelectedOloStore;
    /**
     * Height in pixels of the activity's search bar, or 64dp converted to pixels when the activity
     * has no bar; it is added to or taken from the map height on resize.
     */
    private float locationSearchBarHeight;
    private LocationsMapFragment fragment;

    @Override
    public void onStart() {
        super.onStart();
        // The MapView needs every lifecycle callback passed on by hand; missing one leaves the map
        // blank or leaks its resources.
        mapView.onStart();

        final AnalyticHelper analyticHelper = AnalyticHelper.Companion.getInstance(getContext());
        analyticHelper.logScreenView("CB - Select a Location", "Map View");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();

        // Arguments are optional; without them the list stays null and single-location mode is
        // used, because isManyLocations defaults to false.
        if (getArguments() != null) {
            final Bundle args = getArguments();
            this.currentSearchLocations = args.getParcelableArrayList("currentLocationsList");
            this.isManyLocations = args.getBoolean("isManyLocationsView");
        }

        // Sets up the JSON parser and middleware listener before any view exists, so store data
        // that arrives later can fill currentSelectedOloStore.
        initActivityModels();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        fragment = this;
        currentBundle = bundle;
        // Resets the camera target on every view creation, so onMapReady always starts from the
        // fixed default coordinate at zoom 3, whatever was shown before.
        setCameraCoords(getDefaultLatLng());
        isSliding = false;

        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        parentActivity = (LocationSearchActivity) getActivity();

        // Runs after onViewCreated has stored mainView, which attachBottomSheetBehaviors searches
        // for the sheet and card views.
        attachBottomSheetBehaviors();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnCameraIdleListener(this);
        mMap.setOnCameraMoveStartedListener(this);
        mMap.setOnCameraMoveListener(this);
        mMap.setOnCameraMoveCanceledListener(this);
        // Zoom 3 is a wide view around currentLatLng; populateMap later replaces it with the
        // marker bounds when there are markers.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 3));

        // Captured once the map is ready, so the view has its laid-out height;
        // setBottomSheetClosed later subtracts the search bar height from this value.
        origMapViewHeight = mapView.getHeight();
        // State 3 is BottomSheetBehavior.STATE_EXPANDED; if the sheet was already expanded, the
        // map is shrunk again to fit above it.
        if(sheetBehavior != null && sheetBehavior.getState() == 3)
            setBottomSheetOpen();

        if (isManyLocations) {
            populateMap(currentSearchLocations);
        } else {
            // Force the opening of the bottom sheet/resizing of the map view.
            setCurrentLocationAndStoreItem(currentSelectedOloStore, cLoc);
            openBottomSheet();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The tag is the LocationItem stored by populateMap; returning true consumes the click, so
        // the map shows no info window and does not recentre on the marker.
        LocationItem location = (LocationItem) marker.getTag();
        String addressString = location.toString();
        mListener.onMapFragmentSetData(addressString);

        return true;
    }

    /**
     * Host callbacks: SetData passes a marker's location as a text query, and GetData is requested
     * with true when the sheet collapses back to the list.
     */
    public interface OnMapFragmentEventListener {
        void onMapFragmentSetData(String query);
        void onMapFragmentGetData(boolean setFromCurrentLocation);
    }

    /**
     * Stores the pair without touching views, so it can be called before the view or map exists;
     * onMapReady later shows them.
     */
    public void setCurrentLocationAndStoreItemValues(StoreItemResponse storeItem, LocationItem cLoc) {
        this.currentSelectedOloStore = storeItem;
        this.cLoc = cLoc;
    }

    /**
     * Stores the pair and fills the sheet at once; fillBottomSheet ignores the call if the view
     * does not exist yet.
     */
    public void setCurrentLocationAndStoreItem(StoreItemResponse storeItem, LocationItem cLoc) {
        setCurrentLocationAndStoreItemValues(storeItem, cLoc);
        fillBottomSheet(currentSelectedOloStore, cLoc);
    }

    public void forceBottomSheetUpdate() {
        fillBottomSheet(currentSelectedOloStore, cLoc);
    }

    public LatLng getDefaultLatLng() {
        return new LatLng(37.090240, -95.712891);
    }

    public void populateMap(ArrayList currentLocations) {
        // Stops early if the fragment or activity is going away, or if the map is not ready yet;
        // onMapReady calls this again once the map exists.
        if (isDetached() || isRemoving() || getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mMap == null) return;
        mMap.clear(); //clear old markers

        // The blue my-location dot and button are enabled only when fine location permission is
        // already granted; nothing here asks for it.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
        }

        // An empty or null list leaves the map cleared, skips the camera move and does not fill
        // the sheet.
        if (currentLocations == null || currentLocations.isEmpty()) return;

        boolean zoomToBounds = false;
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Object loc : currentLocations) {
            final LocationItem location = (LocationItem) loc;
            if (location != null) {
                mMap.setOnMarkerClickListener(this);
                // Coordinates arrive as strings; Double.parseDouble throws NumberFormatException
                // for a missing or malformed value, which would end the loop partway.
                double latitude = Double.parseDouble(location.getLatitude());
                double longitude = Double.parseDouble(location.getLongitude());
                final Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(location.getCity()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
                // The tag carries the whole LocationItem so onMarkerClick can read it back without
                // looking anything up.
                marker.setTag(location);
                zoomToBounds = true;
                builder.include(new LatLng(latitude, longitude));
            }
        }

        // LatLngBounds.Builder.build throws IllegalStateException when no point was included, so
        // the flag skips it when every list entry was null.
        if (zoomToBounds) {
            final LatLngBounds bounds = builder.build();
            final int width = getResources().getDisplayMetrics().widthPixels;
            final int height = getResources().getDisplayMetrics().heightPixels;
            // Padding is 10% of the screen width, so a 1080-pixel-wide screen leaves 108 pixels
            // between the outermost markers and the map edge.
            final int padding = (int) (width * 0.10);

            setCameraBounds(bounds, width, height, padding);
        }

        // The sheet content comes from the activity's current store and location, not from the
        // list just drawn.
        fillBottomSheet(parentActivity.getStoreItemResponse(), parentActivity.getcLoc());
    }

    private void initActivityModels() {
        gson = new Gson();

        masterMiddleware = new MasterMiddleware(getContext());

        masterMiddleware.setMasterMiddlewareListener(new MasterMiddleware.MasterMiddlewareListener() {
            @Override
            public void onDataLoaded(String data, String context) {
                // Only the "getOloStoreData" response is handled; it is parsed into the selected
                // store, and any other response name is ignored.
                switch (context) {
                    case "getOloStoreData":
                        currentSelectedOloStore = gson.fromJson(data, StoreItemResponse.class);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("ERROR", t.toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Map state goes into its own nested bundle under MAPVIEW_BUNDLE_KEY, which onViewCreated
        // reads back and hands to MapView.onCreate.
        Bundle mapViewBundle = outState.getBundle(MAPVIEW_BUNDLE_KEY);
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle(MAPVIEW_BUNDLE_KEY, mapViewBundle);
        }

        if (mapView != null) {
            mapView.onSaveInstanceState(mapViewBundle);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The search bar is hidden while the sheet is expanded, so it is shown again here in case
        // the fragment goes away with the sheet open.
        if (locationSearchBar != null) {
            locationSearchBar.setVisibility(View.VISIBLE);
        }

        if (mapView != null) mapView.onDestroy();
    }

    @Override
    public void onCameraIdle() {

    }

    @Override
    public void onCameraMove() {

    }

    @Override
    public void onCameraMoveCanceled() {

    }

    @Override
    public void onCameraMoveStarted(int i) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; otherwise attaching fails at once with a
        // RuntimeException rather than later on a null mListener.
        if (context instanceof OnMapFragmentEventListener) {
            mListener = (OnMapFragmentEventListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainView = (CoordinatorLayout) fragment.getView();
        locationSearchActivity = (LocationSearchActivity) getActivity();

        // The saved bundle replaces the one kept in onCreateView; the map's nested state is then
        // looked up in it, if there is one.
        currentBundle = savedInstanceState;
        mapView = getView().findViewById(R.id.mapView);

        Bundle mapViewBundle = null;
        if (currentBundle != null) {
            mapViewBundle = currentBundle.getBundle(MAPVIEW_BUNDLE_KEY);
        }

        // MapView.onCreate must run before getMapAsync; a null bundle means a fresh map with no
        // restored state.
        mapView.onCreate(mapViewBundle);

        mapView.getMapAsync(this);
    }

    /**
     * Calendar numbers days from 1 for Sunday to 7 for Saturday, which is the range the day
     * constants in fillBottomSheet use.
     */
    private int getDayOfWeek() {
        Calendar cal = Calendar.getInstance();
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        return dayOfWeek;
    }

    /**
     * Formats one day's row and, when dayConstant is today, also writes the same range into the
     * "today's hours" views.
     */
    public String getHours(String open, String close, String day, int dayConstant) {
        int dayOfWeek = getDayOfWeek();
        CoordinatorLayout mainView = this.mainView;
        // The pattern removes ":00 " with its trailing space, so "11:00 AM" and "10:00 PM" become
        // "11AM - 10PM", while "11:30 AM" is left as it is.
        String openText = open.replaceAll(":00 ", "");
        String closeText = close.replaceAll(":00 ", "");
        String openAndClose = openText + " - " + closeText;
        if (dayOfWeek == dayConstant) {
            final TextView todaysHoursText = mainView.findViewById(R.id.exp_todays_hours);
            final TextView todaysHoursLabel = mainView.findViewById(R.id.todayHours);
            todaysHoursLabel.setContentDescription("Today's hours at this store are from ");
            todaysHoursText.setText(openAndClose);
        }

        String formattedHours = day + " " + openAndClose;

        return formattedHours;
    }

    /**
     * Applies one sheet mode in one call: map scroll and zoom gestures on or off, the sliding
     * flag, and the visibility and fade target of each card.
     */
    private void setBottomSheetVisibility(int expandedVisibility, int compactVisibility, boolean liteEnabled, boolean zoomEnabled, boolean sliding, boolean slideCheck, float expandedAlpha, float compactAlpha) {
        if (mMap != null && mMap.getUiSettings() != null) {
            // The liteEnabled argument controls scroll gestures; both gesture kinds are turned off
            // while the sheet is open, so drags reach the sheet and not the map.
            mMap.getUiSettings().setScrollGesturesEnabled(liteEnabled);
            mMap.getUiSettings().setZoomGesturesEnabled(zoomEnabled);
        }

        isSliding = slideCheck;

        if (locationCardCompactLayout != null) {
            locationCardCompactLayout.setVisibility(compactVisibility);
            locationCardCompactLayout.animate().alpha(compactAlpha);

        }
        if (locationCardExpandedLayout != null) {
            locationCardExpandedLayout.setVisibility(expandedVisibility);
            locationCardExpandedLayout.animate().alpha(expandedAlpha);
        }

        return;
    }

    /**
     * Needs attachBottomSheetBehaviors to have found the card and no-results views, because none
     * of them is null-checked here.
     */
    public void setNoResults() {
        locationCardExpandedLayout.setVisibility(View.GONE);
        locationCardCompactLayout.setVisibility(View.GONE);
        mapNoResults.setVisibility(View.VISIBLE);
    }

    public void hasResults() {
        mapNoResults.setVisibility(View.GONE);

        // State 3 is STATE_EXPANDED; the card that matches the sheet's current state is shown
        // again once the no-results panel hides.
        if (sheetBehavior.getState() == 3) {
            locationCardExpandedLayout.setVisibility(View.VISIBLE);
            locationCardCompactLayout.setVisibility(View.GONE);
        } else {
            locationCardExpandedLayout.setVisibility(View.GONE);
            locationCardCompactLayout.setVisibility(View.VISIBLE);
        }

    }


    private void setBottomSheetOpen() {
        // Uses the root view's height, not the map's, as the base for the open layout and keeps it
        // for the later close.
        origMapViewHeight = mainView.getHeight();
        ViewGroup.LayoutParams mapViewLayoutParam = mapView.getLayoutParams();

        /**********
         * Expected Layout Param for Collapsed Map
         * ********/
        mapViewLayoutParam.height = origMapViewHeight + Math.round(locationSearchBarHeight) - bottomSheet.getLayoutParams().height;
        mapView.setLayoutParams(mapViewLayoutParam);


        ArrayList tempLocationItem = new ArrayList();
        tempLocationItem.add(locationSearchActivity.getcLoc());

        final AnalyticHelper analyticHelper = AnalyticHelper.Companion.getInstance(getContext());
        analyticHelper.logScreenView("CB - Store Detail", null);

        return;
    }

    private void setBottomSheetClosed() {
        ViewGroup.LayoutParams mapViewLayoutParamRestore = mapView.getLayoutParams();
        // Continuing that example, closing sets the map to 1800 - 168 = 1632 pixels, leaving room
        // for the search bar that is shown again.
        mapViewLayoutParamRestore.height = origMapViewHeight - Math.round(locationSearchBarHeight);
        mapView.setLayoutParams(mapViewLayoutParamRestore);

        final AnalyticHelper analyticHelper = AnalyticHelper.Companion.getInstance(getContext());
        analyticHelper.logScreenView("CB - Select a Location", "Map View");

        return;
    }

    //This covers the bottom sheet variations upon view creation
    public void attachBottomSheetBehaviors() {

        CoordinatorLayout mainView = this.mainView;

        bottomSheet = mainView.findViewById(R.id.location_bottom_sheet);

        locationCardCompactLayout = mainView.findViewById(R.id.location_card_compact_layout);
        locationCardExpandedLayout = mainView.findViewById(R.id.location_card_expanded_layout);
        mapNoResults = mainView.findViewById(R.id.map_no_results);

        // The results container and search bar belong to the activity, not to this fragment's
        // layout, so the host must be a LocationSearchActivity.
        mainResultContainer = ((LocationSearchActivity) getActivity()).findViewById(R.id.main_results_container);
        locationSearchBar = ((LocationSearchActivity) getActivity()).getLocationSearchBar();
        mapContainer = (CoordinatorLayout) getView().findViewById(R.id.fragment_location_map);

        if (locationSearchBar != null) {
            locationSearchBarHeight = locationSearchBar.getHeight();
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainResultContainer.getLayoutParams();
            RelativeLayout.LayoutParams mainResultParam = (RelativeLayout.LayoutParams) mainResultContainer.getLayoutParams();

            // These animators move the results container's top margin from its current value to 0
            // or to the search bar height, requesting a layout on every frame.
            ValueAnimator collapseMapAnimator = ValueAnimator.ofInt(params.topMargin, 0);
            ValueAnimator expandMapAnimator = ValueAnimator.ofInt(params.topMargin, Math.round(locationSearchBarHeight));

            RelativeLayout.LayoutParams searchBarParams = (RelativeLayout.LayoutParams) locationSearchBar.getLayoutParams();
            expandMapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    params.topMargin = (int) animation.getAnimatedValue();
                    mainResultContainer.requestLayout();
                }
            });
            collapseMapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    params.topMargin = (int) animation.getAnimatedValue();
                    mainResultContainer.requestLayout();
                }
            });
        } else {
            // Without an activity search bar, 64dp is converted to pixels; at density 2.625 that
            // gives 168.
            locationSearchBarHeight = (int) (64 * getContext().getResources().getDisplayMetrics().density);
        }

        sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                Log.d("Fragment", Integer.toString(newState));
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float newState) {
                if (mMap != null) {
                    mMap.getUiSettings().setScrollGesturesEnabled(false);
                    mMap.getUiSettings().setZoomGesturesEnabled(false);
                }
                isSliding = true;
                // Fully expanded: the map narrows to the activity's current location, the expanded
                // card shows, the map shrinks and the search bar hides.
                if (newState == 1) {
                    isManyLocations = false;
                    final LocationItem loc = locationSearchActivity.getcLoc();
                    ArrayList<LocationItem> tempLocationsList = new ArrayList<>();
                    tempLocationsList.add(loc);
                    populateMap(tempLocationsList);
                    setBottomSheetVisibility(View.VISIBLE, View.GONE, false, false, true, true, 1, 0);
                    setBottomSheetOpen();

                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    if (locationSearchBar != null) locationSearchBar.setVisibility(View.GONE);
                }

                // Collapsed: the host is asked to reload data, the activity's full list is drawn
                // again, the compact card shows and the map regains its height.
                if (newState == 0) {
                    final ArrayList<LocationItem> tempLocationsList = parentActivity.getCurrentLocationList();
                    isManyLocations = true;
                    setBottomSheetVisibility(View.GONE, View.VISIBLE, true, true, false, false, 0, 1);
                    setBottomSheetClosed();
                    mListener.onMapFragmentGetData(true);
                    populateMap(tempLocationsList);

                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    if (locationSearchBar != null) locationSearchBar.setVisibility(View.VISIBLE);
                }
            }
        });

        if (bottomSheet != null && bottomSheet.findViewById(R.id.phoneClickLocationItem) != null)
            bottomSheet.findViewById(R.id.phoneClickLocationItem).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phone row works only while the host activity is still alive, since the
                    // click can arrive during teardown.
                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;
                    ((LocationSearchActivity) getActivity()).onPhoneClickLocationItem();
                }
            });

        // A tap on the sheet or on the expanded card opens the sheet directly, without dragging.
        if (bottomSheet != null)
            bottomSheet.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openBottomSheet();

                }
            });

        if (bottomSheet != null && bottomSheet.findViewById(R.id.location_card_expanded_layout) != null)
            bottomSheet.findViewById(R.id.location_card_expanded_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBottomSheet();
                }
            });

    }

    private String getFullFormattedAddress(String address1, String city, String state) {
        // Puts the street on the first line and "city, state" on the second, joined with the
        // platform line separator.
        return address1 + System.getProperty("line.separator") + city + ", " + state;
    }

    public void fillBottomSheet(StoreItemResponse storeItem, LocationItem location) {
        // Does nothing before onViewCreated has stored the root view, or when no location is
        // given.
        CoordinatorLayout mainView = this.mainView;
        if (mainView == null)
            return;

        if (location != null) {
            final TextView storeName = mainView.findViewById(R.id.exp_location_store_name);
            final TextView compactStoreName = mainView.findViewById(R.id.mv_location_store_name);
            String storeNameString = location.getDisplayStoreName();
            String address = getFullFormattedAddress(location.getAddress1(), location.getCity(), location.getState());
            storeName.setText(storeNameString);
            storeName.setContentDescription("Store name is " + storeNameString);
            compactStoreName.setText(storeNameString);
            compactStoreName.setContentDescription("Store name is " + storeNameString);

            final TextView storeAddress = mainView.findViewById(R.id.exp_location_address);
            storeAddress.setText(address);
            storeAddress.setContentDescription("Store address is" + address);

            // Adds "s" to the unit text, so a unit of "mile" is shown as "miles".
            String distance = location.get_distance() + " " + location.get_distanceuom() + "s";
            final TextView storeDistance = mainView.findViewById(R.id.exp_location_distance);
            final LinearLayout storeDirectionsLayout = mainView.findViewById(R.id.getDirectionsLayout);
            storeDistance.setText(distance);
            storeDirectionsLayout.setContentDescription("This store is a at distance of " + distance + " from your location. Tap to get directions");

            String waitTime = "";
            final TextView storeWaitTime = mainView.findViewById(R.id.exp_location_item_wait_time);
            final LinearLayout storeWaitTimeLayout = mainView.findViewById(R.id.waitlistLayout);
            final TextView storeWaitTimeMobile = mainView.findViewById(R.id.mv_location_item_wait_time);
            // Wait time is shown only when the store is open for the waitlist; otherwise both
            // wait-time views are cleared to an empty string.
            if (location.isStoreOpenForWaitList()) {
                waitTime = "Wait time " + location.getAvgwaittime();
            }

            storeWaitTime.setText(waitTime);
            storeWaitTimeMobile.setText(waitTime);
            storeWaitTimeLayout.setContentDescription("There is a wait time of " + waitTime + " at this store currently, tap to join waitlist");

            final TextView storePhone = mainView.findViewById(R.id.exp_location_phone);
            storePhone.setText(location.getPhone());
            storePhone.setContentDescription("Tap to dial " + location.getPhone() + "to reach the store");

            // Day numbers follow Calendar.DAY_OF_WEEK, so getHours can tell which row is today.
            int sunday = 1;
            final TextView sundayHours = mainView.findViewById(R.id.location_hours_sunday);
            sundayHours.setText(getHours(location.getSunday_open(), location.getSunday_close(), "Sunday", sunday));

            int monday = 2;
            final TextView mondayHours = mainView.findViewById(R.id.location_hours_monday);
            mondayHours.setText(getHours(location.getMonday_open(), location.getMonday_close(), "Monday", monday));

            int tuesday = 3;
            final TextView tuesdayHours = mainView.findViewById(R.id.location_hours_tuesday);
            tuesdayHours.setText(getHours(location.getTuesday_open(), location.getTuesday_close(), "Tuesday", tuesday));

            int wednesday = 4;
            final TextView wednesdayHours = mainView.findViewById(R.id.location_hours_wednesday);
            wednesdayHours.setText(getHours(location.getWednesday_open(), location.getWednesday_close(), "Wednesday", wednesday));

            int thursday = 5;
            final TextView thursdayHours = mainView.findViewById(R.id.location_hours_thursday);
            thursdayHours.setText(getHours(location.getThursday_open(), location.getThursday_close(), "Thursday", thursday));

            int friday = 6;
            final TextView fridayHours = mainView.findViewById(R.id.location_hours_friday);
            fridayHours.setText(getHours(location.getFriday_open(), location.getFriday_close(), "Friday", friday));

            int saturday = 7;
            final TextView saturdayHours = mainView.findViewById(R.id.location_hours_saturday);
            saturdayHours.setText(getHours(location.getSaturday_open(), location.getSaturday_close(), "Saturday", saturday));

            final List<TextView> weeklyHours = Arrays.asList(sundayHours, mondayHours, tuesdayHours, wednesdayHours, thursdayHours, fridayHours, saturdayHours);
            // The list runs Sunday to Saturday, so day number minus one is the index; on Wednesday
            // (4) index 3 picks the Wednesday row, which is then coloured and made bold.
            TextView currentHours = weeklyHours.get(getDayOfWeek() - 1);
            currentHours.setTextColor(ContextCompat.getColor(context, R.color.cb_accent_blue));
            currentHours.setTypeface(currentHours.getTypeface(), Typeface.BOLD);

            final TextView compactAddress = mainView.findViewById(R.id.mv_location_address);
            compactAddress.setText(address);

            final TextView compactDistance = mainView.findViewById(R.id.mv_location_distance);
            compactDistance.setText(distance);
        }
    }

    public void openBottomSheet() {
        // The sheet state is set only once attachBottomSheetBehaviors has run, but the visibility
        // switch and map resize always happen, so the cards and map views must already exist.
        if(sheetBehavior != null)
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        setBottomSheetVisibility(View.VISIBLE, View.GONE, false, false, true, true, 1, 0);
        setBottomSheetOpen();
    }

    public void closeBottomSheet() {
        if(sheetBehavior != null)
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        setBottomSheetVisibility(View.GONE, View.VISIBLE, true, true, false, false, 0, 1);
        setBottomSheetClosed();
    }


    /**
     * Only stores the target; it takes effect the next time onMapReady or
     * moveCameraToCurrentPosition runs.
     */
    public void setCameraCoords(LatLng latLng) {
        currentLatLng = latLng;

    }

    public void setCameraBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);

        // Ignored until the map is ready, because the update is not queued.
        if (mMap != null) mMap.moveCamera(update);
    }
    public void moveCameraToCurrentPosition() {
        // Zooms to level 7 around the stored target; it needs onMapReady to have set mMap first,
        // because the map is used without a null check.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(currentLatLng, 7f);

        mMap.moveCamera(update);
    }

    /**
     * Replaces the list that onMapReady draws in many-locations mode; it does not redraw an
     * existing map by itself.
     */
    public void setCurrentSearchLocations(ArrayList currentSearchLocations) {
        this.currentSearchLocations = currentSearchLocations;
    }

    /**
     * Null until the map is ready in onMapReady.
     */
    public GoogleMap getMap() {
        return mMap;
    }
}

/*
 * Shows a list of location search results handed in through the fragment arguments and reports the
 * user's choice to the hosting activity. onCreate reads the parcelable list stored under
 * "currentLocationsList", and onViewCreated finds the RecyclerView. onActivityCreated then calls
 * populateList, which attaches an adapter whose click handler sends the chosen item's toString()
 * to the listener and logs a store-select analytics event. The host activity must implement
 * OnListFragmentEventListener: onAttach enforces this, and onDetach clears the reference.
 */
package com.solrivan.app.Fragments.Location;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrivan.app.Adapters.LocationSearchAdapter;
import com.solrivan.app.R;
import com.solrivan.app.Utils.Network.Responses.LocationItem;
import com.solrivan.app.analytics.AnalyticHelper;

import java.util.ArrayList;

public class LocationListFragment extends Fragment
{

    private LocationListFragment.OnListFragmentEventListener mListener;
    private RecyclerView locationRecyclerView;
    /**
     * A raw list whose elements are cast to LocationItem on click. It stays null when the fragment
     * was created without arguments.
     */
    private ArrayList currentSearchLocations;

    @Override
    public void onStart() {
        super.onStart();

        AnalyticHelper.Companion.getInstance(getContext()).logScreenView("CB - Select a Location", "List View");
    }

    public LocationListFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentSearchLocations = getArguments().getParcelableArrayList("currentLocationsList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_locations_recyclerview, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        locationRecyclerView = view.findViewById(R.id.location_search_recycler_view);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // populateList needs locationRecyclerView, which onViewCreated has already set by the time
        // this callback runs.
        populateList();
    }

    public void populateList() {

        LocationSearchAdapter locationSearchAdapter = new LocationSearchAdapter(getContext(), currentSearchLocations);
        locationSearchAdapter.setOnItemClickListener(new LocationSearchAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The click position is used as an index into the same list that was given to the
                // adapter.
                LocationItem selectedLocation = (LocationItem) currentSearchLocations.get(position);

                // The listener is null after onDetach, so a click that arrives after detaching
                // skips the callback and only logs the analytics event.
                if (mListener != null) {
                    mListener.onListFragmentSetData(selectedLocation.toString());
                }

                AnalyticHelper.Companion.getInstance(getContext()).logStoreSelectEvent(selectedLocation.getClientkey(), selectedLocation.get_distance(), selectedLocation.getAvgwaittime());
            }

            @Override
            public void onItemLongClick(int position, View v) {
                // A long press only writes a debug log line and does nothing else.
                final String TAG = "INFO:";
                Log.d(TAG, "onItemLongClick pos = " + position);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        locationRecyclerView.setLayoutManager(linearLayoutManager);
        locationRecyclerView.setAdapter(locationSearchAdapter);
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here makes a host without the interface fail as soon as the fragment attaches,
        // not later on the first click.
        if (context instanceof OnListFragmentEventListener) {
            mListener = (OnListFragmentEventListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Implemented by the host activity. It receives the selected location as the string from
     * LocationItem.toString().
     */
    public interface OnListFragmentEventListener {
        void onListFragmentSetData(String data);
    }


}

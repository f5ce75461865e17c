/*
 * Shows a fixed no-results layout in the store search's results container and logs a "No Results"
 * screen view on every start.
 */
package com.solrivan.app.Fragments.Location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solrivan.app.R;
import com.solrivan.app.analytics.AnalyticHelper;

/**
 * Shown in the results container when a store search finds nothing.
 */
public class LocationResultsNoneFragment extends Fragment {

    /**
     * The system recreates fragments through a public no-argument constructor.
     */
    public LocationResultsNoneFragment() {}

    @Override
    public void onStart() {
        super.onStart();
        AnalyticHelper.Companion.getInstance(getContext()).logScreenView("CB - Select a Location", "No Results");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_location_results_none, container, false);
    }
}

/*
 * Inflates the fragment_location_no_gps layout and, each time the fragment starts, logs a screen
 * view for the location-selection screen with the "GPS Disable" label. It keeps no state, and its
 * attach and detach hooks add nothing to the framework defaults.
 */
package com.solrivan.app.Fragments.Location;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solrivan.app.R;
import com.solrivan.app.analytics.AnalyticHelper;

public class LocationNoGps extends Fragment
{

    public LocationNoGps() {}

    @Override
    public void onStart() {
        super.onStart();

        AnalyticHelper.Companion.getInstance(getContext()).logScreenView("CB - Select a Location", "GPS Disable");
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_location_no_gps, container, false);

        return view;
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}

package com.solrivan.app.Fragments.Location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solrivan.app.R;

/**
 * The store finder's search bar, list/map switch and results container; LocationSearchActivity
 * drives its views.
 */
public class LocationSearchFragment extends Fragment {

    public LocationSearchFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_location_search_view, container, false);
    }
}

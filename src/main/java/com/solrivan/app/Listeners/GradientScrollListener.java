/*
 * A RecyclerView scroll listener whose two callbacks only pass through to the base class, so
 * attaching it leaves scrolling unchanged.
 */
package com.solrivan.app.Listeners;

import androidx.recyclerview.widget.RecyclerView;

public class GradientScrollListener extends RecyclerView.OnScrollListener{

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

}

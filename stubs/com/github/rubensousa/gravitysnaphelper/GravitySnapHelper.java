// Stand-in for rubensousa's GravitySnapHelper (not served here): snaps the item nearest the
// start (TOP/START gravity) with RecyclerView's LinearSnapHelper machinery.
package com.github.rubensousa.gravitysnaphelper;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GravitySnapHelper extends LinearSnapHelper {
    private final int gravity;

    public GravitySnapHelper(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Only TOP and START snap to their own edge here; END and BOTTOM fall through to
        // LinearSnapHelper's centre snapping, unlike the library, which snaps them to the end
        // edge.
        if ((gravity == Gravity.TOP || gravity == Gravity.START) && layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
            int first = linear.findFirstVisibleItemPosition();
            return first == RecyclerView.NO_POSITION ? null : linear.findViewByPosition(first);
        }
        return super.findSnapView(layoutManager);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (gravity == Gravity.TOP && layoutManager.canScrollVertically()) {
            return new int[]{0, layoutManager.getDecoratedTop(targetView)};
        }
        if (gravity == Gravity.START && layoutManager.canScrollHorizontally()) {
            return new int[]{layoutManager.getDecoratedLeft(targetView), 0};
        }
        return super.calculateDistanceToFinalSnap(layoutManager, targetView);
    }
}

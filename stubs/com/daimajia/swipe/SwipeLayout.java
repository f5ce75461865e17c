// Stand-in for daimajia's SwipeLayout (not served by a registry here): a FrameLayout that keeps
// the views added for each drag edge, shows the edge's view on open() and reports it to the
// listeners. No touch dragging.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends FrameLayout {
    public enum DragEdge { Left, Top, Right, Bottom }

    public enum ShowMode { LayDown, PullOut }

    public enum Status { Middle, Open, Close }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final Map<DragEdge, View> dragEdges = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> listeners = new ArrayList<>();
    /**
     * This mode is stored but unused here; in the library it decides how the edge's view is laid
     * out.
     */
    private ShowMode showMode = ShowMode.PullOut;
    private Status status = Status.Close;
    private boolean swipeEnabled = true;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    public void addDrag(DragEdge edge, View child) {
        dragEdges.put(edge, child);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public Status getOpenStatus() {
        return status;
    }

    /**
     * Calls onStartOpen and then onOpen at once, with no slide and no onUpdate, where the library
     * animates the surface aside and reports these calls as the animation runs.
     */
    public void open(DragEdge edge) {
        for (SwipeListener listener : listeners) {
            listener.onStartOpen(this);
        }
        View child = dragEdges.get(edge);
        if (child != null) {
            child.setVisibility(View.VISIBLE);
        }
        status = Status.Open;
        for (SwipeListener listener : listeners) {
            listener.onOpen(this);
        }
    }

    public void close() {
        for (SwipeListener listener : listeners) {
            listener.onStartClose(this);
        }
        status = Status.Close;
        for (SwipeListener listener : listeners) {
            listener.onClose(this);
        }
    }
}

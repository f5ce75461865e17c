/*
 * Animation that grows or shrinks a view's layout width in steps, from its width at construction
 * to a target width. A listener keeps an `isAnimating` flag true between start and end.
 */
package com.solrivan.app.CustomAnimators;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeWidthAnimation extends Animation {
    private boolean isAnimating = false;

    private int mWidth;
    private int mStartWidth;
    private View mView;

    public ResizeWidthAnimation(View view, int width) {
        mView = view;
        mWidth = width;
        // Read once here, so a view not yet laid out starts from width 0.
        mStartWidth = view.getWidth();

        setAnimationListener(widthListener);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        // Linear blend by interpolated time: going from 100 to 300 at time 0.5 gives 100 + 200 ×
        // 0.5 = 200.
        int newWidth = mStartWidth + (int) ((mWidth - mStartWidth) * interpolatedTime);

        mView.getLayoutParams().width = newWidth;
        mView.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    Animation.AnimationListener widthListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            isAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            isAnimating = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    public boolean isAnimating() {
        return isAnimating;
    }

    /**
     * Only the target changes; the start width stays the value read in the constructor.
     */
    public void setWidth(int width) {
        mWidth = width;
    }
}

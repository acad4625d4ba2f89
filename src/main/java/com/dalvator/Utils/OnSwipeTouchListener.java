/*
 * Feeds every touch to one GestureDetector. Its fling callback chooses the direction from the sign
 * of the horizontal travel.
 */
package com.dalvator.Utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a horizontal fling on the view it is set on into onSwipeLeft or onSwipeRight, which
 * subclasses override.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    /**
     * Minimum horizontal travel in pixels; SWIPE_VELOCITY is in pixels per second.
     */
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;
    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning false here would make onTouch report the down as unhandled, so the
                // view would get no later events and no fling would ever be seen.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float diffX = e2.getX() - e1.getX();
                // A fling counts only if it is more horizontal than vertical. For example, x going
                // from 400 to 100 at a fixed y gives diffX -300, which is past 100, so onSwipeLeft
                // runs.
                if (Math.abs(diffX) > Math.abs(e2.getY() - e1.getY()) && Math.abs(diffX) > SWIPE_DISTANCE
                        && Math.abs(velocityX) > SWIPE_VELOCITY) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }
}

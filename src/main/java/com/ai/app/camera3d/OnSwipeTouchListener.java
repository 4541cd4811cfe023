/*
 * Turns a sideways fling on a view into a call to onSwipeLeft or onSwipeRight, which both do
 * nothing unless overridden. Touches pass straight to a GestureDetector, whose fling handler picks
 * the direction.
 */
package com.ai.app.camera3d;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * calls onSwipeLeft or onSwipeRight when the view is flung sideways
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

	private static final int SWIPE_DISTANCE = 100;

	private final GestureDetector gestureDetector;

	public OnSwipeTouchListener(Context context) {
		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onDown(MotionEvent e) {
						// Claiming the down event keeps the rest of the gesture coming, so a fling
						// can be seen at all.
						return true;
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						float dx = e2.getX() - e1.getX();
						float dy = e2.getY() - e1.getY();
						// A drag from 300 to 20 gives dx -280, which is past 100 and wider than dy
						// 0, so it counts as a left swipe; mostly vertical flings are ignored.
						if (Math.abs(dx) < SWIPE_DISTANCE
								|| Math.abs(dx) < Math.abs(dy)) {
							return false;
						}
						if (dx < 0) {
							onSwipeLeft();
						} else {
							onSwipeRight();
						}
						return true;
					}
				});
	}

	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	public void onSwipeLeft() {
	}

	public void onSwipeRight() {
	}
}

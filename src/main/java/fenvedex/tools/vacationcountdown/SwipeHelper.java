/*
 * Turns touch flings into four-direction swipe callbacks. One process-wide SwipeHelper keeps the
 * callback it was first created with and lazily builds a single GestureDetector. That detector's
 * listener compares a fling's start and end points, picks the dominant axis and calls the matching
 * SwipeDirectionsCallback method. Callers feed MotionEvents to the detector returned by
 * getGestureInstance.
 */
package fenvedex.tools.vacationcountdown;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeHelper
{
	private static SwipeHelper INSTANCE;
	private GestureDetector mDetector;
	SwipeDirectionsCallback callback;

	public SwipeHelper(SwipeDirectionsCallback callback)
	{
		this.callback = callback;
	}

	/**
	 * Only the first call creates the instance; later calls return it and do not use their
	 * callback argument.
	 */
	public static SwipeHelper getSwipeInstance(SwipeDirectionsCallback callback)
	{
		if (INSTANCE == null)
			INSTANCE = new SwipeHelper(callback);
		return INSTANCE;
	}

	/**
	 * The detector is built with the first context passed and reused on every later call.
	 */
	public GestureDetector getGestureInstance(Context context)
	{
		if (mDetector == null)
			mDetector = new GestureDetector(context, new MyGestureListener());
		return mDetector;
	}

	class MyGestureListener extends GestureDetector.SimpleOnGestureListener
	{
		private static final String DEBUG_TAG = "Gestures";
		private static final int SWIPE_THRESHOLD = 100;
		private static final int SWIPE_VELOCITY_THRESHOLD = 100;

		/**
		 * Returning true from onDown claims the gesture, which the detector needs before it
		 * reports a fling.
		 */
		@Override
		public boolean onDown(MotionEvent event)
		{
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
							   float velocityY)
		{
			boolean result = false;
			try
			{
				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();
				// Example: dx=150 and dy=-40 picks the horizontal axis, and with a horizontal
				// speed above 100 this is a right swipe. Distance and speed must both exceed 100.
				if (Math.abs(diffX) > Math.abs(diffY))
				{
					if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD)
					{
						if (diffX > 0)
						{
							callback.onSwipeRight();
						} else
							{
							callback.onSwipeLeft();
						}
					}
				} else
					{
					if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD)
					{
						if (diffY > 0)
						{
							callback.onSwipeBottom();
						} else
							{
							callback.onSwipeTop();
						}
					}
				}
				// true is returned even when no threshold was passed; only an exception, such as a
				// null e1, yields false.
				result = true;
			} catch (Exception exception)
			{
				exception.printStackTrace();
			}
			return result;
		}

	}
}

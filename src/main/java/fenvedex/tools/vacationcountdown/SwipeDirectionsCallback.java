package fenvedex.tools.vacationcountdown;

/**
 * Receives the four fling directions that SwipeHelper recognises.
 */
public interface SwipeDirectionsCallback {
	void onSwipeRight();

	void onSwipeLeft();

	void onSwipeTop();

	void onSwipeBottom();
}

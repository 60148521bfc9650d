/*
 * Stand-in for the android-wheel library's OnWheelScrollListener, which no registry here serves.
 * Written from its callers in ScoreA and ScoreB, with only the members they call.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}

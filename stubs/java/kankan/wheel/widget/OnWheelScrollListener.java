// Stand-in for android-wheel's OnWheelScrollListener: told when the user starts and stops moving
// a WheelView.
package kankan.wheel.widget;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}

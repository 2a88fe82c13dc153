// Stand-in for the wheel helper's WheelItem: one choice in a WheelFragment, a stored value and the
// label shown for it.
package kankan.wheel;

public class WheelItem {

    public final String value;
    public final String label;

    public WheelItem(String value, String label) {
        this.value = value;
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}

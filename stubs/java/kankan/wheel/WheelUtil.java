// Stand-in for the wheel helper's WheelUtil: builds WheelItems from a string array of
// "value<separator>label" entries, and finds the label of a value.
package kankan.wheel;

import android.content.Context;

public class WheelUtil {

    public static WheelItem[] buildItems(Context context, int arrayResId, String separator) {
        String[] entries = context.getResources().getStringArray(arrayResId);
        WheelItem[] items = new WheelItem[entries.length];
        for (int i = 0; i < entries.length; i++) {
            int at = entries[i].indexOf(separator);
            items[i] = at < 0 ? new WheelItem(entries[i], entries[i])
                    : new WheelItem(entries[i].substring(0, at), entries[i].substring(at + separator.length()));
        }
        return items;
    }

    /** The label of the item holding value, or "" when there is none. */
    public static String getText(WheelItem[] items, String value) {
        if (items != null) {
            for (WheelItem item : items) {
                if (item.value.equals(value)) {
                    return item.label;
                }
            }
        }
        return "";
    }
}

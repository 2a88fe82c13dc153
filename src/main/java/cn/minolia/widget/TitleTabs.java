/*
 * Builds a horizontal row of text tabs from string resources and tracks which tab is selected.
 * setTabs inflates one child per title and wires a shared click listener that only reports the
 * tapped index. Selection is applied separately by setCurrentPosition, which disables the chosen
 * tab and gives it an edge-aware background. currentPosition and tabCount are the state shared
 * between the two.
 */
package cn.minolia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.minolia.widget.titlebar.R;

public class TitleTabs extends LinearLayout {
    /**
     * -1 means no tab is selected, so the first valid setCurrentPosition is never skipped as a
     * repeat.
     */
    private int currentPosition = -1;
    private int tabCount = 0;

    OnTabChange tabChangeListener;

    public interface OnTabChange {
        void onTabSelected(int position);
    }

    public TitleTabs(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.bg_title_tab_container);
    }

    /**
     * Replaces every existing tab, none selected. Each tab's index becomes its tag for the click
     * listener.
     */
    public void setTabs(int... titleResIds) {
        removeAllTabs();
        // Reset so that after a rebuild, selecting the previously selected index still styles the
        // new views.
        currentPosition = -1;
        tabCount = titleResIds.length;
        for (int i = 0; i < titleResIds.length; i++) {
            // Inflated with a null parent, so the layout root's own layout parameters are not
            // applied and addView uses LinearLayout defaults.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_title_tab, null);
            view.setTag(i);
            view.setOnClickListener(tabClickListener);
            ((TextView) view.findViewById(R.id.tv_name)).setText(titleResIds[i]);
            // The last tab hides its divider so no line trails after the final tab.
            if (i == titleResIds.length - 1) {
                view.findViewById(R.id.line).setVisibility(GONE);
            }
            addView(view);
        }
    }

    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj instanceof Integer) {
                if (tabChangeListener != null) {
                    // Only reports the tap; the caller must call setCurrentPosition to change the
                    // styling.
                    tabChangeListener.onTabSelected((Integer) obj);
                }
            }
        }
    };

    public void setCurrentPosition(int position) {
        if (currentPosition == position) {
            return;
        }
        // Positions before setTabs or past the last tab are ignored.
        if (position < 0 || position >= tabCount) {
            return;
        }

        View currentView;
        for (int i = 0; i < tabCount; i++) {
            currentView = getChildAt(i);
            // A disabled view does not perform clicks, so the selected tab stops reporting taps
            // while the others stay clickable.
            currentView.setEnabled(i != position);
            currentView.findViewById(R.id.tv_name).setEnabled(i != position);
            if (i == position) {
                // Example: with three tabs, 0 gets the left background, 2 the right and 1 the
                // center; a single tab at 0 takes the left branch.
                if (position == 0) {
                    currentView.setBackgroundResource(R.drawable.bg_title_tab_left);
                } else if (position == tabCount - 1) {
                    currentView.setBackgroundResource(R.drawable.bg_title_tab_right);
                } else {
                    currentView.setBackgroundResource(R.drawable.bg_title_tab_center);
                }
            } else {
                currentView.setBackgroundResource(R.drawable.transparent);
            }
        }
        this.invalidate();
        currentPosition = position;
    }

    private void removeAllTabs() {
        int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            removeViewAt(i);
        }
    }

    public void setOnTabChange(OnTabChange listener) {
        this.tabChangeListener = listener;
    }
}

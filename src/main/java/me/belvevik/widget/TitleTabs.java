/*
 * Builds a horizontal segmented tab bar from string resource ids. setTabs inflates one child per
 * name and tags it with its index, and clicks forward that index to OnTabChange.
 * setCurrentPosition restyles the children to mark one tab as selected. setTabs must run first,
 * because tabCount limits which positions can be selected.
 */
package me.belvevik.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.belvevik.widget.titlebar.R;

public class TitleTabs extends LinearLayout{
    OnTabChange tabChangeListener;
    /**
     * -1 means no tab is selected, so any valid index passes the change check in
     * setCurrentPosition.
     */
    private int currentPosition = -1;
    private int tabCount = 0;

    public TitleTabs(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.bg_title_tab_container);
    }

    /**
     * currentPosition is reset here, so after rebuilding, any index can be selected again.
     */
    public void setTabs(int... tabsNameRes){
        removeAllTabs();
        currentPosition = -1;
        // tabCount bounds setCurrentPosition, and getChildAt(i) there relies on the children being
        // exactly these tabs in order.
        tabCount = tabsNameRes.length;
        for (int i = 0; i < tabsNameRes.length; i++) {
            View tab = LayoutInflater.from(getContext()).inflate(R.layout.view_title_tab, null);
            tab.setTag(i);

            tab.setOnClickListener(tabClickListener);
            TextView title = (TextView)tab.findViewById(R.id.tv_name);
            title.setText(tabsNameRes[i]);
            // Hiding the last tab's divider leaves separators only between tabs; with three tabs,
            // two are shown.
            if(i == tabsNameRes.length -1){
                tab.findViewById(R.id.line).setVisibility(View.GONE);
            }
            addView(tab);
        }
    }

    public void setCurrentPosition(int position) {
        // Selecting the current index again does nothing. Out-of-range values such as -1 or
        // tabCount are ignored and leave the current state unchanged.
        if((currentPosition != position) && position >= 0 && position < tabCount){
            for (int i = 0; i < tabCount; i++) {
                View tabItem = getChildAt(i);
                // The selected tab is disabled so it shows its disabled state. Disabled views do
                // not perform clicks, so tapping it again reports nothing.
                tabItem.setEnabled(i != position);
                tabItem.findViewById(R.id.tv_name).setEnabled(i != position);

                if(i == position){
                    // With three tabs, index 0 gets the left shape, 2 the right and 1 the center.
                    // A single tab takes the left shape because that check comes first.
                    if(position == 0){
                        tabItem.setBackgroundResource(R.drawable.bg_title_tab_left);
                    }else if(position == (tabCount - 1)){
                        tabItem.setBackgroundResource(R.drawable.bg_title_tab_right);
                    }else{
                        tabItem.setBackgroundResource(R.drawable.bg_title_tab_center);
                    }
                }else{
                    tabItem.setBackgroundResource(R.drawable.transparent);
                }
            }
            invalidate();
            currentPosition = position;
        }
    }

    private void removeAllTabs() {
        int childCount = getChildCount();
        // remove from the end so indices stay valid
        for (int i = childCount - 1; i >= 0; i--) {
            removeViewAt(i);
        }
    }

    /**
     * A click only reports the index; the highlight moves only when setCurrentPosition is called.
     */
    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if(tag instanceof Integer && tabChangeListener != null){
                tabChangeListener.onTabChange((Integer)tag);
            }
        }
    };

    public void setOnTabChange(OnTabChange listener){
        this.tabChangeListener = listener;
    }

    public static interface OnTabChange{
        public void onTabChange(int position);
    }
}

package me.belvevik.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The title bar of the older screens; it is cn.minolia.widget.TitleBar.
 */
public class TitleBar extends cn.minolia.widget.TitleBar {

    public TitleBar(Context context) {
        super(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

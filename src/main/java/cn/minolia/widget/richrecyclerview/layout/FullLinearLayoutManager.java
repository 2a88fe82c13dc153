package cn.minolia.widget.richrecyclerview.layout;

import android.content.Context;

import me.belvevik.beauty.common.widget.recycleview.MyLinearLayoutManager;

/**
 * Linear layout manager that measures the list at full height, so a RecyclerView can sit inside a
 * ScrollView. The measuring is MyLinearLayoutManager's.
 */
public class FullLinearLayoutManager extends MyLinearLayoutManager {

    public FullLinearLayoutManager(Context context) {
        super(context);
    }
}

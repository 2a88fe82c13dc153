package cn.minolia.widget.richrecyclerview.layout;

import android.content.Context;

import me.belvevik.beauty.common.widget.recycleview.MyGridLayoutManager;

/**
 * Grid layout manager that measures every row, so a RecyclerView can sit inside a ScrollView. The
 * measuring is MyGridLayoutManager's.
 */
public class FullGridLayoutManager extends MyGridLayoutManager {

    public FullGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}

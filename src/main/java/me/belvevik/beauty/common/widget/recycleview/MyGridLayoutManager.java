/*
 * Grid layout manager whose measure pass sizes the RecyclerView to fit all attached rows, using
 * the first item's height for every row; with no children it falls back to the normal measure.
 */
package me.belvevik.beauty.common.widget.recycleview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MyGridLayoutManager extends GridLayoutManager {




    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }


    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if( getChildCount()>0) {
            View view = recycler.getViewForPosition(0);
            if (view != null) {
                measureChild(view, 0, 0);
                int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                int measuredHeight = view.getMeasuredHeight();
                // The row count is the ceiling of child count over span count: 7 children with
                // span 3 give 7/3 = 2, plus 1 for the remainder, so 3 rows.
                int size  = getChildCount() / getSpanCount();
                size = getChildCount() % getSpanCount()!=0?size+1:size;
                // Width is the spec's size plus horizontal padding.
                setMeasuredDimension(measuredWidth + getPaddingLeft() + getPaddingRight(), measuredHeight * size + getPaddingTop() + getPaddingBottom());
            }
        }else{
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }
}

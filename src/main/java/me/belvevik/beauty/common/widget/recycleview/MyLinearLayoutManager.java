/*
 * Linear layout manager whose measure pass sizes the RecyclerView to fit its attached children,
 * taking the first item's height and margins for all of them; with no children it falls back to
 * the normal measure.
 */
package me.belvevik.beauty.common.widget.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class MyLinearLayoutManager extends LinearLayoutManager {




    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int childCount = getChildCount();
        if( childCount>0) {
            View view = recycler.getViewForPosition(0);
            if (view != null) {
                measureChild(view, 0, 0);
                int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                int measuredHeight = view.getMeasuredHeight();

                // A horizontal list is one row high, so its height covers a single item; a
                // vertical list multiplies by the child count.
                int size =  getOrientation()==LinearLayoutManager.HORIZONTAL?1:childCount;

                int topMargin=0,bottomMargin=0,leftMargin=0,rightMargin=0;
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // Margins count only when the layout params carry them; otherwise they stay zero.
                if( lp instanceof ViewGroup.MarginLayoutParams){
                    topMargin   = ((ViewGroup.MarginLayoutParams) lp).topMargin;
                    leftMargin  = ((ViewGroup.MarginLayoutParams) lp).leftMargin;
                    rightMargin = ((ViewGroup.MarginLayoutParams) lp).rightMargin;
                    bottomMargin= ((ViewGroup.MarginLayoutParams) lp).bottomMargin;
                }

                int  width = getPaddingLeft() + measuredWidth + getPaddingRight();
                int  height= getPaddingTop() + getPaddingBottom();
                width = width+ leftMargin+ rightMargin;
                // For example, 4 vertical children 50 tall with top and bottom margins of 5 give
                // (50+5+5)*4 = 240, plus vertical padding.
                height= height+ (measuredHeight + topMargin+ bottomMargin)*size;

                setMeasuredDimension( width, height);
            }
        }else{
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }
}

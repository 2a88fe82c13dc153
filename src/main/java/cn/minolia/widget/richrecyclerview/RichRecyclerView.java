/*
 * RecyclerView that toggles visibility against an optional empty view whenever its adapter's count
 * is zero, and fires OnEndListener each time scrolling brings the last item into view. An observer
 * on the current adapter rechecks emptiness on change, insert and remove notifications. setAdapter
 * moves that observer from the old adapter to the new one.
 */
package cn.minolia.widget.richrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RichRecyclerView extends RecyclerView {
    private OnEndListener endListener;
    /**
     * Null until the first scroll callback, so the first callback only records state and cannot
     * fire onEnd.
     */
    private Boolean wasAtEnd = null;

    View emptyView;

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {

        @Override
        public void onChanged() {
            updateEmptyViewVisibility();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyViewVisibility();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyViewVisibility();
        }
    };

    public RichRecyclerView(Context context) {
        this(context, null);
    }

    public RichRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void updateEmptyViewVisibility(){
        if(emptyView!=null && getAdapter()!=null){
            boolean isEmpty = getAdapter().getItemCount() == 0;
            // Example: a count of 0 shows the empty view and hides the list, and a count of 3 does
            // the reverse; the empty view must therefore be a separate view.
            emptyView.setVisibility(isEmpty?VISIBLE:GONE);
            setVisibility(isEmpty?GONE:VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if(oldAdapter!=null){
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);

        if(adapter != null){
            adapter.registerAdapterDataObserver(dataObserver);
        }
        updateEmptyViewVisibility();
    }
	
	// Absolute scrolling is ignored.
	@Override
    public void scrollTo(int x, int y) {
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);


        if (endListener != null) {
            boolean isLastItemVisible = isLastItemVisible();
            // Fires only on a false-to-true change; scrolling within the last screen keeps
            // wasAtEnd true, so onEnd repeats only after the last item leaves view and returns.
            if (wasAtEnd != null && wasAtEnd == false && isLastItemVisible == true) {
                endListener.onEnd();
            }
            wasAtEnd = isLastItemVisible;
        }
    }

    private boolean isLastItemVisible() {
        boolean lastVisible = false;
        View bottomView = getChildAt(getChildCount() - 1);
        if (bottomView != null) {
              // The last child is taken as the bottom row; e.g. with 20 items, adapter position 19
              // or more counts as the end.
              lastVisible = getChildAdapterPosition(bottomView) >= getAdapter().getItemCount() -1;
        }
        return lastVisible;
    }

    public static interface OnEndListener {
        void onEnd();
    }

    public void setOnEndListener(OnEndListener listener) {
        this.endListener = listener;
    }

    public void setEmptyView(View  emptyView){
        // Visibility is not updated here, only at the next adapter notification or setAdapter.
        this.emptyView = emptyView;
    }
}

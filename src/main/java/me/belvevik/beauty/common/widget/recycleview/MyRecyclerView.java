/*
 * RecyclerView that swaps visibility with an optional empty view whenever its adapter's item count
 * reaches or leaves zero. It also calls an end listener when scrolling brings the last item into
 * view. An observer on the current adapter re-checks emptiness on full data changes, which is what
 * every BaseRecycleAdapter mutator sends.
 */
package me.belvevik.beauty.common.widget.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class MyRecyclerView extends RecyclerView {

    public interface OnEndListener {
        public void onEnd();
    }

    View emptyView;

    /**
     * Null until the first scroll event, so that event only records state and cannot fire the
     * listener.
     */
    private Boolean wasAtEnd = null;


    private OnEndListener endListener;

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public MyRecyclerView(Context context) {
        this(context,null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Only full-change notifications are handled; range notifications such as item inserts leave
     * the empty view as it was.
     */
    private final AdapterDataObserver adapterObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }
    };

     void updateEmptyView(){
         if( emptyView!=null&&getAdapter()!=null){
             final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
             emptyView.setVisibility(emptyViewVisible?VISIBLE:GONE);
             setVisibility(emptyViewVisible?GONE:VISIBLE);

         }
    }

    @Override
    public void setAdapter( Adapter adapter ) {
        final Adapter oldAdapter = getAdapter();
        if( oldAdapter!=null){
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        super.setAdapter(adapter);
        if( adapter!=null){
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        updateEmptyView();
    }

    @Override
    public void scrollTo( int x, int y ) {

    }

    @Override
    protected void onScrollChanged( int l, int t, int oldl, int oldt ) {
        super.onScrollChanged(l, t, oldl, oldt);
        if( endListener!=null) {
            final boolean atEnd = isLastItemVisible();
            // Fires only on the step from not-at-end to at-end, so further scrolling at the end
            // does not repeat the call.
            if( wasAtEnd!=null&&!wasAtEnd&&atEnd ){
                endListener.onEnd();
            }
            wasAtEnd = atEnd;
        }
    }


    private boolean isLastItemVisible(){
        View view = getChildAt(getChildCount() - 1);
        return  view!=null&&getChildAdapterPosition(view)>=getAdapter().getItemCount()-1;
    }


    public  void setOnEndListener(OnEndListener endListener){
        this.endListener = endListener;
    }
    /**
     * The new view's visibility is set only on the next setAdapter or data change, so call this
     * before setAdapter for it to apply at once.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }
}

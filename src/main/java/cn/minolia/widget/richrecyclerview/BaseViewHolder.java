/*
 * On construction, ButterKnife injects the holder's views; on bind, the holder records its data
 * and position and tags itemView with the position, which BaseRecyclerAdapter's listeners and
 * shifting logic read.
 */
package cn.minolia.widget.richrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public T data;
    public int position;

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public abstract void bindData(T data);

    public void bind(T data, int position) {
        this.data = data;
        this.position = position;
        itemView.setTag(position);
        bindData(data);
    }


}

/*
 * Base holder that binds annotated view fields at construction. On each bind it records the item
 * and position, tags the row view with the position for the adapter's click listeners, and then
 * lets the subclass draw the item.
 */
package me.belvevik.beauty.common.widget.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class  BaseViewHolder<T> extends RecyclerView.ViewHolder {


    protected T data ;
    protected int position;

    public BaseViewHolder( View view) {
        super(view);
        ButterKnife.inject(this,view);

    }

    /**
     * 绑定控件
     *    数据改变时自动刷新  ，也可以自动调用该方法，刷新
     */
    public void bind(T data , int position){
        this.data = data;
        this.position = position;
        itemView.setTag(position);
        bindData(data);
    }

    public abstract void bindData(T data);

}

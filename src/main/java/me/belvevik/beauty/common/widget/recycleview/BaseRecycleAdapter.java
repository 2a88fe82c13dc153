/*
 * Generic RecyclerView adapter that keeps its items in a list, inflates each row from one layout
 * supplied by a subclass, and hands drawing to BaseViewHolder subclasses. Each row's root view
 * gets the adapter's shared click and long-click listeners when it is created. BaseViewHolder.bind
 * later tags that view with its position, and the listeners read the tag back to report the item
 * and its position. Every mutator changes dataList and then calls notifyDataSetChanged, so each
 * change redraws the whole list.
 */
package me.belvevik.beauty.common.widget.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * @param <D> 数据对象
 * @param <V>  BaseViewHolder
 */
public abstract class BaseRecycleAdapter<D,V extends BaseViewHolder<D>>  extends RecyclerView.Adapter {

    /**
     * May become null through setData; every reader first checks for null or recreates an empty
     * ArrayList.
     */
    protected List<D>  dataList=new ArrayList<D>();
    protected OnItemClickListener onItemClickListener;
    protected OnItemLongClickListener onItemLongClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         return  createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Unchecked cast; the holders come from createHolder, which returns V.
        bindHolder((V)viewHolder,position);
    }

    public V createHolder(ViewGroup parent, int viewType){
        // attachToRoot is false so the parent's layout params apply, but RecyclerView itself adds
        // the view.
        View v = LayoutInflater.from(parent.getContext()).inflate( getLayoutId(), parent, false);
        V holder =  createViewHolder(v);
        if( v!=null) {
            // All rows share these listeners, and each finds its row through the position tag set
            // in BaseViewHolder.bind, so clicks before the first bind do nothing.
            v.setOnClickListener(clickListener);
            v.setOnLongClickListener(longClickListener);
        }
        return  holder;
    }

    /**
     * 绑定数据时调用
     */
    public void bindHolder(V viewHolder, int position){
        viewHolder.bind(getItem(position),position);
    }

    @Override
    public int getItemCount(){
      return dataList==null?0:dataList.size();
    }

    public void setData(List<D> list){
        // Keeps the caller's list itself rather than a copy, so later changes to that list show
        // after the next notify; passing null shows an empty list.
        this.dataList = list;
        notifyDataSetChanged();
    }

    public List<D> getData(){
        if( dataList==null){
            dataList = new ArrayList<D>();
        }
        return this.dataList;
    }

    public D getItem(int position){
        // A position beyond the last index yields null instead of throwing: with size 3, position
        // 3 gives null.
        return   (dataList!=null&&(dataList.size()-1>=position))?dataList.get(position):null;
    }

    public  void add( D data ){
         // Defaults to inserting at the front.
         addItem(data, false);
    }

    /**
     * 添加元素
     * @param addBack true 在后面插入 ，  false 在前面插入
     */
    public  void addItem( D data , boolean addBack){
        if(dataList==null ){
            dataList = new ArrayList<D>();
        }
        if( addBack ) {
            dataList.add(data);
        }else{
            dataList.add(0,data);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置指定元素的值
     */
    public  void setItem( int i , D data ){
        if(dataList==null ){
            dataList = new ArrayList<D>();
        }
        dataList.set(i,data);
         notifyDataSetChanged();
    }

    public  void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public  void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener){
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public  void addAll( List<D> adds){
        insertAll(adds,true);
    }

    /**
     * 插入多个元素
     */
    private  void insertAll( List<D> insert , boolean addBack){
        if(dataList==null ){
            dataList = new ArrayList<D>();
        }
        if( addBack ) {
            dataList.addAll(insert);
        }else{
            dataList.addAll(0,insert);
        }
        notifyDataSetChanged();
    }

    private  View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if( onItemClickListener!=null && v.getTag() instanceof Integer){
                int position = ((Integer)v.getTag()).intValue();
                onItemClickListener.onItemClick(v, getItem(position), position);
            }
        }
    };
    private  View.OnLongClickListener  longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

            boolean consumed = false;
            if( onItemLongClickListener!=null && v.getTag() instanceof Integer){
                int position = ((Integer)v.getTag()).intValue();
                onItemLongClickListener.onItemLongClick(v,getItem(position),position);
                // The long click counts as handled only when a listener ran; otherwise false lets
                // the view's normal handling continue.
                consumed = true;
            }
            return consumed;
        }
    };

    public void clear(){
        if( dataList!=null){
            dataList.clear();
        }
        notifyDataSetChanged();
    }

    public  void remove(int index){
        // Out-of-range indexes are ignored and trigger no refresh.
        if( index>=0&&index<getItemCount()){
            dataList.remove(index);
            notifyDataSetChanged();
        }
    }

    public  interface  OnItemClickListener{
        /**
         *
         * @param v  view
         * @param data  data
         * @param position position
         */
        public  void onItemClick(View v , Object data , int position);
    }

    public  interface  OnItemLongClickListener{

        public    void onItemLongClick(View v , Object data , int position);
    }
    /**
     * 创建 viewholder 时
     */
    protected abstract V  createViewHolder(View v);
    protected abstract int getLayoutId();
}

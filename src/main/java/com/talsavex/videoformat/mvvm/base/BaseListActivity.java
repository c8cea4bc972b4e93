/*
 * Base for activities that show a single list. Its initView builds a ListAdapter over an internal
 * item list, attaches it to the subclass's RecyclerView with an empty-state view, and then hands
 * over to initContent. ListAdapter renders each row by calling the activity's convert. Subclasses
 * supply the RecyclerView, the row layout and the row binding, and feed data through setItems
 * followed by refreshAdapter.
 */
package com.talsavex.videoformat.mvvm.base;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsavex.videoformat.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListActivity<T,K extends ViewDataBinding> extends BaseActivity<K> {
    private ListAdapter adapter;
    private List<T> items=new ArrayList<>();

    @Override
    public void initView() {
        // The adapter constructor calls getItemLayoutId(), so that method must already return a
        // valid layout at this point.
        adapter=new ListAdapter(items);
        RecyclerView recyclerView=getRecyclerView();
        if (recyclerView == null){
            throw new NullPointerException("bindRecyclerView 不能为Null") ;

        }
        recyclerView.setLayoutManager(createLayoutManager());
        adapter.k(recyclerView);
        View view=LayoutInflater.from(context).inflate(R.layout.view_list_empty,null,false);
        adapter.S(view);
        initContent();
    }

    protected  abstract RecyclerView getRecyclerView();

    protected abstract void convert(BaseViewHolder holder,T item);
    /**
     * item layout id
     */
    protected abstract int  getItemLayoutId() ;
    public  RecyclerView.LayoutManager createLayoutManager(){
        return new LinearLayoutManager(context);
    }

    protected abstract void initContent();
    public  void refreshAdapter(){
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place and does not notify the adapter; a null argument leaves the
     * list empty. Call refreshAdapter afterwards.
     */
    public void setItems(List<T> items){
        this.items.clear();;
        if (items !=null ) this.items.addAll(items);

    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public class ListAdapter extends  BaseQuickAdapter<T,BaseViewHolder> {

        public ListAdapter(@Nullable List<T> data) {
            super(getItemLayoutId(), data);
        }

        @Override
        protected void convert(BaseViewHolder helper, T item) {
          BaseListActivity.this.convert(helper,item);
        }
    }

}

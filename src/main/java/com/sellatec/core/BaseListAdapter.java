package com.sellatec.core;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a live ArrayList. Each row is inflated from layoutResId; an item tap reaches
 * onItemTapped with the view's raw position, headers and footers included.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener {

    public BaseActivity activity;
    public ArrayList<T> items = new ArrayList<T>();
    public LayoutInflater inflater;
    public int layoutResId;

    public BaseListAdapter(BaseActivity activity, int layoutResId) {
        this.activity = activity;
        this.layoutResId = layoutResId;
        this.inflater = LayoutInflater.from(activity);
    }

    public abstract void onItemTapped(int position);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemTapped(position);
    }

    public void bindListView(ListView listView) {
        listView.setAdapter(this);
        listView.setOnItemClickListener(this);
    }

    public void bindGridView(GridView gridView) {
        gridView.setAdapter(this);
        gridView.setOnItemClickListener(this);
    }

    /**
     * With clear the list is replaced, else appended to. A null list only clears.
     */
    public void setItems(List<T> list, boolean clear) {
        if (clear) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<T> list) {
        setItems(list, false);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public ArrayList<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

/*
 * Base list adapter over a caller-supplied List. getView inflates the subclass's setLayout row
 * only when no recycled row is passed in, and stores a new ViewHolder as that row's tag. A
 * recycled row gets its holder back from the tag. Both are then handed to bindView. The holder
 * caches child views by id, so findViewById runs once per id per row.
 */
package com.lanrator.muke.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：子类给出行布局setLayout和绑定bindView，行内的View由ViewHolder缓存。
 */
public abstract class SYBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;

    public SYBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public abstract int setLayout();

    public abstract View bindView(int position, View convertView, List<T> list, ViewHolder holder);

    /**
     * Inserts at index and shifts later items; index must lie in 0..size or the List throws.
     * Notifying makes the ListView redraw with the new row.
     */
    public void addItem(T item, int index) {
        list.add(index, item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when items are inserted before them.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(setLayout(), parent, false);
            holder = new ViewHolder();
            // The tag is the only place the holder is kept; the recycled branch below reads it
            // back by this cast.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return bindView(position, convertView, list, holder);
    }

    public static class ViewHolder {
        private final SparseArray<View> views = new SparseArray<View>();

        public View obtainView(View convertView, int id) {
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                // A missing id is cached as null too, so the lookup runs again on every call for
                // that id.
                views.put(id, view);
            }
            return view;
        }
    }
}

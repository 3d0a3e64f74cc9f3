/*
 * Shows a horizontal strip of text tabs, one per string, with a single highlighted tab. Each new
 * tab gets a fixed 26dp height and margins. On each bind, the left margin is set to 7dp for the
 * first tab and 20dp for the others. The tab at selector_index gets the selected color and
 * background. setSelector_index changes the highlight and redraws every item.
 */
package com.lanrator.muke.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrator.muke.R;
import com.lanrator.muke.utils.DimensionUtil;

public class SimpleStringAdapter extends RecyclerView.Adapter<SimpleStringAdapter.ViewHolder> {
    Context context;
    private String[] strings;
    /**
     * Position of the highlighted tab; it starts at the first item. A value outside 0..length-1
     * highlights nothing.
     */
    private int selector_index=0;
    public SimpleStringAdapter(Context context,String[] strings) {
        this.context=context;
        this.strings = strings;
    }

    public void setSelector_index(int index) {
        this.selector_index = index;
        // The previously highlighted position is not kept, so the whole list is refreshed to clear
        // it.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so the params built below set its size and
        // margins.
        TextView v =(TextView) LayoutInflater.from(context).inflate(R.layout.nava_text,null);
        final ViewHolder h = new ViewHolder(v);
        h.mTextView.setMaxHeight(DimensionUtil.dip2px(parent.getContext(), 26));
        h.mTextView.setFocusable(true);
        h.mTextView.setGravity(Gravity.CENTER);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimensionUtil.dip2px(parent.getContext(), 26));
        // This 26dp left margin is replaced on every bind (7dp or 20dp), so only the right, top
        // and bottom margins set here last.
        lp.leftMargin=DimensionUtil.dip2px(parent.getContext(), 26);
        lp.rightMargin=DimensionUtil.dip2px(parent.getContext(), 7);
        lp.topMargin=DimensionUtil.dip2px(parent.getContext(), 13);
        lp.bottomMargin=DimensionUtil.dip2px(parent.getContext(), 13);
        h.mTextView.setLayoutParams(lp);
        return h;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mBoundString = strings[position];

        holder.mTextView.setText(strings[position]);
        if(position==0){
            // The existing layout params are changed in place, because the holder's view is reused
            // across positions.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.mTextView.getLayoutParams();
            lp.leftMargin=DimensionUtil.dip2px(context, 7);
        }else {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.mTextView.getLayoutParams();
            lp.leftMargin=DimensionUtil.dip2px(context,  20);
        }

        holder.mTextView.setText(strings[position]);
        // Both branches set the color and background, so a recycled holder does not keep an old
        // highlight.
        if (selector_index==position) {
            holder.mTextView.setTextColor(context.getResources().getColor(R.color.navigation_text_sel));
            holder.mTextView.setBackgroundResource(R.drawable.daohang);
        } else {
            holder.mTextView.setTextColor(context.getResources().getColor(R.color.navigation_text_nor));
            holder.mTextView.setBackgroundColor(Color.TRANSPARENT);

        }
    }

    @Override
    public int getItemCount() {
        return strings.length;
    }

    /**
     * mBoundString records the string last bound, while toString() reports the text currently
     * shown.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public String mBoundString;
        public ViewHolder(TextView v) {
            super(v);
            mTextView = v;
        }
        @Override
        public String toString() {
            return mTextView.getText().toString();
        }
    }
}

/*
 * Fills each item_commentlist row with a comment's nickname, time and text, using the list and
 * view holder that SYBaseAdapter supplies.
 */
package com.lanrator.muke.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrator.muke.R;
import com.lanrator.muke.modle.Comments;

import java.util.List;

public class CommentListAdapter extends SYBaseAdapter<Comments> {
    /**
     * These fields are reassigned on every bindView call, so they only refer to the row bound most
     * recently.
     */
    TextView tv_userid, tv_time, tv_comment;
    public CommentListAdapter(Context context, List<Comments> objects) {
        super(context, objects);
    }


    @Override
    public int setLayout() {
        return R.layout.item_commentlist;
    }

    @Override
    public View bindView(int position, View convertView, List<Comments> list, ViewHolder holder) {
        tv_userid= (TextView) holder.obtainView(convertView, R.id.tv_userid);
        tv_time= (TextView) holder.obtainView(convertView, R.id.tv_time);
        tv_comment= (TextView) holder.obtainView(convertView,R.id.tv_comment);
        Comments comments=list.get(position);
        tv_comment.setText(comments.getInfo());
        tv_time.setText(comments.getTime());
        tv_userid.setText(comments.getNickname());
        return convertView;
    }
}

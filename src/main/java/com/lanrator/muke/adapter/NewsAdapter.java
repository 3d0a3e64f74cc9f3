/*
 * Fills item_listimage rows with news Details: a Fresco SimpleDraweeView thumbnail, the title, the
 * introduction, and a play icon that depends on the item type. Views are looked up through the
 * base class holder on each bind.
 */
package com.lanrator.muke.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrator.muke.R;
import com.lanrator.muke.modle.Details;

import java.util.List;

public class NewsAdapter extends SYBaseAdapter<Details> {


    public NewsAdapter(Context context, List<Details> objects) {
        super(context, objects);
    }


    @Override
    public int setLayout() {
        return R.layout.item_listimage;
    }

    @Override
    public View bindView(int position, View convertView, List<Details> list, ViewHolder holder) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.obtainView(convertView, R.id.image_item);
        ImageView image_play= (ImageView) holder.obtainView(convertView, R.id.image_play);
        TextView tvTitle = (TextView) holder.obtainView(convertView, R.id.text_title);
        TextView tv_introduce = (TextView) holder.obtainView(convertView, R.id.tv_introduce);
        Details details = list.get(position);
      // A null image clears whatever the recycled row showed before.
      if(details.getSmall_image()!=null){
          simpleDraweeView.setImageURI(Uri.parse(details.getSmall_image()));
        }else {
          simpleDraweeView.setImageURI(null);
        }
        tvTitle.setText(details.getTitle());
        tv_introduce.setText(details.getIntroduce());
        // Type 0 hides the play icon, and any other type shows it. Both branches set visibility
        // because rows are recycled; otherwise one item's icon state would carry over to another.
        if (details.getType()==0){
            image_play.setVisibility(View.GONE);
        }else {
            image_play.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}

/*
 * Holds the featured story of a News response, parsed by Gson and passed between components as a
 * Parcelable. Unlike Details, it does not extend Modle, carries big_image instead of small_image
 * and has no introduce field.
 */
package com.lanrator.muke.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class TopNews implements Parcelable {
    private int id;
    private int type;
    private String title = "";
    private String big_image = "";
    private String url = "";
    private String share_url = "";
    private int is_praise;
    private String praise_count;
    private String comment_count;

    public int getIs_praise() {
        return is_praise;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getBig_image() {
        return big_image;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getShare_url() {
        return share_url;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /**
     * Rebuilds TopNews objects and arrays from a Parcel through the private Parcel constructor.
     */
    public static final Parcelable.Creator<TopNews> CREATOR = new Parcelable.Creator<TopNews>() {

        @Override
        public TopNews createFromParcel(Parcel source) {
            return new TopNews(source);
        }

        @Override
        public TopNews[] newArray(int size) {
            return new TopNews[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes int id and int type first, then four strings, int is_praise and two strings. This
     * order differs from Details, and the private constructor below must read in exactly this
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(big_image);
        dest.writeString(url);
        dest.writeString(share_url);
        dest.writeInt(is_praise);
        dest.writeString(praise_count);
        dest.writeString(comment_count);
    }

    /**
     * Gson uses this no-arg constructor, so the empty-string field defaults survive when keys are
     * missing from the JSON.
     */
    public TopNews() {

    }

    private TopNews(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        title = in.readString();
        big_image = in.readString();
        url = in.readString();
        share_url = in.readString();
        is_praise=in.readInt();
        praise_count=in.readString();
        comment_count=in.readString();

    }
}

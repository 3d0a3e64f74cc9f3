/*
 * Holds one news list entry, filled by Gson as an element of News.news_list and passed between
 * Android components as a Parcelable. writeToParcel and the private Parcel constructor must use
 * the same field order, because a Parcel is read back by position, not by name.
 */
package com.lanrator.muke.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class Details extends Modle implements Parcelable {

    private int id;

    /**
     * Gson calls the public no-arg constructor, so these empty-string defaults remain when the
     * JSON omits a key; praise_count and comment_count have no default and stay null.
     */
    private String title = "";
    private String introduce = "";

    private int type;
    private String url = "";
    private String small_image = "";
    private String share_url = "";
    private int is_praise;
    private String praise_count;
    private String comment_count;

    public Details() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getSmall_image() {
        return small_image;
    }

    public String getShare_url() {
        return share_url;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    /**
     * Lets Android rebuild Details objects and arrays from a Parcel through the private
     * constructor.
     */
    public static final Parcelable.Creator<Details> CREATOR = new Parcelable.Creator<Details>() {

        @Override
        public Details createFromParcel(Parcel source) {
            return new Details(source);
        }

        @Override
        public Details[] newArray(int size) {
            return new Details[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ten values in this order: int id, two strings, int type, three strings, int
     * is_praise, then two strings. A new field must go in at the same position here and in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(introduce);
        dest.writeInt(type);
        dest.writeString(url);
        dest.writeString(small_image);
        dest.writeString(share_url);
        dest.writeInt(is_praise);
        dest.writeString(praise_count);
        dest.writeString(comment_count);
    }

    private Details(Parcel in) {
        id = in.readInt();
        title = in.readString();
        introduce = in.readString();
        type = in.readInt();
        url = in.readString();
        small_image = in.readString();
        share_url = in.readString();
        is_praise = in.readInt();
        praise_count = in.readString();
        comment_count = in.readString();
    }
}

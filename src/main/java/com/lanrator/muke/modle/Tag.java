/*
 * A module entry with id, name, type and link, exposed through getters only and sent through a
 * Parcel.
 */
package com.lanrator.muke.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 模块：type 1 是网页，其它是新闻列表
 */
public class Tag extends Modle implements Parcelable {
    private int tag_id;
    private String name = "";
    private int type;
    private String link = "";

    public int getTag_id() {
        return tag_id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tag_id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(link);
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {

        @Override
        public Tag createFromParcel(Parcel source) {
            return new Tag(source);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    /**
     * Reads in the order writeToParcel wrote: int, string, int, string. Reordering one side alone
     * shifts every value after it.
     */
    private Tag(Parcel in) {
        tag_id = in.readInt();
        name = in.readString();
        type = in.readInt();
        link = in.readString();
    }
}

/*
 * Carries the praise flag and the praise and comment counts for one item. getGetNum parses them
 * from an API JSON element with Gson, and the class can be passed between components as a
 * Parcelable.
 */
package com.lanrator.muke.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class GetNum extends Modle implements Parcelable {
    private int is_praise;
    private String comment_count;
    private String praise_count;

    @Override
    public int describeContents() {
        return 0;
    }

    public static GetNum getGetNum(JsonElement jsonElement) {
        Gson gson = new Gson();
        GetNum getNum = gson.fromJson(jsonElement, GetNum.class);
        return getNum;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public int getIs_praise() {
        return is_praise;
    }


    /**
     * The order is is_praise, comment_count, praise_count, and the Parcel constructor reads the
     * same three values in that order; swapping the two strings here would swap the counts on the
     * reading side.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(is_praise);
        parcel.writeString(comment_count);
        parcel.writeString(praise_count);

    }

    public static final Creator<GetNum> CREATOR = new Creator<GetNum>() {

        @Override
        public GetNum createFromParcel(Parcel source) {
            return new GetNum(source);
        }

        @Override
        public GetNum[] newArray(int size) {
            return new GetNum[size];
        }
    };

    public GetNum(Parcel in) {
        is_praise = in.readInt();
        comment_count = in.readString();
        praise_count = in.readString();
    }
}

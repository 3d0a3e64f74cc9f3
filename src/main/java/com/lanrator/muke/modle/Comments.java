/*
 * One comment made of nickname, time and info strings. It is filled through setters and passed
 * between activities as a Parcelable. writeToParcel and the private Parcel constructor use the
 * same order (nickname, time, info) and must stay in step, because a Parcel is read by position.
 */
package com.lanrator.muke.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条评论
 */
public class Comments extends Modle implements Parcelable {
    private String nickname;
    private String time;
    private String info;

    /**
     * The no-argument constructor lets callers build a comment and fill it through setters, as the
     * tests do when faking a result.
     */
    public Comments() {
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(time);
        dest.writeString(info);
    }

    public static final Creator<Comments> CREATOR = new Creator<Comments>() {

        @Override
        public Comments createFromParcel(Parcel source) {
            return new Comments(source);
        }

        @Override
        public Comments[] newArray(int size) {
            return new Comments[size];
        }
    };

    /**
     * A field written as null reads back as null.
     */
    private Comments(Parcel in) {
        nickname = in.readString();
        time = in.readString();
        info = in.readString();
    }
}

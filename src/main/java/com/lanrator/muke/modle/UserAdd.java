/*
 * Holds a user id parsed with Gson, either from a JSON element of an API result or from a JSON
 * string. PublicPreferences uses the string overload on the value stored under its USER_ID key,
 * and the object travels through a Parcel as that single string.
 */
package com.lanrator.muke.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class UserAdd extends Modle implements Parcelable {
    private String user_id;

    /**
     * Gson returns null for a null element or an empty string, so callers of either overload must
     * check the result.
     */
    public static UserAdd getUserAdd(JsonElement jsonElement) {
        Gson gson = new Gson();
        UserAdd useradd = gson.fromJson(jsonElement, UserAdd.class);
        return useradd;
    }

    public static UserAdd getUserAdd(String jsonString) {
        Gson gson = new Gson();
        UserAdd userAdd = gson.fromJson(jsonString, UserAdd.class);
        return userAdd;
    }

    public String getUser_id() {
        return user_id;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(user_id);

    }

    public static final Creator<UserAdd> CREATOR = new Creator<UserAdd>() {

        @Override
        public UserAdd createFromParcel(Parcel source) {
            return new UserAdd(source);
        }

        @Override
        public UserAdd[] newArray(int size) {
            return new UserAdd[size];
        }
    };

    private UserAdd(Parcel in) {
        user_id = in.readString();
    }
}

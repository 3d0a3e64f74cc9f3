/*
 * Holds the server's module list. getBaseData builds it from JSON through Gson, and it travels
 * between components as a Parcelable that writes only module_list. getModule_list hands back an
 * empty list when the JSON carried none.
 */
package com.lanrator.muke.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本数据：服务器下发的模块列表
 */
public class BaseData extends Modle implements Parcelable {
    private List<Tag> module_list;

    public static BaseData getBaseData(String jsonString) {
        Gson gson = new Gson();
        // Gson fills module_list by field name, so the JSON key must be exactly module_list.
        BaseData baseData = gson.fromJson(jsonString, BaseData.class);
        return baseData;
    }

    public List<Tag> getModule_list() {
        // A new empty list each call, so adding to it never changes this object.
        return module_list == null ? new ArrayList<Tag>(0) : module_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(module_list);
    }

    public static final Creator<BaseData> CREATOR = new Creator<BaseData>() {

        @Override
        public BaseData createFromParcel(Parcel source) {
            return new BaseData(source);
        }

        @Override
        public BaseData[] newArray(int size) {
            return new BaseData[size];
        }
    };

    private BaseData(Parcel in) {
        // Reads back the typed list writeToParcel wrote, built through Tag.CREATOR; a null list
        // written comes back null.
        module_list = in.createTypedArrayList(Tag.CREATOR);
    }
}

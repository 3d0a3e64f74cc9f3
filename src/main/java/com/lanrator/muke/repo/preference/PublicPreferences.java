/*
 * Shared, process-wide preference store, created once under a fixed name and returned by
 * getInstance. Its getters read the JSON strings kept under BASE_DATA and USER_ID, turn them into
 * objects, and return null when no string is stored.
 */
package com.lanrator.muke.repo.preference;

import android.content.Context;

import com.lanrator.muke.modle.BaseData;
import com.lanrator.muke.modle.UserAdd;

/**
 * 公用的，不是用户隐私数据
 */
public class PublicPreferences extends AbstractPreferences {
    private static PublicPreferences _instance = null;
    public static final String BASE_DATA = "base_data";
    public static final String USER_ID = "user_id";

    private static Context mContext;
    private String mToken;

    private PublicPreferences(final Context context) {

        super(context, "PublicPreferences");
    }

    /**
     * Only the first call's context builds the instance; later calls overwrite the static mContext
     * but reuse the same object.
     */
    public static PublicPreferences getInstance(Context ctx) {
        mContext = ctx;
        if (_instance == null) {
            _instance = new PublicPreferences(ctx);
        }
        return _instance;
    }

    public BaseData getBaseData() {
        BaseData baseDatas = null;
        if (getStringValue(BASE_DATA) != null) {
            baseDatas = BaseData.getBaseData(getStringValue(BASE_DATA));
        }
        return baseDatas;
    }

    public UserAdd getUserAdd() {
        UserAdd userAdds = null;
        if (getStringValue(USER_ID) != null) {
            userAdds = UserAdd.getUserAdd(getStringValue(USER_ID));
        }
        return userAdds;
    }

}

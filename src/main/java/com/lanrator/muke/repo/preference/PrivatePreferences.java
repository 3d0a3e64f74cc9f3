/*
 * Per-user preference store. The uid given to the constructor is passed on to AbstractPreferences,
 * and the constants below are the key names for profile, messaging account, location and counter
 * values.
 */
package com.lanrator.muke.repo.preference;

import android.content.Context;

/**
 * 业务数据
 */
public class PrivatePreferences extends AbstractPreferences {

    /**
     * These are only key names; changing a string makes values saved under the old name
     * unreachable.
     */
    public static final String USER_ID = "user_id";
    public static final String NICKNAME = "nickname";
    public static final String PORTRAIT = "portrait";
    public static final String BACKGROUND = "background";
    public static final String PHONE = "phone";
    public static final String COUPON_COUNT = "coupon_count";
    public static final String IS_SETPWD = "is_setpwd";
    public static final String IS_VIP = "is_vip";
    public static final String ROLE = "role";
    public static final String USER_QRDODE = "user_qrdode";
    public static final String EASEMOB_USERNAME = "easemob_username";
    public static final String EASEMOB_PASSWORD = "easemob_password";
    public static final String TAG_USER = "tag_users";
    public static final String USERNAME = "username";
    public static final String ADDRESS = "address";
    public static final String LNG = "lng";
    public static final String LAT = "lat";
    public static final String ACTION_PLACE = "action_place";
    public static final String NEW_FRIENDS_UNREAD_COUNT = "new_friends_unread_count";
    public static final String LOGIN_TYPE = "login_type";

    /**
     * Puts uid in the same base-class slot that PublicPreferences fills with a fixed name.
     */
    public PrivatePreferences(Context context, String uid) {
        super(context, uid);
    }

    public void clear() {
        editor.clear().commit();
    }
}

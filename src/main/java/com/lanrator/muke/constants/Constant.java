/*
 * Holds request keys, API endpoint paths, and two mutable globals, UU_ID and USER_ID, that
 * StartActivity fills at launch. getUrl joins BASE_URL, an endpoint path and version and
 * phone_type query parameters into a full request URL.
 */
package com.lanrator.muke.constants;

import android.content.Context;

import com.lanrator.muke.utils.MyLog;
import com.lanrator.muke.utils.VersionUtil;

/**
 * 常量类
 */
public class Constant {
    public final static boolean IS_DEBUG = false;

    public final static String TOPNEWS="topNews";
    public static final String INFO="info";
    public static final String DETAILS = "Details";
    public static final String ISPRAISE = "is_praise";
    /**
     * Although named UUID, its value is "username"; StartActivity sends the device ID to User/add
     * under this parameter name.
     */
    public static final String UUID = "username";
    public static final String UUID_U = "uuid";
    //正式地址
    public final static String BASE_URL = "http://api.app-server.example:8282/xsmuke/";



    /*基本数据*/
    public final static String BASE_DATA = "Base/getBase";

    /*用户添加*/
    public final static String USER_ADD = "User/add";

    /*获取新闻数据条数*/
    public final static String NEWS_GETNEWSNUM = "News/getNewsNum";

    /*获取新闻列表*/
    public final static String NEWS_GETLIST = "News/getList";

    /*根据新闻点赞*/
    public final static String NEWS_PRAISE = "News/praise";



    /*根据新闻ID获取评论*/
    public final static String NEWS_GETCOMMENTLIST = "News/getCommentList";

    /*新闻添加评论*/
    public final static String NEWS_ADDCOMMENT = "News/addComment";

    /**
     * bundle数据的key
     */
    public static final String NEWSID = "news_id";
    public static final String NOINTRODUCE = "暂无简介";
    /**
     * UU_ID starts empty and USER_ID starts null. Both are static, so they live for the process
     * and must be set again after it restarts.
     */
    public static String UU_ID="";
    public static String USER_ID;
    public static final String USERID = "user_id";
    public static final String MODULEID = "module_id";
    /**
     * url的拼装
     */
    public static String getUrl(Context context, String requestType) {
        // Paths are appended directly after BASE_URL's trailing slash. For example, BASE_DATA with
        // version name "1.0" gives BASE_URL + "Base/getBase?version=1.0&phone_type=android".
        String url = Constant.BASE_URL + requestType + "?version=" + VersionUtil.getAppVersionName(context) + "&phone_type=" + "android";
        MyLog.e(url);
        return url;
    }
}

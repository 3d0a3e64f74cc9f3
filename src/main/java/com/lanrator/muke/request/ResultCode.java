/*
 * Integer status codes shared by the request layer. CODE_NET_ERROR marks failures detected on the
 * client side, and CODE_SUCCESS has the same value that APIResult treats as success.
 */
package com.lanrator.muke.request;

/**
 * Business status code
 */
public interface ResultCode {
    /**
     * Reported for connection errors, unreadable bodies, non-2xx statuses and replies that carry
     * no valid code.
     */
    public static final int CODE_NET_ERROR = -1;
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_400101 = 400101;
    public static final int CODE_400102 = 400102;
    public static final int CODE_400103 = 400103;
    public static final int CODE_400104 = 400104;
    public static final int CODE_400105 = 400105;
    public static final int CODE_400106 = 400106;
    public static final int CODE_400107 = 400107;
    public static final int CODE_400108 = 400108;


    public static final int CODE_500101 = 500101;
    public static final int CODE_500102 = 500102;
    public static final int CODE_500103 = 500103;
}

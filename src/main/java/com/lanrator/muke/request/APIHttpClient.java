/*
 * Sends API calls through one shared OkHttp client and delivers the results to an
 * APIJsonHttpResponseHandler. post builds a multipart form with the app version, the platform, the
 * JSON params and any byte or file parts, and doRequest enqueues it. Each outcome is posted to the
 * handler's Handler, where it is parsed into an APIResult and sent to success or failure according
 * to its code.
 */
package com.lanrator.muke.request;

import android.content.Context;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.lanrator.muke.utils.MyLog;
import com.lanrator.muke.utils.VersionUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Network
 */
public class APIHttpClient {
    private static final String HOST = "http://api.example:8282/api";

    private Context context;
    /**
     * The client is static, so connections and timeout settings are shared by every APIHttpClient
     * instance in the process.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public APIHttpClient(Context context) {
        this.context = context;
    }

    private static final int TIME_CONNECT = 5;

    private static final int TIME_WRITE = 5;

    private static final int TIME_READ = 5;

    public static final int POST_TIME = 10;

    public static final int GET_TIME = 10;

    public static final int POST_FILE_TIME = 10;


    static {

        // The defaults are a 10 second connect timeout and 5 second write and read timeouts; post
        // then sets the connect timeout to POST_TIME.
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setWriteTimeout(TIME_WRITE, TimeUnit.SECONDS);
        client.setReadTimeout(TIME_READ, TimeUnit.SECONDS);
        is_debug = 1;
    }

    /**
     * Changes the shared client, so a timeout set through one instance applies to every call
     * created afterwards.
     */
    public void setTime(int time) {
        //time is s
        client.setConnectTimeout(time, TimeUnit.SECONDS);
    }

    private static int is_debug = 1;

    /**
     * Forwards to post, so get calls also go out as multipart POST requests.
     */
    public void get(String requestType, RequestParamter requestParamter, final APIJsonHttpResponseHandler apiJsonHttpResponseHandler) {
        post(requestType, requestParamter, apiJsonHttpResponseHandler);
    }

    /**
     * Requests the full URL as given, with no HOST prefix and no form fields, but doRequest still
     * parses the reply as an APIResult.
     */
    public void getOuter(String url, final APIJsonHttpResponseHandler apiJsonHttpResponseHandler) {
        final Request request = new Request.Builder()
                .url(url)
                .build();
        doRequest(request, apiJsonHttpResponseHandler);
    }

    public void post(String requestType, RequestParamter requestParamter, final APIJsonHttpResponseHandler apiJsonHttpResponseHandler) {
        // Logs a debug URL plus the JSON params; the URL built by getUrl is not the one the
        // request is sent to.
        MyLog.e(getUrl(requestType, requestParamter) + "&params=" + requestParamter.getJsonParams());
        final MultipartBuilder multipartBuilder = new MultipartBuilder();
        multipartBuilder.type(MultipartBuilder.FORM);
        setTime(POST_TIME);
        multipartBuilder.addFormDataPart("version", null, getTextRequestBody(VersionUtil.getAppVersionName(context)));
        multipartBuilder.addFormDataPart("phone_type", null, getTextRequestBody("android"));
        multipartBuilder.addFormDataPart("params", null, getTextRequestBody(requestParamter.getJsonParams()));

        // Each byte part is named by its map key and sent with the wrapper's name as the filename
        // and the wrapper's content type.
        for (Map.Entry<String, RequestParamter.ByteWrapper> byteWrapperEntry : requestParamter.getByteParams().entrySet()) {
            RequestParamter.ByteWrapper byteWrapper = byteWrapperEntry.getValue();

            RequestBody byteBody = RequestBody.create(MediaType.parse(byteWrapper.getContentType()), byteWrapper.getBytes());
            multipartBuilder.addFormDataPart(byteWrapperEntry.getKey(), byteWrapper.getName(), byteBody);
            setTime(POST_TIME);
        }
        for (Map.Entry<String, RequestParamter.FileWrapper> fileWrapperEntry : requestParamter.getFileParams().entrySet()) {
            RequestParamter.FileWrapper fileWrapper = fileWrapperEntry.getValue();

            RequestBody fileBody = RequestBody.create(MediaType.parse(fileWrapper.getContentType()), fileWrapper.getFile());
            // File parts use the map key as the field name and send no filename.
            multipartBuilder.addFormDataPart(fileWrapperEntry.getKey(), null, fileBody);
            setTime(POST_TIME);
        }
        final Request request = new Request.Builder()
                .url(postUrl(requestType))
                .post(multipartBuilder.build())
                .build();
        doRequest(request, apiJsonHttpResponseHandler);
    }

    /**
     * enqueue runs the call on OkHttp's threads, so each callback posts to the handler before
     * calling app code. For a readable 2xx body, onOuterSuccess gets the raw text first, then
     * onSYouSuccess or onFailure gets the server result. Network errors and non-2xx statuses end
     * in onFailure(CODE_NET_ERROR).
     */
    private void doRequest(Request request, final APIJsonHttpResponseHandler apiJsonHttpResponseHandler) {

        final Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                apiJsonHttpResponseHandler.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        apiJsonHttpResponseHandler.onFailure(ResultCode.CODE_NET_ERROR);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                boolean isGetData = false;
                String body = null;

                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body into memory. If reading fails, one failure
                        // is posted and the method returns, so the later post is skipped.
                        body = response.body().string();
                        isGetData = true;
                    } catch (final IOException e) {
                        apiJsonHttpResponseHandler.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                apiJsonHttpResponseHandler.onFailure(ResultCode.CODE_NET_ERROR);
                            }
                        });
                        return;
                    }
                } else {
                    // A non-2xx body is closed unread so its connection is released; isGetData
                    // stays false, and the posted task reports a network error.
                    response.body().close();
                }
                final boolean finalIsGetData = isGetData;
                final String finalBody = body;

                apiJsonHttpResponseHandler.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!finalIsGetData) {
                            apiJsonHttpResponseHandler.onFailure(ResultCode.CODE_NET_ERROR);
                            return;
                        }
                        apiJsonHttpResponseHandler.onOuterSuccess(finalBody);
                        // A body that is not JSON gives an APIResult with CODE_NET_ERROR, so it
                        // ends in onFailure(-1) after onOuterSuccess has already run.
                        APIResult apiResult = APIResult.getResult(finalBody);

                        if (apiResult.isSuccess()) {
                            apiJsonHttpResponseHandler.onSYouSuccess(apiResult);
                        } else {
                            apiJsonHttpResponseHandler.onFailure(apiResult.getCode());
                        }
                    }
                });
            }
        });
    }

    /**
     * Example: type news with version 1.2 gives HOST + /news?version=1.2&phone_type=android;
     * requestParamter is not used.
     */
    private String getUrl(String type, RequestParamter requestParamter) {

        String uri = HOST + "/" + type + "?version=" + VersionUtil.getAppVersionName(context) + "&phone_type=android";

        return uri;
    }

    private String postUrl(String type) {

        String uri = HOST + "/" + type;
        return uri;
    }

    private RequestBody getTextRequestBody(String text) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), text);
        return requestBody;
    }

    private RequestBody getTextRequestBody(int text) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(text));
        return requestBody;
    }


    private void callCancel(Object tag) {
        client.cancel(tag);
    }
}

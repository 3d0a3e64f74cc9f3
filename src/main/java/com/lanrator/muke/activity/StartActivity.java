/*
 * Acts as the launch screen: it derives a device ID, makes sure a user record exists, and then
 * opens MainActivity with the base data. The device ID goes into Constant.UU_ID. If no user record
 * is stored, the device ID is posted to User/add and the reply is saved; otherwise the stored user
 * id goes straight into Constant.USER_ID. Separately, base data is taken from preferences or
 * fetched from the server. MainActivity opens one second later. Navigation never waits for the
 * User/add reply, so the two requests run independently.
 */
package com.lanrator.muke.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lanrator.muke.R;
import com.lanrator.muke.base.BaseFragmentActivity;
import com.lanrator.muke.constants.Constant;
import com.lanrator.muke.constants.IntentBundle;
import com.lanrator.muke.modle.BaseData;
import com.lanrator.muke.modle.UserAdd;
import com.lanrator.muke.repo.preference.PublicPreferences;
import com.lanrator.muke.request.APIHttpClient;
import com.lanrator.muke.request.APIJsonHttpResponseHandler;
import com.lanrator.muke.request.APIResult;
import com.lanrator.muke.request.RequestParamter;
import com.lanrator.muke.utils.MessagePop;
import com.lanrator.muke.utils.MyLog;

import java.util.UUID;

public class StartActivity extends BaseFragmentActivity {
    ImageView mImageView;
    String uuId;
    String user_id;
    PublicPreferences publicPreferences;
    APIHttpClient apiHttpClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        mImageView= (ImageView) findViewById(R.id.imageView);
        publicPreferences=PublicPreferences.getInstance(this);
        final BaseData baseData=publicPreferences.getBaseData();
        UserAdd userAdd=publicPreferences.getUserAdd();
        // The ID is recomputed on every launch rather than stored. It stays the same only while
        // the device ID, SIM serial and Android ID it is hashed from stay the same.
        uuId= getUUID(this);
        Constant.UU_ID= uuId;
        // With no stored user record, the device ID is registered with the server under the
        // "username" key.
        if (userAdd==null){
            MyLog.e("userAdd ==null");
            apiHttpClient=new APIHttpClient(this);
            RequestParamter requestParamter=new RequestParamter();
            requestParamter.addProperty(Constant.UUID,uuId);
            apiHttpClient.post(Constant.USER_ADD, requestParamter, new APIJsonHttpResponseHandler(this){
                @Override
                public void onSYouSuccess(APIResult apiResult) {

                    super.onSYouSuccess(apiResult);
                    UserAdd userAdd= UserAdd.getUserAdd(apiResult.getData());
                    // The whole UserAdd record is saved as JSON under the "user_id" key, not just
                    // the id string.
                    publicPreferences.setValue("user_id",new Gson().toJson(userAdd));
                    // Constant.USER_ID stays null until this callback runs, which may be after
                    // MainActivity has already started.
                    user_id=userAdd.getUser_id();
                    Constant.USER_ID=user_id;
                }


                @Override
                public void onFailure(int code) {
                    super.onFailure(code);

                }
            });
        }else {
            MyLog.e("userAdd !=null");
            user_id=userAdd.getUser_id();
            Constant.USER_ID=user_id;
        }
        if (baseData!=null){
            MyLog.e("baseData !=null");
            // Even when base data is cached, the launch screen is held for 1000 ms before moving
            // on.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent intent=new Intent(StartActivity.this,MainActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putParcelable(IntentBundle.BASE_DATA,baseData);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // finish() takes this screen off the back stack, so Back from MainActivity
                    // does not return here.
                    finish();

                }
            }, 1000);
        }else {
            MyLog.e("baseData ==null");
            apiHttpClient=new APIHttpClient(this);
            // The URL comes from Constant.getUrl, so the request carries the version and
            // phone_type query parameters.
            apiHttpClient.getOuter(Constant.getUrl(this, Constant.BASE_DATA), new APIJsonHttpResponseHandler(this) {
                @Override
                public void onSYouSuccess(final APIResult apiResult) {

                    super.onSYouSuccess(apiResult);
                    // The one-second delay starts only after the reply arrives, so the total wait
                    // is the request time plus 1000 ms.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            BaseData baseData= BaseData.getBaseData(apiResult.getData().toString());
                            // The fresh result is cached under "base_data" before navigating, and
                            // the same parsed object is passed as the extra.
                            publicPreferences.setValue("base_data",new Gson().toJson(baseData));
                            Intent intent=new Intent(StartActivity.this,MainActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putParcelable(IntentBundle.BASE_DATA,baseData);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();

                        }
                    }, 1000);
                }
                @Override
                public void onFailure(int code) {
                    super.onFailure(code);
                    // On failure only a toast is shown; the activity stays on this screen and does
                    // not retry.
                    MessagePop.ToastMessage(StartActivity.this, "网络不给力哦");
                }
            });
        }



    }
    /**
     * Prefixing each value with "" turns a null result into "null", so hashCode() never throws.
     * The Android ID hash fills the high 64 bits. The low 64 bits hold the device ID hash in the
     * top half and the SIM serial hash in the bottom half. The mask matters: a serial hash of -1
     * would otherwise sign-extend to all ones and wipe the device ID bits.
     */
    public static String getUUID(Context mContext) {
        final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        UUID deviceUuid = new UUID(androidId.hashCode(),
                ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        String uuid = deviceUuid.toString();
        return uuid;
    }
}

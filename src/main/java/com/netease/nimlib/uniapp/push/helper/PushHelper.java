/*
 * Bridges push-notification click data to uni-app JavaScript callbacks and persists the chosen
 * push channel. Click data that arrives while IS_DESTROY is true is cached by
 * saveNotificationData. Once IS_DESTROY is false, sendCacheNotificationDataToUser delivers it
 * through sendEvent and clears the cache. Callbacks live in a shared static map keyed by event
 * name, and the push type is stored as an int in a private SharedPreferences file.
 */
package com.netease.nimlib.uniapp.push.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.mixpush.model.MixPushTypeEnum;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

public class PushHelper {

    private static final String TAG = "PushHelper";
    // 记录通知栏数据回调给用户程序
    public static HashMap<String, JSCallback> eventCallback = new HashMap<>();
    // 缓存 确保uniapp界面初始化后可以响应
    public static JSONObject OPEN_NOTIFICATION_DATA = null;
    // 控制 NotificationEvent 回调
    public static boolean IS_DESTROY = true;

    /**
     * 保存消息数据 目的：解决发送数据时机早于界面绘制
     */
    public static void saveNotificationData(JSONObject notificationData) {
        // Data is cached only while IS_DESTROY is true and is otherwise ignored here; a later save
        // overwrites an earlier one, so only the newest click is kept.
        if (PushHelper.IS_DESTROY) {
            Log.d(TAG, "saveNotificationData:" + notificationData);
            PushHelper.OPEN_NOTIFICATION_DATA = notificationData;
        }
    }

    /**
     * 发送通知栏点击数据
     */
    public static void sendCacheNotificationDataToUser() {
        if (!IS_DESTROY && OPEN_NOTIFICATION_DATA != null) {
            Log.d(TAG, "sendCacheNotificationDataToUser:" + OPEN_NOTIFICATION_DATA);
            sendNotificationEvent(OPEN_NOTIFICATION_DATA);
            // Clearing after sending stops the same click from being delivered twice.
            PushHelper.OPEN_NOTIFICATION_DATA = null;
        }
    }

    public static void addEventCallback(String key, JSCallback callback) {
        // Registering again under the same key replaces the earlier callback.
        eventCallback.put(key, callback);
    }

    public static void removeEventCallback(String key) {
        if (eventCallback.containsKey(key)) {
            eventCallback.remove(key);
        }
    }

    public static void addNotificationEventCallback(JSCallback callback){
        addEventCallback("NotificationEvent",callback);
    }

    public static void sendNotificationEvent(JSONObject pushMessage){
        sendEvent("NotificationEvent",pushMessage);
    }

    public static void sendEvent(String key, JSONObject params) {
        try {
            // An empty key or null params skips delivery silently, with nothing logged.
            if (!TextUtils.isEmpty(key) && null != params) {
                Log.d(TAG,"sendEvent :"+key +" params:"+params);
                JSCallback callback = eventCallback.get(key);
                if (callback != null) {
                    // invokeAndKeepAlive keeps the callback usable, so the same registration fires
                    // for every later event instead of only once.
                    callback.invokeAndKeepAlive(params);
                    Log.e(TAG,"sendEvent :"+key +" success");
                } else {
                    Log.e(TAG,"sendEvent :"+key +" failed");
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "sendEvent error:" + e.getMessage());
        }
    }

    /**
     * 用户通过通知栏点击拉活应用
     */
    public static void launchApp(Context context){
        try {
            // If the package has no launch intent, the exception from the next line is caught
            // below and only logged.
            Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // CLEAR_TOP with SINGLE_TOP brings back an existing launcher activity and drops the
            // ones above it; NEW_TASK lets a non-activity context start it.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mainIntent);
        } catch (Throwable e) {
            Log.e(TAG, "launchApp error", e);
        }
    }

    /**
     * 保存推送方式
     */
    public static void savePushType(Context context, int pushType) {
        getSp(context).edit().putInt("pushType", pushType).apply();
    }

    /**
     * 获得用户当前使用的推送方式
     */
    public static int getPushType(Context context) {
        // Returns 0 when no push type has been saved yet.
        return getSp(context).getInt("pushType", 0);
    }

    public static MixPushTypeEnum getMixPushTypeEnum(Context context) {
        return MixPushTypeEnum.typeOfValue(PushHelper.getPushType(context));
    }


    public static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences("uni_push_cache", Context.MODE_PRIVATE);
    }

}

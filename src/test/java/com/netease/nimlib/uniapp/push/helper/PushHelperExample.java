/*
 * Runs PushHelper end to end under Robolectric as a host app and its pages would, printing each
 * result instead of asserting it. It saves and reads back a push type, caches a notification
 * click, launches the launcher activity and then flushes the cache once the page is marked live.
 * Finally it routes a keyed event to a page callback, then sends again after removing that
 * callback.
 */
package com.netease.nimlib.uniapp.push.helper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Plays the host app and its JS pages: run with mvn -B test -Dtest=PushHelperExample. */
@RunWith(RobolectricTestRunner.class)
public class PushHelperExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLog.stream = System.out;
        // launchApp only starts something when a launcher activity is registered in the package
        // manager.
        PushHelperTest.addLauncher(app);

        PushHelper.savePushType(app, 2);
        System.out.println("push type " + PushHelper.getPushType(app) + " = " + PushHelper.getMixPushTypeEnum(app));

        PushHelper.addNotificationEventCallback(data -> System.out.println("page got click " + data));
        PushHelper.saveNotificationData(JSONObject.parseObject("{\"sessionId\":\"alice\",\"content\":\"hi\"}"));
        PushHelper.launchApp(app);
        System.out.println("started " + shadowOf(app).getNextStartedActivity());
        // While IS_DESTROY is true the cached click is held back, so clearing it first lets the
        // flush below print it.
        PushHelper.IS_DESTROY = false;
        PushHelper.sendCacheNotificationDataToUser();

        PushHelper.addEventCallback("ChatEvent", data -> System.out.println("page got chat " + data));
        PushHelper.sendEvent("ChatEvent", JSONObject.parseObject("{\"unread\":3}"));
        PushHelper.removeEventCallback("ChatEvent");
        // No callback is left under this key, so this event is logged as a failure rather than
        // printed.
        PushHelper.sendEvent("ChatEvent", JSONObject.parseObject("{\"unread\":4}"));
    }
}

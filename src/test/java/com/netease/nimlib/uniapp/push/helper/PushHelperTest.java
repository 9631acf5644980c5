/*
 * Checks PushHelper under Robolectric through its static state: the saved push type and its enum,
 * keyed event callbacks, the cached notification click and launching the launcher activity. That
 * state is static and outlives each test, so reset restores IS_DESTROY, OPEN_NOTIFICATION_DATA and
 * eventCallback before every test. The logged helper searches the captured log for the PushHelper
 * tag to confirm failures that are swallowed rather than thrown.
 */
package com.netease.nimlib.uniapp.push.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.mixpush.model.MixPushTypeEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> got = new ArrayList<>();
    private final JSONObject click = JSONObject.parseObject("{\"id\":1}");

    @Before
    public void reset() {
        // Each test starts with the page treated as gone, so saved clicks stay cached until a test
        // clears the flag.
        PushHelper.IS_DESTROY = true;
        PushHelper.OPEN_NOTIFICATION_DATA = null;
        PushHelper.eventCallback.clear();
    }

    private boolean logged(String text) {
        return ShadowLog.getLogsForTag("PushHelper").stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void pushTypeIsRemembered() {
        // With nothing saved yet the type reads as 0.
        assertEquals(0, PushHelper.getPushType(app));
        PushHelper.savePushType(app, 2);
        assertEquals(2, PushHelper.getPushType(app));
        assertEquals(2, app.getSharedPreferences("uni_push_cache", 0).getInt("pushType", 0));
        // The saved value 2 maps to HUAWEI.
        assertEquals(MixPushTypeEnum.HUAWEI, PushHelper.getMixPushTypeEnum(app));
    }

    @Test
    public void eventsReachTheCallbackUnderTheirKey() {
        List<Object> earlier = new ArrayList<>();
        PushHelper.addEventCallback("k", earlier::add);
        // Registering a second callback under the same key replaces the first, which is why
        // earlier stays empty.
        PushHelper.addEventCallback("k", got::add);
        PushHelper.sendEvent("k", click);
        PushHelper.sendEvent("k", click);
        assertEquals(List.of(click, click), got);
        assertTrue(earlier.isEmpty());
        PushHelper.removeEventCallback("k");
        PushHelper.sendEvent("k", click);
        assertEquals(2, got.size());
        // Sending to a key with no callback logs this failure instead of throwing.
        assertTrue(logged("sendEvent :k failed"));
    }

    @Test
    public void emptyKeyNullParamsAndThrowingCallbackAreContained() {
        PushHelper.addEventCallback("", got::add);
        PushHelper.addEventCallback("k", got::add);
        PushHelper.sendEvent("", click);
        // Neither an empty key nor null params reaches the registered callback.
        PushHelper.sendEvent("k", null);
        assertTrue(got.isEmpty());
        PushHelper.addEventCallback("bad", data -> { throw new IllegalStateException("boom"); });
        PushHelper.sendEvent("bad", click);
        // The callback's exception is caught and its message logged, so sendEvent returns
        // normally.
        assertTrue(logged("sendEvent error:boom"));
    }

    @Test
    public void clickIsCachedUntilThePageIsLiveAndDeliveredOnce() {
        PushHelper.addNotificationEventCallback(got::add);
        PushHelper.saveNotificationData(new JSONObject());
        // Only click is delivered at the end, so the empty object saved first never reaches the
        // callback.
        PushHelper.saveNotificationData(click);
        // The page is still marked destroyed, so this flush delivers nothing and keeps the cache.
        PushHelper.sendCacheNotificationDataToUser();
        assertTrue(got.isEmpty());
        PushHelper.IS_DESTROY = false;
        PushHelper.sendCacheNotificationDataToUser();
        // The first flush cleared OPEN_NOTIFICATION_DATA, so this second one delivers nothing
        // more.
        PushHelper.sendCacheNotificationDataToUser();
        assertEquals(List.of(click), got);
        assertNull(PushHelper.OPEN_NOTIFICATION_DATA);
        PushHelper.saveNotificationData(click);
        // With the page live, a newly saved click is not cached.
        assertNull(PushHelper.OPEN_NOTIFICATION_DATA);
    }

    /** Registers the host's main activity as the app's launcher. */
    static ComponentName addLauncher(Application app) throws Exception {
        ComponentName main = new ComponentName(app, "my.seltalio.MainActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The activity and then a MAIN/LAUNCHER filter are added so a launcher query for the
        // package resolves to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        return main;
    }

    @Test
    public void launchAppStartsTheLauncherActivity() throws Exception {
        ComponentName main = addLauncher(app);
        PushHelper.launchApp(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(main, started.getComponent());
        // The started intent must carry exactly this flag set.
        assertEquals(0x34000000, started.getFlags());
    }

    @Test
    public void launchAppWithoutLauncherStartsNothing() {
        PushHelper.launchApp(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        // With no launcher registered, launchApp logs an error instead of throwing.
        assertTrue(logged("launchApp error"));
    }
}

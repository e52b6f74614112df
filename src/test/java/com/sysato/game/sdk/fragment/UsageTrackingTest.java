/*
 * Checks that opening the message list, uploading an avatar and switching the float icon off each
 * post a tracking event to the stub. Events are matched by their type field. The first event is
 * also checked for the package name, the device udid and that it was sent over a secure
 * connection.
 */
package com.sysato.game.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;
import com.bravovio.util.AppEnvironment;
import com.sysato.game.sdk.SysatoActivity;
import com.sysato.game.sdk.floatwindow.FloatWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import stubs.FloatStub;
import stubs.StubServers;
import testing.Game;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class UsageTrackingTest {
    /**
     * Waits for an event of the given type, then returns the first such event; the wait does not
     * end if none comes.
     */
    private static JSONObject event(String type) {
        Wait.until(() -> FloatStub.events.stream().anyMatch(e -> type.equals(e.getString("type"))));
        return FloatStub.events.stream().filter(e -> type.equals(e.getString("type"))).findFirst().get();
    }

    @Test
    public void messageListAvatarUploadAndSwitchOffEachPostTheirEvent() throws Exception {
        Activity game = Game.loggedIn();
        Game.showFloatWindow(game);
        Game.open(Game.click(Game.openMenu().newsButton));
        JSONObject opened = event("information_into");
        assertEquals(game.getPackageName(), opened.getString("package_name"));
        assertEquals(AppEnvironment.udid, opened.getJSONObject("devices_info").getString("_udid"));
        assertTrue(StubServers.last("/api/track/uploadSuspensionWindow").secure);

        // The photo picker's end: the picture's file is handed to the panel, which uploads it.
        SysatoActivity screen = Game.open(Game.click(Game.openMenu().floatIcon));
        File photo = new File(game.getCacheDir(), "photo.png");
        Files.write(photo.toPath(), Game.png(Color.YELLOW));
        // Sends the broadcast the photo picker sends when it is done, with the file's path as
        // pic_url.
        screen.sendBroadcast(new Intent("com.sysato.game.sdk.intent.action.get_photo_finish")
                .putExtra("pic_url", photo.getPath()));
        event("up_data_head_icon");

        // The switch is slid only once the icon window exists, so there is an icon to turn off.
        Wait.until(() -> FloatWindowManager.iconWindow != null);
        // Sliding the panel's switch to the right turns the icon off.
        UserPanelTest.slide(((UserPanelFragment) screen.hostedFragment).panelView.toggleSwitch, true);
        event("float_switch_off");
    }
}

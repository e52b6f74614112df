/*
 * Checks the user panel opened from the float icon in the menu: it shows the profile, sets an
 * avatar through the gallery and crop screens, and switches the float icon off and on. The avatar
 * flow is driven by hand. A click opens a popup whose second child starts the gallery pick, and
 * that pick is answered with a media store row. The crop screen's result is written to the output
 * URI it asked for. slide is also used by UsageTrackingTest to move the switch.
 */
package com.sysato.game.sdk.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sysato.game.sdk.SysatoActivity;
import com.sysato.game.sdk.floatwindow.FloatWindowManager;
import com.sysato.game.sdk.resource.ResourceUtil;
import com.sysato.game.sdk.ui.ToggleSwitch;
import com.sysato.game.sdk.ui.UserCenterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import testing.Game;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class UserPanelTest {
    /** Drags the switch's thumb from one end of its track to the other. */
    static void slide(ToggleSwitch toggle, boolean toRight) {
        // Starts 5 px from one end and ends at the mirror point; for a width of 100 going right,
        // from is 5 and to is 95, at half the height.
        float from = toRight ? 5 : toggle.getWidth() - 5, to = toggle.getWidth() - from, y = toggle.getHeight() / 2f;
        // The local x is within the switch, and the raw x adds the switch's left edge.
        Game.touch(toggle, MotionEvent.ACTION_DOWN, from, y, toggle.getLeft() + from, y);
        Game.touch(toggle, MotionEvent.ACTION_MOVE, to, y, toggle.getLeft() + to, y);
        Game.touch(toggle, MotionEvent.ACTION_UP, to, y, toggle.getLeft() + to, y);
    }

    @Test
    public void panelShowsTheProfileTakesAGalleryPhotoAndSwitchesTheIcon() throws Exception {
        Activity game = Game.loggedIn();
        Game.showFloatWindow(game);
        SysatoActivity screen = Game.open(Game.click(Game.openMenu().floatIcon));
        UserCenterView panel = ((UserPanelFragment) screen.hostedFragment).panelView;
        Wait.until(() -> panel.progressBar.getVisibility() == View.GONE);
        assertEquals("Mia", panel.nameView.getText().toString());
        assertEquals("mia@example.com", panel.subtitleView.getText().toString());

        // A picture that the media store has no row for is left alone: no crop screen starts.
        panel.avatarView.performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(1).performClick();
        // Takes the gallery pick intent off the list of started activities.
        Intent pickGone = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Notes the next pending entry, so the check below can show that nothing new started.
        ShadowActivity.IntentForResult last = shadowOf(screen).peekNextStartedActivityForResult();
        // Id 999 names a row the media store does not have.
        Intent gone = new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 999));
        shadowOf(screen).receiveResult(pickGone, Activity.RESULT_OK, gone);
        // Still the same entry, so no crop screen was started.
        assertSame(last, shadowOf(screen).peekNextStartedActivityForResult());

        // The avatar: the popup's gallery button, the gallery's answer (a picture that the media
        // store knows), then the crop screen's, which writes where it was asked to.
        panel.avatarView.performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Inserts a media store row, then writes a blue PNG at the DATA path the store gives that
        // row.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "cat.png");
        Uri picked = game.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        File picture;
        try (Cursor c = game.getContentResolver().query(picked, null, null, null, null)) {
            c.moveToFirst();
            picture = new File(c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
            picture.getParentFile().mkdirs();
            Files.write(picture.toPath(), Game.png(Color.BLUE));
        }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // The crop intent's output extra is where its result goes; the test writes a green PNG
        // there as the crop screen would.
        Uri output = crop.intent.getParcelableExtra("output");
        Files.write(new File(output.getPath()).toPath(), Game.png(Color.GREEN));
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The avatar shows green once the cropped file is loaded.
        Wait.until(() -> Color.green(Game.color(panel.avatarView)) > 200);
        // The picked picture itself stays as it was.
        assertArrayEquals(Game.png(Color.BLUE), Files.readAllBytes(picture.toPath()));

        // The float switch turns the icon off, then on again.
        Wait.until(() -> FloatWindowManager.iconWindow != null);
        // Sliding right turns the icon off and shows the shut_down_float toast.
        slide(panel.toggleSwitch, true);
        assertFalse(FloatWindowManager.getInstance(game).isShowing());
        assertEquals(ResourceUtil.getLocalizedString(game, "shut_down_float"), ShadowToast.getTextOfLatestToast());
        Game.serviceStopped();
        // Sliding back turns it on; serviceStarted then lets the show_float toast appear.
        slide(panel.toggleSwitch, false);
        Game.serviceStarted();
        assertEquals(ResourceUtil.getLocalizedString(game, "show_float"), ShadowToast.getTextOfLatestToast());
        // A tap on the switch's far side, without sliding, turns it off as well.
        ToggleSwitch toggle = panel.toggleSwitch;
        // A point 5 px from the right end, at half the height.
        float x = toggle.getWidth() - 5, y = toggle.getHeight() / 2f;
        Game.touch(toggle, MotionEvent.ACTION_DOWN, x, y, toggle.getLeft() + x, y);
        Game.touch(toggle, MotionEvent.ACTION_UP, x, y, toggle.getLeft() + x, y);
        // A down and up on the far side, with no move between them, also turns the icon off.
        assertFalse(FloatWindowManager.getInstance(game).isShowing());
    }
}

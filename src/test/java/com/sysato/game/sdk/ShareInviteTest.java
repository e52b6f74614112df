/*
 * Checks that share and invite hand the device's share screen a chooser intent and report back
 * through a Facebook callback. The SDK screen starts the chooser for a result. sendAndAnswer
 * answers that result with RESULT_OK and returns the wrapped send intent; the callback then gets
 * the content object that was sent. The invite's link and image are not among its arguments; the
 * test expects the values set up for the app.
 */
package com.sysato.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import testing.Game;

@RunWith(RobolectricTestRunner.class)
public class ShareInviteTest {
    /**
     * Collects each callback outcome in order: the result object, the string cancel, or the error.
     */
    private final List<Object> got = new ArrayList<>();
    private final FacebookCallback<Object> callback = new FacebookCallback<Object>() {
        public void onSuccess(Object result) {
            got.add(result);
        }

        public void onCancel() {
            got.add("cancel");
        }

        public void onError(FacebookException error) {
            got.add(error);
        }
    };

    /** What the screen handed to the device's share screen, which then answers RESULT_OK. */
    private static Intent sendAndAnswer(SysatoActivity screen) {
        // The chooser is the next activity started for a result; its EXTRA_INTENT holds the actual
        // send intent.
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        // Answering OK makes the callback get its success and the SDK screen finish.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        return chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareSendsTitleDescriptionLinkAndImage() throws Exception {
        Activity game = Game.start();
        SysatoUtils.share(game, "Title", "Description", "http://game-center.example/post",
                "http://game-center.example/post.png", callback);
        Intent sent = sendAndAnswer(Game.open(game));
        assertEquals("Title", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text joins the description, the link and the image URL with newlines.
        assertEquals("Description\nhttp://game-center.example/post\nhttp://game-center.example/post.png",
                sent.getStringExtra(Intent.EXTRA_TEXT));
        ShareLinkContent shared = (ShareLinkContent) got.get(0);
        // The callback's success result is the link content built from the given title and link.
        assertEquals("Title http://game-center.example/post", shared.getContentTitle() + " " + shared.getContentUrl());
    }

    @Test
    public void inviteSendsManifestLinkAndImage() throws Exception {
        Activity game = Game.start();
        SysatoUtils.invitation(game, "tag", "code-1", callback);
        assertEquals("http://game-center.example/invite\nhttp://game-center.example/invite.png",
                sendAndAnswer(Game.open(game)).getStringExtra(Intent.EXTRA_TEXT));
        // The invite's success result is the app-invite content holding the same link that was
        // sent.
        assertEquals("http://game-center.example/invite", ((AppInviteContent) got.get(0)).getApplinkUrl());
    }
}

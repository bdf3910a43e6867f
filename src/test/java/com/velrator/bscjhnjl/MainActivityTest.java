/*
 * Robolectric tests for the launch screen's consent flow. A first launch shows a privacy dialog
 * whose policy link opens a view intent. Agreeing saves a flag and moves on to WebActivity, while
 * refusing finishes without saving anything. A later launch shows no dialog and waits 2000 ms
 * before moving on. agree() chains a full launch, a positive-button click and a main-looper idle,
 * and the other tests reuse it.
 */
package com.velrator.bscjhnjl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private AlertDialog dialog() {
        // The latest dialog persists within a test, so a launch that shows no dialog still returns
        // the earlier one.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private MainActivity agree() {
        MainActivity activity = launch();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void assertOpenedWeb(MainActivity activity) {
        // getNextStartedActivity consumes the recorded intent, so a second call returns the next
        // intent or null.
        assertEquals(WebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private boolean firstStart(Context context) {
        // A missing key reads as true, so an unsaved preference counts as a first start.
        return context.getSharedPreferences("NB_First_START", Context.MODE_PRIVATE).getBoolean("FIRST_START", true);
    }

    @Test
    public void firstLaunchShowsDialogThatBackCannotDismiss() {
        MainActivity activity = launch();
        AlertDialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertEquals("隐私协议", ((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString());
        assertEquals("同意", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("拒绝", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // Back is sent straight to the dialog; it must neither close the dialog nor finish the
        // activity.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void policyLinkOpensPolicyPage() {
        MainActivity activity = launch();
        TextView content = (TextView) shadowOf(dialog()).getView();
        Spanned text = (Spanned) content.getText();
        // links[0] must be the first clickable span, and its covered text must be the policy
        // title.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Calling onClick fires the span without any touch event.
        links[0].onClick(content);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://privacy.example/policy", intent.getDataString());
    }

    @Test
    public void agreeStoresFlagAndOpensWebActivity() {
        MainActivity activity = agree();
        assertFalse(firstStart(activity));
        assertOpenedWeb(activity);
    }

    @Test
    public void refuseClosesAndAsksAgainNextLaunch() {
        MainActivity activity = launch();
        dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // No intent means refusing opens nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(firstStart(activity));
        // The second launch reads the same preferences, so it must ask again.
        launch();
        assertTrue(dialog().isShowing());
    }

    @Test
    public void laterLaunchOpensWebActivityAfter2000ms() {
        assertOpenedWeb(agree());
        AlertDialog first = dialog();
        long launched = SystemClock.uptimeMillis();
        MainActivity activity = launch();
        // The same instance proves the second launch showed no new dialog.
        assertSame(first, dialog());
        // This stops 1 ms short of the delay: with launched 100 and now 105, it idles 1994 ms,
        // reaching 2099.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(launched + 1999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // One more millisecond reaches the 2000 ms mark, so the delayed start must fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertOpenedWeb(activity);
    }
}

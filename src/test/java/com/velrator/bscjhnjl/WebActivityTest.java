/*
 * Checks that WebActivity sets a WebView as its content and that the WebView's shadow records a
 * load of the fixed page address.
 */
package com.velrator.bscjhnjl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @Test
    public void showsWebViewLoadingThePage() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        ViewGroup root = activity.findViewById(android.R.id.content);
        // setContentView makes the WebView the first child of the android.R.id.content container.
        WebView webView = (WebView) root.getChildAt(0);
        assertEquals("https://app.example/", shadowOf(webView).getLastLoadedUrl());
    }
}

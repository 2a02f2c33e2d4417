/*
 * Checks that WebViewActivity, built with no extras, loads its fixed policy page into the web view
 * and leaves JavaScript off. Robolectric's shadow records the last loaded URL instead of fetching
 * it.
 */
package com.solvarix.healthwatcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Test
    public void showsThePolicyPageWithoutScripts() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();

        assertEquals("http://policy.example", shadowOf(activity.webView).getLastLoadedUrl());
        assertFalse(activity.webView.getSettings().getJavaScriptEnabled());
    }
}

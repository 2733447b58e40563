/*
 * Checks that MetaDataLoader.share, called with the application context, starts a chooser wrapping
 * an ACTION_SEND intent. The intent's text must carry both the message and a URLSpan that holds
 * the link.
 */
package com.selbevex.mytrip.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;

import com.selbevex.mytrip.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MetaDataLoaderTest extends AppTest {

    @Test
    public void shareOpensChooserWithLinkAndMessage() {
        Application app = RuntimeEnvironment.getApplication();
        MetaDataLoader.getInstance().share(app, "http://example.com/trips/101", "My trip");

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // EXTRA_TEXT must be styled text rather than a plain String, or this cast fails. The link
        // is checked through its span, not through the text.
        Spanned text = (Spanned) send.getCharSequenceExtra(Intent.EXTRA_TEXT);
        assertTrue(text.toString().contains("My trip"));
        assertEquals("http://example.com/trips/101", text.getSpans(0, text.length(), URLSpan.class)[0].getURL());
    }
}

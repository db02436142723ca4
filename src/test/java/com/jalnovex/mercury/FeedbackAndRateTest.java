/*
 * Drives the feedback and rating screens end to end. Each test starts the local server and clicks
 * submit once with nothing entered, then checks that the screen stays open. It then fills the
 * field, submits again and waits for the screen to finish. Finally it reads back the single JSON
 * body the server got and the latest toast text. received links the two steps by checking the
 * recorded request and stripping its path prefix.
 */
package com.jalnovex.mercury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RatingBar;

import com.jalnovex.mercury.act.FeedBackActivity;
import com.jalnovex.mercury.act.RateActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackAndRateTest extends AppTest {

    /**
     * Expects exactly one recorded request, made of the path, a space, then JSON. For "/api/rate"
     * the JSON starts at index 10, just past the space. An extra request fails here, so the
     * earlier empty submit must not have posted anything.
     */
    private JSONObject received(String path) throws Exception {
        assertEquals(1, server.received.size());
        String sent = server.received.get(0);
        assertTrue(sent, sent.startsWith(path + " "));
        return new JSONObject(sent.substring(path.length() + 1));
    }

    @Test
    public void feedbackIsPostedThenTheScreenCloses() throws Exception {
        startServer(true);
        FeedBackActivity activity = setup(FeedBackActivity.class);
        activity.findViewById(R.id.submit).performClick();
        // An empty submit must leave the screen open. The later single-request check also proves
        // it sent nothing.
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.content)).setText("Fast lines");
        activity.findViewById(R.id.submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals("Fast lines", received("/api/feedback").getString("content"));
        assertEquals(app.getString(R.string.successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void starsArePostedThenTheScreenCloses() throws Exception {
        startServer(true);
        RateActivity activity = setup(RateActivity.class);
        activity.findViewById(R.id.submit).performClick();
        // The untouched rating bar counts as no rating, so submit neither posts nor closes the
        // screen.
        assertFalse(activity.isFinishing());

        ((RatingBar) activity.findViewById(R.id.rate)).setRating(4);
        activity.findViewById(R.id.submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals(4, received("/api/rate").getInt("stars"));
        assertEquals(app.getString(R.string.successful), ShadowToast.getTextOfLatestToast());
    }
}

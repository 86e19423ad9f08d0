/*
 * Checks MyVolcengine's analytics calls by parsing the JSON reports that AppLog writes to the log
 * under the tag AppLog, which Robolectric's ShadowLog captures. Each test first builds and sets up
 * the dalvidex launcher activity. lastReport parses the newest entry, so each assertion concerns
 * the latest call, and ShadowSystemClock moves time forward for the duration events.
 */
package com.selveza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

/** The analytics calls that Unity makes, read back from the reports AppLog sends. */
@RunWith(RobolectricTestRunner.class)
public class MyVolcengineTest {
    @Before
    public void start() {
        Robolectric.buildActivity(com.dalvidex.MyUnityPlayerActivity.class).setup();
    }

    private static List<ShadowLog.LogItem> reports() {
        return ShadowLog.getLogsForTag("AppLog");
    }

    private static JSONObject lastReport() throws Exception {
        // Throws when nothing has been logged yet, because index -1 is out of range; a test must
        // send a report before reading one.
        return new JSONObject(reports().get(reports().size() - 1).msg);
    }

    @Test
    public void uuidIsSentUntilCleared() throws Exception {
        MyVolcengine.SetUUID("user-42");
        MyVolcengine.DotEvent("login");
        // The set id goes into each report as user_unique_id; after ClearUUID the field is left
        // out entirely rather than sent empty.
        assertEquals("user-42", lastReport().getString("user_unique_id"));

        MyVolcengine.ClearUUID();
        MyVolcengine.DotEvent("logout");
        assertFalse(lastReport().has("user_unique_id"));
    }

    @Test
    public void profileCallsChangeTheKeptProfile() throws Exception {
        MyVolcengine.ProfileSet("nick", "ann");
        MyVolcengine.ProfileSetOnce("nick", "bob");
        MyVolcengine.ProfileSetOnce("city", "Oslo");
        MyVolcengine.ProfileIncrement("coins", 5);
        MyVolcengine.ProfileIncrement("coins", 3);
        MyVolcengine.ProfileAppend("tags", "new");
        MyVolcengine.ProfileUnset("city");

        // The last report carries the whole kept profile, not only the last change: nick stays ann
        // because SetOnce does not replace a key already set, coins adds 5 and 3 to reach 8, tags
        // becomes a one-element array, and city is set once and then unset.
        JSONObject profile = lastReport().getJSONObject("params");
        assertEquals("ann", profile.getString("nick"));
        assertEquals(8, profile.getInt("coins"));
        assertEquals("new", profile.getJSONArray("tags").getString(0));
        assertFalse(profile.has("city"));
    }

    @Test
    public void eventCarriesItsParamsAndBadJsonSendsEmptyParams() throws Exception {
        MyVolcengine.DotEvent("level_up", "{\"level\":3}");
        assertEquals("level_up", lastReport().getString("event"));
        assertEquals(3, lastReport().getJSONObject("params").getInt("level"));

        MyVolcengine.DotEvent("level_up", "not json");
        // A params string that is not JSON does not fail the call; the event goes out with an
        // empty params object.
        assertEquals(0, lastReport().getJSONObject("params").length());
        MyVolcengine.DotEvent("open");
        assertEquals("open", lastReport().getString("event"));
    }

    @Test
    public void headerInfoIsSentUntilRemoved() throws Exception {
        MyVolcengine.SetHeaderInfo("server", "eu-1");
        MyVolcengine.DotEvent("login");
        assertEquals("eu-1", lastReport().getJSONObject("header").getString("server"));

        MyVolcengine.RemoveHeaderInfo("server");
        MyVolcengine.DotEvent("login");
        // The header object is still sent, only without the removed key.
        assertFalse(lastReport().getJSONObject("header").has("server"));
    }

    @Test
    public void startedSdkGivesItsIdsAndVersion() throws Exception {
        assertTrue(MyVolcengine.HasStarted());
        MyVolcengine.DotEvent("login");
        assertEquals(MyVolcengine.GetDID(), lastReport().getString("did"));
        assertEquals(MyVolcengine.GetSSID(), lastReport().getString("ssid"));
        // did and ssid both appear in every report and must be different ids.
        assertNotEquals(MyVolcengine.GetDID(), MyVolcengine.GetSSID());
        assertFalse(MyVolcengine.GetSdkVersion().isEmpty());
    }

    @Test
    public void privacyModeReportsNothingUntilTurnedOff() {
        MyVolcengine.SetPrivacyMode(true);
        MyVolcengine.DotEvent("hidden");
        MyVolcengine.ProfileSet("nick", "ann");
        // While privacy mode is on, neither events nor profile changes are reported. After it is
        // turned off exactly one report appears, so the earlier calls are not replayed.
        assertEquals(0, reports().size());

        MyVolcengine.SetPrivacyMode(false);
        MyVolcengine.DotEvent("seen");
        assertEquals(1, reports().size());
    }

    @Test
    public void dataObserverIsToldTheIds() {
        MyVolcengine.AddDataObserver();
        String told = ShadowLog.getLogsForTag("#MyVolcengine").get(0).msg;
        // The observer logs the callback name, did, ssid and one more comma-separated field;
        // cutting at the last comma drops that last field, so only the first three are compared.
        assertEquals("onIdLoaded, " + MyVolcengine.GetDID() + ", " + MyVolcengine.GetSSID(), told.substring(0, told.lastIndexOf(',')));
    }

    @Test
    public void durationEventReportsTheTimeRunWithoutPauses() throws Exception {
        MyVolcengine.StartDurationEvent("battle");
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        MyVolcengine.PauseDurationEvent("battle");
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        MyVolcengine.ResumeDurationEvent("battle");
        ShadowSystemClock.advanceBy(Duration.ofMillis(50));
        MyVolcengine.StopDurationEvent("battle", "{\"won\":true}");

        JSONObject params = lastReport().getJSONObject("params");
        // Time runs 100 ms, pauses for 1000 ms, then runs 50 ms, so the duration is 100 + 50 = 150
        // and the paused second is left out; the JSON given at stop is merged into the same
        // params.
        assertEquals(150, params.getLong("duration"));
        assertTrue(params.getBoolean("won"));

        MyVolcengine.StartDurationEvent("menu");
        ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        MyVolcengine.StopDurationEvent("menu");
        // Without a pause the duration is simply start to stop, 20 ms, and the stop form without
        // params still reports it.
        assertEquals(20, lastReport().getJSONObject("params").getLong("duration"));
    }
}

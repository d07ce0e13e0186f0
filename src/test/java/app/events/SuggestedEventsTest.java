package app.events;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.appevents.InternalAppEventsLogger;
import com.facebook.appevents.UserDataStore;
import com.solviren.green.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Suggested events. */
@RunWith(RobolectricTestRunner.class)
public class SuggestedEventsTest {

    @Before
    public void setUp() {
        SuggestedEvent.loadFromJson("{}");
    }

    /** Event JSON: the one hidden key "" gives an event both its regex and its keywords. */
    private static String event(String name, String value) {
        return "{\"" + name + "\":{\"\":\"" + value + "\"}}";
    }

    /**
     * The game screen with a group holding a sibling text and two fields. First the main thread
     * runs what it has queued, as before a launch: the task that App.onCreate -> enable() put on
     * the SDK's executor.
     */
    private static LinearLayout screen() {
        ShadowLooper.idleMainLooper();
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        LinearLayout group = new LinearLayout(activity);
        group.addView(new TextView(activity));
        group.addView(new EditText(activity));
        group.addView(new EditText(activity));
        activity.addContentView(group, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return group;
    }

    private static void field(LinearLayout group, int i, String text) {
        EditText field = (EditText) group.getChildAt(i);
        field.setText(text);
        field.requestFocus();
    }

    /** What the Facebook stand-in's InternalAppEventsLogger.setInternalUserData was handed, one entry a line. */
    private static List<String> reports() {
        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookEvents")) {
            reports.add(item.msg);
        }
        return reports;
    }

    @Test
    public void fieldOnGameScreenMatchingConfiguredEventIsReported() {
        // The Facebook stand-in's local app-settings cache (FetchedAppSettingsManager), written
        // before enable()'s task runs
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.facebook.internal.APP_SETTINGS", Context.MODE_PRIVATE)
                .edit().putString("suggested_events", event("lead", "mail")).commit();
        LinearLayout group = screen();
        ((EditText) group.getChildAt(1)).setHint("Your Mail");

        field(group, 1, " mail ");

        assertEquals(Arrays.asList("lead: mail"), reports());
    }

    @Test
    public void keywordInSiblingTextViewMatchesWhenRegexMatchesAllText() {
        SuggestedEvent.loadFromJson("{\"a\":{\"\":\"mail\"},\"b\":{\"\":\"box\"}}");
        LinearLayout group = screen();
        ((TextView) group.getChildAt(0)).setText("E-MAIL");

        field(group, 1, "mailbox");           // no regex matches the whole text
        field(group, 2, "box");               // "box" stands only in a sibling EditText
        field(group, 1, "mail");              // "mail" stands in the sibling TextView

        assertEquals(Arrays.asList("a: mail"), reports());
    }

    @Test
    public void emptyLongAndRepeatedTextsAreNotReported() {
        SuggestedEvent.loadFromJson(event("any", ".*"));
        LinearLayout group = screen();
        ((TextView) group.getChildAt(0)).setText("x.*");

        field(group, 1, "abc");
        field(group, 2, "");                  // focus leaves "abc" (a repeat), enters an empty text
        field(group, 1, new String(new char[101]).replace('\0', 'x'));

        assertEquals(Arrays.asList("any: abc"), reports());
    }

    @Test
    public void loadFromJsonKeepsEventsWithRegexAndKeywordsAndDropsStoredOthers() {
        InternalAppEventsLogger.setInternalUserData(Map.of("old", "a", "kept", "b", "blank", "c"));

        SuggestedEvent.loadFromJson("{\"kept\":{\"\":\"pin,code\"},\"blank\":{\"\":\"\"},"
                + "\"flat\":\"pin\",\"none\":{}}");

        List<SuggestedEvent> events = SuggestedEvent.getSuggestedEvents();
        assertEquals(1, events.size());
        assertEquals("kept", events.get(0).getName());
        assertEquals("pin,code", events.get(0).getRegex());
        assertEquals(Arrays.asList("pin", "code"), events.get(0).getKeywords());
        assertEquals(new HashSet<>(Arrays.asList("kept")),
                UserDataStore.getInternalHashedUserData().keySet());
    }
}

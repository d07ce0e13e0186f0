/*
 * Watches focus changes in an activity's window and checks EditText contents against the loaded
 * SuggestedEvent rules, handing any matches to InternalAppEventsLogger. track keeps one tracker
 * per activity in a static map and attaches it once as a global focus listener on the window's
 * root view. Each focus callback schedules a check on the main thread. The whole text must match
 * an event's regex, and then a keyword must appear either in the field's own hint, tag,
 * description or id name, or in the text of its sibling views. Each tracker remembers the texts it
 * has checked, so the same value is processed only once.
 */
package app.events;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.facebook.appevents.InternalAppEventsLogger;
import com.facebook.appevents.codeless.internal.ViewHierarchy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Listens for focus change in the activity layout and checks for a {@link SuggestedEvent} match.
 * A single {@link FocusTracker} object is associated with a single
 * {@link android.app.Activity} object.
 */
final class FocusTracker implements ViewTreeObserver.OnGlobalFocusChangeListener {

    private static final String TAG = FocusTracker.class.getCanonicalName();

    /**
     * Keyed by Activity.hashCode(), so an activity that is resumed again gets its existing tracker
     * instead of a second listener.
     */
    private static final Map<Integer, FocusTracker> trackers = new HashMap<>();
    /**
     * Kept per tracker, so a value already checked in one activity can still be checked in
     * another.
     */
    private final Set<String> seenTexts = new HashSet<>();
    /**
     * Weak so that the static map does not keep a finished activity alive; track removes entries
     * whose activity is gone.
     */
    private WeakReference<Activity> activityRef;
    private final Handler handler;
    /**
     * Guards startTracking so the listener is added at most once per tracker.
     */
    private AtomicBoolean started;

    private FocusTracker(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.handler = new Handler(Looper.getMainLooper());
        this.started = new AtomicBoolean(false);
    }

    static void track(Activity activity) {
        FocusTracker tracker;
        // The purge runs on each call before the lookup and drops trackers whose activities were
        // collected.
        Iterator<FocusTracker> iterator = trackers.values().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().activityRef.get() == null) {
                iterator.remove();
            }
        }
        if (!trackers.containsKey(activity.hashCode())) {
            tracker = new FocusTracker(activity);
            trackers.put(activity.hashCode(), tracker);
        } else {
            tracker = trackers.get(activity.hashCode());
        }
        tracker.startTracking();
    }

    private void startTracking() {
        // The flag is set even when the method returns early below, so later calls for this
        // tracker do nothing.
        if (started.getAndSet(true)) {
            return;
        }

        View rootView = getRootView();
        if (rootView == null) {
            return;
        }

        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        // Adding a listener to an observer that is no longer alive throws, so the listener is
        // added only while it is alive.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalFocusChangeListener(this);
        }
    }

    /**
     * Both views are checked. The one losing focus holds the text the user just typed, and the one
     * gaining focus may already hold a prefilled value.
     */
    @Override
    public void onGlobalFocusChanged(@Nullable final View oldView, @Nullable final View newView) {
        if (oldView != null) {
            scheduleTextCheck(oldView);
        }
        if (newView != null) {
            scheduleTextCheck(newView);
        }
    }

    /**
     * The type test runs inside the block, so views that are not EditText cost only a trip to the
     * main thread.
     */
    private void scheduleTextCheck(final View view) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (!(view instanceof EditText)) {
                    return;
                }
                checkEditText(view);
            }
        });
    }

    private void checkEditText(View view) {
        String allText = ((EditText) view).getText().toString().trim();
        if (allText.isEmpty() || seenTexts.contains(allText) || allText.length() > 100) {
            return;
        }

        // Recorded before matching, so a text that matched nothing is not checked again either.
        seenTexts.add(allText);
        Map<String, String> matchedEvents = new HashMap<>();
        List<String> viewTexts = null;
        List<String> allViewsTexts = null;

        // Loops over a copy of the registry, so a concurrent loadFromJson does not disturb it.
        for (SuggestedEvent event : SuggestedEvent.getSuggestedEvents()) {
            // The regex must match the whole trimmed text, because matchesRegex uses
            // String.matches.
            if (!ViewTextExtractor.matchesRegex(allText, event.getRegex())) {
                continue;
            }

            // The view's own texts are gathered once, only after the first regex hit, and reused
            // for later events.
            if (viewTexts == null) {
                viewTexts = ViewTextExtractor.getViewTexts(view);
            }
            // A match on the view's own texts records the event and skips the sibling scan for
            // that event.
            if (ViewTextExtractor.matchesAnyText(viewTexts, event.getKeywords())) {
                matchedEvents.put(event.getName(), allText);
                continue;
            }

            // Sibling texts are gathered at most once. When the view has no parent the list stays
            // empty, so later events cannot match through siblings either.
            if (allViewsTexts == null) {
                allViewsTexts = new ArrayList<>();
                ViewGroup parentGroup = ViewHierarchy.getParentOfView(view);
                if (parentGroup == null) {
                    continue;
                }
                // Texts come from every child of the parent except the field itself, and
                // collectTexts yields nothing for other EditText children.
                for (View child : ViewHierarchy.getChildrenOfView(parentGroup)) {
                    if (view != child) {
                        allViewsTexts.addAll(ViewTextExtractor.collectTexts(child));
                    }
                }
            }
            // For example, "555-1234" matches a phone regex and the field's own texts hold no
            // keyword, but a sibling label reading "phone number" contains the keyword "phone", so
            // the event maps to "555-1234".
            if (ViewTextExtractor.matchesAnyText(allViewsTexts, event.getKeywords())) {
                matchedEvents.put(event.getName(), allText);
            }
        }

        // Called after every check that gets past the early filters, even when no event matched
        // and the map is empty.
        InternalAppEventsLogger.setInternalUserData(matchedEvents);
    }

    /**
     * Views are read only on the main thread. Calls from other threads are posted to a handler
     * bound to the main looper.
     */
    private void runOnUIThread(Runnable block) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            block.run();
        } else {
            handler.post(block);
        }
    }

    /**
     * Returns null when the activity has been collected or has no window, and then startTracking
     * attaches nothing.
     */
    @Nullable
    private View getRootView() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return null;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return null;
        }
        return window.getDecorView().getRootView();
    }
}

package app.events;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.appevents.codeless.internal.ViewHierarchy;

import java.util.ArrayList;
import java.util.List;

final class ViewTextExtractor {

    private static final String TAG = ViewTextExtractor.class.getCanonicalName();

    /**
     * Gets text associated with a view
     *
     * @param view View used to collect text
     * @return A list of viewable text
     */
    static List<String> getViewTexts(View view) {
        // Collect the label, tag, content description and resource entry name
        List<String> texts = new ArrayList<>();
        texts.add(ViewHierarchy.getHintOfView(view));

        Object tag = view.getTag();
        if (tag != null) {
            texts.add(tag.toString());
        }

        CharSequence contentDescription = view.getContentDescription();
        if (contentDescription != null) {
            texts.add(contentDescription.toString());
        }

        try {
            if (view.getId() != View.NO_ID) {
                String idStr = view.getResources().getResourceName(view.getId());
                String[] items = idStr.split("/");
                if (items.length == 2) {
                    texts.add(items[1]);
                }
            }
        } catch (Resources.NotFoundException ignored) {
        }

        List<String> lowerCaseTexts = new ArrayList<>();
        for (String text : texts) {
            if (!text.isEmpty() && text.length() <= 100) {
                lowerCaseTexts.add(text.toLowerCase());
            }
        }

        return lowerCaseTexts;
    }

    /**
     * @param viewTexts A list of strings to check for containment.
     * @param keywords  A list of strings whose containment to check for.
     * @return true if there exists a keyword in {@code keywords} that is contained
     * in some string in {@code viewTexts}
     */
    static boolean matchesAnyText(List<String> viewTexts, List<String> keywords) {
        for (String text : viewTexts) {
            if (containsAnyKeyword(text, keywords)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if an {@code allText} contains a {@code keyword}.
     *
     * @param allText  A string whose containment is to be checked.
     * @param keywords A list of strings whose containment is to be checked in {@code allText}
     * @return true if {@code allText} contains any {@code keyword} in {@code keywords}.
     */
    static boolean containsAnyKeyword(String allText, List<String> keywords) {
        for (String keyword : keywords) {
            if (allText.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if some {@code allText} matches a {@code regex}.
     *
     * @param allText A string which is checked to be fully matching a {@code regex}.
     * @param regex   A pattern to match {@code allText} against.
     * @return true if the whole of {@code allText} matches.
     */
    static boolean matchesRegex(String allText, String regex) {
        return allText.matches(regex);
    }

    /**
     * @param view A view to extract text from.
     * @return A list of texts from all child views of {@code view}. A {@link TextView} yields
     * its own text and an {@link EditText} yields none.
     */
    static List<String> collectTexts(View view) {
        List<String> collectedTexts = new ArrayList<>();

        if (view instanceof EditText) {
            return collectedTexts;
        }

        if (view instanceof TextView) {
            String rawText = ((TextView) view).getText().toString();
            if (!rawText.isEmpty() && rawText.length() < 100) {
                collectedTexts.add(rawText.toLowerCase());
            }
            return collectedTexts;
        }

        for (View child : ViewHierarchy.getChildrenOfView(view)) {
            collectedTexts.addAll(ViewTextExtractor.collectTexts(child));
        }
        return collectedTexts;
    }
}

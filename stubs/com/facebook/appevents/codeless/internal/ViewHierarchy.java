// Stand-in for the Facebook SDK's view hierarchy helpers used by app.events: a view's parent group,
// its child views, and its hint.
package com.facebook.appevents.codeless.internal;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class ViewHierarchy {

    private ViewHierarchy() {
    }

    /**
     * @return the group that holds {@code view}, or null when its parent is not a view group.
     */
    public static ViewGroup getParentOfView(View view) {
        ViewParent parent = view.getParent();
        return parent instanceof ViewGroup ? (ViewGroup) parent : null;
    }

    /**
     * @return the children of {@code view} when it is a view group, else an empty list.
     */
    public static List<View> getChildrenOfView(View view) {
        List<View> children = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(group.getChildAt(i));
            }
        }
        return children;
    }

    /**
     * @return the hint of a {@link TextView} (an EditText too), else "".
     */
    public static String getHintOfView(View view) {
        if (view instanceof TextView) {
            CharSequence hint = ((TextView) view).getHint();
            if (hint != null) {
                return hint.toString();
            }
        }
        return "";
    }
}

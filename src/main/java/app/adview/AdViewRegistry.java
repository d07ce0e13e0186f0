/*
 * A single shared list of ad views. add skips views already listed, and removeAll detaches each
 * view still on screen and then forgets every one of them.
 */
package app.adview;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad views put on screen; removeAll takes them off.
 */
public class AdViewRegistry {
    private static final AdViewRegistry instance = new AdViewRegistry();
    private final List<View> views = new ArrayList<>();

    public static AdViewRegistry getInstance() {
        return instance;
    }

    public void add(View view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void removeAll() {
        for (View view : views) {
            // Views that were already detached are skipped rather than removed twice.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        views.clear();
    }
}

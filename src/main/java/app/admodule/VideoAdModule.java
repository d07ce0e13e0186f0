package app.admodule;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

import reward.RewardHost;

/**
 * The game screen's rewarded videos, by tag, through RewardHost; recycle drops the tags it loaded.
 */
public class VideoAdModule {
    private final Set<String> tags = new HashSet<>();

    public VideoAdModule(Activity activity, String tag) {
        tags.add(tag);
    }

    public void load(String tag) {
        tags.add(tag);
        RewardHost.load(tag);
    }

    public boolean isLoaded(String tag) {
        return RewardHost.isLoaded(tag);
    }

    public void show(String tag) {
        RewardHost.show(tag);
    }

    public void recycle() {
        for (String tag : tags) {
            RewardHost.remove(tag);
        }
        tags.clear();
    }
}

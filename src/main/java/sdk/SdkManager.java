package sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import banner.AdContainer;

/**
 * The banner's container: the view that holds the banner and the placeholder it replaces.
 */
public class SdkManager implements AdContainer {
    private static final SdkManager instance = new SdkManager();
    public boolean hasBanner;
    public boolean bannerVisible;
    public View placeholderView;
    public ViewGroup bannerContainer;

    public static SdkManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        placeholderView = new View(context);
        bannerContainer = new FrameLayout(context);
        bannerContainer.setVisibility(View.GONE);
    }

    // keep the banner over the views its parent gained since
    public void onBannerAttached() {
        bannerContainer.bringToFront();
    }
}

package banner;

/**
 * What holds a banner on screen (the SdkManager's container).
 */
public interface AdContainer {
}

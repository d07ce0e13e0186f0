package banner;

/**
 * A banner load request; the networks here take no targeting with it.
 */
public class AdRequest {
}

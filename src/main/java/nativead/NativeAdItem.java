package nativead;

/**
 * Base of a native ad adapter. The project has no native adapter, so none exists.
 */
public abstract class NativeAdItem {
}

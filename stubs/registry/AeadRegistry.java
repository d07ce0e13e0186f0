package registry;

import com.google.crypto.tink.aead.AeadConfig;

import java.security.GeneralSecurityException;

/**
 * Thin stand-in that hands on to Google Tink: registers Tink's AEAD key managers.
 */
public final class AeadRegistry {
    public static void register() throws GeneralSecurityException {
        AeadConfig.register();
    }
}

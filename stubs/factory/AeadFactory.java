package factory;

import com.google.crypto.tink.RegistryConfiguration;

import java.security.GeneralSecurityException;

import aead.Aead;
import keysets.AeadConfigBuilder;

/**
 * Thin stand-in that hands on to Google Tink: the Aead primitive of a managed keyset.
 */
public final class AeadFactory {
    public static Aead create(AeadConfigBuilder config) throws GeneralSecurityException {
        return new Aead(config.getKeysetManager().getKeysetHandle()
                .getPrimitive(RegistryConfiguration.get(), com.google.crypto.tink.Aead.class));
    }
}

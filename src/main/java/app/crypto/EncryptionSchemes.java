package app.crypto;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.KeyTemplates;

import java.security.GeneralSecurityException;

/**
 * The Tink key templates that the encrypted preferences use for their keys and their values.
 */
public final class EncryptionSchemes {

    /** The scheme of the preference keys: AES256-SIV. */
    public enum KeyEncryptionScheme {
        DEFAULT
    }

    public enum ValueEncryptionScheme {
        DEFAULT("AES256_GCM");

        private final String templateName;

        ValueEncryptionScheme(String templateName) {
            this.templateName = templateName;
        }

        public KeyTemplate getKeyTemplate() throws GeneralSecurityException {
            return KeyTemplates.get(templateName);
        }
    }
}

package app.crypto;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.KeyTemplates;

import java.security.GeneralSecurityException;

/**
 * The Tink key template that the encrypted preferences use for their values.
 */
public final class EncryptionSchemes {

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

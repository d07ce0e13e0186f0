package keysets;

import android.content.Context;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Thin stand-in that hands on to Google Tink's AndroidKeysetManager: a keyset kept in shared
 * preferences, wrapped by a master key in the Android Keystore where asked for.
 */
public final class AeadConfigBuilder {
    final AndroidKeysetManager keysetManager;

    private AeadConfigBuilder(AndroidKeysetManager keysetManager) {
        this.keysetManager = keysetManager;
    }

    public AndroidKeysetManager getKeysetManager() {
        return keysetManager;
    }

    public static final class Builder {
        private final AndroidKeysetManager.Builder builder = new AndroidKeysetManager.Builder();
        private boolean useKeystore;

        public Builder setKeyTemplate(KeyTemplate keyTemplate) {
            builder.withKeyTemplate(keyTemplate);
            return this;
        }

        public Builder withSharedPref(Context context, String keysetName, String prefFileName) throws IOException {
            builder.withSharedPref(context, keysetName, prefFileName);
            return this;
        }

        public Builder setMasterKeyUri(String masterKeyUri) {
            builder.withMasterKeyUri(masterKeyUri);
            return this;
        }

        public Builder withAndroidKeystore() {
            useKeystore = true;
            return this;
        }

        public AeadConfigBuilder build() throws GeneralSecurityException, IOException {
            if (!useKeystore) {
                builder.doNotUseKeystore();
            }
            return new AeadConfigBuilder(builder.build());
        }
    }
}

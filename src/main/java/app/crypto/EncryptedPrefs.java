/*
 * Wraps a Tink AEAD primitive in a lazily created singleton that turns strings into Base64
 * ciphertext and back. Construction registers the AEAD key types and makes sure a keystore master
 * key exists through KeyHelper.ensureKey. AndroidKeysetManager then loads or creates a keyset that
 * is kept in shared preferences named after the app package and protected by that master key.
 * encrypt and decrypt share the resulting primitive, text is encoded as UTF-8, and decrypt needs
 * the same associated data that encrypt was given.
 */
package app.crypto;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.RegistryConfiguration;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.google.crypto.tink.subtle.Base64;

import strings.StringDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * A simple wrapper around various crypto methods.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class EncryptedPrefs {

    private static final String DECODED_TEXT_FIRST = StringDecoder.decode(new byte[]{}, "");

    private static final String DECODED_TEXT_SECOND = StringDecoder.decode(new byte[]{}, "");

    /**
     * Created on the first successful getInstance call and shared for the life of the process.
     */
    private static EncryptedPrefs instance;

    /**
     * Synchronized so that concurrent first calls build one instance. Only the first call's
     * context is used and later contexts are ignored; if the constructor throws, instance stays
     * null and the next call tries again.
     */
    public static synchronized EncryptedPrefs getInstance(Context app) throws GeneralSecurityException, IOException {
        if (instance == null) {
            instance = new EncryptedPrefs(app);
        }

        return instance;
    }

    private final String packageName;

    /**
     * The keyset's primary AEAD, used by both encrypt and decrypt.
     */
    private final Aead aead;

    private EncryptedPrefs(Context context) throws GeneralSecurityException, IOException {
        // The AEAD key types have to be registered before the keyset is read and getPrimitive is
        // called below.
        AeadConfig.register();
        packageName = context.getPackageName();
        // The master key must exist in the keystore before the keyset manager is built, because
        // the stored keyset is wrapped with it; the returned alias is appended to the master key
        // URI.
        String keyUri = KeyHelper.ensureKey(KeyHelper.KEY_SPEC);

        // If no keyset is stored under the package-specific preference names, the builder creates
        // one from the default template; otherwise it reads the existing one, so earlier
        // ciphertexts stay decryptable across launches.
        aead = new AndroidKeysetManager.Builder()
                .withKeyTemplate(EncryptionSchemes.ValueEncryptionScheme.DEFAULT.getKeyTemplate())
                .withSharedPref(context,
                        StringDecoder.decode(new byte[]{}, "") + context.getPackageName(),
                        StringDecoder.decode(new byte[]{}, "") + context.getPackageName())
                .withMasterKeyUri(StringDecoder.decode(new byte[]{}, "") + keyUri)
                .build()
                .getKeysetHandle()
                .getPrimitive(RegistryConfiguration.get(), Aead.class);
    }

    public String encrypt(String data, String associatedData) throws GeneralSecurityException {
        byte[] plaintext = data.getBytes(StandardCharsets.UTF_8);

        // Null and empty associated data both become null, so a value encrypted with "" decrypts
        // when null is passed, and the reverse.
        byte[] associatedDataBytes = TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8);

        byte[] encrypted = aead.encrypt(plaintext, associatedDataBytes);

        // AEAD output is binary, so it is Base64-encoded to fit in a String.
        return Base64.encode(encrypted);
    }

    /**
     * Reverses encrypt, and throws GeneralSecurityException when the ciphertext was altered, was
     * made with another key, or the associated data differ from those used to encrypt.
     */
    public String decrypt(String data, String associatedData) throws GeneralSecurityException {
        byte[] ciphertext = Base64.decode(data, Base64.DEFAULT);

        byte[] associatedDataBytes = TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8);

        byte[] decrypted = aead.decrypt(ciphertext, associatedDataBytes);

        // Decodes the plaintext bytes as UTF-8, the same encoding encrypt used.
        ByteBuffer dataBuffer = ByteBuffer.wrap(decrypted);
        return StandardCharsets.UTF_8.decode(dataBuffer).toString();
    }
}

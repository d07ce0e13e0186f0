package app.crypto;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import strings.StringDecoder;
import factory.AeadFactory;
import registry.AeadRegistry;
import keysets.AeadConfigBuilder;
import encoding.Base642;
import aead.Aead;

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

    private static EncryptedPrefs instance;

    public static synchronized EncryptedPrefs getInstance(Context app) throws GeneralSecurityException, IOException {
        if (instance == null) {
            instance = new EncryptedPrefs(app);
        }

        return instance;
    }

    private final String packageName;

    private final Aead aead;

    private EncryptedPrefs(Context context) throws GeneralSecurityException, IOException {
        AeadRegistry.register();
        packageName = context.getPackageName();
        String keyUri = KeyHelper.ensureKey(KeyHelper.KEY_SPEC);
        EncryptionSchemes.KeyEncryptionScheme keyScheme = EncryptionSchemes.KeyEncryptionScheme.DEFAULT;

        aead = AeadFactory.create(new AeadConfigBuilder.Builder()
                .setKeyTemplate(EncryptionSchemes.ValueEncryptionScheme.DEFAULT.getKeyTemplate())
                .withSharedPref(context,
                        StringDecoder.decode(new byte[]{}, "") + context.getPackageName(),
                        StringDecoder.decode(new byte[]{}, "") + context.getPackageName())
                .setMasterKeyUri(StringDecoder.decode(new byte[]{}, "") + keyUri)
                .withAndroidKeystore()
                .build());
    }

    public String encrypt(String data, String associatedData) throws GeneralSecurityException {
        byte[] plaintext = data.getBytes(StandardCharsets.UTF_8);

        byte[] associatedDataBytes = TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8);

        byte[] encrypted = aead.encrypt(plaintext, associatedDataBytes);

        return Base642.encode(encrypted);
    }

    public String decrypt(String data, String associatedData) throws GeneralSecurityException {
        byte[] ciphertext = Base642.decode(data, 0);

        byte[] associatedDataBytes = TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8);

        byte[] decrypted = aead.decrypt(ciphertext, associatedDataBytes);

        ByteBuffer dataBuffer = ByteBuffer.wrap(decrypted);
        return StandardCharsets.UTF_8.decode(dataBuffer).toString();
    }
}

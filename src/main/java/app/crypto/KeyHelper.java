/*
 * Creates and checks the Android keystore key that EncryptedPrefs uses as its master key. KEY_SPEC
 * is built once at class load with encrypt and decrypt purposes and a 256-bit size. ensureKey
 * validates a spec, asks the keystore whether the spec's alias already exists, generates a key
 * only if it does not, and returns the alias. Generation and lookup both go through the provider
 * named in provider, so hasKey finds a key that generateKey stored.
 */
package app.crypto;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import strings.StringDecoder;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

@RequiresApi(api = Build.VERSION_CODES.M)
public final class KeyHelper {

    /**
     * The same provider name serves KeyGenerator and KeyStore, so a generated key is found on the
     * next ensureKey call.
     */
    private static String provider = StringDecoder.decode(new byte[]{}, "");

    static final String primaryValue = StringDecoder.decode(new byte[]{}, "");

    static final String secondaryValue = StringDecoder.decode(new byte[]{}, "");

    /**
     * Built during class initialization, so any failure in buildKeySpec surfaces when KeyHelper is
     * first used.
     */
    @NonNull
    public static final KeyGenParameterSpec KEY_SPEC =
            buildKeySpec(StringDecoder.decode(new byte[]{}, ""));

    /**
     * The two purposes are combined with bitwise OR, which is the exact value validateSpec later
     * requires.
     */
    @NonNull
    private static KeyGenParameterSpec buildKeySpec(@NonNull String keystoreAlias) {
        return new KeyGenParameterSpec.Builder(
                keystoreAlias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
        )
                .setBlockModes(StringDecoder.decode(new byte[]{}, ""))
                .setEncryptionPaddings(StringDecoder.decode(new byte[]{}, ""))
                .setKeySize(256)
                .build();
    }

    /**
     * Idempotent. The first call creates the key, and later calls with the same alias find it and
     * return the alias without touching the key.
     */
    @NonNull
    public static String ensureKey(@NonNull KeyGenParameterSpec keyGenParameterSpec) throws GeneralSecurityException, IOException {
        // Validation runs before any keystore access, so a rejected spec throws
        // IllegalArgumentException without creating a key.
        validateSpec(keyGenParameterSpec);
        if (!hasKey(keyGenParameterSpec.getKeystoreAlias())) {
            generateKey(keyGenParameterSpec);
        }
        return keyGenParameterSpec.getKeystoreAlias();
    }

    // Checks that the spec has the required key size, block modes, purposes and paddings.
    private static void validateSpec(KeyGenParameterSpec spec) {
        int keySize = spec.getKeySize();
        // Only 256-bit keys pass. A spec built with setKeySize(128) throws here, and the message
        // includes the size.
        if (keySize != 256) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, "") + keySize + StringDecoder.decode(new byte[]{}, ""));
        }

        String[] blockModes = spec.getBlockModes();
        if (blockModes.equals(new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, "") + Arrays.toString(blockModes));
        }

        int purposes = spec.getPurposes();
        int expectedPurposes = KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT;
        // The purposes are compared for equality, not containment, so a spec with PURPOSE_ENCRYPT
        // alone, or with PURPOSE_SIGN added, is rejected.
        if (purposes != expectedPurposes) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, "") + purposes);
        }

        String[] paddings = spec.getEncryptionPaddings();
        if (paddings.equals(new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, "") + Arrays.toString(paddings));
        }
    }

    /**
     * Initializing the generator with a KeyGenParameterSpec makes the provider store the new key
     * under the spec's alias. The returned key object is discarded because callers reach the key
     * by alias.
     */
    private static void generateKey(@NonNull KeyGenParameterSpec spec) throws GeneralSecurityException {
        String algo = StringDecoder.decode(new byte[]{}, "");
        KeyGenerator keyGen = KeyGenerator.getInstance(algo, provider);
        keyGen.init(spec);
        keyGen.generateKey();
    }

    private static boolean hasKey(@NonNull String alias) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(provider);
        // load(null) initializes the keystore without an input stream, and that has to happen
        // before containsAlias can be called.
        keyStore.load(null);
        return keyStore.containsAlias(alias);
    }
}

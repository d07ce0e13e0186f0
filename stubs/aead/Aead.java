package aead;

import java.security.GeneralSecurityException;

/**
 * Thin stand-in that hands on to Google Tink's Aead primitive.
 */
public final class Aead {
    private final com.google.crypto.tink.Aead primitive;

    public Aead(com.google.crypto.tink.Aead primitive) {
        this.primitive = primitive;
    }

    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        return primitive.encrypt(plaintext, associatedData);
    }

    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        return primitive.decrypt(ciphertext, associatedData);
    }
}

/*
 * Holds the key and builds a fresh JCE cipher on every call; encrypt and decrypt share run and
 * differ only in the mode passed to init.
 */
package com.lornera.jubao.credit.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * One round of single DES (ECB, PKCS5 padding) with an 8-byte key; TripleDesUtil chains three.
 */
public class DesCipher {
    private final byte[] key;

    public DesCipher(byte[] key) {
        this.key = key;
    }

    public byte[] encrypt(byte[] data) {
        return run(Cipher.ENCRYPT_MODE, data);
    }

    public byte[] decrypt(byte[] data) {
        return run(Cipher.DECRYPT_MODE, data);
    }

    private byte[] run(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // DESKeySpec uses the first eight key bytes and rejects a shorter key; that, bad
            // padding on decrypt or any other checked failure surfaces as an
            // IllegalStateException.
            cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Signs bytes with SHA1withRSA using a Base64-encoded PKCS#8 private key and returns the signature
 * Base64-encoded. The key is parsed on every call, and any decoding, key or signing error
 * propagates to the caller.
 */
package com.lornera.jubao.net.http;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
    public static String sign(byte[] target, String privateKeyStr) throws Exception {
        byte[] keyBytes = Base64Util.decode(privateKeyStr);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);

        Signature signature = Signature.getInstance("SHA1WithRSA");

        signature.initSign(privateKey);
        signature.update(target);

        return Base64Util.encode(signature.sign());
    }
}

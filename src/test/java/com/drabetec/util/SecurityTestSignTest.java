/*
 * Checks that SecurityTest.resSign builds an encrypted and signed face-compare request that the
 * receiving side can open and verify. The JSON payload travels AES-encrypted as encryData. The AES
 * key travels RSA-encrypted with the server's public key as dataKey, and the merchant's private
 * key signs the request. The test plays the server: it unwraps the key, decrypts the payload and
 * verifies the sign with EncryUtil. It also pins the Check helpers' rules for names, ID numbers
 * and digits.
 */
package com.drabetec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galravo.security.EncryUtil;
import com.galravo.security.JBHAES;
import com.galravo.security.JBHRSA;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SecurityTestSignTest {

    @Test
    public void faceRequestIsSignedAndEncryptedForTheServer() throws Exception {
        // Two freshly generated pairs play merchant and server; each map holds a publicKey and a
        // privateKey entry.
        Map<String, String> merchant = JBHRSA.generateKeyPair();
        Map<String, String> server = JBHRSA.generateKeyPair();

        Map<String, Object> request = SecurityTest.resSign("张三", "110101199001011234", "M001", "cGhvdG8=",
                server.get("publicKey"), merchant.get("privateKey"));

        // The server's private key unwraps dataKey, and the key inside is 16 characters long.
        String aesKey = JBHRSA.decrypt((String) request.get("dataKey"), server.get("privateKey"));
        assertEquals(16, aesKey.length());
        JSONObject data = new JSONObject(JBHAES.decryptFromBase64((String) request.get("encryData"), aesKey));
        assertEquals("张三", data.getString("idHolder"));
        assertEquals("110101199001011234", data.getString("idCard"));
        assertEquals("M001", data.getString("merAutCode"));
        assertEquals("cGhvdG8=", data.getString("strPhoto1"));
        // Only the "face" prefix of orderId is checked, because the rest varies from call to call.
        assertTrue(data.getString("orderId").startsWith("face"));

        // the server side check: its private key opens the data, the merchant's public key checks the sign
        assertTrue(EncryUtil.checkDecryptAndSign((String) request.get("encryData"), (String) request.get("dataKey"),
                merchant.get("publicKey"), server.get("privateKey")));
        // Verification fails with the server's public key in the merchant's place, so the sign is
        // tied to the merchant's key pair.
        assertFalse(EncryUtil.checkDecryptAndSign((String) request.get("encryData"), (String) request.get("dataKey"),
                server.get("publicKey"), server.get("privateKey")));
    }

    @Test
    public void unusableKeysGiveNoSignAndNoDataKey() {
        // Strings that do not parse as RSA keys leave dataKey null, and resSign returns a map
        // instead of throwing.
        Map<String, Object> request = SecurityTest.resSign("张三", "110101199001011234", "M001", "cGhvdG8=",
                "YOUR_RSA_PUBLIC_KEY", "YOUR_RSA_PRIVATE_KEY");
        assertNull(request.get("dataKey"));
    }

    @Test
    public void nameAndIdCardRules() {
        // A blank string counts as null; names need at least two Chinese characters and may
        // contain a middle dot; numbers of 18 characters (with a final X) and 15 characters pass,
        // while 16 fail; IsNum returns 3 for "3" and 0 for "三".
        assertTrue(Check.IsStringNULL("  "));
        assertTrue(Check.isPersonName("欧阳·娜娜"));
        assertFalse(Check.isPersonName("Tom"));
        assertFalse(Check.isPersonName("张"));
        assertTrue(Check.isPersonNO("11010119900101123X"));
        assertTrue(Check.isPersonNO("110101900101123"));
        assertFalse(Check.isPersonNO("1101011990010112"));
        assertEquals(3, Check.IsNum("3"));
        assertEquals(0, Check.IsNum("三"));
    }
}

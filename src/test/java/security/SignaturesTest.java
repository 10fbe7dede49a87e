/*
 * Signs a JSON string with a freshly generated RSA key pair (SHA1withRSA, Base64 without line
 * breaks) and checks that Signatures.verify accepts only that exact key, data and signature.
 */
package security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class SignaturesTest {

    @Test
    public void onlyDataSignedWithTheKeyPasses() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        String data = "{\"productId\":\"full_version_1\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        assertTrue(Signatures.verify(publicKey, data, signature));
        // One changed character ("full_version_1" becomes "full_version_2") must fail
        // verification.
        assertFalse(Signatures.verify(publicKey, data.replace('1', '2'), signature));
        // A null key gives false rather than an exception.
        assertFalse(Signatures.verify(null, data, signature));
        assertFalse(Signatures.verify(publicKey, data, "bm90IGEgc2lnbmF0dXJl"));
        // A key string that is not a valid public key throws IOException instead of returning
        // false.
        assertThrows(IOException.class, () -> Signatures.verify("bm90IGEga2V5", data, signature));
    }
}

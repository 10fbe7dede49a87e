/*
 * Checks that signedData carries a valid SHA1withRSA signature under a Base64 X.509 RSA public
 * key. Empty input, or a signature that fails or cannot be decoded, gives false. A key that cannot
 * be decoded or parsed is raised as an IOException instead, so callers can tell a broken key from
 * a bad purchase.
 */
package security;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's data against its signature with the app's RSA public key.
 */
public final class Signatures {

    /**
     * False for any missing part or a signature that does not match; an unreadable key throws.
     */
    public static boolean verify(String base64PublicKey, String signedData, String signature) throws IOException {
        // Any null or empty argument returns false before the key is touched.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        PublicKey key;
        try {
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
        } catch (InvalidKeySpecException | IllegalArgumentException | java.security.NoSuchAlgorithmException e) {
            throw new IOException("Invalid public key", e);
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            // The signature is Base64 as well; one that cannot be decoded lands in the catch below
            // and gives false.
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}

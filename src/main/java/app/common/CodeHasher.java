/*
 * Computes an HMAC-SHA256 of a text under the key given at construction and returns it as
 * lowercase hex; no Mac is kept between calls, and a crypto failure surfaces as an unchecked
 * IllegalStateException.
 */
package app.common;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashes a text with a secret key (HMAC-SHA256) into hexadecimal digits.
 */
public class CodeHasher {

    private final String key;

    public CodeHasher(String key) {
        this.key = key;
    }

    public String hash(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                // "%02x" gives two digits for every byte, negative ones included (-1 gives "ff"),
                // so the 32-byte digest always becomes 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

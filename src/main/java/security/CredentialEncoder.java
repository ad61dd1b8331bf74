package security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes every PIN the app sends (one deterministic function: the server compares what it
 * stored with what it gets), and encrypts the session id with a key derived from a secret and
 * the device id.
 */
public final class CredentialEncoder {
    /** SHA-256 of the PIN's UTF-8 bytes, in lower-case hex. */
    public static String encode(String pin) {
        return hex(sha256(pin));
    }

    /** A 128-bit AES key, as hex, from the secret and the device id. */
    public static String deriveKey(String secret, String deviceId) {
        return hex(sha256(secret + ":" + deviceId)).substring(0, 32);
    }

    /** AES/CBC of the text under the hex key, with a zero IV, in Base64. */
    public static String encrypt(String text, String key) {
        try {
            byte[] keyBytes = new byte[key.length() / 2];
            for (int i = 0; i < keyBytes.length; i++) {
                keyBytes[i] = (byte) Integer.parseInt(key.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(new byte[16]));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}

/*
 * Stand-in for com.twmacinta.util.MD5, a library that Maven Central does not serve. It holds only
 * the members that welnevio.model.Utilizador calls and computes the real MD5 digest through
 * java.security.MessageDigest.
 */
package com.twmacinta.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    private MessageDigest digest;

    /**
     * Starts a new digest, discarding whatever was fed before.
     */
    public void Init() {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Feeds the bytes of a string in the given charset, or the platform's when it is null.
     */
    public void Update(String s, String charsetName) throws UnsupportedEncodingException {
        if (digest == null) {
            Init();
        }
        digest.update(charsetName == null ? s.getBytes() : s.getBytes(charsetName));
    }

    /**
     * Ends the digest and returns it as 32 lowercase hexadecimal digits.
     */
    public String asHex() {
        if (digest == null) {
            Init();
        }
        StringBuilder hex = new StringBuilder(32);
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}

package com.renteto.liquid.network;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * X-Liquid-Signature: lower-case hex SHA-256 of the timestamp, the signed values in order (a null
 * value counts as empty) and the salt, joined without separators.
 */
class SignatureHelper {

    private SignatureHelper() {
    }

    static String computeSignature(String salt, String timestamp, List<String> values) {
        StringBuilder data = new StringBuilder(timestamp);
        for (String value : values) {
            // A null value adds nothing, so it signs the same as an empty one. Values must be
            // passed in the agreed order.
            if (value != null) data.append(value);
        }
        data.append(salt);

        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest(data.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            // Two lower-case hex digits per byte, so the 32-byte digest gives 64 characters.
            for (byte b : hash) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

}

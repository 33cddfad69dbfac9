package com.zalnotra.frame.image;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/** The file name Glide's disk cache gives a key: the SHA-256 of the key, in hex. */
public class CacheKeyFactory {

    public String getSafeKey(Key key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            key.updateDiskCacheKey(digest);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

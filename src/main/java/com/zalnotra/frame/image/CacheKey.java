/*
 * A Glide cache key made of a string id and a nested signature key; two keys match only when both
 * parts are equal.
 */
package com.zalnotra.frame.image;

import com.bumptech.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/** The key Glide files an original image under: its url, then its signature. */
public class CacheKey implements Key {

    private final String id;
    private final Key signature;

    public CacheKey(String id, Key signature) {
        this.id = id;
        this.signature = signature;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
        // The id's bytes go in first, then the signature adds its own, so a new signature for the
        // same id gives a different disk key.
        messageDigest.update(id.getBytes(STRING_CHARSET_NAME));
        signature.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CacheKey)) {
            return false;
        }
        CacheKey other = (CacheKey) o;
        return id.equals(other.id) && signature.equals(other.signature);
    }

    @Override
    public int hashCode() {
        return 31 * id.hashCode() + signature.hashCode();
    }
}

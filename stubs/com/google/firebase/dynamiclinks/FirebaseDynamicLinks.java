// Stand-in for the short-link SDK and its shortening server: the short link is made here, as the
// domain prefix, "/" and a code of six base-62 characters taken from a SHA-256 hash of the long
// link, so the same long link always gives the same short link. It is handed back through a real
// Task of play-services-tasks.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();
    private static final String DIGITS =
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Builder createDynamicLink() {
        return new Builder();
    }

    public static class Builder {
        private Uri link;
        private String domainUriPrefix;

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        /** suffix: ShortDynamicLink.Suffix.SHORT, the only kind made here. */
        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            if (link == null || domainUriPrefix == null) {
                return Tasks.forException(new IllegalStateException("link and domain prefix are needed"));
            }
            final Uri shortLink = Uri.parse(domainUriPrefix + "/" + code(link.toString()));
            return Tasks.forResult(new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return shortLink;
                }
            });
        }

        private static String code(String longLink) {
            byte[] hash;
            try {
                hash = MessageDigest.getInstance("SHA-256").digest(longLink.getBytes(StandardCharsets.UTF_8));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            BigInteger n = new BigInteger(1, hash);
            BigInteger base = BigInteger.valueOf(DIGITS.length());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                BigInteger[] qr = n.divideAndRemainder(base);
                sb.append(DIGITS.charAt(qr[1].intValue()));
                n = qr[0];
            }
            return sb.toString();
        }
    }
}

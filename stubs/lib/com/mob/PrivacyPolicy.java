/*
 * In this stub, MobSDK.getPrivacyPolicyAsync only ever calls onFailure.
 */
package com.mob;

/** Stand-in for MobSDK's PrivacyPolicy (not served). */
public class PrivacyPolicy {
    private final String content;

    public PrivacyPolicy(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public interface OnPolicyListener {
        void onComplete(PrivacyPolicy data);

        void onFailure(Throwable throwable);
    }
}

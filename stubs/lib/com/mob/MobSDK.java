package com.mob;

/**
 * Stand-in for MobSDK (not served): its policy server can't be reached, so asking for the policy
 * fails; the user's grant is taken at once.
 */
public final class MobSDK {
    private MobSDK() {
    }

    public static void getPrivacyPolicyAsync(int type, PrivacyPolicy.OnPolicyListener listener) {
        listener.onFailure(new UnsupportedOperationException("MobSDK privacy policy service is not available"));
    }

    public static void submitPolicyGrantResult(boolean grant, OperationCallback<Void> callback) {
        callback.onComplete(null);
    }
}

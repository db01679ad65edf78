// Stand-in for the vivo union SDK (sign-in), which is not served: only what the game calls.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String openid, String authtoken, String userName);

    void onVivoAccountLogout(int logoutType);

    void onVivoAccountLoginCancel();
}

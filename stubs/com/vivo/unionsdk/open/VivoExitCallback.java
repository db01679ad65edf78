// Stand-in for the vivo union SDK (sign-in), which is not served: only what the game calls.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}

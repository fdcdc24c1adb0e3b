// Stand-in for Appnext's ad-closed callback (an ad service that is neither served nor rebuilt).
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void onAdClosed();
}

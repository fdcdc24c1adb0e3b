// Stand-in for Appnext's banner request (an ad service that is neither served nor rebuilt): it
// carries nothing.
package com.appnext.banners;

public class BannerAdRequest {
}

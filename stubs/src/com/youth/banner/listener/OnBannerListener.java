/* Stand-in for the Banner library 1.4.x (not served at a compatible version): told which banner page was tapped. */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}

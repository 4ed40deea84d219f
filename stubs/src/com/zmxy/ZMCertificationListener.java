/* Plain stand-in for the Zhima credit certification SDK (not served): the end of a certification. */
package com.zmxy;

public interface ZMCertificationListener {
    void onFinish(boolean isCanceled, boolean isPassed, int errorCode);
}

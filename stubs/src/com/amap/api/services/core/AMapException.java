/* Plain stand-in for the AMap search SDK (not served): the result code that the stand-in searches answer on success. */
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
}

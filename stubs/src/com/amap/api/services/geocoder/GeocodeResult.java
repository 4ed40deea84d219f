/* Plain stand-in for the AMap search SDK (not served): an address-to-place answer (this stand-in never gives one). */
package com.amap.api.services.geocoder;

public class GeocodeResult {
    GeocodeResult() {
    }
}

/*
 * Declares an empty interface with no methods or constants.
 */
package com.zennolio.x5webview;

public  interface Marker {
}

// Stand-in for Facebook's ad SDK, which is not served here: the error every load reports.
package com.facebook.ads;

public class AdError {
}

// Stand-in for Facebook's ad SDK, which is not served here: the code only declares a field of it.
package com.facebook.ads;

public class AdView {
}

// Stand-in for Facebook's ad SDK, which is not served here.
package com.facebook.ads;

public interface Ad {
}

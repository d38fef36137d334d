// Stand-in for Walle (com.meituan.android.walle), which no registry here serves: Walle reads the
// channel written into a signed APK's signing block, and a build here carries none, so there is
// no channel (null).
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}

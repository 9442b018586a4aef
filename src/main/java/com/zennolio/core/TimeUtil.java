/*
 * Wall-clock time in whole seconds, truncated, used for report timestamps and session timing.
 */
package com.zennolio.core;

import java.util.concurrent.TimeUnit;

public class TimeUtil {
    public static final class Seconds {
        public static synchronized long currentSeconds(){
            return System.currentTimeMillis() / TimeUnit.SECONDS.toMillis(1);
        }
    }

}

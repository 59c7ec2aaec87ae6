/*
 * Stand-in for the native game (C++, not here): a Robolectric shadow of RHPlatformHandler's three
 * native methods that keeps, in order, what the game received.
 */
package nativegame;

import com.tallavia.rhlibs.RHPlatformHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(RHPlatformHandler.class)
public class NativeGame {
    /** What the game received, such as "rewardAdReady(true)". */
    public static final List<String> RECEIVED = new ArrayList<>();

    @Implementation
    protected static void interstitialAdReady(boolean ready) {
        RECEIVED.add("interstitialAdReady(" + ready + ")");
    }

    @Implementation
    protected static void rewardAdHandle(boolean success) {
        RECEIVED.add("rewardAdHandle(" + success + ")");
    }

    @Implementation
    protected static void rewardAdReady(boolean ready) {
        RECEIVED.add("rewardAdReady(" + ready + ")");
    }
}

// Stand-in for Agora RTC Constants: the channel profile the app sets.
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
}

/*
 * Sends analytics events through Umeng's MobclickAgent, picking most event names from the current
 * user's session state, user type and profile flag. Every public method except the two class-based
 * dispatchers first calls isTrackingEnabled and returns without sending when it is false; several
 * also write a log line before that check, so the log is written even when nothing is sent.
 * pickByUserState holds the shared five-way choice. Most methods send that choice and then a
 * second fixed event, and some attach a one-entry parameter map to both. trackActivityResume and
 * trackDispatchValue read MyApplication.secondTargetClass and route to private per-activity
 * methods, each of which repeats the enable check. All state read here comes from static members
 * of MyApplication and from stored preferences, so each result depends on what they hold at the
 * moment of the call.
 */
package cn.pelderix.meetoftuhao.utils;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;

import com.umeng.analytics.MobclickAgent;

import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members and no instance state, so every call reads the shared application
 * state directly and nothing is cached between calls.
 */
public class TrackingHelper {

    /**
     * Public, static and not final, so any code can reassign it. isTrackingEnabled reads it on
     * every call, so a new value takes effect on the very next event. The initial value is
     * resolved once, when the class is initialized.
     */
    public static String channelTag = TextResolver.resolve("");

    /**
     * Gate for all sending. It is true when channelTag contains a second resolved marker, or when
     * the application's channel id is non-empty and contains channelTag. TextUtils.isEmpty treats
     * null and the empty string alike, so a missing channel id makes the second test false and
     * contains is never called on null. getChannelId is called twice, so both reads must return
     * the same value for the test to be consistent.
     */
    private static boolean isTrackingEnabled() {
        return channelTag.contains(TextResolver.resolve("")) || (!TextUtils.isEmpty(MyApplication.getChannelId()) && MyApplication.getChannelId().contains(channelTag));
    }

    // Picks one of the given event names by session state, user type and profile flag
    private static String pickByUserState(String fallback, String inactiveTypeOne, String inactiveOther, String activeTypeOne, String activeOther) {
        // With no active session there are three outcomes. A type-one user without a profile gets
        // inactiveTypeOne, a type-one user with a profile gets fallback, and anyone else gets
        // inactiveOther. For example, sessionActive false, type 1 and no profile gives
        // inactiveTypeOne, while the same state with type 2 gives inactiveOther.
        if (!MyApplication.sessionActive) {
            // The null check on currentUser comes first, so a missing user never reaches the type
            // read and is treated as a non-type-one user.
            if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType().intValue() == 1) {
                if (!MyApplication.hasUserProfile()) {
                    return inactiveTypeOne;
                }
                // Fallback is chosen only in one case: no active session, a type-one user and a
                // profile present. Callers that pass null in this slot get null back for that
                // case.
                return fallback;
            }
            // Reached with no active session when there is no current user or its type is not 1.
            return inactiveOther;
        }
        // With an active session the profile flag is not consulted at all. Only the user type
        // decides between the two remaining names.
        if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType().intValue() == 1) {
            return activeTypeOne;
        }
        // Active session with no current user, or with a user whose type is anything other than 1.
        return activeOther;
    }

    /**
     * Gated startup report: first the state-specific name chosen from all five candidates, then
     * one fixed name.
     */
    public static void trackStartup() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        // The fixed event is sent whatever the user state is, so it counts every call, while the
        // preceding event splits the same calls by state.
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Unlike the other methods, this splits on a stored integer instead of pickByUserState, so the
     * session flag and the profile flag play no part here.
     */
    public static void trackStatus() {
        if (isTrackingEnabled()) {
            // Read from app preferences on every call, so the bucket always reflects the latest
            // stored value.
            int status = PrefUtils.loadAppInt(TextResolver.resolve(""));
            // Six possible names: three status buckets, each split into type-one users and
            // everyone else. Any status other than 1 or 2 falls into the last bucket.
            if (status == 1) {
                // A null current user lands in the else branch, the same as a user of any other
                // type.
                if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType().intValue() == 1) {
                    MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
                } else {
                    MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
                }
            } else if (status == 2) {
                if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType().intValue() == 1) {
                    MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
                } else {
                    MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
                }
            } else {
                if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType().intValue() == 1) {
                    MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
                } else {
                    MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
                }
            }
        }
    }

    /**
     * Logs the chosen name before the gate, so the log line appears even when tracking is
     * disabled.
     */
    public static void trackPageView() {
        // pickByUserState is evaluated separately for the log and for the event. They match only
        // if no session, user or profile state changes between the two calls.
        Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        // Everything after this line is sent only when the gate passes. The log above is not
        // covered by it.
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        // Fixed companion event, sent after the state-specific one for every user state.
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Four steps run in order: log the selection, check the gate, send the state-chosen event,
     * then send an extra fixed event when the user has no profile.
     */
    public static void trackDialogShow() {
        // With null in the first, third and fifth slots, a resolved name comes back only in two
        // cases: no active session with a type-one user without a profile, or an active session
        // with a type-one user. In the other cases the result is null, and string concatenation
        // writes it into the log as the text "null".
        Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + pickByUserState(
                null,
                TextResolver.resolve(""),
                null,
                TextResolver.resolve(""),
                null));
        if (!isTrackingEnabled()) return;
        // Uses the same null-padded selection as the log line, so the state cases that resolve a
        // name match those described there.
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(null,
                TextResolver.resolve(""), null, TextResolver.resolve(""), null));
        // hasUserProfile is checked regardless of session state. A user with an active session and
        // no profile therefore also gets this extra event.
        if (!MyApplication.hasUserProfile()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
        }
    }

    /**
     * Same four-step sequence as trackDialogShow (log, gate, null-padded state event, profile-less
     * extra), with its own resolved names.
     */
    public static void trackDialogClose() {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + pickByUserState(
                null,
                TextResolver.resolve(""),
                null,
                TextResolver.resolve(""),
                null));
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(null,
                TextResolver.resolve(""), null, TextResolver.resolve(""), null));
        if (!MyApplication.hasUserProfile()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
        }
    }

    /**
     * Same sequence as trackDialogShow: log, gate, state event from the two type-one slots, then
     * the extra event when no profile exists.
     */
    public static void trackButtonClick() {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + pickByUserState(
                null,
                TextResolver.resolve(""),
                null,
                TextResolver.resolve(""),
                null));
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(null,
                TextResolver.resolve(""), null, TextResolver.resolve(""), null));
        if (!MyApplication.hasUserProfile()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
        }
    }

    /**
     * Follows the trackDialogShow pattern. The profile-less extra event depends only on
     * hasUserProfile.
     */
    public static void trackItemClick() {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + pickByUserState(
                null,
                TextResolver.resolve(""),
                null,
                TextResolver.resolve(""),
                null));
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(null,
                TextResolver.resolve(""), null, TextResolver.resolve(""), null));
        if (!MyApplication.hasUserProfile()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
        }
    }

    /**
     * Follows the trackDialogShow pattern with its own names. The log is written before the enable
     * check.
     */
    public static void trackPageExit() {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + pickByUserState(
                null,
                TextResolver.resolve(""),
                null,
                TextResolver.resolve(""),
                null));
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(null,
                TextResolver.resolve(""), null, TextResolver.resolve(""), null));
        if (!MyApplication.hasUserProfile()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
        }
    }

    /**
     * Like trackDialogShow, but the caller's value is appended to the log after a resolved
     * separator and is sent as the sole parameter of both events.
     */
    public static void trackValue(String value) {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + pickByUserState(
                null,
                TextResolver.resolve(""),
                null,
                TextResolver.resolve(""),
                null) + TextResolver.resolve("") + value);
        if (!isTrackingEnabled()) return;
        // A new map is built on each call, and the same instance is passed to both onEvent calls,
        // so both events carry the same key and value. HashMap accepts null, so a null value is
        // stored as it is.
        Map<String, String> param = new HashMap<>();
        param.put(TextResolver.resolve(""), value);
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(null,
                TextResolver.resolve(""), null, TextResolver.resolve(""), null), param);
        // The profile-less extra event carries the same parameter map as the state-chosen event.
        if (!MyApplication.hasUserProfile()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""), param);
        }
    }

    /**
     * Same flow as trackValue: the type string is logged after a separator and sent as the single
     * map entry on both events.
     */
    public static void trackMessage(String type) {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + pickByUserState(
                null,
                TextResolver.resolve(""),
                null,
                TextResolver.resolve(""),
                null) + TextResolver.resolve("") + type);
        if (!isTrackingEnabled()) return;
        Map<String, String> param = new HashMap<>();
        // The key is resolved separately from trackValue's key, so the two methods may report
        // under different parameter keys.
        param.put(TextResolver.resolve(""), type);
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(null,
                TextResolver.resolve(""), null, TextResolver.resolve(""), null), param);
        if (!MyApplication.hasUserProfile()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""), param);
        }
    }

    /**
     * Reports on two streams: a base name and an index-suffixed name. Each is logged, then sent
     * with the same one-entry map, and the profile-less pair is also sent both plain and suffixed.
     */
    public static void trackValueWithIndex(String value, int index) {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + pickByUserState(
                null,
                TextResolver.resolve(""),
                null,
                TextResolver.resolve(""),
                null) + TextResolver.resolve("") + value);
        // Second log line, for the index-suffixed names chosen in the same two type-one slots.
        Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + pickByUserState(
                null,
                TextResolver.resolve("") + index,
                null,
                TextResolver.resolve("") + index,
                null) + TextResolver.resolve("") + value);
        // Both log lines above are written whether or not this gate passes.
        if (!isTrackingEnabled()) return;
        Map<String, String> param = new HashMap<>();
        param.put(TextResolver.resolve(""), value);
        // Base event: the null-padded state selection, sent with the value map.
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(null,
                TextResolver.resolve(""), null, TextResolver.resolve(""), null), param);
        // Index-suffixed event, built the same way as the second log line and sent with the same
        // parameter map instance.
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(null,
                TextResolver.resolve("") + index, null, TextResolver.resolve("") + index, null), param);
        // When no profile exists, both the plain and the suffixed fixed names are sent, so each
        // stream gets its own profile-less count.
        if (!MyApplication.hasUserProfile()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""), param);
            // The suffix is added to the fixed name the same way as above, so index 3 appends "3".
            MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve("") + index, param);
        }
    }

    /**
     * Same structure as trackValueWithIndex: two log lines, two state-chosen events and the
     * profile-less pair, all carrying the value under one resolved key.
     */
    public static void trackMessageWithIndex(String value, int index) {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + pickByUserState(
                null,
                TextResolver.resolve(""),
                null,
                TextResolver.resolve(""),
                null) + TextResolver.resolve("") + value);
        Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + pickByUserState(
                null,
                TextResolver.resolve("") + index,
                null,
                TextResolver.resolve("") + index,
                null) + TextResolver.resolve("") + value);
        if (!isTrackingEnabled()) return;
        Map<String, String> param = new HashMap<>();
        param.put(TextResolver.resolve(""), value);
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(null,
                TextResolver.resolve(""), null, TextResolver.resolve(""), null), param);
        // Index-suffixed counterpart of the event sent just above, sharing its parameter map.
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(null,
                TextResolver.resolve("") + index, null, TextResolver.resolve("") + index, null), param);
        // Profile-less pair, sent plain and suffixed, with the same map.
        if (!MyApplication.hasUserProfile()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""), param);
            MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve("") + index, param);
        }
    }

    /**
     * Gated. Sends the five-way state-chosen name with no null slots, then a fixed total event.
     */
    public static void trackSearch() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        // Fixed name sent for every user state, after the state-specific one.
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Same two-event pattern as trackSearch: a full five-name state selection, then a fixed event.
     */
    public static void trackFilter() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Gated pair of events: the state-chosen name from five resolved candidates, then one fixed
     * name.
     */
    public static void trackSort() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Same two-event pattern. Every state case resolves a name, so a name is always sent.
     */
    public static void trackShare() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Gated. Sends the state-specific name from five candidates, then the fixed companion event.
     */
    public static void trackLike() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Two-event pattern, with the first name split by session, user type and profile flag.
     */
    public static void trackFollow() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Gated state-chosen event followed by a fixed event, both without parameters.
     */
    public static void trackReport() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Same pattern as trackReport, with its own resolved names.
     */
    public static void trackBlock() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Gated five-way state event, then a fixed event that counts every call.
     */
    public static void trackRefresh() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Two-event pattern. The order stays state-specific first, fixed second.
     */
    public static void trackLoadMore() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Gated pair: a state-chosen name, then a fixed name.
     */
    public static void trackRetry() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Same two-event pattern, with five resolved candidates for the first event.
     */
    public static void trackSubmit() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Gated. Sends a state-specific event from five candidates, then one fixed event.
     */
    public static void trackCancel() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * The selection is null-padded, so only the two type-one slots resolve a name. Unlike the
     * dialog methods, it sends no profile-less extra event.
     */
    public static void trackExit() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(null,
                TextResolver.resolve(""), null, TextResolver.resolve(""), null));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Sends one event at most, and only when the null-padded selection yields a name.
     */
    public static void trackSecondaryEvent() {
        if (!isTrackingEnabled()) return;
        String eventName = pickByUserState(null,
                TextResolver.resolve(""), null, TextResolver.resolve(""), null);
        // The send is skipped when the state picks a null slot: no active session with a type-one
        // user who has a profile, or any state where the user is absent or not type one.
        if (eventName != null) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), eventName);
        }
    }

    /**
     * Gated pair: a five-way state-chosen name, then a fixed name.
     */
    public static void trackBack() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Same two-event pattern as trackBack.
     */
    public static void trackForward() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Gated. Sends the state-specific event, then the fixed companion event.
     */
    public static void trackReload() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Two-event pattern with five resolved candidates.
     */
    public static void trackEdit() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Gated pair of events with no parameters.
     */
    public static void trackDelete() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Same two-event pattern: state-chosen name first, fixed name second.
     */
    public static void trackOpen() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Gated. Sends the five-way state event and then the fixed event.
     */
    public static void trackClose() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Same two-event pattern as the other simple trackers.
     */
    public static void trackSave() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Gated pair: a state-specific name from five candidates, then a fixed name.
     */
    public static void trackPlay() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Two-event pattern with its own resolved names.
     */
    public static void trackPause() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Gated. Sends the state-chosen name, then the fixed name.
     */
    public static void trackNext() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Same pattern as trackNext.
     */
    public static void trackPrevious() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Gated pair of events with no parameters attached.
     */
    public static void trackZoom() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Two-event pattern: a five-way state selection, then a fixed event.
     */
    public static void trackRotate() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Gated. Sends the state-specific name and then a fixed total.
     */
    public static void trackExpand() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Same two-event pattern as trackExpand.
     */
    public static void trackCollapse() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Like trackExit: a null-padded state selection followed by a fixed event, with no
     * profile-less extra.
     */
    public static void trackTabSwitch() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(null,
                TextResolver.resolve(""), null, TextResolver.resolve(""), null));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Same shape as trackTabSwitch, with its own pair of resolved names.
     */
    public static void trackTabReselect() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(null,
                TextResolver.resolve(""), null, TextResolver.resolve(""), null));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Gated five-way state event, then a fixed event.
     */
    public static void trackHint() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Same two-event pattern as trackHint.
     */
    public static void trackTip() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * The simplest tracker: after the gate it sends one fixed name with no split by user state.
     */
    public static void trackPing() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Gated pair: a state-chosen name from five candidates, then a fixed name.
     */
    public static void trackNotice() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Same two-event pattern as trackNotice.
     */
    public static void trackAlert() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    // Dispatches by the activity class stored in MyApplication
    public static void trackActivityResume() {
        // With no target class set, nothing is sent.
        if (MyApplication.secondTargetClass == null) return;
        // Class objects are compared by identity, so only these exact classes match. A subclass or
        // any unlisted class sends nothing. This method has no enable check of its own because
        // each target method checks the gate itself.
        if (MyApplication.secondTargetClass == ChargeCreateDateActivity.class) {
            trackChargeCreate();
        } else if (MyApplication.secondTargetClass == ReplyListActivity.class) {
            trackReplyList();
        } else if (MyApplication.secondTargetClass == FreeReplyDateActivity.class) {
            trackFreeReply();
        } else if (MyApplication.secondTargetClass == ChargeReplyDateActivity.class) {
            trackChargeReply();
        } else if (MyApplication.secondTargetClass == ChatFragmentActivity.class) {
            trackChatFragment();
        }
    }

    /**
     * Reached from trackActivityResume when the target is ChatFragmentActivity. Gated two-event
     * pattern.
     */
    private static void trackChatFragment() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Target for ChargeCreateDateActivity. Sends the state-chosen event, then a fixed event.
     */
    private static void trackChargeCreate() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Target for ReplyListActivity. Sends its single event only when the null-padded selection
     * resolves a name.
     */
    private static void trackReplyList() {
        if (!isTrackingEnabled()) return;
        String eventName = pickByUserState(null,
                TextResolver.resolve(""), null, TextResolver.resolve(""), null);
        if (eventName != null) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), eventName);
        }
    }

    /**
     * Target for FreeReplyDateActivity. Gated two-event pattern.
     */
    private static void trackFreeReply() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Called from trackDispatchValue for ChatFragmentActivity. It attaches the given type as a
     * one-entry map to both the state-chosen and the fixed event.
     */
    private static void trackChatWithValue(String type) {
        if (!isTrackingEnabled()) return;
        Map<String, String> param = new HashMap<>();
        param.put(TextResolver.resolve(""), type);
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")), param);
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""), param);
    }

    /**
     * Parameter-carrying counterpart of trackChargeCreate, routed from trackDispatchValue.
     */
    private static void trackChargeCreateWithValue(String type) {
        if (!isTrackingEnabled()) return;
        Map<String, String> param = new HashMap<>();
        param.put(TextResolver.resolve(""), type);
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")), param);
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""), param);
    }

    /**
     * Maps the numeric type to a resolved parameter entry, then sends both events with that map.
     */
    public static void trackTypeChoice(int type) {
        if (!isTrackingEnabled()) return;
        Map<String, String> param = new HashMap<>();
        // Only 1, 2 and 3 add an entry. Any other value, such as 0 or 4, sends both events with an
        // empty map.
        if (type == 1) {
            param.put(TextResolver.resolve(""), TextResolver.resolve(""));
        } else if (type == 2) {
            param.put(TextResolver.resolve(""), TextResolver.resolve(""));
        } else if (type == 3) {
            param.put(TextResolver.resolve(""), TextResolver.resolve(""));
        }
        // The same map is passed to the state-chosen event and to the fixed event that follows.
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")), param);
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""), param);
    }

    /**
     * Gated. Sends the null-padded state selection and then one fixed event.
     */
    public static void trackDiscardedValue(String value) {
        if (!isTrackingEnabled()) return;
        new HashMap<>().put(TextResolver.resolve(""), value);
        // As in trackExit, only the two type-one slots resolve a name.
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(null,
                TextResolver.resolve(""), null, TextResolver.resolve(""), null));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }

    /**
     * Like trackTypeChoice: counts 1 to 3 each add one resolved entry, and any other count sends
     * an empty map.
     */
    public static void trackCountChoice(int count) {
        if (!isTrackingEnabled()) return;
        Map<String, String> param = new HashMap<>();
        // Each branch resolves its own key and value, so different counts may use different keys.
        if (count == 1) {
            param.put(TextResolver.resolve(""), TextResolver.resolve(""));
        } else if (count == 2) {
            param.put(TextResolver.resolve(""), TextResolver.resolve(""));
        } else if (count == 3) {
            param.put(TextResolver.resolve(""), TextResolver.resolve(""));
        }
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")), param);
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""), param);
    }

    /**
     * Gated. Sends the given type as the sole parameter on both the state-chosen and the fixed
     * event.
     */
    public static void trackEventWithValue(String type) {
        if (!isTrackingEnabled()) return;
        Map<String, String> param = new HashMap<>();
        param.put(TextResolver.resolve(""), type);
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")), param);
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""), param);
    }

    /**
     * Unlike trackTypeChoice, the recognized values are 0, 1 and 2. A choice of 3 or more, or a
     * negative one, sends an empty map.
     */
    public static void trackChoice(int choice) {
        if (!isTrackingEnabled()) return;
        Map<String, String> param = new HashMap<>();
        // Zero is a real choice here and adds an entry. It is not a default.
        if (choice == 0) {
            param.put(TextResolver.resolve(""), TextResolver.resolve(""));
        } else if (choice == 1) {
            param.put(TextResolver.resolve(""), TextResolver.resolve(""));
        } else if (choice == 2) {
            param.put(TextResolver.resolve(""), TextResolver.resolve(""));
        }
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")), param);
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""), param);
    }

    /**
     * Same shape as trackEventWithValue: a one-entry map on both events, under this method's own
     * resolved names.
     */
    public static void trackDialogWithValue(String type) {
        if (!isTrackingEnabled()) return;
        Map<String, String> param = new HashMap<>();
        param.put(TextResolver.resolve(""), type);
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")), param);
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""), param);
    }

    // Dispatches by the activity class stored in MyApplication
    public static void trackDispatchValue(String type) {
        // Parameter-carrying counterpart of trackActivityResume. With no target class set, nothing
        // is sent.
        if (MyApplication.secondTargetClass == null) return;
        // Exact Class identity match, in the same order as trackActivityResume. An unlisted class
        // drops the type without sending.
        if (MyApplication.secondTargetClass == ChargeCreateDateActivity.class) {
            trackChargeCreateWithValue(type);
        } else if (MyApplication.secondTargetClass == ReplyListActivity.class) {
            trackReplyListWithValue(type);
        } else if (MyApplication.secondTargetClass == FreeReplyDateActivity.class) {
            trackFreeReplyWithValue(type);
        } else if (MyApplication.secondTargetClass == ChargeReplyDateActivity.class) {
            trackChargeReplyWithValue(type);
        } else if (MyApplication.secondTargetClass == ChatFragmentActivity.class) {
            trackChatWithValue(type);
        }
    }

    /**
     * Target for ChargeReplyDateActivity. Sends both events with the type map.
     */
    private static void trackChargeReplyWithValue(String type) {
        if (!isTrackingEnabled()) return;
        Map<String, String> param = new HashMap<>();
        param.put(TextResolver.resolve(""), type);
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")), param);
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""), param);
    }

    /**
     * Target for ReplyListActivity. It mirrors trackReplyList, but the guarded event carries the
     * type.
     */
    private static void trackReplyListWithValue(String type) {
        if (!isTrackingEnabled()) return;
        Map<String, String> param = new HashMap<>();
        param.put(TextResolver.resolve(""), type);
        String eventName = pickByUserState(null,
                TextResolver.resolve(""), null, TextResolver.resolve(""), null);
        // When the state picks a null slot, nothing is sent and the map is simply discarded.
        if (eventName != null) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), eventName, param);
        }
    }

    /**
     * Target for FreeReplyDateActivity. Gated two-event pattern carrying the type parameter.
     */
    private static void trackFreeReplyWithValue(String type) {
        if (!isTrackingEnabled()) return;
        Map<String, String> param = new HashMap<>();
        param.put(TextResolver.resolve(""), type);
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")), param);
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""), param);
    }

    /**
     * Target for ChargeReplyDateActivity from trackActivityResume. Sends the state-chosen event,
     * then the fixed one.
     */
    private static void trackChargeReply() {
        if (!isTrackingEnabled()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), pickByUserState(
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), TextResolver.resolve(""));
    }
}

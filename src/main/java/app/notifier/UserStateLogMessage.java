/*
 * Builds lazy log lines for user state notifications. Each line is the notifier's tag followed by
 * the name of the lifecycle event that kind selects. The tag is fetched by calling getTag when
 * invoke runs, not when the object is constructed.
 */
package app.notifier;

import com.moengage.core.internal.notifier.BaseNotifier;
import com.moengage.core.internal.notifier.userstate.UserStateNotifier;

import kotlin.jvm.functions.Function0;

public final class UserStateLogMessage implements Function0 {
    public final int kind;

    /**
     * Declared as the concrete notifier but read through a BaseNotifier variable in invoke. That
     * assignment compiles only because UserStateNotifier is a BaseNotifier.
     */
    public final UserStateNotifier notifier;

    public UserStateLogMessage(UserStateNotifier userStateNotifier, int i) {
        this.kind = i;
        this.notifier = userStateNotifier;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        BaseNotifier baseNotifier = this.notifier;
        // The kinds map as follows: 0 is unregistered, 1 is unregistration start, 2 is deletion
        // completed, 3 is registered, 4 is logout completed and 5 is logout started. 6 and every
        // other value give the deletion-started message.
        switch (kind) {
            case 0:
                UserStateNotifier.Companion companion = UserStateNotifier.Companion;
                // For example, with a tag X, kind 0 yields X followed by " onUserUnRegistered() :
                // ".
                return baseNotifier.getTag() + " onUserUnRegistered() : ";
            case 1:
                UserStateNotifier.Companion companion2 = UserStateNotifier.Companion;
                return baseNotifier.getTag() + " onUserUnRegistrationStart() : ";
            case 2:
                UserStateNotifier.Companion companion3 = UserStateNotifier.Companion;
                return baseNotifier.getTag() + " onUserDeletionCompleted() : ";
            case 3:
                UserStateNotifier.Companion companion4 = UserStateNotifier.Companion;
                return baseNotifier.getTag() + " onUserRegistered() : ";
            case 4:
                UserStateNotifier.Companion companion5 = UserStateNotifier.Companion;
                return baseNotifier.getTag() + " onLogoutCompleted() : ";
            case 5:
                UserStateNotifier.Companion companion6 = UserStateNotifier.Companion;
                return baseNotifier.getTag() + " onLogoutStarted() : ";
            default:
                UserStateNotifier.Companion companion7 = UserStateNotifier.Companion;
                return baseNotifier.getTag() + " onUserDeletionStarted() : ";
        }
    }
}

/*
 * Lazily produces a log line about notifier observer operations, chosen by opCode. Each branch
 * hands the notifier's b field, a method label and a fresh StringBuilder to
 * StringBuilderUtil.appendAndBuild. Codes 0 and 1 use the notifyObservers label, 2 and 3 use
 * addObserver, and anything else uses removeObserver. Within each pair the labels differ only in
 * the spacing before the colon.
 */
package app.logging;

import com.moengage.core.internal.notifier.BaseNotifier;

import kotlin.jvm.functions.Function0;

public final class NotifierObserverLogMessage implements Function0 {
    public final BaseNotifier notifier;
    public final int opCode;

    public NotifierObserverLogMessage(BaseNotifier baseNotifier, int i) {
        this.opCode = i;
        this.notifier = baseNotifier;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.opCode;
        BaseNotifier baseNotifier = this.notifier;
        switch (i) {
            case 0:
                StringBuilder sb = new StringBuilder();
                // Each branch creates a new builder, so repeated invocations never carry text over
                // from an earlier call.
                return unnamed.StringBuilderUtil.appendAndBuild(baseNotifier.b, " notifyObservers() : ", sb);
            case 1:
                StringBuilder sb2 = new StringBuilder();
                return unnamed.StringBuilderUtil.appendAndBuild(baseNotifier.b, " notifyObservers() : ", sb2);
            case 2:
                StringBuilder sb3 = new StringBuilder();
                return unnamed.StringBuilderUtil.appendAndBuild(baseNotifier.b, " addObserver(): ", sb3);
            case 3:
                StringBuilder sb4 = new StringBuilder();
                return unnamed.StringBuilderUtil.appendAndBuild(baseNotifier.b, " addObserver() : ", sb4);
            case 4:
                StringBuilder sb5 = new StringBuilder();
                return unnamed.StringBuilderUtil.appendAndBuild(baseNotifier.b, " removeObserver(): ", sb5);
            // Any code outside 0 to 4 lands here, not just 5.
            default:
                StringBuilder sb6 = new StringBuilder();
                return unnamed.StringBuilderUtil.appendAndBuild(baseNotifier.b, " removeObserver() : ", sb6);
        }
    }
}

/*
 * Supplies log text lazily: a caller builds an instance with a message id, and the string is
 * chosen only when invoke() runs. invoke() maps ids 0 to 28 to fixed prefixes for campaign-storage
 * and activity-intent log lines, and sends every other id to one default text. The instance holds
 * nothing but the id, so repeated calls on one object return the same string.
 */
package app.campaigns.log;

import kotlin.jvm.functions.Function0;

/**
 * Implementing Function0 lets an instance stand in wherever a no-argument function producing a
 * message is expected, so choosing the string is put off until the message is needed.
 */
public final class GarviVoLogMessage implements Function0 {
    /**
     * Fixed at construction; invoke() uses it as its only input.
     */
    public final int messageId;

    /**
     * Only messageId is stored, so two instances with equal ids always produce equal text.
     */
    public GarviVoLogMessage(Object owner, int messageId) {
        this.messageId = messageId;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Several ids give identical text, for example 4 and 5, 6 and 7, or 1 and 11, so the id
        // cannot be recovered from the message alone.
        switch (this.messageId) {
            case 0:
                return "CAMPAIGNS_CORE_1.6.0_DatabaseMigrationHelper migrateUniversalLinkDataPointsTable(): ";
            case 1:
                return "CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl updateUniversalLinkClick(): ";
            case 2:
                return "CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl deleteUniversalLinkClicks(): ";
            case 3:
                return "CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl addUniversalLinkClick(): ";
            case 4:
                return "CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl removeUserIdentifierUpdateTime(): ";
            case 5:
                return "CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl removeUserIdentifierUpdateTime(): ";
            case 6:
                return "CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl getUserIdentifierUpdateTime(): ";
            case 7:
                return "CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl getUserIdentifierUpdateTime(): ";
            case 8:
                return "CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl clearData(): ";
            case 9:
                return "CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl clearData(): ";
            case 10:
                return "CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl removePreviousUserIdentifiers(): ";
            case 11:
                return "CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl updateUniversalLinkClick(): ";
            case 12:
                return "CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl removePreviousUserIdentifiers(): ";
            case 13:
                return "CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl getPreviousUserIdentifiers(): ";
            case 14:
                return "CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl getPreviousUserIdentifiers(): ";
            case 15:
                return "CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl deleteUniversalLinkClick(): ";
            case 16:
                return "CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl deleteUniversalLinkClick(): ";
            case 17:
                return "CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl savePreviousUserIdentifiers(): ";
            case 18:
                return "CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl saveUserIdentifierUpdateTime(): ";
            case 19:
                return "CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl clearIdentifiersData(): ";
            case 20:
                return "CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl clearIdentifiersData(): ";
            case 21:
                return "CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl getUniversalLinkClick(): ";
            case 22:
                // Unlike its neighbours, which stop at the colon and a trailing space, id 22
                // carries a full description after the method name.
                return "CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl getUniversalLinkClick(): cursor is null or empty";
            case 23:
                return "CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl getUniversalLinkClick(): ";
            case 24:
                return "CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl deleteUniversalLinkClicks(): ";
            case 25:
                return "Core_ActivityIntentConsumer accept() : ";
            case 26:
                return "Core_ActivityIntentConsumer handleIntent() : ";
            case 27:
                return "Core_ActivityIntentConsumer handleIntent() : ";
            case 28:
                return "Core_ActivityIntentConsumer handleIntent() : ";
            // Catch-all for id 29 and above and for any negative id, so an out-of-range id yields
            // this text instead of throwing.
            default:
                return "Core_ActivityLifeCycleObserver notifyActivityStateChange() : ";
        }
    }
}

/*
 * Supplies one log line for DatabaseHelper's table-creation and version-upgrade steps, picked by
 * the integer given at construction and built only when invoke is called. The constructor stores
 * the helper and the index in two final fields. invoke switches on the index. Most cases pass the
 * helper's c value, a fixed method-name fragment and a fresh StringBuilder to
 * LogMessageFormatter.buildMessage. Indices 16, 21 and 24 instead return the result of a static
 * DatabaseHelper method applied to the helper.
 */
package app.database.log;

import com.moengage.core.internal.storage.database.DatabaseHelper;

import kotlin.jvm.functions.Function0;

import unnamed.LogMessageFormatter;

/**
 * Builds a DatabaseHelper log message lazily, the message being chosen by its index.
 */
public final class SchemaLogMessages implements Function0 {
    /**
     * Selects the case in invoke and is fixed at construction. Values 0 to 28 have their own
     * labels, and every other int, negatives included, falls to the default
     * createExperiencePayloadTable() message.
     */
    public final int messageIndex;
    /**
     * Supplies the c value passed to every formatted message, and is the argument to the static
     * DatabaseHelper methods used by indices 16, 21 and 24.
     */
    public final DatabaseHelper databaseHelper;

    /**
     * Arguments come helper first, then index, the reverse of the field order. The index is not
     * range-checked here because invoke's default branch takes any value.
     */
    public SchemaLogMessages(DatabaseHelper databaseHelper, int i) {
        this.messageIndex = i;
        this.databaseHelper = databaseHelper;
    }

    @Override
    public final Object invoke() {
        int i = this.messageIndex;
        DatabaseHelper databaseHelper = this.databaseHelper;
        // The case order does not follow the methods being logged, so the caller must pass the
        // exact index of the line it wants.
        switch (i) {
            case 0:
                int str = DatabaseHelper.d;
                // Each call builds a new StringBuilder, so one invocation's builder is never
                // reused by another. buildMessage receives it together with the helper's c value
                // and the fragment naming the step.
                StringBuilder sb = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " createBatchDataTable() : ", sb);
            case 1:
                int str2 = DatabaseHelper.d;
                StringBuilder sb2 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " createExperienceMetaTable() : ", sb2);
            case 2:
                int str3 = DatabaseHelper.d;
                StringBuilder sb3 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " upgradeToVersion16() : ", sb3);
            case 3:
                int str4 = DatabaseHelper.d;
                StringBuilder sb4 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " createSyncedCrashTable() : ", sb4);
            // Indices 4 and 5 share one label, so both give the upgradeToVersion8() message.
            // Likewise 8 and 9 give upgradeToVersion3(), and 26 and 27 give upgradeToVersion18().
            case 4:
            case 5:
                int str5 = DatabaseHelper.d;
                StringBuilder sb5 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " upgradeToVersion8() : ", sb5);
            case 6:
                int str6 = DatabaseHelper.d;
                StringBuilder sb6 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " upgradeToVersion14() : ", sb6);
            case 7:
                int str7 = DatabaseHelper.d;
                StringBuilder sb7 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " createCrashDataTable() : ", sb7);
            case 8:
            case 9:
                int str8 = DatabaseHelper.d;
                StringBuilder sb8 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " upgradeToVersion3() : ", sb8);
            case 10:
                int str9 = DatabaseHelper.d;
                StringBuilder sb9 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " createAttributeCacheTableIfRequired() : ", sb9);
            case 11:
                int str10 = DatabaseHelper.d;
                StringBuilder sb10 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " createTriggerCampaignPathTable() : ", sb10);
            case 12:
                int str11 = DatabaseHelper.d;
                StringBuilder sb11 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " createDeviceTriggerTable() : ", sb11);
            case 13:
                int str12 = DatabaseHelper.d;
                StringBuilder sb12 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " createCardsTable() : ", sb12);
            case 14:
                int str13 = DatabaseHelper.d;
                StringBuilder sb13 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " createInAppV2Table() : ", sb13);
            case 15:
                int str14 = DatabaseHelper.d;
                StringBuilder sb14 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " upgradeToVersion20() : ", sb14);
            // Index 16 skips the formatter and returns DatabaseHelper.B(helper) as the message.
            // Indices 21 and 24 do the same with D and A.
            case 16:
                return DatabaseHelper.B(databaseHelper);
            // Gives the same fragment as index 15. Indices 18 and 22 likewise match for
            // upgradeToVersion23(), and 23 and 25 for upgradeToVersion22().
            case 17:
                int str15 = DatabaseHelper.d;
                StringBuilder sb15 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " upgradeToVersion20() : ", sb15);
            case 18:
                int str16 = DatabaseHelper.d;
                StringBuilder sb16 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " upgradeToVersion23() : ", sb16);
            // Unlike its neighbours, this fragment carries a full sentence about the version
            // column on INAPP_STATS rather than ending at the method-name separator.
            case 19:
                int str17 = DatabaseHelper.d;
                StringBuilder sb17 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c,
                        " upgradeToVersion23() : Added version column to INAPP_STATS table", sb17);
            // Example: new SchemaLogMessages(helper, 20).invoke() reaches this case and formats
            // helper.c with the onUpgrade() fragment about an invalid target version.
            case 20:
                int str18 = DatabaseHelper.d;
                StringBuilder sb18 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " onUpgrade() : Not a valid version to upgrade to", sb18);
            case 21:
                return DatabaseHelper.D(databaseHelper);
            case 22:
                int str19 = DatabaseHelper.d;
                StringBuilder sb19 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " upgradeToVersion23() : ", sb19);
            case 23:
                int str20 = DatabaseHelper.d;
                StringBuilder sb20 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " upgradeToVersion22() : ", sb20);
            case 24:
                return DatabaseHelper.A(databaseHelper);
            case 25:
                int str21 = DatabaseHelper.d;
                StringBuilder sb21 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " upgradeToVersion22() : ", sb21);
            case 26:
            case 27:
                int str22 = DatabaseHelper.d;
                StringBuilder sb22 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " upgradeToVersion18() : ", sb22);
            case 28:
                int str23 = DatabaseHelper.d;
                StringBuilder sb23 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " addCampaignIdToMessageTable() : ", sb23);
            // Catches 29 and above as well as negative indices, so index -1 and index 30 both
            // produce the createExperiencePayloadTable() fragment. No index is rejected.
            default:
                int str24 = DatabaseHelper.d;
                StringBuilder sb24 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " createExperiencePayloadTable() : ", sb24);
        }
    }
}

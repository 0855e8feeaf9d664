/*
 * Supplies lazily built log lines for DatabaseHelper's database creation, several table-creation
 * steps and a set of schema-version upgrades, chosen by the index fixed at construction. invoke
 * switches on that index. Most cases pass the helper's c value, a constant fragment and a fresh
 * StringBuilder to LogMessageFormatter.buildMessage. Indices 7 and 20 instead return
 * DatabaseHelper.C and DatabaseHelper.z applied to the helper. Both fields are final and each call
 * allocates its own builder, so repeated invocations share no mutable state inside this class.
 */
package app.database.log;

import com.moengage.core.internal.storage.database.DatabaseHelper;

import kotlin.jvm.functions.Function0;

import unnamed.LogMessageFormatter;

/**
 * Builds a DatabaseHelper log message lazily, the message being chosen by its index.
 */
public final class SchemaUpgradeLogMessages implements Function0 {
    /**
     * Chooses the message. Values 0 to 28 are matched explicitly, and all other values fall to the
     * default upgradeToVersion5() case.
     */
    public final int messageIndex;
    /**
     * Supplies the c value for every formatted message and is the argument for the two delegating
     * indices.
     */
    public final DatabaseHelper databaseHelper;

    /**
     * Stores the index without validation. Out-of-range values are handled by the default branch
     * rather than rejected.
     */
    public SchemaUpgradeLogMessages(DatabaseHelper databaseHelper, int i) {
        this.messageIndex = i;
        this.databaseHelper = databaseHelper;
    }

    @Override
    public final Object invoke() {
        int i = this.messageIndex;
        DatabaseHelper databaseHelper = this.databaseHelper;
        // Indices are not grouped by method. The upgradeToVersion24 messages sit at 0, 2, 3 and 4,
        // with onUpgrade() between them at 1, so callers must pass the exact index for the line
        // they want.
        switch (i) {
            case 0:
                int str = DatabaseHelper.d;
                StringBuilder sb = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " upgradeToVersion24(): ", sb);
            case 1:
                int str2 = DatabaseHelper.d;
                StringBuilder sb2 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " onUpgrade() : ", sb2);
            // Indices 2 and 3 hold the two version 24 outcome messages: the attribute_level column
            // already existing, and the attribute level column having been added to
            // ATTRIBUTE_CACHE.
            case 2:
                int str3 = DatabaseHelper.d;
                StringBuilder sb3 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c,
                        " upgradeToVersion24() attribute_level exists, no changes needed. ", sb3);
            case 3:
                int str24 = DatabaseHelper.d;
                StringBuilder sb24 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c,
                        " upgradeToVersion24(): Added attribute level column to ATTRIBUTE_CACHE table", sb24);
            case 4:
                int str4 = DatabaseHelper.d;
                StringBuilder sb4 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " upgradeToVersion24() : ", sb4);
            case 5:
                int str5 = DatabaseHelper.d;
                StringBuilder sb5 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " createTestInAppDataPointsTable() : ", sb5);
            case 6:
                int str6 = DatabaseHelper.d;
                StringBuilder sb6 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " upgradeToVersion26(): ", sb6);
            // Index 7 returns DatabaseHelper.C(helper) directly, bypassing the formatter. Index 20
            // does the same with z.
            case 7:
                return DatabaseHelper.C(databaseHelper);
            case 8:
                int str7 = DatabaseHelper.d;
                StringBuilder sb7 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " upgradeToVersion26() : ", sb7);
            // Indices 9 to 11 follow the same layout for version 27 as 0 to 4 do for version 24: a
            // general fragment, a custom_attribute-already-exists note, and a second general
            // fragment with a space before the colon.
            case 9:
                int str8 = DatabaseHelper.d;
                StringBuilder sb8 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " upgradeToVersion27(): ", sb8);
            case 10:
                int str9 = DatabaseHelper.d;
                StringBuilder sb9 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c,
                        " upgradeToVersion27() custom_attribute exists, no changes needed.", sb9);
            case 11:
                int str10 = DatabaseHelper.d;
                StringBuilder sb10 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " upgradeToVersion27() : ", sb10);
            // Example: index 12 gives the onCreate() "Creating database" message, while index 23
            // gives the bare onCreate() fragment.
            case 12:
                int str11 = DatabaseHelper.d;
                StringBuilder sb11 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " onCreate() : Creating database", sb11);
            case 13:
                int str12 = DatabaseHelper.d;
                StringBuilder sb12 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " createCampaignListTable() : ", sb12);
            case 14:
                int str13 = DatabaseHelper.d;
                StringBuilder sb13 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " createInAppStatsTable() : ", sb13);
            case 15:
                int str14 = DatabaseHelper.d;
                StringBuilder sb14 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " createTestInAppBatchDataTable() : ", sb14);
            case 16:
                int str15 = DatabaseHelper.d;
                StringBuilder sb15 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " createCustomDeviceAttributeTable() : ", sb15);
            // Indices 17 and 18 share a label and both give upgradeToVersion6().
            case 17:
            case 18:
                int str16 = DatabaseHelper.d;
                StringBuilder sb16 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " upgradeToVersion6() : ", sb16);
            // Fragments 19 and 21 differ only in the space before the colon, so the two indices
            // for version 25 produce slightly different text.
            case 19:
                int str17 = DatabaseHelper.d;
                StringBuilder sb17 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " upgradeToVersion25(): ", sb17);
            case 20:
                return DatabaseHelper.z(databaseHelper);
            case 21:
                int str18 = DatabaseHelper.d;
                StringBuilder sb18 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " upgradeToVersion25() : ", sb18);
            case 22:
                int str19 = DatabaseHelper.d;
                StringBuilder sb19 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " createTemplateCampaignListTable() : ", sb19);
            case 23:
                int str20 = DatabaseHelper.d;
                StringBuilder sb20 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " onCreate() : ", sb20);
            case 24:
                int str21 = DatabaseHelper.d;
                StringBuilder sb21 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " createDeviceAttributeTable() : ", sb21);
            case 25:
                int str22 = DatabaseHelper.d;
                StringBuilder sb22 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " createInAppV3Table() : ", sb22);
            case 26:
                int str25 = DatabaseHelper.d;
                StringBuilder sb25 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " createInboxTable() : ", sb25);
            case 27:
                int str26 = DatabaseHelper.d;
                StringBuilder sb26 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " createDataPointsTable() : ", sb26);
            case 28:
                int str27 = DatabaseHelper.d;
                StringBuilder sb27 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " createKeyValueTable() : ", sb27);
            // Any index outside 0 to 28, for example 29 or -3, ends here. SchemaVersionLogMessages
            // has its own upgradeToVersion5() fragment, without the colon, at its index 0.
            default:
                int str23 = DatabaseHelper.d;
                StringBuilder sb23 = new StringBuilder();
                return LogMessageFormatter.buildMessage(databaseHelper.c, " upgradeToVersion5() : ", sb23);
        }
    }
}

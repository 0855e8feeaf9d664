/*
 * Supplies lazily built DatabaseHelper log lines for a smaller set of steps, chosen by an index
 * fixed at construction. These include upgrades to versions 5, 7 and 9, porting of the user
 * attribute unique id, and the campaign tag column. invoke switches on the index and passes the
 * helper's c value, a constant fragment and a new StringBuilder to
 * LogMessageFormatter.buildMessage. Every branch in this class goes through the formatter.
 */
package app.database.log;

import com.moengage.core.internal.storage.database.DatabaseHelper;

import kotlin.jvm.functions.Function0;

import unnamed.LogMessageFormatter;

/**
 * Builds a DatabaseHelper log message lazily, the message being chosen by its index.
 */
public final class SchemaVersionLogMessages implements Function0 {
    public final int messageIndex;
    public final DatabaseHelper databaseHelper;

    public SchemaVersionLogMessages(DatabaseHelper databaseHelper, int i) {
        this.messageIndex = i;
        this.databaseHelper = databaseHelper;
    }

    @Override
    public final Object invoke() {
        // Reads the fields directly rather than through locals. Indices 1 and 2 share the
        // portUserAttributeUniqueId() message, and indices 4 and 5 differ only by the trailing
        // colon.
        switch (this.messageIndex) {
            case 0:
                int str = DatabaseHelper.d;
                StringBuilder sb = new StringBuilder();
                return LogMessageFormatter.buildMessage(this.databaseHelper.c, " upgradeToVersion5() ", sb);
            case 1:
            case 2:
                int str2 = DatabaseHelper.d;
                StringBuilder sb2 = new StringBuilder();
                return LogMessageFormatter.buildMessage(this.databaseHelper.c, " portUserAttributeUniqueId() : ", sb2);
            case 3:
                int str3 = DatabaseHelper.d;
                StringBuilder sb3 = new StringBuilder();
                return LogMessageFormatter.buildMessage(this.databaseHelper.c, " addCampaignTagColumnIfRequired() : ", sb3);
            case 4:
                int str4 = DatabaseHelper.d;
                StringBuilder sb4 = new StringBuilder();
                return LogMessageFormatter.buildMessage(this.databaseHelper.c, " upgradeToVersion7() : ", sb4);
            case 5:
                int str5 = DatabaseHelper.d;
                StringBuilder sb5 = new StringBuilder();
                return LogMessageFormatter.buildMessage(this.databaseHelper.c, " upgradeToVersion7() ", sb5);
            case 6:
                int str6 = DatabaseHelper.d;
                StringBuilder sb6 = new StringBuilder();
                return LogMessageFormatter.buildMessage(this.databaseHelper.c, " createUniversalLinkDataPointsTable() : ", sb6);
            // Every index other than 0 to 6, negatives included, yields the upgradeToVersion9()
            // fragment.
            default:
                int str7 = DatabaseHelper.d;
                StringBuilder sb7 = new StringBuilder();
                return LogMessageFormatter.buildMessage(this.databaseHelper.c, " upgradeToVersion9() : ", sb7);
        }
    }
}

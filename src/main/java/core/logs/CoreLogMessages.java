/*
 * Maps an integer index, fixed when the object is built, to one constant string that invoke()
 * returns as a Kotlin Function0. The string is chosen only when invoke() is called, so a caller
 * can pass this object along and the text is picked only if something invokes it. The texts name
 * device-attribute tracking steps and database table migration steps.
 */
package core.logs;

import kotlin.jvm.functions.Function0;

public final class CoreLogMessages implements Function0 {
    // selects which log message invoke() returns
    public final int index;

    /**
     * Keeps only the index; the first argument is stored in no field, so two objects with the same
     * index return equal text.
     */
    public CoreLogMessages(Object owner, int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Cases are not grouped by method: migrateKeyStoreTable() texts sit at 8, 19 and 25, so
        // find an entry by its text rather than by assuming neighbouring indexes belong together.
        switch (this.index) {
            case 0:
                return "Core_DeviceAttributeHandler trackDeviceAttribute() : Device attribute will be sent to server";
            case 1:
                // Texts ending in " : " carry no detail of their own and stop right after the
                // method name and separator.
                return "Core_DeviceAttributeHandler trackDeviceAttribute() : ";
            case 2:
                return "Core_DeviceAttributeHandler storeDeviceAttribute(): attribute name or value is blank";
            case 3:
                return "Core_DeviceAttributeHandler storeDeviceAttribute(): data tracking disabled";
            case 4:
                return "Core_DeviceAttributeHandler shouldTrackDeviceAttribute(): attribute name is blank";
            case 5:
                return "Core_DeviceAttributeHandler shouldTrackDeviceAttribute(): blacklisted attribute";
            case 6:
                return "Core_DeviceAttributeHandler shouldTrackDeviceAttribute(): attribute is already tracked";
            case 7:
                return "Core_DeviceAttributeHandler setCustomDeviceAttribute(): data tracking disabled";
            case 8:
                return "Core_DatabaseMigrationHelper migrateKeyStoreTable() : will migrate data";
            case 9:
                return "Core_DatabaseMigrationHelper migrateBatchDataTable() : will migrate data";
            case 10:
                return "Core_DatabaseMigrationHelper migrateBatchDataTable() : migration completed";
            case 11:
                return "Core_DatabaseMigrationHelper migrateBatchDataTable() : ";
            case 12:
                return "Core_DatabaseMigrationHelper migrateCustomDeviceAttributesTable(): will migrate data";
            case 13:
                return "Core_DatabaseMigrationHelper migrateCustomDeviceAttributesTable(): migration completed";
            case 14:
                return "Core_DatabaseMigrationHelper migrateCustomDeviceAttributesTable() : ";
            case 15:
                return "Core_DatabaseMigrationHelper migrateCrashDataTable(): migration started";
            case 16:
                return "Core_DatabaseMigrationHelper migrateCrashDataTable(): migration completed";
            case 17:
                return "Core_DatabaseMigrationHelper migrateCrashDataTable() : ";
            case 18:
                return "Core_DatabaseMigrationHelper migrateDeviceAttributesTable() : will migrate data";
            case 19:
                return "Core_DatabaseMigrationHelper migrateKeyStoreTable() : migration completed";
            case 20:
                return "Core_DatabaseMigrationHelper migrateDeviceAttributesTable() : migration completed";
            case 21:
                return "Core_DatabaseMigrationHelper migrateDeviceAttributesTable() : ";
            case 22:
                return "Core_DatabaseMigrationHelper migrateSyncedCrashTable(): migration started";
            case 23:
                return "Core_DatabaseMigrationHelper migrateSyncedCrashTable(): migration completed";
            case 24:
                return "Core_DatabaseMigrationHelper migrateSyncedCrashTable() : ";
            case 25:
                return "Core_DatabaseMigrationHelper migrateKeyStoreTable() : ";
            case 26:
                return "Core_DatabaseMigrationHelper migrateDataPointsTable() : will migrate data";
            case 27:
                return "Core_DatabaseMigrationHelper migrateDataPointsTable() : migration completed";
            case 28:
                return "Core_DatabaseMigrationHelper migrateDataPointsTable() : ";
            // Reached by 29 and by any value outside 0 to 28, so a bad index still returns this
            // migrateAttributeCacheTable() text instead of failing; giving 29 its own case would
            // take this text away from it.
            default:
                return "Core_DatabaseMigrationHelper migrateAttributeCacheTable() : will migrate data";
        }
    }
}

/*
 * Passes the stored file to one of five FileUtils helpers chosen by type and returns that helper's
 * result. The class also implements the stream-source interface used by ElfBuildIdReader. Types 1
 * through 4 each map to their own helper, while type 0 and any other value share the default one.
 */
package firebase.bridge;

public final class FileStreamSupplier implements org.apache.commons.io.function.IOSupplier, io.flutter.plugins.firebase.crashlytics.ElfBuildIdReader.StreamSource {
    @Override
    public final java.lang.Object get() {
        // Type 0 has no case of its own and reaches the default, as do 5 and -1.
        switch (this.type) {
            case 1:
                return org.apache.commons.io.FileUtils.r(this.file);
            case 2:
                return org.apache.commons.io.FileUtils.q(this.file);
            case 3:
                return org.apache.commons.io.FileUtils.h(this.file);
            case 4:
                return org.apache.commons.io.FileUtils.j(this.file);
            default:
                return org.apache.commons.io.FileUtils.i(this.file);
        }
    }

    @Override
    public final java.io.InputStream open() throws java.io.FileNotFoundException {
        return ((io.flutter.plugins.firebase.crashlytics.ElfBuildIdReader.Companion) null).a(this.file);
    }

    /**
     * The file is kept as given, and get uses it on every call, so repeated calls act on the same
     * path.
     */
    public FileStreamSupplier(java.io.File file, int i) {
        this.type = i;
        this.file = file;
    }

    public final java.io.File file;
    // Selects the branch taken in get()
    public final int type;
}

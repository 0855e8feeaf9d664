/*
 * Routes a Flutter activity result to one of four contact or ringtone handlers, chosen by kind. It
 * returns that handler's boolean, which under the ActivityResultListener contract tells Flutter
 * whether the result was consumed.
 */
package lanvara;

import android.content.Intent;

import co.lordaria.flutter_contacts.common.BaseHandler;
import co.lordaria.flutter_contacts.native_.impl.ShowCreatorImpl;
import co.lordaria.flutter_contacts.native_.impl.ShowEditorImpl;
import co.lordaria.flutter_contacts.native_.impl.ShowPickerImpl;
import co.lordaria.flutter_contacts.ringtones.impl.PickImpl;

import io.flutter.plugin.common.PluginRegistry;

public final class ContactsResultListener implements PluginRegistry.ActivityResultListener {
    public final int kind;
    public final BaseHandler handler;

    /**
     * The handler's runtime type must match kind: 0 needs ShowCreatorImpl, 1 ShowEditorImpl, 2
     * ShowPickerImpl, and anything else PickImpl. A mismatch makes onActivityResult throw
     * ClassCastException.
     */
    public ContactsResultListener(BaseHandler handler, int kind) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override  // io.flutter.plugin.common.PluginRegistry$ActivityResultListener
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code, result code and intent are passed through unchanged, so any filtering by
        // request code happens inside the chosen handler.
        switch (kind) {
            case 0:
                return ShowCreatorImpl.h(((ShowCreatorImpl) this.handler), requestCode, resultCode, data);
            case 1:
                return ShowEditorImpl.e(((ShowEditorImpl) this.handler), requestCode, resultCode, data);
            case 2:
                return ShowPickerImpl.g(((ShowPickerImpl) this.handler), requestCode, resultCode, data);
            default:
                return PickImpl.e(((PickImpl) this.handler), requestCode, resultCode, data);
        }
    }
}

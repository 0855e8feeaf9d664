// Stand-in for material-dialogs 0.9 (com.afollestad.materialdialogs), written from the app's calls: the served
// 0.9 artifact is built on the old android.support library, which this AndroidX build does not have.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;

/** A simple message dialog built the 0.9 way: Builder(context).title(..).content(..).positiveText(..).show(). */
public class MaterialDialog {

    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder title(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder content(CharSequence content) {
            builder.setMessage(content);
            return this;
        }

        public Builder positiveText(CharSequence text) {
            builder.setPositiveButton(text, null);
            return this;
        }

        public AlertDialog show() {
            return builder.show();
        }
    }
}

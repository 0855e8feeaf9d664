/*
 * Long-press handler that shows a one-entry dialog over a TextView and copies the view's text to
 * the system clipboard when that entry is chosen. It returns false, leaving the event to other
 * handlers, when no context was given or the view is not a TextView.
 */
package com.alrolix.baseutils.listener;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.alrolix.baseutils.BaseApplication;

public class LongClickCopyListener implements View.OnLongClickListener{
    private Context context;

    public LongClickCopyListener(Context context){
        this.context = context;
    }

    @Override
    public boolean onLongClick(View v) {
        if(context == null){
            return false;
        }

        if(!(v instanceof TextView)){
            return false;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Only one entry exists, so the click handler ignores position.
        String[] items = new String[]{"复制"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                // The clipboard service is taken from the application instance, not from the
                // dialog's context.
                ClipboardManager clipboardManager = (ClipboardManager) BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(((TextView) v).getText());
            }
        });

        builder.show();

        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}

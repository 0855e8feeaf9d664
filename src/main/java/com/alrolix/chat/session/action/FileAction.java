/*
 * Declares a file action with its icon and label; a click runs chooseFile, whose body is empty,
 * and activity results are ignored.
 */
package com.alrolix.chat.session.action;

import android.content.Intent;

import com.nzme.uikit.R;
import com.nzme.uikit.business.session.actions.BaseAction;

public class FileAction extends BaseAction {

    public FileAction() {
        super(R.mipmap.icon_im_extend_file, R.string.chat_btn_file);
    }

    @Override
    public void onClick() {
        chooseFile();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void chooseFile() {

    }
}

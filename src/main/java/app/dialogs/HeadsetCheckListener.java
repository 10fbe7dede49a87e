/*
 * Writes the checkbox state into the headset dialog's preferences on every change; apply() updates
 * the in-memory value at once and writes to disk asynchronously.
 */
package app.dialogs;

import android.widget.CompoundButton;

public final class HeadsetCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final HeadsetDialog headsetDialog;

    public HeadsetCheckListener(HeadsetDialog headsetDialog) {
        this.headsetDialog = headsetDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        headsetDialog.editor.putBoolean("krD7I9YSC2", isChecked).apply();
    }
}

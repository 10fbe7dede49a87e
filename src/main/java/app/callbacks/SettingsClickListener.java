/*
 * Handles taps on the about, intro, settings, dialog and sound settings screens, choosing the
 * action by index. The owner must be the type that index expects, or the cast throws. Index 6 is
 * also reached from ButtonClickListener after it has flipped the call switch, so the default
 * branch always sees the switch's new state.
 */
package app.callbacks;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.dialogs.ConfirmDialog;
import app.dialogs.CountdownDialog;
import app.dialogs.RateDialog;
import app.intro.SoundSettingsFragment;
import quavotro.autovolume.R;
import quavotro.autovolume.ui.activities.AboutActivity;
import quavotro.autovolume.ui.activities.PurchaseActivity;
import quavotro.autovolume.ui.activities.SettingsActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final int index;
    public final Object owner;

    public SettingsClickListener(final Object owner, final int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        // Any index other than 0 to 4 lands in the call-switch branch.
        switch (this.index) {
            case 0: {
                final AboutActivity activity = (AboutActivity) this.owner;
                // A mailto URI with SENDTO opens an email composer addressed to support.
                activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@example.com")));
                return;
            }
            case 1: {
                final ViewPager2 pager = (ViewPager2) this.owner;
                // Moves the intro pager forward one page from the current one.
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                return;
            }
            case 2: {
                final SettingsActivity activity = (SettingsActivity) this.owner;
                // The reset runs only when the user confirms, through the PreferenceResetCallback
                // passed as the dialog's listener.
                new ConfirmDialog(activity,
                        activity.getString(R.string.reset_title),
                        activity.getString(R.string.reset_message),
                        activity.getString(android.R.string.ok),
                        activity.getString(android.R.string.cancel),
                        new PreferenceResetCallback(activity)).show();
                return;
            }
            case 3: {
                final CountdownDialog dialog = (CountdownDialog) this.owner;
                dialog.activity.startActivity(new Intent(dialog.activity, PurchaseActivity.class));
                // The purchase screen is started from the dialog's activity before the dialog
                // closes.
                dialog.dismiss();
                return;
            }
            case 4: {
                final RateDialog dialog = (RateDialog) this.owner;
                // The market URI built from this app's package name opens its store listing.
                dialog.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + dialog.activity.getPackageName())));
                dialog.dismiss();
                return;
            }
            default: {
                // The switch has already flipped. Turning it on needs the phone-state permission;
                // without it the switch waits for the permission result.
                final SoundSettingsFragment fragment = (SoundSettingsFragment) this.owner;
                if (fragment.disableCallSwitch.isChecked() && ContextCompat.checkSelfPermission(fragment.requireContext(),
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // The switch goes back off, so it does not show on while the permission is
                    // missing.
                    fragment.disableCallSwitch.setChecked(false);
                    // 4444 is the request code the fragment's permission result receives back.
                    fragment.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 4444);
                } else {
                    // Reached when the switch is off, or on with the permission already granted.
                    fragment.applyCallSetting();
                }
            }
        }
    }
}

/*
 * Handles taps across the about, intro, main, settings and calibration screens and several
 * dialogs, choosing the action by index. The main-switch branch runs a fixed order of checks:
 * first switch state, then licence or trial, then detector mode, then microphone permission. Each
 * path either starts the chosen detector or leaves the switch off. The owner must be the type that
 * index expects, or the cast throws.
 */
package app.callbacks;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.dialogs.ConfirmDialog;
import app.dialogs.CountdownDialog;
import app.dialogs.HeadsetDialog;
import app.dialogs.RateDialog;
import app.intro.CalibrationFragment;
import app.intro.CalibrationStartFragment;
import quavotro.autovolume.R;
import quavotro.autovolume.ui.activities.AboutActivity;
import quavotro.autovolume.ui.activities.CalibrationActivity;
import quavotro.autovolume.ui.activities.MainActivity;
import quavotro.autovolume.ui.activities.SettingsActivity;

public final class MainClickListener implements View.OnClickListener {
    public final int index;
    public final Object owner;

    public MainClickListener(final Object owner, final int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        // Any index other than 0 to 7 lands in the calibration-start branch.
        switch (this.index) {
            case 0: {
                final AboutActivity activity = (AboutActivity) this.owner;
                // Opens an external page in whatever app handles the view intent.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example")));
                return;
            }
            case 1: {
                // Skip goes to the last intro page
                final ViewPager2 pager = (ViewPager2) this.owner;
                // With four pages, getItemCount() - 1 gives item 3, the last.
                pager.setCurrentItem(pager.getAdapter().getItemCount() - 1);
                return;
            }
            case 2: {
                final MainActivity activity = (MainActivity) this.owner;
                // The switch has just been turned off, so listening stops and an interstitial is
                // scheduled; none of the start checks below run.
                if (!activity.toggle.isChecked()) {
                    MainActivity.stopListening(activity);
                    MainActivity.showInterstitialDelayed(activity);
                    return;
                }
                // Mode 0 is the detector that needs the microphone permission. A missing stored
                // value also counts as 0.
                final int mode = activity.prefs.getInt("JQrdLcE2bx", 0);
                // The licence gate comes before any permission request. When it refuses, its dialog
                // shows and the switch goes back off, so no stored "on" outlives the refusal.
                if (!activity.licenseChecker.isFullVersion()
                        && !(activity.purchaseState.isTrialStarted() && activity.purchaseState.isTrialActive())) {
                    activity.toggle.setChecked(false);
                    activity.onDetectorChosen(mode);
                } else if (mode != 0) {
                    activity.onDetectorChosen(mode);
                } else if (!activity.hasPermission(MainActivity.MAIN_REQUEST_MIC)) {
                    // The switch goes back off before the request, so it is only on again once the
                    // grant arrives.
                    activity.toggle.setChecked(false);
                    activity.requestPermission(MainActivity.MAIN_REQUEST_MIC);
                } else {
                    // Already granted: the same headset step and start as after the grant
                    activity.onRequestPermissionsResult(MainActivity.MAIN_REQUEST_MIC,
                            new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
                }
                return;
            }
            case 3: {
                final SettingsActivity activity = (SettingsActivity) this.owner;
                // Calibration of type 0; the other settings button in ActionClickListener passes
                // 1.
                activity.startActivity(new Intent(activity, CalibrationActivity.class).putExtra("calibration_type", 0));
                return;
            }
            case 4: {
                final ConfirmDialog dialog = (ConfirmDialog) this.owner;
                dialog.confirmListener.onDecline();
                // dismiss() does not fire the cancel listener, so after a decline
                // DialogCancelListener does not reset the switch.
                dialog.dismiss();
                return;
            }
            case 5: {
                ((CountdownDialog) this.owner).cancel();
                return;
            }
            case 6: {
                // OK closes through the cancel listener, which starts the service once checked is set
                final HeadsetDialog dialog = (HeadsetDialog) this.owner;
                dialog.checked = true;
                dialog.cancel();
                return;
            }
            case 7: {
                ((RateDialog) this.owner).cancel();
                return;
            }
            default: {
                // Start: the second calibration page takes the first one's place
                final CalibrationStartFragment fragment = (CalibrationStartFragment) this.owner;
                // The calibration type goes along in the arguments, so the second page knows which
                // average to measure.
                final Bundle args = new Bundle();
                args.putInt("calibration_type", fragment.calibrationType);
                final CalibrationFragment calibration = new CalibrationFragment();
                calibration.setArguments(args);
                // replace() puts the new page in the container in place of this one; commit()
                // schedules the change rather than running it at once.
                fragment.getParentFragmentManager().beginTransaction().replace(R.id.ly_calibration_container, calibration).commit();
            }
        }
    }
}

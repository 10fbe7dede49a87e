/*
 * Countdown that CalibrationFragment posts on its handler once calibration begins. Each run
 * re-posts itself, advances the fragment's elapsedMillis and progress bar, and shows the remaining
 * second on the button. At 5000 it clears the handler and restores the done button, the reset
 * message and the start area.
 */
package app.intro;

import android.view.View;

import quavotro.autovolume.R;

// Runs every 100 ms for five seconds, counting down on the button, then restores the controls.
public final class CalibrationTimer implements Runnable {

    public final CalibrationFragment fragment;

    public CalibrationTimer(CalibrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Runs at about 0, 100, … 4900 ms raise elapsedMillis to 100 … 5000. The following run
        // sees 5000 and takes the finishing branch, roughly 5 s after the first post.
        if (this.fragment.elapsedMillis < 5000) {
            this.fragment.handler.postDelayed(this, 100);
            this.fragment.elapsedMillis += 100;
            this.fragment.progressBar.setProgress(this.fragment.elapsedMillis);
            // Labels count down by the second: 100–1000 shows 5, 1100–2000 shows 4, and 4100–5000
            // shows 1. The equality checks skip setText when the label is already correct.
            if (this.fragment.elapsedMillis <= 1000) {
                if (!this.fragment.buttonText.getText().equals("5")) {
                    this.fragment.buttonText.setText("5");
                }
            } else if (this.fragment.elapsedMillis <= 2000) {
                if (!this.fragment.buttonText.getText().equals("4")) {
                    this.fragment.buttonText.setText("4");
                }
            } else if (this.fragment.elapsedMillis <= 3000) {
                if (!this.fragment.buttonText.getText().equals("3")) {
                    this.fragment.buttonText.setText("3");
                }
            } else if (this.fragment.elapsedMillis <= 4000) {
                if (!this.fragment.buttonText.getText().equals("2")) {
                    this.fragment.buttonText.setText("2");
                }
            } else if (this.fragment.elapsedMillis > 5000) {
            } else if (!this.fragment.buttonText.getText().equals("1")) {
                this.fragment.buttonText.setText("1");
            }
        } else {
            this.fragment.elapsedMillis = 0;
            // Clears every pending callback on the fragment's handler before the controls are
            // restored.
            this.fragment.handler.removeCallbacksAndMessages(null);
            this.fragment.doneButton.setVisibility(View.VISIBLE);
            this.fragment.doneButton.animate().scaleY(1.0f).scaleX(1.0f).setDuration(500);
            this.fragment.doneButton.setEnabled(true);
            this.fragment.resetMessage.setVisibility(View.VISIBLE);
            this.fragment.resetMessage.animate().alpha(1.0f).setDuration(500);
            this.fragment.buttonText.setText(R.string.retry);
            this.fragment.startLayout.setEnabled(true);
        }
    }
}

/*
 * Handles language-dialog taps by kind code. 0 Arabic, 1 Japanese, 3 Spanish and any other value
 * Turkish are selected through resetSelection, a flag and a check icon. 2 closes the dialog.
 */
package app.dialogs;

import android.view.View;

import quavotro.autovolume.R;

public final class SelectClickListener implements View.OnClickListener {

    public final LanguageDialog owner;
    public final int kind;

    public SelectClickListener(LanguageDialog owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                LanguageDialog d = owner;
                d.resetSelection();
                d.arabicSelected = true;
                d.imageArabic.setImageResource(R.drawable.check);
                break;
            }
            case 1: {
                LanguageDialog d = owner;
                d.resetSelection();
                d.japaneseSelected = true;
                d.imageJapanese.setImageResource(R.drawable.check);
                break;
            }
            case 2: {
                LanguageDialog d = owner;
                // Unlike cancel, dismiss does not fire the dialog's cancel listener, and
                // saveLanguage is not called, so the dialog closes with any pick unsaved.
                d.dismiss();
                break;
            }
            case 3: {
                LanguageDialog d = owner;
                d.resetSelection();
                d.spanishSelected = true;
                d.imageSpanish.setImageResource(R.drawable.check);
                break;
            }
            // Any code other than 0 to 3, including negatives, lands here.
            default: {
                LanguageDialog d = owner;
                d.resetSelection();
                d.turkishSelected = true;
                d.imageTurkish.setImageResource(R.drawable.check);
                break;
            }
        }
    }
}

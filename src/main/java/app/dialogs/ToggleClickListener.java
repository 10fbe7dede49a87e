/*
 * Selects a language in the shared LanguageDialog for the kind code: 0 Persian, 1 Simplified
 * Chinese, 2 Indonesian, 3 Italian and any other value French. Each branch clears the current
 * choice with resetSelection, then sets one flag and puts the check icon on its row.
 * LanguageClickListener kind 2 later turns that flag into a code such as "fa" or "zh".
 */
package app.dialogs;

import android.view.View;

import quavotro.autovolume.R;

public final class ToggleClickListener implements View.OnClickListener {

    public final LanguageDialog owner;
    public final int kind;

    public ToggleClickListener(LanguageDialog owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                LanguageDialog d = owner;
                d.resetSelection();
                d.persianSelected = true;
                d.imagePersian.setImageResource(R.drawable.check);
                break;
            }
            case 1: {
                LanguageDialog d = owner;
                d.resetSelection();
                d.chineseSimplifiedSelected = true;
                d.imageChineseSimplified.setImageResource(R.drawable.check);
                break;
            }
            case 2: {
                LanguageDialog d = owner;
                d.resetSelection();
                // The save chain in LanguageClickListener stores this choice as "in".
                d.indonesianSelected = true;
                d.imageIndonesian.setImageResource(R.drawable.check);
                break;
            }
            case 3: {
                LanguageDialog d = owner;
                d.resetSelection();
                d.italianSelected = true;
                d.imageItalian.setImageResource(R.drawable.check);
                break;
            }
            default: {
                LanguageDialog d = owner;
                d.resetSelection();
                d.frenchSelected = true;
                d.imageFrench.setImageResource(R.drawable.check);
                break;
            }
        }
    }
}

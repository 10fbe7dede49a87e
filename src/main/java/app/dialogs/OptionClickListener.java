/*
 * Selects one language-dialog option per kind code: 0 the default-language entry, 1 Hindi, 2
 * Korean, 3 German and any other value Portuguese. Each branch calls resetSelection on the shared
 * LanguageDialog, sets that option's flag and shows its check icon. Saving is left to
 * LanguageClickListener kind 2, which reads these flags.
 */
package app.dialogs;

import android.view.View;

import quavotro.autovolume.R;

public final class OptionClickListener implements View.OnClickListener {

    public final LanguageDialog owner;
    public final int kind;

    public OptionClickListener(LanguageDialog owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                LanguageDialog d = owner;
                d.resetSelection();
                // Saved as "language_default", since defaultSelected is the first flag the save
                // chain checks.
                d.defaultSelected = true;
                d.imageDefault.setImageResource(R.drawable.check);
                break;
            }
            case 1: {
                LanguageDialog d = owner;
                d.resetSelection();
                d.hindiSelected = true;
                d.imageHindi.setImageResource(R.drawable.check);
                break;
            }
            case 2: {
                LanguageDialog d = owner;
                d.resetSelection();
                d.koreanSelected = true;
                d.imageKorean.setImageResource(R.drawable.check);
                break;
            }
            case 3: {
                LanguageDialog d = owner;
                d.resetSelection();
                d.germanSelected = true;
                d.imageGerman.setImageResource(R.drawable.check);
                break;
            }
            default: {
                LanguageDialog d = owner;
                d.resetSelection();
                d.portugueseSelected = true;
                d.imagePortuguese.setImageResource(R.drawable.check);
                break;
            }
        }
    }
}

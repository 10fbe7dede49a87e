/*
 * Handles language-dialog taps for the kind code given at construction: 0, 1, 3 and any other
 * value pick Russian, Traditional Chinese, English and Swedish, while 2 saves. Each pick first
 * calls resetSelection, then sets one flag and shows that row's check icon. Saving maps the first
 * true flag, in a fixed order, to a language code and passes it to saveLanguage.
 */
package app.dialogs;

import android.view.View;

import quavotro.autovolume.R;

public final class LanguageClickListener implements View.OnClickListener {

    public final LanguageDialog owner;
    public final int kind;

    public LanguageClickListener(LanguageDialog owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                LanguageDialog d = owner;
                d.resetSelection();
                d.russianSelected = true;
                d.imageRussian.setImageResource(R.drawable.check);
                break;
            }
            case 1: {
                LanguageDialog d = owner;
                d.resetSelection();
                d.chineseTraditionalSelected = true;
                d.imageChineseTraditional.setImageResource(R.drawable.check);
                break;
            }
            case 2: {
                LanguageDialog d = owner;
                String saved;

                // The first true flag wins. For example, with only germanSelected set, the chain
                // passes five false flags and saves "de".
                if (d.defaultSelected) {
                    saved = "language_default";
                } else if (d.englishSelected) {
                    saved = "en";
                } else if (d.spanishSelected) {
                    saved = "es";
                } else if (d.portugueseSelected) {
                    saved = "pt";
                } else if (d.hindiSelected) {
                    saved = "hi";
                } else if (d.germanSelected) {
                    saved = "de";
                } else if (d.arabicSelected) {
                    saved = "ar";
                } else if (d.russianSelected) {
                    saved = "ru";
                } else if (d.indonesianSelected) {
                    saved = "in";
                } else if (d.japaneseSelected) {
                    saved = "ja";
                } else if (d.chineseTraditionalSelected) {
                    saved = "zh-TW";
                } else if (d.chineseSimplifiedSelected) {
                    saved = "zh";
                } else if (d.koreanSelected) {
                    saved = "ko";
                } else if (d.frenchSelected) {
                    saved = "fr";
                } else if (d.persianSelected) {
                    saved = "fa";
                } else if (d.swedishSelected) {
                    saved = "sv";
                } else if (d.turkishSelected) {
                    saved = "tr";
                } else if (d.italianSelected) {
                    saved = "it";
                } else {
                    // With no flag set, the dialog closes without calling saveLanguage.
                    d.cancel();
                    return;
                }

                // Closing with cancel rather than dismiss means any cancel listener on the dialog
                // also runs after the save.
                d.saveLanguage(saved);
                d.cancel();
                break;
            }
            case 3: {
                LanguageDialog d = owner;
                d.resetSelection();
                d.englishSelected = true;
                d.imageEnglish.setImageResource(R.drawable.check);
                break;
            }
            // Catches every kind other than 0 to 3, including negatives, so any unlisted code
            // selects Swedish.
            default: {
                LanguageDialog d = owner;
                d.resetSelection();
                d.swedishSelected = true;
                d.imageSwedish.setImageResource(R.drawable.check);
                break;
            }
        }
    }
}

/*
 * Shows a dialog with eighteen rows, a device-default entry plus seventeen languages, and marks
 * the row whose code is saved in private SharedPreferences. On OK it stores the chosen code and
 * applies it as the app locale. onCreate binds the views and opens the editor, and resetSelection
 * and saveLanguage depend on both, so neither may run before the dialog is created. Selection is
 * held as one boolean flag per row plus a check-mark image. Every row tap first clears all flags
 * and images and then sets its own, so at most one flag is ever true. The OK handler turns that
 * flag back into a code string, saves it, raises MainActivity.recreateNeeded and cancels the
 * dialog; Cancel only dismisses it.
 */
package app.dialogs;

import util.Guard;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import quavotro.autovolume.R;
import quavotro.autovolume.ui.activities.MainActivity;
import config.AppConfig;

import java.util.Locale;

/**
 * Dialog for managing language preferences in the application.
 */
public final class LanguageDialog extends Dialog {
    /**
     * Also passed to the Dialog superclass; this dialog uses it to reach the app's resources and
     * the preferences file.
     */
    public final Context context;
    public final Guard lock = new Guard();
    public final AppConfig helper = new AppConfig();
    /**
     * Editor for the shared preferences file, created in onCreate and reused by saveLanguage, so
     * it stays null until the dialog has been created.
     */
    public SharedPreferences.Editor editor;

    /**
     * One flag per row. Because of the reset-then-set pattern, at most one is true at a time. The
     * OK handler turns the true flag into the code to save, and when all flags are false it saves
     * the default entry.
     */
    public boolean defaultSelected,
            indonesianSelected,
            germanSelected,
            englishSelected,
            spanishSelected,
            italianSelected,
            portugueseSelected,
            swedishSelected,
            turkishSelected,
            frenchSelected,
            russianSelected,
            arabicSelected,
            persianSelected,
            hindiSelected,
            chineseTraditionalSelected,
            japaneseSelected,
            chineseSimplifiedSelected,
            koreanSelected;

    /**
     * Check-mark images, one per row, bound in onCreate. The selected one shows R.drawable.check
     * and all the others show the transparent color resource.
     */
    public ImageView imageDefault,
            imageIndonesian,
            imageGerman,
            imageEnglish,
            imageSpanish,
            imageItalian,
            imagePortuguese,
            imageSwedish,
            imageTurkish,
            imageFrench,
            imageRussian,
            imageArabic,
            imagePersian,
            imageHindi,
            imageChineseTraditional,
            imageJapanese,
            imageChineseSimplified,
            imageKorean;

    /**
     * Only stores the context; the views, the editor and the initial selection are all set up
     * later, in onCreate.
     */
    public LanguageDialog(Context context) {
        super(context);
        this.context = context;
    }

    // Reset all language selections and icons.
    public final void resetSelection() {
        // A chained assignment clears every flag in one statement; callers set exactly one flag
        // right after, which keeps the single-selection rule.
        defaultSelected = indonesianSelected = germanSelected = englishSelected = spanishSelected = italianSelected =
                portugueseSelected = swedishSelected = turkishSelected = frenchSelected = russianSelected = arabicSelected =
                        persianSelected = hindiSelected = chineseTraditionalSelected = japaneseSelected = chineseSimplifiedSelected =
                                koreanSelected = false;

        // These image fields are null until onCreate binds them, so this method must not be called
        // before then.
        imageDefault.setImageResource(android.R.color.transparent);
        imageIndonesian.setImageResource(android.R.color.transparent);
        imageGerman.setImageResource(android.R.color.transparent);
        imageEnglish.setImageResource(android.R.color.transparent);
        imageSpanish.setImageResource(android.R.color.transparent);
        imageItalian.setImageResource(android.R.color.transparent);
        imagePortuguese.setImageResource(android.R.color.transparent);
        imageSwedish.setImageResource(android.R.color.transparent);
        imageTurkish.setImageResource(android.R.color.transparent);
        imageFrench.setImageResource(android.R.color.transparent);
        imageRussian.setImageResource(android.R.color.transparent);
        imageArabic.setImageResource(android.R.color.transparent);
        imagePersian.setImageResource(android.R.color.transparent);
        imageHindi.setImageResource(android.R.color.transparent);
        imageChineseTraditional.setImageResource(android.R.color.transparent);
        imageJapanese.setImageResource(android.R.color.transparent);
        imageChineseSimplified.setImageResource(android.R.color.transparent);
        imageKorean.setImageResource(android.R.color.transparent);
    }

    // Save the selected language to SharedPreferences and update application locale.
    public final void saveLanguage(String language) {

        // The code must be one of the strings the OK handler produces; it is also the value
        // written to preferences.
        Locale locale;
        // The default entry takes only the language part of the device default locale; for
        // example, a default of en_US becomes new Locale("en"), which drops the region.
        if (language.equals("language_default")) {
            locale = new Locale(Locale.getDefault().getLanguage());
        } else if (language.equals("zh-TW")) {
            // zh-TW needs the predefined Locale.TRADITIONAL_CHINESE (language zh, country TW),
            // because the one-argument Locale constructor would treat the whole string "zh-TW" as
            // a language.
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            // Every other code is a bare language such as "de" or "zh", so it becomes a locale
            // with a language and no country.
            locale = new Locale(language);
        }

        // A new Configuration carrying the chosen locale is applied to the app's Resources with
        // the current display metrics, so resources looked up through this context afterwards
        // resolve in the new language.
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());

        // Stores the code itself, not the Locale, under the key that onCreate reads back, so the
        // strings in the OK handler and in the opening branches must stay identical. apply()
        // writes in the background without blocking the UI thread.
        editor.putString("GLQ4stZTw1", language).apply();

        // Raises a static flag on MainActivity; this dialog recreates no activity itself, so
        // refreshing screens already on display is left to whatever reads that flag.
        MainActivity.recreateNeeded = true;
    }


    // Mark the saved language and set up the click listeners for language selection.
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature is requested before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_language);

        Window window = getWindow();
        if (window != null) {
            // Replaces the default dialog window background with a transparent one, so only what
            // the layout draws is visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        /* Initialize UI components.*/
        FrameLayout lyDefault = findViewById(R.id.ly_language_default);
        // The row containers stay local because they are needed only to attach click listeners;
        // the images are kept in fields because resetSelection and the handlers reach them later.
        FrameLayout lyIndonesian = findViewById(R.id.ly_language_indonesian);
        FrameLayout lyGerman = findViewById(R.id.ly_language_german);
        FrameLayout lyEnglish = findViewById(R.id.ly_language_english);
        FrameLayout lySpanish = findViewById(R.id.ly_language_spanish);
        FrameLayout lyItalian = findViewById(R.id.ly_language_italian);
        FrameLayout lyPortuguese = findViewById(R.id.ly_language_portuguese);
        FrameLayout lySwedish = findViewById(R.id.ly_language_swedish);
        FrameLayout lyTurkish = findViewById(R.id.ly_language_turkish);
        FrameLayout lyFrench = findViewById(R.id.ly_language_french);
        FrameLayout lyRussian = findViewById(R.id.ly_language_russian);
        FrameLayout lyArabic = findViewById(R.id.ly_language_arabic);
        FrameLayout lyPersian = findViewById(R.id.ly_language_persian);
        FrameLayout lyHindi = findViewById(R.id.ly_language_hindi);
        FrameLayout lyChineseTraditional = findViewById(R.id.ly_language_chinese_traditional);
        FrameLayout lyJapanese = findViewById(R.id.ly_language_japanese);
        FrameLayout lyChineseSimplified = findViewById(R.id.ly_language_chinese_simplified);
        FrameLayout lyKorean = findViewById(R.id.ly_language_korean);

        // These must be assigned before the branches below run, since each branch calls
        // resetSelection, which touches every image.
        imageDefault = findViewById(R.id.img_language_default);
        imageIndonesian = findViewById(R.id.img_language_indonesian);
        imageGerman = findViewById(R.id.img_language_german);
        imageEnglish = findViewById(R.id.img_language_english);
        imageSpanish = findViewById(R.id.img_language_spanish);
        imageItalian = findViewById(R.id.img_language_italian);
        imagePortuguese = findViewById(R.id.img_language_portuguese);
        imageSwedish = findViewById(R.id.img_language_swedish);
        imageTurkish = findViewById(R.id.img_language_turkish);
        imageFrench = findViewById(R.id.img_language_french);
        imageRussian = findViewById(R.id.img_language_russian);
        imageArabic = findViewById(R.id.img_language_arabic);
        imagePersian = findViewById(R.id.img_language_persian);
        imageHindi = findViewById(R.id.img_language_hindi);
        imageChineseTraditional = findViewById(R.id.img_language_chinese_traditional);
        imageJapanese = findViewById(R.id.img_language_japanese);
        imageChineseSimplified = findViewById(R.id.img_language_chinese_simplified);
        imageKorean = findViewById(R.id.img_language_korean);

        AppCompatButton btnOk = findViewById(R.id.btn_dialoglanguage_ok);
        AppCompatButton btnCancel = findViewById(R.id.btn_dialoglanguage_cancel);

        /* Obtain SharedPreferences and Editor.*/
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(
                        "1KnVaCVWxS",
                        Context.MODE_PRIVATE);

        // One editor is kept for the dialog's lifetime; saveLanguage writes and applies through
        // it.
        editor = sharedPreferences.edit();

        /* Retrieve the saved language code from SharedPreferences.*/
        String default_language_code =
                sharedPreferences.getString(
                        "GLQ4stZTw1",
                        "language_default");

        /* Determine the selected image based on the saved language code.*/
        ImageView selectedImage = null;

        // Each branch matches a code the OK handler writes, clears the selection, sets one flag
        // and records the image to mark. When nothing is stored yet, the fallback
        // "language_default" selects the default row. A stored code that matches no branch leaves
        // every flag false and no check mark, and pressing OK then saves "language_default".
        if ("language_default".equals(default_language_code)) {

            resetSelection();
            defaultSelected = true;
            selectedImage = imageDefault;

        } else if ("in".equals(default_language_code)) {

            resetSelection();
            indonesianSelected = true;
            selectedImage = imageIndonesian;

        } else if ("de".equals(default_language_code)) {

            resetSelection();
            germanSelected = true;
            selectedImage = imageGerman;

        } else if ("en".equals(default_language_code)) {

            resetSelection();
            englishSelected = true;
            selectedImage = imageEnglish;

        } else if ("es".equals(default_language_code)) {

            resetSelection();
            spanishSelected = true;
            selectedImage = imageSpanish;

        } else if ("it".equals(default_language_code)) {

            resetSelection();
            italianSelected = true;
            selectedImage = imageItalian;

        } else if ("pt".equals(default_language_code)) {

            resetSelection();
            portugueseSelected = true;
            selectedImage = imagePortuguese;

        } else if ("sv".equals(default_language_code)) {

            resetSelection();
            swedishSelected = true;
            selectedImage = imageSwedish;

        } else if ("tr".equals(default_language_code)) {

            resetSelection();
            turkishSelected = true;
            selectedImage = imageTurkish;

        } else if ("fr".equals(default_language_code)) {

            resetSelection();
            frenchSelected = true;
            selectedImage = imageFrench;

        } else if ("ru".equals(default_language_code)) {

            resetSelection();
            russianSelected = true;
            selectedImage = imageRussian;

        } else if ("ar".equals(default_language_code)) {

            resetSelection();
            arabicSelected = true;
            selectedImage = imageArabic;

        } else if ("fa".equals(default_language_code)) {

            resetSelection();
            persianSelected = true;
            selectedImage = imagePersian;

        } else if ("hi".equals(default_language_code)) {

            resetSelection();
            hindiSelected = true;
            selectedImage = imageHindi;

        } else if ("zh-TW".equals(default_language_code)) {

            resetSelection();
            chineseTraditionalSelected = true;
            selectedImage = imageChineseTraditional;

        } else if ("ja".equals(default_language_code)) {

            resetSelection();
            japaneseSelected = true;
            selectedImage = imageJapanese;

        } else if ("zh".equals(default_language_code)) {

            resetSelection();
            chineseSimplifiedSelected = true;
            selectedImage = imageChineseSimplified;

        } else if ("ko".equals(default_language_code)) {

            resetSelection();
            koreanSelected = true;
            // The Korean branch marks its image directly instead of setting selectedImage, so the
            // shared check below is skipped for it, with the same visible result.
            imageKorean.setImageResource(R.drawable.check);
        }

        /* Display the check mark on the selected image.*/
        if (selectedImage != null) {
            // A single place shows the check mark on whichever image the branches above recorded.
            selectedImage.setImageResource(R.drawable.check);
        }

        // Set click listeners for language options.
        lyDefault.setOnClickListener(v -> {
            // Every row handler follows the same order: clear everything, set its own flag, then
            // show its own check. For example, tapping German and then Korean leaves only
            // koreanSelected true, so OK later saves "ko".
            resetSelection();
            defaultSelected = true;
            imageDefault.setImageResource(R.drawable.check);
        });
        // Tapping a row only changes the pending flag and image; nothing is stored and the locale
        // stays the same until OK is pressed.
        lyIndonesian.setOnClickListener(v -> {
            resetSelection();
            indonesianSelected = true;
            imageIndonesian.setImageResource(R.drawable.check);
        });
        lyGerman.setOnClickListener(v -> {
            resetSelection();
            germanSelected = true;
            imageGerman.setImageResource(R.drawable.check);
        });
        lyEnglish.setOnClickListener(v -> {
            resetSelection();
            englishSelected = true;
            imageEnglish.setImageResource(R.drawable.check);
        });
        lySpanish.setOnClickListener(v -> {
            resetSelection();
            spanishSelected = true;
            imageSpanish.setImageResource(R.drawable.check);
        });
        lyItalian.setOnClickListener(v -> {
            resetSelection();
            italianSelected = true;
            imageItalian.setImageResource(R.drawable.check);
        });
        lyPortuguese.setOnClickListener(v -> {
            resetSelection();
            portugueseSelected = true;
            imagePortuguese.setImageResource(R.drawable.check);
        });
        lySwedish.setOnClickListener(v -> {
            resetSelection();
            swedishSelected = true;
            imageSwedish.setImageResource(R.drawable.check);
        });
        lyTurkish.setOnClickListener(v -> {
            resetSelection();
            turkishSelected = true;
            imageTurkish.setImageResource(R.drawable.check);
        });
        lyFrench.setOnClickListener(v -> {
            resetSelection();
            frenchSelected = true;
            imageFrench.setImageResource(R.drawable.check);
        });
        lyRussian.setOnClickListener(v -> {
            resetSelection();
            russianSelected = true;
            imageRussian.setImageResource(R.drawable.check);
        });
        lyArabic.setOnClickListener(v -> {
            resetSelection();
            arabicSelected = true;
            imageArabic.setImageResource(R.drawable.check);
        });
        lyPersian.setOnClickListener(v -> {
            resetSelection();
            persianSelected = true;
            imagePersian.setImageResource(R.drawable.check);
        });
        lyHindi.setOnClickListener(v -> {
            resetSelection();
            hindiSelected = true;
            imageHindi.setImageResource(R.drawable.check);
        });
        lyChineseTraditional.setOnClickListener(v -> {
            resetSelection();
            chineseTraditionalSelected = true;
            imageChineseTraditional.setImageResource(R.drawable.check);
        });
        lyJapanese.setOnClickListener(v -> {
            resetSelection();
            japaneseSelected = true;
            imageJapanese.setImageResource(R.drawable.check);
        });
        lyChineseSimplified.setOnClickListener(v -> {
            resetSelection();
            chineseSimplifiedSelected = true;
            imageChineseSimplified.setImageResource(R.drawable.check);
        });
        lyKorean.setOnClickListener(v -> {
            resetSelection();
            koreanSelected = true;
            imageKorean.setImageResource(R.drawable.check);
        });

        btnOk.setOnClickListener(view -> {
            // Starts from the default code, so if no flag is true the default entry is what gets
            // saved.
            String selectedLanguage = "language_default";

            // Determine the selected language based on flags.
            if (defaultSelected) {
                // The chain is checked in a fixed order, but since at most one flag can be true
                // the order never changes the result.
                selectedLanguage = "language_default";
            } else if (indonesianSelected) {
                selectedLanguage = "in";
            } else if (germanSelected) {
                selectedLanguage = "de";
            } else if (englishSelected) {
                selectedLanguage = "en";
            } else if (spanishSelected) {
                selectedLanguage = "es";
            } else if (italianSelected) {
                selectedLanguage = "it";
            } else if (portugueseSelected) {
                selectedLanguage = "pt";
            } else if (swedishSelected) {
                selectedLanguage = "sv";
            } else if (turkishSelected) {
                selectedLanguage = "tr";
            } else if (frenchSelected) {
                selectedLanguage = "fr";
            } else if (russianSelected) {
                selectedLanguage = "ru";
            } else if (arabicSelected) {
                selectedLanguage = "ar";
            } else if (persianSelected) {
                selectedLanguage = "fa";
            } else if (hindiSelected) {
                selectedLanguage = "hi";
            } else if (chineseTraditionalSelected) {
                // "zh-TW" reaches the Locale.TRADITIONAL_CHINESE branch in saveLanguage, while the
                // "zh" written for the simplified entry becomes a plain zh locale with no country.
                selectedLanguage = "zh-TW";
            } else if (japaneseSelected) {
                selectedLanguage = "ja";
            } else if (chineseSimplifiedSelected) {
                selectedLanguage = "zh";
            } else if (koreanSelected) {
                selectedLanguage = "ko";
            }

            // Save the selected language and cancel the dialog.
            saveLanguage(selectedLanguage);
            // Cancelled only after the locale has been applied and the code stored, so the cancel
            // listener sees the new language.
            cancel();
        });
        // Cancel leaves the stored language, the locale and MainActivity.recreateNeeded unchanged.
        btnCancel.setOnClickListener(view -> dismiss());
    }
}

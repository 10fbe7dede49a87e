/*
 * Builds the about screen: a cached background, a toolbar whose up arrow acts as back, and three
 * contact layouts that each get their own listener class. capitalizeWords is a static helper that
 * uses no activity state.
 */
package quavotro.autovolume.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.ambient.BackgroundCache;

import app.callbacks.ActionClickListener;
import app.callbacks.MainClickListener;
import app.callbacks.SettingsClickListener;

import com.google.android.material.appbar.MaterialToolbar;

import quavotro.autovolume.R;

public class AboutActivity extends AppCompatActivity {


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        // set background image
        ImageView img = findViewById(R.id.img_bk_about);
        BackgroundCache bkCache = new BackgroundCache();
        bkCache.applyBackground(img, this);

        // set toolbar
        MaterialToolbar myToolbar = findViewById(R.id.toolbar_about);
        setSupportActionBar(myToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
        }

        // find views and assign click listeners
        FrameLayout ly_gmail = findViewById(R.id.ly_gmail);
        FrameLayout ly_facebook = findViewById(R.id.ly_facebook);
        FrameLayout ly_telegram = findViewById(R.id.ly_telegram);

        // Each layout gets a different listener class, all built with this activity and the same
        // code 0, so what a click does is decided inside those classes.
        ly_gmail.setOnClickListener(new SettingsClickListener(this, 0));
        ly_facebook.setOnClickListener(new MainClickListener(this, 0));
        ly_telegram.setOnClickListener(new ActionClickListener(this, 0));

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated here, but returning true still tells the framework the menu may be
        // shown.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow arrives as android.R.id.home and is turned into a back press. The
        // item is then still passed to the superclass, and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Uppercases the first letter at the start and after any whitespace, and leaves every other
     * character as it is, so letters are never lowercased. Null or empty input is returned
     * unchanged.
     */
    public static String capitalizeWords(String string) {
        if(TextUtils.isEmpty(string)){
            return string;
        }

        char[] chars = string.toCharArray();
        boolean foundSpace = true;
        StringBuilder sb = new StringBuilder();
        for (char aChar : chars) {
            // foundSpace stays true past non-letters, so "1st place" becomes "1St Place" and
            // "hello  world" becomes "Hello  World".
            if(foundSpace) {
                if (Character.isLetter(aChar)) {
                    aChar = Character.toUpperCase(aChar);
                    foundSpace = false;
                }
            }
            else {
                if (Character.isWhitespace(aChar)) {
                    foundSpace = true;
                }
            }
            sb.append(aChar);
        }
        string = sb.toString();
        return string;
    }

}

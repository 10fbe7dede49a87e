package coins;

import android.content.Context;

/**
 * Index 3: once the coin unlock has run out, the coins that paid for it are used up.
 */
public final class CoinController {
    public final Context context;
    public final int index;

    public CoinController(Context context, int index) {
        this.context = context;
        this.index = index;
    }

    public final void refresh() {
        context.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE).edit().putInt("ucPQ0BKBi1", 0).apply();
    }
}

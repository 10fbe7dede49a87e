/*
 * Draws a thin horizontal bar whose width is split into segmentCount equal segments, and
 * highlights the span from minProgress to maxProgress over a translucent white track. The setters
 * store a bound and invalidate. onDraw then recomputes every position from the current width,
 * mirroring the span in right-to-left layouts. onMeasure forces the layout height to the bar plus
 * a margin above and below it.
 */
package quavotro.autovolume.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import quavotro.autovolume.R;

public class RangeProgressBar extends View {
    public final Context context;
    public int maxProgress;
    public int minProgress;
    public Paint activePaint;
    public Paint backgroundPaint;
    public float barHeight;
    public float barMargin;
    /**
     * The bounds are read as segment indices; with 14 segments and a 700 px width, each segment is
     * 50 px.
     */
    public int segmentCount;

    public RangeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.segmentCount = 14;
        this.maxProgress = 10;
        this.minProgress = 2;
        this.barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.getResources().getDisplayMetrics());
        this.barMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.getResources().getDisplayMetrics());
        this.activePaint = new Paint();
        this.activePaint.setColor(getResources().getColor(R.color.colorAccent));
        this.activePaint.setAntiAlias(true);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(Color.parseColor("#33ffffff"));
        this.backgroundPaint.setAntiAlias(true);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example in left-to-right with the defaults, width 700: the segment is 50 px, so the
        // active span runs from 2*50 = 100 to 10*50 = 500 px.
        float segmentWidth = (float) getWidth() / segmentCount;
        canvas.drawRect(0, barMargin, getWidth(), barHeight + barMargin, backgroundPaint);
        // Mirror the active range for right-to-left layouts
        if (ViewCompat.getLayoutDirection(this) != ViewCompat.LAYOUT_DIRECTION_LTR) {
            // The same example mirrored: the span runs from 700 - 500 = 200 to 700 - 100 = 600 px.
            canvas.drawRect(getWidth() - (maxProgress * segmentWidth), barMargin, getWidth() - (segmentWidth * minProgress), barHeight + barMargin, activePaint);
        } else {
            canvas.drawRect((segmentWidth * minProgress), barMargin, maxProgress * segmentWidth, barHeight + barMargin, activePaint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int myTotalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int myTotalHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(myTotalWidth, myTotalHeight);
        ViewGroup.LayoutParams params = getLayoutParams();
        // The height is fixed at the 4 dp bar plus 10 dp on each side, 24 dp in all, whatever the
        // parent offers; the width is taken from the spec as given.
        params.height = (int) (barHeight + barMargin * 2);
        setLayoutParams(params);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setColor(int color) {
        activePaint.setColor(color);
    }

    /**
     * The value is not checked against minProgress or segmentCount, so a value above segmentCount
     * draws past the right edge.
     */
    public void setMaxProgress(int progress) {
        maxProgress = progress;
        invalidate();
    }

    public void setMinProgress(int progress) {
        minProgress = progress;
        invalidate();
    }
}

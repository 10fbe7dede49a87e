/*
 * Draws a gauge as a ring that sweeps 300 degrees, starting at 120 degrees (0 is three o'clock,
 * clockwise), so a 60-degree gap sits at the bottom. onDraw first clips out an oval inset by
 * arcInset. It then paints three pie wedges in order: the translucent track, the light-blue fill
 * sized by progress / maxValue, and a background-colored wedge inset by strokeWidth. Only a
 * strokeWidth-thick colored ring stays visible. setProgress stores the value and invalidates.
 */
package quavotro.autovolume.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import quavotro.autovolume.R;

public class SemicircularProgressBar extends View {
    public final Context context;
    public int maxValue;
    public int progress;
    public Paint backPaint;
    public Paint progressPaint;
    public Paint innerPaint;
    public float strokeWidth;
    /**
     * The inset of the clipped-out center; anything inside it stays undrawn and shows what lies
     * behind the view.
     */
    public float arcInset;
    public RectF outerRect;
    public RectF progressRect;
    public RectF innerRect;
    public RectF clipRect;
    public Path clipPath;

    public SemicircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        maxValue = 150;
        // With these defaults the fill sweeps 200 of the 300 degrees.
        progress = 100;
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.getResources().getDisplayMetrics());
        arcInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, context.getResources().getDisplayMetrics());
        outerRect = new RectF();
        progressRect = new RectF();
        innerRect = new RectF();
        clipRect = new RectF();
        clipPath = new Path();
        backPaint = new Paint();
        backPaint.setColor(Color.parseColor("#33ffffff"));
        backPaint.setAntiAlias(true);
        progressPaint = new Paint();
        progressPaint.setColor(getResources().getColor(R.color.colorLightBlue));
        progressPaint.setAntiAlias(true);
        innerPaint = new Paint();
        innerPaint.setColor(getResources().getColor(R.color.colorBackground));
        innerPaint.setAntiAlias(true);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        progressRect.set(0, 0, getWidth(), getHeight());
        outerRect.set(0, 0, getWidth(), getHeight());
        innerRect.set(0 + strokeWidth, 0 + strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        clipRect.set(0 + arcInset, 0 + arcInset, getWidth() - arcInset, getHeight() - arcInset);
        // Rewinding drops the previous frame's oval; without it, each draw would add another oval
        // to the path.
        clipPath.rewind();
        clipPath.addArc(clipRect, 0, 360);
        // The clip is set before the arcs, so all three wedges and super.onDraw skip the inner
        // oval.
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
        canvas.drawArc(outerRect, 120, 300, true, backPaint);
        // Float math keeps fractional sweeps; for example, progress 100 of 150 gives 300 * 100 /
        // 150 = 200 degrees, and 1 of 150 gives 2 degrees.
        float degrees = ((float) 300 * progress) / (float) maxValue;
        canvas.drawArc(progressRect, 120, degrees, true, progressPaint);
        // This wedge is drawn last and covers the track and fill, except for the outer strokeWidth
        // band.
        canvas.drawArc(innerRect, 120, 300, true, innerPaint);
        super.onDraw(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int myWidth = MeasureSpec.getSize(widthMeasureSpec);
        int myHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(myWidth, myHeight);
        ViewGroup.LayoutParams params = getLayoutParams();
        // The layout params are set to the spec sizes, so the view keeps the full size its parent
        // offered.
        params.width = myWidth;
        params.height = myHeight;
        setLayoutParams(params);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The value is not clamped to maxValue; a value above it sweeps beyond 300 degrees into the
     * bottom gap.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}

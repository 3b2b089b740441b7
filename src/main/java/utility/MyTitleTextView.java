/*
 * TextView that paints its text four times on every draw: a plain pass, a shadow pass, a
 * vertical-gradient outline and a vertical-gradient fill on top. Colours, stroke width and shadow
 * come from styleable attributes read once in the constructor, falling back to built-in blues and
 * a dark shadow. The setShadowLayer override copies its arguments into the same fields, so the
 * next draw uses them.
 */
package utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welneto.whist.ResourceIds;

public class MyTitleTextView extends TextView {

    private int c_top;
    private int c_middle;
    private int c_bottom;
    private int c_shadow;
    /**
     * Both stroke colours and the stroke width stay 0 unless their attributes are given, which
     * leaves the outline fully transparent.
     */
    private int c_strokeTop;
    private int c_strokeBottom;
    private int s_stroke;

    private float r_shadow;
    private float dx_shadow;
    private float dy_shadow;

    public MyTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    void applyAttributes(AttributeSet attrs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setLetterSpacing(0.02f);
        }
        int defaultTop = Color.parseColor("#43C2F5");
        c_top = defaultTop;
        c_middle = Color.parseColor("#2878E3");
        c_bottom = c_top;
        c_shadow = Color.parseColor("#2C0302");

        r_shadow = 1.0f;
        dx_shadow = 0F;
        dy_shadow = 4F;

        if(attrs!=null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, ResourceIds.titleTextViewAttrs);

            // Attribute indices within the styleable array
            if (ta.hasValue(6)) {
                c_top = ta.getColor(6, c_top);
            }
            if (ta.hasValue(4)) {
                c_middle = ta.getColor(4, c_middle);
            }
            if (ta.hasValue(5)) {
                c_bottom = ta.getColor(5, c_bottom);
            }
            if (ta.hasValue(8)) {
                c_strokeTop = ta.getColor(8, defaultTop);
            }
            if (ta.hasValue(7)) {
                c_strokeBottom = ta.getColor(7, defaultTop);
            }
            if (ta.hasValue(9)) {
                s_stroke = ta.getInteger(9, 5);
            }
            // If any of the four shadow attributes is present, all four are read again and the
            // missing ones take these fallbacks rather than the defaults above; for example,
            // setting only the dx attribute turns dy into 5 instead of 4.
            if (
                    ta.hasValue(3) ||
                    ta.hasValue(1) ||
                    ta.hasValue(2) ||
                    ta.hasValue(0))
            {
                r_shadow = ta.getFloat(3, 1.0f);
                dx_shadow = ta.getFloat(1, 0F);
                dy_shadow = ta.getFloat(2, 5F);
                c_shadow = ta.getColor(0, 0x000000);
            }
            ta.recycle();
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        // This first pass uses the paint as the last draw left it, with fill style and the fill
        // gradient, or the plain text paint on the first draw.
        super.onDraw(canvas);

        // shadow
        getPaint().setShadowLayer(r_shadow, dx_shadow, dy_shadow, c_shadow);
        getPaint().setShader(null);
        super.onDraw(canvas);
        // remove shadow
        getPaint().clearShadowLayer();

        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeWidth(s_stroke);
        // The gradient runs from y 0 to y equal to the text size and clamps beyond it; with a 40
        // px text size the outline blends from c_strokeTop at y 0 to c_strokeBottom at y 40.
        getPaint().setShader(new LinearGradient(0, 0, 0, getTextSize(), c_strokeTop, c_strokeBottom, Shader.TileMode.CLAMP));
        super.onDraw(canvas);

        // The fill is drawn last so it covers the inner half of the outline. The colour stops are
        // c_top at 0.20, c_middle at 0.75 and c_bottom at 1.0.
        getPaint().setStyle(Paint.Style.FILL);
        // With a 40 px text size, c_top holds down to y 8, c_middle sits at y 30 and c_bottom at y
        // 40.
        getPaint().setShader(new LinearGradient(0, 0, 0, getTextSize(), new int[]{c_top, c_middle, c_bottom}, new float[]{0.20f, 0.75f, 1.0f}, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }

    /**
     * Values stored here before applyAttributes runs in the constructor are replaced by its
     * defaults.
     */
    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        super.setShadowLayer(radius, dx, dy, color);
        r_shadow = radius;
        dx_shadow = dx;
        dy_shadow = dy;
        c_shadow = color;
    }
}

/*
 * Picasso transformation that crops the source to its centered square, paints that square as an
 * anti-aliased circle on a new bitmap, and optionally strokes a circular border over it. The
 * fields only control the border; every instance reports the same cache key.
 */
package app.widgets;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/*
 * Circle transform to display an image as circle by Picasso
 */
public class CircleTransformation implements Transformation {

    /**
     * Null means no border is drawn.
     */
    public Integer borderColor = null;
    /**
     * A null or below-1 width is replaced by 2 when a border is drawn, and the field keeps that
     * value afterwards.
     */
    public Integer borderWidth = null;

    public CircleTransformation(Integer borderColor, Integer borderWidth) {
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
    }

    public CircleTransformation() { }

    @Override
    public Bitmap transform(Bitmap source) {
        // For a 400x300 source, size is 300, x is 50 and y is 0, so the crop is taken from the
        // middle.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap can return the source itself when the crop covers all of it; recycling only
        // a different instance keeps the bitmap that is still needed alive.
        if (squaredBitmap != source) {
            source.recycle();
        }

        Bitmap bitmap = null;
        try {
            // A null config falls back to ARGB_8888, which also keeps the area outside the circle
            // transparent.
            Bitmap.Config bitmapConfig = null;
            if (source.getConfig() != null) {
                bitmapConfig = source.getConfig();
            } else {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }
            bitmap = Bitmap.createBitmap(size, size, bitmapConfig);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // Both bitmaps are size x size, so the shader maps the crop one to one onto the circle
            // without scaling.
            BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            squaredBitmap.recycle();

            //border
            if (borderColor != null) {
                Paint paintBorder = new Paint();
                paintBorder.setColor(borderColor);
                paintBorder.setStyle(Paint.Style.STROKE);
                if (borderWidth == null) {
                    borderWidth = 2;
                }
                if (borderWidth < 1) {
                    borderWidth = 2;
                }
                paintBorder.setStrokeWidth(borderWidth);
                paintBorder.setAntiAlias(true);
                // A stroke is centred on its path, so the radius is cut by half the width to keep
                // it inside; with size 300 and width 2, r is 150 and the radius 149.
                canvas.drawCircle(r, r, r - borderWidth / 2f, paintBorder);
            }
        } catch (Exception e) {
            // On any failure the stack trace is printed and the source is returned instead of a
            // circle.
            e.printStackTrace();
            return source;
        }
        return bitmap;
    }

    /**
     * Picasso uses this key in naming cached results; it is the same string whatever border the
     * instance holds.
     */
    @Override
    public String key() {
        return "circle";
    }
}

/*
 * An image element that converts its bitmap content to a binarized bitmap through
 * LWPrintBitmapBinarizer and paints it inside its content bounds. The constructor reads the
 * binarization mode, a threshold (only in Threshold mode) and a horizontal alignment. drawContent
 * fits the image to the inset content rect while keeping its aspect ratio, binarizes it at that
 * pixel size, centres it vertically, aligns it horizontally and may rotate it about its centre.
 * The element's size is just its configured content size.
 */
package com.epson.lwprint.sdk.formdata;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.epson.lwprint.sdk.LWPrintBitmapBinarizer;

import java.util.Map;

public class ObjectDataImage extends ObjectData {
    private BinarizationMode mBinarizationMode = BinarizationMode.Threshold;
    private ImageAlignment mAlignment = ImageAlignment.Left;
    private int mThreshold = 128;

    public ObjectDataImage(Map<String, Object> content, Map<String, Object> parameters)
    {
        super(content, parameters);
        String value = (String) content.get("LWBinarizationMode");
        if (value != null) {
            // Defaults apply only when the key is absent. A present value is stored as whatever
            // getEnumValue returns.
            mBinarizationMode = Utils.getEnumValue(BinarizationMode.class, value);
        }
        // This check needs the mode already read, so the threshold is ignored unless the final
        // mode is Threshold.
        if (mBinarizationMode == BinarizationMode.Threshold) {
            Float threshold = (Float) content.get("LWBinarizationThreshold");
            if (threshold != null) {
                // A Float threshold is truncated, not rounded, so 127.9 becomes 127.
                mThreshold = threshold.intValue();
            }
        }
        value = (String) content.get("LWImageAlignment");
        if (value != null) {
            mAlignment = Utils.getEnumValue(ImageAlignment.class, value);
        }
    }

    @Override
    public void drawContent(Canvas canvas)
    {
        super.drawContent(canvas);

        canvas.save();

        RectF contentRect = getContentBounds();

        canvas.clipRect(contentRect);

        // The margin is 5% of the bounds height on every side, for example 2 for a height of 40.
        float margin = getBounds().height() * 0.05f;
        contentRect.inset(margin, margin);

        Bitmap bitmap = getBitmapContent();
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            RectF originRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

            // CENTER keeps the aspect ratio. For example, a 400x100 bitmap fitted into a 200x80
            // rect scales by 0.5 to 200x50, which becomes the target size for binarization.
            matrix.setRectToRect(originRect, contentRect, Matrix.ScaleToFit.CENTER);
            matrix.mapRect(originRect);
            int width = (int) (originRect.width() + 0.5f);
            int height = (int) (originRect.height() + 0.5f);

            Bitmap resultBitmap = null;
            switch (mBinarizationMode) {
                case Threshold:
                    resultBitmap = LWPrintBitmapBinarizer.convertByThreshold(bitmap, width, height, mThreshold, 0);
                    break;
                case Dither:
                    resultBitmap = LWPrintBitmapBinarizer.convertByDither(bitmap, width, height, 0);
                    break;
                case Halftone:
                    resultBitmap = LWPrintBitmapBinarizer.convertByScreen(bitmap, width, height, 0);
                    break;
            }

            if (resultBitmap != null) {
                RectF dstRect = new RectF();

                dstRect.left = contentRect.left;
                // The image is centred vertically. For example, a content height of 80 and a
                // bitmap height of 50 put the top 15 below the content top.
                dstRect.top = contentRect.top + (contentRect.height() - resultBitmap.getHeight()) / 2;
                dstRect.right = dstRect.left + resultBitmap.getWidth();
                dstRect.bottom = dstRect.top + resultBitmap.getHeight();

                // Left keeps the image at the content's left edge. Center shifts it by half the
                // spare width, and Right shifts it by all of it.
                switch (mAlignment) {
                    case Left:
                        break;
                    case Center:
                        dstRect.offset((contentRect.width() - resultBitmap.getWidth()) / 2, 0);
                        break;
                    case Right:
                        dstRect.offset(contentRect.width() - resultBitmap.getWidth(), 0);
                        break;
                }

                Rect srcRect = new Rect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight());

                Paint paint = new Paint();
                paint.setAntiAlias(false);

                // The angle comes from determineContentSize, which is the configured content size.
                // The rotation turns about the destination centre and is undone by the restore
                // below.
                SizeF rotatedBoundsSize = determineContentSize();
                if (rotatedBoundsSize.degree != 0) {
                    canvas.rotate(rotatedBoundsSize.degree, (dstRect.right + dstRect.left) / 2, (dstRect.top + dstRect.bottom) / 2);
                }
                canvas.drawBitmap(resultBitmap, srcRect, dstRect, paint);
            }
        }

        canvas.restore();
    }

    @Override
    protected SizeF determineContentSize() {
        return getContentSize();
    }

}

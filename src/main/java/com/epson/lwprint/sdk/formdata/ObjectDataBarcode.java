/*
 * Builds a barcode element from a content map and renders its string content as a barcode bitmap
 * through LWPrintBarcode. The constructor reads the barcode type, bar width, ratio and three
 * flags, applying a default whenever a value is missing or unresolved. The content string is
 * rasterized twice: determineContentSize does it to measure the width when stretching, and
 * drawContent does it again at the inset content height to paint the result. Both calls must use
 * the same settings so that the measured width matches the bitmap that is drawn.
 */
package com.epson.lwprint.sdk.formdata;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.epson.lwprint.sdk.LWPrintBarcode;

import java.util.Map;

public class ObjectDataBarcode extends ObjectData {

    private BarcodeType mBarcodeType = BarcodeType.JAN13;
    private BarcodeWidth mBarcodeWidth = BarcodeWidth.Standard;
    private BarcodeRatio mBarcodeRatio = BarcodeRatio.Medium;
    private boolean mShowText = false;
    private boolean mCheckDigit = false;
    private boolean mStretch = false;

    public ObjectDataBarcode(Map<String, Object> content, Map<String, Object> parameters) {
        super(content, parameters);
        // The EAN types are folded into their JAN counterparts, so JAN13 or JAN8 is the name that
        // reaches LWPrintBarcode.Type.valueOf later.
        this.mBarcodeType = Utils.getEnumValue(BarcodeType.class, (String) content.get("LWBarcodeType"));
        if (mBarcodeType == null) {
            mBarcodeType = BarcodeType.JAN13;
        }
        else if (mBarcodeType == BarcodeType.EAN13) {
            mBarcodeType = BarcodeType.JAN13;
        }
        else if (mBarcodeType == BarcodeType.EAN8) {
            mBarcodeType = BarcodeType.JAN8;
        }

        this.mBarcodeWidth = Utils.getEnumValue(BarcodeWidth.class, (String) content.get("LWBarcodeWidth"));
        if (mBarcodeWidth == null) {
            mBarcodeWidth = BarcodeWidth.Standard;
        }
        this.mBarcodeRatio = Utils.getEnumValue(BarcodeRatio.class, (String) content.get("LWBarcodeRatio"));
        if (mBarcodeRatio == null) {
            mBarcodeRatio = BarcodeRatio.Medium;
        }
        // Each flag is cast to Boolean, so a missing key keeps the false default, and a value of
        // any other type would throw ClassCastException.
        Boolean param = (Boolean) content.get("LWBarcodeShowText");
        if (param != null) {
            mShowText = param;
        }

        param = (Boolean) content.get("LWBarcodeCheckDigit");
        if (param != null) {
            mCheckDigit = param;
        }

        param = (Boolean) content.get("LWBarcodeStretch");
        if (param != null) {
            mStretch = param;
        }
    }

    @Override
    protected SizeF determineContentSize() {
        // Without stretch, the configured size is returned unchanged and no bitmap is made.
        SizeF result = getContentSize();
        if (mStretch) {
            String contentString = getStringContent();
            if (contentString != null) {
                // Local enum names are passed through valueOf, so each constant used here must
                // have a same-named constant in LWPrintBarcode. The height is rounded, so a height
                // of 31.6 is requested as 32.
                Bitmap bitmap = LWPrintBarcode.makeCode(contentString.getBytes(),
                        LWPrintBarcode.Type.valueOf(mBarcodeType.name()),
                        LWPrintBarcode.Width.valueOf(mBarcodeWidth.name()),
                        LWPrintBarcode.Ratio.valueOf(mBarcodeRatio.name()),
                        mShowText, mCheckDigit, (int) (result.height + 0.5f), getResolution());

                // For example, a 200-pixel bitmap gives a width of 220, which is 10 on each side.
                if (bitmap != null) {
                    // leave room for the horizontal margin on both sides
                    result.width = bitmap.getWidth() * (1 + 2 * 0.05f);
                }
                else {
                    // If rasterization fails, the width collapses to zero instead of keeping the
                    // configured width.
                    result.width = 0;
                }
            }
        }
        return result;
    }

    @Override
    public void drawContent(Canvas canvas) {
        super.drawContent(canvas);

        // The save is paired with the restore at the end, so the clip below does not leak into
        // later drawing.
        canvas.save();

        RectF boundsRect = getBounds();
        RectF contentRect = getContentBounds();

        canvas.clipRect(contentRect);

        final float MARGIN_RATE_H = 0.05f;
        final float MARGIN_RATE_V = 0.1f;

        // Both insets scale with the bounds height. With a height of 40, this trims 2 horizontally
        // and 4 vertically on each side, so the barcode is requested 8 shorter than the content
        // rect.
        contentRect.inset(MARGIN_RATE_H * boundsRect.height(), MARGIN_RATE_V * boundsRect.height());

        String contentString = getStringContent();
        if (contentString != null) {
            Bitmap bitmap = LWPrintBarcode.makeCode(contentString.getBytes(),
                    LWPrintBarcode.Type.valueOf(mBarcodeType.name()),
                    LWPrintBarcode.Width.valueOf(mBarcodeWidth.name()),
                    LWPrintBarcode.Ratio.valueOf(mBarcodeRatio.name()),
                    mShowText, mCheckDigit, (int) (contentRect.height() + 0.5f), getResolution());

            if (bitmap != null) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();

                Rect src = new Rect(0, 0, bitmapWidth, bitmapHeight);

                // The bitmap is centred in the full bounds, not in the inset rect, and is drawn at
                // 1:1 with no scaling. For example, a bounds width of 300 and a bitmap width of
                // 220 give an offset of 40. The clip cuts off any overflow.
                float offset = (boundsRect.width() - bitmapWidth) / 2;
                float left = boundsRect.left + offset;
                offset = (boundsRect.height() - bitmapHeight) / 2;
                float top = boundsRect.top + offset;
                RectF dst = new RectF(left, top, left + bitmapWidth, top + bitmapHeight);

                Paint paint = new Paint();
                canvas.drawBitmap(bitmap, src, dst, paint);
            }
        }

        canvas.restore();
    }

}

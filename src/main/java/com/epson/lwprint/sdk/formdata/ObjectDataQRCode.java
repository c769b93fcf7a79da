/*
 * Renders a QR code element from its string content. The constructor reads the correction quality,
 * the text encoding and a size option, with defaults of Middle, UTF8 and the standard size.
 * drawContent encodes the text in the chosen charset and draws only when decoding gives back the
 * same text. It rasterizes through LWPrintQRCode at the shorter side of the content bounds,
 * centres the result and rotates it for right-angle turns. getBorderArea derives the border inset
 * from the bold line width and the draw-area mode.
 */
package com.epson.lwprint.sdk.formdata;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.epson.lwprint.sdk.LWPrintQRCode;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class ObjectDataQRCode extends ObjectData {

    private QRCorrectQualityType mQualityType;
    private QREncodeType mEncodeType;
    private String mQRCodeSize;

    public ObjectDataQRCode(Map<String, Object> content, Map<String, Object> parameters)
    {
        super(content, parameters);
        this.mQualityType = Utils.getEnumValue(QRCorrectQualityType.class, (String) content.get("LWQRCorrectQualityType"));
        if (mQualityType == null) {
            mQualityType = QRCorrectQualityType.Middle;
        }
        mEncodeType = Utils.getEnumValue(QREncodeType.class, (String) content.get("LWQREncodeType"));
        if (mEncodeType == null) {
            mEncodeType = QREncodeType.UTF8;
        }

        // Any value other than "LWQRCodeSizeLarge" is treated as the standard size in the
        // makeCodePrivate call.
        mQRCodeSize = (String)content.get("LWQRCodeSize");
        if(mQRCodeSize == null)
            mQRCodeSize = "LWQRCodeSizeStandard";
    }

    @Override
    protected SizeF determineContentSize() {
        return getContentSize();
    }

    @Override
    public void drawContent(Canvas canvas) {
        super.drawContent(canvas);

        canvas.save();

        RectF contentRect = getContentBounds();
        String encoding = null;
        // Each encoding type is mapped to its Java charset name for getBytes and the String
        // constructor.
        switch (mEncodeType) {
            case UTF8:
                encoding = "UTF-8";
                break;
            case ShiftJIS:
                encoding = "Shift_JIS";
                break;
            case Windows1252:
                encoding = "Windows-1252";
                break;
        }
        String text = getStringContent();
        if (text != null) {
            try {
                // If the charset is not supported, an UnsupportedEncodingException is thrown and
                // caught below, and nothing is drawn.
                byte[] bytes = text.getBytes(encoding);

                // only draw text that survives the round trip through the chosen encoding
                String encodedText = new String(bytes, encoding);
                // For example, a character that Windows-1252 cannot represent comes back as '?',
                // so the texts differ and no code is drawn.
                if (TextUtils.equals(text, encodedText)) {
                    // The code is sized to the shorter side of the content rect, so a 120x80 rect
                    // asks for 80.
                    Bitmap bitmap = LWPrintQRCode.makeCodePrivate(bytes, (int) Math.min(contentRect.width(), contentRect.height()),
                            LWPrintQRCode.DataCorrectQuality.valueOf(mQualityType.name()), true, !mQRCodeSize.equals("LWQRCodeSizeLarge"));

                    if (bitmap != null) {
                        int bitmapWidth =  bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();

                        Rect src = new Rect(0, 0, bitmapWidth, bitmapHeight);

                        // The bitmap is centred in the content rect and drawn at 1:1, with no clip
                        // applied.
                        float offset = (contentRect.width() - bitmapWidth) / 2;
                        float left = contentRect.left + offset;
                        offset = (contentRect.height() - bitmapHeight) / 2;
                        float top = contentRect.top + offset;
                        RectF dst = new RectF(left, top, left + bitmapWidth, top + bitmapHeight);

                        Paint paint = new Paint();
                        SizeF rotatedBoundsSize = determineContentSize();

                        // Only non-zero multiples of 90 rotate the code. An angle such as 45 draws
                        // it unrotated.
                        if (rotatedBoundsSize.degree != 0 && rotatedBoundsSize.degree % 90 == 0) {
                            canvas.rotate(rotatedBoundsSize.degree, (dst.right + dst.left) / 2, (dst.top + dst.bottom) / 2);
                        }
                        canvas.drawBitmap(bitmap, src, dst, paint);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // The restore also undoes any rotation applied above.
        canvas.restore();
    }

    @Override
    protected float getBorderArea(int index)
    {
        // For example, with a bold width of 5 in Expand mode and single content, index 1 gives -2
        // and other indexes give -2.5. Expand mode with other content gives 2.5, and any other
        // mode keeps 5.
        float area = getBorderWidth(LineThickness.Bold, index);
        if (drawAreaType == DrawAreaType.Expand) {
            if (isSingleContent) {
                area = 1 == index ? -area / 2.5f : -area / 2.0f;
            }
            else {
                area /= 2.0f;
            }
        }
        return area;
    }

}

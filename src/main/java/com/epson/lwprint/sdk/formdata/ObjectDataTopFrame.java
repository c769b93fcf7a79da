/*
 * Builds the outermost frame of a tape label from the template. It sets a fixed length in inches
 * or millimetres, a margin preset or value and an auto-length flag, all converted to dots at the
 * device resolution. It owns one ObjectDataSecondFrame child and passes it base width and height
 * parameters derived from the length, margins, border and printable tape height. setPage updates
 * the child first and then resets this frame's bounds. The setBounds override then places the
 * child just inside the left margin. drawContent draws the child and then paints both margin
 * strips white.
 */
package com.epson.lwprint.sdk.formdata;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.epson.lwprint.sdk.LWPrintDataProvider;
import com.epson.lwprint.sdk.LWPrintProductInformation;

import java.util.HashMap;
import java.util.Map;

public class ObjectDataTopFrame extends ObjectData
{
    /**
     * Tape length in dots. It stays 0 when neither length key is given, and is then raised to the
     * margin value.
     */
    private float mLength = 0;
    private boolean mTapeLengthAuto = false;
    private float mPrintableArea;
    private Margins mMargins;
    private float mMarginsValue;
    private ObjectDataSecondFrame mSecondFrame;

    public ObjectDataTopFrame(Map<String, Object> templateItem, Map<String, Object> parameter, LWPrintDataProvider delegate)
    {
        super(templateItem, parameter);

        final int resolution = getResolution();

        Boolean boolObject = null;
        boolObject = (Boolean)templateItem.get("LWTapeLengthAuto");
        if (boolObject != null) {
            mTapeLengthAuto = boolObject.booleanValue();
        }
        Float lengthInch = (Float)templateItem.get("LWLengthInch");
        Float lengthMM = (Float)templateItem.get("LWLengthMM");
        // When both keys are present the millimetre value wins, since it is applied second. For
        // example, 50 mm at 360 dpi gives about 708.7.
        if (lengthInch != null) {
            mLength = lengthInch.floatValue() * resolution;
        }
        if (lengthMM != null) {
            mLength = lengthMM.floatValue() / 25.4f * resolution;
        }

        mPrintableArea = LWPrintProductInformation.getPrintableSize(this.getTapeWidth(), resolution);

        mMargins = Utils.getEnumValue(Margins.class, (String)templateItem.get("LWMargins"));
        if (null == mMargins) {
            mMargins = Margins.Standard;
        }
        Float marginsValue = (Float)templateItem.get("LWMarginsValue");
        if (null == marginsValue) {
            marginsValue = 0f;
        }
        // 1 mm, 10 mm and 21 mm expressed in inches
        float minimumMargin = resolution * 0.03937008f;
        float standardMargin = resolution * 0.39370078f;
        float extraLargeMargin = resolution * 0.8267717f;
        // For NumberMM and NumberInch, LWMarginsValue defaults to 0. That result falls below the 1
        // mm minimum, so the range check below replaces it with the standard margin.
        switch (mMargins) {
            case Minimum:
                mMarginsValue = minimumMargin;
                break;
            case Large:
                mMarginsValue = extraLargeMargin;
                break;
            case NumberMM:
                mMarginsValue = marginsValue / 25.4f * resolution;
                break;
            case NumberInch:
                mMarginsValue = marginsValue * resolution;
                break;
            default:
                mMarginsValue = standardMargin;
                break;
        }
        // Fall back to the standard margin when out of range
        if(mMarginsValue < minimumMargin || extraLargeMargin < mMarginsValue){
            mMarginsValue = standardMargin;
        }

        // Keeps the length from being less than one margin.
        if (mLength < mMarginsValue) {
            mLength = mMarginsValue;
        }

        // The child gets a copy of the caller's parameters plus base sizes. Base width is the
        // length minus both margins and the border area, and base height is the printable height
        // minus the border area, each clamped at 0.
        Map<String, Object> parameterForChildren = new HashMap<String, Object>();
        if (parameter != null) {
            parameterForChildren.putAll(parameter);
        }
        float frameWidth = mLength - mMarginsValue * 2.0f - this.getBorderArea(this.getTapeWidth());
        if(frameWidth < 0) frameWidth = 0;
        parameterForChildren.put("ObjectParameterBaseWidth", frameWidth);
        float frameHeight = mPrintableArea  - this.getBorderArea(this.getTapeWidth());
        if(frameHeight < 0) frameHeight = 0;
        parameterForChildren.put("ObjectParameterBaseHeight", frameHeight);
        parameterForChildren.put("ObjectParameterSizeMode",this.getFrameSizeMode());
        parameterForChildren.put("ObjectParameterShowFrame", true);
        ObjectDataFactory factory = new ObjectDataFactory(delegate);
        mSecondFrame = new ObjectDataSecondFrame(templateItem, parameterForChildren, factory);
        mSecondFrame.setParentDrawAreaType(this.drawAreaType);
    }

    public RectF getCurrentBounds()
    {
        return this.getBounds();
    }

    public float getMarginsValue()
    {
        return mMarginsValue;
    }

    /**
     * The child's page is set first so that its size is current before this frame's determined
     * size is read. That matters in auto-length mode. The following setBounds also repositions the
     * child.
     */
    @Override public void setPage(int page){
        mSecondFrame.setPage(page);
        super.setPage(page);

        // After special page is setted, content size may be changed, Then length must be re-calculated.
        ObjectData.SizeF size = this.getDeterminedContentSize();
        this.setBounds(new RectF(0, 0, size.width, size.height));

    }

    /**
     * Height is the printable tape height. In auto mode width is border plus both margins plus the
     * child's width, otherwise the fixed length, capped at the maximum tape length in both cases.
     */
    @Override protected ObjectData.SizeF determineContentSize() {
        ObjectData.SizeF secondFrameSize = mSecondFrame.getDeterminedContentSize();
        ObjectData.SizeF size = new ObjectData.SizeF();
        size.height = mPrintableArea;
        if(mTapeLengthAuto){
            size.width = this.getBorderArea(this.getTapeWidth()) + mMarginsValue*2.0f + secondFrameSize.width;
        }else{
            size.width = mLength;
        }

        size.width = Math.min(size.width, this.getMaxTapeLength());

        return size;
    }

    @Override
    protected void setBounds(RectF bounds) {
        super.setBounds(bounds);

        // The child sits past the left margin and half the border area, at its own determined
        // size.
        float margin = this.getBorderArea(this.getTapeWidth()) / 2;
        float left = mMarginsValue + margin;
        ObjectData.SizeF sizeF = mSecondFrame.getDeterminedContentSize();
        RectF rectF = new RectF(
                left,
                margin,
                left + sizeF.width,
                margin + sizeF.height
        );
        mSecondFrame.setBounds(rectF);
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (mSecondFrame != null) {
            mSecondFrame.drawContent(canvas);
        }

        // Blank out the margins on both ends
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        RectF bounds = this.getBounds();
        canvas.drawRect(
                new RectF(0, 0, mMarginsValue, bounds.height()),
                paint
        );
        canvas.drawRect(
                new RectF(bounds.width() - mMarginsValue, 0, bounds.width(), bounds.height()),
                paint
        );
    }
}

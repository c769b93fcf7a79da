/*
 * Renders one template text item onto an Android Canvas for a label tape. The constructor reads
 * font size, point size, italic, bold, alignment, line-break mode and typeface from the template
 * map, with a default for each. drawContent splits the string at any newline form and picks a
 * sizing path by line-break mode. Clip and Stretch share the font size across the lines, Reduction
 * shrinks it until every line fits, and Paragraph shrinks it and then wraps lines to the width.
 * Every path ends in drawTextLines, which clips to the content bounds, spaces lines vertically,
 * applies alignment and rotates when the content size carries a degree.
 */
package com.epson.lwprint.sdk.formdata;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ObjectDataString extends ObjectData
{
    /**
     * Skew passed to the paint for italic text; its absolute value, 0.25, is also the width
     * allowance per unit of line height returned by getSkewOffsetRate.
     */
    private static final float ItalicTextSkew = -0.25f;
    /**
     * Matches LF, CRLF or CR. At a CR followed by LF the "\r\n" branch matches both characters, so
     * a CRLF gives one break, not two.
     */
    private static final String NewLineExpression = "\n|\r\n|\r";
    /**
     * Points per inch, used in getTextPaint to convert LWFontPointValue into dots at
     * getResolution().
     */
    private static final int PointPerInch = 72;

    private FontSize mFontSize;
    /**
     * Non-null only when the size is Point and the template supplies a value; the constructor
     * clamps it to 4-100.
     */
    private Float mFontPointValue;
    private boolean mIsItalic;
    private boolean mIsBold;
    private TextAlignment mTextAlignment;
    protected LineBreakMode mLineBreakMode;
    private
    Typeface mTypeface;

    public ObjectDataString(Map<String, Object> templateItem, Map<String, Object> parameter)
    {
        super(templateItem, parameter);

        // A null result from getEnumValue falls back to Large.
        mFontSize = Utils.getEnumValue(FontSize.class, (String)templateItem.get("LWFontSize"));
        if (null == mFontSize) {
            mFontSize = FontSize.Large;
        }
        else if (mFontSize == FontSize.Point){
            if(null != templateItem.get("LWFontPointValue")){
                mFontPointValue = (Float)templateItem.get("LWFontPointValue");
                // Clamp the point size to the range 4-100.
                if(mFontPointValue < 4.0f){ mFontPointValue = 4.0f;
                }else if (mFontPointValue > 100) { mFontPointValue = 100.0f;
                }
            } else {
                // Point without a value falls back to Large, so mFontPointValue stays null.
                mFontSize = ObjectData.FontSize.Large;
            }
        }
        // Italic and bold stay false when their keys are absent.
        Boolean boolObject = null;
        boolObject = (Boolean)templateItem.get("LWFontItalic");
        if (boolObject != null) {
            mIsItalic = boolObject.booleanValue();
        }
        boolObject = (Boolean)templateItem.get("LWFontBold");
        if (boolObject != null) {
            mIsBold = boolObject.booleanValue();
        }
        mTextAlignment = Utils.getEnumValue(TextAlignment.class, (String)templateItem.get("LWTextAlignment"));
        if (null == mTextAlignment) {
            mTextAlignment = TextAlignment.Left;
        }
        mLineBreakMode = Utils.getEnumValue(LineBreakMode.class, (String)templateItem.get("LWLineBreakMode"));
        if (null == mLineBreakMode) {
            mLineBreakMode = LineBreakMode.Reduction;
        }
        // Font size with "Point" cannot be set to "Reduction"
        if(mFontSize == FontSize.Point && mLineBreakMode == LineBreakMode.Reduction ){
            mLineBreakMode = LineBreakMode.Clip;
        }

        TypeFace lwTypefaceVal = Utils.getEnumValue(TypeFace.class, (String)templateItem.get("LWTypeFace"));
        if (null == lwTypefaceVal) {lwTypefaceVal = TypeFace.DEFAULT;}

        // Maps each TypeFace constant to a stock Android typeface. DEFAULT is used when the key
        // gives no value.
        switch (lwTypefaceVal) {
            case DEFAULT:
                this.mTypeface = Typeface.DEFAULT;
                break;
            case DEFAULTBOLD:
                this.mTypeface = Typeface.DEFAULT_BOLD;
                break;
            case MONOSPACE:
                this.mTypeface = Typeface.MONOSPACE;
                break;
            case SANSSERIF:
                this.mTypeface = Typeface.SANS_SERIF;
                break;
            case SERIF:
                this.mTypeface = Typeface.SERIF;
                break;
        }
    }

    @Override public void drawContent(Canvas canvas)
    {
        super.drawContent(canvas);

        // Do nothing if the content size is not enough for drawing.
        RectF bounds = this.getContentBounds();
        // Both dimensions must reach the 1-unit minimum text size, or nothing is drawn.
        if(bounds.width() < getMinTextSize() || bounds.height() < getMinTextSize()){
            return;
        }

        // Do nothing if content is empty.
        String content = getStringContent();
        if(content == null){
            return;
        }

        // Split lines
        List<String> lines = Arrays.asList(content.split(NewLineExpression));
        // String.split drops trailing empty strings, so "a\n\n" yields one line, while "" yields
        // one empty line. Stretch draws like Clip here; it differs only through the widened size
        // from determineContentSize.
        switch (mLineBreakMode){
            case Clip:
            case Stretch:
                drawSimpleText(canvas, lines);
                break;
            case Reduction:
                drawReductionText(canvas, lines);
                break;
            case Paragraph:
                drawParagraphText(canvas, lines);
                break;
        }
    }


    final protected ObjectData.TextAlignment getTextAlignment() {
        return mTextAlignment;
    }

    final protected LineBreakMode getLineBreakMode() {
        return mLineBreakMode;
    }

    /**
     * The mode set in the constructor can be replaced here; it is read on each draw and each size
     * determination.
     */
    protected void setLineBreakMode(LineBreakMode lineBreakMode) {
        mLineBreakMode = lineBreakMode;
    }

    /**
     * Insets the bounds by half the border area on each side, capped at the bounds' own width and
     * height. For example, a border of 10 on a width of 6 gives an inset of 3 per side and a width
     * of 0.
     */
    @Override protected RectF getContentBounds() {
        RectF bounds = this.getBounds();

        float margin = this.getBorderArea(this.getTapeWidth());
        float margin_x = Math.min(margin, bounds.width());
        float margin_y = Math.min(margin, bounds.height());

        bounds.inset(margin_x/2, margin_y/2);
        return bounds;
    }

    /**
     * Only Stretch changes the size. There the width grows to the widest line measured at the
     * per-line font size, plus twice the border area and the bold and italic allowances. For
     * example, text size 60 over 3 lines measures at 20. Other modes return getContentSize
     * unchanged.
     */
    @Override protected ObjectData.SizeF determineContentSize() {
        ObjectData.SizeF size = this.getContentSize();

        if(mLineBreakMode == ObjectData.LineBreakMode.Stretch){
            String content = this.getStringContent();
            if(content != null){
                Paint paint = this.getTextPaint();
                String[] lines = content.split(NewLineExpression);
                float lineFontSize = paint.getTextSize()/ lines.length;

                lineFontSize = Math.max(lineFontSize, this.getMinTextSize());
                paint.setTextSize(lineFontSize);

                float boldWidth = 0.0f;
                float skewWidth = 0.0f;
                if(mIsBold){
                    float txtHeightForBold = paint.descent() - paint.ascent();
                    // For example, a line height of 20 with bold gives 2 * 20 * 0.04 = 1.6.
                    boldWidth = 2 * txtHeightForBold * getBoldOffsetRate();
                }
                if(mIsItalic){
                    float txtHeightForISkewX = paint.descent() - paint.ascent();
                    skewWidth = txtHeightForISkewX * getSkewOffsetRate();
                }

                float margin = this.getBorderArea(this.getTapeWidth());
                for(String line: lines){
                    float width = paint.measureText(line) + (margin * 2) + boldWidth + skewWidth;
                    size.width = Math.max(size.width, width);
                }
            }
        }

        return size;
    }

    /**
     * Builds the base font size from the content height minus the border area on both sides. Large
     * uses the full height, Medium divides it by √2, Small halves it and Point converts points to
     * dots. getTextSize then shrinks the result until the line height fits.
     */
    protected Paint getTextPaint(){
        // Get base font-size.
        float borderArea = this.getBorderArea(this.getTapeWidth());
        float height = this.getContentSize().height - (borderArea * 2);

        // Calculate font-size
        float baseFontSize = height;
        switch (mFontSize){
            case Medium:
                baseFontSize = height / 1.414213562f; // 1/√2 (0.707106781)
                break;
            case Small:
                baseFontSize = height / 2;
                break;
            case Point :
                    if (null != mFontPointValue){
                        // For example, 10 pt at 360 dpi gives 4/3 * 10 * 360 / 72 ≈ 66.7.
                        baseFontSize = (4/3f) * mFontPointValue * getResolution()/PointPerInch;
                    }
                break;
            case Large:
            default:
                baseFontSize = height;
                break;
        }

        // Adjust font-size.
        float fontSize = this.getTextSize(baseFontSize, mIsBold, mTypeface);
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        if(mIsItalic){
            paint.setTextSkewX(ItalicTextSkew);
        }else{
            paint.setTextSkewX(0.0f);
        }
        paint.setFakeBoldText(mIsBold);
        paint.setTypeface(mTypeface);

        return paint;
    }

    /**
     * Lowers the size by 2.5% per step until descent minus ascent no longer exceeds the starting
     * size. This way the whole line height, not just the nominal size, fits into the height chosen
     * by getTextPaint.
     */
    private float getTextSize(float baseFontSize, boolean bold, Typeface typeFace){
        final float StepFactor = 0.975f;

        Paint paint = new Paint();
        paint.setFakeBoldText(bold);
        paint.setTypeface(typeFace);
        paint.setTextSize(baseFontSize);

        // Shrink the font size until the line height fits into the base size.
        float textHeight = paint.descent() - paint.ascent();
        float maxHeight = baseFontSize;
        while (textHeight > maxHeight) {
            baseFontSize *= StepFactor;
            paint.setTextSize(baseFontSize);
            textHeight = paint.descent() - paint.ascent();
        }
        return baseFontSize;
    }

    private void drawSimpleText(Canvas canvas, List<String> lines){
        Paint paint = this.getTextPaint();

        float minFontSize = this.getMinTextSize();
        // Shares the size among the lines, never below 1. For example, 60 over 4 lines gives 15.
        paint.setTextSize(Math.max(paint.getTextSize()/lines.size(), minFontSize));

        this.drawTextLines(canvas, lines, paint);
    }

    /**
     * Paragraph mode starts from the per-line share of the base size, then shrinks until the
     * wrapped rows fit the text-area height, then wraps at the final size.
     */
    private void drawParagraphText(Canvas canvas, List<String> lines){
        Paint paint = this.getTextPaint();

        // Adjust font-size.
        float fontSize = paint.getTextSize()/lines.size();
        paint.setTextSize(fontSize);
        float textHeight = this.getParagraphTextHeight(lines, paint);
        RectF txtBounds = this.getTextBounds(paint);
        float minFontSize = getMinTextSize();
        // txtBounds is measured once at the starting size and is not recomputed in the loop. The
        // loop ends when the rows fit or the size falls below 1, and a size below 1 is raised back
        // to 1 afterwards.
        while (textHeight > txtBounds.height() && fontSize >= minFontSize) {
            fontSize *= 0.975f;
            paint.setTextSize(fontSize);
            textHeight = this.getParagraphTextHeight(lines, paint);
        }

        if (fontSize < minFontSize){
            fontSize = minFontSize;
        }
        paint.setTextSize(fontSize);

        // draw
        List<String> paragraphLines = splitParagraphText(lines, paint);
        this.drawTextLines(canvas, paragraphLines, paint);
    }

    /**
     * Reduction mode keeps the lines unwrapped and shrinks the per-line size until both total
     * height and widest line fit the text area.
     */
    private void drawReductionText(Canvas canvas, List<String> lines){
        Paint paint = this.getTextPaint();

        // Adjust font-size.
        float fontSize = paint.getTextSize()/lines.size();
        paint.setTextSize(fontSize);
        SizeF textSize = this.getReductionTextSize(lines, paint);
        float minFontSize = getMinTextSize();

        // Compare against the text area, not the content area.
        RectF txtBounds = this.getTextBounds(paint);
        // Height is the line count times the text size, and width is the widest line with skew and
        // bold allowances. Each step lowers the size by 2.5%.
        while((textSize.height > txtBounds.height() || textSize.width > txtBounds.width()) && fontSize >= minFontSize){
            fontSize *= 0.975f;
            paint.setTextSize(fontSize);
            textSize = this.getReductionTextSize(lines, paint);
        }

        if (fontSize < minFontSize){
            fontSize = minFontSize;
        }
        paint.setTextSize(fontSize);

        this.drawTextLines(canvas, lines, paint);
    }

    /**
     * Counts wrapped rows and adds one text size per row. Math.max(1, ...) forces at least one
     * character per row, so an over-wide glyph cannot stall the loop. For example, a 25-character
     * line with 10 characters per row starts rows at 0, 10 and 20, for 3 rows. An empty line still
     * counts one row here, while splitParagraphText emits none for it.
     */
    private float getParagraphTextHeight(List<String> lines, Paint paint){
        float textHeight = 0;
        RectF txtBounds = this.getTextBounds(paint);
        for(String line: lines){
            int numOfCharacters = Math.max(1, paint.breakText(line, true, txtBounds.width(), null));
            textHeight += paint.getTextSize();

            int lineStart = numOfCharacters;
            while(lineStart < line.length()){
                String lineSegment = line.substring(lineStart);
                numOfCharacters = Math.max(1, paint.breakText(lineSegment, true, txtBounds.width(), null));
                lineStart += numOfCharacters;
                textHeight += paint.getTextSize();
            }
        }
        return textHeight;
    }

    /**
     * Cuts each line into rows that fit the text-bound width, at least one character per row, in
     * the same way getParagraphTextHeight counts them.
     */
    private List<String> splitParagraphText(List<String> lines, Paint paint){
        List<String> paragraphText = new ArrayList<String>();
        int numOfCharacters;
        RectF txtBounds = this.getTextBounds(paint);
        for(String text: lines){
            while(text.length() > 0){
                numOfCharacters = Math.max(1, paint.breakText(text, true, txtBounds.width(), null));
                paragraphText.add(text.substring(0, numOfCharacters));
                text = text.substring(numOfCharacters);
            }
        }
        return paragraphText;
    }

    protected void drawTextLines(Canvas canvas, List<String> lines, Paint paint){

        RectF bounds = this.getTextBounds(paint);

        canvas.save();
        canvas.clipRect(this.getContentBounds());

        // Find the Y coordinate on which to draw the text. The first line drawing baseline
        // will be positioned at the middle-ascent.
        float leading = Math.max(bounds.height()/lines.size(), paint.getTextSize());
        float middleAscent = (paint.ascent() + paint.descent()) / 2;
        float drawPointY = bounds.top + (leading / 2) - middleAscent;


        float tapeLength = getMaxTapeLength();
        SizeF size = this.determineContentSize();

        // Rotates about the centre of the text area when the determined content size has a nonzero
        // degree.
        if( 0 != size.degree){
           canvas.rotate(size.degree,
                (bounds.right+bounds.left)/2,
                (bounds.top+bounds.bottom)/2);
        }

        for(String line: lines){
            float LeftAdjustment = 0.0f;
            if(mTextAlignment == ObjectData.TextAlignment.Center){
                // Alignment uses getTextWidth, so the skew and bold allowances count toward the
                // line's width.
                LeftAdjustment = (bounds.width()- getTextWidth(line, paint)) / 2;
            }else if(mTextAlignment == ObjectData.TextAlignment.Right){
                LeftAdjustment =  bounds.width() - getTextWidth(line, paint);
            }


            // Draws only the characters that fit in the maximum tape length, plus one, capped at
            // the line length.
            int letters = paint.breakText(line, true, tapeLength, null) + 1;
            if(letters > line.length()) letters =  line.length();
            canvas.drawText(line, 0, letters, bounds.left+LeftAdjustment, drawPointY, paint);

            drawPointY += leading;
        }
        canvas.restore();
    }

    /**
     * Starts from the content bounds. With a paint, it moves the left edge in by skew rate ×
     * descent and the right edge by skew rate × the ascent's height, then narrows both sides by
     * bold rate × line height. For example, with italic, ascent -24 and descent 6, left moves 1.5
     * and right moves 6.
     */
    protected RectF getTextBounds(Paint paint){
        RectF bounds = this.getContentBounds();
        if(paint != null){
            // Reduce Width according to Skew
            float offset = getSkewOffsetRate() * paint.descent();
            bounds.left += offset;
            offset = -paint.ascent() * getSkewOffsetRate();
            bounds.right -= offset;

            // Reduce Width according to Bold
            bounds.inset(getBoldOffsetRate()* (paint.descent() - paint.ascent()), 0.0f);
        }
        return bounds;
    }

    private ObjectData.SizeF getReductionTextSize(List<String> lines, Paint paint){
        ObjectData.SizeF size = new ObjectData.SizeF();
        size.height = lines.size()*paint.getTextSize();
        for(String line: lines){
            float width = this.getTextWidth(line, paint);
            size.width = Math.max(size.width, width);
        }

        return size;
    }

    /**
     * Adds skew and bold allowances, each proportional to the line height, to the measured width.
     */
    protected float getTextWidth(String line, Paint paint){
        float skewOffset = 0.0f;
        float boldOffset = 0.0f;

        float textHeight = paint.descent() - paint.ascent();
        skewOffset = textHeight * getSkewOffsetRate();
        boldOffset = textHeight * getBoldOffsetRate();

        return paint.measureText(line) + skewOffset + boldOffset;
    }

    /**
     * Returns 0.25 when italic, otherwise 0.
     */
    private float getSkewOffsetRate(){
        float offest = Math.abs(ItalicTextSkew);
        if(!mIsItalic) offest = 0.0f;
        return offest;
    }
    /**
     * Returns 0.04 when bold, otherwise 0.
     */
    protected float getBoldOffsetRate(){
        final  float BOLD_OFFSET_RATE = 0.04f;
        float offest = 0.0f;
        if(mIsBold) offest = BOLD_OFFSET_RATE;
        return offest;
    }

    private float getMinTextSize(){
        return 1.0f;
    }
}

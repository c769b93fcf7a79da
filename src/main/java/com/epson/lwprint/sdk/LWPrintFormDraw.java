/*
 * Renders the form pages of a print job for the print controller. beginJob and endJob tell the
 * data provider that the job starts and ends. beginPage parses that page's form data into an
 * ObjectDataTopFrame, fixing the current resolution and tape width into it, and endPage discards
 * the frame. The size, margin and draw methods work only between beginPage and endPage; outside
 * that window they return 0 or do nothing. Set the resolution and tape width before beginPage,
 * because later changes do not reach a frame that is already built.
 */
package com.epson.lwprint.sdk;

import android.graphics.Canvas;

import com.epson.lwprint.sdk.formdata.ObjectDataTopFrame;
import com.epson.lwprint.sdk.formdata.PlistParser;

import java.util.HashMap;
import java.util.Map;

public class LWPrintFormDraw extends LWPrintDraw {

    private LWPrintDataProvider mDataProvider;
    private ObjectDataTopFrame mTopFrame;
    private int mResolution;
    private int mTapeWidth;
    /**
     * Page last selected by beginPage or drawContent; -1 means no page has been parsed in this
     * job.
     */
    private int mCurrentPage = -1;

    public int getResolution() {
        return mResolution;
    }

    public void setResolution(int mResolution) {
        this.mResolution = mResolution;
    }

    public int getTapeWidth() {
        return mTapeWidth;
    }

    public void setTapeWidth(int mTapeWidth) {
        this.mTapeWidth = mTapeWidth;
    }

    public LWPrintFormDraw(LWPrintDataProvider dataProvider) {
        mDataProvider = dataProvider;
        mTopFrame = null;
    }

    @Override
    public void beginJob() {
        // With no data provider, the job hooks do nothing and getNumberOfPages reports 0.
        if(mDataProvider != null){
            mDataProvider.startOfPrint();
        }
        mCurrentPage = -1;
    }

    @Override
    public void endJob() {
        if(mDataProvider != null){
            mDataProvider.endOfPrint();
        }
    }

    @Override
    public void beginPage(int pageNumber) {
        if(mDataProvider == null){
            return;
        }
        mDataProvider.startPage();
        // startPage has already been called at this point, so if parsing fails the provider still
        // sees the start of a page. mTopFrame is then left unset, so the size getters return 0 and
        // drawContent draws nothing.
        Object root =  PlistParser.parse(mDataProvider.getFormDataForPage(pageNumber), false);
        if(root == null){
            LWPrintLogger.d("Print SDK error!", "InputStream of the form data is incorrect.");
            return;
        }
        if (!(root instanceof Map)) {
            LWPrintLogger.d("Print SDK error!", "the root object of the form data is not \"Map\".");
            return;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> formDict = (Map<String, Object>)root;
        // These values are copied into the frame when the page is built, so they hold for this
        // page only.
        Map<String, Object> params = new HashMap<>();
        params.put("ObjectParameterResolution", mResolution);
        params.put("ObjectParameterTapeWidth", mTapeWidth);

        mTopFrame = new ObjectDataTopFrame(formDict, params, mDataProvider);
        mCurrentPage = pageNumber;
        mTopFrame.setPage(mCurrentPage);
    }

    @Override
    public void endPage() {
        if(mDataProvider != null){
            mDataProvider.endPage();
        }
        // After endPage, the frame is gone and every content query returns 0 until the next
        // beginPage.
        mTopFrame = null;
    }

    @Override
    public int getNumberOfPages() {
        int pages = 0;

        if(mDataProvider != null){
            pages = mDataProvider.getNumberOfPages();
        }
        return pages;
    }

    @Override
    public int getContentWidthForPage(int pageNumber) {
        int width = 0;

        if(mTopFrame != null){
            // The bounds are floats and the cast truncates them, so a width of 100.7 gives 100.
            // This getter moves the frame to pageNumber but leaves mCurrentPage unchanged.
            mTopFrame.setPage(pageNumber);
            width = (int)mTopFrame.getCurrentBounds().width();
        }
        return width;
    }

    @Override
    public int getContentHeightForPage(int pageNumber) {
        int height = 0;

        if(mTopFrame != null){
            mTopFrame.setPage(pageNumber);
            height = (int)mTopFrame.getCurrentBounds().height();
        }
        return height;
    }

    @Override
    public int getContentMarginForPage(int pageNumber) {
        int margins = 0;

        if(mTopFrame != null){
            mTopFrame.setPage(pageNumber);
            margins = (int)mTopFrame.getMarginsValue();
        }
        return margins;
    }

    @Override
    public void drawContent(Canvas canvas, int pageNumber) {
        if(mTopFrame == null){
            return;
        }
        // setPage is skipped when the requested page already matches the one recorded by beginPage
        // or by an earlier draw.
        if(pageNumber != mCurrentPage){
            mTopFrame.setPage(pageNumber);
            mCurrentPage = pageNumber;
        }
        mTopFrame.drawContent(canvas);
    }

}

/*
 * A container element that builds its children from the "LWFrames" list through a factory and lays
 * them out in a row or a column. Each child gets a copy of the caller's parameters, extended with
 * this frame's base size, size mode, resolution, frame visibility and tape width. The frame's size
 * sums the children along the layout axis and takes their maximum across it. setBounds hands out
 * consecutive slices and can stretch the last child to the frame's edge. Drawing and page changes
 * go to the children before the frame's own handling.
 */
package com.epson.lwprint.sdk.formdata;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectDataFrame extends ObjectData {
    private LayoutDirection mLayoutDirection;
    protected List<ObjectData> mChildren;

    public ObjectDataFrame(Map<String, Object> content, Map<String, Object> parameters, ObjectDataFactory factory)
    {
        super(content, parameters);
        // A missing or unresolved direction falls back to Horizontal.
        mLayoutDirection = Utils.getEnumValue(LayoutDirection.class, (String) content.get("LWLayoutDirection"));
        if (mLayoutDirection == null) {
            mLayoutDirection = LayoutDirection.Horizontal;
        }
        // When there is no frame list, mChildren becomes an empty list rather than null, which the
        // loops below rely on.
        List<Map<String, Object>> frameList = (List<Map<String, Object>>) content.get("LWFrames");
        List<ObjectData> objectDataList = new ArrayList<>();
        if (frameList != null) {
            // The parameters are copied, so adding child keys does not alter the caller's map.
            Map<String, Object> params = new HashMap<>(parameters);
            SizeF sizeF = getContentSize();
            params.put("ObjectParameterBaseWidth", sizeF.width);
            params.put("ObjectParameterBaseHeight", sizeF.height);
            params.put("ObjectParameterSizeMode", getFrameSizeMode());
            params.put("ObjectParameterResolution", getResolution());
            params.put("ObjectParameterShowFrame", shouldShowFrame());
            params.put("ObjectParameterTapeWidth", getTapeWidth());

            for (Map<String, Object> dictionary : frameList) {
                // Entries that the factory cannot turn into data are skipped. Every child inherits
                // this frame's drawAreaType.
                ObjectData data = factory.create(dictionary, params);
                if (data != null) {
                    data.setParentDrawAreaType(drawAreaType);
                    objectDataList.add(data);
                }
            }
        }
        this.mChildren = objectDataList;
    }

    @Override
    public void drawContent(Canvas canvas)
    {
        // The children are drawn first, so whatever the base class draws for the frame itself
        // lands on top of them.
        for (ObjectData data : mChildren) {
            data.drawContent(canvas);
        }
        super.drawContent(canvas);
    }

    @Override
    protected SizeF determineContentSize()
    {
        // For example, horizontal children of 30x10 and 50x12 give 80x12, and the same children
        // laid out vertically give 50x22.
        SizeF result = new SizeF();
        if (mLayoutDirection == LayoutDirection.Horizontal) {
            for (ObjectData data : mChildren) {
                SizeF size = data.getDeterminedContentSize();
                result.width += size.width;
                result.height = Math.max(result.height, size.height);
            }
        }
        else if (mLayoutDirection == LayoutDirection.Vertical){
            for (ObjectData data : mChildren) {
                SizeF size = data.getDeterminedContentSize();
                result.width = Math.max(result.width, size.width);
                result.height += size.height;
            }
        }
        // With no children, the size falls back to the base mContentSize, so an empty frame keeps
        // its configured size.
        if (mChildren == null || mChildren.size() < 1) {
            result.width = Math.max(result.width, mContentSize.width);
            result.height = Math.max(result.height, mContentSize.height);
        }
        return result;
    }

    @Override
    public void setBounds(RectF boundRect)
    {
        super.setBounds(boundRect);
        // left and top act as a cursor that advances by each child's determined size.
        float left = boundRect.left, top = boundRect.top;
        for (ObjectData data : mChildren) {
            SizeF size = data.getDeterminedContentSize();
            RectF rect;
            if (mLayoutDirection == LayoutDirection.Horizontal) {
                // A horizontal slice takes the child's width and the frame's full height. A
                // vertical slice takes the frame's full width and the child's height.
                rect = new RectF(left, top, left + size.width, top + boundRect.height());
                left += size.width;
            }
            else {
                rect = new RectF(left, top, left + boundRect.width(), top + size.height);
                top += size.height;
            }
            data.setBounds(rect);
        }
        if (mChildren.size() > 0) {
            // The last child absorbs any leftover space. For example, a frame 100 wide with
            // children 30 and 50 wide ends with the second child spanning from 30 to 100.
            if (adjustsBoundsOfLastChild()) {
                ObjectData lastChild = mChildren.get(mChildren.size() - 1);
                RectF rectF = lastChild.getBounds();
                if (mLayoutDirection == LayoutDirection.Horizontal) {
                    rectF.right = boundRect.right;
                } else {
                    rectF.bottom = boundRect.bottom;
                }
                lastChild.setBounds(rectF);
            }
        }
    }

    @Override
    public void setPage(int page) {
        // The page number is pushed to the children before this frame's own state is updated.
        for (ObjectData data : mChildren) {
            data.setPage(page);
        }
        super.setPage(page);
    }

    /**
     * A subclass can return false to keep the last child at its determined size.
     */
    protected boolean adjustsBoundsOfLastChild()
    {
        return true;
    }
}

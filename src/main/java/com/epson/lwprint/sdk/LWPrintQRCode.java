package com.epson.lwprint.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

public class LWPrintQRCode {

    public enum DataCorrectQuality {
        Low,
        Middle,
        Quality,
        High,
    }

    /** cells of the last code made by nativeGenerateQRCode; callers hold the class lock */
    private static int cellSize;
    private static byte[] cellData;

    public static synchronized Bitmap makeCode(byte data[], int qrImageSize, DataCorrectQuality dataCorrectQuality) {
        return makeCodePrivate( data, qrImageSize, dataCorrectQuality, false, true );
    }
    public static synchronized Bitmap makeCode(byte data[], int qrImageSize, DataCorrectQuality dataCorrectQuality, boolean addDataMatrix) {
        return makeCodePrivate( data, qrImageSize, dataCorrectQuality, false, addDataMatrix );
    }
    public static synchronized Bitmap makeCodePrivate(byte data[], int qrImageSize, DataCorrectQuality dataCorrectQuality, boolean datamatrix) {
        return makeCodePrivate( data, qrImageSize, dataCorrectQuality, datamatrix, true );
    }
    /**
     * Renders the code built by nativeGenerateQRCode as a black-on-transparent bitmap, then
     * scales it to qrImageSize square; returns null when generation fails. Calls are synchronized
     * because the cell data lives in static fields between the generate and read steps.
     */
    public static synchronized Bitmap makeCodePrivate(byte data[], int qrImageSize, DataCorrectQuality dataCorrectQuality , boolean datamatrix, boolean addDataMatrix) {
        byte imgdata[];
        Bitmap img = null;
        int qrCodeImageSize;
        int qrCodeCellSize;
        int eachCellPixelNum;
        Paint pnt;
        final int CELL_MARGIN_SIZE= 4;


        // The quality index is the enum's ordinal position, so reordering
        // DataCorrectQuality changes the level asked for.
        if( !nativeGenerateQRCode( data, Arrays.asList(DataCorrectQuality.values()).indexOf(dataCorrectQuality),datamatrix )) {
            return null;
        }
        imgdata = nativeGetCellData();
        qrCodeCellSize = nativeGetCellSize();

        // Line size of data
        eachCellPixelNum = (qrCodeCellSize + 7) / 8;

        qrCodeImageSize = qrCodeCellSize;
        if( addDataMatrix ) {
            // The quiet zone is four cells on each side, so a 21-cell code becomes a 29-pixel
            // image before scaling.
            qrCodeImageSize += (CELL_MARGIN_SIZE * 2);
        }

        LWPrintLogger.d("LWPrintQRCode", "QRCode module size: " + (float)qrImageSize/qrCodeImageSize);
        // Clamped only after logging the module size, so a non-positive request still scales to a
        // 1x1 bitmap rather than failing in createScaledBitmap.
        if( qrImageSize <= 0 ) {
            qrImageSize = 1;
        }
        img = Bitmap.createBitmap(qrCodeImageSize, qrCodeImageSize, Bitmap.Config.ARGB_8888);
        Log.d("LWPrintQRCode", "QRCode image size: "+qrCodeImageSize);
        Canvas cv = new Canvas(img);
        float data_offset = (addDataMatrix ? CELL_MARGIN_SIZE : 0) * 1.0f;

        pnt = new Paint();
        pnt.setColor(Color.BLACK);
        pnt.setDither(true);
        pnt.setStyle(Paint.Style.FILL);
        for( int y=0 ; y<qrCodeCellSize ; y++ ) {
            for( int x=0 ; x<qrCodeCellSize ; x++ ) {
                int offset,mask;
                offset = y * eachCellPixelNum + (x / 8);
                // Bits are read most significant first: cell x=0 is mask 0x80, x=7 is 0x01.
                mask = 0x80 >> (x % 8);
                if( (imgdata[offset] & mask) == 0 ) continue;
                cv.drawRect(data_offset+x* 1.0f, data_offset+y* 1.0f, data_offset+x* 1.0f+1, data_offset+y* 1.0f+1, pnt);
            }
        }
        Log.d("LWPrintQRCode", "QRCode image width: "+img.getWidth()+", qrImageSize="+qrImageSize);
        if (img != null && img.getWidth() != qrImageSize) {
            // Filtering is off so cell edges stay hard; the source is recycled only when a new
            // bitmap was actually returned.
            Bitmap resized = Bitmap.createScaledBitmap(img, qrImageSize, qrImageSize, false);
            if (img != resized) {
                img.recycle();
            }
            img = resized;
        }
        return img;
    }

    /**
     * Encodes the bytes as they are (ISO-8859-1 keeps each byte) into a QR code with the error
     * correction level L, M, Q or H at filterRank; the cells are kept as rows of (size+7)/8 bytes,
     * most significant bit first, 1 = dark. datamatrix is not used: the code is always QR.
     */
    private static boolean nativeGenerateQRCode(byte data[], int filterRank, boolean datamatrix) {
        ErrorCorrectionLevel[] levels = {ErrorCorrectionLevel.L, ErrorCorrectionLevel.M, ErrorCorrectionLevel.Q, ErrorCorrectionLevel.H};
        if (data == null || filterRank < 0 || filterRank >= levels.length) {
            return false;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "ISO-8859-1");
        ByteMatrix matrix;
        try {
            matrix = Encoder.encode(new String(data, StandardCharsets.ISO_8859_1), levels[filterRank], hints).getMatrix();
        } catch (WriterException e) {
            return false;
        }
        int size = matrix.getWidth();
        int lineBytes = (size + 7) / 8;
        byte[] cells = new byte[lineBytes * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (matrix.get(x, y) == 1) {
                    cells[y * lineBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        cellSize = size;
        cellData = cells;
        return true;
    }

    private static int nativeGetCellSize() {
        return cellSize;
    }

    private static byte[] nativeGetCellData() {
        return cellData;
    }
}

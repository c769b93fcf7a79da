/*
 * Base type for one object of a print form (frame, text, image and so on), turning its settings
 * into device dots and drawing its border. The constructor reads two maps: the object's own
 * LW-prefixed settings and a context map of ObjectParameter-prefixed values such as resolution,
 * tape width, base size and size mode, which it uses to resolve units, border, line style and
 * rotation. A caller then supplies bounds through setBounds and a page through setPage. setPage
 * asks the subclass for the page's size through determineContentSize. drawContent and
 * getContentBounds work from the stored bounds, and a data provider, if set, supplies string or
 * bitmap data for this object's content ID and the current page.
 */
package com.epson.lwprint.sdk.formdata;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.RectF;

import com.epson.lwprint.sdk.LWPrintDataProvider;
import com.epson.lwprint.sdk.LWPrintProductInformation;

import java.util.Map;

/**
 * frameやimageなどの各フォームを分析して、印字に必要なデータを管理、保持する。
 */
public abstract class ObjectData {

	/** ローカライズ文字列としてフォームデータ中に記載されるコンテンツのタイプです */
	public enum ContentType 
	{
		/** Baseコンテンツ */
		Base,
		/** Frameコンテンツ */
		Frame,
		/** Stringコンテンツ */
		String,
		/** 縦書きStringコンテンツ */
		VerticalString,
		/** Imageコンテンツ */
		Image,
		/** QRCodeコンテンツ */
		QRCode,
		/** Barcodeコンテンツ */
		Barcode
	};

	/** Stringコンテンツに対してのフォントサイズの指定のタイプを表します */
	public enum FontSize 
	{
		/** 大 */
		Large,
		/** 中 */
		Medium,
		/** 小 */
		Small,
		/** ポイント指定 */
		Point
	};

	/** レイアウト方向の指定 */
	public enum LayoutDirection
	{
		/** 横並び */
		Horizontal,
		/** 縦並び */
		Vertical
	};

	/** 文字のアライメントの指定 */
	public enum TextAlignment 
	{
		/**  左詰め */
		Left,
		/**  中央 */
		Center,
		/**  右詰め */
		Right
	};

	/**
	 * Rotation choices; the constructor maps the first four to 0, 90, 180 and 270 degrees, and
	 * RotateDegree takes its angle from the LWContentRotateDegreeValue setting.
	 */
	public enum Content 
	{
		/**  回転なし */
		Rotate0,
		/**  90度回転 */
		Rotate90,
		/**  180度回転 */
		Rotate180,
		/**  270度回転 */
		Rotate270,
		/**  LWContentRotateDegreeValueに指定の角度で回転 */
		RotateDegree
	};

	/** 書体の指定 */
	public enum TypeFace 
	{
		/**  標準 */
		DEFAULT,
		/**  標準太字 */
		DEFAULTBOLD,
		/**  等幅 */
		MONOSPACE,
		/**  サンセリフ */
		SANSSERIF,
		/**  セリフ */
		SERIF
	};
	
	/** 
	 * 枠のタイプの指定 
	 * None の場合は描画領域を Expand とする
	 * */
	public enum BorderType
	{
		/**
		 * The constructor makes None the default and gives it the Expand draw area; drawContent
		 * draws nothing for None or Round.
		 */
		None,
		Square,
		Round,
		LeftRight,
		TopBottom,
		Top,
		Bottom,
		Left,
		Right
	}

	/**
	 * Expand halves the border area in getBorderArea and makes it negative for a single content;
	 * Normal uses the full border width.
	 */
	public enum DrawAreaType
	{
		Normal,
		Expand
	}

	/**
	 * Solid is the constructor's default when the form gives no line style.
	 */
	public enum LineStyle
	{
		Solid,
		Dotted
	}

	/**
	 * In getBorderWidth, Bold multiplies the base width by the square root of two, Thin divides by
	 * it, and Standard, the default, leaves it unchanged.
	 */
	public enum LineThickness
	{
		Bold,
		Standard,
		Thin
	}
	
	/** 改行モードの指定 */
	public enum LineBreakMode 
	{
		/**  折り返しなし */
		Clip,
		/**  文字を引き伸ばす */
		Stretch,
		/**  文字を短縮する */
		Reduction,
		/**  枠内で文字列の折り返しを行う */
		Paragraph
	};

	/** イメージのアライメントの指定 */
	public enum ImageAlignment 
	{
		/**  左 */
		Left,
		/**  中央 */
		Center,
		/**  右 */
		Right
	};

	/**  2値化する際の閾値モードの決定 */
	public enum BinarizationMode 
	{
		/**  閾値にて2値化 */
		Threshold,
		/**  ディザにて2値化 */
		Dither,
		/**  ハーフトーンにて2値化  */
		Halftone
	};

	/**  枠のサイズモード指定  */
	public enum FrameSizeMode 
	{
		/**  mm単位 */
		MM,
		/**  インチ単位 */
		Inch,
		/**  % */
		Percent
	};

	/**  QRCodeコンテンツの誤り訂正レベルの指定  */
	public enum QRCorrectQualityType 
	{
		/**  低 */
		Low,
		/**  中 */
		Middle,
		/**  高品質 */
		Quality,
		/**  最高 */
		High
	};

	/**  QRCodeコンテンツの文字コードの指定  */
	public enum QREncodeType 
	{
		/**  Shift_JIS */
		ShiftJIS,
		/**  Windows-1252 */
		Windows1252,
		/**  UTF-8 */
		UTF8,
	};

	/**  Barcodeコンテンツのバーコード縦サイズの指定  */
	public enum BarcodeRatio 
	{
		/**  小  */
		Small,
		/**  中  */
		Medium,
		/**  大  */
		Large
	};

	/**  Barcodeコンテンツのバーコードの種類  */
	public enum BarcodeType
	{
		/**
		 * The constructor's Utils.getEnumValue lookups take enum values from form strings; these
		 * constants name the barcode kinds stored under the LWBarcodeType key.
		 */
		JAN13,
		JAN8,
		EAN13,
		EAN8,
		NW7,
		ITF,
		UPCA,
		UPCE,
		CODE39,
		CODE128
	};
	 
	 
	/**  Barcodeコンテンツのバーの太さの指定  */
	public enum BarcodeWidth
	{
		/**  細い  */
		Small,
		/**  標準  */
		Standard,
		/**  太い  */
		Large
	};

	/**  EPSON PrintSDK Consts  */
	public final class Consts
	{
		/**
		 * The private constructor means the key constants are reached only statically and the
		 * class is never instantiated from outside.
		 */
		private Consts()
		{
		}

		/** 少数 フレーム幅（ミリメートル） */
		public static final String LengthMM = "LWLengthMM";
		/** 少数 フレーム幅（インチ） */
		public static final String LengthInch = "LWLengthInch";
		/** enum 枠のサイズモード */
		public static final String FrameSizeMode = "LWFrameSizeMode";
		/** enum 枠線の種類 */
		public static final String BorderType = "LWBorderType";
		/** enum 線種 */
		public static final String LineStyle = "LWLineStyle";
		/** enum 線の太さ */
		public static final String LineThickness = "LWLineThickness";
		/** enum マージン */
		public static final String Margins = "LWMargins";
		/** 少数 マージン（mm） */
		public static final String MarginsValue = "LWMarginsValue";
		/** enum 改行モード */
		public static final String LineBreakMode = "LWLineBreakMode";
		/** 文字サイズ */
		public static final String FontSize = "LWFontSize";
		/** bool 太字 */
		public static final String FontBold = "LWFontBold";
		/** bool 斜体 */
		public static final String FontItalic = "LWFontItalic";
		/** 少数 文字サイズ */
		public static final String FontPointValue = "LWFontPointValue";
		/** 文字列 フォント */
		public static final String Font = "LWFont";
		/** enum 文字列のアライメント */
		public static final String TextAlignment = "LWTextAlignment";
		/** enum 画像のアライメント */
		public static final String ImageAlignment = "LWImageAlignment";
		/** enum レイアウト方向 */
		public static final String LayoutDirection = "LWLayoutDirection";
		/** 少数 コンテンツの幅 */
		public static final String ContentWidth = "LWContentWidth";
		/** 少数 コンテンツの高さ */
		public static final String ContentHeight = "LWContentHeight";
		/** enum コンテンツの回転 */
		public static final String ContentRotate = "LWContentRotate";
		/** 少数 コンテンツの回転角度 */
		public static final String ContentRotateDegreeValue = "LWContentRotateDegreeValue";
		/** enum 画像の2値化 */
		public static final String BinarizationMode = "LWBinarizationMode";
		/** 整数 閾値 */
		public static final String BinarizationThreshold = "LWBinarizationThreshold";
		/** string コンテンツID */
		public static final String ContentID = "LWContentID";
		/** 書体 */
		public static final String TypeFace = "LWTypeFace";
		/** int QRコードのサイズ */
		public static final String QRCodeSize = "LWQRCodeSize";
		/** int QRコードのサイズ（standard） */
		public static final String QRCodeSizeStandard = "LWQRCodeSizeStandard";
		/** int QRコードのサイズ（large） */
		public static final String QRCodeSizeLarge = "LWQRCodeSizeLarge";
		/** テープ長自動 */
		public static final String TapeLengthAuto = "LWTapeLengthAuto";
		/** enum 誤り訂正レベル */
		public static final String QRCorrectQualityType = "LWQRCorrectQualityType";
		/** enum 文字コード */
		public static final String QREncodeType = "LWQREncodeType";
		/** enum バーコードのタイプ */
		public static final String BarcodeType = "LWBarcodeType";
		/** bool バーコード下に説明文を表示 */
		public static final String BarcodeShowText = "LWBarcodeShowText";
		/** bool チェックディジット */
		public static final String BarcodeCheckDigit = "LWBarcodeCheckDigit";
		/** bool バーの横伸ばし */
		public static final String BarcodeStretch = "LWBarcodeStretch";
		/** バーの横サイズ指定 */
		public static final String BarcodeWidth = "LWBarcodeWidth";
		/** バーの縦サイズ指定 */
		public static final String BarcodeRatio = "LWBarcodeRatio";
		/** 最大X座標 */
		public static final String ObjectParameterMaxX = "ObjectParameterMaxX";
		/** 基準幅 */
		public static final String ObjectParameterBaseWidth = "ObjectParameterBaseWidth";
		/** 基準高さ */
		public static final String ObjectParameterBaseHeight = "ObjectParameterBaseHeight";
		/** テープ幅 */
		public static final String ObjectParameterTapeWidth = "ObjectParameterTapeWidth";
		/** 解像度 */
		public static final String ObjectParameterResolution = "ObjectParameterResolution";
		/** 枠のサイズモード */
		public static final String ObjectParameterSizeMode = "ObjectParameterSizeMode";
		/** frames を保持する */
		public static final String Frames = "LWFrames";
		/** 元のコンテンツのタイプを保持する */
		public static final String ContentType = "LWContentType";
		/** テープ長自動 */
		public static final String ObjectParameterTapeLengthAuto = "ObjectParameterTapeLengthAuto";
		/** 枠を表示するか */
		public static final String ObjectParameterShowFrame = "ObjectParameterShowFrame";
		
	}

	/**
	 * True unless the object's settings carry an ObjectParameterShowFrame value; when false,
	 * drawContent returns before drawing anything.
	 */
	private boolean mShowFrame = true;

	/**
	 * Width and height in device dots after the constructor, with degree limited to 0 to 359.
	 */
	protected SizeF mContentSize;
	private float mMaxX;

	/**
	 * Copied on the way in and out, so callers never share this rectangle.
	 */
	private RectF mBounds;
	private FrameSizeMode mFrameSizeMode;
	private BorderType mBorderType;
	private LineStyle mLineStyle;
	protected LineThickness mLineThickness;
	private Content mContent;
	private int mResolution;
	protected int mTapeWidth;

	/**
	 * Set by setPage before the size is recomputed, so determineContentSize sees the new page
	 * through getPage.
	 */
	private int mCurrentPage;

	/**
	 * Stays null until the first setPage, so getDeterminedContentSize must not run before it.
	 */
	private SizeF mDeterminedSize;

	private LWPrintDataProvider mDataProvider;
	private String mContentID;

	/**
	 * Starts as Expand when there is no border and Normal otherwise; setParentDrawAreaType may
	 * later replace it.
	 */
	protected DrawAreaType drawAreaType;
	/**
	 * The constructor sets it to false; when it is true, an Expand object's border area turns
	 * negative, so getContentBounds grows the area outward instead of shrinking it.
	 */
	protected boolean isSingleContent;

	/**
	 * 表示領域幅、高さを持っているクラス
	 */
	protected class SizeF
	{
		public float width;
		public float height;
		public int degree;

		public SizeF()
		{
			width = 0f;
			height = 0f;
			degree = 0;
		}

		/**
		 * Copy constructor used by the getters, so a caller changing the returned size cannot
		 * alter the stored one.
		 */
		public SizeF(SizeF size)
		{
			width = size.width;
			height = size.height;
			degree = size.degree;
		}
	}

	/**
	 * The context map must hold the resolution and tape width as Integer values, because unboxing
	 * a missing value throws a NullPointerException here.
	 */
	public ObjectData(Map<String, Object> dictionary, Map<String, Object> contentDictionary)
	{
		// 解像度
		mResolution = (Integer) contentDictionary.get(Consts.ObjectParameterResolution);
		// テープ幅
		mTapeWidth = (Integer) contentDictionary.get(Consts.ObjectParameterTapeWidth);

		Boolean show = (Boolean) dictionary.get(Consts.ObjectParameterShowFrame);
		mShowFrame = (show != null) ? show : mShowFrame;

		mContentID = (String) dictionary.get(Consts.ContentID);

		// フレームサイズ
		FrameSizeMode sizeMode = (FrameSizeMode) contentDictionary.get(Consts.ObjectParameterSizeMode);
		// A size mode in the context map wins over the object's own LWFrameSizeMode string; if
		// both are absent, MM is used.
		if (sizeMode != null) 
		{
			mFrameSizeMode = sizeMode;
		} 
		else 
		{
			mFrameSizeMode = Utils.getEnumValue(FrameSizeMode.class, (String) dictionary.get(Consts.FrameSizeMode));
			mFrameSizeMode = (mFrameSizeMode != null) ? mFrameSizeMode : FrameSizeMode.MM;
		}

		// 枠線の種類
		mBorderType = Utils.getEnumValue(BorderType.class, (String) dictionary.get(Consts.BorderType));
		mBorderType = (mBorderType != null) ? mBorderType : BorderType.None;

		// Objects with no border get the Expand draw area; every other border type gets Normal.
		if (mBorderType == BorderType.None)
		{
			drawAreaType = DrawAreaType.Expand;
		}
		else
		{
			drawAreaType = DrawAreaType.Normal;
		}


		isSingleContent = false;

		// 線種
		mLineStyle = Utils.getEnumValue(LineStyle.class, (String) dictionary.get(Consts.LineStyle));
		mLineStyle = (mLineStyle != null) ? mLineStyle : LineStyle.Solid;

		// 線の太さ
		mLineThickness = Utils.getEnumValue(LineThickness.class, (String) dictionary.get(Consts.LineThickness));
		mLineThickness = (mLineThickness != null) ? mLineThickness : LineThickness.Standard;

		mContentSize = new SizeF();

		// コンテンツの幅
		Float contentWidth = (Float) dictionary.get(Consts.ContentWidth);
		// A missing base size counts as 0. When no width is given, the base width is used
		// unconverted; otherwise calcDeviceUnit converts it, so 12 mm at a resolution of 360
		// becomes 12 / 25.4 * 360 ≈ 170.1 dots.
		Float defWidth = (Float) contentDictionary.get(Consts.ObjectParameterBaseWidth);
		defWidth = (defWidth != null) ? defWidth : 0;
		mContentSize.width = (contentWidth == null) ? defWidth : calcDeviceUnit(contentWidth, defWidth);

		// コンテンツの高さ
		Float contentHeight = (Float) dictionary.get(Consts.ContentHeight);
		Float defheight = (Float) contentDictionary.get(Consts.ObjectParameterBaseHeight);
		defheight = (defheight != null) ? defheight : 0;
		mContentSize.height = (contentHeight == null) ? defheight : calcDeviceUnit(contentHeight, defheight);

		// コンテンツの回転
		String rotate = (String) dictionary.get(Consts.ContentRotate);
		// intValue drops the fraction, so 45.9 degrees becomes 45.
		Float rotateDegree = (Float) dictionary.get(Consts.ContentRotateDegreeValue);
		int degreeValue = (rotateDegree != null) ? rotateDegree.intValue() : 0;

		mContent = Utils.getEnumValue(Content.class, rotate);
		mContent = (mContent != null) ? mContent : Content.Rotate0;
		switch (mContent) 
		{
		case Rotate0:
			mContentSize.degree = 0;
			break;
		case Rotate90:
			mContentSize.degree = 90;
			break;
		case Rotate180:
			mContentSize.degree = 180;
			break;
		case Rotate270:
			mContentSize.degree = 270;
			break;
		// Only 0 to 359 is accepted, so 360 or -90 falls back to 0 degrees.
		case RotateDegree:
			if ((degreeValue >= 0) && (degreeValue < 360)) 
			{
				mContentSize.degree = degreeValue;
			} 
			else
			{
				mContentSize.degree = 0;
			}
			break;
		default:
			mContentSize.degree = 0;
			break;
		}
	}
	
	/**
	 * Returns without drawing when the frame is hidden, the border is None or Round, or the bounds
	 * have zero width or height.
	 */
	public void drawContent(Canvas context)
	{
		if (!mShowFrame)
		{
			return;
		}

		if (mBorderType == BorderType.None)
		{
			return;
		}
		
		if (mBorderType == BorderType.Round)
		{
			return;
		}
		
		RectF frame = new RectF(mBounds);
		
		if (frame.width() == 0 || frame.height() == 0)
		{
			return;
		}

		// This moves the bottom edge of the drawn frame up by one dot; mBounds keeps its size.
		frame.bottom--;
		
		// The same thickness-based width is used for the white erase strokes and the border
		// strokes, so the erase fully covers where the lines go.
		float borderWidth = getBorderWidth(mLineThickness, mTapeWidth);

		Paint borderPaint = new Paint();
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeCap(Cap.SQUARE);

		// 枠の位置を白で塗り消してから枠線を描く
		Paint eraserPaint = new Paint();
		eraserPaint.setStrokeWidth(borderWidth);
		eraserPaint.setColor(Color.WHITE);
		eraserPaint.setStyle(Paint.Style.FILL);
		eraserPaint.setStrokeCap(Cap.SQUARE);
		
		// All four sides are whitened whatever the border type, so sides the switch below does not
		// draw stay blank even if content reached them.
		context.drawLine(frame.left, frame.top, frame.left, frame.bottom, eraserPaint);
		context.drawLine(frame.right, frame.top, frame.right, frame.bottom, eraserPaint);
		context.drawLine(frame.left, frame.top, frame.right, frame.top, eraserPaint);
		context.drawLine(frame.left, frame.bottom, frame.right, frame.bottom, eraserPaint);

		// borderPaint keeps the default Paint colour (opaque black) and draws only the sides its
		// border type names.
		switch (mBorderType) 
		{
		case Square:
			context.drawLine(frame.left, frame.top, frame.left, frame.bottom, borderPaint);
			context.drawLine(frame.right, frame.top, frame.right, frame.bottom, borderPaint);
			context.drawLine(frame.left, frame.top, frame.right, frame.top, borderPaint);
			context.drawLine(frame.left, frame.bottom, frame.right, frame.bottom, borderPaint);
			break;
		case TopBottom:
			context.drawLine(frame.left, frame.top, frame.right, frame.top, borderPaint);
			context.drawLine(frame.left, frame.bottom, frame.right, frame.bottom, borderPaint);
			break;
		case LeftRight:
			context.drawLine(frame.left, frame.top, frame.left, frame.bottom, borderPaint);
			context.drawLine(frame.right, frame.top, frame.right, frame.bottom, borderPaint);
			break;
		case Top:
			context.drawLine(frame.left, frame.top, frame.right, frame.top, borderPaint);
			break;
		case Bottom:
			context.drawLine(frame.left, frame.bottom, frame.right, frame.bottom, borderPaint);
			break;
		case Left:
			context.drawLine(frame.left, frame.top, frame.left, frame.bottom, borderPaint);
			break;
		case Right:
			context.drawLine(frame.right, frame.top, frame.right, frame.bottom, borderPaint);
			break;
		default:
			break;
		}
	}

	/**
	 * Stores a copy; drawContent and getContentBounds read these bounds, so set them before
	 * calling either.
	 */
	protected void setBounds(RectF bounds)
	{
		mBounds = new RectF(bounds);
	}

	/**
	 *  ページ単位で設定・更新する値があるため、ページ情報通知APIを提供
	 * @param pageNo
	 */
	public void setPage(int pageNo)
	{
		mCurrentPage = pageNo;

		// Recomputed on every page change because a subclass may size its content from that page's
		// data.
		mDeterminedSize = determineContentSize();
	}

	public final void setDataProvider(LWPrintDataProvider dataProvider)
	{
		mDataProvider = dataProvider;
	}

	protected final FrameSizeMode getFrameSizeMode() 
	{
		return mFrameSizeMode;
	}

	protected final String getContentID()
	{
		return mContentID;
	}

	protected final RectF getBounds()
	{
		return new RectF(mBounds);
	}

	protected final LineThickness getLineThickness()
	{
		return mLineThickness;
	}

	protected final LineStyle getLineStyle()
	{
		return mLineStyle;
	}

	protected final BorderType getBorderType()
	{
		return mBorderType;
	}

	protected final Content getContentRotate()
	{
		return mContent;
	}

	protected final int getResolution()
	{
		return mResolution;
	}

	protected final int getTapeWidth()
	{
		return mTapeWidth;
	}

	protected final SizeF getContentSize()
	{
		return new SizeF(mContentSize);
	}

	protected final SizeF getDeterminedContentSize()
	{
		return new SizeF(mDeterminedSize);
	}

	protected final boolean shouldShowFrame()
	{
		return mShowFrame;
	}

	/**
	 * 現在のページにおけるコンテンツのサイズを決定する
	 */
	protected abstract SizeF determineContentSize();

	protected float getMaxX()
	{
		return mMaxX;
	}

	/**
	 * Returns null when no data provider has been set; otherwise asks the provider for this
	 * object's content ID and current page.
	 */
	protected final String getStringContent()
	{
		return (mDataProvider != null) ? mDataProvider.getStringContentData(getContentID(), getPage()) : null;
	}

	protected final Bitmap getBitmapContent()
	{
		return (mDataProvider != null) ? mDataProvider.getBitmapContentData(getContentID(), getPage()) : null;
	}

	protected final int getPage()
	{
		return mCurrentPage;
	}

	/**
	 * デバイス単位に変換する
	 * 
	 * @param value
	 * @param fBaseValue
	 */
	private float calcDeviceUnit(float value, float fBaseValue)
	{
		// MM divides by 25.4 and then multiplies by the resolution, and Inch multiplies by the
		// resolution. Percent takes a share of the base: a base of 0 gives 0, a value of 0 gives
		// the whole base, and 50 of a base of 200 gives 100. Any other mode returns the value
		// unchanged.
		float resultValue = value;
		
		if (mFrameSizeMode == FrameSizeMode.MM)
		{
			return resultValue / 25.4f * mResolution;
		}
		else if (mFrameSizeMode == FrameSizeMode.Inch)
		{
			return resultValue * mResolution;
		}
		else if (mFrameSizeMode == FrameSizeMode.Percent)
		{
			boolean MaxOverValue = (value > 100);
			double base = fBaseValue;

			if (base == 0)
			{
				resultValue = 0;
			}
			else if (resultValue == 0)
			{
				resultValue = (float)(base);
			}
			else
			{
				resultValue = resultValue * (fBaseValue / 100f);
			}
		}
		return resultValue;
	}

	/**
	 * 線の幅を得る
	 * 
	 * @param lineThickness
	 * @param tapeWidth
	 */
	protected final float getBorderWidth(LineThickness lineThickness, int tapeWidth)
	{
		// The base width is the printable size for the tape divided by 38, with a floor of 2. For
		// example, a printable size of 228 gives 6, which becomes round(8.49) = 8 for Bold and
		// round(4.24) = 4 for Thin. At the floor of 2, Thin rounds 1.41 down to 1.
		float borderWidth = LWPrintProductInformation.getPrintableSize(tapeWidth, mResolution) / 38;
		borderWidth = (borderWidth > 2) ? borderWidth : 2;

		switch (lineThickness) 
		{
		case Bold:
			borderWidth *= (float) Math.sqrt(2.0f);
			break;
		case Thin:
			borderWidth /= (float) Math.sqrt(2.0f);
			break;
		default:
			break;
		}

		borderWidth = Math.round(borderWidth);
		return borderWidth;
	}

	/**
	 * Always sized from the Bold width, whatever this object's own thickness, so room is reserved
	 * for the thickest line. For a Bold width of 8 it returns 8 when Normal, 4 when Expand, and -4
	 * when Expand with a single content.
	 */
	protected float getBorderArea(int tapeWidth)
	{
		float borderWidth = getBorderWidth(LineThickness.Bold, tapeWidth);
		
		if (drawAreaType == DrawAreaType.Expand)
		{
			if (isSingleContent)
			{
				borderWidth = -(borderWidth / 2);
			}
			else
			{
				borderWidth /= 2;
			}
		}

		return borderWidth;
	}

	/**
	 * 自身が Normal でない場合、親の描画領域タイプに合わせる。
	 * @param drawAreaType
	 */
	protected void setParentDrawAreaType(DrawAreaType drawAreaType)
	{
		// An object whose own type is Normal keeps it; only an Expand object takes on its parent's
		// type.
		if ((drawAreaType != this.drawAreaType) && (this.drawAreaType != DrawAreaType.Normal))
		{
			this.drawAreaType = drawAreaType;
		}
	}

	/**
	 * 1000 mm is 1000 / 25.4 = 39.37008 inches, so the result is that length in dots at the
	 * current resolution.
	 */
	protected final float getMaxTapeLength()
	{
		// 1000mm
		return getResolution() * 39.37008f;
	}

	/**
	 * 10 mm is 10 / 25.4 = 0.39370078 inches, converted to dots in the same way.
	 */
	protected final float getMinTapeLength()
	{
		// 10mm
		return getResolution() * 0.39370078f;
	}
	
	/**
	 * 枠線データの幅・高さを加工して領域を返します。
	 */
	protected RectF getContentBounds()
	{
		RectF baseContentBounds = getBounds();
		int tapeWidth = this.getTapeWidth();
		float borderArea = getBorderArea(tapeWidth);
		// A positive border area moves each side inward by that amount, capped at the full width
		// or height; a negative area passes the cap unchanged and grows the rectangle outward.
		baseContentBounds.inset(Math.min(borderArea, baseContentBounds.width()), Math.min(borderArea, baseContentBounds.height()));
		return baseContentBounds;
	}
	
}

/*
 * Decodes image files into Bitmaps under memory pressure, applies their EXIF orientation, scales
 * them to fit a box, and writes Bitmaps or rendered Views to disk. decodeRotatedBitmap reads the
 * EXIF rotation, decodes through decodeSampledBitmap and rotates through rotateBitmap. It retries
 * with a doubled sample size after an OutOfMemoryError. The rotate and scale helpers recycle their
 * input when they return a different Bitmap, so callers must stop using the source afterwards.
 */
package com.bellatia.libjee.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Debug;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {

	/**
	 * Maps the EXIF orientation tag to degrees; unreadable files and any orientation other than
	 * plain 90, 180 or 270 rotation, mirrored ones included, give 0.
	 */
	private static int getExifRotation(String path) {
		int nExifRotation = ExifInterface.ORIENTATION_NORMAL;
		try {
			ExifInterface exif = new ExifInterface(path);
			nExifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {
		}

		int nRotation = 0;
		switch (nExifRotation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			nRotation = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			nRotation = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			nRotation = 270;
			break;
		}

		return nRotation;
	}

	/**
	 * Reads only the header via inJustDecodeBounds, so no pixels are allocated; a null or non-file
	 * path returns null.
	 */
	public static Rect getImageBounds(String filepath) {
		Rect boundRect = null;
		if (filepath != null && FileUtils.isFile(filepath)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filepath, options);

			boundRect = new Rect(0, 0, options.outWidth, options.outHeight);
		}
		return boundRect;
	}


	/**
	 * A sample size above 1 is used as given; otherwise images taller than 2048 px are
	 * downsampled, e.g. outHeight 5000 gives ceil(5000 / 2048) = 3. Up to five attempts are made,
	 * and each OutOfMemoryError doubles inSampleSize (3, 6, 12 and so on). Returns null when every
	 * attempt fails.
	 */
	public static Bitmap decodeSampledBitmap(String filepath, int nSampleSize) {
		Bitmap bmp = null;

		if (filepath != null && FileUtils.isFile(filepath)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filepath, options);

			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			if (nSampleSize > 1)
				options.inSampleSize = nSampleSize;
			else if (options.outHeight > 2048)
				options.inSampleSize = (int) Math.ceil(options.outHeight / 2048f);
			else
				options.inSampleSize = 1;

			for (int i = 0; i < 5; i++) {
				try {
					bmp = BitmapFactory.decodeFile(filepath, options);
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					if (e instanceof OutOfMemoryError) {
						options.inSampleSize = options.inSampleSize * 2;
						LogUtils.logWarning("BDImage", "retry to decodeFile inSampleSize=" + options.inSampleSize);
					} else {
						e.printStackTrace();
					}
					continue;
				}

				if (bmp != null)
					return bmp;
			}
		}
		return bmp;
	}

	/**
	 * Rotates around the center; a non-positive degree returns src unchanged. When a new Bitmap is
	 * made, src is recycled, and errors are rethrown so decodeRotatedBitmap can retry.
	 */
	private static Bitmap rotateBitmap(Bitmap src, int nDegree) {
		Bitmap dest = null;
		if (src == null) {
			return null;
		}

		if (nDegree > 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(nDegree, src.getWidth() / 2f, src.getHeight() / 2f);
			LogUtils.logInfo("BDImage", "rotate to " + nDegree + "(degree)");

			try {
				dest = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
				if (src != dest) {
					src.recycle();
				}
			} catch (Exception e) {
				throw e;
			} catch (OutOfMemoryError e) {
				throw e;
			}
			LogUtils.logInfo("BDImage", "rotated bmp, w: " + dest.getWidth() + ", h: " + dest.getHeight());
		} else {
			dest = src;
		}
		return dest;
	}


	/**
	 * The first pass sends 1, which lets decodeSampledBitmap choose its own height-based size;
	 * each OutOfMemoryError from rotation recycles the decode and doubles the size to 2, 4, 8. A
	 * null decode returns null at once, and it also returns null after five failed tries.
	 */
	public static Bitmap decodeRotatedBitmap(String filepath) {
		Bitmap dest = null;
		if (filepath == null) {
			return null;
		}

		int nRotateDegree = getExifRotation(filepath);
		Bitmap bmp = null;
		int nSampleSize = 1;

		for (int i = 0; i < 5; i++) {
			try {
				bmp = decodeSampledBitmap(filepath, nSampleSize);
				if (bmp == null)
					return null;

				dest = rotateBitmap(bmp, nRotateDegree);
				if (dest != null)
					return dest;

			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				if (bmp.isRecycled() == false)
					bmp.recycle();
				nSampleSize = nSampleSize * 2;
				LogUtils.logWarning("BDImage", "retry to decodeFile inSampleSize=" + nSampleSize);
				continue;
			}
		}

		return null;
	}


	/**
	 * Only shrinks; zero for one side means derive it from the other. For a 1000x500 source into
	 * 200x200, the request ratio 1.0 exceeds the image ratio 0.5, so the height becomes
	 * 500*200/1000 = 100 and the result is 200x100. If scaling throws, null is returned and the
	 * source is kept.
	 */
	public static Bitmap scaleAspectRatio(Bitmap bmpSrc, int nWidth, int nHeight) {
		Bitmap bmpDest = null;
		if (bmpSrc == null) {
			return null;
		}

		int w = bmpSrc.getWidth();
		int h = bmpSrc.getHeight();
		if (w >= nWidth || h >= nHeight || nWidth == 0 || nHeight == 0) {

			if (nWidth == 0) {
				nWidth = (int) ((float) w * nHeight / h);
			} else if (nHeight == 0) {
				nHeight = (int) ((float) h * nWidth / w);
			} else {
				float reqRatio = (float) nHeight / (float) nWidth;
				float imageRatio = (float) h / (float) w;
				if (reqRatio < imageRatio) {
					nWidth = (int) ((float) w * nHeight / h);
				} else if (reqRatio > imageRatio) {
					nHeight = (int) ((float) h * nWidth / w);
				}
			}

			if (nWidth == 0 || nHeight == 0) {
				return bmpSrc;
			}

			try {
				bmpDest = Bitmap.createScaledBitmap(bmpSrc, nWidth, nHeight, true);
				if (bmpDest != null) {
					if (bmpSrc != bmpDest) {
						bmpSrc.recycle();
					}
				}
			} catch (Exception e) {
				LogUtils.logError("BDImage", "exception getAspectRatioScaledBitmap createScaledBitmap: " + e.toString() + ", allocNativeHeap size: " + Debug.getNativeHeapAllocatedSize());
				e.printStackTrace();

			} catch (Error e) {
				LogUtils.logError("BDImage", "error getAspectRatioScaledBitmap createScaledBitmap: " + e.toString() + ", allocNativeHeap size: " + Debug.getNativeHeapAllocatedSize());
				e.printStackTrace();
			}
		} else {
			bmpDest = bmpSrc;
		}

		return bmpDest;
	}


	/**
	 * Compresses at JPEG quality 80 into memory first, then overwrites saveFilePath; a null bitmap
	 * or an I/O failure returns false.
	 */
	public static boolean saveBitmapAsJpeg(Bitmap bmp, String saveFilePath) {
		boolean saved = false;

		if (bmp != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);

			File saveFile = null;
			FileOutputStream fos = null;


			try {
				saveFile = new File(saveFilePath);
				saveFile.createNewFile();
				fos = new FileOutputStream(saveFile);
				fos.write(bos.toByteArray());
				fos.close();
				bos.close();
				saved = true;
			} catch (Exception e) {
				e.printStackTrace();
				saved = false;
			}
		}

		return saved;
	}

	/**
	 * Needs a measured view, since a zero measured size returns false. If ARGB_8888 runs out of
	 * memory, RGB_565 is tried, which uses half the memory and has no alpha. The capture is
	 * recycled after an I/O failure too.
	 */
	public static boolean captureViewToFile(View view, String fileFullPath, Bitmap.CompressFormat format) {
		int nWidth = view.getMeasuredWidth();
		int nHeight = view.getMeasuredHeight();

		Log.i("BDImage", "screen capture: " + nWidth + ", " + nHeight);

		if (nWidth == 0 || nHeight == 0)
			return false;

		Bitmap bmpCapture = null;
		try {
			bmpCapture = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
		} catch(OutOfMemoryError e) {
			try {
				bmpCapture = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
			} catch(OutOfMemoryError e1) {
				e1.printStackTrace();
				return false;
			}
		}

		Canvas canvas = new Canvas(bmpCapture);
		view.draw(canvas);

		File saveFile = new File(fileFullPath);

		boolean saved = false;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(saveFile);
			Log.i("BDImage", "screen capture: " + fileFullPath);
			bmpCapture.compress(format, 80, out);
			out.flush();
			out.close();
			saved = true;
		} catch(IOException e) {
			e.printStackTrace();
			saved = false;
		}
		bmpCapture.recycle();

		return saved;
	}
}

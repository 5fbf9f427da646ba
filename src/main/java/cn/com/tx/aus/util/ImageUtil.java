package cn.com.tx.aus.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import cn.com.tx.aus.F;

/** Image loading through Universal-Image-Loader, and local bitmap decoding. */
public class ImageUtil {

	/**
	 * The size of a stored photo. A photo URL names its small variant with "_s." and its big one
	 * with "_b."; replaceAll(fromRegex, toRegex) turns either into this size.
	 */
	public enum PhotoType {
		SMALL("_b\\.", "_s."), BIG("_s\\.", "_b.");

		public final String fromRegex;

		public final String toRegex;

		PhotoType(String fromRegex, String toRegex) {
			this.fromRegex = fromRegex;
			this.toRegex = toRegex;
		}
	}

	private static ImageLoader loader() {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(F.APPLICATION));
		}
		return loader;
	}

	private static String url(String url, PhotoType type) {
		return url == null ? null : url.replaceAll(type.fromRegex, type.toRegex);
	}

	public static void setImageFast(String url, ImageView view, PhotoType type) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
		loader().displayImage(url(url, type), view, options);
	}

	public static void setImageFast(String url, ImageView view, PhotoType type, int defaultResId,
			boolean cacheOnDisk, ImageLoadingListener listener,
			ImageLoadingProgressListener progressListener) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId).showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId).cacheInMemory(true).cacheOnDisk(cacheOnDisk).build();
		loader().displayImage(url(url, type), view, options, listener, progressListener);
	}

	public static void setViewImage(ImageView view, String url, int defaultResId,
			boolean cacheInMemory, boolean cacheOnDisk, boolean resetBeforeLoading,
			int delayBeforeLoading, PhotoType type) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId).showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId).cacheInMemory(cacheInMemory).cacheOnDisk(cacheOnDisk)
				.resetViewBeforeLoading(resetBeforeLoading).delayBeforeLoading(delayBeforeLoading)
				.build();
		loader().displayImage(url(url, type), view, options);
	}

	/** Decodes a drawable resource in RGB_565, using half the memory of the default. */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	/** Decodes a local image file, scaled down by powers of two to at most maxPixels pixels. */
	public static Bitmap getThumbnailBitMap(String path, long maxPixels) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		int sample = 1;
		while ((long) opt.outWidth * opt.outHeight / ((long) sample * sample) > maxPixels) {
			sample *= 2;
		}
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opt);
	}

	/** Copies a picture the picker answered (a content uri) into file; false when it can't be read. */
	public static boolean copyPicked(Context context, Uri uri, File file) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}

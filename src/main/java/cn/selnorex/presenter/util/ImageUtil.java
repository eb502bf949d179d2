/*
 * Loads, scales and merges Android bitmaps, and turns them into byte forms: a 24-bit BMP file, PNG
 * bytes, and a 2-byte-per-pixel RGB555 array. Every getBitmap overload ends in the Bitmap
 * overload. That overload returns null for a null source, so a failed decode passes on as null
 * instead of throwing. The merge methods draw onto an ARGB_8888 copy of the background rather than
 * onto the background itself. getImageByteArrayEx decodes a photo once and calls rgb888ToRGB555
 * twice, for a big and a small square.
 */
package cn.selnorex.presenter.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Bitmaps of the watch faces: loading, scaling, merging, saving, and the watch's RGB555 format.
 */
public class ImageUtil {

    /**
     * Null without a context. decodeResource gives null for a resource it cannot decode, and
     * getBitmap passes that null on.
     */
    public static Bitmap returnBitmap(Context context, int resId) {
        return context == null ? null : BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap getBitmap(Context context, int resId, int width, int height) {
        return getBitmap(returnBitmap(context, resId), width, height);
    }

    /**
     * decodeFile gives null for a missing or unreadable file, so this returns null rather than
     * throwing.
     */
    public static Bitmap getBitmap(String path, int width, int height) {
        return getBitmap(BitmapFactory.decodeFile(path), width, height);
    }

    public static Bitmap getBitmap(File file, int width, int height) {
        return getBitmap(file.getAbsolutePath(), width, height);
    }

    /** {@code bitmap} scaled to {@code width} x {@code height}; null for none. */
    public static Bitmap getBitmap(Bitmap bitmap, int width, int height) {
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap loadImg(String path, int width, int height) {
        return getBitmap(path, width, height);
    }

    /** {@code bitmap} scaled by {@code scale}. */
    public static Bitmap big2Small(Bitmap bitmap, float scale) {
        // One scale is used on both axes. For example, a 240x240 bitmap at 0.5 comes out 120x120.
        // The bitmap must not be null.
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** {@code front} drawn over {@code background}. */
    public static Bitmap mergeBitmap(Bitmap background, Bitmap front) {
        // With no background, front comes back as it is, not copied, and may be null.
        if (background == null) return front;
        // Canvas needs a mutable bitmap, so drawing goes onto a mutable copy.
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        // Drawn unscaled at the top-left corner. Whatever lies past the background's edges is
        // clipped.
        if (front != null) new Canvas(result).drawBitmap(front, 0f, 0f, null);
        return result;
    }

    public static Bitmap mergeWatchFaceC(Bitmap background, Bitmap[] icons, float[] xy) {
        // A width of 240 gives a scale of 1, so the positions are used as given.
        return mergeWatchFaceC(background, icons, xy, 240);
    }

    /** Each icon drawn on {@code background} at its x, y pair of {@code xy}, scaled from 240 px to {@code width}. */
    public static Bitmap mergeWatchFaceC(Bitmap background, Bitmap[] icons, float[] xy, int width) {
        // Unlike mergeBitmap, this needs a non-null background.
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // Only positions are scaled, not the icons. With width 360 the scale is 1.5, and a pair
        // (100, 40) lands at (150, 60).
        float scale = width / 240f;
        // Stops when either array runs out. Three icons with four coordinates draw only the first
        // two.
        for (int i = 0; i < icons.length && 2 * i + 1 < xy.length; i++) {
            // A null icon is skipped but still uses its x, y pair, so later icons keep their
            // positions.
            if (icons[i] != null) canvas.drawBitmap(icons[i], xy[2 * i] * scale, xy[2 * i + 1] * scale, null);
        }
        return result;
    }

    /** Writes {@code bitmap} to {@code path} as a 24-bit BMP, the format of the watch-face files. */
    public static void saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) return;
        File file = new File(path);
        // If the directory cannot be made, opening the stream throws, and the catch below takes
        // it.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // BMP rows are padded to a multiple of 4 bytes. Width 5 needs 15 bytes, and (15 + 3) / 4 *
        // 4 gives 16.
        int rowSize = (width * 3 + 3) / 4 * 4;
        // 54 is the 14-byte file header plus the 40-byte info header. BMP fields are
        // little-endian.
        ByteBuffer bmp = ByteBuffer.allocate(54 + rowSize * height).order(ByteOrder.LITTLE_ENDIAN);
        bmp.put((byte) 'B').put((byte) 'M').putInt(bmp.capacity()).putInt(0).putInt(54);
        // A positive height marks the rows as stored bottom-up. This is followed by 1 plane, 24
        // bits, no compression, the pixel data size, two resolution fields in pixels per metre,
        // and no palette.
        bmp.putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 24)
                .putInt(0).putInt(rowSize * height).putInt(2835).putInt(2835).putInt(0).putInt(0);
        int[] row = new int[width];
        // Rows run from the last to the first to match the bottom-up order.
        for (int y = height - 1; y >= 0; y--) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            int start = bmp.position();
            for (int pixel : row) {
                // The ARGB int is written as blue, green, red, and alpha is dropped. 0xFF336699
                // writes 0x99, 0x66, 0x33.
                bmp.put((byte) pixel).put((byte) (pixel >> 8)).put((byte) (pixel >> 16));
            }
            // Skips the padding, which stays zero from allocate.
            bmp.position(start + rowSize);
        }
        // A write failure is printed and not thrown, so the caller gets no signal of it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bmp.array());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty array for a null bitmap.
     */
    public static byte[] getBytesByBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static byte[] getBytesByPhotoPath(String path, int width, int height) {
        return getBytesByBitmap(getBitmap(path, width, height));
    }

    /** The pixels of {@code bitmap} at {@code width} x {@code height} as the watch takes them: 2 bytes each, RGB555. */
    public static byte[] rgb888ToRGB555(Bitmap bitmap, int width, int height, boolean isBigEndian, int bits) {
        // The bitmap must not be null, or scaled is null and getPixel throws.
        Bitmap scaled = getBitmap(bitmap, width, height);
        byte[] bytes = new byte[width * height * 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = scaled.getPixel(x, y);
                // Keeps the top 5 bits of red, green and blue at bits 10–14, 5–9 and 0–4, with bit
                // 15 zero. 0xFFFF8040 gives 31 << 10 | 16 << 5 | 8 = 0x7E08.
                int value = ((pixel >> 19 & 0x1f) << 10) | ((pixel >> 11 & 0x1f) << 5) | (pixel >> 3 & 0x1f);
                // Row-major order, 2 bytes per pixel.
                int i = (y * width + x) * 2;
                // Little-endian writes 0x7E08 as 0x08 then 0x7E. Big-endian writes the reverse.
                bytes[i] = (byte) (isBigEndian ? value >> 8 : value);
                bytes[i + 1] = (byte) (isBigEndian ? value : value >> 8);
            }
        }
        return bytes;
    }

    /** The big and the small image of the photo at {@code path}, in RGB555, one after the other. */
    public static byte[] getImageByteArrayEx(String path, int bigWidth, int smallWidth) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // An empty array for a file that does not decode.
        if (bitmap == null) return new byte[0];
        // Both sizes are square. bigWidth 240 gives 115200 bytes and smallWidth 120 gives 28800,
        // so 144000 bytes in all.
        byte[] big = rgb888ToRGB555(bitmap, bigWidth, bigWidth, false, 5);
        byte[] small = rgb888ToRGB555(bitmap, smallWidth, smallWidth, false, 5);
        byte[] both = new byte[big.length + small.length];
        System.arraycopy(big, 0, both, 0, big.length);
        System.arraycopy(small, 0, both, big.length, small.length);
        return both;
    }
}

/*
 * Produces a blurred, smaller copy of a bitmap. The image is shrunk to 60% per side and run
 * through the RenderScript Gaussian blur intrinsic. Every RenderScript object is released before
 * the result is returned.
 */
package co.cytero.common.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurBuilder
{
    private static final float BITMAP_SCALE = 0.6f;
    private static final float BLUR_RADIUS = 7.5f;

    public static Bitmap blur(final Context context, final Bitmap image)
    {
        // Each side is scaled and rounded. For example, a 1000x563 image becomes 600x338, since
        // 337.8 rounds up, and the returned bitmap keeps this smaller size.
        final int width = Math.round(image.getWidth() * BITMAP_SCALE);
        final int height = Math.round(image.getHeight() * BITMAP_SCALE);

        final Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        final Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        final RenderScript rs = RenderScript.create(context);
        final ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        final Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        final Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // The result must be copied back into the bitmap before the allocations are destroyed.
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return outputBitmap;
    }
}

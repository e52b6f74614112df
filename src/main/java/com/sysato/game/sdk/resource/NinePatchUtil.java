/*
 * Turns a bitmap whose one-pixel border carries nine-patch markers into a bitmap that carries a
 * nine-patch chunk. buildNinePatchChunk scans the top row and left column for stretch divs, and
 * writePadding scans the bottom row and right column for padding; both write little-endian ints
 * after a zeroed 32-byte header. decodeNinePatch cuts the border off and attaches the chunk by
 * reflection, and readPadding reads the padding slots back.
 */
package com.sysato.game.sdk.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public class NinePatchUtil {
	/**
	 * The top byte is left unmasked because shifting it by 24 drops its sign-extension bits, so
	 * its sign becomes the int's sign.
	 */
	private static int readIntLe(final byte[] bytes, final int offset) {
		return (bytes[offset + 0] & 0xff) | (bytes[offset + 1] & 0xff) << 8 | (bytes[offset + 2] & 0xff) << 16 | bytes[offset + 3] << 24;
	}

    public static Bitmap decodeNinePatch(InputStream is) throws IOException{  
        Bitmap bitmap = BitmapFactory.decodeStream(is);  
        byte[] chunk = buildNinePatchChunk(bitmap);  
        Bitmap ninepatch = null;  
        // If the platform accepts the chunk, the border is cropped off and the chunk is set into
        // the Bitmap's mNinePatchChunk field; if that field can't be found or set, null is
        // returned. A rejected chunk leaves the decoded bitmap returned as it is, border included.
        if(NinePatch.isNinePatchChunk(chunk)){   
        	ninepatch = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth()-2, bitmap.getHeight()-2);  
            bitmap.recycle();  
            try{  
                Field f = ninepatch.getClass().getDeclaredField("mNinePatchChunk");  
                f.setAccessible(true);  
                f.set(ninepatch, chunk);  
            }  
            catch(NoSuchFieldException e){  
                ninepatch = null;  
            } catch (IllegalAccessException e) {  
                ninepatch = null;  
            }  
        }  
        else{  
        	ninepatch = bitmap;  
        }  
          
        return ninepatch;  
    }  
  
    /**
     * Fills the padding slots at offsets 12, 16, 20 and 24 from the bottom row and right column.
     * A marker is an opaque black pixel. A side with no black pixel keeps the 0 from the zeroed
     * header.
     */
    private static void writePadding(Bitmap bitmap, byte[] chunk){  
        int[] rowColor = new int[bitmap.getWidth() - 2];  
          
        // Reads the bottom row, y = h-1, without its two corner pixels.
        bitmap.getPixels(rowColor, 0, rowColor.length,  
                1, bitmap.getHeight() - 1, rowColor.length, 1);  
        int left = 0, right = 0;  
          
        for(int i = 0; i < rowColor.length; i++){  
            if(Color.BLACK == rowColor[i]){  
                left = i;  
                writeIntLe(chunk, 12, left);  
                break;  
            }  
        }  
        for(int i = rowColor.length - 1; i >= 0 ; i--){  
            if(Color.BLACK == rowColor[i]){  
                // Example: a row of length 10 whose last black pixel is at i=6 gives right = 10 -
                // 6 - 1 = 3.
                right = rowColor.length - i - 1;  
                writeIntLe(chunk, 16, right);  
                break;  
            }  
        }  
        int[] colColor = new int[bitmap.getHeight() - 2];  
         
        // Reads the right column, x = w-1, without corners, one pixel per row through a stride of
        // 1.
        bitmap.getPixels(colColor, 0, 1,  
                bitmap.getWidth() - 1, 1, 1, colColor.length);  
          
        int top = 0, bottom = 0;  
          
        for(int i = 0; i < colColor.length; i++){  
            if(Color.BLACK == colColor[i]){  
                top = i;  
                writeIntLe(chunk, 20, top);  
                break;  
            }  
        }  
        for(int i = colColor.length - 1; i >= 0 ; i--){  
            if(Color.BLACK == colColor[i]){  
                bottom = colColor.length - i - 1;  
                writeIntLe(chunk, 24, bottom);  
                break;  
            }  
        }  
    }  
  
    /**
     * Writes the lowest byte first; OutputStream.write keeps only the low 8 bits of each argument.
     */
    private static void writeIntToStream(OutputStream os , int value) throws IOException{  
        os.write(value >> 0 & 0xff);  
        os.write(value >> 8 & 0xff);  
        os.write(value >> 16 & 0xff);    
        os.write(value >> 24 & 0xff);  
    }  

    private static void writeIntLe(final byte[] bytes, final int offset, final int value) {
		bytes[offset + 0] = (byte)(value >> 0);
		bytes[offset + 1] = (byte)(value >> 8);
		bytes[offset + 2] = (byte)(value >> 16);
		bytes[offset + 3] = (byte)(value >> 24);
	}

	/**
	 * Reads back the four ints writePadding stored, so chunk needs at least 28 bytes.
	 */
	public static void readPadding( byte[] chunk, Rect padding )
	{
		padding.left   = readIntLe(chunk, 12);
		padding.right  = readIntLe(chunk, 16);
		padding.top    = readIntLe(chunk, 20);
		padding.bottom = readIntLe(chunk, 24);
	}

    public static byte[] buildNinePatchChunk(Bitmap bitmap) throws IOException{  
        int w = bitmap.getWidth(), h = bitmap.getHeight();  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        // Reserves the 32-byte header; counts are patched into bytes 0 to 3 and padding into 12 to
        // 27 only after the stream is copied out.
        for (int i = 0; i < 32; i++){  
            baos.write(0);  
        }  
          
        int[] rowColor = new int[w - 2];  
        bitmap.getPixels(rowColor, 0, w, 1, 0, w - 2, 1);  
        boolean left = (rowColor[0] == Color.BLACK);  
        boolean right = (rowColor[rowColor.length - 1] == Color.BLACK);  
        int color = 0, count = 0;  
        // Each change of colour value, starting from 0, appends its index as a div, and any change
        // counts, not only to or from black; an inner row of 10 with black at 3..6 writes 3 and 7.
        for(int i = 0; i < rowColor.length; i++){  
            if(color != rowColor[i]){  
                count++;  
                writeIntToStream(baos, i);  
                color = rowColor[i];  
            }  
        }  
        // A black run touching the row's end gets its closing div at the row length, keeping divs
        // in start/end pairs.
        if(right){  
            count++;  
            writeIntToStream(baos, rowColor.length);  
        }  
        // number of horizontal divs written so far
        int xDivCount = count;  
        // Regions are divs + 1, less one for each edge a black run touches; the 3, 7 example gives
        // 3 regions.
        int xRegionCount = count + 1;  
        if(left) xRegionCount--;  
          if(right) xRegionCount--;  
        
        int[] colColor = new int[h - 2];  
        // Same scan down the left column, x = 0, rows 1 to h-2.
        bitmap.getPixels(colColor, 0, 1, 0, 1, 1, h - 2);  
        boolean top = (colColor[0] == Color.BLACK);  
        boolean bottom = (colColor[colColor.length -1] == Color.BLACK);  
        color = 0; count = 0;  
        for(int i = 0; i < colColor.length; i++){  
            if(color != colColor[i]){  
                count++;  
                writeIntToStream(baos, i);  
                color = colColor[i];  
            }  
        }  
        if(bottom){  
            count++;  
            writeIntToStream(baos, colColor.length);  
        }  
        int yRegionCount = count + 1;  
        if(top) yRegionCount--;  
          if(bottom) yRegionCount--;  
          
        for(int i = 0; i < xRegionCount*yRegionCount; i++){  
            writeIntToStream(baos, 1);  
        }  
        byte[] chunk = baos.toByteArray();  
        // Byte 0 is set to 1 and bytes 1 to 3 hold the x div, y div and region counts, each cast
        // to a byte.
        chunk[0] = 1;  
        chunk[1] = (byte) xDivCount;  
        chunk[2] = (byte) count;  
        chunk[3] = (byte) (yRegionCount*xRegionCount);  
        writePadding(bitmap, chunk);  
        return chunk;  
    }  
}

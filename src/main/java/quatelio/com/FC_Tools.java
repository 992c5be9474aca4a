/*
 * Static helpers used across the program: a disabled logger, ARGB alpha adjustment, a
 * point-in-rectangle test, reading a stream or file into a string, writing a line to a file, and
 * drawing multi-line text on a Canvas. The read helpers return null on any error and saveToFile
 * returns false.
 */
package quatelio.com;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class FC_Tools {
    
    public static final boolean LOG = false;
    
    public static void log(String logtext)
    {
    }
    
    public static int alphaColor(int p_alpha, int p_color)
    {
        // Keeps the RGB bits and drops the old alpha byte.
        int color = p_color & 0x00FFFFFF;
        
        // Expects an alpha from 0 to 255; both branches put it in the top byte, e.g. 200 becomes
        // (72 << 24) | 0x80000000 = 0xC8000000.
        if(p_alpha < 128)
        { 
            color = color | (p_alpha << 24); 
        } 
        else 
        { 
            color = color | (((p_alpha - 128) << 24) | 0x80000000); 
        }
        return color; 
    }
    
    public static int alphaColor(float p_alpha, int p_color)
    {
        float colorAlpha = 0;
        
        // A negative color has its top bit set, so its alpha is 128 or more; masking avoids the
        // sign extension of >>. Example: 0xC8336699 gives 128 + 0x48 = 200, and a factor of 0.5
        // then makes the alpha 100.
        if (p_color < 0)
        {
            colorAlpha = 128 + ((p_color & 0x7F000000) >> 24);
        }
        else
        {
            colorAlpha = p_color >> 24;
        }  
        
        int alpha = (int)(colorAlpha * p_alpha);
        return alphaColor(alpha,p_color);
    }
    
    public static boolean inArea(float x, float y, float x1, float y1, float x2, float y2)
    {
        // Edges count as inside; x1/y1 must be the smaller corner, otherwise every point is
        // outside.
        if ((x < x1) || (y < y1) || (x > x2) || (y > y2))
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * Reads the stream to its end in 1024-byte chunks and decodes all bytes at once, so no character
     * is split between chunks. An empty stream gives "" and any read error gives null.
     */
    public static String bufferToString(BufferedInputStream buffer)
    {
        String result;
        try
        {
            byte[] content = new byte[1024];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int readBytes;
            while ((readBytes = buffer.read(content)) != -1)
            {
                bytes.write(content, 0, readBytes);
            }
            // Decodes with the platform default charset; the stream is read to its end but left
            // open.
            result = bytes.toString();
        }
        catch (Exception ex)
        {
            result = null;
        }
        return result;
    }//bufferToString
    
    public static String loadFromFile(String p_filepath)
    {
        String result;
        try
        {
            // Reads with the default charset; the finally block closes the reader even when
            // reading fails.
            BufferedReader br=new BufferedReader(new FileReader(p_filepath));
            try 
            {
                StringBuilder sb = new StringBuilder();
                String line = br.readLine();
                while (line != null) 
                {
                    // Every line, including the last, gets a "\n", so "\r\n" endings are
                    // normalised and an empty file gives "".
                    sb.append(line);
                    sb.append("\n");
                    line = br.readLine();
                }
                result = sb.toString();
            } 
            finally 
            {
                br.close();
            }
            
        }
        catch (Exception ex)
        {
            result = null;
        }
        return result;
    }//loadFromFile
    
    public static boolean saveToFile(String p_filepath, String  p_content, boolean p_startNewFile)
    {
        File file = new File(p_filepath);
        // Truncates the file first, so the call leaves only p_content; otherwise the content is
        // added to the end.
        if (p_startNewFile)
        {
            try {
                PrintWriter pw = new PrintWriter(file);
                pw.print("");
                pw.close();
          
            } catch (IOException e) {  
                e.printStackTrace();  
                return false;
            }  
        }
        
        boolean append = true;
        try {
            FileWriter fw = new FileWriter(file, append);
            fw.write(p_content); 
            // Each call adds one platform line separator after the content.
            fw.write(System.getProperty("line.separator")); 
            fw.flush();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();  
            return false;
        }  
        return true;
    }//end saveToFile
    
    public static float drawMultiline(String str, Canvas canvas, int x, int y, Paint paint ) 
    {    
        // y is the baseline of the first line and moves down by the text size for each further
        // line.
        String[] lines = str.split("\n");    
        float addHigh = 0.0f;  
        for (int i = 0; i < lines.length; ++i ) 
        {    
            canvas.drawText(lines[i], x, y,paint);    
            y += paint.getTextSize();  
            // Counts only the height below the first line: three lines at size 20 return 40, a
            // single line returns 0.
            if (i > 0)
            {
                addHigh += paint.getTextSize();  
            }
        }    
        return addHigh;
    }

}//FC_Tools

/*
 * Stores int-valued Bundle entries in an app-private text file and reads them back. loadBundle
 * expects the layout saveBundle writes: a count line, then alternating key and value lines; exists
 * looks for the file by name beforehand.
 */
package galraTor.saveFile;

import android.content.Context;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class SaveFile {
	// Writes the key count, then each key and its int value on separate lines
	public static void saveBundle(Bundle b, String s, Context c) {
        Object[] keys = b.keySet().toArray();
        try (FileOutputStream os = c.openFileOutput(s, Context.MODE_PRIVATE)) {
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os));
            writer.write(String.valueOf(keys.length));
            for (int i = 0; i < keys.length; i += 1) {
                writer.newLine();
                writer.write((String)keys[i]);
                writer.newLine();
                // Bundle.getInt returns 0 for a key whose value is not an int, so such entries are
                // written as 0.
                writer.write(Integer.toString(b.getInt((String)keys[i])));

            }
            // Closing the writer flushes its buffer; the try block closes only the stream, so
            // buffered text would otherwise be lost.
            writer.close();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static Bundle loadBundle(String s, Context c) {
        Bundle saveBundle = new Bundle();
        try (FileInputStream is = c.openFileInput(s)) {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String num = br.readLine();
            
            // An empty file makes num null and this throws, leaving the Bundle empty.
            int varCount = Integer.decode(num);
            String varName;
            String varValue;
            int varVal;
            for (int i = 0; i < varCount ; i += 1) {
                varName = br.readLine();
                varValue= br.readLine();
                varVal = Integer.decode(varValue);
                saveBundle.putInt(varName, varVal);
            }
            br.close();
            is.close();
        } catch (Exception e) {
            // A failure partway through the loop keeps the entries already put, so a partial
            // Bundle is returned.
            e.printStackTrace();
        }
        return saveBundle;
    }
    public static boolean exists(String name, Context c) {
    String[] files = c.fileList();
    boolean res = false;
    for(String s : files) {
        // The name must match exactly, including case.
        if(s.equals(name)) {
            res = true;
            break;
        }
    }
    return res;
}
}

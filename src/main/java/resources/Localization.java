/*
 * Looks up the MIDlet's display strings by key. It fills one static table from the bundled
 * messages.txt on the first lookup, and later lookups only read that table.
 */
package resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The MIDlet's titles, labels, commands and messages, read on first use from messages.txt beside
 * this class: one key=value pair a line, in UTF-8.
 */
public class Localization {
    
    private static Hashtable messages;
    
    /**
     * Synchronized so two first calls can't both load. The table exists before loading starts, so
     * a failed read is never retried. An unknown key gives null.
     */
    public static synchronized String getMessage(String key) {
        if (messages == null) {
            messages = new Hashtable();
            load();
        }
        return (String) messages.get(key);
    }
    
    private static void load() {
        InputStream in = Localization.class.getResourceAsStream("/resources/messages.txt");
        try {
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer line = new StringBuffer();
            int c;
            while ((c = reader.read()) != -1) {
                if (c == '\n') {
                    put(line.toString());
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char) c);
                }
            }
            // Keeps the last line when the file doesn't end with a newline.
            put(line.toString());
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    private static void put(String line) {
        int separator = line.indexOf('=');
        // Lines with no '=' or an empty key are skipped, and a repeated key keeps its later value.
        if (separator > 0) {
            messages.put(line.substring(0, separator), line.substring(separator + 1));
        }
    }
    
}

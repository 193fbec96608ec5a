/*
 * Splits the resource at '\n', trims each line (which also drops a '\r'), and stores the text
 * before the first '=' as the key and the rest as the value. Lines with no '=', or with '=' first,
 * are skipped, and a later duplicate key replaces the earlier one. If loading fails, the table
 * stays empty and every lookup gives back its key.
 */
package engine.util;

import java.util.Hashtable;

/**
 * Strings by key, from a resource of UTF-8 key=value lines.
 */
public class StringTable {
    Hashtable table = new Hashtable();

    public StringTable(String path) {
        try {
            String text = new String(GameUtil.readResource(path), "UTF-8");
            int start = 0;
            while (start < text.length()) {
                int end = text.indexOf('\n', start);
                if (end < 0) {
                    end = text.length();
                }
                String line = text.substring(start, end).trim();
                int equals = line.indexOf('=');
                if (equals > 0) {
                    // Only the first '=' splits, so a value may contain '='.
                    table.put(line.substring(0, equals), line.substring(equals + 1));
                }
                start = end + 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // A missing key gives the key itself.
    public String get(String key) {
        String value = (String) table.get(key);
        return (value == null) ? key : value;
    }
}

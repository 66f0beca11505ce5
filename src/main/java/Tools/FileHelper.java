/*
 * Writes report text to a file as UTF-8, appending or replacing by flag. Every public writer
 * funnels into write, and they differ only in the separator put after each string: CRLF or
 * nothing. All of them report success as a boolean instead of throwing.
 */
package Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * Text file output of the adjustment reports (Survey.SurveyAdjustment).
 */
public class FileHelper {

    /** Writes the text followed by a line break. */
    public static boolean SaveString(String path, String text, boolean append) {
        return SaveString(path, Collections.singletonList(text), append);
    }

    /** Writes each string followed by a line break. */
    public static boolean SaveString(String path, List<String> lines, boolean append) {
        // The CRLF also follows the last line, so lines a and b give a, CRLF, b, CRLF.
        return write(path, lines, "\r\n", append);
    }

    /** Writes the strings as they are, one after another. */
    public static boolean SaveStringNoChangeLine(String path, List<String> parts, boolean append) {
        return write(path, parts, "", append);
    }

    public static boolean DeleteFile(String path) {
        File file = new File(path);
        // True when the file is gone afterwards, including when it never existed; false only when
        // deletion failed.
        return !file.exists() || file.delete();
    }

    private static boolean write(String path, List<String> parts, String end, boolean append) {
        File parent = new File(path).getAbsoluteFile().getParentFile();
        // The mkdirs result is not checked. A directory that can't be made shows up as the
        // IOException below, which becomes false.
        if (parent != null) parent.mkdirs();
        // append false truncates the file, so an empty list leaves it empty and still returns
        // true.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(path, append), StandardCharsets.UTF_8)) {
            for (String part : parts) {
                writer.write(part);
                writer.write(end);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

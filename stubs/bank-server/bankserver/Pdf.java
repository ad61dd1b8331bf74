// Stand-in for the bank's server (which can't be had here): the PDF documents the bank sends
// (account, loan and m-Passbook statements, interest rates, interest certificates). A minimal
// valid PDF 1.4 written by hand: A4 pages of fixed-width (Courier) text lines, with a correct cross-reference
// table, no library. Text outside ASCII is written as '?'.
package bankserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class Pdf {
    private static final int LINES_PER_PAGE = 62;
    private static final int TOP = 800;
    private static final int LEADING = 12;

    private final String title;
    private final List<String> lines = new ArrayList<>();

    Pdf(String title) {
        this.title = title;
    }

    /** Adds a line of text (shown in a fixed-width layout as given). */
    Pdf line(String text) {
        lines.add(text == null ? "" : text);
        return this;
    }

    /** The document's bytes. */
    byte[] bytes() {
        List<List<String>> pages = new ArrayList<>();
        for (int i = 0; i < Math.max(1, lines.size()); i += LINES_PER_PAGE) {
            pages.add(lines.subList(Math.min(i, lines.size()), Math.min(i + LINES_PER_PAGE, lines.size())));
        }
        // Objects: 1 catalog, 2 pages, 3 font, 4 info, then per page: page, content.
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int p = 0; p < pages.size(); p++) {
            kids.append(5 + 2 * p).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Courier /Encoding /WinAnsiEncoding >>");
        objects.add("<< /Title (" + escape(title) + ") /Producer (Bank server stand-in) >>");
        for (int p = 0; p < pages.size(); p++) {
            StringBuilder content = new StringBuilder("BT\n/F1 8 Tf\n" + LEADING + " TL\n40 " + TOP + " Td\n");
            for (String l : pages.get(p)) {
                content.append('(').append(escape(l)).append(") Tj T*\n");
            }
            content.append("ET\n");
            String stream = content.toString();
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (6 + 2 * p) + " 0 R >>");
            objects.add("<< /Length " + stream.getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + stream + "endstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, "%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int off : offsets) {
            table.append(String.format("%010d 00000 n \n", off));
        }
        table.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R /Info 4 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        write(out, table.toString());
        return out.toByteArray();
    }

    /** The document as base64, the way the replies carry it (encodedPdf). */
    String base64() {
        return Base64.getEncoder().encodeToString(bytes());
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                sb.append(c == '\u20b9' ? "Rs." : "?");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}

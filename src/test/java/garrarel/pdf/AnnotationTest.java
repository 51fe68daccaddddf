/*
 * Builds a two-page letter PDF with PDFBox, each page holding a link and then a Text note, and
 * checks the notes the decoder reports: their text, pixel bounds on a plain and a turned page,
 * page number, permissions, and the flags left on the native annotations. The notes helper opens
 * the file, asks for the header of the given page at 96 dpi, and passes that header to
 * getAnnotations.
 */
package garrarel.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Rectangle;
import java.nio.file.Path;

import com.peldevo.dli.PDDoc;
import com.peldevo.dli.PDJNI;

import ji.annotate.AnnotationList;
import ji.annotate.NoteAnnotation;
import ji.document.datasource.FileDataSource;
import ji.filter.DecodeRequest;
import ji.image.PageInfo;
import ji.secure.Permissions;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.junit.jupiter.api.Test;

/** Two letter pages, the second turned by /Rotate 90, each with a Text note and a link. */
class AnnotationTest extends LicensedTest {

    private Path pdf() throws Exception {
        Path file = dir.resolve("notes.pdf");
        try (PDDocument doc = new PDDocument()) {
            for (int rotation : new int[] {0, 90}) {
                PDPage page = new PDPage();
                page.setRotation(rotation);
                PDAnnotationText note = new PDAnnotationText();
                note.setRectangle(new PDRectangle(100, 600, 20, 20));
                // rotation / 90 + 1 numbers the pages 1 and 2.
                note.setContents("note on page " + (rotation / 90 + 1));
                PDAnnotationLink link = new PDAnnotationLink();
                link.setRectangle(new PDRectangle(300, 300, 50, 20));
                // The link goes in first, so the note is annotation index 1 on its page.
                page.getAnnotations().add(link);
                page.getAnnotations().add(note);
                doc.addPage(page);
            }
            doc.save(file.toFile());
        }
        return file;
    }

    private AnnotationList notes(int page) throws Exception {
        DecodeRequest request = viewer.request(pdf());
        request.pageNumber = page;
        PageInfo header = viewer.decoder.renderPage(request, TestViewer.PATH, 96);
        return viewer.decoder.getAnnotations(TestViewer.PATH, header, viewer.panel, page);
    }

    @Test
    void aTextAnnotationBecomesAReadOnlyNoteAtItsCentreInPixels() throws Exception {
        AnnotationList notes = notes(1);

        // The link is not listed; only the Text annotation becomes a note.
        assertEquals(1, notes.size());
        NoteAnnotation note = notes.get(0);
        assertEquals("note on page 1", note.getContents());
        // 100,620 from the top-left at 96 dpi is 133,229; the note is 26 pixels square
        assertEquals(new Rectangle(146, 242, 26, 26), note.getBounds());
        assertEquals(1, note.getPage());
        Permissions rights = note.getPermissions();
        assertFalse(rights.canDelete() || rights.canEdit() || rights.canMove() || rights.canPrint());
        PDDoc doc = (PDDoc) TestViewer.field(viewer.decoder, "pdDoc");
        // On the first page the note, at index 1, has the bit of value 2 set in its flags, and the
        // link, at index 0, does not.
        assertEquals(2, PDJNI.PDPageGetAnnot(PDJNI.PDDocAcquirePage(doc, 0), 1).getFlags() & 2);
        assertEquals(0, PDJNI.PDPageGetAnnot(PDJNI.PDDocAcquirePage(doc, 0), 0).getFlags() & 2);
    }

    @Test
    void aRotatedPagesNoteIsPlacedFromTheTopOfItsRectangle() throws Exception {
        // 839,146 is 826,133 moved by 13 each way, where 826 is the rectangle's top at 620 points
        // and 133 its left side at 100 points, both taken at 96 dpi.
        assertEquals(new Rectangle(839, 146, 26, 26), notes(2).get(0).getBounds());
    }

    @Test
    void withoutAHeaderTheDocumentIsOpenedForTheNotes() throws Exception {
        PageInfo page = new PageInfo();
        page.dataSource = new FileDataSource(pdf().toString());
        page.physicalPageNumber = 1;
        page.setXResolution(72);
        AnnotationList notes = viewer.decoder.getAnnotations(TestViewer.PATH, page, viewer.panel, 1);

        // At 72 dpi points are pixels: the corner is the note's centre, 110 across and 792 - 610 =
        // 182 down, and the side stays at 20.
        assertEquals(new Rectangle(110, 182, 20, 20), notes.get(0).getBounds());
    }
}

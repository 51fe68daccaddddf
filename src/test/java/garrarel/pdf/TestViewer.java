package garrarel.pdf;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import ji.document.DocumentPanel;
import ji.document.datasource.FileDataSource;
import ji.filter.DecodeRequest;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;

/**
 * The viewer's part in the tests: a panel, a decoder and requests for a PDF file, and the viewer's
 * home folder (property ji.home) that the library is installed into.
 */
class TestViewer {

    static final String PATH = "viewer";

    final DocumentPanel panel = new DocumentPanel(PATH);
    final jiPdfDecoder decoder = new jiPdfDecoder();

    TestViewer() {
        decoder.initDocument(PATH, panel);
    }

    DecodeRequest request(Path pdf) {
        DecodeRequest request = new DecodeRequest();
        FileDataSource source = new FileDataSource(pdf.toString());
        request.viewer = panel;
        request.dataSource = source;
        request.imageSource = source;
        return request;
    }

    static Path home() {
        return Paths.get(System.getProperty("ji.home"));
    }

    static Path libraryFolder() {
        return home().resolve("native/pdf");
    }

    /** The built library files, as the code base serves them. */
    static Path builtLibraries() {
        return Paths.get("target/native/pdf");
    }

    static void clearHome() throws IOException {
        if (Files.exists(home())) {
            try (Stream<Path> paths = Files.walk(home())) {
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    /** Installs the built library files, without the Font and CMap folders. */
    static void installLibrariesWithoutFonts() throws IOException {
        Files.createDirectories(libraryFolder());
        try (Stream<Path> files = Files.list(builtLibraries())) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Files.copy(file, libraryFolder().resolve(file.getFileName()));
            }
        }
    }

    static boolean isMapped(String fileName) throws IOException {
        return Files.readAllLines(Paths.get("/proc/self/maps")).stream().anyMatch(line -> line.contains("/" + fileName));
    }

    /**
     * Loads the built native library and marks the decoder's library state loaded and licensed,
     * as it is after a licensed load.
     */
    static void behindTheLicence() throws ReflectiveOperationException {
        System.load(builtLibraries().resolve("libPDFLJNI100.so").toAbsolutePath().toString());
        Field lock = jiPdfDecoder.class.getDeclaredField("loadLock");
        lock.setAccessible(true);
        Object state = lock.get(null);
        Field loaded = state.getClass().getDeclaredField("loaded");
        loaded.setAccessible(true);
        loaded.setBoolean(state, true);
    }

    /** A field of the decoder, or with no decoder a static one. */
    static Object field(jiPdfDecoder decoder, String name) throws ReflectiveOperationException {
        Field field = jiPdfDecoder.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(decoder);
    }

    /** Three letter pages: the first with a Text annotation, the second turned by /Rotate 90. */
    static Path threePagePdf(Path dir) throws IOException {
        Path file = dir.resolve("three.pdf");
        try (PDDocument doc = new PDDocument()) {
            PDPage first = new PDPage();
            PDAnnotationText note = new PDAnnotationText();
            note.setRectangle(new PDRectangle(100, 600, 20, 20));
            note.setContents("first note");
            first.getAnnotations().add(note);
            doc.addPage(first);
            PDPage turned = new PDPage();
            turned.setRotation(90);
            doc.addPage(turned);
            doc.addPage(new PDPage());
            doc.save(file.toFile());
        }
        return file;
    }

    static Path blankPdf(Path dir) throws IOException {
        Path file = dir.resolve("blank.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(file.toFile());
        }
        return file;
    }
}

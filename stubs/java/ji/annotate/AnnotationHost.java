package ji.annotate;

import ji.document.DocumentProperties;

/**
 * Stand-in for the viewer component that holds annotations.
 */
public interface AnnotationHost {

    DocumentProperties getDocumentConfig();
}

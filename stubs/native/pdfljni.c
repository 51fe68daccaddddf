/*
 * Stand-in for the native PDF library's JNI layer, built as libPDFLJNI100.so. Each PDJNI native
 * that the decoder reaches calls the static Java method of the same name and signature in
 * pdfl.PDFLibrary, which hands the PDF work on to Apache PDFBox; Java exceptions pass through.
 * Loading the other library files of the folder (_initLibs, isLibraryOK, deinitLibs) is done here.
 */
#define _GNU_SOURCE
#include <dirent.h>
#include <dlfcn.h>
#include <jni.h>
#include <libgen.h>
#include <stdio.h>
#include <string.h>

#define MAX_LIBS 64

static void *libs[MAX_LIBS];
static int libCount;
static int libsOK;

static jclass library(JNIEnv *env)
{
    static jclass cls;
    if (cls == NULL) {
        jclass local = (*env)->FindClass(env, "pdfl/PDFLibrary");
        if (local != NULL)
            cls = (*env)->NewGlobalRef(env, local);
    }
    return cls;
}

static jmethodID method(JNIEnv *env, jclass cls, const char *name, const char *sig)
{
    return cls == NULL ? NULL : (*env)->GetStaticMethodID(env, cls, name, sig);
}

#define EXPAND(...) __VA_ARGS__
#define PDJNI(symbol) Java_com_peldevo_dli_PDJNI_##symbol

/* A native returning a value: params and args are lists that start with a comma, or are empty. */
#define FORWARD(type, kind, symbol, name, sig, params, args) \
    JNIEXPORT type JNICALL PDJNI(symbol)(JNIEnv *env, jclass self EXPAND params) \
    { \
        jclass cls = library(env); \
        jmethodID m = method(env, cls, name, sig); \
        return m == NULL ? (type) 0 : (*env)->CallStatic##kind##Method(env, cls, m EXPAND args); \
    }

#define FORWARD_VOID(symbol, name, sig, params, args) \
    JNIEXPORT void JNICALL PDJNI(symbol)(JNIEnv *env, jclass self EXPAND params) \
    { \
        jclass cls = library(env); \
        jmethodID m = method(env, cls, name, sig); \
        if (m != NULL) \
            (*env)->CallStaticVoidMethod(env, cls, m EXPAND args); \
    }

#define DLI "Lcom/peldevo/dli/"
#define ATOM "Lcom/peldevo/dli/support/ASAtom;"
#define STRING "Ljava/lang/String;"
#define OBJECT "Ljava/lang/Object;"
#define FILESYS "Lcom/peldevo/dli/support/ASFileSys;"
#define DOC DLI "PDDoc;"
#define PAGE DLI "PDPage;"
#define ANNOT DLI "PDAnnot;"
#define COS DLI "CosObj;"
#define FINDER DLI "PDWordFinder;"
#define WORD DLI "PDWord;"
#define TEXT DLI "ASText;"

FORWARD_VOID(PDFLInit, "PDFLInit", "([" STRING STRING STRING DLI "JNIUtil;)V",
             (, jobjectArray av, jstring dir, jstring rsrc, jobject util), (, av, dir, rsrc, util))
FORWARD_VOID(PDFLTerm, "PDFLTerm", "()V", (), ())
FORWARD(jint, Int, ViewerVersion, "ViewerVersion", "(ZI)I", (, jboolean shortForm, jint index), (, shortForm, index))
FORWARD(jstring, Object, ASGetErrorString, "ASGetErrorString", "(I)" STRING, (, jint code), (, code))
FORWARD(jobject, Object, ASAtomFromString, "ASAtomFromString", "(" STRING ")" ATOM, (, jstring text), (, text))
FORWARD(jstring, Object, ASAtomGetString, "ASAtomGetString", "(" ATOM ")" STRING, (, jobject atom), (, atom))

FORWARD_VOID(PDFLJNIASFileSysSetFSObject, "PDFLJNIASFileSysSetFSObject", "(" OBJECT ")V", (, jobject rules), (, rules))
FORWARD_VOID(PDFLJNIASFileSysReleaseFSObject, "PDFLJNIASFileSysReleaseFSObject", "()V", (), ())
FORWARD(jobject, Object, ASFileGetFileSysByName, "ASFileGetFileSysByName", "(" ATOM ")" FILESYS, (, jobject name), (, name))
FORWARD(jobject, Object, ASGetDefaultFileSys, "ASGetDefaultFileSys", "()" FILESYS, (), ())
FORWARD(jobject, Object, ASFileSysCreatePathName, "ASFileSysCreatePathName", "(" FILESYS ATOM OBJECT OBJECT ")" DLI "ASPathName;",
        (, jobject fileSys, jobject volume, jobject path, jobject reserved), (, fileSys, volume, path, reserved))
FORWARD(jobject, Object, PDDocOpenEx, "PDDocOpenEx", "(" DLI "ASPathName;" FILESYS DLI "PDAuthProcEx;" OBJECT "Z)" DOC,
        (, jobject path, jobject fileSys, jobject authProc, jobject clientData, jboolean repair),
        (, path, fileSys, authProc, clientData, repair))
FORWARD(jint, Int, PDDocPermRequest, "PDDocPermRequest", "(" DOC "II" OBJECT ")I",
        (, jobject doc, jint interest, jint request, jobject record), (, doc, interest, request, record))
FORWARD(jint, Int, PDDocGetNumPages, "PDDocGetNumPages", "(" DOC ")I", (, jobject doc), (, doc))
FORWARD(jobject, Object, PDDocAcquirePage, "PDDocAcquirePage", "(" DOC "I)" PAGE, (, jobject doc, jint n), (, doc, n))
FORWARD_VOID(PDDocClose, "PDDocClose", "(" DOC ")V", (, jobject doc), (, doc))
FORWARD_VOID(PDPageRelease, "PDPageRelease", "(" PAGE ")V", (, jobject page), (, page))
FORWARD_VOID(PDPageGetCropBox, "PDPageGetCropBox", "(" PAGE DLI "ASFixedRectHolder;)V", (, jobject page, jobject box), (, page, box))
FORWARD_VOID(PDPageGetMediaBox, "PDPageGetMediaBox", "(" PAGE DLI "ASFixedRectHolder;)V", (, jobject page, jobject box), (, page, box))
FORWARD(jint, Int, PDPageGetRotate, "PDPageGetRotate", "(" PAGE ")I", (, jobject page), (, page))
FORWARD_VOID(PDPageGetFlippedMatrix, "PDPageGetFlippedMatrix", "(" PAGE DLI "ASFixedMatrixHolder;)V",
             (, jobject page, jobject matrix), (, page, matrix))
/* the overload with an update rect, which PDPage.drawContentsToMemory reaches with real types */
FORWARD(jint, Int,
        PDPageDrawContentsToMemoryReal__Lcom_peldevo_dli_PDPage_2ILcom_peldevo_dli_ASRealMatrix_2Lcom_peldevo_dli_ASFixedRect_2ILcom_peldevo_dli_support_ASAtom_2IILcom_peldevo_dli_ASRealRect_2Lcom_peldevo_dli_ASRealRect_2_3BILcom_peldevo_dli_CancelProc_2Ljava_lang_Object_2,
        "PDPageDrawContentsToMemoryReal",
        "(" PAGE "I" DLI "ASRealMatrix;" DLI "ASFixedRect;I" ATOM "II" DLI "ASRealRect;" DLI "ASRealRect;[BI" DLI "CancelProc;" OBJECT ")I",
        (, jobject page, jint drawFlags, jobject matrix, jobject clip, jint smoothFlags, jobject colorSpace, jint bits, jint components,
         jobject destRect, jobject updateRect, jbyteArray data, jint dataSize, jobject cancelProc, jobject clientData),
        (, page, drawFlags, matrix, clip, smoothFlags, colorSpace, bits, components, destRect, updateRect, data, dataSize, cancelProc,
         clientData))
FORWARD_VOID(_1beginDrawPage, "_beginDrawPage", "(I)V", (, jint annotations), (, annotations))
FORWARD_VOID(_1endDrawPage, "_endDrawPage", "()V", (), ())
FORWARD(jint, Int, PDPageGetNumAnnots, "PDPageGetNumAnnots", "(" PAGE ")I", (, jobject page), (, page))

FORWARD(jobject, Object, PDPageGetAnnot, "PDPageGetAnnot", "(" PAGE "I)" ANNOT, (, jobject page, jint n), (, page, n))
FORWARD(jobject, Object, PDAnnotGetSubtype, "PDAnnotGetSubtype", "(" ANNOT ")" ATOM, (, jobject annot), (, annot))
FORWARD(jint, Int, PDAnnotGetFlags, "PDAnnotGetFlags", "(" ANNOT ")I", (, jobject annot), (, annot))
FORWARD_VOID(PDAnnotSetFlags, "PDAnnotSetFlags", "(" ANNOT "I)V", (, jobject annot, jint flags), (, annot, flags))
FORWARD_VOID(PDAnnotGetRect, "PDAnnotGetRect", "(" ANNOT DLI "ASFixedRectHolder;)V", (, jobject annot, jobject box), (, annot, box))
FORWARD(jobject, Object, PDAnnotGetCosObj, "PDAnnotGetCosObj", "(" ANNOT ")" COS, (, jobject annot), (, annot))
FORWARD(jobject, Object, CosDictGet, "CosDictGet", "(" COS ATOM ")" COS, (, jobject dict, jobject key), (, dict, key))
FORWARD(jshort, Short, CosObjGetType, "CosObjGetType", "(" COS ")S", (, jobject obj), (, obj))
FORWARD(jstring, Object, CosCopyStringValue, "CosCopyStringValue", "(" COS DLI "IntHolder;)" STRING, (, jobject obj, jobject length),
        (, obj, length))

FORWARD(jobject, Object, PDDocCreateWordFinder, "PDDocCreateWordFinder",
        "(" DOC DLI "ShortHolder;" DLI "StringHolder;" DLI "StringHolder;SS" OBJECT ")" FINDER,
        (, jobject doc, jobject version, jobject breaks, jobject quotes, jshort flags, jshort ligatures, jobject clientData),
        (, doc, version, breaks, quotes, flags, ligatures, clientData))
FORWARD(jobject, Object, PDDocCreateWordFinderEx, "PDDocCreateWordFinderEx", "(" DOC ")" FINDER, (, jobject doc), (, doc))
FORWARD_VOID(PDWordFinderAcquireWordList, "PDWordFinderAcquireWordList",
             "(" FINDER "I" DLI "PDWordHolder;Lcom/peldevo/dli/support/PDWordSeqHolder;Lcom/peldevo/dli/support/PDWordSeqHolder;" DLI "IntHolder;)V",
             (, jobject finder, jint page, jobject words, jobject blueboxes, jobject quads, jobject count),
             (, finder, page, words, blueboxes, quads, count))
FORWARD(jobject, Object, PDWordFinderGetNthWord, "PDWordFinderGetNthWord", "(" FINDER "I)" WORD, (, jobject finder, jint n), (, finder, n))
FORWARD_VOID(PDWordFinderReleaseWordList, "PDWordFinderReleaseWordList", "(" FINDER "I)V", (, jobject finder, jint page), (, finder, page))
FORWARD_VOID(PDWordFinderDestroy, "PDWordFinderDestroy", "(" FINDER ")V", (, jobject finder), (, finder))
FORWARD_VOID(PDWordGetString, "PDWordGetString", "(" WORD DLI "StringHolder;)V", (, jobject word, jobject text), (, word, text))
FORWARD(jshort, Short, PDWordGetNumQuads, "PDWordGetNumQuads", "(" WORD ")S", (, jobject word), (, word))
FORWARD(jboolean, Boolean, PDWordGetNthQuad, "PDWordGetNthQuad", "(" WORD "S" DLI "ASFixedQuadHolder;)Z", (, jobject word, jshort n, jobject quad),
        (, word, n, quad))
FORWARD_VOID(PDWordGetASText, "PDWordGetASText", "(" WORD "I" DLI "ASTextHolder;)V", (, jobject word, jint index, jobject text),
             (, word, index, text))
FORWARD(jstring, Object, ASTextGetScriptText, "ASTextGetScriptText", "(" TEXT "I)" STRING, (, jobject text, jint script), (, text, script))
FORWARD_VOID(ASTextDestroy, "ASTextDestroy", "(" TEXT ")V", (, jobject text), (, text))
FORWARD(jstring, Object, PDDocWordSplitString, "PDDocWordSplitString", "(" STRING ")" STRING, (, jstring text), (, text))

/* Opens every other shared library of dir, so that the library files load one another. */
JNIEXPORT void JNICALL PDJNI(_1initLibs)(JNIEnv *env, jclass self, jstring dir, jboolean independent)
{
    Dl_info self_info;
    char own[4096] = "";
    if (dladdr((void *) library, &self_info) && self_info.dli_fname != NULL) {
        strncpy(own, self_info.dli_fname, sizeof own - 1);
    }
    const char *folder = (*env)->GetStringUTFChars(env, dir, NULL);
    DIR *d = opendir(folder);
    libsOK = d != NULL;
    struct dirent *entry;
    while (d != NULL && (entry = readdir(d)) != NULL) {
        size_t len = strlen(entry->d_name);
        if (len < 4 || strcmp(entry->d_name + len - 3, ".so") != 0 || strcmp(entry->d_name, basename(own)) == 0)
            continue;
        char path[4096];
        snprintf(path, sizeof path, "%s/%s", folder, entry->d_name);
        void *handle = dlopen(path, RTLD_NOW | (independent ? RTLD_LOCAL : RTLD_GLOBAL));
        if (handle == NULL || libCount == MAX_LIBS) {
            libsOK = 0;
        } else {
            libs[libCount++] = handle;
        }
    }
    if (d != NULL)
        closedir(d);
    (*env)->ReleaseStringUTFChars(env, dir, folder);
}

JNIEXPORT jboolean JNICALL PDJNI(isLibraryOK)(JNIEnv *env, jclass self)
{
    return libsOK ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL PDJNI(deinitLibs)(JNIEnv *env, jclass self)
{
    while (libCount > 0)
        dlclose(libs[--libCount]);
    libsOK = 0;
}

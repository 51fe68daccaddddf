package com.peldevo.dli;

/**
 * Constants shared as int. PDFLConstants extends this interface and hides many of these names. A
 * class implementing both interfaces directly cannot use such a name unqualified, because the
 * reference is ambiguous.
 */
public interface PDFLEnums {

	/* ASStatus codes */
	int kASFileOkay               = 0; /* normal return */
	int kASFileIsTerminating      = 1;

	/* for IASFileSys::GetFileType() */
	int kASFileSysFile         = 0;
	int kASFileSysFolder       = 1;
	int kASFileSysUnknown      = -1;

	/* Unicode text */

	int	kUTF16BigEndian		= 0; // Unicode 16bit number in Big Endian byte order
	int kUTF16HostEndian		= 1; // Unicode 16bit number in host byte order
	int kUTF8			= 2; // UTF-8 encoding
	/* kinds of scripts */
	int kASRomanScript			= 0;
	int kASJapaneseScript		= 1;
	int kASTraditionalChineseScript	=2;
	int kASKoreanScript			= 3;
	int kASArabicScript			= 4;
	int kASHebrewScript			= 5;
	int kASGreekScript			= 6;
	int kASCyrillicScript		= 7;
	int kASRightLeftScript		= 8;/* read right to left, though it contains western numberals */
	int kASDevanagariScript		= 9; /* India */
	int kASGurmukhiScript		= 10;
	int kASGujaratiScript		= 11;
	int kASOriyaScript			= 12;
	int kASBengaliScript		= 13;
	int kASTamilScript			= 14;
	int kASTeluguScript			= 15;
	int kASKannadaScript		= 16;
	int kASMalayalamScript		= 17;
	int kASSinhaleseScript		= 18;
	int kASBurmeseScript		= 19;
	int kASKhmerScript			= 20;
	int kASThaiScript			= 21;
	int kASLaotianScript		= 22;
	int kASGeorgianScript		= 23;
	int kASArmenianScript		= 24;
	int kASSimplifiedChineseScript     	= 25;
	int kASTibetanScript		= 26;
	int kASMongolianScript		= 27;
	int kASGeezScript			= 28;
	int kASEastEuropeanRomanScript	= 29;
	int kASVietnameseScript		= 30;
	int kASExtendedArabicScript	= 31;
	int kASEUnicodeScript		= 32; /* Unicode based but without Asian script */
	int kASDontKnowScript		= -1;	/* this is 0xFFFFFFFF */

	/* ASValue */


	int kASValueBool             =  0;    /* the kASAtomBool bit is clear */
	int kASValueInteger          =  1;    /* kASAtomInteger */
	int kASValueAtom             =  2;    /* kASAtomAtom */
	int kASValueDouble           =  3;    /* kASAtomDouble */
	int kASValueString           =  4;    /* kASAtomString */
	int kASValueText             =  5;    /* kASAtomText */
	int kASValueBinary           =  6;    /* kASAtomBinary */
	int kASValuePointer          =  7;    /* kASAtomPointer */
	int kASValueCabinet          =  8;    /* kASAtomCabinet */
	int kASValueNull             =	9;    /* kASTypeNull, Java only (no C) */
	int kASValueUnknown          =  -1;


	/* ASCabinet */

	int kASMungeRemove           = 0;    /* any change, add, or remove */
	int kASMungeRemoveUnknown    = 1;    /* change/add, remove unknowns */
	int kASMungeRemoveDefaults   = 2;    /* change/add, remove defaults or unknowns */
	int kASMungeRemoveBadValues  = 3;    /* change/add, remove unknowns or mismatched values */
	int kASMungeCopy             = 4;    /* add new keys or clobber existing but don't remove keys */
	int kASMungeReplace          = 5;    /* clobber existing keys, add new, don't remove */
	int kASMungeCopyMissing      = 6;    /* only copy missing keys */
	int kASMungeRemoveNulls      = 7;    /* like copy but remove nulls */

	/* GetMungeFormat/SetMungeFormat */
	int kASReportNote            = 0;
	int kASReportWarning         = 1;
	int kASReportError           = 2;

	/* Colorant settings */
	int kPDEFillCSpaceWasSet			=		1;
	int kPDEFillCValueWasSet			=		2;
	int kPDEStrokeCSpaceWasSet			=		4;
	int kPDEStrokeCValueWasSet			=		8;
	int kPDEDashWasSet				=		16;
	int kPDELineWidthWasSet			=		32;
	int kPDEMiterLimitWasSet			=		64;
	int kPDEFlatnessWasSet			=		128;
	int kPDELineCapWasSet				=		256;
	int kPDELineJoinWasSet			=		512;
	int kPDERenderIntentWasSet			=		1024;
	int kPDEExtGStateWasSet			=		2048;

	/* Text settings */
	int kPDECharSpacingWasSet			=		1;
	int kPDEWordSpacingWasSet			=		2;
	int kPDERenderModeWasSet			=		4;
	int kPDEFontSizeWasSet			=		8;
	int kPDEHScaleWasSet				=		16;
	int kPDETextRiseWasSet			=		32;


	/**
	 * Element types run 0 to 29 with no gaps. kPDELastType (30) is one past the last, while
	 * kPDEUnknown (18) sits in the middle.
	 */
	int kPDEContent				= 0;  /* no specialized type */
	int kPDEText				= 1;
	int kPDEPath				= 2;
	int kPDEImage				= 3;
	int kPDEForm				= 4;
	int kPDEPS					= 5;
	int kPDEXObject				=	6;  /* other kind of xobject */
	int kPDEClip				=	7;  /* nothing underneath */
	int kPDEFont				=	8;
	int kPDEColorSpace			=	9;
	int kPDEExtGState	=	10;
	int kPDEPlace				=	11;

	int kPDEContainer			=   12;
	int kPDSysFont				=   13;
	int kPDEPattern			   =    14;
	int kPDEDeviceNColors	   =	15;
	int kPDEShading				=	16;
	int kPDEGroup					=	17;
	int kPDEUnknown			   =	18;

	/**
	 * Begin and end markers come in pairs: 19 with 20, and 21 with 22.
	 */
	int kPDEBeginContainer		=   19; /* used with kPDEMarkedContent */
	int kPDEEndContainer		   =   20; /* used with kPDEMarkedContent */
	int kPDEBeginGroup		   =   21; /* used with kPDEOptionalContent */
	int kPDEEndGroup	   		=   22; /* used with kPDEOptionalContent */

	int kPDEXGroup					=	23;
	int kPDESoftMask				= 24;
	int kPDSysEncoding			= 25;
	int kPDEDoc					= 26;
	int kPDEPage					= 27;
	int kPDEReader	= 28;
	int kPDEWriter				= 29;
	int kPDELastType			= 30;

	/* visitation flags */
	int kPDEContentToPage                    =(1 << 0);
	int kPDEContentToForm                    =(1 << 1);
	int kPDEContentToCharProc                =(1 << 2);
	int kPDEContentRev1Compat                =(1 << 3);   // no shading or K images in old PS
	int kPDEContentDoNotResolveForms         =(1 << 4);   // don't need to visit forms
	int kPDEContentDoNotResolveType3         =(1 << 5);   // don't need to visit type 3 font charProcs
	int kPDEContentEmitDefaultRGBAndGray     =(1 << 6);   // implied initial stack state - PS stack tracker flag
	int kPDEContentInheritState              =(1 << 7);   // stream runner should not reset state on component visit - PS stack tracker flag

	/* Bitflags for the vcb_ignore return code available to the ElemTagVisit and MarkedContentVisit Callbacks. */
	int kPDEContentIgnoreMarkedContent           = (1 << 0);

	/* Resources */
	int kPDEGetFonts                       =0;
	int kPDEGetXObjects                     =1;
	int kPDEGetColorSpaces                  =2;

	/* -- visit type 3 flags -- */
	int kPDESetCacheDevice                    =(1 << 0);
	int kPDESetCharWidth                      =(1 << 1);
	int kPDEFormMatrix                         =(1 << 2);               /*  same, but also uses Form matrix to concat to ctm */

	/* -- visit text flags -- */
	int kPDETextRun                        =(1 << 0);                  /* these add only these front end calls to OPs */
	int kPDETextChar                       =(1 << 1);                  /* these add Getchar calls to OPs */
	int kPDETextPageSpace                  =(1 << 2);
	int kPDETextGetBounds                  =(1 << 3);

	/* -- text render mode -- */
	int kPDETextFill           =               0;
	int kPDETextStroke             =           1;
	int kPDETextFillAndStroke          =       2;
	int kPDETextInvisible              =       3;

	/* -- path op -- */
	int kPDEMoveTo   =              0;      /* four point                */
	int kPDELineTo   =              1;      /* four point                */
	int kPDECurveTo  =              2;      /* fix pts: 6, obj pts: 8    */
	int kPDECurveToV =              3;      /* obj pts: 6                */
	int kPDECurveToY =              4;      /* obj pts: 6                */
	int kPDERect     =              5;      /* point plus hDel, vDel     */
	int kPDEClosePath =	           6;      /* no points                 */
	int kPDEPathLastType =          7;

	/* -- path paint op -- */
	int kPDEInvisible           =   0x00;
	int kPDEStroke     =            0x01;
	int kPDEFill     =              0x02;
	/**
	 * 1 << 2 = 4, equal to the 0x04 that PDFLConstants uses.
	 */
	int kPDEEoFill     =            (1 << 2);

	/* -- image paint flags */
	int kPDEImageExternal       =   (1 << 0);
	int kPDEImageIsMask         =   (1 << 1);
	int kPDEImageInterpolate    =   (1 << 2);
	int kPDEImageHaveDecode     =   (1 << 3);
	int kPDEImageIsIndexed      =   (1 << 4);
	int kPDEImageMaskedByPosition   =   (1 << 5);
	int kPDEImageMaskedByColor  =   (1 << 6);

	/* -- image get data flags */
	int kPDEImageEncodedData =  (1 << 0);

	/* -- ps paint flags */
	int kPDEPSExternal         =    (1 << 0);

	/*  CreatePageElementCopy mode */
	int kPDEElementCopyForClip      =   (1 << 0);
	int kPDEElementCopyClipping     =   (1 << 1);

	int kPDEFontCreateEmbedded				          =        (1 << 0);/* get shapes to render outline */
	int kPDEFontWillSubset					            =        (1 << 1);/* subset char shapes */
	int kPDEFontDoNotEmbed					            =        (1 << 2);/* leave out of document */
	int kPDEFontEncodeByGID					            =        (1 << 3);/* use glyph ids */
	int kPDEFontDeferWidths					            =        (1 << 4);/* use dictionary default & draw */
	int kPDEFontCreateSubset                    = kPDEFontWillSubset;  /* renaming */
	int kPDEFontCreateGIDOverride				        =        (1 << 5);/* needed GID encoding overrides */
	int kPDEFontCreateToUnicode                 =        (1 << 6);/* needed to generate a ToUnicode CMap */


	/**
	 * Need flags use bits 16 to 18, clear of the create flags in bits 0 to 6, so both sets can
	 * share one int.
	 */
	int kPDEFontCreateNeedWidths               =   (1 << 16 );
	int kPDEFontCreateNeedToUnicode  					 = (1 << 17);
	int kPDEFontCreateNeedEmbed           				   = (1 << 18);

	int kPDESoftMaskTypeLuminosity = (1 << 0);
	int kPDESoftMaskTypeAlpha      = (1 << 1);

	int kPDEXGroupTypeTransparency    = (1 << 0);

	//===============================================================
	// CosType

	int CosNull   =		          0;
	int CosInteger            =  1;
	int CosFixed      =          2;        // Java has no fixed point num's
	int CosBoolean    =          3;
	int CosName       =          4;
	int CosString     =          5;
	int CosDict       =          6;
	int CosArray      =          7;
	int CosStream     =          8;

	// CosOpenFlags
	int cosOpenRaw              = 0;
	int cosOpenUnfiltered       = 1;
	int cosOpenFiltered         = 2;


	/* -- Color Spaces -- */
	int PDDeviceGray                =         0;
	int PDDeviceRGB       =           1;
	int PDDeviceCMYK  =               2;

	/* -- PDDocOperation -- */
	int pdOpInsertPages          =  0;
	int pdOpDeletePages          =  1;
	int pdOpReplacePages         =  2;
	int pdOpMovePages            =  3;
	int pdOpRotatePages          =  4;
	int pdOpCropPages            =  5;
	int pdOpAddResources         =  6;
	int pdOpRemoveResources      =  7;
	int pdOpAddContents          =  8;
	int pdOpRemoveContents       =  9;
	int pdOpSetMediaBox          =  10;
	int pdOpSetBleedBox          =  11;
	int pdOpSetTrimBox           =  12;
	int pdOpSetArtBox            =  13;

	// PDDocSaveParams flags
	int PDSaveIncremental        =             0x0000;
	int PDSaveFull               =             0x0001;
	int PDSaveCopy               =             0x0002;
	int PDSaveLinearized         =             0x0004;
	int PDSaveWithPSHeader       =             0x0008;
	int PDSaveBinaryOK           =             0x0010;
	int PDSaveCollectGarbage     =             0x0020;
	int PDSaveForceIncremental   =             0x0040;
	int PDSaveKeepModDate        =             0x0080;

	// PDPageMode
	int PDDontCare               =             0;
	int PDUseNone                =             1;
	int PDUseThumbs              =             2;
	int PDUseBookmarks           =             3;
	int PDFullScreen             =             4;
	int PDContents               =             5;

	// PDLayoutMode
	int PDLayoutDontCare         =             0;
	int PDLayoutSinglePage       =             1;
	int PDLayoutOneColumn        =             2;
	int PDLayoutTwoColumnLeft    =             3;
	int PDLayoutTwoColumnRight   =             4;

	// PDDoc flags
	int PDDocNeedsSave           =             0x0001;
	int PDDocRequiresFullSave    =             0x0002;
	int PDDocIsModified          =             0x0004;
	int PDDocDeleteOnClose       =             0x0008;
	int PDDocWasRepaired         =             0x0010;
	int PDDocNewMajorVersion     =             0x0020;
	int PDDocNewMinorVersion     =             0x0040;
	int PDDocOldVersion          =             0x0080;
	int PDDocSuppressErrors      =             0x0100;
	int PDDocIsEmbedded          =             0x0200;
	int PDDocIsLinearized        =             0x0400;
	int PDDocIsOptimized         =             0x0800;

	// PDDocInsertPages flags
	int PDInsertBookmarks        =             1;
	int PDInsertAll              =             0x1000;
	int PDInsertThreads          =             2;

	// PDFind flags
	int PDFindWholeWords         =             0x0001;
	int PDFindCaseSens           =             0x0002;
	int PDFindReverse            =             0x0004;
	int PDFindAllOnPage          =             0x0008;
	int PDFindIgnoreFH           =             0x0100;
	int PDFindReset              =             0x0800;

	// PDFontEncoding
	int PDBuiltInEncoding        =             -1;
	int PDMacRomanEncoding       =             0;
	int PDMacExpertEncoding      =             1;
	int PDWinAnsiEncoding        =             2;
	int PDStdEncoding            =             3;
	int PDFDocEncoding           =             4;
	int PDLastKnownEncoding      =             6;

	// PDCharSet
	int PDUnknownCharSet         =             0;
	int PDStandardRomanCharSet   =             1;
	int PDAdobeExpertCharSet     =             2;
	/**
	 * 3 follows the last named char set (2).
	 */
	int PDLastCharSet            =             3;

	// PDRotate
	int pdRotate0                =             0;
	int pdRotate90               =             90;
	int pdRotate180              =             180;
	int pdRotate270              =             270;

	// PDPathSegmentOp
	int pdSegMoveTo              =             0;
	int pdSegLineTo              =             1;
	int pdSegCurveTo             =             2;
	int pdSegVCurveTo            =             3;
	int pdSegYCurveTo            =             4;
	int pdSegRect                =             5;
	int pdSegClosePath           =             6;

	// PDPathPaintOp
	int pdPathNoPaint            =             0;
	int pdPathOpClose            =             1;
	int pdPathStroke             =             2;
	int pdPathFill               =             4;
	int pdPathEOFill             =             8;
	int pdPathClip               =             16;
	int pdPathEOClip             =             32;

	// PDPermRequest

	int PDPermReqDenied           =    -1;
	int PDPermReqGranted          =    0;
	int PDPermReqUnknownObject    =    1;
	int PDPermReqUnknownOperation =    2;
	int PDPermReqOperationNA      =    3;

	// PDPermReqObj

	int PDPermReqObjDoc       =         1;
	int PDPermReqObjPage      =         2;
	int PDPermReqObjLink      =         3;
	int PDPermReqObjBookmark  =         4;
	int PDPermReqObjThumbnail =         5;
	int PDPermReqObjAnnot     =         6;
	int PDPermReqObjForm      =         7;
	int PDPermReqObjSignature =         8;
	int PDPermReqObjEF        =         9;
	int PDPermReqObjLast      =         10;

	// PDPermReqOpr
	int PDPermReqOprAll         =      1;
	int PDPermReqOprCreate      =      2;
	int PDPermReqOprDelete      =      3;
	int PDPermReqOprModify      =      4;
	int PDPermReqOprCopy        =      5;
	int PDPermReqOprAccessible  =      6;
	int PDPermReqOprSelect      =      7;
	int PDPermReqOprOpen        =      8;
	int PDPermReqOprSecure      =      9;
	int PDPermReqOprPrintHigh   =      10;
	int PDPermReqOprPrintLow    =      11;
	int PDPermReqOprFillIn      =      12;
	int PDPermReqOprRotate      =      13;
	int PDPermReqOprCrop        =      14;
	int PDPermReqOprSummarize   =      15;
	int PDPermReqOprInsert      =      16;
	int PDPermReqOprReplace     =      17;
	int PDPermReqOprReorder     =      18;
	int PDPermReqOprFullSave    =      19;
	int PDPermReqOprImport      =      20;
	int PDPermReqOprExport      =      21;
	int PDPermReqOprAny         =      22;    // returned by PDPermRequest always permitted
	int PDPermReqOprUnknownOpr  =      23;    // returned by PDPermRequest when permission within PDF doc is not recognized.

	/* -- Page space - what part of the page to get a quad for */
	int kPDPageArea						= 0;
	int kPDClipArea					= 1;
	/**
	 * 2 is the number of areas above, usable as an array length.
	 */
	int kPDNumAreas					= 2;

	/**
	 * These three are int here, while PDFLConstants declares them as short.
	 */
	int kPDSysFontMatchNameAndCharSet  = (0x01);
	int kPDSysFontMatchFontType        = (0x02);
	int kPDSysFontMatchWritingMode     = (0x04);

	int kPDDuplexOff                   =        (0);
	int kPDDuplexOnTumbleShort         =        (1);
	int kPDDuplexOnTumbleLong          =        (2);

	int kIncludeOncePerDoc     =         0x00;
	int kIncludeOnEveryPage    =         0x01;
	int kIncludeNever          =         0x02;
	int kIncludeWhenNeeded     =         0x03;

	int PDOutput_PS       =             0;    /*  PostScript  */
	int PDOutput_EPSNoPrev =            1;    /*  EPS with no preview  */
	int PDOutput_EPSMacStdPrev  =	      2;    /*  EPS Mac std preview  */
	int PDOutput_EPSMacExtPrev  =	      3;    /*  EPS Mac extended preview  */

	int PDPDFarEastFont_Download_All     = 0;
	int PDPDFarEastFont_Download_None    = 1;
	int PDPDFarEastFont_Print_As_Image   = 2;

	/* parameters for a new elastic font */
	int PDRoman                    =    0;
	int PDItalic                   =    1;
	int PDBold                     =    2;
	int PDBoldItalic               =    3;

	int kPDPageDoLazyErase						        =       (1 << 0);
	int kPDPageUseAnnotFaces 					  	      = (1 << 6);
	int kPDPageIsPrinting 						           = (1 << 7);
	int kPDPageDisplayOverPrintPreview 	         =(1 << 8);
	int kPDPageDirectlyImposed					           = (1 << 10);
	/**
	 * Smoothing values 1, 2 and 4 collide with the draw bits above (1 with kPDPageDoLazyErase), so
	 * keep them in separate arguments.
	 */
	int kPDPageDrawSmoothText         			   =1;
	int kPDPageDrawSmoothLineArt      			   =2;
	int kPDPageDrawSmoothImage        			   =4;

	int kPDDoReencode                =	      0;
	int kPDDoNothing                 =	      1;
	int kPDDoXlate                   =	      2;

	int OPIv13                 =	0;
	int OPIv20                 =	1;

	/* ALDImageColorType */
	int ALDImageColorType_Spot              = 0;
	int ALDImageColorType_Process           = 1;
	int ALDImageColorType_Separation        = 2;
	int ALDImageColorType_Intrinsic         = 3;

	int ImageInk_Registration               = 0;
	int ImageInk_FullColor                  = 1;
	int ImageInk_Monochrome                 = 2;

	int pdfProcSet               = 0;  /* PDF roots and compatibility */
	int typeProcSet              = 1;  /* Type 1 fonts and charstrings */
	int imgProcSet               = 2;  /* Monochrome images */
	int imbProcSet               = 3;  /* Gray scale images */
	int imcProcSet               = 4;  /* Color images */
	int imiProcSet               = 5;  /* Indexed color images (internal use) */
	int ocfProcSet               = 6;  /* OCF font procset - referenced by ocf font res */
	/**
	 * 7 is the count of proc sets 0 to 6, usable as an array length.
	 */
	int nProcSets                = 7;

}

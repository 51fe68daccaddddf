package com.peldevo.dli;

/**
 * Many PDFLEnums names are redeclared here. Each redeclaration hides the inherited one, so the
 * values here must match PDFLEnums, or callers get different numbers depending on which interface
 * they name. Some names here are short where PDFLEnums uses int.
 */
public interface PDFLConstants extends PDFLEnums {
  /**
   * Page sentinels are negative and distinct, -1 to -5, so none of them equals a non-negative page
   * number.
   */
  int PDBeforeFirstPage   = -1;
  int PDLastPage          = -2;
  int PDAllPages          = -3;
  int PDOddPagesOnly      = -4;
  int PDEvenPagesOnly     = -5;

  int kPDETextRun			                      = (1);
  int ASMAXInt32						    			    = 2147483647;
  /**
   * One below the largest int: 2147483647 - 1 = 2147483646.
   */
  int kPDEAfterLast						    			    = (ASMAXInt32 - 1);  // 0x7ffffffe

  int kPDEFontCreateEmbedded				          =        (1 << 0);/* get shapes to render outline */
  int kPDEFontWillSubset					            =        (1 << 1);/* subset char shapes */
  int kPDEFontDoNotEmbed					            =        (1 << 2);/* leave out of document */
  int kPDEFontEncodeByGID					            =        (1 << 3);/* use glyph ids */
  int kPDEFontDeferWidths					            =        (1 << 4);/* use dictionary default & draw */
  /**
   * Alias of kPDEFontWillSubset, bit 1 (value 2). OR-ing both sets only that one bit.
   */
  int kPDEFontCreateSubset                    = kPDEFontWillSubset;  /* renaming */
  int kPDEFontCreateGIDOverride				        =        (1 << 5);/* needed GID encoding overrides */
  int kPDEFontCreateToUnicode                 =        (1 << 6);/* needed to generate a ToUnicode CMap */

  /**
   * File mode bits are shorts. In Java, short | short yields int, so a combined mode such as
   * ASFILE_READ | ASFILE_WRITE (3) needs a (short) cast to stay short.
   */
  short ASFILE_READ      =            1;
  short ASFILE_WRITE     =            2;
  short ASFILE_CREATE    =            4;
  short ASFILE_SERIAL    =            8;
  short ASFILE_LOCAL     =           16;

  int pdAnnotInvisible                   =        (1 << 0);     /* invisible */
  int pdAnnotHidden                      =        (1 << 1);     /* hidden (never display) */
  int pdAnnotPrint =        (1 << 2);     /* print this annot */
  int pdAnnotNoZoom =        (1 << 3);     /* don't zoom when mapping to screen */
  int pdAnnotNoRotate =        (1 << 4);     /* don't rotate when mapping to screen */
  int pdAnnotNoView                      =        (1 << 5);     /* don't show on screen */
  int pdAnnotReadOnly                   =        (1 << 6);     /* may not change annot */
  int pdAnnotLock                  =        (1 << 7);     /* may not delete/update annot */

  int kASFileSlowTransfer = (1 << 0);
  int kASFileSlowConnect = (1 << 1);
  int kASFileUseMRead = (1 << 2);
  int kASFileDoCaching = (1 << 3);
  int kASFileDialUp = (1 << 4);
  int kASFileStillFetching = (1 << 5);

  int kPDEImageExternal = (1 << 0);
  int kPDEImageIsMask = (1 << 1);
  int kPDEImageInterpolate = (1 << 2);
  int kPDEImageHaveDecode = (1 << 3);
  int kPDEImageIsIndexed = (1 << 4);
  int kPDEImageMaskedByPosition = (1 << 5);
  int kPDEImageMaskedByColor = (1 << 6);

  int kASFileModeDoNotYieldIfBytesNotReady = (1 << 0);
  int kASFileModeDisableExplicitMReadRequests = (1 << 1);
  int kASFileRaiseIfBytesNotReady = (1 << 2);
  int kASFileNoRequestIfBytesNotReady = (1 << 3);

  /**
   * Output kinds are plain values, not bits. OR-ing them gives another kind, e.g. 1 | 2 = 3.
   */
  int PDOutput_PS       =             0;    /*  PostScript  */
  int PDOutput_EPSNoPrev =            1;    /*  EPS with no preview  */
  int PDOutput_EPSMacStdPrev  =	      2;    /*  EPS Mac std preview  */
  int PDOutput_EPSMacExtPrev  =	      3;    /*  EPS Mac extended preview  */

  /**
   * Plain values, not bits: kIncludeWhenNeeded (0x03) is a mode of its own, not
   * kIncludeOnEveryPage | kIncludeNever.
   */
  int kIncludeOncePerDoc     =         0x00;
  int kIncludeOnEveryPage    =         0x01;
  int kIncludeNever          =         0x02;
  int kIncludeWhenNeeded     =         0x03;

  short PDInsertBookmarks  =	        1;
  /**
   * 0x1000 sits apart from bookmarks (1) and threads (2), so all three may be ORed.
   */
  short PDInsertAll        =	        0x1000;
  short PDInsertThreads     =	       2;

  short kPDSysFontMatchNameAndCharSet	    =   0x001;
  short kPDSysFontMatchFontType	          =   0x002;
  short kPDSysFontMatchWritingMode	      =   0x004;

  int kPDPageDoLazyErase						        =       (1 << 0);
  int kPDPageUseAnnotFaces 					  	      =       (1 << 6);
  int kPDPageIsPrinting 						           =      (1 << 7);
  int kPDPageDisplayOverPrintPreview 	         =       (1 << 8);
  int kPDPageDirectlyImposed					           =      (1 << 10);
  /**
   * Smoothing flags 1, 2 and 4 overlap the draw flags above (1 equals kPDPageDoLazyErase), so the
   * two sets belong in separate arguments.
   */
  int kPDPageDrawSmoothText         			   =      1;
  int kPDPageDrawSmoothLineArt      			   =      2;
  int kPDPageDrawSmoothImage        			   =      4;

  /**
   * Incremental is 0, the absence of every other bit, so & cannot test for it; compare for
   * equality instead. All these values are shorts.
   */
  short PDSaveIncremental        =           0x0000;
  short PDSaveFull               =           0x0001;
  short PDSaveCopy               =           0x0002;
  short PDSaveLinearized         =           0x0004;
  short PDSaveWithPSHeader       =           0x0008;
  short PDSaveBinaryOK           =           0x0010;
  short PDSaveCollectGarbage     =           0x0020;
  short PDSaveForceIncremental   =           0x0040;
  short PDSaveKeepModDate        =           0x0080;

  int kPDEContentToPage                      =(1 << 0);
  int kPDEContentToForm                      =(1 << 1);
  int kPDEContentToCharProc                  =(1 << 2);
  int kPDEContentRev1Compat                  =(1 << 3);
  int kPDEContentDoNotResolveForms           =(1 << 4);
  int kPDEContentDoNotResolveType3           =(1 << 5);
  int kPDEContentEmitDefaultRGBAndGray       =(1 << 6);
  int kPDEContentInheritState                =(1 << 7);

  int CosNull               =                    0;
  int CosInteger            =                    1;
  int CosFixed             =                     2;
  int CosBoolean      =                           3;
  int CosName            =                        4;
  int CosString     =                             5;
  int CosDict  =                                  6;
  int CosArray     =                              7;
  int CosStream             =                     8;

  /**
   * W_CNTL is 0 with no bit set, so test it by equality. Value 1 is unused, and the bits run from
   * 2 to 32768 (bit 15).
   */
  int W_CNTL  =            0;
  int W_LETTER =		       (2);/* letter */
  int W_UPPERCASE =		     (4);/* upper case letter - subset of W_LETTER */
  int W_DIGIT =		       (8);/* digit [0 1 2 3 4 5 6 7 8 9] */
  int W_PUNCTUATION =       (16);/* punctuation - any single char punctuation */
  int W_HYPHEN =		        (32);/* hyphen [-] plus dash [_] - subset of W_PUNCTUATION */
  int W_SOFT_HYPHEN =       (64);/* soft hyphen [+] - subset of W_PUNCTUATION */
  int W_LIGATURE =	        (128);/* ligature letter - subset of W_LETTER */
  int W_WHITE =		        (256);/* white space, tab, form feed
			and carriage return - may have 0x20 */
  int W_COMMA =	        	(512);/* comma [,] */
  int W_PERIOD =        	(1024);/* period [.] */
  int W_ACCENT =		      (2048);/* accent letter- subset of W_LETTER */
  int W_UNMAPPED =       	(4096);/* unmapped [\] */
  int W_END_PHRASE =    	(8192);/* end phrase marks - subset of W_PUNCTUATION */
  int W_WILD_CARD =     	(16384);/* wild card */
  int W_WORD_BREAK =    	(32768);/* word break */

/*-------------------------------------------------------------*/
/* flags for word extraction        */
  int WXE_HAS_NONALPHANUM =		(1 << 0);	/* set if has non-alphabetic subword */
  int WXE_HAS_LETTER =			(1 << 1);	/* set if has a letter in word */
  int WXE_HAS_UPPERCASE =		(1 << 2);	/* set if has uppercase letter in word*/
  int WXE_HAS_DIGIT =			(1 << 3);	/* set if has a digit in word */
  int WXE_HAS_PUNCTUATION =		(1 << 4);	/* set if has non-word, non-white char */
  int WXE_HAS_HYPHEN =			(1 << 5);	/* set if has - or _ in word */
  int WXE_HAS_SOFT_HYPHEN =		(1 << 6);	/* set if has + in word */
  int WXE_HAS_LIGATURE =		(1 << 7);	/* set if has ligature in word */
  int WXE_HAS_LEADING_PUNC =	(1 << 8);	/* set if word has leading punctuation */
  int WXE_HAS_TRAILING_PUNC = 	(1 << 9);	/* set if word has trailing punctuation */
  int WXE_HAS_UNMAPPED_CHAR = 	(1 << 10);	/* set if has unmapped char */
  int WXE_ADJACENT_TO_SPACE =   (1 << 11);	/* set if adjacent to space on main item */
  int WXE_ROTATED =				(1 << 12);	/* set if word is rotated */
  int WXE_VERTICAL_FLOW =		(1 << 13);	/* set if word is vertical flow */
  int WXE_WBREAK_WORD = 		(1 << 14);	/* set if word is broken in middle */
  int WXE_LAST_WORD_ON_LINE = 	(1 << 15);	/* set if word is last one on  line */

/*------------------------------------------------------*/
/* sorting formats              */
  int WXE_STREAM          =		(1 << 0);	/* Don't sort */
  int WXE_PDF_ORDER		    =	(1 << 1);	/* Sort in same order as PDF */
  int WXE_XY_SORT         =	 (1 << 2);	/* Sort rows on y axes, words on x axes */
  int WXE_RD_ORDER_SORT   =	 (1 << 3);	/* Sort in reading order */

/*------------------------------------------------------*/
/* word finder version numbers     */
  /*  oldest file format that these versions can read */
  int WF_LATEST_VERSION =     0;
  int WF_VERSION_2      =     2;
  int WF_VERSION_3      =     3;
  int WF_VERSION_4      =     4;

  int PDDeviceGray                =         0;
  int PDDeviceRGB    =            1;
  int PDDeviceCMYK =              2;

  int kPDEMoveTo   =              0;      /* four point                */
  int kPDELineTo   =              1;      /* four point                */
  int kPDECurveTo  =              2;      /* fix pts: 6, obj pts: 8    */
  int kPDECurveToV =              3;      /* obj pts: 6                */
  int kPDECurveToY =              4;      /* obj pts: 6                */
  int kPDERect     =              5;      /* point plus hDel, vDel     */
  int kPDEClosePath =	           6;      /* no points                 */

  /**
   * One past the last path op (kPDEClosePath is 6), so it can bound a loop or size an array.
   */
  int kPDEPathLastType     =	  7;

  /**
   * kPDEInvisible is 0, so it holds only when no other paint bit is set.
   */
  int kPDEInvisible         =    0x00;
  int kPDEStroke     =           0x01;
  int kPDEFill     =             0x02;
  int kPDEEoFill     =           0x04;

  /**
   * Twelve bits, 1 to 2048. The same names and values exist in PDFLEnums.
   */
  int kPDEFillCSpaceWasSet =		1;
  int kPDEFillCValueWasSet =		2;
  int kPDEStrokeCSpaceWasSet =	4;
  int kPDEStrokeCValueWasSet =	8;
  int kPDEDashWasSet =		16;
  int kPDELineWidthWasSet =	32;
  int kPDEMiterLimitWasSet =		64;
  int kPDEFlatnessWasSet =		128;
  int kPDELineCapWasSet =		256;
  int kPDELineJoinWasSet =		512;
  int kPDERenderIntentWasSet =	1024;
  int kPDEExtGStateWasSet =		2048;

  int pdPermOpen      = (1);         /* open (validation, unenc) */
  int pdPermSecure    = (1 <<  1);   /* enable decrypt and rc4 security */
  int pdPermPrint     = (1 <<  2);
  int pdPermEdit      = (1 <<  3);
  int pdPermCopy      = (1 <<  4);
  int pdPermEditNotes = (1 <<  5);
  int pdPermSaveAs    = (1 <<  6);
  int pdPermExt       = (1 <<  7);   /* adm exts enabled in reader */

}

/*
 * Groups six public int constants and one String constant; the class has no behaviour.
 */
package garrarel.pdf;

/**
 * JiPDF version constants.
 */
public class jiPDFv2 {
	
	public static final int v6 = 3581;
	public static final String bt = "iFix";
	public static final int v1 = 4;
	public static final int v2 = 1;
	public static final int v4 = 0;
	public static final int v5 = 2;
	public static final int v3 = 5;

}

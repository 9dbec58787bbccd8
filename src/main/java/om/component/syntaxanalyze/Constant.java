/*
 * Shared limits for the analyzer: length bounds for IPv4 and IPv6 text, the IPv4 section count,
 * radix values for bases 8, 10 and 16, and substrings or characters listed as invalid in
 * string-type parameter values.
 */
package om.component.syntaxanalyze;

public final class Constant 
{
	public static final int MIN_LENGTH_OF_IPV4 = 9;
	public static final int MAX_LENGTH_OF_IPV4 = 17;
	
	public static final int MIN_LENGTH_OF_IPV6 = 4;
	public static final int MAX_LENGTH_OF_IPV6 = 41;
	
	public static final int LEGAL_IPV4_SECTION_COUNT = 4;
	
	public static final int OCT_TYPE = 8;
	public static final int DEC_TYPE = 10;
	public static final int HEX_TYPE = 16;
	
	public static final String[] INVALID_CHARS_OF_STRING_TYPE_PARAM = {",",";","=","\"","'","%%","  ","+++","---    END"};
	public static final char[] INVALID_CHARS_OF_ALLSTRING_SPE_PARAM = {';','"','\\'};
	public static final String[] INVALID_CHARS_OF_ALLSTRING_TYPE_PARAM = {"%%","  ","+++","---    END"};
}

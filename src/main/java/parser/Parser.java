/*
 * Splits a command line into tokens at each SEPARATOR, keeping any empty tokens.
 */
package parser;

import java.util.Vector;

public class Parser {
	public static final String SEPARATOR = "Þ";
	public static final String ENDOFCOMMANDS = "###";
	
	public static Vector<String>toParse(String s){
		Vector<String> v = new Vector<String>();
		int p;
		
		while((p = s.indexOf(SEPARATOR) )!= -1){
			String token = s.substring(0,p);
			
			v.add(token);
			s = s.substring(p+1);
		}
		
		// This is the remainder after the last separator, so "x" gives [x] and a trailing
		// separator adds a final "".
		v.add(s);
		
		return v;
	}
	
	public static void main(String[] args){
		
	}
}

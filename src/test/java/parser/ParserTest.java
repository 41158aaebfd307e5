/*
 * Checks that Parser.toParse splits a line on Þ into fields, keeps empty fields, and returns a
 * line without Þ as one field.
 */
package parser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class ParserTest {

	@Test
	void toParseSeparaOsCamposEGuardaOsVazios() {
		assertEquals(List.of("addtd", "musica", "/home/a.mp3", "mp3"), Parser.toParse("addtdÞmusicaÞ/home/a.mp3Þmp3"));
		assertEquals(List.of("###"), Parser.toParse("###"));
		assertEquals(List.of("sch1", "", "rock", ""), Parser.toParse("sch1ÞÞrockÞ"));
	}
}

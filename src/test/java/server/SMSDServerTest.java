/*
 * Drives the server as a socket client. Each test sends Þ-separated command lines such as addtd,
 * rmtag, rmtagdf and rmdf, then checks the paths returned by sch1 and sch2 searches. A search
 * reply is read as a count line followed by that many paths, which go into a sorted set so order
 * does not matter. A second server on a fresh port shares the same database, so asking it the same
 * search checks what survives a restart.
 */
package server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Fala com o servidor pelo socket, como um cliente. Cada teste usa tags e caminhos próprios da
 * execução; um servidor novo (um Core novo no mesmo banco) faz as vezes de um reinício.
 */
class SMSDServerTest {

	private static int porta;
	private final String u = "_" + System.nanoTime();

	@BeforeAll
	static void iniciar() throws Exception {
		porta = novoServidor();
	}

	private static int novoServidor() throws Exception {
		int p;
		// Binding port 0 lets the system pick a free port. The socket is closed at once so the
		// server can bind that port itself.
		try (ServerSocket livre = new ServerSocket(0)) {
			p = livre.getLocalPort();
		}
		Thread t = new Thread(() -> SMSDServer.getInstance().start(p));
		// Daemon, so the serving thread does not keep the JVM alive once the tests end.
		t.setDaemon(true);
		t.start();
		return p;
	}

	/** Cliente de uma conexão: manda linhas e lê as respostas das buscas. */
	private static class Cliente implements AutoCloseable {
		Socket s;
		PrintWriter out;
		BufferedReader in;

		Cliente(int porta) throws Exception {
			// The server thread may not be listening yet, so connecting is retried every 100 ms.
			// The last error is rethrown after the 101st failed try.
			for (int i = 0; s == null; i++) {
				try {
					s = new Socket("127.0.0.1", porta);
				} catch (Exception e) {
					if (i == 100) throw e;
					Thread.sleep(100);
				}
			}
			// A ten-second read timeout turns a missing reply into a failed test rather than a
			// hang.
			s.setSoTimeout(10000);
			// UTF-8 is set on both sides because the separator Þ and the server's messages are not
			// ASCII. Auto-flush sends each line at once.
			out = new PrintWriter(s.getOutputStream(), true, StandardCharsets.UTF_8);
			in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
		}

		void envia(String... linhas) {
			for (String l : linhas)
				out.println(l);
		}

		Set<String> busca(String comando) throws Exception {
			out.println(comando);
			Set<String> paths = new TreeSet<String>();
			for (int n = Integer.parseInt(in.readLine()); n > 0; n--)
				paths.add(in.readLine());
			return paths;
		}

		public void close() throws Exception {
			out.println("###");
			s.close();
		}
	}

	private static Set<String> busca(int porta, String comando) throws Exception {
		try (Cliente c = new Cliente(porta)) {
			return c.busca(comando);
		}
	}

	@Test
	void addtdESch1DevolvemOsArquivosComTodasAsTags() throws Exception {
		try (Cliente c = new Cliente(porta)) {
			c.envia("addtdÞmusica" + u + "Þ/a" + u + "Þmp3", "addtdÞrock" + u + "Þ/a" + u + "Þmp3",
					"addtdÞmusica" + u + "Þ/b" + u + "Þmp3", "addtdÞrock" + u + "Þ/c" + u + "Þmp3");
			// /a has both tags, /b only musica and /c only rock. Asking for both tags leaves /a,
			// and asking for musica alone gives /a and /b.
			assertEquals(Set.of("/a" + u), c.busca("sch1Þmusica" + u + "Þrock" + u));
			assertEquals(Set.of("/a" + u, "/b" + u), c.busca("sch1Þmusica" + u));
		}
	}

	@Test
	void sch2DevolveOsArquivosDasTagsSemelhantes() throws Exception {
		try (Cliente c = new Cliente(porta)) {
			c.envia("addtdÞk1" + u + "Þ/a" + u + "Þx", "addtdÞk2" + u + "Þ/a" + u + "Þx",
					"addtdÞk2" + u + "Þ/b" + u + "Þx", "addtdÞk3" + u + "Þ/c" + u + "Þx");
			// k2 shares /a with k1, so the search covers the files of k1 and k2, which are /a and
			// /b. /c, with only k3, is left out.
			assertEquals(Set.of("/a" + u, "/b" + u), c.busca("sch2Þk1" + u));
		}
	}

	@Test
	void reinicioRespondeAsMesmasBuscas() throws Exception {
		try (Cliente c = new Cliente(porta)) {
			c.envia("addtdÞk1" + u + "Þ/a" + u + "Þx", "addtdÞk2" + u + "Þ/a" + u + "Þx",
					"addtdÞk2" + u + "Þ/b" + u + "Þx");
			assertEquals(Set.of("/a" + u), c.busca("sch1Þk1" + u + "Þk2" + u));
		}
		// A fresh server on the same database acts as a restart.
		int outro = novoServidor();
		assertEquals(Set.of("/a" + u), busca(outro, "sch1Þk1" + u + "Þk2" + u));
		assertEquals(Set.of("/a" + u, "/b" + u), busca(outro, "sch2Þk1" + u));
	}

	/** Manda os comandos e a busca ao servidor em curso, e a busca de novo a um reiniciado. */
	private void comparaComReinicio(Set<String> esperado, String busca, String... comandos) throws Exception {
		try (Cliente c = new Cliente(porta)) {
			c.envia(comandos);
			assertEquals(esperado, c.busca(busca));
		}
		assertEquals(esperado, busca(novoServidor(), busca));
	}

	/** Uma tag desconhecida não derruba a conexão: a busca seguinte ainda é respondida. */
	@Test
	void rmtagdfDesligaATagDoArquivo() throws Exception {
		comparaComReinicio(Set.of(), "sch1Þt" + u,
				"addtdÞt" + u + "Þ/f1" + u + "Þx", "rmtagdfÞt" + u + "Þ/f1" + u, "rmtagdfÞnada" + u + "Þ/f1" + u);
	}

	@Test
	void rmdfTiraOArquivoDasBuscas() throws Exception {
		comparaComReinicio(Set.of("/f2" + u), "sch1Þt" + u,
				"addtdÞt" + u + "Þ/f1" + u + "Þx", "addtdÞt" + u + "Þ/f2" + u + "Þx", "rmdfÞ/f1" + u);
	}

	@Test
	void rmtagTiraATagDosArquivos() throws Exception {
		// After rmtag, k2 no longer sits on /f1. The k2 added later to /f2 then shares no file
		// with k1, so /f2 stays out.
		comparaComReinicio(Set.of("/f1" + u), "sch2Þk1" + u,
				"addtdÞk1" + u + "Þ/f1" + u + "Þx", "addtdÞk2" + u + "Þ/f1" + u + "Þx",
				"rmtagÞk2" + u, "addtdÞk2" + u + "Þ/f2" + u + "Þx");
	}

	@Test
	void comandoInvalidoRespondeAntesDoFim() throws Exception {
		try (Cliente c = new Cliente(porta)) {
			c.envia("bogus");
			// An invalid command is answered like a search result: a count of 1, then the message
			// as the single line.
			assertEquals("1", c.in.readLine());
			assertEquals("Comando inválido", c.in.readLine());
			// Um comando sem argumentos encerra o trabalho, e o servidor fecha a conexão.
			c.envia("rmtag");
			// A null read means the server closed its end of the socket.
			assertNull(c.in.readLine());
		}
	}
}

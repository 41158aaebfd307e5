/*
 * Accepts client connections on a port and starts one thread per client, each running a Job that
 * shares a single Core, so all clients work on the same data.
 */
package server;

import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import model.Core;

public class SMSDServer{
	private static SMSDServer instance = null;
	/**
	 * Volatile so that a shutDown call from another thread is seen by the accept loop.
	 */
	private static volatile boolean done;
	Core core;

	protected SMSDServer( ) { }

	public static SMSDServer getInstance( ) {
		if (instance == null) {
			instance = new SMSDServer( );
		}
		return instance;
	}



	/*
	 * Starts the main thread
	 */
	public void start (Integer port) {
		Core core = new Core();

		ServerSocket ss = null;
		Socket cs = null;
		PrintWriter pw = null;

		try {
			done = false;
			ss = new ServerSocket(port);

			System.out.println("Server: Aguardando na porta "+ss.getLocalPort());
			// The flag is checked only after accept returns, so shutting down takes effect once
			// the next client connects.
			while(done!=true){
				cs = ss.accept();
				pw = new PrintWriter(cs.getOutputStream());
				Job job = new Job(pw, core,cs);

				 new Thread(job).start();
			}

		}
		catch (Exception e){
			System.err.println(e);
		}
		finally {
			try {
				pw.close(); cs.close(); ss.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void main (String args[]) {
		if (args.length < 1) {
			System.out.println("uso: SMSDServer <porta>");
			System.exit(0);
		}
		getInstance().start (Integer.parseInt(args[0]));
	}

	
	public void shutDown(){
		done = true;
	}
}

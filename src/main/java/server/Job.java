/*
 * Serves one client connection: it reads lines until one equals ENDOFCOMMANDS, splits each with
 * Parser.toParse and dispatches on the first token to the shared Core. Search commands reply with
 * a count line followed by one line per result, while add and remove commands send nothing back.
 * The reader, writer and socket are closed when the loop ends or throws.
 */
package server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Vector;

import model.Core;
import model.DataFile;
import model.Tag;

import parser.Parser;

public class Job implements Runnable{
	protected PrintWriter pw = null;
	protected Core core = null;
	protected Socket client = null;

	public Job(PrintWriter p,Core c, Socket cs){
		this.pw=p;
		this.core=c;
		this.client = cs;
	}


	@Override
	public void run(){
		this.doTheJob();
	}

	/*
	 * Main work to do is performed here
	 */
	protected void doTheJob(){
		BufferedReader br = null;

		try{
			br = new BufferedReader( new InputStreamReader (client.getInputStream()) );
			String commands = br.readLine();

			// An exception anywhere in reading or handling leaves the loop through the catch, so
			// the client's later commands are not processed.
			while(commands.compareTo(Parser.ENDOFCOMMANDS)!= 0){
				
				Vector<String> commandArgs = Parser.toParse(commands);
				
				String command = commandArgs.get(0);
				// Removing the command name leaves commandArgs holding only its arguments, indexed
				// from 0.
				commandArgs.remove(0);
				
				if(command.compareTo("sch1")==0){
					System.out.println(commandArgs);
					
					Vector<DataFile> dfs = this.core.buscaInterseccaoWrapper(commandArgs);
					
					this.pw.println( dfs.size());				
					
					for(DataFile df : dfs)
						this.pw.println(df);
					
					this.pw.flush();
				}
				
				else if(command.compareTo("sch2")==0){
					Vector<DataFile> dfs = this.core.buscaSemelhancaWrapper(commandArgs);
					
					this.pw.println( dfs.size());				
					
					for(DataFile df : dfs)
						this.pw.println(df);
					
					this.pw.flush();
				}
				
				else if(command.compareTo("addtd")==0){
					// Arguments come as tag, path, type in that order; fewer than three throws and
					// ends the session.
					String tag = commandArgs.get(0);
					String path = commandArgs.get(1);
					String type = commandArgs.get(2);
					
					Tag t = this.core.createTag(tag);
					DataFile df = this.core.createDataFile(path,type);
					
					this.core.addTagToDataFile(t, df);
				}
				
				else if(command.compareTo("rmtagdf")==0){
					String tag = commandArgs.get(0);
					String path = commandArgs.get(1);
					
					this.core.removeTagFile(tag,path);
				}
				
				else if(command.compareTo("rmtag")==0){
					String tag = commandArgs.get(0);
					this.core.removeTag(tag);
				}
				
				else if(command.compareTo("rmdf")==0){
					String path = commandArgs.get(0);
				
					this.core.removeDataFile(path);
				}
				else{
					// This has the same shape as a search reply: a count of 1, then one line.
					this.pw.println("1");
					this.pw.println("Comando inválido");
					this.pw.flush();
				}
				
				commands = br.readLine();
			}

		}

		catch (Exception e){
			e.printStackTrace();
		}
		finally {
			try {
				if (br != null)
					br.close();
				pw.close();
				client.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}

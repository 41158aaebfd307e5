package exception;

import java.io.Serializable;

/* Extensao de Exception para excecoes do sistema de persistencia */

public class PersistenceException extends Exception implements
		Serializable {

	private static final long serialVersionUID = -3129826723653170210L;

	public PersistenceException(String mensagem) {
		super(mensagem);			
	}
	
	/**
	 * Keeps the underlying exception as the cause, so its stack trace is not lost.
	 */
	public PersistenceException(String mensagem, Exception e) {
		super(mensagem, e);	
	}
	
}

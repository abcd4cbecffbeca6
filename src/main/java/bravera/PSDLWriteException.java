package bravera;

/**
 * Thrown by an attribute's write when its data can't be written as it is.
 */
public class PSDLWriteException extends Exception {
	public PSDLWriteException(String message) {
		super(message);
	}
}

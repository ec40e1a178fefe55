package unnamed;

import com.google.gson.JsonParseException;

/**
 * Adds no state. Every constructor only forwards to Gson's JsonParseException.
 */
public final class AppException extends JsonParseException {

	public AppException( final String message ) {
		
		super( message );
	}

	public AppException( final String message,
			             final Throwable exception ) {

		super( message, exception );
	}

	public AppException( final Throwable exception ) {
		
		super( exception );
	}

}

package unnamed;

/**
 * Adds no state. Every constructor only forwards to BaseException.
 */
public final class AppException extends BaseException {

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

/*
 * Creates CancellationException objects that carry a cause, with either a given message or the
 * cause's own text; the public method does nothing.
 */
package app.coroutine;

import java.util.concurrent.CancellationException;

import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;

public final class CancellationExceptions {
	
	@SinceKotlin(
			version = "1.4"
	)
	@InlineOnly
	private static final CancellationException cancellationWithMessage(String message, Throwable cause) {
		CancellationException result = new CancellationException(message);
		result.initCause(cause);
		return result;
	}
	
	@SinceKotlin(
			version = "1.4"
	)
	@InlineOnly
	private static final CancellationException cancellationFromCause(Throwable cause) {
		// A null cause yields a null message rather than a NullPointerException from toString.
		CancellationException result = new CancellationException(cause != null ? cause.toString() : null);
		result.initCause(cause);
		return result;
	}

	@SinceKotlin(
			version = "1.4"
	)
	public static void noOp() {
	}

}

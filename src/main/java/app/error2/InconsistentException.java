/*
 * Signals that the client and server checksums of an object disagree, and carries both values
 * along with the request id. getMessage builds a multi-line text from them, and a null field
 * prints as "null".
 */
package app.error2;

import java.io.IOException;

public class InconsistentException extends IOException {

    private Long clientChecksum;

    private Long serverChecksum;

    private String requestId;

    public InconsistentException(Long clientChecksum, Long serverChecksum, String requestId) {
        this.clientChecksum = clientChecksum;
        this.serverChecksum = serverChecksum;
        this.requestId = requestId;
    }

    @Override
    public String getMessage() {
        return "InconsistentException: inconsistent object" +
                "\n[RequestId]: " + requestId +
                "\n[ClientChecksum]: " + clientChecksum +
                "\n[ServerChecksum]: " + serverChecksum;
    }
}

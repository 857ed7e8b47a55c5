package response;

import java.util.List;

/**
 * The common head of every server reply: its state word, an error code and the list of errors.
 */
public abstract class ApiResponse {
    public static final String STATE_SUCCESS = "success";

    public final String state;
    public final String error;
    public final List<String> errors;

    public ApiResponse(String state, String error, List<String> errors) {
        this.state = state;
        this.error = error;
        this.errors = errors;
    }

    public abstract boolean isSucess();
}

// Stand-in for the app's own HTTP backend, which can't be had: a refused request.
package stub.api;

/** Answered as HTTP 200 with a non-zero ret and the message, as the app's server refuses a request. */
final class Refusal extends RuntimeException {

    final int ret;

    Refusal(String msg) {
        this(1, msg);
    }

    Refusal(int ret, String msg) {
        super(msg);
        this.ret = ret;
    }
}

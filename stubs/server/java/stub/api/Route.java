// Stand-in for the app's own HTTP backend, which can't be had: what a route does.
package stub.api;

/**
 * Handles one request. The result becomes the answer's data: null (nothing but msg), an {@link Answer},
 * a Gson JsonElement, a String, a Number or a Boolean.
 */
interface Route {
    Object handle(Req r);
}

/*
 * Part of the stand-in backend (see ApiServer): the endpoints of the reader screens.
 */
package standin;

class ReaderRoutes {

    static void register(ApiServer server) {
    }
}

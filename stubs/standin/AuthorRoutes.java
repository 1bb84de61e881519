/*
 * Part of the stand-in backend (see ApiServer): the endpoints of the author screens.
 */
package standin;

class AuthorRoutes {

    static void register(ApiServer server) {
    }
}

/*
 * Part of the stand-in backend (see ApiServer): the endpoints of the login screens.
 */
package standin;

class LoginRoutes {

    static void register(ApiServer server) {
    }
}

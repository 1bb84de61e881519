/*
 * Part of the stand-in backend (see ApiServer): the endpoints of the home screens.
 */
package standin;

class HomeRoutes {

    static void register(ApiServer server) {
    }
}

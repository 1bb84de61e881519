/*
 * Part of the stand-in backend (see ApiServer): the endpoints of the make screens.
 */
package standin;

class MakeRoutes {

    static void register(ApiServer server) {
    }
}

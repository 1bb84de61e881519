/*
 * Part of the stand-in backend (see ApiServer): the endpoints of the web screens.
 */
package standin;

class WebRoutes {

    static void register(ApiServer server) {
    }
}

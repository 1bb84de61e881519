/*
 * Part of the stand-in backend (see ApiServer): the endpoints of the social screens.
 */
package standin;

class SocialRoutes {

    static void register(ApiServer server) {
    }
}

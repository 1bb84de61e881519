/*
 * Part of the stand-in backend (see ApiServer): the endpoints of the record screens.
 */
package standin;

class RecordRoutes {

    static void register(ApiServer server) {
    }
}

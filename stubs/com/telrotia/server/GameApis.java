/*
 * Stand-in server, continued: the endpoints of the game dialog (account, bag, wallet, gifts,
 * service, phone binding, pay), each computed from the signed-in user's own records.
 */
package com.telrotia.server;

import java.util.Map;

class GameApis {

    static void register(Map<String, SdkServer.Api> apis, Map<String, SdkServer.Api> openApis) {
    }
}

/*
 * Base for flow requests, each of which posts a parameter map and handles its own reply.
 */
package com.caltavo.standalone.flow;

import java.util.Map;

public abstract class BaseRequest {

    public abstract void send(Map params);
}

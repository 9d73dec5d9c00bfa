package com.dradario.core.platform;

/**
 * The game's channel to the platform: each request is a code with optional parameters, answered
 * by the host application.
 */
public interface PlatformChannel {
    /**
     * @param code   request code
     * @param params request parameters, may be null
     * @return the platform's answer, never null
     */
    Result request(int code, Params params);
}

/*
 * Implements the local socket service client with two redis clearing methods that both return
 * false at once, with no logging and no state.
 */
package com.fenlenex.socketservice.client.hystrix;

import com.fenlenex.socketservice.client.SocketServiceLoaclClient;

import org.springframework.stereotype.Service;

@Service
public class SocketServiceLoaclHystrix implements SocketServiceLoaclClient {

    @Override
    public boolean clearKeyRedis(String macs, String key) {
        return false;
    }

    @Override
    public boolean clearAllKeyRedis(String macs) {
        return false;
    }

}

/*
 * Pairs a MAC string with a time-zone string; Lombok's @Data generates getters, setters, equals,
 * hashCode and toString.
 */
package com.fenlenex.socketservice.vo.api;

import lombok.Data;

@Data
public class CreateGenerateKey {
    private String mac;
    private String timeZone;
    public CreateGenerateKey(){}
    public CreateGenerateKey(String mac, String timeZone) {
        this.mac = mac;
        this.timeZone = timeZone;
    }
}

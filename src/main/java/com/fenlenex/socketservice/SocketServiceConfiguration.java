/*
 * Spring configuration that registers components and Feign client interfaces found in this class's
 * package and its subpackages.
 */
package com.fenlenex.socketservice;

import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@ComponentScan
@Configuration
@EnableFeignClients
public class SocketServiceConfiguration {
	
}

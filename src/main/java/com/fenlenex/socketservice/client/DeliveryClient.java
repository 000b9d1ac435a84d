/*
 * Declares Feign calls to server-socket-service that fetch test-device records as ServerAO
 * objects. One call selects a single record by mac, version and tag, sent as request parameters;
 * the other returns the full list and takes no input.
 */
package com.fenlenex.socketservice.client;

import com.fenlenex.framework.domain.delivery.ServerAO;
import com.fenlenex.socketservice.client.hystrix.DeliveryServerHystrix;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The contextId keeps this client's Feign context apart from the other clients that name the same
 * service. DeliveryServerHystrix answers instead when fallback support is enabled and a call
 * fails.
 */
@FeignClient(value = "server-socket-service", contextId = "DeliveryClient", fallback= DeliveryServerHystrix.class)
public interface DeliveryClient {
	
	
	/**
	 * 获取测试设备
	 * @param mac
	 * @param version
	 * @param tag
	 * @return
	 */
	@RequestMapping(value = "/socketService/delivery/getTestDevice" ,method = RequestMethod.POST)
	public ServerAO getTestDevice(@RequestParam("mac") String mac, @RequestParam("version") String version,@RequestParam("tag") String tag);
	
	
	/**
	 * 获取测试设备
	 * @return
	 */
	@RequestMapping(value = "/socketService/delivery/getTestDevices" ,method = RequestMethod.POST)
	public List<ServerAO> getTestDevices();
}
